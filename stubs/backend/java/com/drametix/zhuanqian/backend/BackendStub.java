// Stand-in for the app's SOAP backend (stubs/backend), for tests and the start only: a small
// com.sun.net.httpserver server on 127.0.0.1 serving <base>/Services/wsdl/WSDLOperator and
// <base>/Services/wsdl/WSDLIntegral (SOAP 1.1) and the plain GETs (version JSON, apk,
// /Integral/down.jsp?path=). Its answers are computed by BackendState;
// the Java methods below seed users, credit coins (offer walls pay server-to-server) and show the state.
package com.drametix.zhuanqian.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

public class BackendStub {

	public static final String OPERATOR = "/Services/wsdl/WSDLOperator";
	public static final String INTEGRAL = "/Services/wsdl/WSDLIntegral";

	private static final Set<String> OPERATOR_OPS = new HashSet<String>(Arrays.asList("loginByPhone",
			"getUserByUserName", "register", "getUserByinviteCode", "genInviteCode", "getInviteUserCount",
			"getInviteCurrency", "changePassword", "changePassProt", "validateAnsw", "changePasswordByAnsw",
			"changeUserInfo", "logout"));
	private static final Set<String> INTEGRAL_OPS = new HashSet<String>(Arrays.asList("getTaskCurrency",
			"getTodayStreamCurrency", "getStreamCurrency", "getStreams", "getTodayStreams", "getIntegralTasks",
			"hasCompleteTask", "completeTask", "getTaskTypeID", "getMobile", "saveMobile", "saveCashingOrder",
			"todayFreeLottery", "saveLottery"));

	private final BackendState state = new BackendState();
	private final Set<String> failing = ConcurrentHashMap.newKeySet();
	private HttpServer server;
	private ExecutorService executor;

