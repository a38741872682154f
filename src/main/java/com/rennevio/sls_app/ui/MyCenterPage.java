/*
 * Inflates the my-center layout into the parent it is given, wires the buttons, and shows either
 * the user's name and balance or a login prompt. All clicks go through one chooser. Settings
 * always opens. With no user, every other button leads to login. Order buttons open
 * MyAllLotteryActivity with "index" set to their position in ORDER_TABS. BalanceTask fetches the
 * balance with opcode 3, stores it on the current user and redraws it.
 */
package com.rennevio.sls_app.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.model.net.HttpClient;
import com.rennevio.sls_app.utils.AppState;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

/**
 * The main screen's "my" tab (activity_my_center): the user's name and balance, the balance
 * asked from the gateway (opcode 3); with no user, the way to log in or register.
 */
class MyCenterPage implements View.OnClickListener {
	/** The order buttons, in the order of the orders screen's tabs (its "index"); pending has none. */
	static final List<Integer> ORDER_TABS = Arrays.asList(R.id.btn_all, R.id.btn_follow, R.id.btn_lottery, View.NO_ID,
			R.id.btn_chipped, R.id.btn_plan);
	final MainActivity activity;
	final TextView nameText, balanceText;

	MyCenterPage(MainActivity activity, ViewGroup parent) {
		this.activity = activity;
		View view = LayoutInflater.from(activity).inflate(R.layout.activity_my_center, parent, true);
		nameText = (TextView) view.findViewById(R.id.center_tv_name);
		balanceText = (TextView) view.findViewById(R.id.tv_balance);
		nameText.setOnClickListener(this);
		for (int id : new int[] { R.id.btn_userInfo, R.id.btn_pay, R.id.btn_draw_money, R.id.btn_detail, R.id.btn_setting }) {
			view.findViewById(id).setOnClickListener(this);
		}
		for (int id : ORDER_TABS) {
			// The NO_ID placeholder has no button but holds index 3, so the later buttons keep the
			// indexes the orders screen expects.
			if (id != View.NO_ID) {
				view.findViewById(id).setOnClickListener(this);
			}
		}
		if (AppState.currentUser == null) {
			nameText.setText("登录/注册");
			balanceText.setVisibility(View.GONE);
		} else {
			nameText.setText(AppState.currentUser.getUserName());
			// The stored balance is shown at once, then the request refreshes it.
			showBalance();
			new BalanceTask().execute();
		}
	}

	void showBalance() {
		// The balance must be numeric text; for example "12.5" shows as 账户余额：12.50元.
		balanceText.setText(String.format("账户余额：%.2f元", Double.parseDouble(AppState.currentUser.getBalance())));
	}

	@Override
	public void onClick(View v) {
		// The account screens need a user; settings don't.
		int id = v.getId();
		// Settings is tested before the user check, so it opens even when nobody is logged in.
		Class screen = id == R.id.btn_setting ? SettingActivity.class
				: AppState.currentUser == null ? LoginActivity.class
				: id == R.id.btn_userInfo ? AccountInformationActivity.class
				: id == R.id.btn_pay ? RechargeActivity.class
				: id == R.id.btn_draw_money ? WithdrawalActivity.class
				: id == R.id.btn_detail ? FundsInfoActivity.class
				: ORDER_TABS.contains(id) ? MyAllLotteryActivity.class : null;
		if (screen != null) {
			Intent intent = new Intent(activity, screen);
			if (screen == MyAllLotteryActivity.class) {
				// For example, btn_chipped sits at position 4, so the orders screen opens at its
				// fifth tab.
				intent.putExtra("index", ORDER_TABS.indexOf(id));
			}
			activity.startActivity(intent);
		}
	}

	/** Asks the gateway for the user's balance. */
	class BalanceTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			return HttpClient.request(AppState.sessionKey, LoginActivity.gatewayParams("3", "{}", activity), AppState.GATEWAY);
		}

		@Override
		protected void onPostExecute(String reply) {
			try {
				JSONObject json = new JSONObject(reply);
				// The user is checked again because it may have been cleared while the request
				// ran. A reply that doesn't parse falls into the catch below.
				if ("0".equals(json.getString("error")) && AppState.currentUser != null) {
					AppState.currentUser.setBalance(json.getJSONObject("user").getString("balance"));
					showBalance();
				}
			} catch (Exception e) {
				// the balance shown stays
			}
		}
	}
}
