/*
 * Acts as both the main-looper Handler and the TextRequestTask callback for one bet screen. pay
 * opens login when no user is logged in, posts -11134 when offline, and otherwise locks the pay
 * button, shows progress and sends. onResult turns "0" into 500 or parses the code, then posts it.
 * handleMessage closes the progress dialog, re-enables the button, toasts through
 * BetActivity.showResult and runs onPaid only on 500.
 */
package com.rennevio.sls_app.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.task.TextRequestTask;
import com.rennevio.sls_app.utils.AppState;
import com.rennevio.sls_app.utils.NetworkUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pays for a bet list of 胜负彩, 任选九 or 竞彩: with a user logged in and the network up it sends
 * the bet request (opcode 21), then tells the result and, when paid, runs onPaid.
 */
class BetPayer extends Handler implements TextRequestTask.TextCallback {
	private final BaseActivity activity;
	private final View payButton;
	private final Runnable onPaid;
	private ProgressDialog progress;

	BetPayer(BaseActivity activity, Runnable onPaid) {
		super(Looper.getMainLooper());
		this.activity = activity;
		// The screen's layout must contain bet_bottom__btn_pay; the button is looked up once, at
		// construction.
		this.payButton = activity.findViewById(R.id.bet_bottom__btn_pay);
		this.onPaid = onPaid;
	}

	void pay(String body) {
		if (AppState.currentUser == null) {
			activity.startActivity(new Intent(activity, LoginActivity.class));
		} else if (!NetworkUtil.isNetworkAvailable(activity)) {
			// Being offline goes through the same handleMessage path, so a network-error toast
			// appears without any request being sent.
			sendEmptyMessage(-11134);
		} else {
			payButton.setEnabled(false);
			progress = ProgressDialog.show(activity, null, "正在投注，请稍候…");
			new TextRequestTask(this, activity, body, this).execute();
		}
	}

	@Override
	public void onResult(String result) {
		// A result that isn't a number throws NumberFormatException here, before anything is
		// posted.
		sendEmptyMessage("0".equals(result) ? 500 : Integer.parseInt(result));
	}

	@Override
	public void handleMessage(Message msg) {
		// progress is still null on the offline path, hence the check.
		if (progress != null) {
			progress.dismiss();
			progress = null;
		}
		payButton.setEnabled(true);
		BetActivity.showResult(activity, msg.what);
		if (msg.what == 500) {
			onPaid.run();
		}
	}

	/** The bet request of a 竞彩 list: its matches' picks, the bets, the multiple and pass ways. */
	static String jcBody(int playType, String numbers, long count, String passWay) {
		try {
			// follow is fixed at 1, the multiple comes from AppState.multiple, and the play type
			// is sent as a string.
			return new JSONObject().put("opcode", "21").put("lotteryId", AppState.currentIssue.getLotteryId())
					.put("issueName", AppState.currentIssue.getIssueName()).put("playType", String.valueOf(playType))
					.put("numbers", numbers).put("count", count).put("multiple", AppState.multiple).put("follow", 1)
					.put("passWay", passWay).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
