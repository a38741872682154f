package com.rennevio.sls_app.fastthree;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.rennevio.sls_app.fc3d_pl3_pl5_qxc.BetActivityFC3D;
import com.rennevio.sls_app.task.TextRequestTask;
import com.rennevio.sls_app.ui.BaseActivity;
import com.rennevio.sls_app.ui.BetActivity;
import com.rennevio.sls_app.ui.LoginActivity;
import com.rennevio.sls_app.utils.App;
import com.rennevio.sls_app.utils.AppState;
import com.rennevio.sls_app.utils.NetworkUtil;
import com.rennevio.sls_app.view.ToastHelper;

import java.util.Set;
import java.util.TreeSet;

/**
 * 快三 bet list: the picker's pick becomes a row of AppState.betItems; multiple (1..999) and follow
 * issues give the totals; pay sends the list as one bet.
 */
public class BetActivityFastThree extends BaseActivity implements View.OnClickListener {
	/** True while the pick is 和值, 二同号单选 or 二不同号. */
	public static boolean betInProgress;

	EditText multipleEdit;
	EditText followIssueEdit;
	BaseAdapter adapter;
	private TextView countText, multipleText, issueText, moneyText;
	private Button payButton;

	/** 500: paid; -11134: no network; else the gateway's error code. */
	private Handler resultHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			payButton.setEnabled(true);
			if (msg.what == 500) {
				AppState.betItems.clear();
				adapter.notifyDataSetChanged();
				refreshTotals();
			}
			BetActivity.showResult(BetActivityFastThree.this, msg.what);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bet_fastthree);
		App.activities.add(this);
		App.activityList.add(this);
		takePick();

		((TextView) findViewById(R.id.top_tv_title_fc3d))
				.setText(AppState.currentIssue == null ? "快三" : AppState.currentIssue.getLotteryName());
		multipleEdit = (EditText) findViewById(R.id.bet_et_bei);
		followIssueEdit = (EditText) findViewById(R.id.bet_et_follow);
		countText = (TextView) findViewById(R.id.bet_bottom__tv_zhu);
		multipleText = (TextView) findViewById(R.id.bet_bottom__tv_bei);
		issueText = (TextView) findViewById(R.id.bet_bottom__tv_qi);
		moneyText = (TextView) findViewById(R.id.bet_bottom__tv_money);
		payButton = (Button) findViewById(R.id.bet_bottom__btn_pay);
		adapter = new BetListAdapter(this, AppState.betItems);
		((ListView) findViewById(R.id.bet_lv_nums)).setAdapter(adapter);

		multipleEdit.addTextChangedListener(new MultiplierInputWatcher(this));
		followIssueEdit.addTextChangedListener(new PeriodInputWatcher(this));
		findViewById(R.id.bet_rl_select_shou).setOnClickListener(this);
		findViewById(R.id.bet_bottom__btn_clear).setOnClickListener(this);
		payButton.setOnClickListener(this);
		refreshTotals();
	}

	/**
	 * Adds the picker's pick as a row and empties the picker: the common grid's values, or the
	 * double (胆) row's and the single (拖) row's values split by "|".
	 */
	private void takePick() {
		if (AppState.totalAmount <= 0) {
			return;
		}
		int play = NumberGridAdapter.playType;
		String numbers = play == 8302 || play == 8309 || play == 8310
				? values(NumberGridAdapter.selectedFirst) + "|" + values(NumberGridAdapter.selectedSecond)
				: values(NumberGridAdapter.selectedThird);
		AppState.betItems.add(BetActivityFC3D.betItem(numbers, play, AppState.totalAmount));
		NumberGridAdapter.selectedFirst.clear();
		NumberGridAdapter.selectedSecond.clear();
		NumberGridAdapter.selectedThird.clear();
		AppState.totalAmount = 0;
	}

	private static String values(Set picked) {
		return TextUtils.join(",", new TreeSet(picked));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bet_rl_select_shou:
			startActivity(new Intent(this, SelectNumberActivityFastThree.class)
					.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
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
			if (AppState.betItems.isEmpty()) {
				ToastHelper.show(this, "请至少选择一注").show();
			} else if (AppState.currentUser == null) {
				startActivity(new Intent(this, LoginActivity.class));
			} else if (!NetworkUtil.isNetworkAvailable(this)) {
				resultHandler.sendEmptyMessage(-11134);
			} else {
				payButton.setEnabled(false);
				new TextRequestTask(resultHandler, this, BetActivity.betBody(BetActivity.valueOf(multipleEdit),
						BetActivity.valueOf(followIssueEdit)),
						new TextRequestTask.TextCallback() {
							@Override
							public void onResult(String text) {
								resultHandler.sendEmptyMessage("0".equals(text) ? 500 : Integer.parseInt(text));
							}
						}).execute(new Void[0]);
			}
			break;
		}
	}

	/** Bets, multiple, issues and money of the list. */
	public void refreshTotals() {
		long count = BetActivity.betCount();
		int multiple = BetActivity.valueOf(multipleEdit), follow = BetActivity.valueOf(followIssueEdit);
		countText.setText("共" + count + "注");
		multipleText.setText(multiple + "倍");
		issueText.setText(follow + "期");
		moneyText.setText(count * 2 * multiple * follow + "元");
	}
}
