/*
 * Base screen for the 快三 and 排列五 / 七星彩 slips. onCreate calls takePick before building the adapter,
 * so a new row is already in AppState.betItems when the list and totals first show. Both edit
 * fields get the subclass's watchers. Pay runs its checks in order, then sends a TextRequestTask.
 * The reply code comes back through resultHandler, which re-enables pay and empties the list on
 * success.
 */
package com.rennevio.sls_app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.task.TextRequestTask;
import com.rennevio.sls_app.utils.App;
import com.rennevio.sls_app.utils.AppState;
import com.rennevio.sls_app.utils.NetworkUtil;
import com.rennevio.sls_app.view.ToastHelper;

/**
 * The bet list of 快三 and 排列五 / 七星彩: the picker's pick becomes a row of AppState.betItems;
 * multiple and follow issues give the totals; pay sends the list as one bet. A subclass names its
 * layout, title, rows, watchers and picker, and turns the pick into a row.
 */
public abstract class DirectBetListActivity extends BaseActivity implements View.OnClickListener {
	public EditText multipleEdit;
	public EditText followEdit;
	public BaseAdapter adapter;
	private Button payButton;
	private final int layout, titleId;
	private final String title;
	private final Class<?> picker;

	/** 500: paid; -11134: no network; else the gateway's error code. */
	private Handler resultHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Pay is enabled again on every outcome, including failures.
			payButton.setEnabled(true);
			if (msg.what == 500) {
				// Only a successful payment empties the list and zeros the shown totals.
				AppState.betItems.clear();
				adapter.notifyDataSetChanged();
				refreshTotals();
			}
			BetActivity.showResult(DirectBetListActivity.this, msg.what);
		}
	};

	/** The layout, the title view and the title shown with no current issue, the picker. */
	protected DirectBetListActivity(int layout, int titleId, String title, Class<?> picker) {
		this.layout = layout;
		this.titleId = titleId;
		this.title = title;
		this.picker = picker;
	}

	/** Adds the picker's pick (if any) as a row and empties the picker. */
	protected abstract void takePick();

	protected abstract BaseAdapter createAdapter();

	protected abstract TextWatcher multipleWatcher();

	protected abstract TextWatcher followWatcher();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layout);
		// The activity is registered in both app lists and removed from both in onDestroy.
		App.activities.add(this);
		App.activityList.add(this);
		// The pick must be taken before createAdapter and refreshTotals, or the new row would be
		// missing from the first drawing.
		takePick();

		((TextView) findViewById(titleId))
				.setText(AppState.currentIssue == null ? title : AppState.currentIssue.getLotteryName());
		multipleEdit = (EditText) findViewById(R.id.bet_et_bei);
		followEdit = (EditText) findViewById(R.id.bet_et_follow);
		payButton = (Button) findViewById(R.id.bet_bottom__btn_pay);
		adapter = createAdapter();
		((ListView) findViewById(R.id.bet_lv_nums)).setAdapter(adapter);

		multipleEdit.addTextChangedListener(multipleWatcher());
		followEdit.addTextChangedListener(followWatcher());
		findViewById(R.id.bet_rl_select_shou).setOnClickListener(this);
		findViewById(R.id.bet_bottom__btn_clear).setOnClickListener(this);
		payButton.setOnClickListener(this);
		refreshTotals();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bet_rl_select_shou:
			// REORDER_TO_FRONT brings a picker that is already running to the front instead of
			// starting a new one, and the list itself closes.
			startActivity(new Intent(this, picker).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
			finish();
			break;
		case R.id.bet_bottom__btn_clear:
			new AlertDialog.Builder(this).setTitle("提示").setMessage("确定清空投注列表吗？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							AppState.betItems.clear();
							adapter.notifyDataSetChanged();
							refreshTotals();
						}
					}).setNegativeButton("取消", null).show();
			break;
		case R.id.bet_bottom__btn_pay:
			// The checks run in order: an empty list, then no login (which opens LoginActivity),
			// then no network. The network failure goes through the same handler as a server
			// reply.
			if (AppState.betItems.isEmpty()) {
				ToastHelper.show(this, "请至少选择一注").show();
			} else if (AppState.currentUser == null) {
				startActivity(new Intent(this, LoginActivity.class));
			} else if (!NetworkUtil.isNetworkAvailable(this)) {
				resultHandler.sendEmptyMessage(-11134);
			} else {
				// Pay stays disabled until resultHandler gets a code, which blocks double
				// submission.
				payButton.setEnabled(false);
				new TextRequestTask(resultHandler, this, BetActivity.betBody(BetActivity.valueOf(multipleEdit),
						BetActivity.valueOf(followEdit)),
						new TextRequestTask.TextCallback() {
							@Override
							public void onResult(String text) {
								// A "0" reply becomes 500. Any other reply is read as a numeric
								// error code.
								resultHandler.sendEmptyMessage("0".equals(text) ? 500 : Integer.parseInt(text));
							}
						}).execute(new Void[0]);
			}
			break;
		}
	}

	/** Bets, multiple, issues and money of the list. */
	public void refreshTotals() {
		BetActivity.showTotals(this, "共", multipleEdit, followEdit);
	}

	@Override
	protected void onDestroy() {
		App.activities.remove(this);
		App.activityList.remove(this);
		super.onDestroy();
	}
}
