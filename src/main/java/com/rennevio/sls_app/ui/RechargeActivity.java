/*
 * Recharges the user's account. onCreate shows the current user's name and balance and registers
 * the screen in App.activities until onDestroy removes it. onClick checks the amount, builds an
 * order string and runs the blocking payment call on a new thread. The result goes to handler as
 * message 1, which PayResultHandler handles on the handler's thread.
 */
package com.rennevio.sls_app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.android.app.sdk.AliPay;
import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.utils.App;
import com.rennevio.sls_app.utils.AppState;
import com.rennevio.sls_app.view.ToastHelper;

/**
 * 充值: pays an amount through the payment service (Alipay) on a background thread; its answer
 * goes to PayResultHandler as message 1. The service tells the gateway of a paid order itself
 * (the order's notify_url).
 */
public class RechargeActivity extends BaseActivity implements View.OnClickListener {
	EditText amountInput;
	/**
	 * The handler is created with the activity, so it exists before any payment thread can post to
	 * it.
	 */
	final Handler handler = new PayResultHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
		// Paired with the remove in onDestroy, so App.activities only holds screens that are still
		// alive.
		App.activities.add(this);
		((TextView) findViewById(R.id.recahge_name2)).setText(AppState.currentUser.getUserName());
		((TextView) findViewById(R.id.recahge_tv_money2)).setText(AppState.currentUser.getBalance() + "元");
		amountInput = (EditText) findViewById(R.id.recahge_et_money);
		findViewById(R.id.recharge_btn_ok).setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		App.activities.remove(this);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		String amount = amountInput.getText().toString().trim();
		// An empty field or a whole number below 1, such as "0", shows the prompt and sends
		// nothing.
		if (amount.length() == 0 || Integer.parseInt(amount) < 1) {
			ToastHelper.show(this, "请输入充值金额").show();
			return;
		}
		// out_trade_no is the user id, a dash and the current time in milliseconds, so one user's
		// recharges made in different milliseconds get different numbers. notify_url is
		// AppState.GATEWAY.
		final String orderInfo = "partner=\"sls\"&seller=\"sls\"&out_trade_no=\"" + AppState.currentUser.getUserId() + "-"
				+ System.currentTimeMillis() + "\"&subject=\"账户充值\"&body=\"" + AppState.currentUser.getUserName()
				+ "\"&total_fee=\"" + amount + "\"&notify_url=\"" + AppState.GATEWAY + "\"";
		// The payment call blocks, so it runs off the main thread. Its result string comes back
		// only through handler.
		new Thread() {
			@Override
			public void run() {
				String result = new AliPay(RechargeActivity.this, handler).pay(orderInfo);
				handler.sendMessage(handler.obtainMessage(1, result));
			}
		}.start();
	}
}
