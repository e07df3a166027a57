/*
 * Shows Details records as rows in exactly the same way as DetailsListAdapter, using the same
 * details_list_item layout and the same labels. Each row shows name, time, an amount prefixed by
 * its direction, and a source label taken from sdktype. Views are recycled through a Holder stored
 * in the row's tag, so rows after the first few skip layout inflation and view lookups. The
 * backing list can be replaced at any time with setDetailsList.
 */
package com.drametix.zhuanqian.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drametix.zhuanqian.R;
import com.drametix.zhuanqian.bean.Details;

import java.text.DecimalFormat;
import java.util.List;

public class ExchangeListAdapter extends BaseAdapter {

    private Activity context;

    Handler handler = new Handler();
    /**
     * The caller's list is stored as given, and a null list is treated as empty by getCount.
     */
    private List<Details> detailsList;
    DecimalFormat df = new DecimalFormat("######0.00");
    private LayoutInflater inflater;
    /**
     * This field is overwritten on every getView call and refers only to the row being bound at
     * that moment.
     */
    private Holder holder;

    public ExchangeListAdapter(Activity context, List<Details> info) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.detailsList = info;
    }

    @Override
    public int getCount() {
        // Returns the list size, or zero while no list has been set.
        return detailsList != null ? detailsList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return detailsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so the same record gets a new id if rows before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A null convertView means a brand-new row. A non-null one is a recycled row whose tag
        // already holds its text views.
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.details_list_item, null);
            //type 类型 钱数  时间  来源
            holder.list_item_type = (TextView) convertView.findViewById(R.id.list_item_type);
            holder.list_item_count = (TextView) convertView.findViewById(R.id.list_item_count);
            holder.list_item_time = (TextView) convertView.findViewById(R.id.list_item_time);
            holder.list_item_from = (TextView) convertView.findViewById(R.id.list_item_from);
            // Later calls read the holder back from this tag instead of searching the view tree
            // again.
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.list_item_type.setText(detailsList.get(position).getName());
        holder.list_item_time.setText(detailsList.get(position).getTime());
        // Any direction other than 支出, even an unexpected one, gets the income prefix.
        if(detailsList.get(position).getDirection().equals("支出")){
            holder.list_item_count.setText("支出银币："+detailsList.get(position).getCurrency());
        }else{
            holder.list_item_count.setText("收入银币："+detailsList.get(position).getCurrency());
        }
        // The ten sdktype values are checked in order and each maps to its own label, for example
        // "dianle" shows 赚钱一. Unknown values set empty text so a reused row shows no stale source.
        if(detailsList.get(position).getSdktype().equals("dianle")){
            holder.list_item_from.setText("赚钱一");
        }else if(detailsList.get(position).getSdktype().equals("youmi")){
            holder.list_item_from.setText("赚钱二");
        }else if(detailsList.get(position).getSdktype().equals("beiduo")){
            holder.list_item_from.setText("赚钱三");
        }else if(detailsList.get(position).getSdktype().equals("dianru")){
            holder.list_item_from.setText("赚钱四");
        }else if(detailsList.get(position).getSdktype().equals("zhongyi")){
            holder.list_item_from.setText("赚钱五");
        }else if(detailsList.get(position).getSdktype().equals("duomeng")){
            holder.list_item_from.setText("赚钱六");
        }else if(detailsList.get(position).getSdktype().equals("datouniao")){
            holder.list_item_from.setText("赚钱七");
        }else if(detailsList.get(position).getSdktype().equals("diancai")){
            holder.list_item_from.setText("赚钱八");
        }else if(detailsList.get(position).getSdktype().equals("jiongyou")){
            holder.list_item_from.setText("赚钱九");
        }else if(detailsList.get(position).getSdktype().equals("guomeng")){
            holder.list_item_from.setText("赚钱十");
        }else{
            holder.list_item_from.setText("");
        }


        return convertView;
    }

    public List<Details> getDetailsList() {
        return detailsList;
    }

    public void setDetailsList(List<Details> detailsList) {
        // Swaps the reference without notifying, so the caller must call notifyDataSetChanged to
        // refresh the rows.
        this.detailsList = detailsList;
    }

    private static class Holder {
        TextView list_item_type, list_item_count, list_item_time, list_item_from;
    }

}
