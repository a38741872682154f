/*
 * Runs the 福彩3D / 排列三 bet list screen around the shared AppState.betItems. Each time the screen is
 * created, takePick first moves the picker's pending pick (FC3DNumberAdapter's static sets and
 * AppState.totalAmount) into the list. The views, adapter and watchers are then set up and the
 * totals shown. Pay checks the list and the login before handing off to BetCallbackFC3D. The
 * result of a SubmitBetTask arrives on resultHandler, which closes the progress dialog, empties
 * the list on success and shows the outcome.
 */
package com.rennevio.sls_app.fc3d_pl3_pl5_qxc;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.task.TextRequestTask;
import com.rennevio.sls_app.ui.BaseActivity;
import com.rennevio.sls_app.ui.BetActivity;
import com.rennevio.sls_app.ui.LoginActivity;
import com.rennevio.sls_app.utils.ActionCallback;
import com.rennevio.sls_app.utils.App;
import com.rennevio.sls_app.utils.AppState;
import com.rennevio.sls_app.utils.NetworkUtil;
import com.rennevio.sls_app.view.ToastHelper;

import java.util.Collection;
import java.util.TreeSet;

/**
 * 福彩3D / 排列三 bet list: the picker's pick becomes a row of AppState.betItems; multiple (1..50)
 * and follow issues give the totals; pay sends the list as one bet.
 */
public class BetActivityFC3D extends BaseActivity implements View.OnClickListener {
	/** True while the pick is a single-ticket play (直选, 单式) or lucky numbers. */
	public static boolean multiBetLimited;

	EditText multipleEdit;
	EditText followEdit;
	BaseAdapter adapter;
	SubmitBetTask submitTask;
	private Button payButton;
	private ProgressDialog progressDialog;

