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
 *  20 issues   {lotteryId: "" for all, or ids "5,6"}   -> {issues: [issue]}
 *      issue = {lotteryId, lotteryName, issueId, issueName, endTime ms (betting ends), closeTime ms
 *               (the draw), drawTime "yyyy-MM-dd HH:mm:ss" of the last draw or "0", prize (pool,
 *               yuan), winNumber (last draw), issues [names: this issue and the next ones, for chasing]}
 *      Each lottery's issues follow the clock from the stand-in's start (Game below); an issue is
 *      drawn once its close time has passed, and the bets on it are settled then.
 *  21 bet      {lotteryId, issueName, playType, numbers, count, multiple, follow}
 *                                                     -> {schemeId}  -3001 balance too low,
 *      -3002 issue not open, -3003 no bet (count, multiple or follow < 1)
 *      A bet list is one bet: playType holds its rows' play codes, comma separated, numbers its
 *      rows' numbers, ";" separated, count all its bets (注). It costs count x 2 x multiple x
 *      follow yuan; follow > 1 chases the next issues (a chase).
 *  35 latest draws {lotteryId: "" for all, or ids "5,6"} -> {draws: [draw]} the last draw of each
 *      lottery that has been drawn
 *  36 draw history {lotteryId}                        -> {draws: [draw]} its draws, newest first (50 at most)
 *      draw = {lotteryId, lotteryName, issueName, winNumber ("01 02 03 04 05 06-07": red, then
 *              blue after "-"; digits "123"), drawTime "yyyy-MM-dd HH:mm:ss", sales (yuan bet on
 *              the issue), pool (the prize pool after it, yuan), levels [{levelName, prizeMoney
 *              (yuan a bet), winCount}]}
 *      Level 1 is the one the stand-in pays (a row equal to the drawn numbers, 5000 yuan a
 *      multiple); its winCount counts those rows by their multiples. Lower levels pay nothing here.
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.UUID;

public class GatewayServer {
	/** Logged in elsewhere: the session was replaced by a later login. */
	public static final String REPLACED = "-200002";

	private final HttpServer server;
	final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	final Map<String, Account> sessions = new HashMap<String, Account>();
	private int nextUserId = 1000;
	private int nextSchemeId = 1;
	final Map<String, Game> games = new LinkedHashMap<String, Game>();
	/** The draws made, per lottery, oldest first. */
	final Map<String, List<Draw>> draws = new HashMap<String, List<Draw>>();
	final List<Bet> bets = new ArrayList<Bet>();
	/** Numbers a test has set for a lottery's next draw. */
	final Map<String, String> nextDraws = new HashMap<String, String>();
	final Random random = new Random();

	static final long MINUTE = 60000, DAY = 24 * 60 * MINUTE;

	/**
	 * A lottery: issues of periodMs from the origin (the stand-in's start), betting ending stopMs
	 * before each close. kind gives the draw: "balls r/R+b/B" (r of 1..R, then b of 1..B),
	 * "digits n/lo-hi" (n digits in lo..hi), "sfc" (14 results of 3/1/0), "" (no numbers:
	 * matches or a scratch card).
	 */
	static class Game {
		final String id, name, kind;
		long periodMs, stopMs, origin, drawnUpTo;

		Game(String id, String name, long periodMs, long stopMs, String kind) {
			this.id = id;
			this.name = name;
			this.kind = kind;
			setPeriod(periodMs, stopMs, System.currentTimeMillis());
		}

		void setPeriod(long periodMs, long stopMs, long now) {
			this.periodMs = periodMs;
			this.stopMs = stopMs;
			origin = drawnUpTo = now;
		}

		long closeTime(long now) {
			return origin + ((now - origin) / periodMs + 1) * periodMs;
		}

