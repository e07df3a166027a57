package com.drametix.zhuanqian.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvovia.webservice.WSDLManager;
import com.drametix.zhuanqian.R;
import com.drametix.zhuanqian.activity.NoviceTaskDetailActivity;
import com.drametix.zhuanqian.bean.NoviceTask;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

/**
 * 新手任务列表：每行显示任务图片、标题和奖励银币，点击进入任务详情
 */
public class NoviceTaskListAdapter extends BaseAdapter {

	private Context context;
	private List<NoviceTask> taskList;
	private LayoutInflater inflater;
	private DisplayImageOptions options;
	private int rowLayout;
	private Class<?> detailScreen;

	public NoviceTaskListAdapter(Context context, List<NoviceTask> info) {
		this(context, info, R.layout.new_task_list_activity, NoviceTaskDetailActivity.class);
	}

	/**
	 * @param rowLayout 行布局
	 * @param detailScreen 点击后打开的详情界面
	 */
	protected NoviceTaskListAdapter(Context context, List<NoviceTask> info, int rowLayout, Class<?> detailScreen) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.taskList = info;
		this.rowLayout = rowLayout;
		this.detailScreen = detailScreen;
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.icon_stub)
				.showImageForEmptyUri(R.drawable.icon_empty).showImageOnFail(R.drawable.icon_error).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();
	}

	@Override
	public int getCount() {
		return taskList != null ? taskList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return taskList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(rowLayout, null);
			holder.imgtitle = (ImageView) convertView.findViewById(R.id.imgtitle);
			holder.title1 = (TextView) convertView.findViewById(R.id.title1);
			holder.title2 = (TextView) convertView.findViewById(R.id.title2);
			holder.currency = (TextView) convertView.findViewById(R.id.currency);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final NoviceTask noviceTask = taskList.get(position);
		holder.title1.setText(noviceTask.getTitle1());
		holder.title2.setText(noviceTask.getTitle2());
		holder.currency.setText(noviceTask.getCurrency() + "");
		try {
			ImageLoader.getInstance().displayImage(
					WSDLManager.shareManager().getWsdlURL() + "/Integral/down.jsp?path="
							+ URLDecoder.decode(noviceTask.getTitleImgUrl(), "UTF-8"), holder.imgtitle, options);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// 点击进入任务详情
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, detailScreen);
				intent.putExtra("noviceTask", noviceTask);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	public List<NoviceTask> getTaskList() {
		return taskList;
	}

	private static class Holder {
		ImageView imgtitle;
		TextView title1, title2, currency;
	}
}
