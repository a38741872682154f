/*
 * Collects the input for binding a bank card. Each picker opens a SpinnerDialog; confirm checks
 * the fields in a fixed order and opens BankCardDialog with this screen's handler. Message 1 on
 * that handler calls submit, which sends opcode 41 through TextRequestTask with this screen as the
 * callback. onResult either copies the saved fields into AppState.currentUser and moves on to
 * AccountInformationActivity, or shows the error text.
 */
package com.rennevio.sls_app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.model.User;
import com.rennevio.sls_app.task.TextRequestTask;
import com.rennevio.sls_app.utils.App;
import com.rennevio.sls_app.utils.AppState;
import com.rennevio.sls_app.view.BankCardDialog;
import com.rennevio.sls_app.view.SpinnerDialog;
import com.rennevio.sls_app.view.ToastHelper;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * 绑定银行卡: bank, province and city picked from the lists of res/xml, the branch's full name,
 * the card number and a security question with its answer; BankCardDialog confirms them with the
 * user's name and ID, then the gateway saves them (opcode 41).
 */
public class BankInfoActivity extends BaseActivity implements View.OnClickListener, TextRequestTask.TextCallback {
	public TextView bankNameView, provinceView, cityView, branchView, questionView;
	/**
	 * -1 means nothing has been chosen yet; onClick and confirm test for it.
	 */
	public int bankIndex = -1, provinceIndex = -1, cityIndex = -1, branchIndex = -1, questionIndex = -1;
	private EditText cardNumInput, answerInput;
	private Button okButton;
	/**
	 * Only message 1, the go-ahead from the confirmation dialog, does anything here. The same
	 * handler also goes to TextRequestTask, and any other what value is ignored.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				submit();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bankinfo);
		// The activity joins App.activities here and leaves it in onDestroy.
		App.activities.add(this);
		bankNameView = (TextView) findViewById(R.id.bangkinfo_et_name);
		provinceView = (TextView) findViewById(R.id.bankinfo_et_location);
		cityView = (TextView) findViewById(R.id.bangkinfo_et_location2);
		branchView = (TextView) findViewById(R.id.bangkinfo_et_fullName);
		cardNumInput = (EditText) findViewById(R.id.bangkinfo_et_cardNum);
		questionView = (TextView) findViewById(R.id.bankinfo_et_soft);
		answerInput = (EditText) findViewById(R.id.bangkinfo_et_answer);
		okButton = (Button) findViewById(R.id.bankInfo_btn_ok);
		for (int id : new int[] { R.id.bankinfo_btn_name, R.id.bankinfo_btn_location, R.id.bankinfo_btn_location2,
				R.id.bankinfo_btn_soft, R.id.bankInfo_btn_ok }) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	protected void onDestroy() {
		App.activities.remove(this);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bankinfo_btn_name:
			// Each picker passes the current index so the list can show the present choice, plus a
			// type number per field: 1 bank, 2 province, 3 city, 5 question.
			pick(AccountMessages.names(this, R.xml.bank, null), bankIndex, 1);
			break;
		case R.id.bankinfo_btn_location:
			pick(AccountMessages.names(this, R.xml.province, null), provinceIndex, 2);
			break;
		case R.id.bankinfo_btn_location2:
			// Cities are filtered by the chosen province, so one must be picked first.
			if (provinceIndex == -1) {
				ToastHelper.show(this, "请先选择省份").show();
			} else {
				// The filter is the province's displayed name, not its index, because city.xml
				// items carry a province attribute with the name.
				pick(AccountMessages.names(this, R.xml.city, provinceView.getText().toString()), cityIndex, 3);
			}
			break;
		case R.id.bankinfo_btn_soft:
			pick(AccountMessages.names(this, R.xml.question, null), questionIndex, 5);
			break;
		case R.id.bankInfo_btn_ok:
			confirm();
			break;
		}
	}

	private void pick(List<Map<String, String>> items, int selected, int type) {
		new SpinnerDialog(this, items, selected, type, R.style.dialog).show();
	}

	private void confirm() {
		// The first gap in this order wins and is the only one shown. The location is checked
		// through cityIndex alone, since a city can't be chosen without a province.
		String missing = bankIndex == -1 ? "请选择开户银行"
				: cityIndex == -1 ? "请选择开户行所在省市"
				: text(branchView).length() == 0 ? "请输入开户行全称"
				: text(cardNumInput).length() == 0 ? "请输入银行卡号"
				: questionIndex == -1 ? "请选择密保问题"
				: text(answerInput).length() == 0 ? "请输入密保答案" : null;
		if (missing != null) {
			ToastHelper.show(this, missing).show();
			return;
		}
		User user = AppState.currentUser;
		// AppState.currentUser must be non-null here; the user's name, real name and ID card
		// number are shown for a last check.
		new BankCardDialog(this, user.getUserName(), user.getRealName(), user.getIdCardNumber(), R.style.dialog, handler).show();
	}

	private static String text(TextView view) {
		return view.getText().toString().trim();
	}

	void submit() {
		try {
			// The question goes out as its index number; every other field goes out as trimmed
			// text.
			String body = new JSONObject().put("opcode", "41").put("bankName", text(bankNameView))
					.put("province", text(provinceView)).put("city", text(cityView)).put("fullName", text(branchView))
					.put("bankNumber", text(cardNumInput)).put("question", questionIndex).put("answer", text(answerInput))
					.toString();
			// The button stays disabled until onResult re-enables it, so one submission runs at a
			// time.
			okButton.setEnabled(false);
			new TextRequestTask(handler, this, body, this).execute();
		} catch (Exception e) {
			// A failure while building the JSON happens before the button is disabled, so the user
			// can simply retry.
			ToastHelper.show(this, "提交失败").show();
		}
	}

	@Override
	public void onResult(String error) {
		// Re-enabled on success and on failure alike.
		okButton.setEnabled(true);
		if ("0".equals(error)) {
			// Mirrors the values just sent into the cached user without fetching the user again.
			// The question and answer are not stored.
			User user = AppState.currentUser;
			user.setBankName(text(bankNameView));
			user.setProvince(text(provinceView));
			user.setCity(text(cityView));
			user.setFullName(text(branchView));
			user.setBankNumber(text(cardNumInput));
			ToastHelper.show(this, "银行卡已绑定").show();
			startActivity(new Intent(this, AccountInformationActivity.class));
			finish();
		} else {
			// For -200002, AccountMessages.of also logs the user out and finishes this screen.
			ToastHelper.show(this, AccountMessages.of(this, error)).show();
		}
	}
}
