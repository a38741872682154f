/*
 * Offers the bet list as a joint scheme. The scheme money is bets × 2 × multiple, split into
 * shares at unitPrice. refreshPayAmount shows what the user pays for the shares bought plus the
 * shares guaranteed. The text watchers on the two inputs are handed this activity. A pay click
 * passes network availability to JoinStartCallback. PurchaseTask sends the opcode-62 body from
 * body() and reports to the handler: 500 closes the dialog, clears AppState.betItems and finishes,
 * -11134 shows a network toast, and any other code goes to BetActivity.showResult.
 */
package com.rennevio.sls_app.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.task.TextRequestTask;
import com.rennevio.sls_app.utils.ActionCallback;
import com.rennevio.sls_app.utils.AppState;
import com.rennevio.sls_app.utils.NetworkUtil;
import com.rennevio.sls_app.view.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发起合买: the bet list (AppState.betItems, extra "multiple") offered as a joint scheme of
 * 1-yuan shares; the user buys some shares and may guarantee more (opcode 62).
 */
public class JoinActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Shares bought start at 1 and shares guaranteed at 0; refreshPayAmount and body() both read
	 * them.
	 */
	int buyCount = 1, baoCount;
	double unitPrice = 1;
	long payAmount;
	int multiple;
	TextView bottomText, fenText;
	EditText countEdit, baoCountEdit;
	View payButton;
	PurchaseTask purchaseTask;
	ProgressDialog payDialog;

	final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 500) {
				dismissPayDialog();
				ToastHelper.show(getApplicationContext(), "发起合买成功").show();
				AppState.betItems.clear();
				finish();
			} else if (msg.what == -11134) {
				ToastHelper.show(getApplicationContext(), "网络连接异常，请检查网络").show();
			} else {
				BetActivity.showResult(JoinActivity.this, msg.what);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_join);
		multiple = getIntent().getIntExtra("multiple", 1);
		// For example, 3 bets at multiple 5 give 3 × 2 × 5 = 30 yuan, and at unitPrice 1 fenText
		// shows 30 shares.
		long money = BetActivity.betCount() * 2 * multiple;
		((TextView) findViewById(R.id.join_money2)).setText("方案金额：" + money + "元");
		fenText = (TextView) findViewById(R.id.join_fen);
		fenText.setText(String.valueOf((long) (money / unitPrice)));
		bottomText = (TextView) findViewById(R.id.bottom_tv);
		countEdit = (EditText) findViewById(R.id.join_et_count);
		baoCountEdit = (EditText) findViewById(R.id.join_et_bao_count);
		countEdit.addTextChangedListener(new JoinAmountWatcher(this));
		baoCountEdit.addTextChangedListener(new JoinGuaranteeWatcher(this));
		payButton = findViewById(R.id.bottom_btn_pay);
		payButton.setOnClickListener(this);
		refreshPayAmount();
	}

	/** What the user pays: the shares bought and guaranteed, at the unit price. */
	void refreshPayAmount() {
		// With buyCount 1 and baoCount 4, the user pays (1 + 4) × 1 = 5 yuan. The cast drops any
		// fraction.
		payAmount = (long) ((buyCount + baoCount) * unitPrice);
		bottomText.setText("应付金额为:" + unitPrice + "元x" + (buyCount + baoCount) + "=" + payAmount + "元");
	}

	/** Locks the screen with a progress dialog while the request runs (false), or unlocks it. */
	void setPayEnabled(boolean enabled) {
		payButton.setEnabled(enabled);
		if (!enabled) {
			// The dialog is kept in payDialog so that dismissPayDialog can close it.
			payDialog = ProgressDialog.show(this, null, "正在提交，请稍候…");
		}
	}

	void dismissPayDialog() {
		if (payDialog != null) {
			payDialog.dismiss();
			payDialog = null;
		}
		// Passing true only turns the button back on; no new dialog opens.
		setPayEnabled(true);
	}

	@Override
	public void onClick(View v) {
		ActionCallback check = new JoinStartCallback(this);
		check.onResult(NetworkUtil.isNetworkAvailable(this));
	}

	/** The joint scheme's request: the bet list's bet with the shares. */
	class PurchaseTask extends TextRequestTask {
		PurchaseTask() {
			// body() runs while the task is being built, so the share counts are fixed when it is
			// created, and a JSON failure is thrown from this constructor.
			super(handler, JoinActivity.this, body(), new JoinStatusCallback(JoinActivity.this));
		}
	}

	String body() {
		try {
			// The total share count is read back from the text of fenText, so that text must stay
			// a plain integer.
			JSONObject body = new JSONObject(BetActivity.betBody(multiple, 1)).put("opcode", "62")
					.put("share", Integer.parseInt(fenText.getText().toString())).put("buyShare", buyCount).put("assureShare", baoCount);
			// Drops the "follow" field that betBody's output may carry; the joint scheme sends its
			// share fields instead.
			body.remove("follow");
			return body.toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
