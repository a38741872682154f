/*
 * Builds and buys a lottery package: picked numbers or random bets, a multiple and a number of
 * issues. showLottery sets up the number grids, whose adapters keep the picks in static sets,
 * while the two WheelDialogs write the amount and period into the buttons' tags. updateBetSummary
 * reads all of these to show bets, multiple, issues and money. The pay button checks login and bet
 * count first; PlanTask then sends the package, and its code comes back through handler, which
 * re-enables paying. The static picks are cleared on a change of lottery and in onDestroy.
 */
package com.rennevio.sls_app.plantobuy;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.ui.BaseActivity;
import com.rennevio.sls_app.ui.BetActivity;
import com.rennevio.sls_app.ui.LoginActivity;
import com.rennevio.sls_app.utils.ActionCallback;
import com.rennevio.sls_app.utils.AppState;
import com.rennevio.sls_app.utils.BetCalculator;
import com.rennevio.sls_app.utils.NetworkUtil;
import com.rennevio.sls_app.view.ToastHelper;
import com.rennevio.sls_app.wheel.widget.WheelAdapter;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;

/**
 * 套餐购买: numbers of 双色球, 福彩3D or 七乐彩 (or, with none picked, random bets), a multiple and
 * a number of issues bought at once as a package (opcode 63). The amount wheel sets the random
 * bets by the money an issue costs; the period wheel the issues.
 */
public class PlanToBuy_Activity extends BaseActivity implements View.OnClickListener {
	/**
	 * Parallel arrays: index() maps lotteryId to the position shared by both.
	 */
	static final String[] LOTTERY_IDS = { "5", "6", "13" }, LOTTERY_NAMES = { "双色球", "福彩3D", "七乐彩" };
	/**
	 * Indexed by periodView's tag, in the same order as periodLabels.
	 */
	static final int[] ISSUES = { 5, 10, 20, 30 };

	String lotteryId = "5";
	boolean multipleLimitedToOne;
	EditText multipleEdit, betCountEdit;
	PopupWindow popup;
	Button amountView, periodView;
	/**
	 * amountValues and amountLabels share their order: 2 to 10 yuan an issue.
	 */
	Integer[] amountValues = { 2, 4, 6, 8, 10 };
	String[] amountLabels = { "2元/期", "4元/期", "6元/期", "8元/期", "10元/期" };
	String[] periodLabels = { "5期", "10期", "20期", "30期" };
	WheelDialog amountDialog, periodDialog;
	TextView selectionText;
	Button payButton;
	PlanTask planTask;

