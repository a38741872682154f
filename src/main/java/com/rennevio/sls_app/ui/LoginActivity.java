/*
 * Logs the user in. onClick checks the inputs, disables the login button and runs LoginTask, which
 * posts the quoted name and password as opcode 2. On error "0", onPostExecute builds the user with
 * parseUser, stores the session key and user in AppState and marks "isLogin" in preferences. It
 * then starts an opcode-16 StationMessageTask whose LoginListCallback is handed this activity.
 * onLoginSuccess switches the main screen to my center and finishes. Other screens use
 * gatewayParams to sign their own gateway requests.
 */
package com.rennevio.sls_app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.model.User;
import com.rennevio.sls_app.model.net.HttpClient;
import com.rennevio.sls_app.request.Crypto;
import com.rennevio.sls_app.request.RequestBuilder;
import com.rennevio.sls_app.task.StationMessageTask;
import com.rennevio.sls_app.utils.AppState;
import com.rennevio.sls_app.view.ToastHelper;

import org.json.JSONObject;

/**
 * Login: the gateway checks name and password and gives the session and the user; then the
 * user's unread win notices are shown and the main screen shows the my-center tab.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	EditText nameInput, passwordInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		nameInput = (EditText) findViewById(R.id.et_userName);
		passwordInput = (EditText) findViewById(R.id.et_userPass);
		findViewById(R.id.login_btn_login).setOnClickListener(this);
		findViewById(R.id.login_top_btn_reg).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.login_top_btn_reg) {
			startActivity(new Intent(this, RegisterActivity.class));
		} else if (nameInput.getText().toString().trim().isEmpty() || passwordInput.getText().length() == 0) {
			ToastHelper.show(this, "请输入用户名和密码").show();
		} else {
			// This stops a second login while one runs; onPostExecute turns the button back on
			// whatever the reply.
			v.setEnabled(false);
			new LoginTask().execute();
		}
	}

	/** The gateway params {opcode, signature, body} of a request, signed the way AppState.fetchText signs. */
	public static String[] gatewayParams(String opcode, String body, Context context) {
		// Before login there is no user, so the user id signed is the empty string.
		String userId = AppState.currentUser == null ? "" : AppState.currentUser.getUserId();
		String appKey = RequestBuilder.getAppKey();
		String deviceId = RequestBuilder.getDeviceId(context);
		// The sealed value mixes the user id with whatever AppState.sessionKey holds at call time,
		// so calls made after login sign with the new key.
		String sealed = RequestBuilder.signRequest(appKey, deviceId, Crypto.encrypt(userId + AppState.sessionKey), body, userId);
		// HttpClient.request takes the array in this order: opcode, signature, body.
		return new String[] { opcode, RequestBuilder.buildSignature(sealed, appKey, deviceId, userId), body };
	}

	/** A user from the gateway's user fields. */
	static User parseUser(JSONObject json) {
		User user = new User();
		// optString gives "" for a missing field, so a partial user object doesn't throw.
		user.setUserId(json.optString("userId"));
		user.setUserName(json.optString("userName"));
		user.setBalance(json.optString("balance"));
		user.setRealName(json.optString("realName"));
		user.setIdCardNumber(json.optString("idCardNumber"));
		user.setProvince(json.optString("province"));
		user.setCity(json.optString("city"));
		user.setFullName(json.optString("fullName"));
		user.setBankNumber(json.optString("bankNumber"));
		user.setBankName(json.optString("bankName"));
		return user;
	}

	/** Sends name and password (opcode 2); the reply is the gateway's JSON text or "-500". */
	class LoginTask extends AsyncTask<Void, Void, String> {
		final String body;

		LoginTask() {
			// JSONObject.quote escapes quotes and backslashes, so the typed text can't break the
			// JSON. The password is sent untrimmed.
			body = "{\"userName\":" + JSONObject.quote(nameInput.getText().toString().trim()) + ",\"password\":"
					+ JSONObject.quote(passwordInput.getText().toString()) + "}";
		}

		@Override
		protected String doInBackground(Void... params) {
			return HttpClient.request(AppState.sessionKey, gatewayParams("2", body, LoginActivity.this), AppState.GATEWAY);
		}

		@Override
		protected void onPostExecute(String reply) {
			findViewById(R.id.login_btn_login).setEnabled(true);
			try {
				// A "-500" reply or any other non-JSON text throws here and lands in the
				// network-error catch.
				JSONObject json = new JSONObject(reply);
				String error = json.getString("error");
				if (!"0".equals(error)) {
					// Only -1003 gets its own message; every other code is shown in brackets.
					ToastHelper.show(LoginActivity.this, "-1003".equals(error) ? "用户名或密码错误" : "登录失败(" + error + ")").show();
					return;
				}
				User user = parseUser(json.getJSONObject("user"));
				user.setSessionKey(json.getString("key"));
				// The key and user are stored before the message request below, so gatewayParams
				// signs it with the new session and user id.
				AppState.sessionKey = user.getSessionKey();
				AppState.currentUser = user;
				SharedPreferences.Editor editor = getSharedPreferences("app_user", Context.MODE_PRIVATE).edit();
				editor.putBoolean("isLogin", true);
				editor.commit();
				// Login finishes only through LoginListCallback, which is given this activity.
				new StationMessageTask(gatewayParams("16", RequestBuilder.buildQuery(2, 1, 20, 2, "17,21"), LoginActivity.this),
						new LoginListCallback(LoginActivity.this)).execute();
			} catch (Exception e) {
				ToastHelper.show(LoginActivity.this, "网络连接异常，请检查网络").show();
			}
		}
	}

	/** Login done: back to the main screen's my-center tab. */
	void onLoginSuccess() {
		// If no main screen is running this does nothing, and the login screen still closes.
		MainActivity.showCenterAfterLogin();
		finish();
	}
}
