// Stand-in for the app's SOAP backend (stubs/backend), for tests and the start only: the server's state
// (users, invite codes, coin streams, cashing orders, saved mobiles, completed tasks, lottery draws) and
// the rules of every SOAP operation the app calls. Task lists, wall ids, prizes, the seeded users and
// the current version come from backend/backend-data.json beside it.
package com.drametix.zhuanqian.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

class BackendState {

	static final String IN = "收入";
	static final String OUT = "支出";

	/** Thrown for an operation the backend does not know: the server answers a SOAP Fault. */
	static class UnknownOperation extends Exception {
		UnknownOperation(String op) {
			super("未知操作: " + op);
		}
	}

	static class Account {
		String userName, password, realName, mobile, inviteCode, beInviteCode, sex, birthday, question, answer;
		String userType, generalize, clientIP;
		Date addTime = new Date();
		final Set<String> completedTasks = new HashSet<String>();
	}

	static class Stream {
		long seq;
		String userName, description, sdkType, direction;
		double coins;
		long time;
	}

	private final int pageSize;
	private final int inviteReward;
	private final int freeLotteryPerDay;
	private final List<Integer> prizes = new ArrayList<Integer>();
	private final Map<String, String> wallIds = new LinkedHashMap<String, String>(); // wall name -> id
	private final Map<String, String> wallSdkTypes = new HashMap<String, String>(); // id -> SDKType
	private final Map<String, JSONArray> tasks = new LinkedHashMap<String, JSONArray>(); // type -> tasks
	private String verCode, verName;

	private final Map<String, Account> users = new LinkedHashMap<String, Account>();
	private final List<Stream> streams = new ArrayList<Stream>();
	private final List<Map<String, Object>> orders = new ArrayList<Map<String, Object>>();
	private final Map<String, Map<String, Object>> mobiles = new LinkedHashMap<String, Map<String, Object>>();
	private final Map<String, List<Long>> draws = new HashMap<String, List<Long>>(); // user -> draw times
	private final List<String> calls = new ArrayList<String>();
	private final Map<String, Map<String, String>> lastParams = new HashMap<String, Map<String, String>>();
	private long seq;
	private Random random = new Random();

	BackendState() {
		try {
			JSONObject data = new JSONObject(new String(resource("backend/backend-data.json"), StandardCharsets.UTF_8));
			pageSize = data.getInt("pageSize");
			inviteReward = data.getInt("inviteReward");
			freeLotteryPerDay = data.getInt("freeLotteryPerDay");
			verCode = data.getJSONObject("version").getString("verCode");
			verName = data.getJSONObject("version").getString("verName");
			JSONArray p = data.getJSONArray("prizes");
			for (int i = 0; i < p.length(); i++) {
				prizes.add(p.getInt(i));
			}
			JSONArray w = data.getJSONArray("walls");
			for (int i = 0; i < w.length(); i++) {
				JSONObject wall = w.getJSONObject(i);
				wallIds.put(wall.getString("name"), wall.getString("id"));
				wallSdkTypes.put(wall.getString("id"), wall.getString("sdkType"));
			}
			JSONObject t = data.getJSONObject("tasks");
			for (java.util.Iterator<String> it = t.keys(); it.hasNext();) {
				String type = it.next();
				tasks.put(type, t.getJSONArray(type));
			}
			JSONArray u = data.getJSONArray("users");
			for (int i = 0; i < u.length(); i++) {
				JSONObject o = u.getJSONObject(i);
				Account a = addUser(o.getString("UserName"), o.getString("Password"), o.optString("psQuas"), o.optString("psAnsw"));
				a.realName = o.optString("RealName", null);
				a.inviteCode = o.optString("InviteCode", null);
			}
		} catch (JSONException e) {
			throw new IllegalStateException("backend-data.json: " + e.getMessage(), e);
		}
	}

