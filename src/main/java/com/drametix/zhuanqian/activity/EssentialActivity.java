package com.drametix.zhuanqian.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evvovia.framework.utility.LogUtil;
import com.evvovia.framework.utility.Mapx;
import com.evvovia.webservice.WSDLManager;
import com.drametix.zhuanqian.R;
import com.drametix.zhuanqian.adapter.EssentialListAdapter;
import com.drametix.zhuanqian.bean.NoviceTask;
import com.drametix.zhuanqian.util.ProgressDialog;
import com.drametix.zhuanqian.view.LoadListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EssentialActivity extends BaseActivity {
	private LoadListView list_novice;
	private TextView rightTitle;
	private WSDLManager wsdlManager;
	private EssentialListAdapter adapter;
	private boolean refresh, loadMore;
	int page = 0;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newtask_do_activity);
		wsdlManager = WSDLManager.shareManager();
		initHead();
		initView();
	}
	// 初始化控件
			private void initView() {
				list_novice = (LoadListView) findViewById(R.id.list_novice);
				//设置没有更多数据的提示
				list_novice.setTipNoMore("没有更多数据啦");
				//设置暂时还没有数据的提示
				list_novice.setTipNoData("暂时还没有数据");
				list_novice.setOnLoadListener(new LoadListView.OnLoadListener() {

					@Override
					public void onLoad() {
						onLoadMore();
					}
				});
				ProgressDialog.show(this);
				onRefresh();

			}

			/** 下拉刷新 */
			private void onRefresh() {
				// 正在刷新
				refresh = true;
				page = 0;
				new NovicesTask().execute();
			}

			/** 加载更多 */
			protected void onLoadMore() {
				// 正在加载
				loadMore = true;
				page++;
				new NovicesTask().execute();
			}
	// 初始化头部
		private void initHead() {
			ImageButton imgBtnRight = (ImageButton) findViewById(R.id.top_bar_imgview_right);
			ImageButton imgBtnLeft = (ImageButton) findViewById(R.id.top_bar_imgview_left);
			TextView txtTitle = (TextView) findViewById(R.id.top_bar_txt_title);
			rightTitle = (TextView) findViewById(R.id.top_bar_right_txt_title);
			rightTitle.setVisibility(View.GONE);
			txtTitle.setText("装机必备");
			imgBtnLeft.setVisibility(View.VISIBLE);
			imgBtnLeft.setImageResource(R.drawable.back_top);
			imgBtnLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					        finish();
				}
			});
			imgBtnRight.setVisibility(View.GONE);
		}
		/** 请求失败: 退回页码, 列表显示点击重试 */
		private void loadFailed() {
			page--;
			ProgressDialog.dismiss();
			list_novice.loadFinish(LoadListView.FinishType.failed);
		}
		private class NovicesTask extends AsyncTask<String, Void, String> {

			@Override
			protected String doInBackground(String... params) {
				Mapx param = new Mapx();
				String result = "";
				param.put("type", "装机必备");
				param.put("pageIndex", page);
				try {
					result = wsdlManager.getDataXML(
							wsdlManager.getIntegralWsdlURL(),
							"getIntegralTasks", param);
					Log.e("details",result);
				} catch (Exception e) {
					LogUtil.trace("获得积分错误 : " + e);
				}
				return result;
			}

			@Override
			protected void onPostExecute(String result) {
				if(null!=result){
					try {
						JSONObject json = new JSONObject(result);
						List<NoviceTask> list = new ArrayList<NoviceTask>();

						JSONArray mainsetArray = json.optJSONArray("MainSet");

						// 没有MainSet时按空页处理
						for (int i = 0; mainsetArray != null && i < mainsetArray.length(); i++) {
							JSONObject mainset = mainsetArray.optJSONObject(i);

							NoviceTask noviceTask = new NoviceTask();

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

						if (refresh) {
							adapter = new EssentialListAdapter(EssentialActivity.this, list);
							list_novice.setAdapter(adapter);
							refresh = !refresh;
							list_novice.loadFinish(LoadListView.FinishType.success);
						} else if (loadMore) {
							if (list.size() == 0) {
								list_novice.loadFinish(LoadListView.FinishType.end);
							} else {
								adapter.getTaskList().addAll(list);
								adapter.notifyDataSetChanged();
								loadMore = !loadMore;
								list_novice.loadFinish(LoadListView.FinishType.success);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						loadFailed();
					}finally{
						ProgressDialog.dismiss();
					}

				} else {
					loadFailed();
				}
				super.onPostExecute(result);
			}
		}
}
