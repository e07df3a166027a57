package com.drametix.zhuanqian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.drametix.zhuanqian.activity.ZTestSpinnerActivity;
import com.drametix.zhuanqian.backend.BackendStub;
import com.drametix.zhuanqian.bean.NoviceTask;
import com.drametix.zhuanqian.util.IntentUtil;
import com.evvovia.framework.User;
import com.evvovia.webservice.UserHelper;
import com.evvovia.webservice.WSDLManager;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * res/: every Activity of the manifest opens with its layout and the views its code
 * looks up; the data the layouts carry (wall tags, cashing rows) is what the code reads.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

	/**
	 * The same number is the registered login name and the Mobile/username extra, so the screens'
	 * extras describe the account that is actually logged in.
	 */
	private static final String USER = "13800138000";

	/**
	 * Id groups that several screens share; ids() flattens them into one expected list. TOP is the
	 * top bar that most secondary screens include.
	 */
	private static final int[] TOP = { R.id.top_bar_imgview_left, R.id.top_bar_txt_title,
			R.id.top_bar_imgview_right, R.id.top_bar_right_txt_title };
	/**
	 * The home page inside ApplicationActivity's pager; it contains a balance view, and so does
	 * EXCHANGE.
	 */
	private static final int[] HOME = { R.id.flipper, R.id.layout_today, R.id.tv_today, R.id.layout_total,
			R.id.tv_total, R.id.layout_newtask, R.id.layout_invitation, R.id.layout_lucky, R.id.layout_indiana,
			R.id.thirty_phone, R.id.fifty_phone, R.id.hundred_phone, R.id.balance };
	/**
	 * The pocket page, expected in ApplicationActivity and also in the standalone pocket screens.
	 */
	private static final int[] POCKET = { R.id.layout_version2, R.id.main_rmb_total, R.id.main_tc, R.id.tc_136,
			R.id.tc_166, R.id.tc_196, R.id.tc_296, R.id.tc_396, R.id.tc_596, R.id.main_tel, R.id.tel_huawei,
			R.id.tel_lenovo, R.id.tel_coolpad, R.id.tel_zte, R.id.tel_vivo, R.id.tel_letv, R.id.rmb_1, R.id.rmb_2,
			R.id.rmb_3, R.id.rmb_4, R.id.rmb_5, R.id.rmb_6, R.id.rmb_7, R.id.rmb_8, R.id.rmb_9, R.id.rmb_10,
			R.id.rmb_11, R.id.rmb_12 };
	/**
	 * The exchange page's views exist in ApplicationActivity only after the person tab has been
	 * checked.
	 */
	private static final int[] EXCHANGE = { R.id.iv_qq, R.id.iv_alipay, R.id.et_qq, R.id.et_alipay,
			R.id.radioGroup_qq, R.id.thrity_qq, R.id.fifty_qq, R.id.hundred_qq, R.id.radioGroup_alipay,
			R.id.thrity_alipay, R.id.fifty_alipay, R.id.hundred_alipay, R.id.tv_qq, R.id.tv_alipay, R.id.balance,
			R.id.submit };
	private static final int[] PERSON = { R.id.person_btn_userinfo, R.id.person_btn_changepwd,
			R.id.person_btn_findpwd, R.id.person_btn_about, R.id.person_btn_updata, R.id.person_btn_logoff,
			R.id.person_btn_exit };
	/**
	 * Shared by both task-detail screens.
	 */
	private static final int[] DETAIL = { R.id.imgtitle, R.id.title1, R.id.title2, R.id.title3, R.id.currency,
			R.id.step, R.id.submit };

	private BackendStub backend;

	@Before
	public void loggedIn() {
		backend = BackendStub.start();
		backend.addUser(USER, "123456", "我的小学", "实验小学");
		WSDLManager.shareManager().setWsdlURL(backend.baseUrl());
		assertTrue(UserHelper.shareUserHelper(RuntimeEnvironment.getApplication())
				.login(USER, "123456", "127.0.0.1", "v1", "2"));
	}

	@After
	public void stop() {
		// Without this, the next test would start with this test's user still current.
		User.setCurrent(null);
		backend.stop();
	}

	@Test
	public void everyManifestActivityOpensWithTheViewsItsCodeLooksUp() throws Exception {
		// Expectations are keyed by simple class name. The size check further down compares this
		// map with the manifest, so a manifest activity without an entry here fails the test.
		Map<String, int[]> views = new HashMap<String, int[]>();
		views.put("LoginActivity", ids(R.id.login_edit_user, R.id.login_btn_user_cancle, R.id.login_edit_pwd,
				R.id.login_btn_pwd_cancle, R.id.version_group, R.id.version_1, R.id.version_2,
				R.id.login_btn_login, R.id.login_register, R.id.tv_login_register, R.id.tv_forget_pwd,
				R.id.operation));
		views.put("RegisterActivity", ids(TOP, R.id.register_edit_user, R.id.register_edit_pwd,
				R.id.register_invite_code, R.id.register_verification_code, R.id.register_pwd_question,
				R.id.register_pwd_answer, R.id.register_btn_register));
		views.put("FindPwdActivity", ids(R.id.login_tv_question, R.id.login_edit_answer,
				R.id.login_btn_answer_cancle, R.id.login_btn_submit, R.id.getpwd));
		views.put("UpdatePasswordActivity", ids(TOP, R.id.pwd_new_password, R.id.pwd_confirm_password,
				R.id.pwd_save));
		views.put("ApplicationActivity", ids(HOME, POCKET, R.id.tab_viewpager, R.id.tab_rdogroup, R.id.tab_home,
				R.id.tab_pocket, R.id.tab_cashing, R.id.tab_person));
		views.put("Applicationversion2Activity", ids(POCKET, R.id.tab_viewpager));
		views.put("PocketActivity", ids(POCKET, R.id.tab_viewpager));
		views.put("PersoninfoActivity", ids(PERSON, R.id.tab_viewpager));
		views.put("TCSelectActivity", ids(TOP, R.id.tc_mobile, R.id.tc_oper, R.id.tc_pack, R.id.tc_save));
		views.put("UserInfoActivity", ids(TOP, R.id.user_username, R.id.user_sex, R.id.user_mobile,
				R.id.user_invitecode, R.id.user_addtime, R.id.user_btn_invitecode));
		views.put("ChangePasswordActivity", ids(TOP, R.id.pwd_old_password, R.id.pwd_new_password,
				R.id.pwd_confirm_password, R.id.pwd_save));
		views.put("ChangeSecurityActivity", ids(TOP, R.id.pwd_question, R.id.pwd_answer, R.id.pwd_save));
		views.put("AboutActivity", ids(TOP, R.id.about_version));
		views.put("OperationActivity", ids(TOP, R.id.webview));
		views.put("ProfitDetailsActivity", ids(TOP, R.id.list_profit));
		views.put("TaskActivity", ids(TOP, R.id.layout_phone, R.id.tv_phone, R.id.bt_phone, R.id.bt_charge,
				R.id.layout_updatephone, R.id.et_phone, R.id.bt_phone_submit, R.id.task_rmb_1, R.id.task_rmb_2,
				R.id.task_rmb_3, R.id.task_rmb_4, R.id.task_rmb_5, R.id.task_rmb_6, R.id.task_rmb_7,
				R.id.task_rmb_8, R.id.task_rmb_9, R.id.task_rmb_10, R.id.task_rmb_11, R.id.task_rmb_12));
		views.put("InvitationActivity", ids(TOP, R.id.personcount, R.id.currey, R.id.invitecode, R.id.weixin,
				R.id.weibo, R.id.qq, R.id.qzone, R.id.msg));
		views.put("NoviceTaskActivity", ids(TOP, R.id.personinfo, R.id.img_personinfo, R.id.layout_personinfo,
				R.id.novicetask, R.id.img_novicetask, R.id.layout_novicetask, R.id.img_allover));
		views.put("NoviceTaskDoActivity", ids(TOP, R.id.list_novice));
		views.put("EssentialActivity", ids(TOP, R.id.list_novice));
		views.put("NoviceTaskDetailActivity", ids(TOP, DETAIL));
		views.put("EssentialDetailActivity", ids(TOP, DETAIL));
		views.put("PerfectPersonInfoActivity", ids(TOP, R.id.nick, R.id.sex, R.id.birthday, R.id.submit));
		views.put("LuckyTurntableActivity", ids(TOP, R.id.id_luckypan, R.id.id_start_btn, R.id.tv_msg));
		views.put("CashingQbiActivity", ids(TOP, R.id.cashing_qbi_item, R.id.cashing_qbi_select,
				R.id.cashing_qbi_select_1, R.id.cashing_qbi_select_2));
		views.put("CashingZhifubaoActivity", ids(TOP, R.id.cashing_zhifubao_item, R.id.cashing_zhifubao_select,
				R.id.cashing_zhifubao_select_1, R.id.cashing_zhifubao_select_2));
		views.put("CashingHuafeiActivity", ids(TOP, R.id.cashing_huafei_item, R.id.cashing_huafei_select,
				R.id.cashing_huafei_select_1, R.id.cashing_huafei_select_2));
		views.put("CashingQbiRecordActivity", ids(TOP, R.id.cashing_qbi_explain, R.id.cashing_qbi_price,
				R.id.cashing_qbi_account, R.id.cashing_confirm_input, R.id.qbi_save));
		views.put("CashingZhifubaoRecordActivity", ids(TOP, R.id.cashing_zhifubao_explain,
				R.id.cashing_zhifubao_price, R.id.cashing_zhifubao_account, R.id.cashing_confirm_input,
				R.id.zhifubao_save));
		views.put("CashingHuafeiRecordActivity", ids(TOP, R.id.cashing_huafei_explain, R.id.cashing_huafei_price,
				R.id.cashing_huafei_account, R.id.cashing_confirm_input, R.id.huafei_save));
		views.put("ZActivityServerSelect", ids(R.id.activity_service_select, R.id.tv_select_item,
				R.id.tv_select_item2));
		views.put("ZTestSpinnerActivity", ids(R.id.province, R.id.city));
		// An empty list means the screen only has to open without throwing.
		views.put("QdiActivity", ids());

		Application app = RuntimeEnvironment.getApplication();
		// GET_ACTIVITIES is what fills the activities array of the returned PackageInfo.
		ActivityInfo[] activities = app.getPackageManager()
				.getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
		// Both directions are covered: an extra manifest entry fails here, and an unknown name
		// fails at the assertNotNull below.
		assertEquals(views.size(), activities.length);
		for (ActivityInfo info : activities) {
			// Drops the package, so "com.drametix.zhuanqian.activity.LoginActivity" becomes
			// "LoginActivity".
			String name = info.name.substring(info.name.lastIndexOf('.') + 1);
			int[] expected = views.get(name);
			assertNotNull("no expectation for " + info.name, expected);
			// setup() takes the screen through create, start, resume and visible, all with the
			// shared extras.
			ActivityController<? extends Activity> controller = Robolectric
					.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intentFor(app, info.name))
					.setup();
			// Work that the screen posts while opening, such as backend loads, runs here, before
			// any view is checked.
			idle();
			Activity activity = controller.get();
			assertViews(activity, name, expected);
			if (name.equals("ApplicationActivity")) {
				// The tabs turn the pages: the last two pages are made once the person tab is checked.
				((RadioButton) activity.findViewById(R.id.tab_person)).setChecked(true);
				// Checking the person tab is what creates the exchange and person pages; draining
				// the looper lets them be added before they are checked.
				idle();
				assertViews(activity, name, ids(EXCHANGE, PERSON));
				// Only these pocket rows are checked for a wall tag; rmb_11 is not in the list.
				assertWallTags(activity, R.id.rmb_1, R.id.rmb_2, R.id.rmb_3, R.id.rmb_4, R.id.rmb_5, R.id.rmb_6,
						R.id.rmb_7, R.id.rmb_8, R.id.rmb_9, R.id.rmb_10, R.id.rmb_12);
			} else if (name.equals("TaskActivity")) {
				// Only task_rmb_1 to task_rmb_10 are checked for a wall tag.
				assertWallTags(activity, R.id.task_rmb_1, R.id.task_rmb_2, R.id.task_rmb_3, R.id.task_rmb_4,
						R.id.task_rmb_5, R.id.task_rmb_6, R.id.task_rmb_7, R.id.task_rmb_8, R.id.task_rmb_9,
						R.id.task_rmb_10);
			} else if (name.startsWith("Cashing") && !name.contains("Record")) {
				// A row passes its two texts on: an explain and a bare coin number.
				String kind = name.substring("Cashing".length(), name.length() - "Activity".length()).toLowerCase();
				// The row id comes from the class name: "CashingQbiActivity" minus the prefix and
				// suffix gives "Qbi", lowercased to "qbi", which gives cashing_qbi_select.
				activity.findViewById(app.getResources().getIdentifier("cashing_" + kind + "_select", "id",
						app.getPackageName())).performClick();
				Intent next = shadowOf(activity).getNextStartedActivity();
				// For example, CashingQbiActivity must start CashingQbiRecordActivity.
				assertEquals(info.name.replace("Activity", "RecordActivity"), next.getComponent().getClassName());
				assertTrue(next.getStringExtra("Explain").length() > 0);
				// Price must parse as a bare number equal to 30000; "30000" and "30000.0" pass,
				// but text carrying a unit makes parseDouble throw.
				assertEquals(30000, Double.parseDouble(next.getStringExtra("Price")), 0);
			}
			// Each screen is torn down before the next one opens, so their lifecycles never
			// overlap.
			controller.pause().stop().destroy();
		}
	}

	@Test
	public void provinceChoiceFillsTheCitySpinner() {
		// The spinner screen is also opened on its own, without extras, because its check needs a
		// selection change.
		Activity activity = Robolectric.buildActivity(ZTestSpinnerActivity.class).setup().get();
		Spinner province = (Spinner) activity.findViewById(R.id.province);
		Spinner city = (Spinner) activity.findViewById(R.id.city);
		// Selecting position 2 must select 山东.
		province.setSelection(2);
		// The selection listener is delivered through the looper, so the city adapter is read only
		// after draining it.
		idle();
		Adapter cities = city.getAdapter();
		assertNotNull(cities);
		assertEquals("山东", province.getSelectedItem().toString());
		// 山东 must leave four cities, with 济南 first.
		assertEquals(4, cities.getCount());
		assertEquals("济南", cities.getItem(0).toString());
	}

	/** The extras each screen's callers give it. */
	private static Intent intentFor(Application app, String name) {
		// One intent carries every extra that any screen reads, so the same intent works for all
		// of them; extras a screen does not read have no effect.
		Intent intent = new Intent().setClassName(app, name);
		intent.putExtra("Mobile", USER).putExtra("Pack", "136元套餐");
		intent.putExtra("username", USER).putExtra("message", "我的小学");
		intent.putExtra("title", "累计收益").putExtra("type", "total");
		intent.putExtra("Title", "30元话费补贴").putExtra("ContractType", "tc").putExtra("TaskType", "136元套餐")
				.putExtra("taskCurrency", 0d);
		intent.putExtra("Explain", "Q币30个").putExtra("Price", "30000");
		// The task goes in as an extra object, so NoviceTask must be Serializable or Parcelable
		// for putExtra to accept it.
		NoviceTask task = new NoviceTask();
		task.setId("1");
		task.setTitle1("任务");
		task.setTitleImgUrl("img/1.png");
		task.setTStep("<p>下载安装</p>");
		task.setApkPackName("com.example.none");
		intent.putExtra("noviceTask", task);
		return intent;
	}

	private static void assertViews(Activity activity, String name, int[] expected) {
		for (int id : expected) {
			// The entry name makes a failure readable, for example "TaskActivity lacks bt_phone".
			assertNotNull(name + " lacks " + activity.getResources().getResourceEntryName(id),
					activity.findViewById(id));
		}
	}

	/** Each offer-wall view carries a wall name as IntentUtil spells it. */
	private static void assertWallTags(Activity activity, int... views) throws Exception {
		// Collects the values of IntentUtil's public fields whose names start with Wall_;
		// f.get(null) reads them as static fields.
		Set<String> walls = new HashSet<String>();
		for (Field f : IntentUtil.class.getFields()) {
			if (f.getName().startsWith("Wall_")) {
				walls.add((String) f.get(null));
			}
		}
		for (int id : views) {
			// A missing tag is null and not in the set, so it fails, and String.valueOf puts
			// "null" into the message.
			Object tag = activity.findViewById(id).getTag();
			assertTrue(String.valueOf(tag), walls.contains(tag));
		}
	}

	/**
	 * Flattens a mix of int[] groups and single ids, in argument order; the first pass sizes the
	 * array and the second fills it. For example, ids(TOP, R.id.about_version) gives 4 + 1 = 5
	 * ids.
	 */
	private static int[] ids(Object... parts) {
		int n = 0;
		for (Object p : parts) {
			n += p instanceof int[] ? ((int[]) p).length : 1;
		}
		int[] all = new int[n];
		int i = 0;
		for (Object p : parts) {
			if (p instanceof int[]) {
				for (int id : (int[]) p) {
					all[i++] = id;
				}
			} else {
				// Single ids arrive boxed as Integer through the Object varargs.
				all[i++] = (Integer) p;
			}
		}
		return all;
	}

	private static void idle() {
		// Runs the looper five times, because a message handled in one pass can post further
		// messages.
		for (int i = 0; i < 5; i++) {
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
