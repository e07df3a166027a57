/*
 * Checks the framework's utility classes through their outputs, under the Robolectric runner. One
 * test fills a schema from a map, writes it back to JSON and reads it again. Others cover the
 * JSONResolve parsers for status forms, rule text, version lists and data rows, key folding in
 * CaseIgnoreMapx, and the VerifyRule number checks. The tests share no state.
 */
package com.evvovia.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evvovia.framework.utility.CaseIgnoreMapx;
import com.evvovia.framework.utility.JSONResolve;
import com.evvovia.framework.utility.Mapx;
import com.evvovia.framework.utility.StringUtil;
import com.evvovia.framework.utility.VerifyRule;
import com.evvovia.schema.IntegralCashingOrderSchema;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Schema与JSON互转、JSONResolve、CaseIgnoreMapx、VerifyRule
 */
@RunWith(RobolectricTestRunner.class)
public class FrameworkUtilityTest {

	@Test
	public void setValueAndToStringRoundTripWithADate() throws Exception {
		IntegralCashingOrderSchema order = new IntegralCashingOrderSchema();
		// The keys mix their casing (id, CODE) and include Other, which has no schema field. The
		// asserts below show that keys match ignoring case and that unknown keys are dropped.
		order.setValue(StringUtil.stringToMapx(
				"{\"id\":5,\"CODE\":101,\"Currency\":\"12.5\",\"StateFlag\":\"\",\"Memo\":null,\"AddTime\":\"2024-05-06 07:08:09\",\"Other\":1}"));
		assertEquals(5L, (long) order.getID());
		assertEquals("101", order.getCode());
		assertEquals(12.5, order.getCurrency(), 0);
		assertNull(order.getV(9));
		// The expected Date is parsed with this pattern in the default time zone, so AddTime must
		// be read as the same local time.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2024-05-06 07:08:09"), order.getAddTime());

		String json = order.toString();
		// Output keys take the schema's own casing and order. Code comes back as a string,
		// Currency as a number and AddTime as text again. The empty StateFlag and the null Memo
		// are left out.
		assertEquals("{\"ID\":5,\"Code\":\"101\",\"Currency\":12.5,\"AddTime\":\"2024-05-06 07:08:09\"}", json);
		IntegralCashingOrderSchema copy = new IntegralCashingOrderSchema();
		// Reading the output back through jsonToMapx and writing it again must give the same text,
		// so the JSON form round-trips exactly.
		copy.setValue(StringUtil.jsonToMapx(json));
		assertEquals(json, copy.toString());
	}

	@Test
	public void jsonResolveReadsFormRuleCodeAndDataTexts() throws Exception {
		Mapx form = JSONResolve.resolveDataForm("{\"Status\":1,\"Message\":\"成功\"}");
		assertEquals(1, form.get("Status"));
		assertEquals("成功", form.get("Message"));

		// Names ["a","b"] pair by position with values ["1"], and the text around the brackets is
		// ignored. A name with no value maps to the empty string, as b does.
		Map<String, String> rule = JSONResolve.resolveRule("x[\"a\",\"b\"],[\"1\"]y");
		assertEquals("1", rule.get("a"));
		assertEquals("", rule.get("b"));

		// Only the first element's verCode is kept (2, not 3). An empty array gives an empty map,
		// not null.
		Map<String, Object> code = JSONResolve.resolveCode("[{\"verCode\":\"2\"},{\"verCode\":\"3\"}]");
		assertEquals("2", code.get("verCode"));
		assertTrue(JSONResolve.resolveCode("[]").isEmpty());

		// A JSON null here stays as a present key with a null value, unlike the schema above,
		// which drops it.
		List<Mapx> data = JSONResolve.resolveData("[{\"ID\":1},{\"ID\":2,\"Memo\":null}]");
		assertEquals(2, data.size());
		assertEquals(2, data.get(1).get("ID"));
		assertTrue(data.get(1).containsKey("Memo"));
		assertNull(data.get(1).get("Memo"));
	}

	@Test
	public void caseIgnoreMapxBuiltFromAMapFoldsItsKeys() {
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("UserName", "u");
		m.put("MOBILE", "138");
		// Keys passed to the constructor are folded too. UserName is found as username, MOBILE as
		// Mobile, and the key set holds the lower-case mobile.
		CaseIgnoreMapx cm = new CaseIgnoreMapx(m);
		assertEquals(2, cm.size());
		assertEquals("u", cm.get("username"));
		assertEquals("138", cm.get("Mobile"));
		assertTrue(cm.keySet().contains("mobile"));
	}

	@Test
	public void verifyRuleAcceptsOnlyWellFormedNumbers() {
		// A mobile number needs 11 digits starting with 1. Ten digits or a leading 2 fail, and
		// null gives false rather than an exception.
		assertTrue(VerifyRule.isMobileValid("13800000000"));
		assertFalse(VerifyRule.isMobileValid("1380000000"));
		assertFalse(VerifyRule.isMobileValid("23800000000"));
		assertFalse(VerifyRule.isMobileValid(null));

		// A QQ number is 5 to 11 digits with no leading zero, and a letter fails.
		assertTrue(VerifyRule.isQQValid("10001"));
		assertTrue(VerifyRule.isQQValid("12345678901"));
		assertFalse(VerifyRule.isQQValid("1000"));
		assertFalse(VerifyRule.isQQValid("123456789012"));
		assertFalse(VerifyRule.isQQValid("01234567"));
		assertFalse(VerifyRule.isQQValid("1234a"));

		// A phone may be a mobile number, an area code with a dash and eight digits, or eleven
		// digits without a dash. A four-digit local part fails.
		assertTrue(VerifyRule.isPhoneValid("13800000000"));
		assertTrue(VerifyRule.isPhoneValid("010-12345678"));
		assertTrue(VerifyRule.isPhoneValid("05711234567"));
		assertFalse(VerifyRule.isPhoneValid("12345"));
		assertFalse(VerifyRule.isPhoneValid("010-1234"));
	}
}
