package com.drametix.zhuanqian.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.drametix.zhuanqian.R;
import com.drametix.zhuanqian.activity.CashingFragment;
import com.drametix.zhuanqian.activity.CashingHuafeiActivity;
import com.drametix.zhuanqian.activity.CashingQbiActivity;
import com.drametix.zhuanqian.activity.CashingZhifubaoActivity;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 兑换中心 (CashingFragment, 没有标签页承载它) → Q币/话费/支付宝列表 → 下单界面 */
public class CashingJobTest extends AppJobBase {

	/** 登录后有 coins 银币, 在一个普通的 FragmentActivity 里显示兑换中心 */
	private FragmentActivity hub(double coins) {
		loggedIn("v1");
		// Coins are credited before the fragment loads, so the first total already includes them.
		backend.credit(PHONE, "有米任务奖励", "youmi", coins);
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// The fragment fills the activity's content root; commit runs later, so the views exist
		// only after the wait below.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CashingFragment(PHONE, null))
				.commit();
		// The total is a double joined to text, so 100000 coins shows as "可兑换银币:100000.0".
		waitUntil("可兑换银币", () -> host.findViewById(R.id.cashing_total) != null
				&& text(host, R.id.cashing_total).equals("可兑换银币:" + coins));
		return host;
	}

	/** 点兑换中心的一项, 再点其列表的第一行, 打开它的下单界面 */
	private static Activity record(Activity hub, int item, Class<? extends Activity> list, int row) throws Exception {
		click(hub, item);
		Activity screen = open(list, waitForStarted(hub, list));
		click(screen, row);
		// The order screen's class comes from the list's name, for example CashingQbiActivity
		// becomes CashingQbiRecordActivity.
		Class<? extends Activity> record = Class.forName(list.getName().replace("Activity", "RecordActivity"))
				.asSubclass(Activity.class);
		// The screen is opened with the intent the list started, so the row's extras reach it.
		return open(record, waitForStarted(screen, record));
	}

	private static void order(Activity record, int account, String value, String confirm, int save) {
		type(record, account, value);
		type(record, R.id.cashing_confirm_input, confirm);
		click(record, save);
	}

	/** 下单成功: 提示, 关闭界面, 服务端有这张订单 */
	private void ordered(Activity record, int n, String name, String type, String key, String account) {
		waitForToast("兑换申请已提交，请等待审核");
		// Cleared so that the next order's toast check cannot match this toast.
		ShadowToast.reset();
		assertTrue(record.isFinishing());
		// n is the index of this order among the user's stored orders, counting from the first
		// order placed.
		Map<String, Object> order = backend.orders(PHONE).get(n);
		assertEquals(name, order.get("Name"));
		assertEquals(type, order.get("Type"));
		assertEquals(account, order.get(key));
		// Currency is stored as a Double, so it is compared as 30000.0.
		assertEquals(30000.0, order.get("Currency"));
	}

	@Test
	public void eachListsFirstRowOrdersItsItem() throws Exception {
		FragmentActivity hub = hub(100000);
		Activity record = record(hub, R.id.cashing_qbi, CashingQbiActivity.class, R.id.cashing_qbi_select);
		order(record, R.id.cashing_qbi_account, "123456789", "123456789", R.id.qbi_save);
		ordered(record, 0, "Q币30个", "qbi", "QQ", "123456789");

		record = record(hub, R.id.cashing_huafei, CashingHuafeiActivity.class, R.id.cashing_huafei_select);
		order(record, R.id.cashing_huafei_account, "010-12345678", "010-12345678", R.id.huafei_save);
		ordered(record, 1, "充值卡30元", "huafei", "Mobile", "010-12345678");

		record = record(hub, R.id.cashing_zhifubao, CashingZhifubaoActivity.class, R.id.cashing_zhifubao_select);
		order(record, R.id.cashing_zhifubao_account, "user@example.com", "user@example.com", R.id.zhifubao_save);
		ordered(record, 2, "支付宝提现30元", "zhifubao", "Alipay", "user@example.com");
		// Three orders of 30000 leave 100000 - 90000 = 10000.
		assertEquals(10000, backend.balance(PHONE), 0);
	}

	@Test
	public void aFailedOrderIsReportedAndAPendingOneCannotBeSentAgain() throws Exception {
		FragmentActivity hub = hub(100000);
		Activity record = record(hub, R.id.cashing_zhifubao, CashingZhifubaoActivity.class, R.id.cashing_zhifubao_select);
		backend.failing("saveCashingOrder", true);
		order(record, R.id.cashing_zhifubao_account, "user@example.com", "user@example.com", R.id.zhifubao_save);
		waitForToast("提交兑换信息失败");
		assertFalse(record.isFinishing());
		// After a failure the screen stays open and save can be pressed again.
		assertTrue(record.findViewById(R.id.zhifubao_save).isEnabled());

		// 取消等待框后, 订单未答复前不能再次提交
		backend.failing("saveCashingOrder", false);
		click(record, R.id.zhifubao_save);
		// Cancelling the waiting dialog leaves the order in flight.
		ShadowDialog.getLatestDialog().cancel();
		// Save stays disabled until the pending order is answered, and the single stored order
		// below confirms it was sent only once.
		assertFalse(record.findViewById(R.id.zhifubao_save).isEnabled());
		ordered(record, 0, "支付宝提现30元", "zhifubao", "Alipay", "user@example.com");
		assertEquals(1, backend.orders(PHONE).size());
	}

	@Test
	public void theHubKeepsItsNumberWhenTheSystemRecreatesItsScreen() {
		loggedIn("v1");
		backend.credit(PHONE, "有米任务奖励", "youmi", 500);
		ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
		host.get().getSupportFragmentManager().beginTransaction()
				.add(android.R.id.content, new CashingFragment(PHONE, null)).commit();
		waitUntil("可兑换银币", () -> host.get().findViewById(R.id.cashing_total) != null);
		// Destroys the activity and builds a new one; the fragment manager restores the fragment
		// into it.
		host.recreate();
		waitUntil("重建后的可兑换银币", () -> host.get().findViewById(R.id.cashing_total) != null
				&& text(host.get(), R.id.cashing_total).equals("可兑换银币:500.0"));
		// The request made after the rebuild still carries PHONE as Mobile.
		assertEquals(PHONE, backend.lastParams("getTaskCurrency").get("Mobile"));
	}

	@Test
	public void aDifferingConfirmationIsRefusedAndTheServerRefusesAShortBalance() throws Exception {
		// A zero balance lets the server refuse the otherwise valid order further on.
		FragmentActivity hub = hub(0);
		Activity record = record(hub, R.id.cashing_qbi, CashingQbiActivity.class, R.id.cashing_qbi_select);
		assertEquals("Q币30个", text(record, R.id.cashing_qbi_explain));
		assertEquals("兑换价格:30000", text(record, R.id.cashing_qbi_price));
		order(record, R.id.cashing_qbi_account, "123456789", "123456780", R.id.qbi_save);
		assertEquals("两次输入的账号不一致", ShadowToast.getTextOfLatestToast());
		assertFalse(backend.calls().contains("saveCashingOrder"));

		order(record, R.id.cashing_qbi_account, "123456789", "123456789", R.id.qbi_save);
		// The server's refusal keeps the screen open and stores no order.
		waitForToast("余额不足");
		assertFalse(record.isFinishing());
		assertTrue(backend.orders(PHONE).isEmpty());
	}
}
