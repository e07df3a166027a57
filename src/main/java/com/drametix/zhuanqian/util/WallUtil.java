/*
 * Opens one of several offer walls for the current user. A showOfferWall overload shows a progress
 * dialog and starts TaskTypeIDTask. That task asks the integral web service for a task type id,
 * using the task type and a mobile number. On success it builds userName from the app user name,
 * contract type and that id, then posts a message to a Handler. The Handler compares the wall type
 * with the IntentUtil Wall_ constants and calls the matching open…SDK method, which passes
 * userName to that SDK as its user id.
 */
package com.drametix.zhuanqian.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.dow.android.DOW;
import cn.gm.tasklist.OpenIntegralWall;
import cn.yeeguo.Yeeguo;

import com.bb.dd.BeiduoPlatform;
import com.evvovia.framework.User;
import com.evvovia.framework.utility.LogUtil;
import com.evvovia.framework.utility.Mapx;
import com.evvovia.webservice.WSDLManager;
import com.datouniao.AdPublisher.AppConfig;
import com.datouniao.AdPublisher.AppConnect;
import com.dc.wall.DianCai;
import com.fingermobi.vj.activity.QdiActivity;
import com.fingermobi.vj.listener.IVJAPI;
import com.fingermobi.vj.listener.IVJAppidStatus;
import com.jy.func.JYOfferWall;
import com.yilaoyong.DevInit;
import com.yql.dr.sdk.DRSdk;
import com.zy.phone.SDKInit;

import app.ads.AdManager;
import hbw.nnw.klq.os.OffersManager;

public class WallUtil {

	/**
	 * openJiongYouSDK, openDianLeSDK and openGuoMengSDK cast this to Activity, so with a plain
	 * Context those walls throw ClassCastException.
	 */
	private Context context;
	/**
	 * Assigned in the four-argument showOfferWall before the task starts, because doInBackground
	 * reads it.
	 */
	private WSDLManager wsdlManager;

	String userName;

	public WallUtil(Context context) {
		this.context = context;
	}

	/**
	 * 贝多
	 */
	private void openBeiDuoSDK(String userName) {
		// 请将此处的"你的应用ID"和"你的应用秘钥"替换为自己的真实信息
		BeiduoPlatform.setAppId(context, "YOUR_BEIDUO_APP_ID", "YOUR_BEIDUO_APP_SECRET");
		BeiduoPlatform.setUserId(userName);
		BeiduoPlatform.showOfferWall(context);// 打开积分墙界面
	}

	/**
	 * 炅友
	 */
	private void openJiongYouSDK(final String userName) {
		((Activity) context).runOnUiThread(new Runnable() {
			
			// runOnUiThread runs this at once when already on the UI thread; otherwise it queues
			// it there.
			@Override
			public void run() {
				JYOfferWall.getInstance(context).init(context,
						"YOUR_JIONGYOU_NAME", "YOUR_JIONGYOU_ID", "YOUR_JIONGYOU_API_KEY",
						userName);
				JYOfferWall.getInstance(context).showOfferWall(context);
			}
		});
		
		
	}

	/**
	 * 有米
	 */
	private void openYouMiSDK(String userName) {
		AdManager.getInstance(context).init("YOUR_YOUMI_APP_ID",
				"YOUR_YOUMI_APP_SECRET");// 初始化参数，应用id和密钥
		// Server callback and the custom user id are set before onAppLaunch and showOffersWall, so
		// the wall opens with userName already attached.
		OffersManager.getInstance(context).setUsingServerCallBack(true);
		OffersManager.getInstance(context).setCustomUserId(userName);
		OffersManager.getInstance(context).onAppLaunch();

		OffersManager.getInstance(context).showOffersWall();// 展示积分墙
	}

	/**
	 * 点乐
	 */
	private void openDianLeSDK(String userName) {
		DevInit.initGoogleContext((Activity) context,
				"YOUR_DIANLE_APP_ID");// 初始化sdk
		DevInit.setCurrentUserID(context, userName);

		DevInit.showOffers(context);// 显示积分墙
	}