	/** Bytes of a class path resource, null when absent. */
	static byte[] resource(String path) {
		try (InputStream in = BackendState.class.getClassLoader().getResourceAsStream(path)) {
			if (in == null) {
				return null;
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	// ---------------------------------------------------------------- Java API (tests and the start)

	synchronized Account addUser(String mobile, String password, String question, String answer) {
		if (users.containsKey(mobile)) {
			throw new IllegalArgumentException("user exists: " + mobile);
		}
		Account a = new Account();
		a.userName = mobile;
		a.mobile = mobile;
		a.password = password;
		a.question = question;
		a.answer = answer;
		users.put(mobile, a);
		return a;
	}

	synchronized void credit(String userName, String description, String sdkType, double coins, long time) {
		if (!users.containsKey(userName)) {
			throw new IllegalArgumentException("no such user: " + userName);
		}
		addStream(userName, description, sdkType, coins, IN, time);
	}

	/** An offer wall's server-to-server payment for the wall user id "<UserName>-<contract>-<type id>". */
	synchronized void creditWall(String wallUserId, String description, double coins) {
		String[] parts = wallUserId.split("-");
		if (parts.length != 3 || !wallSdkTypes.containsKey(parts[2])) {
			throw new IllegalArgumentException("not a wall user id: " + wallUserId);
		}
		credit(parts[0], description, wallSdkTypes.get(parts[2]), coins, System.currentTimeMillis());
	}

	synchronized double balance(String userName) {
		return sum(userName, IN, false) - sum(userName, OUT, false);
	}

	synchronized Map<String, String> user(String userName) {
		Account a = users.get(userName);
		if (a == null) {
			return null;
		}
		Map<String, String> m = new LinkedHashMap<String, String>();
		m.put("UserName", a.userName);
		m.put("Password", a.password);
		m.put("RealName", a.realName);
		m.put("Mobile", a.mobile);
		m.put("InviteCode", a.inviteCode);
		m.put("BeInviteCode", a.beInviteCode);
		m.put("Sex", a.sex);
		m.put("Birthday", a.birthday);
		m.put("psQuas", a.question);
		m.put("psAnsw", a.answer);
		m.put("ClientIP", a.clientIP);
		return m;
	}

	synchronized List<Map<String, Object>> orders(String userName) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> o : orders) {
			if (userName.equals(o.get("UserName"))) {
				list.add(new LinkedHashMap<String, Object>(o));
			}
		}
		return list;
	}

	synchronized Map<String, Object> mobile(String mobile) {
		Map<String, Object> m = mobiles.get(mobile.trim());
		return m == null ? null : new LinkedHashMap<String, Object>(m);
	}

	synchronized Set<String> completedTasks(String userName) {
		Account a = users.get(userName);
		return a == null ? new HashSet<String>() : new HashSet<String>(a.completedTasks);
	}

	synchronized List<String> calls() {
		return new ArrayList<String>(calls);
	}

	synchronized Map<String, String> lastParams(String operation) {
		Map<String, String> p = lastParams.get(operation);
		return p == null ? null : new LinkedHashMap<String, String>(p);
	}

	synchronized void setVersion(String verCode, String verName) {
		this.verCode = verCode;
		this.verName = verName;
	}

	synchronized void setLotterySeed(long seed) {
		random = new Random(seed);
	}

	synchronized String versionJson() {
		return new JSONArray().put(json("verCode", verCode, "verName", verName)).toString();
	}

	// ---------------------------------------------------------------- SOAP operations

	/** Answers one SOAP operation from the state and the request's parameters (null = a nil parameter). */
	synchronized String call(String op, Map<String, String> p) throws UnknownOperation {
		calls.add(op);
		lastParams.put(op, new LinkedHashMap<String, String>(p));
		switch (op) {
		// WSDLOperator
		case "loginByPhone":
			return loginByPhone(p);
		case "getUserByUserName":
			return userJson(users.get(noNull(p.get("UserName"))));
		case "register":
			return register(p);
		case "getUserByinviteCode": {
			Account owner = inviteOwner(noNull(p.get("InviteCode")).trim());
			return owner == null ? statusMessage(0, "邀请码不存在") : statusMessage(1, "邀请人:" + mask(owner.mobile));
		}
		case "genInviteCode":
			return genInviteCode(noNull(p.get("UserName")));
		case "getInviteUserCount": {
			String code = noNull(p.get("inviteCode")).trim();
			int n = 0;
			for (Account a : users.values()) {
				if (!code.isEmpty() && code.equals(a.beInviteCode)) {
					n++;
				}
			}
			return String.valueOf(n);
		}
		case "getInviteCurrency": {
			double sum = 0;
			for (Stream s : streams) {
				if (s.userName.equals(p.get("userName")) && "invite".equals(s.sdkType) && IN.equals(s.direction)) {
					sum += s.coins;
				}
			}
			return num(sum);
		}
		case "changePassword":
			return changePassword(p);
		case "changePassProt":
			return changePassProt(p);
		case "validateAnsw": {
			Account a = users.get(noNull(p.get("userName")));
			if (a == null) {
				return statusMessage(0, "用户不存在");
			}
			return answerMatches(a, p.get("psAnsw")) ? statusMessage(1, "验证成功") : statusMessage(0, "密保答案错误");
		}
		case "changePasswordByAnsw":
			return changePasswordByAnsw(p);
		case "changeUserInfo":
			return changeUserInfo(p);
		case "logout":
			return statusMessage(1, "注销成功");
		// WSDLIntegral
		case "getTaskCurrency":
			return num(balance(noNull(p.get("UserName"))));
		case "getTodayStreamCurrency":
			return num(sum(noNull(p.get("userName")), noNull(p.get("direction")), true));
		case "getStreamCurrency":
			return num(sum(noNull(p.get("userName")), noNull(p.get("direction")), false));
		case "getStreams":
			return streams(p, false);
		case "getTodayStreams":
			return streams(p, true);
		case "getIntegralTasks":
			return integralTasks(p);
		case "hasCompleteTask": {
			Account a = users.get(noNull(p.get("userName")));
			return String.valueOf(a != null && a.completedTasks.contains(noNull(p.get("taskId")).trim()));
		}
		case "completeTask":
			return completeTask(p);
		case "getTaskTypeID":
			return noNull(wallIds.get(noNull(p.get("TaskType")).trim()));
		case "getMobile": {
			Map<String, Object> m = mobiles.get(noNull(p.get("Mobile")).trim());
			return m == null ? json("Mobile", "").toString() : new JSONObject(m).toString();
		}
		case "saveMobile":
			return saveMobile(p);
		case "saveCashingOrder":
			return saveCashingOrder(p);
		// lottery
		case "todayFreeLottery":
			return String.valueOf(freeDrawsLeft(noNull(p.get("userName"))));
		case "saveLottery":
			return saveLottery(p);
		default:
			throw new UnknownOperation(op);
		}
	}

	private String loginByPhone(Map<String, String> p) {
		Account a = users.get(noNull(p.get("phone")));
		if (a == null || !a.password.equals(p.get("Password"))) {
			return statusMessage(0, "用户名或密码错误");
		}
		a.clientIP = p.get("ClientIP");
		return statusMessage(1, "登录成功");
	}

	private String register(Map<String, String> p) {
		String mobile = noNull(p.get("mobile")).trim();
		String password = noNull(p.get("password"));
		if (mobile.isEmpty() || password.isEmpty()) {
			return statusMessage(0, "手机号和密码不能为空");
		}
		if (users.containsKey(mobile)) {
			return statusMessage(0, "该手机号已注册");
		}
		String code = noNull(p.get("beInviteCode")).trim();
		Account owner = inviteOwner(code);
		if (owner == null) {
			return statusMessage(0, "邀请码不存在");
		}
		Account a = addUser(mobile, password, p.get("psQuas"), p.get("psAnsw"));
		a.beInviteCode = code;
		a.userType = p.get("userType");
		a.generalize = p.get("generalize");
		addStream(owner.userName, "邀请好友" + mask(mobile) + "注册奖励", "invite", inviteReward, IN, System.currentTimeMillis());
		return statusMessage(1, "注册成功");
	}

	private String genInviteCode(String userName) {
		Account a = users.get(userName);
		if (a == null) {
			return "";
		}
		if (a.inviteCode == null || a.inviteCode.isEmpty()) {
			String chars = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
			String code;
			do {
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < 8; i++) {
					sb.append(chars.charAt(random.nextInt(chars.length())));
				}
				code = sb.toString();
			} while (inviteOwner(code) != null);
			a.inviteCode = code;
		}
		return a.inviteCode;
	}

