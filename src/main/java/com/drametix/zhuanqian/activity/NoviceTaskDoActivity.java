/*
 * Lists download-trial tasks from the server in a paging list. onRefresh sets the page back to 0
 * and onLoadMore moves it forward by one. Each of them starts NovicesTask, which requests that
 * page and parses its MainSet array into NoviceTask objects. The refresh and loadMore flags tell
 * onPostExecute whether to replace the adapter or append to it. Every outcome reports success, end
 * or failure back to LoadListView.
 */
package com.drametix.zhuanqian.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evvovia.framework.utility.LogUtil;
import com.evvovia.framework.utility.Mapx;
import com.evvovia.webservice.WSDLManager;
import com.drametix.zhuanqian.R;
import com.drametix.zhuanqian.adapter.NoviceTaskListAdapter;
import com.drametix.zhuanqian.bean.NoviceTask;
import com.drametix.zhuanqian.util.ProgressDialog;
import com.drametix.zhuanqian.view.LoadListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 做新手任务activity
 * 
 */
public class NoviceTaskDoActivity extends BaseActivity {

	private TextView rightTitle;
	/**
	 * Zero-based page index sent as pageIndex. The background task reads it when it runs, not when
	 * it is created.
	 */
	int page = 0;
	private WSDLManager wsdlManager;
	private LoadListView list_novice;
	private NoviceTaskListAdapter adapter;
	/**
	 * Each flag is set before its request starts and cleared in onPostExecute once that page has
	 * been applied. refresh is checked first.
	 */
	private boolean refresh, loadMore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newtask_do_activity);
		wsdlManager = WSDLManager.shareManager();
		initHead();
		initView();
	}

	private void initView() {
		list_novice = (LoadListView) findViewById(R.id.list_novice);

		list_novice.setTipNoMore("没有更多数据啦");
		list_novice.setTipNoData("暂时还没有数据");

		list_novice.setOnLoadListener(new LoadListView.OnLoadListener() {

			@Override
			public void onLoad() {
				onLoadMore();
			}
		});
		// The dialog opened for the first load is closed by NovicesTask, either in its finally
		// block or through loadFailed.
		ProgressDialog.show(this);
		onRefresh();
	}

	private void onRefresh() {
		refresh = true;
		page = 0;
		new NovicesTask().execute();
	}

	protected void onLoadMore() {
		loadMore = true;
		// The page moves forward before the request. loadFailed steps it back so the same page is
		// requested on retry.
		page++;
		new NovicesTask().execute();
	}

	/*
	 * 初始化header
	 */
	private void initHead() {
		ImageButton imgBtnRight = (ImageButton) findViewById(R.id.top_bar_imgview_right);
		ImageButton imgBtnLeft = (ImageButton) findViewById(R.id.top_bar_imgview_left);

		TextView txtTitle = (TextView) findViewById(R.id.top_bar_txt_title);

		rightTitle = (TextView) findViewById(R.id.top_bar_right_txt_title);
		rightTitle.setVisibility(View.GONE);

		txtTitle.setText("新手任务");

		imgBtnLeft.setVisibility(View.VISIBLE);
		imgBtnLeft.setImageResource(R.drawable.back_top);
		imgBtnLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NoviceTaskDoActivity.this.finish();
			}
		});
		imgBtnRight.setVisibility(View.GONE);
	}

	/**
	 * 请求失败: 退回页码, 列表显示点击重试
	 */
	private void loadFailed() {
		// Example: loading more moves page 2 to page 3. If that request fails, this returns it to
		// 2.
		page--;
		ProgressDialog.dismiss();
		list_novice.loadFinish(LoadListView.FinishType.failed);
	}

	/**
	 * 查询新手任务
	 * 
	 */
	private class NovicesTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {

			Mapx param = new Mapx();

			String result = null;
			param.put("type", "下载试用");
			// The page number goes to the getIntegralTasks call together with the fixed task type.
			param.put("pageIndex", page);
			try {
				result = wsdlManager.getDataXML(wsdlManager.getIntegralWsdlURL(), "getIntegralTasks", param);
			} catch (Exception e) {
				LogUtil.trace("获得积分错误 : " + e);
			}

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				try {
					JSONObject json = new JSONObject(result);
					List<NoviceTask> list = new ArrayList<NoviceTask>();
					JSONArray mainsetArray = json.optJSONArray("MainSet");
					// 没有MainSet时按空页处理
					for (int i = 0; mainsetArray != null && i < mainsetArray.length(); i++) {
						JSONObject mainset = mainsetArray.optJSONObject(i);
						NoviceTask noviceTask = new NoviceTask();
						// optString and optInt return "" and 0 for missing keys, so entries with
						// missing fields still become tasks.
						String title1 = mainset.optString("title1");
						String title2 = mainset.optString("title2");
						String title3 = mainset.optString("title3");
						String titleImgUrl = mainset.optString("titleImgUrl");
						String TStep = mainset.optString("TStep");
						String apkUrl = mainset.optString("apkUrl");
						String id = mainset.optString("ID");
						String apkPackName = mainset.optString("apkPackName");
						int currency = mainset.optInt("currency");
						noviceTask.setCurrency(currency);
						noviceTask.setTitle1(title1);
						noviceTask.setTitle2(title2);
						noviceTask.setTitle3(title3);
						noviceTask.setTitleImgUrl(titleImgUrl);
						noviceTask.setApkUrl(apkUrl);
						noviceTask.setId(id);
						noviceTask.setTStep(TStep);
						noviceTask.setApkPackName(apkPackName);
						list.add(noviceTask);
					}

					// A refresh always builds a new adapter, even when the page is empty. A
					// load-more that returns nothing reports end and leaves loadMore set.
					if (refresh) {
						adapter = new NoviceTaskListAdapter(NoviceTaskDoActivity.this, list);
						list_novice.setAdapter(adapter);
						refresh = !refresh;
						list_novice.loadFinish(LoadListView.FinishType.success);
					} else if (loadMore) {
						if (list.size() == 0) {
							list_novice.loadFinish(LoadListView.FinishType.end);
						} else {
							// Appends straight to the adapter's own list, then notifies it so the
							// list redraws.
							adapter.getTaskList().addAll(list);
							adapter.notifyDataSetChanged();
							loadMore = !loadMore;
							list_novice.loadFinish(LoadListView.FinishType.success);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// Malformed JSON is handled the same way as a failed request.
					loadFailed();
				} finally {
					// Runs after every parse attempt, so the first-load dialog also closes on
					// success.
					ProgressDialog.dismiss();
				}
			} else {
				// A null result means the service call threw. The page is rolled back and the list
				// offers a retry.
				loadFailed();
			}
			super.onPostExecute(result);
		}
	}
}
