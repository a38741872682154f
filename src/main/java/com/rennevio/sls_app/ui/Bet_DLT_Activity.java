/*
 * Standalone 大乐透 list, not based on BetSlipActivity. It shows AppState.betItems through
 * BetDltAdapter, and the watchers plus refreshTotals keep the totals current. Paying posts one
 * TextRequestTask while a progress dialog and disabled buttons block further taps. Every reply,
 * and the offline case, arrives at handler as a code. Handler closes the dialog, reports through
 * BetActivity.showResult and, on 500, empties the list. The pick-more button only finishes this
 * screen.
 */
package com.rennevio.sls_app.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.DialogInterface;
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
import com.rennevio.sls_app.ui.adapter.BetDltAdapter;
import com.rennevio.sls_app.utils.AppState;
import com.rennevio.sls_app.utils.NetworkUtil;
import com.rennevio.sls_app.view.ToastHelper;

/**
 * 大乐透 bet list: the rows of AppState.betItems, multiple 1..999 and follow issues, paid with
 * one bet request.
 */
public class Bet_DLT_Activity extends BaseActivity implements View.OnClickListener {
	public BaseAdapter adapter;
	EditText multipleEdit;
	EditText followEdit;
	private View payButton, clearButton;
	private ProgressDialog progress;
	/**
	 * Bound to the main looper explicitly, so handleMessage runs on the UI thread whichever thread
	 * posts.
	 */
	final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Runs for every code, so the buttons come back for failures too; in the offline case
			// no dialog exists and progress is null.
			dismissProgress();
			BetActivity.showResult(Bet_DLT_Activity.this, msg.what);
			// Only success empties the shared list and resets the totals.
			if (msg.what == 500) {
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
		setContentView(R.layout.activity_bet_cjdlt);
		((TextView) findViewById(R.id.top_tv_title)).setText(AppState.currentIssue.getLotteryName());
		multipleEdit = (EditText) findViewById(R.id.bet_et_bei);
		followEdit = (EditText) findViewById(R.id.bet_et_follow);
		multipleEdit.addTextChangedListener(new BetDltMultipleWatcher(this));
		followEdit.addTextChangedListener(new BetDltIssueWatcher(this));
		// The adapter wraps the shared list itself, so clearing AppState.betItems and notifying is
		// enough to empty the view.
		adapter = new BetDltAdapter(this, AppState.betItems);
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

	private void dismissProgress() {
		// Setting the field to null keeps a later call from dismissing the same dialog twice.
		if (progress != null) {
			progress.dismiss();
			progress = null;
		}
		payButton.setEnabled(true);
		clearButton.setEnabled(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bet_bottom__btn_pay:
			// Checks run in this order: empty list, no user (opens login), no network (local
			// -11134 code), and only then the request.
			if (AppState.betItems.isEmpty()) {
				ToastHelper.show(this, "请至少选择一注").show();
			} else if (AppState.currentUser == null) {
				startActivity(new Intent(this, LoginActivity.class));
			} else if (!NetworkUtil.isNetworkAvailable(this)) {
				handler.sendEmptyMessage(-11134);
			} else {
				// Both buttons are locked so neither a second pay nor a clear can touch the list
				// while the request is out.
				payButton.setEnabled(false);
				clearButton.setEnabled(false);
				progress = ProgressDialog.show(this, null, "正在投注，请稍候…");
				// A reply of "0" becomes 500; other text is parsed as the code itself.
				new TextRequestTask(handler, this, BetActivity.betBody(BetActivity.valueOf(multipleEdit),
						BetActivity.valueOf(followEdit)), new TextRequestTask.TextCallback() {
							@Override
							public void onResult(String result) {
								handler.sendEmptyMessage("0".equals(result) ? 500 : Integer.parseInt(result));
							}
						}).execute();
			}
			break;
		case R.id.bet_bottom__btn_clear:
			new AlertDialog.Builder(this).setMessage("确定清空投注列表吗？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The list is cleared only after the confirm, then the view and totals
							// follow.
							AppState.betItems.clear();
							adapter.notifyDataSetChanged();
							refreshTotals();
						}
					}).setNegativeButton("取消", null).show();
			break;
		case R.id.bet_rl_select_shou:
			finish();
			break;
		default:
			break;
		}
	}
}
