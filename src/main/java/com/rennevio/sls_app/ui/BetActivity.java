/*
 * Bet-slip screen whose rows live in the shared static AppState.betItems; the adapter, the
 * lucky-number path, clearing and paying all change that one list. Paying checks for rows and a
 * logged-in user, then hands the network check to a BetResultListener. SubmitTask builds the
 * opcode 21 body from the current fields and sends it with a BetNetCallback. The handler toasts
 * each result code and on 500 clears the list. The static helpers (valueOf, betCount, showTotals,
 * betBody, showResult) serve other bet screens too, and BetPayer reuses showResult.
 */
package com.rennevio.sls_app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.model.BetItem;
import com.rennevio.sls_app.task.TextRequestTask;
import com.rennevio.sls_app.ui.adapter.BetListAdapter;
import com.rennevio.sls_app.utils.ActionCallback;
import com.rennevio.sls_app.utils.AppState;
import com.rennevio.sls_app.utils.NetworkUtil;
import com.rennevio.sls_app.view.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 双色球 bet list: the rows of AppState.betItems, multiple 1..50 and follow issues, and paying
 * for them with one bet request (opcode 21).
 */
public class BetActivity extends BaseActivity implements View.OnClickListener {
	/** Set when the list was opened with lucky numbers: no picker lies beneath it. */
	public static boolean fromLuckNumbers;
	/**
	 * Wraps AppState.betItems directly, so every change to that list needs notifyDataSetChanged
	 * and updateTotals to show up.
	 */
	public BaseAdapter adapter;
	EditText multipleInput;
	EditText followInput;
	SubmitTask submitTask;
	private View payButton, clearButton;
	private ProgressDialog progress;
	/**
	 * Bound to the main looper, so the UI work for a request result runs on the UI thread.
	 */
	final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Every code is toasted; only 500, paid, also closes the progress dialog, empties the
			// list and resets the totals.
			showResult(BetActivity.this, msg.what);
			if (msg.what == 500) {
				dismissProgress();
				AppState.betItems.clear();
				adapter.notifyDataSetChanged();
				updateTotals();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bet);
		if (getIntent().getBooleanExtra("isMyLuckNumber", false)) {
			// Lucky numbers are moved rather than copied: they are appended to the list and their
			// source emptied, so opening the screen again can't add them twice.
			AppState.betItems.addAll(AppState.luckNumbers);
			AppState.luckNumbers.clear();
		}
		((TextView) findViewById(R.id.top_tv_title)).setText(AppState.currentIssue.getLotteryName());
		multipleInput = (EditText) findViewById(R.id.bet_et_bei);
		followInput = (EditText) findViewById(R.id.bet_et_follow);
		multipleInput.addTextChangedListener(new BetMultipleWatcher(this));
		followInput.addTextChangedListener(new BetFollowWatcher(this));
		adapter = new BetListAdapter(this, AppState.betItems);
		((ListView) findViewById(R.id.bet_lv_nums)).setAdapter(adapter);
		payButton = findViewById(R.id.bet_bottom__btn_pay);
		clearButton = findViewById(R.id.bet_bottom__btn_clear);
		payButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		findViewById(R.id.bet_rl_select_shou).setOnClickListener(this);
		findViewById(R.id.top_tv_join).setOnClickListener(this);
		updateTotals();
	}

	/** Back from a joint purchase, whose start cleared the list. */
	@Override
	protected void onResume() {
		super.onResume();
		// The list may have changed while the screen was away, so it is redrawn and recounted.
		adapter.notifyDataSetChanged();
		updateTotals();
	}

	/** A number field's value; empty counts as 1. */
	public static int valueOf(EditText input) {
		String text = input.getText().toString().trim();
		// A blank field counts as 1, so the totals never show 0. Text that isn't a whole number
		// throws NumberFormatException. For example, " 3 " gives 3.
		return text.isEmpty() ? 1 : Integer.parseInt(text);
	}

	/** The bets of all rows. */
	public static long betCount() {
		long count = 0;
		for (Object item : AppState.betItems) {
			// Rows are held as Object and cast to BetItem; any other element throws
			// ClassCastException.
			count += ((BetItem) item).getBetCount();
		}
		return count;
	}

	/** A row of the bet slip: its numbers, play, bets and money (2 yuan a bet). */
	public static BetItem betItem(String numbers, int playType, long betCount) {
		BetItem item = new BetItem();
		item.setNumbers(numbers);
		item.setPlayType(playType);
		item.setBetCount(betCount);
		// At 2 yuan a bet, 7 bets give an amount of 14.
		item.setAmount(betCount * 2);
		return item;
	}

	/**
	 * Shows a bet list's totals in its bottom bar: the bets (after countPrefix), the multiple, the
	 * issues and the money, 2 yuan a bet, multiple and issue.
	 */
	public static void showTotals(Activity list, String countPrefix, EditText multipleEdit, EditText followEdit) {
		long count = betCount();
		int multiple = valueOf(multipleEdit), follow = valueOf(followEdit);
		((TextView) list.findViewById(R.id.bet_bottom__tv_zhu)).setText(countPrefix + count + "注");
		((TextView) list.findViewById(R.id.bet_bottom__tv_bei)).setText(multiple + "倍");
		((TextView) list.findViewById(R.id.bet_bottom__tv_qi)).setText(follow + "期");
		((TextView) list.findViewById(R.id.bet_bottom__tv_money)).setText(count * 2 * multiple * follow + "元");
	}

	/** Shows the totals: bets, multiple, issues and money (2 yuan a bet, multiple and issue). */
	public void updateTotals() {
		showTotals(this, "", multipleInput, followInput);
	}

	/**
	 * The bet request of a list: the rows' play codes comma separated, their numbers ";"
	 * separated, all their bets, the multiple and the issues followed.
	 */
	public static String betBody(int multiple, int follow) {
		StringBuilder types = new StringBuilder();
		StringBuilder numbers = new StringBuilder();
		for (Object row : AppState.betItems) {
			BetItem item = (BetItem) row;
			// A separator goes in only before the second and later rows. Rows (1, "01 02") and (2,
			// "03") give playType "1,2" and numbers "01 02;03".
			types.append(types.length() == 0 ? "" : ",").append(item.getPlayType());
			numbers.append(numbers.length() == 0 ? "" : ";").append(item.getNumbers());
		}
		try {
			return new JSONObject().put("opcode", "21").put("lotteryId", AppState.currentIssue.getLotteryId())
					.put("issueName", AppState.currentIssue.getIssueName()).put("playType", types.toString())
					.put("numbers", numbers.toString()).put("count", betCount()).put("multiple", multiple)
					.put("follow", follow).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Tells the user how a bet request ended: 500 paid, else the code's message. */
	public static void showResult(BaseActivity activity, int code) {
		String text;
		switch (code) {
		case 500:
			text = "投注成功";
			break;
		case -11134:
			text = "网络连接异常，请检查网络";
			break;
		case -3001:
			text = "余额不足，请先充值";
			break;
		case -3002:
			text = "该奖期已结束，请等下一期";
			break;
		case -3003:
			text = "请至少选择一注";
			break;
		case -200002:
			text = "账号在另一设备登陆，请重新登陆";
			AppState.currentUser = null;
			AppState.sessionKey = null;
			// Mode 0 is MODE_PRIVATE, the same "app_user" store that AccountMessages writes.
			// Unlike that path, this screen is not finished here.
			activity.getSharedPreferences("app_user", 0).edit().putBoolean("isLogin", false).commit();
			activity.startActivity(new Intent(activity, LoginActivity.class));
			break;
		case -500:
			text = "连接超时，请检查网络";
			break;
		default:
			text = "投注失败(" + code + ")";
			break;
		}
		ToastHelper.show(activity.getApplicationContext(), text).show();
	}

	/** Locks the list while a payment runs, with a progress dialog. */
	void setControlsEnabled(boolean enabled) {
		payButton.setEnabled(enabled);
		clearButton.setEnabled(enabled);
		if (!enabled) {
			// Disabling opens a new progress dialog each time; enabling only re-enables the
			// buttons, and dismissProgress closes the dialog.
			progress = ProgressDialog.show(this, null, "正在投注，请稍候…");
		}
	}

	void dismissProgress() {
		if (progress != null) {
			progress.dismiss();
			// Cleared after dismissing, so a second call leaves no dialog to close.
			progress = null;
		}
		setControlsEnabled(true);
	}

	/** The bet request of the list, sent by TextRequestTask. */
	class SubmitTask extends TextRequestTask {
		SubmitTask() {
			// The body is built when the task is created, from the field values at that moment;
			// later edits don't change it.
			super(handler, BetActivity.this, betBody(valueOf(multipleInput), valueOf(followInput)),
					new BetNetCallback(BetActivity.this));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bet_bottom__btn_pay:
			if (AppState.betItems.isEmpty()) {
				ToastHelper.show(this, "请至少选择一注").show();
			} else if (AppState.currentUser == null) {
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				ActionCallback check = new BetResultListener(this);
				// The listener gets onUpdate first, then the result of the network check.
				check.onUpdate();
				check.onResult(NetworkUtil.isNetworkAvailable(this));
			}
			break;
		case R.id.top_tv_join:
			if (AppState.betItems.isEmpty()) {
				ToastHelper.show(this, "请至少选择一注").show();
			} else if (AppState.currentUser == null) {
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				// Only the multiple is handed to JoinActivity; the follow count is not passed.
				startActivity(new Intent(this, JoinActivity.class).putExtra("multiple", valueOf(multipleInput)));
			}
			break;
		case R.id.bet_bottom__btn_clear:
			new AlertDialog.Builder(this).setMessage("确定清空投注列表吗？")
					.setPositiveButton("确定", new BetClearClickListener(this))
					.setNegativeButton("取消", new BetDismissClickListener(this)).show();
			break;
		case R.id.bet_rl_select_shou:
			// A lucky-number list has no picker beneath it, so one is opened before finishing;
			// otherwise finishing returns to the picker that is already there.
			if (fromLuckNumbers) {
				fromLuckNumbers = false;
				startActivity(new Intent(this, SelectNumberActivity.class));
			}
			finish();
			break;
		default:
			break;
		}
	}

	/** Back to the picker; a list of lucky numbers has none, so it is dropped. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && fromLuckNumbers) {
			fromLuckNumbers = false;
			// Back from a lucky-number list drops its rows, since no picker holds them. The flag
			// is reset so the next list behaves normally.
			AppState.betItems.clear();
		}
		return super.onKeyDown(keyCode, event);
	}
}