	/** 500: paid; -11134: no network; else the gateway's error code. */
	Handler resultHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Runs on the main thread for every result code, so the dialog always closes and pay
			// is enabled again before the result is shown.
			dismissProgress();
			if (msg.what == 500) {
				// Only a paid list is emptied; on any other code the rows stay for another try.
				AppState.betItems.clear();
				adapter.notifyDataSetChanged();
				updateSummary();
			}
			BetActivity.showResult(BetActivityFC3D.this, msg.what);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bet_fc3d_pl3);
		// Registered in both lists here and removed from both in onDestroy, so the two sets of
		// calls must stay paired.
		App.activities.add(this);
		App.activityList.add(this);
		// Runs before the views exist because it touches only AppState and the picker's sets, so
		// the adapter built below already sees the new row.
		takePick();

		TextView titleText = (TextView) findViewById(R.id.top_tv_title_fc3d);
		titleText.setText(AppState.currentIssue == null ? "福彩3D" : AppState.currentIssue.getLotteryName());
		multipleEdit = (EditText) findViewById(R.id.bet_et_bei);
		followEdit = (EditText) findViewById(R.id.bet_et_follow);
		payButton = (Button) findViewById(R.id.bet_bottom__btn_pay);
		adapter = new BetAdapterFC3D(this, AppState.betItems);
		((ListView) findViewById(R.id.bet_lv_nums)).setAdapter(adapter);

		multipleEdit.addTextChangedListener(new MultipleWatcher(this));
		followEdit.addTextChangedListener(new IssueCountWatcher(this));
		findViewById(R.id.bet_rl_select_shou).setOnClickListener(this);
		findViewById(R.id.bet_bottom__btn_clear).setOnClickListener(this);
		payButton.setOnClickListener(this);
		updateSummary();
	}

	/** Adds the picker's pick as a row and empties the picker. */
	private void takePick() {
		if (AppState.totalAmount <= 0) {
			return;
		}
		String numbers;
		// Only the last two digits of the play code choose how the numbers text is laid out, so a
		// code ending in 01 takes case 1.
		switch (FC3DNumberAdapter.playType % 100) {
		case 1: // 直选: 百,十,个
			numbers = digits(FC3DNumberAdapter.selectedPosition1) + "," + digits(FC3DNumberAdapter.selectedPosition2)
					+ "," + digits(FC3DNumberAdapter.selectedPosition3);
			break;
		case 2: // 组三单式: 重 twice and 单; 组六单式: three digits
			// With isZuSanDan the first row's digit is written twice, so 重 5 and 单 8 give "558".
			numbers = SelectNumberActivityFC3D.isZuSanDan ? digits(FC3DNumberAdapter.selectedPosition1)
					+ digits(FC3DNumberAdapter.selectedPosition1) + digits(FC3DNumberAdapter.selectedPosition2)
					: digits(FC3DNumberAdapter.selectedPosition1) + digits(FC3DNumberAdapter.selectedPosition2)
							+ digits(FC3DNumberAdapter.selectedPosition3);
			break;
		default: // 复式: the digits; 和值: the sum
			// The rows are read in the order 1, 4, 6, 5, and whichever of them the play filled
			// make up the text.
			numbers = digits(FC3DNumberAdapter.selectedPosition1) + digits(FC3DNumberAdapter.selectedPosition4)
					+ digits(FC3DNumberAdapter.selectedPosition6) + digits(FC3DNumberAdapter.selectedPosition5);
		}
		AppState.betItems.add(BetActivity.betItem(numbers, FC3DNumberAdapter.playType, AppState.totalAmount));
		// All six sets are emptied whatever the play was, so the next pick starts clean.
		FC3DNumberAdapter.selectedPosition1.clear();
		FC3DNumberAdapter.selectedPosition2.clear();
		FC3DNumberAdapter.selectedPosition3.clear();
		FC3DNumberAdapter.selectedPosition4.clear();
		FC3DNumberAdapter.selectedPosition5.clear();
		FC3DNumberAdapter.selectedPosition6.clear();
		AppState.totalAmount = 0;
	}

	/** The picked texts in order, joined. */
	static String digits(Collection picked) {
		// The TreeSet orders the picks and drops duplicates before joining, so {7, 2} gives "27";
		// an empty collection gives an empty text.
		return TextUtils.join("", new TreeSet(picked));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bet_rl_select_shou:
			// REORDER_TO_FRONT brings a running picker forward instead of stacking a new one.
			// Finishing this screen means the next visit creates it again, and takePick runs
			// again.
			startActivity(new Intent(this, SelectNumberActivityFC3D.class)
					.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
			finish();
			break;
		case R.id.bet_bottom__btn_clear:
			new AlertDialog.Builder(this).setTitle("提示").setMessage("确定清空投注列表吗？")
					.setPositiveButton("确定", new ClearListListener(this))
					.setNegativeButton("取消", new DismissDialogListener(this)).show();
			break;
		case R.id.bet_bottom__btn_pay:
			// The checks run in order: an empty list first, then the login, and only then the bet
			// check.
			if (AppState.betItems.isEmpty()) {
				ToastHelper.show(this, "请至少选择一注").show();
			} else if (AppState.currentUser == null) {
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				ActionCallback check = new BetCallbackFC3D(this);
				check.onUpdate();
				// onUpdate is called before onResult, which is told whether a network is
				// available.
				check.onResult(NetworkUtil.isNetworkAvailable(this));
			}
			break;
		}
	}

	/** Bets, multiple, issues and money of the list. */
	public void updateSummary() {
		BetActivity.showTotals(this, "共", multipleEdit, followEdit);
	}

	/** Locks the list while the bet is sent (false) or unlocks it. */
	void setPayEnabled(boolean enabled) {
		payButton.setEnabled(enabled);
		// Only disabling opens the dialog. Enabling turns the button back on but leaves any open
		// dialog for dismissProgress to close.
		if (!enabled) {
			progressDialog = ProgressDialog.show(this, null, "正在投注，请稍候...");
		}
	}

	void dismissProgress() {
		// The null check lets this run when no dialog is open, and clearing the field keeps a
		// second call from dismissing the same dialog twice.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		payButton.setEnabled(true);
	}

	/** Sends the list as one bet; MessageHandlerFC3D hands the result to resultHandler. */
	class SubmitBetTask extends TextRequestTask {
		SubmitBetTask() {
			// The multiple and follow fields are read, and the bet body built from them, when the
			// task is constructed.
			super(resultHandler, BetActivityFC3D.this, BetActivity.betBody(BetActivity.valueOf(multipleEdit),
					BetActivity.valueOf(followEdit)), new MessageHandlerFC3D(BetActivityFC3D.this));
		}
	}

	@Override
	protected void onDestroy() {
		App.activities.remove(this);
		App.activityList.remove(this);
		super.onDestroy();
	}
}
