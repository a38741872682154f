/*
 * Shared base of the fast-lottery bet lists. onCreate first lets the subclass append the picker's
 * row to the shared AppState.betItems, then wraps that same list in the subclass's adapter. Each
 * button leads to the picker, to a confirmed clear, or to pay. Pay sends one TextRequestTask, and
 * every outcome comes back to handler as a Message code that is turned into a toast or an action.
 * That includes the offline case, which this class detects itself. Back asks for confirmation,
 * then empties the list and finishes every activity in App.activityList.
 */
package com.rennevio.sls_app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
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
 * The bet list of the fast lotteries (11选5, 22选5, 时时彩): the rows of AppState.betItems, the
 * multiple and the issues to follow, the totals, back to the picker, clear, and paying. A
 * subclass adds the row its picker passed and knows its picker.
 */
public abstract class BetSlipActivity extends BaseActivity implements View.OnClickListener {
	EditText followEdit;
	EditText multipleEdit;
	private Button payButton;
	/**
	 * Created with the activity on the main thread, so its messages are handled on the UI thread,
	 * which handleMessage needs because it touches views.
	 */
	Handler handler = new ResultHandler();

	/** The adapter of the rows. */
	abstract BaseAdapter createAdapter();

	/** Adds the pick of the "bundle" extra (if any) to the bet list. */
	abstract void addBet(Intent intent);

	/** Opens the picker to pick more. */
	abstract void backToSelect();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bet_22x5);
		// Registered so that the Back confirm can finish every screen of the flow; onDestroy
		// removes it again.
		App.activityList.add(this);
		((TextView) findViewById(R.id.top_tv_title)).setText(AppState.currentIssue.getLotteryName());
		followEdit = (EditText) findViewById(R.id.bet_et_follow);
		multipleEdit = (EditText) findViewById(R.id.bet_et_bei);
		payButton = (Button) findViewById(R.id.bet_bottom__btn_pay);
		// Runs before the adapter is created and before refreshTotals, so the new row is already
		// in the list the adapter wraps and in the first totals shown.
		addBet(getIntent());
		((ListView) findViewById(R.id.bet_lv_nums)).setAdapter(createAdapter());
		findViewById(R.id.bet_rl_select_shou).setOnClickListener(this);
		findViewById(R.id.bet_bottom__btn_clear).setOnClickListener(this);
		payButton.setOnClickListener(this);
		// Needs multipleEdit and followEdit, so it is called only after they have been found.
		refreshTotals();
	}

	/** Shows bets, multiple, issues and the money: bets x 2 x multiple x issues. */
	public void refreshTotals() {
		BetActivity.showTotals(this, "", multipleEdit, followEdit);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bet_rl_select_shou:
			backToSelect();
			break;
		case R.id.bet_bottom__btn_clear:
			// Only the positive button empties the list; the negative button has a null listener
			// and just dismisses the dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示");
			builder.setMessage("您确定要清空投注列表吗？");
			builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					clearList();
				}
			});
			builder.setNegativeButton("取消", null);
			builder.create().show();
			break;
		case R.id.bet_bottom__btn_pay:
			pay();
			break;
		default:
			break;
		}
	}

	private void clearList() {
		// The list is emptied in place, so the adapter, fetched back from the ListView rather than
		// kept in a field, has to be notified.
		AppState.betItems.clear();
		((BaseAdapter) ((ListView) findViewById(R.id.bet_lv_nums)).getAdapter()).notifyDataSetChanged();
		refreshTotals();
	}

	/** Sends the whole list as one bet (opcode 21); the reply arrives at the handler. */
	private void pay() {
		// Checks run in this order: empty list, then no user (opens login and sends nothing), then
		// no network.
		if (AppState.betItems.isEmpty()) {
			ToastHelper.show(this, "请至少选择一注").show();
			return;
		}
		if (AppState.currentUser == null) {
			startActivity(new Intent(this, LoginActivity.class));
			return;
		}
		if (!NetworkUtil.isNetworkAvailable(this)) {
			// Posted locally so that the offline toast takes the same handler path as server
			// replies.
			handler.sendEmptyMessage(-11134);
			return;
		}
		// The multiple and the follow-issue count are taken from the two fields at the moment of
		// paying.
		String body = BetActivity.betBody(BetActivity.valueOf(multipleEdit), BetActivity.valueOf(followEdit));
		// Disabled so a second tap cannot send the list twice; handleMessage enables it again for
		// every code.
		payButton.setEnabled(false);
		new TextRequestTask(handler, this, body, new TextRequestTask.TextCallback() {
			@Override
			public void onResult(String text) {
				// A reply of "0" becomes 500, the success case below; any other text is parsed as
				// the code itself, e.g. "-3002" goes to the closed-issue toast.
				handler.sendEmptyMessage("0".equals(text) ? 500 : Integer.parseInt(text));
			}
		}).execute();
	}

	class ResultHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			payButton.setEnabled(true);
			Context context = BetSlipActivity.this;
			switch (msg.what) {
			case 500:
				// Success reuses clearList, so the list, the adapter and the totals are reset
				// together.
				clearList();
				ToastHelper.show(context, "投注成功").show();
				break;
			case -11134:
				ToastHelper.show(context, "网络连接异常，请检查网络").show();
				break;
			case -500:
				ToastHelper.show(context, "连接超时，请检查网络").show();
				break;
			case -3001:
				// This code is left to BetActivity.showResult instead of a toast here.
				BetActivity.showResult(BetSlipActivity.this, msg.what);
				break;
			case -3002:
				ToastHelper.show(context, AppState.currentIssue.getIssueName() + "期已截止，不能进行投注").show();
				break;
			case -200002:
				ToastHelper.show(context, "账号在另一设备登陆，请重新登陆").show();
				// User and session key are dropped, so the next pay attempt goes to login first.
				AppState.currentUser = null;
				AppState.sessionKey = null;
				startActivity(new Intent(context, LoginActivity.class));
				break;
			default:
				// Any other code is shown in brackets, e.g. -7 gives "投注失败(-7)".
				ToastHelper.show(context, "投注失败(" + msg.what + ")").show();
				break;
			}
		}
	}

	/** Back leaves the betting flow after a confirm; the list is dropped. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示");
			builder.setMessage("您确认退出投注页面吗,您的号码将不会被保存？");
			builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The list and the amount live in AppState and would otherwise carry over into
					// the next bet flow.
					AppState.betItems.clear();
					AppState.totalAmount = 0;
					// This activity is in the list too, so it is finished here; returning true
					// below keeps the default Back handling from also running.
					for (Activity activity : App.activityList) {
						activity.finish();
					}
				}
			});
			builder.setNegativeButton("取消", null);
			builder.create().show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** Starts the picker with CLEAR_TOP so the one below is reused (it reads the extras in onResume). */
	void startSelect(Class<? extends Activity> select, String key, Bundle bundle) {
		Intent intent = new Intent(this, select);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// With no bundle (empty list) the picker gets no extra under key.
		if (bundle != null) {
			intent.putExtra(key, bundle);
		}
		// The amount is zeroed before leaving, while the rows stay in AppState.betItems for when
		// the picker returns to a new slip.
		AppState.totalAmount = 0;
		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		App.activityList.remove(this);
		super.onDestroy();
	}
}