	/**
	 * Tied to the main looper, so the views can be touched from any caller.
	 */
	final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			setLoading(false);
			// 500 is the code PlanTask gives for a "0" reply; showLottery then clears the picks
			// for a new package.
			if (msg.what == 500) {
				ToastHelper.show(getApplicationContext(), "套餐购买成功").show();
				showLottery(lotteryId);
			} else if (msg.what == -53007) {
				ToastHelper.show(getApplicationContext(), "网络连接异常，请检查网络").show();
			} else {
				// Every other code is left to BetActivity.showResult.
				BetActivity.showResult(PlanToBuy_Activity.this, msg.what);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_plantobuy);
		multipleEdit = (EditText) findViewById(R.id.text_plantobuy_bei);
		betCountEdit = (EditText) findViewById(R.id.text_plantobuy_random_zhu);
		multipleEdit.addTextChangedListener(new BetMultipleWatcher(this));
		betCountEdit.addTextChangedListener(new BetCountWatcher(this));
		selectionText = (TextView) findViewById(R.id.btn_show_select_result);
		amountView = (Button) findViewById(R.id.btn_plantobuy_type);
		periodView = (Button) findViewById(R.id.btn_change_selection);
		// updateBetSummary reads this tag as an Integer, so it must be set before showLottery runs
		// below. Tag 0 means 5 issues.
		periodView.setTag(0);
		periodView.setText(periodLabels[0]);
		amountDialog = new WheelDialog(this, R.style.dialog, wheel(amountLabels), amountView, this, new RefreshCallback(this),
				new ReloadCallback(this));
		// The two dialogs differ only in their wheel, their target button and this mode.
		amountDialog.setMode(1);
		periodDialog = new WheelDialog(this, R.style.dialog, wheel(periodLabels), periodView, this, new RefreshCallback(this),
				new ReloadCallback(this));
		periodDialog.setMode(2);
		payButton = (Button) findViewById(R.id.btn_plantobuy);
		for (View view : new View[] { amountView, periodView, payButton, findViewById(R.id.btn_select_lotterytype) }) {
			view.setOnClickListener(this);
		}
		showLottery(lotteryId);
	}

	static WheelAdapter wheel(final String[] labels) {
		return new WheelAdapter() {
			public int getItemsCount() {
				return labels.length;
			}

			public String getItem(int index) {
				return labels[index];
			}
		};
	}

	/** Shows a lottery's number grids, with nothing picked. */
	void showLottery(String id) {
		lotteryId = id;
		// The picks are cleared before the new grids are built, and totalAmount is reset so the
		// page starts with no picked bets.
		clearPicks();
		AppState.totalAmount = 0;
		((TextView) findViewById(R.id.text_title_plantobuy)).setText("套餐购买-" + LOTTERY_NAMES[index()]);
		findViewById(R.id.number_sv_center_rl_show_SSQ).setVisibility("5".equals(id) ? View.VISIBLE : View.GONE);
		findViewById(R.id.number_sv_center_ll_show_3D).setVisibility("6".equals(id) ? View.VISIBLE : View.GONE);
		findViewById(R.id.number_sv_center_ll_show_QLC).setVisibility("13".equals(id) ? View.VISIBLE : View.GONE);
		ActionCallback reload = new ReloadCallback(this);
		if ("5".equals(id)) {
			// The group numbers 1, 2 and 3 tell the adapters which set of picks each grid fills.
			grid(R.id.number_sv_center_gv_showRed).setAdapter(new NumberBallAdapter(this, numbers(1, 33), Color.RED, 1, reload));
			grid(R.id.number_sv_center_gv_showBlue).setAdapter(new NumberBallAdapter(this, numbers(1, 16), Color.BLUE, 2, reload));
		} else if ("6".equals(id)) {
			grid(R.id.number_sv_center_gv_showBai).setAdapter(new PlanBallAdapter(this, numbers(0, 9), Color.RED, 1, reload));
			grid(R.id.number_sv_center_gv_showShi).setAdapter(new PlanBallAdapter(this, numbers(0, 9), Color.RED, 2, reload));
			grid(R.id.number_sv_center_gv_showGe).setAdapter(new PlanBallAdapter(this, numbers(0, 9), Color.RED, 3, reload));
		} else {
			grid(R.id.number_sv_center_gv_showRed_qlc).setAdapter(new CombinationBallAdapter(this, numbers(1, 30), Color.RED, reload));
		}
		updateSelection();
		updateBetSummary();
	}

	int index() {
		// Any id other than "5" or "6" is treated as "13".
		return "5".equals(lotteryId) ? 0 : "6".equals(lotteryId) ? 1 : 2;
	}

	GridView grid(int id) {
		return (GridView) findViewById(id);
	}

	/**
	 * Both ends are included: numbers(0, 9) gives 10 values and numbers(1, 33) gives 33.
	 */
	static Integer[] numbers(int from, int to) {
		Integer[] numbers = new Integer[to - from + 1];
		for (int i = 0; i < numbers.length; i++) {
			numbers[i] = from + i;
		}
		return numbers;
	}

	/** The numbers picked, as one bet row of the lottery ("" when none). */
	String pickedRow() {
		if ("5".equals(lotteryId)) {
			// For example, red {3, 1} and blue {7} give "1 3-7". For 3D, first {1, 2}, second {5}
			// and an empty third give "12,5,".
			return join(NumberBallAdapter.redBalls, " ") + "-" + join(NumberBallAdapter.blueBalls, " ");
		} else if ("6".equals(lotteryId)) {
			return join(PlanBallAdapter.firstBalls, "") + "," + join(PlanBallAdapter.secondBalls, "") + ","
					+ join(PlanBallAdapter.thirdBalls, "");
		}
		return join(CombinationBallAdapter.selectedNumbers, " ");
	}

	static String join(Set numbers, String separator) {
		StringBuilder text = new StringBuilder();
		// The TreeSet sorts the numbers, so the row order never depends on the order of tapping.
		for (Object number : new TreeSet(numbers)) {
			text.append(text.length() == 0 ? "" : separator).append(number);
		}
		return text.toString();
	}

	/** Shows the numbers picked. */
	void updateSelection() {
		// A totalAmount above 0 means the picks make at least one bet; otherwise random bets will
		// be used.
		selectionText.setText(AppState.totalAmount > 0 ? "已选：" + pickedRow() : "未选号，将机选");
	}

	/** The bets of the package: the numbers picked, else the random bets asked for. */
	long bets() {
		if (AppState.totalAmount > 0) {
			return AppState.totalAmount;
		}
		String count = betCountEdit.getText().toString().trim();
		// The watcher keeps this text between 1 and 5 or empty, and empty counts as 0.
		return count.isEmpty() ? 0 : Integer.parseInt(count);
	}

	int multiple() {
		String text = multipleEdit.getText().toString().trim();
		// An empty multiple counts as 1.
		return text.isEmpty() ? 1 : Integer.parseInt(text);
	}

	/** Shows bets, multiple, issues and the package's money (2 yuan a bet, multiple and issue). */
	void updateBetSummary() {
		int issues = ISSUES[(Integer) periodView.getTag()];
		((TextView) findViewById(R.id.number_bottom_zhu_tv_count)).setText("共" + bets() + "注");
		((TextView) findViewById(R.id.number_bottom_zhu_tv_bei)).setText(multiple() + "倍");
		((TextView) findViewById(R.id.number_bottom_zhu_tv_qi)).setText(issues + "期");
		((TextView) findViewById(R.id.number_bottom_zhu_tv_money)).setText(bets() * 2 * multiple() * issues + "元");
	}

	/** An amount an issue buys that many random bets. */
	void onAmountChanged() {
		// For example, 10 yuan an issue gives "5". setText fires BetCountWatcher, which clamps the
		// value and refreshes the summary.
		betCountEdit.setText(String.valueOf((Integer) amountView.getTag() / 2));
	}

	void setLoading(boolean loading) {
		// This button is disabled while a purchase runs and enabled again by handler.
		payButton.setEnabled(!loading);
	}

	@Override
	public void onClick(View v) {
		if (v == amountView) {
			amountDialog.show();
		} else if (v == periodView) {
			periodDialog.show();
		} else if (v == payButton) {
			// With nobody logged in, the button only opens the login screen.
			if (AppState.currentUser == null) {
				startActivity(new Intent(this, LoginActivity.class));
			} else if (bets() == 0) {
				ToastHelper.show(getApplicationContext(), "请至少选择一注").show();
			} else {
				ActionCallback check = new StartCallback(this);
				// StartCallback receives whether the network is available and goes on from there.
				check.onResult(NetworkUtil.isNetworkAvailable(this));
			}
		} else {
			// Every other view with this listener is the lottery button.
			showLotteryPopup(v);
		}
	}

	/** The lottery choice under the lottery button. */
	void showLotteryPopup(View anchor) {
		LinearLayout content = new LinearLayout(this);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(Color.WHITE);
		for (int i = 0; i < LOTTERY_IDS.length; i++) {
			final String id = LOTTERY_IDS[i];
			Button item = new Button(this);
			item.setText(LOTTERY_NAMES[i]);
			item.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					popup.dismiss();
					// The field is cleared so each opening builds a fresh popup.
					popup = null;
					showLottery(id);
				}
			});
			content.addView(item);
		}
		content.setOnTouchListener(new DialogTouchListener(this));
		content.setOnKeyListener(new DialogKeyListener(this));
		// The popup is created focusable, so it receives touches and keys before the screen under
		// it.
		popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.showAsDropDown(anchor);
	}

	/** Random rows of the lottery, as many as the bets asked for. */
	String randomRows(long count) {
		Random random = new Random();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			if ("5".equals(lotteryId)) {
				// 双色球: six of 1–33 sorted, a dash, then one of 1–16, as in "2 9 14 20 27 31-6".
				rows.add(join(new TreeSet(BetCalculator.pickRandom(6, 33)), " ") + "-" + BetCalculator.pickRandom(1, 16).get(0));
			} else if ("6".equals(lotteryId)) {
				// 福彩3D: three digits from 0 to 9, each drawn on its own, so digits may repeat.
				rows.add(random.nextInt(10) + "," + random.nextInt(10) + "," + random.nextInt(10));
			} else {
				// 七乐彩: seven of 1–30, sorted and separated by spaces.
				rows.add(join(new TreeSet(BetCalculator.pickRandom(7, 30)), " "));
			}
		}
		// Rows are separated by ";", as in "1,2,3;4,5,6".
		return String.join(";", rows);
	}

	/** Buys the package. */
	class PlanTask extends AsyncTask<Void, Void, String> {
		final String body;

		PlanTask() {
			// The body is built in the constructor, on the thread that creates the task, so every
			// view is read before the background work starts.
			long bets = bets();
			try {
				// Picks give a single row with count set to totalAmount; with no picks, count
				// random rows are sent instead.
				body = new JSONObject().put("opcode", "63").put("lotteryId", lotteryId)
						.put("numbers", AppState.totalAmount > 0 ? pickedRow() : randomRows(bets)).put("count", bets)
						.put("multiple", multiple()).put("issues", ISSUES[(Integer) periodView.getTag()]).toString();
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}

		@Override
		protected String doInBackground(Void... params) {
			// The reply text is taken as a result code.
			return AppState.fetchText(body, PlanToBuy_Activity.this);
		}

		@Override
		protected void onPostExecute(String code) {
			// A reply of "0" becomes 500, success; any other reply is parsed as the code itself.
			handler.sendEmptyMessage("0".equals(code) ? 500 : Integer.parseInt(code));
		}
	}

	/** The picks live in the adapters' static sets: emptied on a switch of lottery and on leaving. */
	static void clearPicks() {
		NumberBallAdapter.redBalls.clear();
		NumberBallAdapter.blueBalls.clear();
		PlanBallAdapter.firstBalls.clear();
		PlanBallAdapter.secondBalls.clear();
		PlanBallAdapter.thirdBalls.clear();
		CombinationBallAdapter.selectedNumbers.clear();
	}

	@Override
	protected void onDestroy() {
		// The picks are static, so they are cleared here before a later screen could see them.
		clearPicks();
		super.onDestroy();
	}
}