	private String changePassword(Map<String, String> p) {
		Account a = users.get(noNull(p.get("UserName")));
		if (a == null) {
			return statusMessage(0, "用户不存在");
		}
		if (!a.password.equals(p.get("OldPassword"))) {
			return statusMessage(0, "原密码错误");
		}
		if (noNull(p.get("NewPassword")).isEmpty()) {
			return statusMessage(0, "新密码不能为空");
		}
		a.password = p.get("NewPassword");
		return statusMessage(1, "密码修改成功");
	}

	private String changePassProt(Map<String, String> p) {
		Account a = users.get(noNull(p.get("UserName")));
		if (a == null) {
			return statusMessage(0, "用户不存在");
		}
		if (noNull(p.get("psQuas")).isEmpty() || noNull(p.get("psAnsw")).isEmpty()) {
			return statusMessage(0, "密保问题和答案不能为空");
		}
		a.question = p.get("psQuas");
		a.answer = p.get("psAnsw");
		return statusMessage(1, "密保修改成功");
	}

	private String changePasswordByAnsw(Map<String, String> p) {
		Account a = users.get(noNull(p.get("userName")));
		if (a == null) {
			return statusMessage(0, "用户不存在");
		}
		if (!answerMatches(a, p.get("psAnsw"))) {
			return statusMessage(0, "密保答案错误");
		}
		if (noNull(p.get("newPassword")).isEmpty()) {
			return statusMessage(0, "新密码不能为空");
		}
		a.password = p.get("newPassword");
		return statusMessage(1, "密码修改成功");
	}

