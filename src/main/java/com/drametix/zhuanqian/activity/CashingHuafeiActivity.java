/*
 * Builds a list of options from the cashing_huafei string array. Each entry is split on commas
 * into an inflated row, and its first two parts fill two labels. Tapping a row's select view reads
 * its second and third child text views and passes them as the Explain and Price extras to
 * CashingHuafeiRecordActivity. The top-bar back button finishes the activity.
 */
package com.drametix.zhuanqian.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvovia.framework.utility.StringUtil;
import com.drametix.zhuanqian.R;

public class CashingHuafeiActivity extends Activity {

    private ViewGroup mLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cashing_huafei_activity);
        initView();
    }

    private void initView() {
        initTopBar();

        mLayout = (ViewGroup) findViewById(R.id.cashing_huafei_item);


        String[] items = getResources().getStringArray(R.array.cashing_huafei);

        for (int i = 0; i < items.length; i++) {
            // Each item needs at least two comma-separated parts. For "a,b", arr[0] is a and
            // arr[1] is b; an item with fewer parts would throw on arr[1].
            String[] arr = StringUtil.split(items[i],",");
            LinearLayout linearLayout = new LinearLayout(this);
            // Each item gets a fresh wrapper with its own copy of the row layout, so the lookups
            // below find only this row's views.
            View.inflate(this, R.layout.cashing_huafei_item_activity, linearLayout);
            View selectView = linearLayout.findViewById(R.id.cashing_huafei_select);
            selectView.setTag(items[i]);
            selectView.setOnClickListener(new ClickListener());
            TextView select1 = (TextView) linearLayout.findViewById(R.id.cashing_huafei_select_1);
            TextView select2 = (TextView) linearLayout.findViewById(R.id.cashing_huafei_select_2);
            select1.setText(arr[0]);
            select2.setText(arr[1]);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mLayout.addView(linearLayout, layoutParams);

        }

    }

    private void initTopBar() {
        TextView txtTitle = (TextView) findViewById(R.id.top_bar_txt_title);
        txtTitle.setText(getString(R.string.cashing_huafei));

        ImageButton topBtnLeft = (ImageButton) findViewById(R.id.top_bar_imgview_left);
        topBtnLeft.setImageResource(R.drawable.back_top);
        topBtnLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CashingHuafeiActivity.this.finish();
            }
        });

        ImageButton topBtnRight = (ImageButton) findViewById(R.id.top_bar_imgview_right);
        topBtnRight.setVisibility(View.GONE);
    }






    private class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Depends on the select view's layout: children 1 and 2 must be TextViews, or the
            // casts throw ClassCastException.
            View explainView = ((LinearLayout) v).getChildAt(1);
            View priceView = ((LinearLayout) v).getChildAt(2);

            Intent intent = new Intent(CashingHuafeiActivity.this, CashingHuafeiRecordActivity.class);
            // getText returns a CharSequence, so both extras are stored as CharSequence and must
            // be read back that way.
            intent.putExtra("Explain", ((TextView) explainView).getText());
            intent.putExtra("Price", ((TextView) priceView).getText());

            CashingHuafeiActivity.this.startActivity(intent);
        }
    }
}