		/** "yyyyDDD" of the close for daily issues, else "yyyyMMdd" and the issue's number. */
		String issueName(long closeTime) {
			if (periodMs >= DAY) {
				return utc("yyyyDDD").format(new Date(closeTime));
			}
			return utc("yyyyMMdd").format(new Date(closeTime)) + String.format("%03d", (closeTime - origin) / periodMs);
		}
	}

	/** A drawn issue. */
	static class Draw {
		final String issueName, numbers;
		final long time;
		double sales, pool;
		int winCount;

		Draw(String issueName, String numbers, long time) {
			this.issueName = issueName;
			this.numbers = numbers;
			this.time = time;
		}
	}

	/** A bet as received; with several issues it is a chase. */
	static class Bet {
		final int schemeId;
		final Account account;
		final String lotteryId, lotteryName, playType, numbers;
		final List<String> issues;
		final long count, time;
		final int multiple;
		final double money;
		double winMoney;

		Bet(int schemeId, Account account, Game game, JSONObject body, List<String> issues, long time) {
			this.schemeId = schemeId;
			this.account = account;
			this.lotteryId = game.id;
			this.lotteryName = game.name;
			this.playType = body.optString("playType");
			this.numbers = body.optString("numbers");
			this.count = body.optLong("count");
			this.multiple = body.optInt("multiple");
			this.issues = issues;
			this.time = time;
			this.money = count * 2.0 * multiple * issues.size();
		}
	}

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
		long fast = 10 * MINUTE;
		for (Game game : new Game[] { new Game("5", "双色球", DAY, 30 * MINUTE, "balls 6/33+1/16"),
				new Game("6", "福彩3D", DAY, 30 * MINUTE, "digits 3/0-9"),
				new Game("13", "七乐彩", DAY, 30 * MINUTE, "balls 7/30+1/30"),
				new Game("39", "大乐透", DAY, 30 * MINUTE, "balls 5/35+2/12"),
				new Game("63", "排列三", DAY, 30 * MINUTE, "digits 3/0-9"),
				new Game("64", "排列五", DAY, 30 * MINUTE, "digits 5/0-9"),
				new Game("3", "七星彩", DAY, 30 * MINUTE, "digits 7/0-9"),
				new Game("69", "22选5", DAY, 30 * MINUTE, "balls 5/22+0/0"),
				new Game("62", "11选5", fast, MINUTE, "balls 5/11+0/0"),
				new Game("70", "11选5", fast, MINUTE, "balls 5/11+0/0"),
				new Game("28", "时时彩", fast, MINUTE, "digits 5/0-9"),
				new Game("83", "快三", fast, MINUTE, "digits 3/1-6"),
				new Game("74", "胜负彩", DAY, 30 * MINUTE, "sfc"),
				new Game("75", "任选九", DAY, 30 * MINUTE, "sfc"),
				new Game("72", "竞彩足球", DAY, 30 * MINUTE, ""),
				new Game("73", "竞彩篮球", DAY, 30 * MINUTE, ""),
				new Game("76", "乐乐刮", DAY, 0, "") }) {
			games.put(game.id, game);
			draws.put(game.id, new ArrayList<Draw>());
		}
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
		drawDueIssues(System.currentTimeMillis());
		switch (opcode == null ? "" : opcode) {
		case "1":
			return register(body);
		case "2":
			return login(body);
		case "20":
			return issues(body);
		case "21":
			return bet(session(key), body);
		case "35":
			return latestDraws(body);
		case "36":
			return drawHistory(body);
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

	/** Gives a lottery issues of another length from now on, the issues closed so far drawn (a test's own call). */
	public synchronized void setPeriod(String lotteryId, long periodMs, long stopMs) {
		drawDueIssues(System.currentTimeMillis());
		games.get(lotteryId).setPeriod(periodMs, stopMs, System.currentTimeMillis());
	}

	/** Sets the numbers of a lottery's next draw (a test's own call). */
	public synchronized void setNextDraw(String lotteryId, String numbers) {
		nextDraws.put(lotteryId, numbers);
	}

	static SimpleDateFormat utc(String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format;
	}

	/** Draws every issue whose close time has passed, and settles the bets on it. */
	void drawDueIssues(long now) {
		for (Game game : games.values()) {
			while (game.drawnUpTo + game.periodMs <= now) {
				game.drawnUpTo += game.periodMs;
				if (game.kind.isEmpty()) {
					continue;
				}
				String numbers = nextDraws.remove(game.id);
				Draw draw = new Draw(game.issueName(game.drawnUpTo), numbers != null ? numbers : drawNumbers(game.kind),
						game.drawnUpTo);
				draws.get(game.id).add(draw);
				List<Draw> drawn = draws.get(game.id);
				draw.pool = drawn.size() < 2 ? 0 : drawn.get(drawn.size() - 2).pool;
				for (Bet bet : bets) {
					if (bet.lotteryId.equals(game.id) && bet.issues.contains(draw.issueName)) {
						draw.sales += bet.money / bet.issues.size();
						settle(bet, draw);
					}
				}
				draw.pool += draw.sales / 2;
			}
		}
	}

	/** Random numbers in a lottery's draw format, e.g. "01 02 03 04 05 06-07", "123". */
	String drawNumbers(String kind) {
		String[] parts = kind.split("[ /+-]");
		StringBuilder numbers = new StringBuilder();
		if (kind.startsWith("balls")) {
			numbers.append(pick(Integer.parseInt(parts[1]), Integer.parseInt(parts[2])));
			if (!parts[3].equals("0")) {
				numbers.append('-').append(pick(Integer.parseInt(parts[3]), Integer.parseInt(parts[4])));
			}
		} else if (kind.startsWith("digits")) {
			int low = Integer.parseInt(parts[2]), high = Integer.parseInt(parts[3]);
			for (int i = Integer.parseInt(parts[1]); i > 0; i--) {
				numbers.append(low + random.nextInt(high - low + 1));
			}
		} else {
			for (int i = 0; i < 14; i++) {
				numbers.append("310".charAt(random.nextInt(3)));
			}
		}
		return numbers.toString();
	}

	private String pick(int count, int max) {
		TreeSet<Integer> picked = new TreeSet<Integer>();
		while (picked.size() < count) {
			picked.add(1 + random.nextInt(max));
		}
		StringBuilder text = new StringBuilder();
		for (int n : picked) {
			text.append(text.length() == 0 ? "" : " ").append(String.format("%02d", n));
		}
		return text.toString();
	}

	/**
	 * Settles a bet on a drawn issue: each of its rows whose numbers are the drawn numbers wins
	 * 5000 yuan a multiple, paid to the user's balance.
	 */
	void settle(Bet bet, Draw draw) {
		for (String row : bet.numbers.split(";")) {
			if (!row.equals(draw.numbers)) {
				continue;
			}
			double win = 5000.0 * bet.multiple;
			draw.winCount += bet.multiple;
			bet.winMoney += win;
			bet.account.balance += win;
		}
	}

	private String issues(JSONObject body) throws JSONException {
		String wanted = "," + body.optString("lotteryId") + ",";
		long now = System.currentTimeMillis();
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Game game : games.values()) {
			if (wanted.equals(",,") || wanted.contains("," + game.id + ",")) {
				list.add(issue(game, now));
			}
		}
		return ok().put("issues", new org.json.JSONArray(list)).toString();
	}