	private String changeUserInfo(Map<String, String> p) {
		Account a = users.get(noNull(p.get("userName")));
		if (a == null) {
			return statusMessage(0, "用户不存在");
		}
		a.sex = p.get("sex");
		a.realName = p.get("nickName");
		a.birthday = p.get("birthDay");
		return statusMessage(1, "资料保存成功");
	}

	private String streams(Map<String, String> p, boolean today) {
		String userName = noNull(p.get("userName"));
		String direction = noNull(p.get("direction"));
		List<Stream> list = new ArrayList<Stream>();
		for (Stream s : streams) {
			if (s.userName.equals(userName) && (direction.isEmpty() || direction.equals(s.direction))
					&& (!today || isToday(s.time))) {
				list.add(s);
			}
		}
		list.sort((x, y) -> x.time != y.time ? Long.compare(y.time, x.time) : Long.compare(y.seq, x.seq));
		JSONArray page = new JSONArray();
		for (Stream s : page(list, p.get("pageIndex"))) {
			page.put(json("description", s.description, "SDKType", s.sdkType, "currency", (int) s.coins,
					"direction", s.direction, "addTime", json("time", s.time)));
		}
		return mainSet(page);
	}

	private String integralTasks(Map<String, String> p) {
		JSONArray all = tasks.get(noNull(p.get("type")).trim());
		List<Object> list = new ArrayList<Object>();
		for (int i = 0; all != null && i < all.length(); i++) {
			list.add(all.opt(i));
		}
		JSONArray page = new JSONArray();
		for (Object o : page(list, p.get("pageIndex"))) {
			page.put(o);
		}
		return mainSet(page);
	}

	private String completeTask(Map<String, String> p) {
		Account a = users.get(noNull(p.get("userName")));
		String taskId = noNull(p.get("taskId")).trim();
		if (a == null || taskId.isEmpty()) {
			return statusMessage(0, "用户或任务不存在");
		}
		if (!a.completedTasks.add(taskId)) {
			return statusMessage(0, "该任务已完成");
		}
		return statusMessage(1, "任务完成");
	}

	private String saveMobile(Map<String, String> p) {
		JSONObject set = mainSetOf(p.get("Request"));
		String mobile = set == null ? "" : set.optString("Mobile").trim();
		if (mobile.isEmpty()) {
			return statusMessage(0, "手机号码不能为空");
		}
		Map<String, Object> m = mobiles.get(mobile);
		if (m == null) {
			m = new LinkedHashMap<String, Object>();
			m.put("ID", (long) mobiles.size() + 1);
			mobiles.put(mobile, m);
		}
		m.put("UserName", set.optString("UserName", ""));
		m.put("Mobile", mobile);
		m.put("Operator", set.optString("Operator", ""));
		m.put("ContractPack", set.optString("ContractPack", ""));
		return statusMessage(1, "套餐保存成功");
	}

