/*
 * A scratch-card screen plus the static buyCard that buys a card. buyCard posts opcode 64 in an
 * AsyncTask, copies the new balance into the current user, and opens this activity with the prize
 * in the "prize" extra. onCreate writes the same result text onto the Text_Rubbler card and onto
 * the result view underneath it. The first finger lift on the card shows the result view, and a
 * tap on that view asks, through RubblerResetListener, whether to cover the card again.
 */
package com.rennevio.sls_app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.model.net.HttpClient;
import com.rennevio.sls_app.utils.AppState;
import com.rennevio.sls_app.view.Text_Rubbler;
import com.rennevio.sls_app.view.ToastHelper;

import org.json.JSONObject;

/**
 * 乐乐刮: a scratch card bought for 2 yuan (opcode 64, extra "prize" the card's prize in yuan).
 * Scratching the cover reveals the prize; a tap on the result offers to cover the card again.
 */
public class RubblerActivity extends BaseActivity implements View.OnTouchListener, View.OnClickListener {
	Text_Rubbler rubbleView;
	/** The result shown once the card was scratched; the card itself. */
	View hiddenView, shownView;
	boolean revealed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_rubbler);
		// A missing extra counts as 0 and shows the no-prize text. For example, 5 gives "恭喜您中奖5元".
		int prize = getIntent().getIntExtra("prize", 0);
		String text = prize > 0 ? "恭喜您中奖" + prize + "元" : "谢谢参与";
		rubbleView = (Text_Rubbler) findViewById(R.id.rubbler);
		rubbleView.setText(text);
		rubbleView.setup(0xFF225566, 10, 1.0F);
		rubbleView.setOnTouchListener(this);
		hiddenView = findViewById(R.id.gua_bg);
		((TextView) hiddenView).setText("刮奖结果：" + text);
		hiddenView.setOnClickListener(this);
		// The card is the view that stays shown and is scratched.
		shownView = rubbleView;
	}

	/** A finished stroke over the card reveals the result; the card still erases under the finger. */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only a lift while revealed is false changes anything, so later strokes do not reset the
		// result view.
		if (event.getAction() == MotionEvent.ACTION_UP && !revealed) {
			revealed = true;
			hiddenView.setVisibility(View.VISIBLE);
		}
		// Returning false leaves the event unconsumed, so the card's own touch handling (the
		// erasing) still receives it.
		return false;
	}

	@Override
	public void onClick(View v) {
		// The null negative listener means cancel only closes the dialog.
		new AlertDialog.Builder(this).setMessage("重新覆盖刮奖区？")
				.setPositiveButton("确定", new RubblerResetListener(new ResetAction())).setNegativeButton("取消", null).show();
	}

	/** Holds the screen for the reset dialog's listener. */
	class ResetAction {
		/**
		 * Gives RubblerResetListener the outer activity without passing it separately.
		 */
		final RubblerActivity activity = RubblerActivity.this;
	}

	/** Buys a card from the user's balance and opens it; with no user, the login screen. */
	public static void buyCard(final Context context) {
		// With no logged-in user, no request is sent and the login screen opens instead.
		if (AppState.currentUser == null) {
			context.startActivity(new Intent(context, LoginActivity.class));
			return;
		}
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				// The request runs in the background with opcode 64 and an empty JSON body built
				// by LoginActivity.gatewayParams.
				return HttpClient.request(AppState.sessionKey, LoginActivity.gatewayParams("64", "{}", context), AppState.GATEWAY);
			}

			@Override
			protected void onPostExecute(String reply) {
				try {
					// Any exception here, such as a null reply or a missing field, falls to the
					// network-error toast.
					JSONObject json = new JSONObject(reply);
					String error = json.getString("error");
					if ("0".equals(error)) {
						// The balance is updated before the card opens, so it already shows the
						// 2-yuan charge.
						AppState.currentUser.setBalance(json.getString("balance"));
						context.startActivity(new Intent(context, RubblerActivity.class).putExtra("prize", json.getInt("prize")));
					} else {
						// "-3001" asks the user to recharge; any other code is shown, for example
						// "购买失败(-9)".
						ToastHelper.show(context, "-3001".equals(error) ? "余额不足，请先充值" : "购买失败(" + error + ")").show();
					}
				} catch (Exception e) {
					ToastHelper.show(context, "网络连接异常，请检查网络！").show();
				}
			}
		}.execute();
	}
}
