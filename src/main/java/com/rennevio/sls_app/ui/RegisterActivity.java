/*
 * Registers a new account in steps tracked by the static registerStep. onClick checks the fields
 * and opens RegisterDialog. The dialog's confirmation arrives on handler as message 5, and
 * register then sends the opcode 1 request through TextRequestTask. The callback resets the step
 * to 0 and turns the error code into a toast; on "0" the screen closes back to login. Watchers on
 * the name and both password fields are attached in onCreate.
 */
package com.rennevio.sls_app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.task.TextRequestTask;
import com.rennevio.sls_app.view.RegisterDialog;
import com.rennevio.sls_app.view.ToastHelper;

import org.json.JSONObject;

/**
 * Register: name, password twice and a mobile number; RegisterDialog asks to confirm them and
 * its OK (message 5) sends them to the gateway (opcode 1). Back to the login screen after.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	/** 0: editing; 1: the confirm dialog is up; 2: the request is under way. */
	public static int registerStep;
	EditText usernameInput, passwordInput, confirmInput, mobileInput;
	/**
	 * Bound to the main looper, so register runs on the UI thread whichever thread the dialog
	 * posts from.
	 */
	final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 5) {
				register();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register);
		// The field is static and outlives earlier instances of this screen, so it is reset on
		// every creation.
		registerStep = 0;
		usernameInput = (EditText) findViewById(R.id.reg_et_userName);
		passwordInput = (EditText) findViewById(R.id.reg_et_userPass);
		confirmInput = (EditText) findViewById(R.id.reg_et_reUserPass);
		mobileInput = (EditText) findViewById(R.id.reg_et_reUserphone);
		usernameInput.addTextChangedListener(new UsernameWatcher(this));
		passwordInput.addTextChangedListener(new PasswordWatcher(this));
		confirmInput.addTextChangedListener(new ConfirmPasswordWatcher(this));
		findViewById(R.id.reg_btn_reg).setOnClickListener(this);
		findViewById(R.id.reg_top_btn_login).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.reg_top_btn_login) {
			finish();
		} else if (registerStep != 0) {
			return;
		} else if (usernameInput.getText().length() == 0) {
			ToastHelper.show(this, "用户名不能为空").show();
		} else if (passwordInput.getText().length() == 0) {
			ToastHelper.show(this, "密码不能为空").show();
		} else if (!passwordInput.getText().toString().equals(confirmInput.getText().toString())) {
			ToastHelper.show(this, "两次输入的密码不一致").show();
		} else {
			// Step 0 to 1: the confirm dialog is up.
			registerStep++;
			new RegisterDialog(this, usernameInput.getText().toString(), mobileInput.getText().toString(), R.style.dialog,
					handler).show();
		}
	}

	/** Sends the registration; on success the user logs in on the login screen. */
	void register() {
		// Step 1 to 2: the request is under way.
		registerStep++;
		// JSONObject.quote escapes quotes and backslashes and adds surrounding quotes, so a name
		// such as a"b still gives valid JSON.
		String body = "{\"opcode\":\"1\",\"userName\":" + JSONObject.quote(usernameInput.getText().toString())
				+ ",\"password\":" + JSONObject.quote(passwordInput.getText().toString()) + ",\"mobile\":"
				+ JSONObject.quote(mobileInput.getText().toString()) + "}";
		new TextRequestTask(handler, this, body, new TextRequestTask.TextCallback() {
			@Override
			public void onResult(String error) {
				// The step is reset before any outcome is handled, so the button works again after
				// every failure.
				registerStep = 0;
				if ("0".equals(error)) {
					ToastHelper.show(RegisterActivity.this, "注册成功，请登录").show();
					finish();
				} else if ("-1001".equals(error)) {
					ToastHelper.show(RegisterActivity.this, "用户名已存在").show();
				} else if ("-500".equals(error)) {
					ToastHelper.show(RegisterActivity.this, "网络连接异常，请检查网络").show();
				} else {
					// Any other code is shown in parentheses, for example "注册失败(-7)" for "-7".
					ToastHelper.show(RegisterActivity.this, "注册失败(" + error + ")").show();
				}
			}
		}).execute();
	}
}