	/** Starts a stand-in with the data file's state on 127.0.0.1 at a free port. */
	public static BackendStub start() {
		BackendStub stub = new BackendStub();
		try {
			stub.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		} catch (IOException e) {
			throw new IllegalStateException("backend stand-in: " + e, e);
		}
		stub.executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend-stub");
			t.setDaemon(true);
			return t;
		});
		stub.server.setExecutor(stub.executor);
		stub.server.createContext("/", stub::handle);
		stub.server.start();
		return stub;
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** The app's HttpUrl value for this server: http://127.0.0.1:<port>/wall. */
	public String baseUrl() {
		return "http://127.0.0.1:" + port() + "/wall";
	}

	/** A registered user (UserName = mobile) with password and security question/answer, no invite code. */
	public void addUser(String mobile, String password, String question, String answer) {
		state.addUser(mobile, password, question, answer);
	}

	/** Credits coins to a user now: a 收入 stream. */
	public void credit(String userName, String description, String sdkType, double coins) {
		state.credit(userName, description, sdkType, coins, System.currentTimeMillis());
	}

	/** Credits coins to a user at the given time (epoch ms), e.g. yesterday. */
	public void credit(String userName, String description, String sdkType, double coins, long time) {
		state.credit(userName, description, sdkType, coins, time);
	}

	/** An offer wall's payment for the wall user id "<UserName>-<contract>-<type id>" (SDKType from the wall id). */
	public void creditWall(String wallUserId, String description, double coins) {
		state.creditWall(wallUserId, description, coins);
	}

	/** Σ收入 − Σ支出 of the user. */
	public double balance(String userName) {
		return state.balance(userName);
	}

	/** The user's stored fields (UserName, Password, RealName, Mobile, InviteCode, BeInviteCode, Sex, Birthday,
	 *  psQuas, psAnsw, ClientIP), null for an unknown user. */
	public Map<String, String> user(String userName) {
		return state.user(userName);
	}

	/** The user's cashing orders, oldest first (ID, Code, Name, UserName, Type, Alipay/Mobile/QQ, Currency,
	 *  StateFlag, AddTime, AddUser). */
	public List<Map<String, Object>> orders(String userName) {
		return state.orders(userName);
	}

	/** The saved package record of a mobile (ID, UserName, Mobile, Operator, ContractPack), null when none. */
	public Map<String, Object> mobile(String mobile) {
		return state.mobile(mobile);
	}

	public Set<String> completedTasks(String userName) {
		return state.completedTasks(userName);
	}

	/** Names of the SOAP operations received, in order. */
	public List<String> calls() {
		return state.calls();
	}

	/** Parameters of the last request of an operation (names trimmed, nil = null), null when never called. */
	public Map<String, String> lastParams(String operation) {
		return state.lastParams(operation);
	}

	/** The version the version JSON announces (the data file's is verCode "1", the app's own). */
	public void setVersion(String verCode, String verName) {
		state.setVersion(verCode, verName);
	}

	public void setLotterySeed(long seed) {
		state.setLotterySeed(seed);
	}

	/** While on, calls of the operation get a SOAP Fault, as from a failing server (the app's error paths). */
	public void failing(String operation, boolean on) {
		if (on) {
			failing.add(operation);
		} else {
			failing.remove(operation);
		}
	}

	// ---------------------------------------------------------------- HTTP

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.endsWith(OPERATOR) || path.endsWith(INTEGRAL)) {
				if (!"POST".equals(ex.getRequestMethod())) {
					send(ex, HttpURLConnection.HTTP_BAD_METHOD, "text/plain; charset=utf-8", "POST only".getBytes(StandardCharsets.UTF_8));
				} else {
					soap(ex, path.endsWith(OPERATOR) ? OPERATOR_OPS : INTEGRAL_OPS);
				}
			} else if (path.endsWith("/wwwroot/app/elyyinternetwd.json")) {
				send(ex, HttpURLConnection.HTTP_OK, "application/json; charset=utf-8", state.versionJson().getBytes(StandardCharsets.UTF_8));
			} else if (path.endsWith("/wwwroot/app/elyyinternetwd.apk")) {
				file(ex, "app/elyyinternetwd.apk");
			} else if (path.endsWith("/Integral/down.jsp")) {
				file(ex, query(ex.getRequestURI().getRawQuery(), "path"));
			} else {
				send(ex, HttpURLConnection.HTTP_NOT_FOUND, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} finally {
			ex.close();
		}
	}

	private void soap(HttpExchange ex, Set<String> serviceOps) throws IOException {
		String op;
		Map<String, String> params = new LinkedHashMap<String, String>();
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(ex.getRequestBody().readAllBytes()));
			Element body = firstChild(doc.getDocumentElement(), "Body");
			Element call = body == null ? null : firstChild(body, null);
			if (call == null) {
				soapAnswer(ex, null, "soap:Client", "SOAP Body 为空");
				return;
			}
			op = call.getLocalName().trim();
			for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element) {
					Element e = (Element) n;
					params.put(e.getLocalName().trim(), isNil(e) ? null : e.getTextContent());
				}
			}
		} catch (Exception e) {
			soapAnswer(ex, null, "soap:Client", "请求无法解析: " + e.getMessage());
			return;
		}
		if (!serviceOps.contains(op)) {
			soapAnswer(ex, null, "soap:Client", "未知操作: " + op);
			return;
		}
		if (failing.contains(op)) {
			soapAnswer(ex, null, "soap:Server", "服务暂不可用: " + op);
			return;
		}
		try {
			soapAnswer(ex, op, null, state.call(op, params));
		} catch (BackendState.UnknownOperation e) {
			soapAnswer(ex, null, "soap:Client", e.getMessage());
		}
	}

	/** An answer of operation op (a single <return> child), or a Fault when op is null. Always HTTP 200. */
	private static void soapAnswer(HttpExchange ex, String op, String faultCode, String text) throws IOException {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>")
				.append("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>");
		if (op == null) {
			sb.append("<soap:Fault><faultcode>").append(faultCode).append("</faultcode><faultstring>")
					.append(escape(text)).append("</faultstring></soap:Fault>");
		} else {
			sb.append("<ns2:").append(op).append("Response xmlns:ns2=\"http://webservice.evvovia.com/\"><return>")
					.append(escape(text)).append("</return></ns2:").append(op).append("Response>");
		}
		sb.append("</soap:Body></soap:Envelope>");
		// Faults also go out with status 200 here, whereas the SOAP 1.1 HTTP binding sends a Fault
		// with status 500.
		send(ex, HttpURLConnection.HTTP_OK, "text/xml; charset=utf-8", sb.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** A file under backend/files/ of the class path, 404 when absent. */
	private static void file(HttpExchange ex, String relative) throws IOException {
		byte[] bytes = relative == null || relative.contains("..") ? null : BackendState.resource("backend/files/" + relative);
		if (bytes == null) {
			send(ex, HttpURLConnection.HTTP_NOT_FOUND, "text/plain; charset=utf-8", ("no file: " + relative).getBytes(StandardCharsets.UTF_8));
		} else if (relative.endsWith(".png")) {
			send(ex, HttpURLConnection.HTTP_OK, "image/png", bytes);
		} else if (relative.endsWith(".apk")) {
			send(ex, HttpURLConnection.HTTP_OK, "application/vnd.android.package-archive", bytes);
		} else {
			send(ex, HttpURLConnection.HTTP_OK, "application/octet-stream", bytes);
		}
	}

	private static void send(HttpExchange ex, int status, String contentType, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", contentType);
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static String query(String rawQuery, String name) {
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0 && pair.substring(0, eq).equals(name)) {
					return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
				}
			}
		}
		return null;
	}

	private static Element firstChild(Element parent, String localName) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
				return (Element) n;
			}
		}
		return null;
	}

	private static boolean isNil(Element e) {
		for (int i = 0; i < e.getAttributes().getLength(); i++) {
			Node a = e.getAttributes().item(i);
			String name = a.getLocalName() != null ? a.getLocalName() : a.getNodeName();
			if (("nil".equals(name) || "null".equals(name)) && "true".equals(a.getNodeValue())) {
				return true;
			}
		}
		return false;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
