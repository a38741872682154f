/*
 * Stand-in for the lottery operator's gateway (http://<host>/ajax/appgateway.ashx), which can't be
 * had. It runs in-process on a free loopback port (tests, the launcher) and keeps all its state in
 * memory; every reply is computed from the requests it has seen.
 *
 * Wire format (the app's model.net.HttpClient): a form POST of
 *   key    the session the login gave ("" before login)
 *   opcode the operation
 *   sign   the request signature (not checked: its inputs never reach the server)
 *   body   the JSON body
 * The reply is a JSON object whose "error" is "0" when the operation went through, else a code.
 * A session replaced by a later login of the same user answers "-200002" (logged in elsewhere).
 *
 * Opcodes (body -> reply fields beside "error"):
 *   1  register {userName, password}                  -> {}            -1001 name taken, -1002 empty field
 *   2  login    {userName, password}                  -> {key, user}   -1003 wrong name or password
 *      user = {userId, userName, balance, realName, idCardNumber, province, city, fullName,
 *              bankNumber, bankName}
 */
package com.rennevio.sls_app.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class GatewayServer {
	/** Logged in elsewhere: the session was replaced by a later login. */
	public static final String REPLACED = "-200002";

	private final HttpServer server;
	final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	final Map<String, Account> sessions = new HashMap<String, Account>();
	private int nextUserId = 1000;

	/** One registered user. */
	public static class Account {
		public final String userId;
		public final String userName;
		final String password;
		String key;
		public double balance;
		String realName = "", idCardNumber = "", province = "", city = "", fullName = "", bankNumber = "", bankName = "";

		Account(String userId, String userName, String password) {
			this.userId = userId;
			this.userName = userName;
			this.password = password;
		}

		JSONObject toJson() throws JSONException {
			return new JSONObject().put("userId", userId).put("userName", userName).put("balance", balance)
					.put("realName", realName).put("idCardNumber", idCardNumber).put("province", province)
					.put("city", city).put("fullName", fullName).put("bankNumber", bankNumber).put("bankName", bankName);
		}
	}

	private GatewayServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::exchange);
		server.start();
	}

	/** Starts a stand-in on a free loopback port. */
	public static GatewayServer start() throws IOException {
		return new GatewayServer();
	}

	/** The value for the app's sls.gateway setting. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The account of a user name, or null. */
	public synchronized Account account(String userName) {
		return accounts.get(userName);
	}

	private void exchange(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		for (int n; (n = in.read(chunk)) > 0;) {
			buffer.write(chunk, 0, n);
		}
		for (String pair : buffer.toString("UTF-8").split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		String reply;
		try {
			String body = form.get("body");
			reply = handle(form.get("opcode"), form.get("key"),
					body == null || body.isEmpty() ? new JSONObject() : new JSONObject(body));
		} catch (JSONException e) {
			reply = "{\"error\":\"-1\"}";
		}
		byte[] bytes = reply.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	synchronized String handle(String opcode, String key, JSONObject body) throws JSONException {
		switch (opcode == null ? "" : opcode) {
		case "1":
			return register(body);
		case "2":
			return login(body);
		default:
			return error("-404");
		}
	}

	/** The account a session belongs to, or null when the session is unknown or was replaced. */
	Account session(String key) {
		return key == null ? null : sessions.get(key);
	}

	static String error(String code) {
		return "{\"error\":\"" + code + "\"}";
	}

	static JSONObject ok() throws JSONException {
		return new JSONObject().put("error", "0");
	}

	private String register(JSONObject body) throws JSONException {
		String name = body.optString("userName").trim();
		String password = body.optString("password");
		if (name.isEmpty() || password.isEmpty()) {
			return error("-1002");
		}
		if (accounts.containsKey(name)) {
			return error("-1001");
		}
		accounts.put(name, new Account(String.valueOf(nextUserId++), name, password));
		return ok().toString();
	}

	private String login(JSONObject body) throws JSONException {
		Account account = accounts.get(body.optString("userName").trim());
		if (account == null || !account.password.equals(body.optString("password"))) {
			return error("-1003");
		}
		if (account.key != null) {
			sessions.remove(account.key);
		}
		account.key = UUID.randomUUID().toString();
		sessions.put(account.key, account);
		return ok().put("key", account.key).put("user", account.toJson()).toString();
	}
}
