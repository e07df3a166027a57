/*
 * Robolectric tests that drive app classes against a local HTTP server, which records each request
 * line and always answers 404. Network tests first store the server's base URL as the HttpUrl
 * preference, so that URLs built by WSDLManager and the adapters point at this server. They then
 * wait on the request queue for the expected hits. JUnit creates a new instance per test and the
 * server is started before and stopped after each one, so every test sees an empty queue and a
 * fresh port.
 */
package com.drametix.zhuanqian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.briviza.adsmar.utils.MonitorUtil;
import com.drametix.zhuanqian.activity.EssentialDetailActivity;
import com.drametix.zhuanqian.activity.NoviceTaskDetailActivity;
import com.drametix.zhuanqian.adapter.EssentialListAdapter;
import com.drametix.zhuanqian.adapter.NoviceTaskListAdapter;
import com.drametix.zhuanqian.bean.NoviceTask;
import com.drametix.zhuanqian.util.MobileUtil;
import com.drametix.zhuanqian.util.PollingUtil;
import com.drametix.zhuanqian.util.PreferenceUtil;
import com.evvovia.webservice.WSDLManager;
import com.evvovia.webservice.receivers.NetWorkStateService;
import com.sun.net.httpserver.HttpServer;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The app classes: operator by prefix, polling alarm, the HttpUrl setting, the ad
 * monitor GETs and the task list rows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppClassesTest {

	private HttpServer server;
	/**
	 * The server's handler thread fills this queue and the test thread drains it, hence a
	 * thread-safe blocking queue.
	 */
	private final BlockingQueue<String> requests = new LinkedBlockingQueue<String>();
	private String base;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, read back below; backlog 0 uses the system
		// default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
			// Length -1 sends no body; a 404 is enough because only the requests themselves are
			// checked.
			exchange.sendResponseHeaders(HttpURLConnection.HTTP_NOT_FOUND, -1);
			exchange.close();
		});
		server.start();
		// base ends in /wall, which is why the expected image path below starts with /wall.
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/wall";
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void mobileOperatorByPrefix() {
		// 198, 166 and 173 sit late in their lists, so these cases check that every list is
		// searched in full.
		assertEquals("移动", MobileUtil.validateMobile("13812345678"));
		assertEquals("移动", MobileUtil.validateMobile("19812345678"));
		assertEquals("联通", MobileUtil.validateMobile("13012345678"));
		assertEquals("联通", MobileUtil.validateMobile("16612345678"));
		assertEquals("电信", MobileUtil.validateMobile("18912345678"));
		assertEquals("电信", MobileUtil.validateMobile("17312345678"));
		assertEquals("", MobileUtil.validateMobile("12012345678")); // unknown prefix
		assertEquals("", MobileUtil.validateMobile("1381234567")); // not 11 digits
	}

	@Test
	public void pollingSchedulesAndCancelsTheServiceAlarm() {
		Application app = RuntimeEnvironment.getApplication();
		// The shadow lets the test inspect scheduled alarms without any of them firing.
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

		PollingUtil.startPollingService(app, 5, NetWorkStateService.class, NetWorkStateService.ACTION_Service);
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertNotNull(alarm);
		// The 5-second argument must come out as a 5000 ms repeat interval.
		assertEquals(5000, alarm.getIntervalMs());
		Intent intent = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(NetWorkStateService.class.getName(), intent.getComponent().getClassName());
		assertEquals(NetWorkStateService.ACTION_Service, intent.getAction());
		// The PendingIntent must target a service, matching the getService call in PollingUtil.
		assertTrue(shadowOf(alarm.operation).isServiceIntent());

		PollingUtil.stopPollingService(app, NetWorkStateService.class, NetWorkStateService.ACTION_Service);
		// Cancelling with the same class and action must remove the alarm, which holds only if
		// both calls build matching PendingIntents.
		assertNull(alarms.peekNextScheduledAlarm());
	}

	@Test
	public void httpUrlSettingReachesServiceUrls() {
		// Writing the preference first is what makes the WSDLManager getters below build their
		// URLs from base.
		PreferenceUtil.putParam("HttpUrl", base);
		WSDLManager manager = WSDLManager.shareManager();
		assertEquals(base + "/Services/wsdl/WSDLOperator", manager.getWSDLOperator());
		assertEquals(base + "/Services/wsdl/WSDLIntegral", manager.getIntegralWsdlURL());

		WSDLManager.shareManager().setWsdlURL("http://127.0.0.1:1/other");
		// setWsdlURL is expected to write the same preference; WSDL_URL only serves as the default
		// if the key is missing.
		assertEquals("http://127.0.0.1:1/other", PreferenceUtil.getParam("HttpUrl", WSDLManager.WSDL_URL));
	}

	@Test
	public void monitorSendsOneGetPerUrlAndStopsAtABadEntry() throws Exception {
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/monitor?n=";
		JSONArray urls = new JSONArray();
		urls.put(url + 1);
		urls.put(url + 2);
		urls.put((Object) null); // getString throws here
		urls.put(url + 3);

		// Sending is expected to stop at the null entry, so n=1 and n=2 must arrive and n=3 never.
		MonitorUtil.sendMonitorUrls(RuntimeEnvironment.getApplication(), urls);

		List<String> got = new ArrayList<String>();
		for (int i = 0; i < 2; i++) {
			String request = requests.poll(10, TimeUnit.SECONDS);
			assertNotNull("monitor request " + i, request);
			got.add(request);
		}
		// Sorted because the two requests may arrive in either order.
		Collections.sort(got);
		assertEquals(Arrays.asList("GET /monitor?n=1", "GET /monitor?n=2"), got);
		// Waiting one more second with nothing received confirms the entry after the null was not
		// requested.
		assertNull(requests.poll(1, TimeUnit.SECONDS));
	}

	@Test
	public void taskRowsShowTheTaskAndOpenItsDetailScreen() throws Exception {
		PreferenceUtil.putParam("HttpUrl", base);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Image paths are URL-encoded here, and the final assertion expects the server to receive
		// them decoded.
		List<NoviceTask> tasks = Arrays.asList(task("41", "img%2Fa.png"), task("42", "img%2Fb.png"));
		BaseAdapter[] adapters = { new NoviceTaskListAdapter(activity, tasks), new EssentialListAdapter(activity, tasks) };
		Class<?>[] screens = { NoviceTaskDetailActivity.class, EssentialDetailActivity.class };

		for (int i = 0; i < adapters.length; i++) {
			// The first getView creates a row, which the next call passes back as convertView.
			View row = adapters[i].getView(0, null, new FrameLayout(activity));
			// The reused row must show and open the second task.
			row = adapters[i].getView(1, row, new FrameLayout(activity));
			assertEquals("标题42", ((TextView) row.findViewById(R.id.title1)).getText().toString());
			assertEquals("42", ((TextView) row.findViewById(R.id.currency)).getText().toString());

			row.performClick();
			// The click should start the detail screen matching the adapter, with the clicked task
			// in the noviceTask extra.
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			assertEquals("42", ((NoviceTask) started.getSerializableExtra("noviceTask")).getId());
		}
		// The row images are fetched from the server's down.jsp with the decoded path.
		List<String> got = new ArrayList<String>();
		long end = System.currentTimeMillis() + 10000;
		// Idling the main looper lets posted work run, and the loop keeps polling until the image
		// request arrives or 10 seconds pass.
		while (!got.contains("GET /wall/Integral/down.jsp?path=img/b.png") && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			String request = requests.poll(100, TimeUnit.MILLISECONDS);
			if (request != null) {
				got.add(request);
			}
		}
		assertTrue(got.toString(), got.contains("GET /wall/Integral/down.jsp?path=img/b.png"));
	}

	private static NoviceTask task(String id, String img) {
		NoviceTask task = new NoviceTask();
		task.setId(id);
		task.setTitle1("标题" + id);
		task.setTitle2("说明" + id);
		task.setTitleImgUrl(img);
		// Currency is the parsed id, which is why the currency view is expected to show "42".
		task.setCurrency(Integer.parseInt(id));
		return task;
	}
}
