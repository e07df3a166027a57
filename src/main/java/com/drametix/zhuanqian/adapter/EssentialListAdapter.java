package com.drametix.zhuanqian.adapter;

import android.content.Context;

import com.drametix.zhuanqian.R;
import com.drametix.zhuanqian.activity.EssentialDetailActivity;
import com.drametix.zhuanqian.bean.NoviceTask;

import java.util.List;

/**
 * 装机必备列表：与新手任务列表相同的行，点击进入软件详情
 */
public class EssentialListAdapter extends NoviceTaskListAdapter {

	public EssentialListAdapter(Context context, List<NoviceTask> info) {
		super(context, info, R.layout.essential_list_activity, EssentialDetailActivity.class);
	}
}
