package com.drametix.zhuanqian.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evvovia.framework.utility.Mapx;
import com.evvovia.webservice.WSDLManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * What the backend stand-in answers where no screen test reaches, through the app's own SOAP call
 * (WSDLManager.getDataXML): faults, the end of a paged list and a refused order.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendContractTest {

	private BackendStub backend;
	private WSDLManager wsdl;

	@Before
	public void setUp() {
		backend = BackendStub.start();
		wsdl = WSDLManager.shareManager();
		wsdl.setWsdlURL(backend.baseUrl());
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/**
	 * Arguments must alternate key and value; an odd count throws ArrayIndexOutOfBoundsException
	 * on the last key.
	 */
	private String call(String url, String method, Object... keysAndValues) {
		Mapx params = new Mapx();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			params.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return wsdl.getDataXML(url, method, params);
	}

	@Test
	public void unknownOperationOrWrongServiceAnswersAFault() throws Exception {
		// getDataXML returns null for a fault, whether the operation is unknown or sent to the
		// wrong service.
		assertNull(call(wsdl.getWSDLOperator(), "getUserCurrency", "userName", "13800000000"));
		assertNull(call(wsdl.getIntegralWsdlURL(), "loginByPhone", "phone", "13800000000", "Password", "888888"));
		// The same loginByPhone call succeeds on the operator service, which shows the null above
		// came from the service choice and not from the credentials.
		assertEquals("1", new JSONObject(call(wsdl.getWSDLOperator(), "loginByPhone", "phone", "13800000000",
				"Password", "888888")).optString("Status"));
	}

	@Test
	public void pagedListsEndWithAnEmptyMainSet() throws Exception {
		int[] sizes = new int[3];
		for (int page = 0; page < 3; page++) {
			// pageIndex is zero-based.
			sizes[page] = new JSONObject(call(wsdl.getIntegralWsdlURL(), "getIntegralTasks", "type", "下载试用",
					"pageIndex", page)).getJSONArray("MainSet").length();
		}
		// Twelve tasks of this type at ten per page give 10, then 2, then an empty MainSet, which
		// marks the end.
		assertEquals("[10, 2, 0]", java.util.Arrays.toString(sizes));
	}

	@Test
	public void refusedOrderLeavesTheBalance() throws Exception {
		backend.addUser("13900000009", "123456", "问题", "答案");
		backend.credit("13900000009", "有米任务奖励", "youmi", 50000);
		// The Request value is a JSON string whose MainSet is itself a JSON string, not a nested
		// object.
		String order = new JSONObject().put("MainSet", new JSONObject().put("Name", "Q币100个")
				.put("UserName", "13900000009").put("Type", "qbi").put("QQ", "10001").put("Currency", 100000.0)
				.toString()).toString();
		// An order of 100000 against a balance of 50000 is refused with Status 0.
		JSONObject answer = new JSONObject(call(wsdl.getIntegralWsdlURL(), "saveCashingOrder", "Request", order));
		assertEquals(0, answer.getInt("Status"));
		assertEquals("余额不足", answer.getString("Message"));
		// The balance is still 50000 and no 支出 stream was recorded, so the refused order neither
		// deducted coins nor logged an outgoing entry.
		assertEquals("50000", call(wsdl.getIntegralWsdlURL(), "getTaskCurrency", "UserName", "13900000009", "Mobile", ""));
		assertEquals(0, new JSONObject(call(wsdl.getIntegralWsdlURL(), "getStreams", "userName", "13900000009",
				"direction", "支出", "pageIndex", 0)).getJSONArray("MainSet").length());
	}
}