	/**
	 * 大头鸟
	 */
	private void openDaTouNiaoSDK(String userName) {
		AppConfig appConfig = new AppConfig();
		appConfig.setAppID("YOUR_DATOUNIAO_APP_ID");
		appConfig.setSecretKey("YOUR_DATOUNIAO_SECRET_KEY");
		appConfig.setCtx(context);
		appConfig.setClientUserID(userName); // 可设置用户标识 如不需要，请忽略
		AppConnect appConnect = AppConnect.getInstance(appConfig);
		appConnect.ShowAdsOffers();// 展示所有应用
	}

	/**
	 * 点财
	 */
	private void openDianCaiSDK(String userName) {
		DianCai.initApp(context, "YOUR_DIANCAI_APP_ID",
				"YOUR_DIANCAI_APP_KEY");
		DianCai.setUserId(userName);
		DianCai.showOfferWall();
	}

	/**
	 * 点入
	 */
	private void openDianRuSDK(String userName) {
		DRSdk.initialize(context, true, "");
		DRSdk.setUserId(userName);
		DRSdk.showOfferWall(context, 1);
	}

	/**
	 * 多盟
	 */
	private void openDuoMengSDK(String userName) {
		DOW.getInstance(context).init(userName);
		DOW.getInstance(context).show(context);
	}

	/**
	 * 果盟
	 */
	private void openGuoMengSDK(String userName) {
		OpenIntegralWall.setGbKeyCode(context, "YOUR_GUOMENG_KEY_CODE");
		OpenIntegralWall.initAndSetCallBack((Activity) context, null);
		OpenIntegralWall.getInstance().show(userName);
	}

	/**
	 * 万普
	 */
	private void openWanPuSDK(String userName) {
		// 配置应用ID 和 渠道 ID
		cn.waps.AppConnect.getInstance("YOUR_WANPU_APP_ID",
				"waps", context);
		// 展示赚取虚拟货币列表
		cn.waps.AppConnect.getInstance(context)
				.showOffers(context, userName);
	}

	/**
	 * 椰果
	 */
	private void openYeGuoSDK(String userName) {
		Yeeguo.initYeeguo(context, "YOUR_YEEGUO_APP_KEY", userName);

		Yeeguo.showOffers(context, null);
	}

	/**
	 * 中亿
	 */
	private void openZhongYiSDK(String userName) {
		SDKInit.initAd(context, "YOUR_ZHONGYI_APP_KEY", userName);
		SDKInit.initAdList(context);
	}

	/**
	 * 指间
	 */
	private void openZhiJianSDK(String userName) {
		IVJAPI ivjapi = new IVJAPI();
		ivjapi.setAppid("YOUR_ZHIJIAN_APP_ID");
		ivjapi.setGameid(userName);
		// The callback may arrive later than init returns, and only status 1 starts QdiActivity;
		// any other status silently shows nothing.
		ivjapi.init(context, new IVJAppidStatus() {

			public void appidStatus(int status) {
				switch (status) {
				case 1:// 可以启动广告
					context.startActivity(new Intent(context,
							QdiActivity.class));
					break;
				}
			}
		});
	}

	/**
	 * Uses wallType as the task type too, and takes the mobile number from User.
	 */
	public void showOfferWall(String wallType, String contractType) {
		ProgressDialog.show(context);
		showOfferWall(wallType, contractType, wallType, User.getMobile());
	}

	public void showOfferWall(String wallType, String contractType, String mobile) {
		ProgressDialog.show(context);
		showOfferWall(wallType, contractType, wallType, mobile);
	}

	/**
	 * Does not show the dialog itself; the two shorter overloads show it, and the task dismisses
	 * it on both success and failure. A new task is created per call.
	 */
	public void showOfferWall(String wallType, String contractType,
			String taskType, String mobile) {
		wsdlManager = WSDLManager.shareManager();

		new TaskTypeIDTask(wallType, contractType, taskType, mobile).execute(taskType);
	}

	private class TaskTypeIDTask extends AsyncTask<String, Void, String> {
		String wallType, contractType, taskType, mobile;

