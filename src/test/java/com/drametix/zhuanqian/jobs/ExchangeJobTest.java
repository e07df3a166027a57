package com.drametix.zhuanqian.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drametix.zhuanqian.R;
import com.drametix.zhuanqian.activity.ApplicationActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** 兑换页 (第 3 页) — Q币与支付宝订单, 面额档位, 下单后刷新余额 */
public class ExchangeJobTest extends AppJobBase {

	/** 登录后有 coins 银币, 切到兑换页, 等它显示余额; 返回该页的根视图 */
	private View exchange(double coins) {
		loggedIn("v1");
		backend.credit(PHONE, "有米任务奖励", "youmi", coins);
		// The Mobile extra identifies the logged-in phone to the screen.
		ApplicationActivity main = open(ApplicationActivity.class, new Intent().putExtra("Mobile", PHONE));
		main.findViewById(R.id.tab_cashing).performClick();
		// The page's views exist only after the tab switch builds the page.
		waitUntil("兑换页", () -> main.findViewById(R.id.et_qq) != null);
		View page = main.findViewById(R.id.et_qq);
		// Stops at the pager's direct child, the page root, so later lookups stay within this
		// page; the home page has its own balance view.
		while (!(page.getParent() instanceof ViewPager)) {
			page = (View) page.getParent();
		}
		View root = page;
		// The balance is a double joined to text, so 250000 shows as "余额:250000.0银币".
		waitUntil("兑换页余额", () -> balance(root).equals("余额:" + coins + "银币"));
		return root;
	}

	private static String balance(View page) {
		return ((TextView) page.findViewById(R.id.balance)).getText().toString();
	}

	private static void submit(View page, int tier, int field, String account) {
		// The tier is chosen before the account is typed and submit is pressed.
		page.findViewById(tier).performClick();
		((EditText) page.findViewById(field)).setText(account);
		page.findViewById(R.id.submit).performClick();
	}

	@Test
	public void qqAndAlipayOrdersDeductTheBalance() {
		View page = exchange(250000);
		submit(page, R.id.hundred_qq, R.id.et_qq, "123456789");
		// 250000 - 100000 = 150000.
		waitUntil("余额刷新", () -> balance(page).equals("余额:150000.0银币"));
		assertEquals("兑换申请已提交，请等待审核", ShadowToast.getTextOfLatestToast());
		// A successful order empties the account field.
		assertEquals("", ((EditText) page.findViewById(R.id.et_qq)).getText().toString());

		// Switches the page to the Alipay form.
		page.findViewById(R.id.iv_alipay).performClick();
		submit(page, R.id.hundred_alipay, R.id.et_alipay, "user@example.com");
		// 150000 - 100000 = 50000.
		waitUntil("余额刷新", () -> balance(page).equals("余额:50000.0银币"));

		List<Map<String, Object>> orders = backend.orders(PHONE);
		assertEquals(2, orders.size());
		assertEquals("Q币100个", orders.get(0).get("Name"));
		assertEquals("qbi", orders.get(0).get("Type"));
		assertEquals("123456789", orders.get(0).get("QQ"));
		assertEquals("支付宝提现100元", orders.get(1).get("Name"));
		assertEquals("zhifubao", orders.get(1).get("Type"));
		assertEquals("user@example.com", orders.get(1).get("Alipay"));
		// Currency is stored as a Double, so it is compared as 100000.0.
		assertEquals(100000.0, orders.get(1).get("Currency"));
	}

	@Test
	public void badQQShortBalanceAndThe30And50TiersAreRefusedLocally() {
		// 60000 coins is below the 100 tier's price of 100000.
		View page = exchange(60000);
		submit(page, R.id.hundred_qq, R.id.et_qq, "01234");
		assertEquals("请输入正确的QQ号码", ShadowToast.getTextOfLatestToast());
		submit(page, R.id.hundred_qq, R.id.et_qq, "123456789");
		// Each refusal shows its toast at once, so the latest toast is read without waiting.
		assertEquals("您的余额不足。。。", ShadowToast.getTextOfLatestToast());
		submit(page, R.id.fifty_qq, R.id.et_qq, "123456789");
		assertEquals("因系统升级，请到100元档申请兑换", ShadowToast.getTextOfLatestToast());

		page.findViewById(R.id.iv_alipay).performClick();
		submit(page, R.id.thrity_alipay, R.id.et_alipay, "");
		assertEquals("支付宝账号不能为空", ShadowToast.getTextOfLatestToast());
		submit(page, R.id.thrity_alipay, R.id.et_alipay, "user@example.com");
		assertEquals("因系统升级，请到50元档申请兑换", ShadowToast.getTextOfLatestToast());
		assertFalse(backend.calls().contains("saveCashingOrder"));
	}
}