	private JSONObject issue(Game game, long now) throws JSONException {
		long close = game.closeTime(now);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < 10; i++) {
			names.add(game.issueName(close + i * game.periodMs));
		}
		List<Draw> drawn = draws.get(game.id);
		Draw last = drawn.isEmpty() ? null : drawn.get(drawn.size() - 1);
		double pool = last == null ? 0 : last.pool;
		return new JSONObject().put("lotteryId", game.id).put("lotteryName", game.name)
				.put("issueId", String.valueOf(close / game.periodMs)).put("issueName", names.get(0))
				.put("endTime", close - game.stopMs).put("closeTime", close)
				.put("drawTime", last == null ? "0" : utc("yyyy-MM-dd HH:mm:ss").format(new Date(last.time)))
				.put("prize", String.format("%.0f", pool)).put("winNumber", last == null ? "" : last.numbers)
				.put("issues", new org.json.JSONArray(names));
	}

	private String latestDraws(JSONObject body) throws JSONException {
		String wanted = "," + body.optString("lotteryId") + ",";
		org.json.JSONArray list = new org.json.JSONArray();
		for (Game game : games.values()) {
			List<Draw> drawn = draws.get(game.id);
			if ((wanted.equals(",,") || wanted.contains("," + game.id + ",")) && !drawn.isEmpty()) {
				list.put(draw(game, drawn.get(drawn.size() - 1)));
			}
		}
		return ok().put("draws", list).toString();
	}

	private String drawHistory(JSONObject body) throws JSONException {
		Game game = games.get(body.optString("lotteryId"));
		org.json.JSONArray list = new org.json.JSONArray();
		List<Draw> drawn = game == null ? new ArrayList<Draw>() : draws.get(game.id);
		for (int i = drawn.size() - 1; i >= 0 && list.length() < 50; i--) {
			list.put(draw(game, drawn.get(i)));
		}
		return ok().put("draws", list).toString();
	}

	/** The prize level names of a lottery, level 1 first. */
	static String[] levelNames(Game game) {
		if (",6,63,64,".contains("," + game.id + ",")) {
			return new String[] { "直选", "组三", "组六" };
		}
		int count = game.id.equals("13") ? 7 : game.id.equals("5") || game.id.equals("39") || game.id.equals("3") ? 6 : 3;
		String[] names = new String[count];
		for (int i = 0; i < count; i++) {
			names[i] = "一二三四五六七".charAt(i) + "等奖";
		}
		return names;
	}

	private JSONObject draw(Game game, Draw draw) throws JSONException {
		org.json.JSONArray levels = new org.json.JSONArray();
		String[] names = levelNames(game);
		for (int i = 0; i < names.length; i++) {
			levels.put(new JSONObject().put("levelName", names[i]).put("prizeMoney", i == 0 ? "5000" : "0")
					.put("winCount", i == 0 ? draw.winCount : 0));
		}
		return new JSONObject().put("lotteryId", game.id).put("lotteryName", game.name)
				.put("issueName", draw.issueName).put("winNumber", draw.numbers)
				.put("drawTime", utc("yyyy-MM-dd HH:mm:ss").format(new Date(draw.time)))
				.put("sales", String.format("%.0f", draw.sales)).put("pool", String.format("%.0f", draw.pool))
				.put("levels", levels);
	}

	private String bet(Account account, JSONObject body) throws JSONException {
		if (account == null) {
			return error(REPLACED);
		}
		Game game = games.get(body.optString("lotteryId"));
		long now = System.currentTimeMillis();
		if (game == null) {
			return error("-3002");
		}
		long close = game.closeTime(now);
		if (!game.issueName(close).equals(body.optString("issueName")) || now >= close - game.stopMs) {
			return error("-3002");
		}
		int follow = body.optInt("follow", 1);
		if (body.optLong("count") < 1 || body.optInt("multiple") < 1 || follow < 1) {
			return error("-3003");
		}
		List<String> issues = new ArrayList<String>();
		for (int i = 0; i < follow; i++) {
			issues.add(game.issueName(close + i * game.periodMs));
		}
		Bet bet = new Bet(nextSchemeId++, account, game, body, issues, now);
		if (bet.money > account.balance) {
			nextSchemeId--;
			return error("-3001");
		}
		account.balance -= bet.money;
		bets.add(bet);
		return ok().put("schemeId", bet.schemeId).toString();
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
