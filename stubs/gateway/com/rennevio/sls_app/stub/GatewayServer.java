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
 *   3  user info {}  (the session's user)             -> {user}
 *  16 station messages {type: "2" the unread ones, else all (which marks them read), pageIndex
 *                       from 1, pageSize, sortType, messageTypes}
 *                                                     -> {stationSMSList: the JSON text of
 *      [{Id, title, content, isRead, dateTime "yyyy-MM-dd HH:mm:ss", RecordCount (all listed),
 *      SerialNumber (place in the list)}]}, newest first. A bet that wins on a draw adds a win
 *      notice whose content holds lottery, issue, scheme and amount in "(...)".
 *  20 issues   {lotteryId: "" for all, or ids "5,6"}   -> {issues: [issue]}
 *      issue = {lotteryId, lotteryName, issueId ("" for 72/73: they sell matches, not issues),
 *               issueName, endTime ms (betting ends), closeTime ms
 *               (the draw), drawTime "yyyy-MM-dd HH:mm:ss" of the last draw or "0", prize (pool,
 *               yuan), winNumber (last draw), issues [names: this issue and the next ones, for chasing],
 *               matches [[match]]: 72/73 the matches on sale, one list per sale day (the next
 *               four days, three matches a day, kick-off from the clock); 74/75 one list of the
 *               issue's 14 rows (teams derived from the issue name); [] for the others}
 *      match = {matchNo "周三001", league, mainTeam, guestTeam, matchTime "yyyy-MM-dd HH:mm:ss",
 *               weekday "周三", handicap (goals given to the home team), saleType (0: handicap 0,
 *               1: a handicap), and the odds of each play on sale (a play left out is not sold):
 *               72: spf [胜,平,负], rqspf [胜,平,负] (让球), zjq [0..7 goals], bf [34 cells of the
 *               score dialog, "" for its 全部 cells; sold from the second sale day on];
 *               73: spf [主胜,主负], dxf [大分,小分]}
 *      The odds are derived from the match (its day and number).
 *      Each lottery's issues follow the clock from the stand-in's start (Game below); an issue is
 *      drawn once its close time has passed, and the bets on it are settled then.
 *  21 bet      {lotteryId, issueName, playType, numbers, count, multiple, follow}
 *                                                     -> {schemeId}  -3001 balance too low,
 *      -3002 issue not open, -3003 no bet (count, multiple or follow < 1)
 *      A bet list is one bet: playType holds its rows' play codes, comma separated, numbers its
 *      rows' numbers, ";" separated, count all its bets (注). It costs count x 2 x multiple x
 *      follow yuan; follow > 1 chases the next issues (a chase).
 *      74/75 (play 7401/7501): a row is the 14 rows' picks comma separated, "-" for a row not
 *      picked (e.g. "3,10,-,..."). 72/73 (play 7201/7202/7203/7207, 7301 胜负/7302 大小分):
 *      numbers "matchNo:picks" comma separated, picks as the screens encode them ("/" between
 *      比分 codes), a banker (胆) ending in "!"; passWay the pass-way codes, e.g. "AA,AE".
 *  35 latest draws {lotteryId: "" for all, or ids "5,6"} -> {draws: [draw]} the last draw of each
 *      lottery that has been drawn
 *  36 draw history {lotteryId}                        -> {draws: [draw]} its draws, newest first (50 at most)
 *      draw = {lotteryId, lotteryName, issueName, winNumber ("01 02 03 04 05 06-07": red, then
 *              blue after "-"; digits "123"), drawTime "yyyy-MM-dd HH:mm:ss", sales (yuan bet on
 *              the issue), pool (the prize pool after it, yuan), levels [{levelName, prizeMoney
 *              (yuan a bet), winCount}]}
 *      Level 1 is the one the stand-in pays (a row with the drawn digits, 5000 yuan a
 *      multiple); its winCount counts those rows by their multiples. Lower levels pay nothing here.
 *  40 ID card  {realName, idCardNumber}              -> {}  -4002 empty name or a number not of
 *      15 digits or 17 digits and a digit or X
 *  41 bank card {bankName, province, city, fullName (the branch), bankNumber, question (index),
 *               answer}                              -> {}  -4101 no ID card yet, -4001 empty
 *      field, -4102 card number not of 12 to 20 digits
 *  42 funds    {startDate, endDate "yyyy-MM-dd"}      -> {sum_Income_Money (deposits),
 *      sum_Expense_Money (bets and withdrawals), sum_Bonus_Money (wins), dtAccountDetails:
 *      [{id, in_out "收入"/"支出", money, memo, dateTime "yyyy-MM-dd HH:mm:ss"}]}: the user's fund
 *      records of those days (local time), newest first, and their totals
 *  43 withdraw {amount, question, answer}             -> {balance}  -4302 no bank card,
 *      -4301 amount below 1 or above the balance, -4303 question or answer not the card's
 *  44 recharge credit (the payment service's notice of a paid order, sent by its stand-in)
 *              {notice: the signed order "...&out_trade_no="<userId>-.."&total_fee="<yuan>"
 *              &success="true"&sign_type=..&sign=.."} -> {balance}  -4401 not signed by the
 *      service or not paid, -4402 unknown user; a trade number is credited once
 *  45 newest version {}                               -> {version, url}: the version published
 *      last (publishVersion; "1.0" at the start) and where its file is: GET <url> answers it.
 *  60 joint schemes {lotteryId: ids "5,6,13,72,73", pageIndex from 1, pageSize}
 *                                                     -> {schemeList: [scheme], RecordCount}
 *      The open joint schemes (their issue still open, shares left) of those lotteries, newest
 *      first. scheme = {Id, lotteryID, lotteryName, isuseName, initiateName, level (the
 *      initiator's schemes that sold out), money, share, shareMoney, surplusShare, schedule
 *      (percent bought), assureShare, assureMoney (guarantee still held), SerialNumber (place in
 *      the list), lotteryNumber, multiple}
 *  61 follow   {schemeId, share}                      -> {surplusShare}  -3001 balance too low,
 *      -3003 share < 1, -6101 scheme not open, -6102 more than the shares left.
 *      Costs share x shareMoney; the guarantee the shares left no longer need goes back to the
 *      initiator.
 *  62 start a joint scheme {lotteryId, issueName, playType, numbers, count, multiple, share
 *      (shares in all), buyShare, assureShare (guarantee)} -> {schemeId}  -3001, -3002, -3003 as
 *      for 21; -6201 buyShare < 1, buyShare + assureShare > share or the money (count x 2 x
 *      multiple) not whole yuan a share. The initiator pays (buyShare + assureShare) x shareMoney.
 *  63 package  {lotteryId (5, 6 or 13), numbers (rows ";" separated), count, multiple, issues}
 *                                                     -> {packageId}  -3001, -3002 (no such
 *      lottery), -3003 (count, multiple or issues < 1). Costs count x 2 x multiple x issues.
 *      Its bets are on the issues from the lottery's open one on, drawn and paid as bets are.
 *  64 乐乐刮 card {}                                  -> {prize (yuan, 0 none), balance}
 *      -3001 balance below 2. Costs 2 yuan; the card's prize (every fifth card 10 yuan) is paid
 *      at once. 61-64 keep fund records (投注, a guarantee given back as a negative 投注, 中奖).
 *  65 news     {pageIndex from 1, pageSize}           -> {newsList: [{type, title, dateTime}]}
 *      Newest first: a "开奖公告" per draw, a "合买推荐" per joint scheme started.
 *
 * Orders: the bets of the session's user, newest first, 30 (pageSize) a page (pageIndex from 1),
 * grouped by the date ("yyyy-MM-dd", UTC) they were placed. The app always sends lotteryId
 * "5,6,13,72,73"; every lottery's orders are listed.
 *  18 orders   {lotteryId, pageIndex, pageSize, kind, sortType, state}
 *                                                     -> {schemeList: [{date, dateDetail: [order]}]}
 *      state 1 all, 3 won, 4 not all issues drawn yet, 5 the joint schemes the user holds shares
 *      of (isPurchasing "False"; share, shareMoney, surplusShare, myBuyShare, myBuyMoney;
 *      orderstate 20 while shares are sold, 10 sold out, 41 not sold out by the end of sales).
 *      order = {Id, schemeNumber, isPurchasing "True", initiateName, initiateUserID, lotteryID,
 *               lotteryName, isuseID, isuseName (its first issue), lotteryNumber (its rows, "\n"
 *               after each), playTypeName, money, multiple, winMoneyNoWithTax, winNumber (its last
 *               drawn issue's numbers, blue after "+"), datetime, buytime, schemeIsOpened,
 *               prizestate (10 not drawn, 20 not won, 30 won), orderstate (10 an order; a chase or
 *               package 22 while issues remain, 12 when all are drawn), chaseTaskID (a chase's id,
 *               else 0), isPackage (a package's id, else 0), FromClient, myBuyMoney, myBuyShare,
 *               share, shareMoney, quashStatus, RecordCount, SerialNumber}
 *  56 chases   {lotteryId, pageIndex, pageSize, sort, sortType} -> {chaseTaskDetailsList:
 *  55 packages   [{date, dateDetail: [chase]}]}
 *      chase = {ID, UserID, UserName, LotteryID, LotteryName, LotteryNumber, ChaseDateTime,
 *               DateTime, SumMoney, BuyedMoney (of the drawn issues), WinMoneyNoWithTax,
 *               StopWhenWinMoney, isOpened, SumChaseCount, SumIsuseNum, BuyedIsuseNum (drawn),
 *               QuashedIsuseNum, QuashStatus}
 *      A package (套餐) is a bet the package opcode (63) makes (Bet.isPackage).
 *  54 chase    {uid, id (a chase's or package's id)}  -> {sumCompletedCount, sumUnCompletedCount,
 *  49 package    chaseTaskDetailsList: {completed: [{list: [{date, detail: [issue]}]}],
 *                unCompleted: same}}                  -4001 no such order of the user
 *      completed: its drawn issues by draw date; unCompleted: the others, under the date placed.
 *      issue = {issueName, isuseID, lotteryNumber, multiple, money, schemeID, schemeNumber,
 *               chaseTaskID, BetType, chaseTaskTime, schemeDateTime, isOpened, executed,
 *               prizestate, orderstate 10, winMoneyNoWithTax, winLotteryNumber, stopWhenWinMoney,
 *               quashStatus}
 */
package com.rennevio.sls_app.stub;

import com.rennevio.sls_app.utils.SignVerifier;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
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
	final List<Joint> joints = new ArrayList<Joint>();
	/** Packages bought: the request's body with packageId and userId. */
	final List<JSONObject> packages = new ArrayList<JSONObject>();
	private int scratchCards;
	final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	final Map<String, Account> sessions = new HashMap<String, Account>();
	private int nextUserId = 1000;
	private int nextSchemeId = 1;
	private int nextMessageId = 1;
	final Map<String, Game> games = new LinkedHashMap<String, Game>();
	/** The draws made, per lottery, oldest first. */
	final Map<String, List<Draw>> draws = new HashMap<String, List<Draw>>();
	final List<Bet> bets = new ArrayList<Bet>();
	/** Numbers a test has set for a lottery's next draw. */
	final Map<String, String> nextDraws = new HashMap<String, String>();
	final Random random = new Random();
	/** The app's newest version and its file (publishVersion). */
	String version = "1.0";
	byte[] versionFile = new byte[0];
	/** The trade numbers of the paid orders credited. */
	final java.util.Set<String> credited = new java.util.HashSet<String>();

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
		final String lotteryId, lotteryName, playType, numbers, passWay;
		final List<String> issues;
		final long count, time;
		final int multiple;
		final double money;
		double winMoney;
		/** A package (套餐), bought through the buying-together opcodes. */
		boolean isPackage;

		Bet(int schemeId, Account account, Game game, JSONObject body, List<String> issues, long time) {
			this.schemeId = schemeId;
			this.account = account;
			this.lotteryId = game.id;
			this.lotteryName = game.name;
			this.playType = body.optString("playType");
			this.numbers = body.optString("numbers");
			this.passWay = body.optString("passWay");
			this.count = body.optLong("count");
			this.multiple = body.optInt("multiple");
			this.issues = issues;
			this.time = time;
			this.money = count * 2.0 * multiple * issues.size();
		}
	}

	/** A joint scheme (合买): the bet of its initiator, bought in shares. */
	static class Joint {
		final int id;
		final Account initiator;
		final Game game;
		final String issueName, numbers;
		final int multiple, share, shareMoney, assureShare;
		final long time;
		int surplus, assureHeld;
		/** The shares each user holds. */
		final Map<Account, Integer> holders = new LinkedHashMap<Account, Integer>();

		Joint(int id, Account initiator, Game game, JSONObject body, int shareMoney, long time) {
			this.id = id;
			this.initiator = initiator;
			this.game = game;
			this.issueName = body.optString("issueName");
			this.numbers = body.optString("numbers");
			this.multiple = body.optInt("multiple");
			this.share = body.optInt("share");
			this.shareMoney = shareMoney;
			this.assureShare = body.optInt("assureShare");
			this.time = time;
			surplus = share;
			assureHeld = assureShare;
		}

		/** Sells shares; the guarantee held shrinks to the shares left, the rest goes back. */
		void sell(int shares) {
			surplus -= shares;
			int held = Math.min(assureHeld, surplus);
			initiator.balance += (assureHeld - held) * shareMoney;
			if (held < assureHeld) {
				initiator.record("投注", -(assureHeld - held) * shareMoney, "退还保底 " + game.name + " " + issueName, System.currentTimeMillis());
			}
			assureHeld = held;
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
		int question = -1;
		String answer = "";
		/** Fund records, oldest first: {kind 充值/投注/中奖/提款, money, memo, time ms}. */
		final List<Object[]> funds = new ArrayList<Object[]>();

		void record(String kind, double money, String what, long time) {
			funds.add(new Object[] { kind, money, kind + " " + what, time });
		}
		/** Station messages, oldest first. */
		final List<JSONObject> messages = new ArrayList<JSONObject>();

		Account(String userId, String userName, String password) {
			this.userId = userId;
			this.userName = userName;
			this.password = password;
		}

		public JSONObject toJson() throws JSONException {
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
				new Game("62", "十一运夺金", fast, MINUTE, "balls 5/11+0/0"),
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
		server.createContext("/download/", this::download);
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
		case "3":
			return session(key) == null ? error(REPLACED) : ok().put("user", session(key).toJson()).toString();
		case "16":
			return messages(session(key), body);
		case "20":
			return issues(body);
		case "21":
			return bet(session(key), body);
		case "35":
			return latestDraws(body);
		case "36":
			return drawHistory(body);
		case "18":
			return orders(session(key), body);
		case "55":
		case "56":
			return chases(session(key), body, opcode.equals("55"));
		case "49":
		case "54":
			return chaseIssues(session(key), body);
		case "40":
		case "41":
		case "42":
		case "43":
			return session(key) == null ? error(REPLACED) : account(opcode, session(key), body);
		case "44":
			return credit(body);
		case "45":
			return ok().put("version", version).put("url", url() + "/download/sls_app-" + version + ".apk").toString();
		case "60":
			return jointSchemes(body);
		case "61":
			return follow(session(key), body);
		case "62":
			return startJoint(session(key), body);
		case "63":
			return buyPackage(session(key), body);
		case "64":
			return scratchCard(session(key));
		case "65":
			return news(body);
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

	/** Publishes a new version of the app with its file (a test's own call). */
	public synchronized void publishVersion(String version, byte[] file) {
		this.version = version;
		this.versionFile = file;
	}

	/** GET /download/...: the file of the version published last. */
	private void download(HttpExchange exchange) throws IOException {
		byte[] file;
		synchronized (this) {
			file = versionFile;
		}
		exchange.sendResponseHeaders(200, file.length);
		OutputStream out = exchange.getResponseBody();
		out.write(file);
		out.close();
	}

	/** Opcodes 40-43: the user's ID card, bank card, funds and withdrawals. */
	private String account(String opcode, Account account, JSONObject body) throws JSONException {
		switch (opcode) {
		case "40":
			String name = body.optString("realName").trim(), card = body.optString("idCardNumber").trim().toUpperCase();
			if (name.isEmpty() || !card.matches("\\d{15}|\\d{17}[\\dX]")) {
				return error("-4002");
			}
			account.realName = name;
			account.idCardNumber = card;
			return ok().toString();
		case "41":
			if (account.realName.isEmpty()) {
				return error("-4101");
			}
			String[] fields = new String[5];
			String[] keys = { "bankName", "province", "city", "fullName", "answer" };
			for (int i = 0; i < keys.length; i++) {
				fields[i] = body.optString(keys[i]).trim();
				if (fields[i].isEmpty()) {
					return error("-4001");
				}
			}
			if (body.optInt("question", -1) < 0) {
				return error("-4001");
			}
			if (!body.optString("bankNumber").matches("\\d{12,20}")) {
				return error("-4102");
			}
			account.bankName = fields[0];
			account.province = fields[1];
			account.city = fields[2];
			account.fullName = fields[3];
			account.answer = fields[4];
			account.question = body.optInt("question");
			account.bankNumber = body.optString("bankNumber");
			return ok().toString();
		case "42":
			return funds(account, body.optString("startDate"), body.optString("endDate"));
		default:
			double amount = body.optDouble("amount", 0);
			if (account.bankNumber.isEmpty()) {
				return error("-4302");
			}
			if (amount < 1 || amount > account.balance) {
				return error("-4301");
			}
			if (body.optInt("question", -1) != account.question || !body.optString("answer").trim().equals(account.answer)) {
				return error("-4303");
			}
			account.balance -= amount;
			account.record("提款", amount, account.bankName + " " + account.bankNumber, System.currentTimeMillis());
			return ok().put("balance", account.balance).toString();
		}
	}

	/** The fund records of the days from start to end (local dates), newest first, and their totals. */
	private String funds(Account account, String start, String end) throws JSONException {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		org.json.JSONArray list = new org.json.JSONArray();
		double income = 0, expense = 0, bonus = 0;
		for (int i = account.funds.size() - 1; i >= 0; i--) {
			Object[] record = account.funds.get(i);
			String time = format.format(new Date((Long) record[3]));
			if (time.substring(0, 10).compareTo(start) < 0 || time.substring(0, 10).compareTo(end) > 0) {
				continue;
			}
			double money = (Double) record[1];
			if (record[0].equals("充值")) {
				income += money;
			} else if (record[0].equals("中奖")) {
				bonus += money;
			} else {
				expense += money;
			}
			boolean in = record[0].equals("充值") || record[0].equals("中奖");
			list.put(new JSONObject().put("id", String.valueOf(i + 1)).put("in_out", in ? "收入" : "支出")
					.put("money", money).put("memo", record[2]).put("dateTime", time));
		}
		return ok().put("sum_Income_Money", Math.round(income)).put("sum_Expense_Money", Math.round(expense))
				.put("sum_Bonus_Money", Math.round(bonus)).put("dtAccountDetails", list).toString();
	}

	/** Opcode 44: the payment service's notice of a paid order credits the order's user once. */
	private String credit(JSONObject body) throws JSONException {
		String notice = body.optString("notice");
		if (new SignVerifier("result={" + notice + "}").verifySign() != SignVerifier.SIGN_OK
				|| !notice.contains("&success=\"true\"")) {
			return error("-4401");
		}
		String tradeNo = field(notice, "out_trade_no");
		Account account = null;
		for (Account each : accounts.values()) {
			if (tradeNo.startsWith(each.userId + "-")) {
				account = each;
			}
		}
		if (account == null) {
			return error("-4402");
		}
		if (credited.add(tradeNo)) {
			double amount = Double.parseDouble(field(notice, "total_fee"));
			account.balance += amount;
			account.record("充值", amount, "支付宝 " + tradeNo, System.currentTimeMillis());
		}
		return ok().put("balance", account.balance).toString();
	}

	/** The value of name="value" in an order text. */
	static String field(String order, String name) {
		int start = order.indexOf(name + "=\"") + name.length() + 2;
		return order.substring(start, order.indexOf('"', start));
	}

	/** Gives a lottery issues of another length from now on, the issues closed so far drawn (a test's own call). */
	public synchronized void setPeriod(String lotteryId, long periodMs, long stopMs) {
		try {
			drawDueIssues(System.currentTimeMillis());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		games.get(lotteryId).setPeriod(periodMs, stopMs, System.currentTimeMillis());
	}

	/** A user's bets as "lotteryId issue playType numbers count x multiple x issues" (a test's look). */
	public synchronized List<String> betsOf(String userName) {
		List<String> list = new ArrayList<String>();
		for (Bet bet : bets) {
			if (bet.account.userName.equals(userName)) {
				list.add(bet.lotteryId + " " + bet.issues.get(0) + " " + bet.playType + " " + bet.numbers + " " + bet.count
						+ "x" + bet.multiple + "x" + bet.issues.size());
			}
		}
		return list;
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
	void drawDueIssues(long now) throws JSONException {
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
	 * Settles a bet on a drawn issue: each of its rows whose digits are the drawn digits wins
	 * 5000 yuan a multiple, paid to the user's balance; a bet that won sends the user a win notice.
	 */
	void settle(Bet bet, Draw draw) throws JSONException {
		double won = 0;
		for (String row : bet.numbers.split(";")) {
			if (!wins(row, draw)) {
				continue;
			}
			double win = 5000.0 * bet.multiple;
			draw.winCount += bet.multiple;
			won += win;
			bet.winMoney += win;
			bet.account.balance += win;
			bet.account.record("中奖", win, bet.lotteryName + " " + draw.issueName, draw.time);
		}
		if (won > 0) {
			bet.account.messages.add(new JSONObject().put("Id", nextMessageId++).put("title", "中奖通知")
					.put("content", String.format("恭喜您中奖了！(%s第%s期，方案%d，中奖%.2f元)", bet.lotteryName,
							draw.issueName, bet.schemeId, won))
					.put("isRead", false).put("dateTime", utc("yyyy-MM-dd HH:mm:ss").format(new Date(draw.time))));
		}
	}

	/** What a bet won on a drawn issue (as settle pays it). */
	static double winOf(Bet bet, Draw draw) {
		double win = 0;
		for (String row : bet.numbers.split(";")) {
			if (wins(row, draw)) {
				win += 5000.0 * bet.multiple;
			}
		}
		return win;
	}

	/** Whether a bet row holds the drawn numbers: "4,7,2" and "3 1 7 4 8" are compared by their digits. */
	static boolean wins(String row, Draw draw) {
		return row.replaceAll("\\D", "").equals(draw.numbers.replaceAll("\\D", ""));
	}

	/** The draw of one of a bet's issues, or null while it is not drawn. */
	Draw drawOf(Bet bet, String issueName) {
		for (Draw draw : draws.get(bet.lotteryId)) {
			if (draw.issueName.equals(issueName)) {
				return draw;
			}
		}
		return null;
	}

	/** A bet's drawn issues. */
	List<Draw> drawsOf(Bet bet) {
		List<Draw> drawn = new ArrayList<Draw>();
		for (String issue : bet.issues) {
			Draw draw = drawOf(bet, issue);
			if (draw != null) {
				drawn.add(draw);
			}
		}
		return drawn;
	}

	/** Draw numbers as orders show them: the blue zone after "+". */
	static String shown(Draw draw) {
		return draw == null ? "" : draw.numbers.replace('-', '+');
	}

	/**
	 * One page of orders (newest first), grouped by the date they were placed: [{date, key: [row]}].
	 */
	<T> JSONArray page(List<T> list, JSONObject body, String key, java.util.function.ToLongFunction<T> placed,
			java.util.function.Function<T, JSONObject> row) throws JSONException {
		java.util.Collections.reverse(list);
		list.sort((a, b) -> Long.compare(placed.applyAsLong(b), placed.applyAsLong(a)));
		int size = body.optInt("pageSize", 30), from = (Math.max(1, body.optInt("pageIndex", 1)) - 1) * size;
		JSONArray groups = new JSONArray();
		JSONObject group = null;
		for (int i = from; i < list.size() && i < from + size; i++) {
			String date = utc("yyyy-MM-dd").format(new Date(placed.applyAsLong(list.get(i))));
			if (group == null || !group.getString("date").equals(date)) {
				group = new JSONObject().put("date", date).put(key, new JSONArray());
				groups.put(group);
			}
			group.getJSONArray(key).put(row.apply(list.get(i)));
		}
		return groups;
	}

	private String orders(Account account, JSONObject body) throws JSONException {
		if (account == null) {
			return error(REPLACED);
		}
		int state = body.optInt("state");
		if (state == 5) {
			return jointOrders(account, body);
		}
		List<Bet> list = new ArrayList<Bet>();
		for (Bet bet : bets) {
			if (bet.account == account && (state == 1 || state == 3 && bet.winMoney > 0
					|| state == 4 && drawsOf(bet).size() < bet.issues.size())) {
				list.add(bet);
			}
		}
		final int total = list.size();
		return ok().put("schemeList", page(list, body, "dateDetail", bet -> bet.time, bet -> {
			List<Draw> drawn = drawsOf(bet);
			boolean done = drawn.size() == bet.issues.size();
			String time = utc("yyyy-MM-dd HH:mm:ss").format(new Date(bet.time));
			try {
				return new JSONObject().put("Id", String.valueOf(bet.schemeId))
						.put("schemeNumber", String.valueOf(bet.schemeId)).put("isPurchasing", "True")
						.put("initiateName", bet.account.userName).put("initiateUserID", bet.account.userId)
						.put("lotteryID", bet.lotteryId).put("lotteryName", bet.lotteryName)
						.put("isuseID", bet.issues.get(0)).put("isuseName", bet.issues.get(0))
						.put("lotteryNumber", bet.numbers.replace(";", "\n") + "\n").put("playTypeName", bet.playType)
						.put("money", (int) bet.money).put("multiple", bet.multiple)
						.put("winMoneyNoWithTax", bet.winMoney)
						.put("winNumber", drawn.isEmpty() ? "" : shown(drawn.get(drawn.size() - 1)))
						.put("datetime", time).put("buytime", time).put("schemeIsOpened", done ? "True" : "False")
						.put("prizestate", bet.winMoney > 0 ? 30 : done ? 20 : 10)
						.put("orderstate", bet.issues.size() == 1 && !bet.isPackage ? 10 : done ? 12 : 22)
						.put("chaseTaskID", bet.issues.size() > 1 && !bet.isPackage ? bet.schemeId : 0)
						.put("isPackage", bet.isPackage ? bet.schemeId : 0).put("FromClient", 1)
						.put("myBuyMoney", (int) bet.money).put("myBuyShare", 1).put("share", 1)
						.put("shareMoney", (int) bet.money).put("quashStatus", 0).put("RecordCount", total)
						.put("SerialNumber", bet.schemeId);
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		})).toString();
	}

	/** The joint schemes the user holds shares of, as orders (opcode 18, state 5). */
	private String jointOrders(Account account, JSONObject body) throws JSONException {
		List<Joint> list = new ArrayList<Joint>();
		for (Joint joint : joints) {
			if (joint.holders.containsKey(account)) {
				list.add(joint);
			}
		}
		long now = System.currentTimeMillis();
		final int total = list.size();
		return ok().put("schemeList", page(list, body, "dateDetail", joint -> joint.time, joint -> {
			Draw draw = null;
			for (Draw each : draws.get(joint.game.id)) {
				draw = each.issueName.equals(joint.issueName) ? each : draw;
			}
			int won = 0;
			for (String row : joint.numbers.split(";")) {
				won += draw != null && row.equals(draw.numbers) ? 1 : 0;
			}
			int mine = joint.holders.get(account);
			String time = utc("yyyy-MM-dd HH:mm:ss").format(new Date(joint.time));
			try {
				return new JSONObject().put("Id", String.valueOf(joint.id)).put("schemeNumber", String.valueOf(joint.id))
						.put("isPurchasing", "False").put("initiateName", joint.initiator.userName)
						.put("initiateUserID", joint.initiator.userId).put("lotteryID", joint.game.id)
						.put("lotteryName", joint.game.name).put("isuseID", joint.issueName)
						.put("isuseName", joint.issueName).put("lotteryNumber", joint.numbers.replace(";", "\n") + "\n")
						.put("money", joint.share * joint.shareMoney).put("multiple", joint.multiple)
						.put("share", joint.share).put("shareMoney", joint.shareMoney).put("surplusShare", joint.surplus)
						.put("schedule", (joint.share - joint.surplus) * 100 / joint.share)
						.put("assureShare", joint.assureShare).put("assureMoney", joint.assureHeld * joint.shareMoney)
						.put("myBuyShare", mine).put("myBuyMoney", mine * joint.shareMoney)
						.put("winMoneyNoWithTax", 5000.0 * joint.multiple * won).put("winNumber", shown(draw))
						.put("datetime", time).put("buytime", time).put("schemeIsOpened", draw == null ? "False" : "True")
						.put("prizestate", draw == null ? 10 : won > 0 ? 30 : 20)
						.put("orderstate", joint.surplus == 0 ? 10 : open(joint, now) ? 20 : 41)
						.put("chaseTaskID", 0).put("isPackage", 0).put("FromClient", 1).put("quashStatus", 0)
						.put("RecordCount", total).put("SerialNumber", joint.id);
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		})).toString();
	}

	private String chases(Account account, JSONObject body, boolean packages) throws JSONException {
		if (account == null) {
			return error(REPLACED);
		}
		List<Bet> list = new ArrayList<Bet>();
		for (Bet bet : bets) {
			if (bet.account == account && (packages ? bet.isPackage : !bet.isPackage && bet.issues.size() > 1)) {
				list.add(bet);
			}
		}
		return ok().put("chaseTaskDetailsList", page(list, body, "dateDetail", bet -> bet.time, bet -> {
			int drawn = drawsOf(bet).size();
			String time = utc("yyyy-MM-dd HH:mm:ss").format(new Date(bet.time));
			try {
				return new JSONObject().put("ID", bet.schemeId).put("UserID", bet.account.userId)
						.put("UserName", bet.account.userName).put("LotteryID", bet.lotteryId)
						.put("LotteryName", bet.lotteryName).put("LotteryNumber", bet.numbers.replace(";", "\n") + "\n")
						.put("ChaseDateTime", time).put("DateTime", time).put("SumMoney", bet.money)
						.put("BuyedMoney", bet.money / bet.issues.size() * drawn).put("WinMoneyNoWithTax", bet.winMoney)
						.put("StopWhenWinMoney", 0).put("isOpened", drawn == bet.issues.size() ? "True" : "False")
						.put("SumChaseCount", bet.issues.size()).put("SumIsuseNum", bet.issues.size())
						.put("BuyedIsuseNum", drawn).put("QuashedIsuseNum", 0).put("QuashStatus", 0);
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		})).toString();
	}

	private String chaseIssues(Account account, JSONObject body) throws JSONException {
		if (account == null) {
			return error(REPLACED);
		}
		Bet bet = null;
		for (Bet each : bets) {
			if (each.account == account && String.valueOf(each.schemeId).equals(body.optString("id"))) {
				bet = each;
			}
		}
		if (bet == null) {
			return error("-4001");
		}
		Map<String, JSONArray> completed = new LinkedHashMap<String, JSONArray>();
		Map<String, JSONArray> uncompleted = new LinkedHashMap<String, JSONArray>();
		String time = utc("yyyy-MM-dd HH:mm:ss").format(new Date(bet.time));
		for (int i = 0; i < bet.issues.size(); i++) {
			Draw draw = drawOf(bet, bet.issues.get(i));
			double win = draw == null ? 0 : winOf(bet, draw);
			String date = utc("yyyy-MM-dd").format(new Date(draw == null ? bet.time : draw.time));
			Map<String, JSONArray> part = draw == null ? uncompleted : completed;
			if (!part.containsKey(date)) {
				part.put(date, new JSONArray());
			}
			part.get(date).put(new JSONObject().put("issueName", bet.issues.get(i)).put("isuseID", bet.issues.get(i))
					.put("lotteryNumber", bet.numbers.replace(";", "\n") + "\n").put("multiple", bet.multiple)
					.put("money", bet.money / bet.issues.size()).put("schemeID", bet.schemeId + "-" + (i + 1))
					.put("schemeNumber", bet.schemeId + "-" + (i + 1)).put("chaseTaskID", bet.schemeId)
					.put("BetType", 0).put("chaseTaskTime", time).put("schemeDateTime", time)
					.put("isOpened", draw == null ? "False" : "True").put("executed", draw != null)
					.put("prizestate", draw == null ? 10 : win > 0 ? 30 : 20).put("orderstate", 10)
					.put("winMoneyNoWithTax", win).put("winLotteryNumber", shown(draw))
					.put("stopWhenWinMoney", 0).put("quashStatus", 0));
		}
		int done = drawsOf(bet).size();
		return ok().put("sumCompletedCount", done).put("sumUnCompletedCount", bet.issues.size() - done)
				.put("chaseTaskDetailsList", new JSONObject().put("completed", dateGroups(completed))
						.put("unCompleted", dateGroups(uncompleted))).toString();
	}

	/** [{list: [{date, detail: [issue]}]}] */
	static JSONArray dateGroups(Map<String, JSONArray> byDate) throws JSONException {
		JSONArray list = new JSONArray();
		for (Map.Entry<String, JSONArray> entry : byDate.entrySet()) {
			list.put(new JSONObject().put("date", entry.getKey()).put("detail", entry.getValue()));
		}
		return new JSONArray().put(new JSONObject().put("list", list));
	}

	/** A page of the user's station messages, newest first (opcode 16). */
	private String messages(Account account, JSONObject body) throws JSONException {
		if (account == null) {
			return error(REPLACED);
		}
		boolean unread = "2".equals(body.optString("type"));
		List<JSONObject> listed = new ArrayList<JSONObject>();
		for (int i = account.messages.size() - 1; i >= 0; i--) {
			if (!unread || !account.messages.get(i).getBoolean("isRead")) {
				listed.add(account.messages.get(i));
			}
		}
		int size = Math.max(1, body.optInt("pageSize", 20)), first = (Math.max(1, body.optInt("pageIndex", 1)) - 1) * size;
		org.json.JSONArray page = new org.json.JSONArray();
		for (int i = first; i < listed.size() && i < first + size; i++) {
			page.put(new JSONObject(listed.get(i).toString()).put("RecordCount", listed.size())
					.put("SerialNumber", String.valueOf(i + 1)));
			if (!unread) {
				listed.get(i).put("isRead", true);
			}
		}
		return ok().put("stationSMSList", page.toString()).toString();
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
				.put("issueId", game.id.equals("72") || game.id.equals("73") ? "" : String.valueOf(close / game.periodMs)).put("issueName", names.get(0))
				.put("endTime", close - game.stopMs).put("closeTime", close)
				.put("drawTime", last == null ? "0" : utc("yyyy-MM-dd HH:mm:ss").format(new Date(last.time)))
				.put("prize", String.format("%.0f", pool)).put("winNumber", last == null ? "" : last.numbers)
				.put("issues", new org.json.JSONArray(names)).put("matches", matches(game, names.get(0), now));
	}

	static final String[] TEAMS = { "曼联", "切尔西", "阿森纳", "利物浦", "拜仁", "多特", "皇马", "巴萨", "国米", "米兰", "尤文",
			"罗马", "里昂", "马赛" };
	static final String[] CLUBS = { "湖人", "凯尔特人", "勇士", "火箭", "公牛", "热火", "马刺", "尼克斯" };
	static final String WEEK = "日一二三四五六";

	/** The matches made, by lottery and issue or sale day. */
	final Map<String, org.json.JSONArray> matches = new HashMap<String, org.json.JSONArray>();

	/** The matches of an issue: see opcode 20. */
	org.json.JSONArray matches(Game game, String issueName, long now) throws JSONException {
		String key = game.id + " " + issueName + " " + now / DAY;
		if (!matches.containsKey(key)) {
			matches.put(key, makeMatches(game, issueName, now));
		}
		return matches.get(key);
	}

	private org.json.JSONArray makeMatches(Game game, String issueName, long now) throws JSONException {
		org.json.JSONArray days = new org.json.JSONArray();
		if (game.id.equals("74") || game.id.equals("75")) {
			org.json.JSONArray rows = new org.json.JSONArray();
			int seed = Math.abs(issueName.hashCode());
			for (int i = 0; i < 14; i++) {
				rows.put(new JSONObject().put("matchNo", String.valueOf(i + 1))
						.put("mainTeam", TEAMS[(seed + i) % 14]).put("guestTeam", TEAMS[(seed + i + 5) % 14]));
			}
			return days.put(rows);
		}
		if (!game.id.equals("72") && !game.id.equals("73")) {
			return days;
		}
		boolean football = game.id.equals("72");
		SimpleDateFormat time = utc("yyyy-MM-dd HH:mm:ss");
		for (int day = 1; day <= 4; day++) {
			long date = (now / DAY + day) * DAY;
			java.util.Calendar calendar = java.util.Calendar.getInstance(TimeZone.getTimeZone("UTC"));
			calendar.setTimeInMillis(date);
			String weekday = "周" + WEEK.charAt(calendar.get(java.util.Calendar.DAY_OF_WEEK) - 1);
			org.json.JSONArray list = new org.json.JSONArray();
			for (int k = 0; k < 3; k++) {
				int seed = (int) (date / DAY % 1000) * 3 + k;
				String[] teams = football ? TEAMS : CLUBS;
				JSONObject match = new JSONObject().put("matchNo", weekday + String.format("%03d", k + 1))
						.put("league", football ? (k == 2 ? "西甲" : "英超") : "NBA")
						.put("mainTeam", teams[seed % teams.length]).put("guestTeam", teams[(seed + 3) % teams.length])
						.put("matchTime", time.format(new Date(date + (11 + 4 * k) * 60 * MINUTE)))
						.put("weekday", weekday).put("handicap", seed % 3 - 1).put("saleType", seed % 3 == 1 ? 0 : 1);
				if (football) {
					match.put("spf", odds(seed, 3)).put("rqspf", odds(seed + 1, 3)).put("zjq", odds(seed + 2, 8));
					if (day > 1) {
						match.put("bf", odds(seed + 3, 34).put(13, "").put(19, "").put(33, ""));
					}
				} else {
					match.put("spf", odds(seed, 2)).put("dxf", odds(seed + 1, 2));
				}
				list.put(match);
			}
			days.put(list);
		}
		return days;
	}

	/** count odds derived from a seed, e.g. ["1.85","3.10"]. */
	static org.json.JSONArray odds(int seed, int count) {
		org.json.JSONArray odds = new org.json.JSONArray();
		for (int i = 0; i < count; i++) {
			odds.put((13 + (seed * 7 + i * 13) % 50) / 10 + "." + (13 + (seed * 7 + i * 13) % 50) % 10 + "0");
		}
		return odds;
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
		account.record("投注", bet.money, game.name + " " + issues.get(0), now);
		bets.add(bet);
		return ok().put("schemeId", bet.schemeId).toString();
	}

	/** True while a joint scheme can be bought: its issue open, shares left. */
	boolean open(Joint joint, long now) {
		long close = joint.game.closeTime(now);
		return joint.surplus > 0 && joint.game.issueName(close).equals(joint.issueName) && now < close - joint.game.stopMs;
	}

	private String jointSchemes(JSONObject body) throws JSONException {
		String wanted = "," + body.optString("lotteryId") + ",";
		long now = System.currentTimeMillis();
		List<Joint> listed = new ArrayList<Joint>();
		for (int i = joints.size() - 1; i >= 0; i--) {
			if (wanted.contains("," + joints.get(i).game.id + ",") && open(joints.get(i), now)) {
				listed.add(joints.get(i));
			}
		}
		int size = Math.max(1, body.optInt("pageSize", 30)), first = (Math.max(1, body.optInt("pageIndex", 1)) - 1) * size;
		org.json.JSONArray page = new org.json.JSONArray();
		for (int i = first; i < listed.size() && i < first + size; i++) {
			Joint joint = listed.get(i);
			int level = 0;
			for (Joint other : joints) {
				level += other.initiator == joint.initiator && other.surplus == 0 ? 1 : 0;
			}
			page.put(new JSONObject().put("Id", String.valueOf(joint.id)).put("lotteryID", joint.game.id)
					.put("lotteryName", joint.game.name).put("isuseName", joint.issueName)
					.put("initiateName", joint.initiator.userName).put("level", level)
					.put("money", joint.share * joint.shareMoney).put("share", joint.share)
					.put("shareMoney", joint.shareMoney).put("surplusShare", joint.surplus)
					.put("schedule", (joint.share - joint.surplus) * 100 / joint.share)
					.put("assureShare", joint.assureShare).put("assureMoney", joint.assureHeld * joint.shareMoney)
					.put("SerialNumber", i + 1).put("lotteryNumber", joint.numbers).put("multiple", joint.multiple));
		}
		return ok().put("schemeList", page).put("RecordCount", listed.size()).toString();
	}

	private String follow(Account account, JSONObject body) throws JSONException {
		if (account == null) {
			return error(REPLACED);
		}
		Joint joint = null;
		for (Joint each : joints) {
			joint = String.valueOf(each.id).equals(body.optString("schemeId")) ? each : joint;
		}
		int shares = body.optInt("share");
		if (joint == null || !open(joint, System.currentTimeMillis())) {
			return error("-6101");
		}
		if (shares < 1) {
			return error("-3003");
		}
		if (shares > joint.surplus) {
			return error("-6102");
		}
		if (shares * joint.shareMoney > account.balance) {
			return error("-3001");
		}
		account.balance -= shares * joint.shareMoney;
		account.record("投注", shares * joint.shareMoney, "合买 " + joint.game.name + " " + joint.issueName, System.currentTimeMillis());
		joint.sell(shares);
		joint.holders.merge(account, shares, Integer::sum);
		return ok().put("surplusShare", joint.surplus).toString();
	}

	private String startJoint(Account account, JSONObject body) throws JSONException {
		if (account == null) {
			return error(REPLACED);
		}
		Game game = games.get(body.optString("lotteryId"));
		long now = System.currentTimeMillis();
		if (game == null || !game.issueName(game.closeTime(now)).equals(body.optString("issueName"))
				|| now >= game.closeTime(now) - game.stopMs) {
			return error("-3002");
		}
		long money = body.optLong("count") * 2 * body.optInt("multiple");
		if (body.optLong("count") < 1 || body.optInt("multiple") < 1) {
			return error("-3003");
		}
		int share = body.optInt("share"), buy = body.optInt("buyShare"), assure = body.optInt("assureShare");
		if (share < 1 || buy < 1 || assure < 0 || buy + assure > share || money % share != 0) {
			return error("-6201");
		}
		Joint joint = new Joint(nextSchemeId, account, game, body, (int) (money / share), now);
		if ((buy + assure) * joint.shareMoney > account.balance) {
			return error("-3001");
		}
		nextSchemeId++;
		account.balance -= (buy + assure) * joint.shareMoney;
		account.record("投注", (buy + assure) * joint.shareMoney, "发起合买 " + game.name + " " + joint.issueName, now);
		joints.add(joint);
		joint.sell(buy);
		joint.holders.put(account, buy);
		return ok().put("schemeId", joint.id).toString();
	}

	private String buyPackage(Account account, JSONObject body) throws JSONException {
		if (account == null) {
			return error(REPLACED);
		}
		if (!",5,6,13,".contains("," + body.optString("lotteryId") + ",")) {
			return error("-3002");
		}
		long count = body.optLong("count");
		int multiple = body.optInt("multiple"), issues = body.optInt("issues");
		if (count < 1 || multiple < 1 || issues < 1) {
			return error("-3003");
		}
		double money = count * 2.0 * multiple * issues;
		if (money > account.balance) {
			return error("-3001");
		}
		account.balance -= money;
		account.record("投注", money, "套餐 " + games.get(body.optString("lotteryId")).name, System.currentTimeMillis());
		JSONObject bought = new JSONObject(body.toString()).put("packageId", nextSchemeId++).put("userId", account.userId);
		packages.add(bought);
		Game game = games.get(body.optString("lotteryId"));
		long now = System.currentTimeMillis(), close = game.closeTime(now);
		List<String> names = new ArrayList<String>();
		for (int i = now < close - game.stopMs ? 0 : 1; names.size() < issues; i++) {
			names.add(game.issueName(close + i * game.periodMs));
		}
		Bet bet = new Bet(bought.getInt("packageId"), account, game, body, names, now);
		bet.isPackage = true;
		bets.add(bet);
		return ok().put("packageId", bought.getInt("packageId")).toString();
	}

	private String scratchCard(Account account) throws JSONException {
		if (account == null) {
			return error(REPLACED);
		}
		if (account.balance < 2) {
			return error("-3001");
		}
		int prize = ++scratchCards % 5 == 0 ? 10 : 0;
		account.balance += prize - 2;
		account.record("投注", 2, "乐乐刮", System.currentTimeMillis());
		if (prize > 0) {
			account.record("中奖", prize, "乐乐刮", System.currentTimeMillis());
		}
		return ok().put("prize", prize).put("balance", account.balance).toString();
	}

	private String news(JSONObject body) throws JSONException {
		List<Object[]> items = new ArrayList<Object[]>();
		for (Game game : games.values()) {
			for (Draw draw : draws.get(game.id)) {
				items.add(new Object[] { draw.time, "开奖公告", game.name + "第" + draw.issueName + "期开奖：" + draw.numbers });
			}
		}
		for (Joint joint : joints) {
			items.add(new Object[] { joint.time, "合买推荐", joint.initiator.userName + "发起" + joint.game.name + "第"
					+ joint.issueName + "期合买，共" + joint.share * joint.shareMoney + "元" });
		}
		items.sort((a, b) -> Long.compare((Long) b[0], (Long) a[0]));
		int size = Math.max(1, body.optInt("pageSize", 20)), first = (Math.max(1, body.optInt("pageIndex", 1)) - 1) * size;
		org.json.JSONArray page = new org.json.JSONArray();
		for (int i = first; i < items.size() && i < first + size; i++) {
			page.put(new JSONObject().put("type", items.get(i)[1]).put("title", items.get(i)[2])
					.put("dateTime", utc("yyyy-MM-dd HH:mm:ss").format(new Date((Long) items.get(i)[0]))));
		}
		return ok().put("newsList", page).toString();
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
