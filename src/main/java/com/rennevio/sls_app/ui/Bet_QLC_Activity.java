/*
 * Standalone 七乐彩 list, built like the 大乐透 one. It shows AppState.betItems through BetQlcAdapter
 * and keeps the totals current with watchers and refreshTotals. It pays through SubmitTask, a
 * TextRequestTask that reports to resultHandler. On pay, the network check goes to a
 * BetQlcConfirmListener, and clearing goes through the BetQlc click listeners. resultHandler
 * reports every code through BetActivity.showResult.
 */
package com.rennevio.sls_app.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.task.TextRequestTask;
import com.rennevio.sls_app.ui.adapter.BetQlcAdapter;
import com.rennevio.sls_app.utils.ActionCallback;
import com.rennevio.sls_app.utils.AppState;
import com.rennevio.sls_app.utils.NetworkUtil;
import com.rennevio.sls_app.view.ToastHelper;

/**
 * 七乐彩 bet list: the rows of AppState.betItems, multiple 1..50 and follow issues, paid with
 * one bet request.
 */
public class Bet_QLC_Activity extends BaseActivity implements View.OnClickListener {
	/** Set by the lucky-number dialog and when paying; this list does not read it. */
	public static boolean clearOnExit;
	public BaseAdapter adapter;
	EditText multipleEdit;
	EditText followEdit;
	SubmitTask submitTask;
	private View payButton, clearButton;
	private ProgressDialog progress;
	/**
	 * Bound to the main looper explicitly, so handling runs on the UI thread whichever thread
	 * posts.
	 */
	final Handler resultHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			BetActivity.showResult(Bet_QLC_Activity.this, msg.what);
			// A 500 reply closes the progress dialog, re-enables the buttons, empties the shared
			// list and resets the totals.
			if (msg.what == 500) {
				dismissProgress();
				AppState.betItems.clear();
				adapter.notifyDataSetChanged();
				refreshTotals();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bet_qlc);
		((TextView) findViewById(R.id.top_tv_title)).setText(AppState.currentIssue.getLotteryName());
		multipleEdit = (EditText) findViewById(R.id.bet_et_bei);
		followEdit = (EditText) findViewById(R.id.bet_et_follow);
		multipleEdit.addTextChangedListener(new BetQlcMultipleWatcher(this));
		followEdit.addTextChangedListener(new BetQlcIssueWatcher(this));
		// The adapter wraps the shared list itself, so clearing it and notifying empties the view.
		adapter = new BetQlcAdapter(this, AppState.betItems);
		((ListView) findViewById(R.id.bet_lv_nums)).setAdapter(adapter);
		payButton = findViewById(R.id.bet_bottom__btn_pay);
		clearButton = findViewById(R.id.bet_bottom__btn_clear);
		payButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		findViewById(R.id.bet_rl_select_shou).setOnClickListener(this);
		refreshTotals();
	}

	/** Shows the totals: bets, multiple, issues and money. */
	public void refreshTotals() {
		BetActivity.showTotals(this, "", multipleEdit, followEdit);
	}

	/** false: locks the list while a payment runs, with a progress dialog. */
	void setControlsEnabled(boolean enabled) {
		payButton.setEnabled(enabled);
		clearButton.setEnabled(enabled);
		// Only false opens a dialog, and it is kept in progress so that dismissProgress can close
		// it.
		if (!enabled) {
			progress = ProgressDialog.show(this, null, "正在投注，请稍候…");
		}
	}

	void dismissProgress() {
		// Setting the field to null keeps the same dialog from being dismissed twice.
		if (progress != null) {
			progress.dismiss();
			progress = null;
		}
		// true only re-enables the buttons and never opens a dialog.
		setControlsEnabled(true);
	}

	/** The bet request of the list, sent by TextRequestTask. */
	class SubmitTask extends TextRequestTask {
		SubmitTask() {
			// The body is built when the task is constructed, so it uses the multiple and follow
			// values of that moment; the text reply goes to BetQlcNetCallback.
			super(resultHandler, Bet_QLC_Activity.this,
					BetActivity.betBody(BetActivity.valueOf(multipleEdit), BetActivity.valueOf(followEdit)),
					new BetQlcNetCallback(Bet_QLC_Activity.this));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bet_bottom__btn_pay:
			// Checks run in this order: empty list, no user (opens login), then the confirm
			// listener with the network state.
			if (AppState.betItems.isEmpty()) {
				ToastHelper.show(this, "请至少选择一注").show();
			} else if (AppState.currentUser == null) {
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				// onUpdate is called before onResult receives whether the network is available.
				ActionCallback check = new BetQlcConfirmListener(this);
				check.onUpdate();
				check.onResult(NetworkUtil.isNetworkAvailable(this));
			}
			break;
		case R.id.bet_bottom__btn_clear:
			// Both buttons get listener objects holding this activity.
			new AlertDialog.Builder(this).setMessage("确定清空投注列表吗？")
					.setPositiveButton("确定", new BetQlcClearClickListener(this))
					.setNegativeButton("取消", new BetQlcDismissClickListener(this)).show();
			break;
		case R.id.bet_rl_select_shou:
			// The pick-more button only finishes this screen.
			finish();
			break;
		default:
			break;
		}
	}
}
