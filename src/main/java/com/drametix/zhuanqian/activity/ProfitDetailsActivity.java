/*
 * Shows one user's paged point-stream records from the integral web service, with the source
 * picked by the "type" extra: "today" calls getTodayStreams, "total" calls getStreams with
 * direction 收入, and the exchange path calls getStreams with an empty direction and fills an
 * ExchangeListAdapter instead of a DetailsListAdapter. onCreate reads the extras and calls
 * initTopBar, which shows the progress dialog and starts the first load through onRefresh. After
 * that, LoadListView's load callback drives onLoadMore. All three tasks share the page counter,
 * the refresh and loadMore flags and the response field with the activity. Each task turns a
 * MainSet array into Details rows on the UI thread.
 */
package com.drametix.zhuanqian.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evvovia.framework.User;
import com.evvovia.framework.utility.LogUtil;
import com.evvovia.framework.utility.Mapx;
import com.evvovia.webservice.WSDLManager;
import com.drametix.zhuanqian.R;
import com.drametix.zhuanqian.adapter.DetailsListAdapter;
import com.drametix.zhuanqian.adapter.ExchangeListAdapter;
import com.drametix.zhuanqian.bean.Details;
import com.drametix.zhuanqian.util.ProgressDialog;
import com.drametix.zhuanqian.view.LoadListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfitDetailsActivity extends BaseActivity {

	private LoadListView list_profit;
	private DetailsListAdapter adapter; // 收益明细
	private ExchangeListAdapter eadapter; // 兑換記錄
	private WSDLManager wsdlManager;
	/**
	 * Written by whichever task's doInBackground runs last; each onPostExecute works on its own
	 * result argument, not on this field.
	 */
	private String response;
	private String title;
	private String type;
	/**
	 * Set by onRefresh and cleared only after a refresh response parses. Because every
	 * onPostExecute tests it before loadMore, any response that arrives while it is still set
	 * rebuilds the adapter instead of appending.
	 */
	private boolean refresh;
	/**
	 * Set by onLoadMore and cleared only when a non-empty page is appended; an empty page ends the
	 * list but leaves it set.
	 */
	private boolean loadMore;
	/**
	 * Zero-based page sent as pageIndex. onRefresh resets it to 0, each onLoadMore adds 1 before
	 * the request, and loadFailed takes 1 back. For example, after pages 0 and 1 have loaded, a
	 * failed request for page 2 returns it to 1.
	 */
	int page = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profit_details_activity);

		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		// The type must be present, since onRefresh and onLoadMore call type.equals on it and
		// would throw on null.
		type = intent.getStringExtra("type");
		wsdlManager = WSDLManager.shareManager();
		list_profit = (LoadListView) findViewById(R.id.list_profit);
		// Runs after title and list_profit are set, because initTopBar reads both and starts the
		// first request.
		initTopBar();
	}

	private void initTopBar() {
		TextView txtTitle = (TextView) findViewById(R.id.top_bar_txt_title);
		txtTitle.setText(title);

		ImageButton topBtnLeft = (ImageButton) findViewById(R.id.top_bar_imgview_left);
		topBtnLeft.setImageResource(R.drawable.back_top);
		topBtnLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ImageButton imgView = (ImageButton) findViewById(R.id.top_bar_imgview_right);
		imgView.setVisibility(View.GONE);

		list_profit.setTipNoMore("没有更多数据啦");
		list_profit.setTipNoData("暂时还没有数据");

		// The list calls onLoad when it wants more rows, which advances page and fetches the next
		// page with a task picked from type.
		list_profit.setOnLoadListener(new LoadListView.OnLoadListener() {
			@Override
			public void onLoad() {
				onLoadMore();
			}
		});
		// The dialog is shown before the first request and is dismissed in each task's finally
		// block once a non-null response has been parsed, or by loadFailed.
		ProgressDialog.show(this);
		onRefresh();
	}

	/**
	 * Restarts from page 0; the task's onPostExecute sees refresh set and replaces the adapter
	 * with a new one holding only the first page.
	 */
	public void onRefresh() {
		refresh = true;
		page = 0;
		if (type.equals("today")) {
			new TodayDetailsTask().execute();
		} else if(type.equals("total")) {
			new TotalDetailsTask().execute();
		}else {
			new ExchangeDetailsTask().execute();
		}

	}

	/**
	 * Picks its task by "total" and "exchange", and sends every other type, including "today", to
	 * TodayDetailsTask.
	 */
	public void onLoadMore() {
		loadMore = true;
		page++;
		if(type.equals("total")){
			new TotalDetailsTask().execute();
		}else if(type.equals("exchange")){
			new ExchangeDetailsTask().execute();
		}else{
			new TodayDetailsTask().execute();
		}
	}

	/**
	 * A failed or unreadable response steps the page back, so the list's retry asks for the same
	 * page again, and closes the dialog.
	 */
	private void loadFailed() {
		page--;
		ProgressDialog.dismiss();
		list_profit.loadFinish(LoadListView.FinishType.failed);
	}

	/**
	 * Fetches one page of getStreams with the 收入 direction for the current user, then turns
	 * MainSet into Details rows for a DetailsListAdapter kept in adapter.
	 */
	private class TotalDetailsTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			Mapx param = new Mapx();
			param.put("userName", User.getUserName());
			param.put("direction", "收入");
			// page is read on the background thread as the request is built, so the request
			// carries the value set just before execute.
			param.put("pageIndex", page);
			try {
				// The response is kept in the shared response field and returned from it. If the
				// call throws, the task returns null.
				response = wsdlManager.getDataXML(
						wsdlManager.getIntegralWsdlURL(), "getStreams", param);
				Log.e("details", response);
			} catch (Exception e) {
				LogUtil.trace("获得积分错误 : " + e);
				response = null;
			}
			return response;

		}

		@Override
		protected void onPostExecute(String result) {
			// A null result means the service call threw, so it goes straight to loadFailed
			// without parsing.
			if (result != null) {
				try {
					JSONObject json = new JSONObject(result);
					List<Details> list = new ArrayList<Details>();
					JSONArray mainsetArray = json.optJSONArray("MainSet");
					// 没有MainSet时按空页处理
					for (int i = 0; mainsetArray != null && i < mainsetArray.length(); i++) {
						JSONObject mainset = mainsetArray.optJSONObject(i);
						Details details = new Details();
						String name = mainset.optString("description");
						String sdktype = mainset.optString("SDKType");
						// optInt and optString fall back to 0 and the empty string when a key is
						// missing, so a row without currency shows 0.
						int currency = mainset.optInt("currency");
						String direction = mainset.optString("direction");
						JSONObject addtime = mainset.optJSONObject("addTime");
						// addTime.time is taken as epoch milliseconds and formatted in the
						// device's default time zone; a value of 0 gives 1970-01-01 00:00:00 when
						// that zone is UTC.
						long tim = addtime.optLong("time");
						Date dat = new Date(tim);
						SimpleDateFormat format = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						String time = format.format(dat);
						details.setName(name);
						details.setCurrency(currency);
						details.setTime(time);
						details.setSdktype(sdktype);
						details.setDirection(direction);
						list.add(details);
					}
					// The refresh case installs a new adapter holding just this page, even when
					// the page is empty.
					if (refresh) {
						adapter = new DetailsListAdapter(ProfitDetailsActivity.this, list);
						list_profit.setAdapter(adapter);
						refresh = !refresh;
						list_profit.loadFinish(LoadListView.FinishType.success);
					} else if (loadMore) {
						// An empty later page marks the end of the data and nothing is appended.
						if(list.size() == 0){
							list_profit.loadFinish(LoadListView.FinishType.end);
						}else{
							// Rows are added to the list the adapter hands back, and
							// notifyDataSetChanged makes the view redraw with them.
							adapter.getDetailsList().addAll(list);
							adapter.notifyDataSetChanged();
							loadMore = !loadMore;
							list_profit.loadFinish(LoadListView.FinishType.success);
						}
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A malformed body counts as a failure and steps page back, just like a failed
					// service call.
					loadFailed();
				} finally {
					ProgressDialog.dismiss();
				}

			} else {
				loadFailed();
			}

			super.onPostExecute(result);
		}

	}

	/**
	 * Uses the same request and parsing as TotalDetailsTask, but calls getTodayStreams; its rows
	 * also feed a DetailsListAdapter stored in adapter.
	 */
	private class TodayDetailsTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			Mapx param = new Mapx();
			param.put("userName", User.getUserName());
			param.put("direction", "收入");
			param.put("pageIndex", page);
			try {
				response = wsdlManager.getDataXML(
						wsdlManager.getIntegralWsdlURL(), "getTodayStreams",
						param);
				Log.e("details", response);
			} catch (Exception e) {
				LogUtil.trace("获得积分错误 : " + e);
				response = null;
			}
			return response;

		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				try {
					JSONObject json = new JSONObject(result);
					List<Details> list = new ArrayList<Details>();
					JSONArray mainsetArray = json.optJSONArray("MainSet");
					// 没有MainSet时按空页处理
					for (int i = 0; mainsetArray != null && i < mainsetArray.length(); i++) {
						JSONObject mainset = mainsetArray.optJSONObject(i);
						Details details = new Details();
						String name = mainset.optString("description");
						int currency = mainset.optInt("currency");
						String sdktype = mainset.optString("SDKType");
						String direction = mainset.optString("direction");
						JSONObject addtime = mainset.optJSONObject("addTime");
						long tim = addtime.optLong("time");
						Date dat = new Date(tim);
						SimpleDateFormat format = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						String time = format.format(dat);
						details.setName(name);
						details.setCurrency(currency);
						details.setTime(time);
						details.setSdktype(sdktype);
						details.setDirection(direction);
						list.add(details);
					}
					// As in TotalDetailsTask, refresh is tested first, so the first successful
					// response after onRefresh rebuilds the list.
					if (refresh) {
						adapter = new DetailsListAdapter(ProfitDetailsActivity.this, list);
						list_profit.setAdapter(adapter);
						refresh = !refresh;
						list_profit.loadFinish(LoadListView.FinishType.success);
					} else if (loadMore) {
						if(list.size() == 0){
							list_profit.loadFinish(LoadListView.FinishType.end);
						}else{
							adapter.getDetailsList().addAll(list);
							adapter.notifyDataSetChanged();
							loadMore = !loadMore;
							list_profit.loadFinish(LoadListView.FinishType.success);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					loadFailed();
				} finally {
					ProgressDialog.dismiss();
				}
			} else {
				loadFailed();
			}
			super.onPostExecute(result);
		}

	}

	/**
	 * Calls getStreams with an empty direction and builds the same Details rows, but shows them
	 * through ExchangeListAdapter kept in eadapter, which the append branch then extends.
	 */
	private class ExchangeDetailsTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			Mapx param = new Mapx();
			param.put("userName", User.getUserName());
			param.put("direction", "");
			param.put("pageIndex", page);
			try {

				response = wsdlManager.getDataXML(
						wsdlManager.getIntegralWsdlURL(), "getStreams", param);
				Log.e("details", response);
			} catch (Exception e) {
				LogUtil.trace("获得积分错误 : " + e);
				response = null;
			}
			return response;

		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				try {
					JSONObject json = new JSONObject(result);
					List<Details> list = new ArrayList<Details>();
					JSONArray mainsetArray = json.optJSONArray("MainSet");
					// 没有MainSet时按空页处理
					for (int i = 0; mainsetArray != null && i < mainsetArray.length(); i++) {
						JSONObject mainset = mainsetArray.optJSONObject(i);
						Details details = new Details();
						String name = mainset.optString("description");
						String direction = mainset.optString("direction");
						String sdktype = mainset.optString("SDKType");
						int currency = mainset.optInt("currency");
						JSONObject addtime = mainset.optJSONObject("addTime");
						long tim = addtime.optLong("time");
						Date dat = new Date(tim);
						SimpleDateFormat format = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						String time = format.format(dat);
						details.setName(name);
						details.setCurrency(currency);
						details.setTime(time);
						details.setSdktype(sdktype);
						details.setDirection(direction);
						list.add(details);
					}
					if (refresh) {
						eadapter = new ExchangeListAdapter(ProfitDetailsActivity.this, list);
						list_profit.setAdapter(eadapter);
						refresh = !refresh;
						list_profit.loadFinish(LoadListView.FinishType.success);
					} else if (loadMore) {
						if(list.size() == 0){
							list_profit.loadFinish(LoadListView.FinishType.end);
						}else{
							// Appends to eadapter, which exists only after an exchange refresh has
							// succeeded.
							eadapter.getDetailsList().addAll(list);
							eadapter.notifyDataSetChanged();
							loadMore = !loadMore;
							list_profit.loadFinish(LoadListView.FinishType.success);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					loadFailed();
				} finally {
					ProgressDialog.dismiss();
				}
			} else {
				loadFailed();
			}

			super.onPostExecute(result);
		}

	}

}
