/*
 * Collects a real name and ID card number and sends them to the gateway as an opcode-40 JSON body
 * through TextRequestTask, with this activity as its callback. onClick checks both inputs and
 * disables the save button before the request starts. onResult turns the button back on. On error
 * "0" it copies the inputs into the shared AppState.currentUser, then opens the account screen and
 * finishes. Any other code becomes a message through AccountMessages. The activity joins
 * App.activities on create and leaves it on destroy.
 */
package com.rennevio.sls_app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.task.TextRequestTask;
import com.rennevio.sls_app.utils.App;
import com.rennevio.sls_app.utils.AppState;
import com.rennevio.sls_app.view.ToastHelper;

import org.json.JSONObject;

/**
 * 实名认证: the user's real name and ID card number, saved by the gateway (opcode 40).
 */
public class IdCardActivity extends BaseActivity implements View.OnClickListener, TextRequestTask.TextCallback {
	private EditText nameInput;
	private EditText cardInput;
	private Button saveButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_idcard);
		App.activities.add(this);
		nameInput = (EditText) findViewById(R.id.idcard_et_name);
		cardInput = (EditText) findViewById(R.id.idcard_et_cardId);
		saveButton = (Button) findViewById(R.id.idcard_btn_improve);
		saveButton.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		App.activities.remove(this);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		String name = nameInput.getText().toString().trim();
		String card = cardInput.getText().toString().trim();
		if (name.length() == 0) {
			ToastHelper.show(this, "请输入真实姓名").show();
		} else if (card.length() == 0) {
			ToastHelper.show(this, "请输入身份证号码").show();
		} else {
			try {
				String body = new JSONObject().put("opcode", "40").put("realName", name).put("idCardNumber", card).toString();
				// The button is disabled only after the body is built, so a JSON failure caught
				// below leaves it usable; while a request runs, a second tap can't send a
				// duplicate.
				saveButton.setEnabled(false);
				new TextRequestTask(null, this, body, this).execute();
			} catch (Exception e) {
				ToastHelper.show(this, "提交失败").show();
			}
		}
	}

	@Override
	public void onResult(String error) {
		saveButton.setEnabled(true);
		if ("0".equals(error)) {
			// The fields are read again when the reply arrives. The card number is stored
			// uppercased, while the request sent it as typed.
			AppState.currentUser.setRealName(nameInput.getText().toString().trim());
			AppState.currentUser.setIdCardNumber(cardInput.getText().toString().trim().toUpperCase());
			ToastHelper.show(this, "实名信息已保存").show();
			startActivity(new Intent(this, AccountInformationActivity.class));
			finish();
		} else {
			ToastHelper.show(this, AccountMessages.of(this, error)).show();
		}
	}
}