		public TaskTypeIDTask(String wallType, String contractType,
				String taskType, String mobile) {
			this.wallType = wallType;
			this.contractType = contractType;
			this.taskType = taskType;
			this.mobile = mobile;
		}

		@Override
		protected String doInBackground(String... params) {
			Mapx map = new Mapx();
			// The service receives the task type under the "TaskType" key and the mobile number
			// under "Mobile".
			map.put(IntentUtil.Intent_Task_Type, taskType);
			map.put("Mobile", mobile);
			try {
				LogUtil.info("用户任务手机号码 : " + User.getMobile());
				// The service reply replaces taskType and is returned as the id; any exception
				// makes the result null, which onPostExecute treats as failure.
				taskType = wsdlManager.getDataXML(wsdlManager.getIntegralWsdlURL(), "getTaskTypeID", map);
			} catch (Exception e) {
				LogUtil.trace("获得任务类型错误 : " + e);
				ProgressDialog.dismiss();
				return null;
			}
			return taskType;

		}

		@Override
		protected void onPostExecute(String result) {
			// 没有任务类型ID时不打开积分墙, 否则奖励记不到该用户
			if (result == null) {
				ProgressDialog.dismiss();
				ToastUtil.showToast(context, "获取任务类型失败，请稍后重试");
				return;
			}
			// Example: user name u1, contractType "rmb" and reply "7" give "u1-rmb-7", which every
			// open method passes to its SDK.
			userName = User.getUserName() + "-" + contractType + "-" + result;
			// 消息传递部分
			Message msg = new Message();
			Bundle b = new Bundle();// 存放数据
			b.putString("WallType", wallType);
			msg.setData(b);
			msg.what = 1;
			handler.sendMessage(msg);
			ProgressDialog.dismiss();
			super.onPostExecute(result);
		}

	}

	/**
	 * Handler() binds to the looper of the thread that constructs WallUtil, so WallUtil must be
	 * created on a thread with a looper, normally the UI thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String wallType = msg.getData().getString("WallType");
				LogUtil.info("--------------handler---userName:" + userName);
				/** 有米 **/
				if (IntentUtil.Wall_YouMi.equals(wallType)) {
					openYouMiSDK(userName);
				}
				/** 点乐 **/
				else if (IntentUtil.Wall_DianLe.equals(wallType)) {
					openDianLeSDK(userName);
				}
				/** 指间 **/
				else if (IntentUtil.Wall_ZhiJian.equals(wallType)) {
					openZhiJianSDK(userName);
				}
				/** 大头鸟 **/
				else if (IntentUtil.Wall_DaTouNiao.equals(wallType)) {
					openDaTouNiaoSDK(userName);
				}
				/** 多盟 **/
				else if (IntentUtil.Wall_DuoMeng.equals(wallType)) {
					openDuoMengSDK(userName);
				}
				/** 贝多 **/
				else if (IntentUtil.Wall_BeiDou.equals(wallType)) {
					openBeiDuoSDK(userName);
				}
				/** 果盟 **/
				else if (IntentUtil.Wall_GuoMeng.equals(wallType)) {
					openGuoMengSDK(userName);
				}
				/** 万普 **/
				else if (IntentUtil.Wall_WanPu.equals(wallType)) {
					openWanPuSDK(userName);
				}
				/** 椰果 **/
				else if (IntentUtil.Wall_YeGuo.equals(wallType)) {
					openYeGuoSDK(userName);
				}
				/** 中亿 **/
				else if (IntentUtil.Wall_ZhongYi.equals(wallType)) {
					openZhongYiSDK(userName);
				}
				/** 点财 **/
				else if (IntentUtil.Wall_DianCai.equals(wallType)) {
					openDianCaiSDK(userName);
				}
				/** 点入 **/
				else if (IntentUtil.Wall_DianRu.equals(wallType)) {
					openDianRuSDK(userName);
				}
				/** 炅友 **/
				else if (IntentUtil.Wall_JiongYou.equals(wallType)) {
					openJiongYouSDK(userName);
				}
				break;
			default:
				break;
			}
		}
	};

}