	private String saveCashingOrder(Map<String, String> p) {
		JSONObject set = mainSetOf(p.get("Request"));
		if (set == null) {
			return statusMessage(0, "订单数据有误");
		}
		String userName = set.optString("UserName");
		if (!users.containsKey(userName)) {
			return statusMessage(0, "用户不存在");
		}
		double currency;
		try {
			currency = Double.parseDouble(set.optString("Currency"));
		} catch (NumberFormatException e) {
			return statusMessage(0, "兑换数量有误");
		}
		if (currency <= 0) {
			return statusMessage(0, "兑换数量有误");
		}
		if (currency > balance(userName)) {
			return statusMessage(0, "余额不足");
		}
		long now = System.currentTimeMillis();
		Map<String, Object> order = new LinkedHashMap<String, Object>();
		long id = orders.size() + 1;
		order.put("ID", id);
		order.put("Code", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now)) + id);
		for (String key : new String[] { "Name", "UserName", "Type", "Alipay", "Mobile", "QQ" }) {
			if (!set.isNull(key)) {
				order.put(key, set.optString(key));
			}
		}
		order.put("Currency", currency);
		order.put("StateFlag", 0);
		order.put("AddTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now)));
		order.put("AddUser", userName);
		orders.add(order);
		addStream(userName, set.optString("Name"), set.optString("Type"), currency, OUT, now);
		return statusMessage(1, "兑换申请已提交，请等待审核");
	}

	private int freeDrawsLeft(String userName) {
		int today = 0;
		List<Long> list = draws.get(userName);
		for (int i = 0; list != null && i < list.size(); i++) {
			if (isToday(list.get(i))) {
				today++;
			}
		}
		return Math.max(0, freeLotteryPerDay - today);
	}

	private String saveLottery(Map<String, String> p) {
		String userName = noNull(p.get("userName"));
		if (!users.containsKey(userName)) {
			return statusMessage(0, "用户不存在");
		}
		if (freeDrawsLeft(userName) == 0) {
			return statusMessage(0, "今日抽奖次数已用完");
		}
		long now = System.currentTimeMillis();
		draws.computeIfAbsent(userName, k -> new ArrayList<Long>()).add(now);
		int coins = prizes.get(random.nextInt(prizes.size()));
		addStream(userName, "幸运转盘抽奖", "lottery", coins, IN, now);
		return statusMessage(1, "恭喜获得" + coins + "银币");
	}

	// ---------------------------------------------------------------- helpers

	private void addStream(String userName, String description, String sdkType, double coins, String direction, long time) {
		Stream s = new Stream();
		s.seq = ++seq;
		s.userName = userName;
		s.description = description;
		s.sdkType = sdkType;
		s.coins = coins;
		s.direction = direction;
		s.time = time;
		streams.add(s);
	}

	private double sum(String userName, String direction, boolean today) {
		double sum = 0;
		for (Stream s : streams) {
			if (s.userName.equals(userName) && (direction.isEmpty() || direction.equals(s.direction))
					&& (!today || isToday(s.time))) {
				sum += s.coins;
			}
		}
		return sum;
	}

	private <T> List<T> page(List<T> list, String pageIndex) {
		int index;
		try {
			index = Integer.parseInt(noNull(pageIndex).trim());
		} catch (NumberFormatException e) {
			index = 0;
		}
		int from = Math.max(0, index) * pageSize;
		return from >= list.size() ? new ArrayList<T>() : list.subList(from, Math.min(list.size(), from + pageSize));
	}

	private Account inviteOwner(String code) {
		for (Account a : users.values()) {
			if (!code.isEmpty() && code.equals(a.inviteCode)) {
				return a;
			}
		}
		return null;
	}

	private static boolean answerMatches(Account a, String answer) {
		return a.answer != null && !a.answer.isEmpty() && a.answer.equals(noNull(answer).trim());
	}

	private static String userJson(Account a) {
		JSONObject o = new JSONObject();
		if (a != null) {
			try {
				o.put("UserName", a.userName);
				o.putOpt("RealName", a.realName);
				o.put("Mobile", a.mobile);
				o.put("BranchInnerCode", "0001");
				o.putOpt("InviteCode", a.inviteCode);
				o.putOpt("BeInviteCode", a.beInviteCode);
				o.putOpt("Sex", a.sex);
				o.putOpt("FreeStr1", a.question);
				o.putOpt("FreeStr2", a.birthday);
				o.put("AddTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(a.addTime));
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}
		return o.toString();
	}

	/** The schema object inside a Request parameter {"MainSet":"<schema JSON text>"}; null when unreadable. */
	private static JSONObject mainSetOf(String request) {
		try {
			Object set = new JSONObject(noNull(request)).get("MainSet");
			return set instanceof JSONObject ? (JSONObject) set : new JSONObject(set.toString());
		} catch (JSONException e) {
			return null;
		}
	}

	private static boolean isToday(long time) {
		Calendar a = Calendar.getInstance();
		Calendar b = Calendar.getInstance();
		b.setTimeInMillis(time);
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}

	private static String mask(String mobile) {
		return mobile != null && mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : noNull(mobile);
	}

	private static String statusMessage(int status, String message) {
		return "{\"Status\":" + status + ",\"Message\":" + JSONObject.quote(message) + "}";
	}

	private static String mainSet(JSONArray list) {
		return json("MainSet", list).toString();
	}

	/** A number answer: plain number text, "1234" for whole numbers. */
	static String num(double d) {
		return d == Math.rint(d) && Math.abs(d) < 1e15 ? String.valueOf((long) d)
				: BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
	}

	/** A JSON object of key/value pairs, in that order. */
	private static JSONObject json(Object... keysAndValues) {
		JSONObject o = new JSONObject();
		try {
			for (int i = 0; i < keysAndValues.length; i += 2) {
				o.put((String) keysAndValues[i], keysAndValues[i + 1]);
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return o;
	}

	private static String noNull(String s) {
		return s == null ? "" : s;
	}
}
