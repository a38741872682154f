/*
 * Drives the account screens (ID card entry, bank card binding, withdrawal, recharge through the
 * AliPay SDK and the monthly funds list) against a gateway started in setUp and stopped in
 * tearDown. Each test logs a user in, opens a screen directly or from MainActivity's my-center
 * tab, fills fields and clicks, then checks the toast or screen text and the account record the
 * gateway holds. Many answers come from background work, so toastOf and await loop the main looper
 * until a condition holds, for at most 20 s; a timed-out await simply returns and the next
 * assertion fails.
 */
package com.rennevio.sls_app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.android.app.sdk.AliPay;
import com.rennevio.sls_app.AppDriver;
import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.model.LotteryIssue;
import com.rennevio.sls_app.model.User;
import com.rennevio.sls_app.model.net.HttpClient;
import com.rennevio.sls_app.orders.LotteryHallFragment;
import com.rennevio.sls_app.stub.GatewayServer;
import com.rennevio.sls_app.utils.AppState;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
	private GatewayServer gateway;

	@Before
	public void setUp() throws Exception {
		gateway = AppDriver.startGateway();
	}

	@After
	public void tearDown() {
		gateway.stop();
	}

	static <T extends Activity> T open(Class<T> type) {
		// setup takes the activity through create, start and resume and makes it visible.
		return Robolectric.buildActivity(type).setup().get();
	}

	/** Launches the app and opens a screen from the my-center tab's link. */
	static Activity fromMyCenter(int link) {
		MainActivity main = AppDriver.launch();
		click(main, R.id.tv_my_center);
		click(main, link);
		// Returns the activity that the link's click started.
		return AppDriver.next(main);
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// idle(0) runs the tasks the click posted before the caller reads the screen.
		AppDriver.idle(0);
	}

	/** Runs the main looper until done holds (background work has answered), for up to 20 s. */
	static void await(BooleanSupplier done) {
		// done is checked before each 20 ms idle, so a condition already true returns at once.
		for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end;) {
			AppDriver.idle(20);
		}
	}

	/** Clicks a view and returns the text of the toast that follows. */
	static String toastOf(Activity activity, int id) {
		// Counted before the click, so a toast shown earlier cannot end the wait, while a new
		// toast with the same text still does.
		int shown = ShadowToast.shownToastCount();
		click(activity, id);
		await(() -> ShadowToast.shownToastCount() > shown);
		return ShadowToast.getTextOfLatestToast();
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Picks a row of the SpinnerDialog on screen. */
	static void pick(int position) {
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.spinner_dialog_listView);
		// Passes a null view, so the item listener acts only on position and id.
		list.performItemClick(null, position, position);
	}

	JSONObject onGateway(String name) throws Exception {
		// Reads the account as the gateway stores it, apart from the app's User.
		return gateway.account(name).toJson();
	}

	/** Logs in a user whose ID card and bank card (question 2, answer 王) the gateway holds. */
	static User loginWithCard(GatewayServer gateway, String name, double balance) throws Exception {
		User user = AppDriver.login(gateway, name, balance);
		// Saves ID and bank details on the gateway through opcodes 40 and 41, then sets the same
		// values on the User that login returned; the withdrawal test picks question 2 to match.
		AppState.fetchText("{\"opcode\":\"40\",\"realName\":\"张三\",\"idCardNumber\":\"110101199001011234\"}", RuntimeEnvironment.getApplication());
		AppState.fetchText("{\"opcode\":\"41\",\"bankName\":\"中国银行\",\"province\":\"北京\",\"city\":\"北京\",\"fullName\":\"中国银行北京分行\","
				+ "\"bankNumber\":\"6222020200112233445\",\"question\":2,\"answer\":\"王\"}", RuntimeEnvironment.getApplication());
		user.setRealName("张三");
		user.setIdCardNumber("110101199001011234");
		user.setBankName("中国银行");
		user.setBankNumber("6222020200112233445");
		return user;
	}

	@Test
	public void idCardIsSavedAndShownMasked() throws Exception {
		AppDriver.login(gateway, "zhang", 0);
		AccountInformationActivity info = open(AccountInformationActivity.class);
		click(info, R.id.accInfo_btn_improve);
		Activity idCard = AppDriver.next(info);
		assertEquals(IdCardActivity.class, idCard.getClass());
		type(idCard, R.id.idcard_et_name, "张三");
		// A name alone is refused before anything reaches the gateway, so realName there stays
		// empty.
		assertEquals("请输入身份证号码", toastOf(idCard, R.id.idcard_btn_improve));
		assertEquals("", onGateway("zhang").getString("realName"));
		// 17 characters, one short of an 18-character number, is refused.
		type(idCard, R.id.idcard_et_cardId, "11010119900101123");
		assertEquals("身份证号码不正确", toastOf(idCard, R.id.idcard_btn_improve));
		// 18 characters ending in a lower-case x is accepted; the account screen then shows it as
		// upper-case X.
		type(idCard, R.id.idcard_et_cardId, "11010119900101123x");
		assertEquals("实名信息已保存", toastOf(idCard, R.id.idcard_btn_improve));
		assertEquals("张三", onGateway("zhang").getString("realName"));
		Activity shown = AppDriver.next(idCard);
		assertEquals("*三", text(shown, R.id.accInfo_tv_name2));
		// Masking keeps the name's last character and the number's first two and last two
		// characters, with 14 stars between: 2 + 14 + 2 = 18.
		assertEquals("11**************3X", text(shown, R.id.accInfo_tv_cardNum2));
		click(shown, R.id.accInfo_btn_improve);
		// With the ID on file, the same button now leads to bank binding.
		assertEquals(BankInfoActivity.class, AppDriver.next(shown).getClass());
	}

	@Test
	public void bankCardIsPickedConfirmedAndSaved() throws Exception {
		User user = AppDriver.login(gateway, "li", 0);
		AppState.fetchText("{\"opcode\":\"40\",\"realName\":\"李四\",\"idCardNumber\":\"110101199001011234\"}", RuntimeEnvironment.getApplication());
		user.setRealName("李四");
		user.setIdCardNumber("110101199001011234");
		BankInfoActivity bank = open(BankInfoActivity.class);
		// Submitting with no bank picked, or opening the city list before a province, only toasts.
		assertEquals("请选择开户银行", toastOf(bank, R.id.bankInfo_btn_ok));
		assertEquals("请先选择省份", toastOf(bank, R.id.bankinfo_btn_location2));
		click(bank, R.id.bankinfo_btn_name);
		pick(1);
		click(bank, R.id.bankinfo_btn_location);
		pick(2);
		click(bank, R.id.bankinfo_btn_location2);
		// The picked province's city list holds 3 rows.
		assertEquals(3, ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.spinner_dialog_listView)).getCount());
		pick(1);
		assertEquals("广东深圳", text(bank, R.id.bankinfo_et_location) + text(bank, R.id.bangkinfo_et_location2));
		click(bank, R.id.bankinfo_btn_location);
		pick(3);
		// Picking another province clears the city already picked.
		assertEquals("", text(bank, R.id.bangkinfo_et_location2));
		click(bank, R.id.bankinfo_btn_location2);
		pick(0);
		type(bank, R.id.bangkinfo_et_fullName, "中国农业银行杭州分行");
		type(bank, R.id.bangkinfo_et_cardNum, "6228480402564890018");
		click(bank, R.id.bankinfo_btn_soft);
		pick(0);
		type(bank, R.id.bangkinfo_et_answer, "王");
		click(bank, R.id.bankInfo_btn_ok);
		Dialog confirm = ShadowDialog.getLatestDialog();
		// The confirm dialog shows the real name from the User before anything is saved.
		assertEquals("真实姓名： 李四", ((TextView) confirm.findViewById(R.id.bank_dialog_reallyName)).getText().toString());
		int toasts = ShadowToast.shownToastCount();
		confirm.findViewById(R.id.bank_dialog_btn_ok).performClick();
		await(() -> ShadowToast.shownToastCount() > toasts);
		assertEquals("银行卡已绑定", ShadowToast.getTextOfLatestToast());
		JSONObject saved = onGateway("li");
		// The gateway stores what rows 1, 3 and 0 of the bank, province and city lists name, with
		// the typed number.
		assertEquals("中国农业银行 浙江 杭州 6228480402564890018", saved.getString("bankName") + " " + saved.getString("province")
				+ " " + saved.getString("city") + " " + saved.getString("bankNumber"));
		Activity shown = AppDriver.next(bank);
		assertEquals("中国农业银行", text(shown, R.id.accInfo_tv_bankName2));
		// With both cards on file the improve button is hidden.
		assertEquals(View.GONE, shown.findViewById(R.id.accInfo_btn_improve).getVisibility());
	}

	@Test
	public void withdrawalIsCappedAtTheBalanceAndNeedsTheCardsAnswer() throws Exception {
		loginWithCard(gateway, "wang", 100);
		WithdrawalActivity withdrawal = (WithdrawalActivity) fromMyCenter(R.id.btn_draw_money);
		assertEquals("6222020200112233445", text(withdrawal, R.id.withdrawal_tv_bankNum2));
		type(withdrawal, R.id.withdrawal_et_money, "150");
		// An amount above the balance, 150 against 100, is replaced by the balance and toasted.
		assertEquals("100", text(withdrawal, R.id.withdrawal_et_money));
		assertEquals("提款金额不能超过账户余额", ShadowToast.getTextOfLatestToast());
		type(withdrawal, R.id.withdrawal_et_money, "30.8");
		// Refused until a question is picked and answered.
		assertEquals("请选择密保问题并输入答案", toastOf(withdrawal, R.id.withdrawal_btn_ok));
		click(withdrawal, R.id.withDrawal_btn_soft);
		pick(2);
		type(withdrawal, R.id.withdrawal_et_answer, "李");
		assertEquals("密保答案不正确", toastOf(withdrawal, R.id.withdrawal_btn_ok));
		type(withdrawal, R.id.withdrawal_et_answer, "王");
		assertEquals("提款申请已提交", toastOf(withdrawal, R.id.withdrawal_btn_ok));
		assertEquals(70, gateway.account("wang").balance, 0.001);
		assertEquals("70.0元", text(withdrawal, R.id.withdrawal_tv_money2));
	}

	@Test
	public void rechargeCreditsOnlyAPaidAndSignedPayment() throws Exception {
		AppDriver.login(gateway, "zhao", 20);
		RechargeActivity recharge = open(RechargeActivity.class);
		assertEquals("请输入充值金额", toastOf(recharge, R.id.recharge_btn_ok));
		type(recharge, R.id.recahge_et_money, "50");
		click(recharge, R.id.recharge_btn_ok);
		// Without payNextOrder the SDK answers 6001, logged under tag s; the screen stays open and
		// the balance is unchanged.
		await(() -> ShadowLog.getLogsForTag("s").size() > 0);
		assertTrue(ShadowLog.getLogsForTag("s").get(0).msg.startsWith("resultStatus={6001}"));
		assertFalse(recharge.isFinishing());
		assertEquals("20.0", AppState.currentUser.getBalance());
		// Feeds the handler a what-1 message whose 9000 result carries a sign that fails the
		// check: the screen shows the sign-failed alert and credits nothing.
		recharge.handler.sendMessage(recharge.handler.obtainMessage(1, "resultStatus={9000};memo={};result={partner=\"sls\""
				+ "&total_fee=\"50\"&success=\"true\"&sign_type=\"RSA\"&sign=\"AAAA\"}"));
		AppDriver.idle(100);
		assertEquals(recharge.getString(R.string.check_sign_failed), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals("20.0", AppState.currentUser.getBalance());
		// payNextOrder makes the next payment succeed, so the screen shows success, finishes, and
		// both the User and the gateway hold 20 + 50 = 70.
		AliPay.payNextOrder();
		click(recharge, R.id.recharge_btn_ok);
		await(() -> recharge.isFinishing());
		assertEquals("支付成功。交易状态码：9000", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertTrue(recharge.isFinishing());
		assertEquals(70, Double.parseDouble(AppState.currentUser.getBalance()), 0.001);
		assertEquals(70, gateway.account("zhao").balance, 0.001);
	}

	@Test
	public void fundsShowTheMonthsRecordsAndTotalsAndAnotherMonth() throws Exception {
		User user = AppDriver.login(gateway, "qian", 0);
		AliPay.payNextOrder();
		// Pays 100 straight through the SDK, with the user's id in the trade number and the
		// gateway as notify URL, which records a recharge.
		new AliPay(null, null).pay("out_trade_no=\"" + user.getUserId() + "-1\"&total_fee=\"100\"&notify_url=\"" + AppState.GATEWAY + "\"");
		AppState.requestIssueInfo("5", RuntimeEnvironment.getApplication());
		String issue = null;
		// Keeps the last issue name listed for lottery 5, or null if there is none.
		for (Object each : LotteryHallFragment.issueList) {
			issue = ((LotteryIssue) each).getLotteryId().equals("5") ? ((LotteryIssue) each).getIssueName() : issue;
		}
		// One bet at multiple 2 spends 2 × 2 = 4 yuan.
		assertEquals("0", AppState.fetchText("{\"opcode\":\"21\",\"lotteryId\":\"5\",\"issueName\":\"" + issue + "\",\"playType\":\"501\","
				+ "\"numbers\":\"01 02 03 04 05 06-07\",\"count\":1,\"multiple\":2,\"follow\":1}", RuntimeEnvironment.getApplication()));
		FundsInfoActivity funds = (FundsInfoActivity) fromMyCenter(R.id.btn_detail);
		// Two records this month: the recharge and the bet.
		await(() -> funds.fundsList.size() == 2);
		ListView list = (ListView) funds.findViewById(R.id.fundsinfo_listView);
		// Row 0 is built through the adapter, so it need not be laid out; texts 1 to 3 are the
		// kind, amount and description.
		View newest = list.getAdapter().getView(0, null, list);
		assertEquals("[支出, 4.00元, 投注 双色球 " + issue + "]", AppDriver.texts(newest).subList(1, 4).toString());
		assertEquals("充值：100元", text(funds, R.id.funds_totalMoney2));
		assertEquals("支出：4元", text(funds, R.id.funds_spendMoney2));
		click(funds, R.id.funds_btn_date);
		Dialog months = ShadowDialog.getLatestDialog();
		View wheel = months.findViewById(R.id.month_wheel);
		// Dragging the month wheel from y 0 to 50 selects the previous month, as the title check
		// shows.
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 0, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 5, 50, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 5, 50, 0));
		months.findViewById(R.id.funds_btn_ok).performClick();
		// Calendar.MONTH counts from 0, so its value is the previous month's 1-based number, e.g.
		// 2 in March gives February; January's 0 becomes 12.
		int previous = Calendar.getInstance().get(Calendar.MONTH) == 0 ? 12 : Calendar.getInstance().get(Calendar.MONTH);
		assertEquals(funds.year + "年" + previous + "月份账户明细：", text(funds, R.id.funds_tv_title));
		// The previous month has no records, so its totals read 0 and the list is empty.
		await(() -> text(funds, R.id.funds_totalMoney2).equals("充值：0元"));
		assertEquals(0, list.getCount());
		String body = "{\"userName\":\"qian\",\"password\":\"pw\"}";
		// A fresh login elsewhere makes the next loadData end the session and start LoginActivity.
		HttpClient.request("", new String[] { "2", "", body }, AppState.GATEWAY);
		funds.loadData();
		await(() -> shadowOf(funds).peekNextStartedActivity() != null);
		assertEquals("账号在另一设备登陆，请重新登陆", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), shadowOf(funds).getNextStartedActivity().getComponent().getClassName());
	}
}
