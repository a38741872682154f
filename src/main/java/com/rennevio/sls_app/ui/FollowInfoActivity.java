/*
 * Shows a joint scheme passed as the "scheme" extra: its title, initiator, money, per-share cost,
 * remaining shares, progress ring and number rows. The typed share count drives the total through
 * FollowAmountWatcher and shares(). Pay checks login and a count of at least one, then disables
 * itself and hands network availability to FollowStartCallback. PurchaseTask sends opcode 61 and
 * posts the reply code to handler, which re-enables pay and shows the result.
 */
package com.rennevio.sls_app.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.model.Scheme;
import com.rennevio.sls_app.ui.adapter.FollowNumberAdapter;
import com.rennevio.sls_app.utils.ActionCallback;
import com.rennevio.sls_app.utils.AppState;
import com.rennevio.sls_app.utils.NetworkUtil;
import com.rennevio.sls_app.view.RoundProgressBar;
import com.rennevio.sls_app.view.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A joint scheme of the hall (extra "scheme"): its initiator, money, shares and numbers; the user
 * buys shares of it (opcode 61).
 */
public class FollowInfoActivity extends BaseActivity implements View.OnClickListener {
	Scheme scheme;
	EditText amountInput;
	TextView totalText;
	PurchaseTask purchaseTask;

	/**
	 * Maps purchase codes to messages: 500 succeeded, -500 and -12007 are network errors, and the
	 * other known codes are balance, share or deadline errors.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Pay is enabled again for every code, so the user can retry after an error.
			findViewById(R.id.info_bottom_pay).setEnabled(true);
			String text;
			switch (msg.what) {
			case 500:
				ToastHelper.show(getApplicationContext(), "认购成功").show();
				// A successful purchase closes the screen, and only that case skips the shared
				// toast below.
				finish();
				return;
			case -12007:
			case -500:
				text = "网络连接异常，请检查网络！";
				break;
			case -3001:
				text = "余额不足，请先充值";
				break;
			case -3003:
				text = "至少购买一份";
				break;
			case -6101:
				text = "该方案已截止";
				break;
			case -6102:
				text = "剩余份数不足";
				break;
			case -200002:
				text = "账号在另一设备登陆，请重新登陆";
				// Being logged in elsewhere clears the user and session key and stores isLogin
				// false before opening the login screen.
				AppState.currentUser = null;
				AppState.sessionKey = null;
				getSharedPreferences("app_user", MODE_PRIVATE).edit().putBoolean("isLogin", false).commit();
				startActivity(new Intent(FollowInfoActivity.this, LoginActivity.class));
				break;
			default:
				text = "认购失败(" + msg.what + ")";
				break;
			}
			ToastHelper.show(getApplicationContext(), text).show();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_followinfo);
		scheme = (Scheme) getIntent().getSerializableExtra("scheme");
		((TextView) findViewById(R.id.f_lotteryName)).setText(scheme.getLotteryName() + " 第" + scheme.getIsuseName() + "期");
		((TextView) findViewById(R.id.f_userName)).setText("发起人：" + scheme.getUserName());
		((TextView) findViewById(R.id.f_totalMoney2)).setText("方案金额：" + scheme.getMoney() + "元");
		((TextView) findViewById(R.id.f_shareMoney2)).setText("每份金额：" + scheme.getShareMoney() + "元");
		((TextView) findViewById(R.id.f_count2)).setText("剩余份数：" + scheme.getMaxCount() + "份");
		((RoundProgressBar) findViewById(R.id.RoundProgressBar)).setProgressWithSecondary(scheme.getProgress(),
				(int) (scheme.getSecondaryAmount() / scheme.getMoney() * 100.0));
		((ListView) findViewById(R.id.followinfo_jc_listView)).setAdapter(new FollowNumberAdapter(this,
				scheme.getLotteryNumber().split(";"), scheme.getMultiple()));
		totalText = (TextView) findViewById(R.id.info_bottom_tv_money);
		amountInput = (EditText) findViewById(R.id.et_count);
		amountInput.addTextChangedListener(new FollowAmountWatcher(this));
		findViewById(R.id.info_bottom_pay).setOnClickListener(this);
		refreshTotal();
	}

	/** The shares typed and what they cost. */
	void refreshTotal() {
		// The cost is shares times the share money. For example, 3 shares at 2 each show 共3份，6元.
		totalText.setText("共" + shares() + "份，" + shares() * scheme.getShareMoney() + "元");
	}

	int shares() {
		String text = amountInput.getText().toString().trim();
		// A blank field counts as 0 shares, so the total reads 共0份 and pay refuses.
		return text.isEmpty() ? 0 : Integer.parseInt(text);
	}

	@Override
	public void onClick(View v) {
		if (AppState.currentUser == null) {
			startActivity(new Intent(this, LoginActivity.class));
		} else if (shares() < 1) {
			ToastHelper.show(getApplicationContext(), "至少购买一份").show();
		} else {
			// The button stays disabled until handler receives a result code.
			v.setEnabled(false);
			ActionCallback check = new FollowStartCallback(this);
			check.onResult(NetworkUtil.isNetworkAvailable(this));
		}
	}

	/** Buys the typed shares of the scheme. */
	class PurchaseTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			try {
				// The request carries the scheme id and the share count read when the task runs,
				// not when pay was tapped.
				return AppState.fetchText(new JSONObject().put("opcode", "61").put("schemeId", scheme.getId())
						.put("share", shares()).toString(), FollowInfoActivity.this);
			} catch (JSONException e) {
				// A JSON build failure is reported as -500, which shows the network message.
				return "-500";
			}
		}

		@Override
		protected void onPostExecute(String code) {
			// "0" is success and becomes 500. Other replies are parsed as error codes.
			handler.sendEmptyMessage("0".equals(code) ? 500 : Integer.parseInt(code));
		}
	}
}
