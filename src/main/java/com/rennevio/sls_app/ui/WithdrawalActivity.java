/*
 * Shows the current user's bank-card details and balance from AppState.currentUser, and submits a
 * withdrawal. onClick either opens the question picker, or checks amount, question and answer and
 * sends an opcode 43 JSON body through TextRequestTask. onResult enables the button again and, on
 * error "0", lowers the cached balance locally. The activity is listed in App.activities while it
 * is alive.
 */
package com.rennevio.sls_app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.model.User;
import com.rennevio.sls_app.task.TextRequestTask;
import com.rennevio.sls_app.utils.App;
import com.rennevio.sls_app.utils.AppState;
import com.rennevio.sls_app.view.SpinnerDialog;
import com.rennevio.sls_app.view.ToastHelper;

import org.json.JSONObject;

/**
 * 提款: an amount (WithdrawAmountWatcher caps it at the balance) to the bound bank card, with the
 * security question picked (SpinnerDialog type 6) and its answer (WithdrawLengthWatcher: 20 chars
 * at most); the gateway takes it off the balance (opcode 43).
 */
public class WithdrawalActivity extends BaseActivity implements View.OnClickListener, TextRequestTask.TextCallback {
	EditText amountInput, answerInput;
	/**
	 * onClick and onResult read this text, not amountInput. This class only initialises it, and
	 * WithdrawAmountWatcher is handed this activity.
	 */
	String amountText = "";
	/** The security question picked, and its index in res/xml/question (-1: none). */
	public TextView questionView;
	public int questionIndex = -1;
	private TextView balanceView;
	private Button okButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdrawal);
		// Added here and removed in onDestroy; SplashActivity tests this list for emptiness to
		// pick its short splash.
		App.activities.add(this);
		User user = AppState.currentUser;
		((TextView) findViewById(R.id.withdrawal_tv_name2)).setText(user.getRealName());
		((TextView) findViewById(R.id.withdrawal_tv_bankName2)).setText(user.getBankName());
		((TextView) findViewById(R.id.withdrawal_tv_location2)).setText(
				user.getProvince() == null ? "" : user.getProvince() + user.getCity());
		((TextView) findViewById(R.id.withdrawal_tv_fullName2)).setText(user.getFullName());
		((TextView) findViewById(R.id.withdrawal_tv_bankNum2)).setText(user.getBankNumber());
		balanceView = (TextView) findViewById(R.id.withdrawal_tv_money2);
		balanceView.setText(user.getBalance() + "元");
		amountInput = (EditText) findViewById(R.id.withdrawal_et_money);
		amountInput.addTextChangedListener(new WithdrawAmountWatcher(this));
		answerInput = (EditText) findViewById(R.id.withdrawal_et_answer);
		answerInput.addTextChangedListener(new WithdrawLengthWatcher(this));
		questionView = (TextView) findViewById(R.id.withdrawal_et_soft);
		findViewById(R.id.withDrawal_btn_soft).setOnClickListener(this);
		okButton = (Button) findViewById(R.id.withdrawal_btn_ok);
		okButton.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		App.activities.remove(this);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.withDrawal_btn_soft) {
			// Returns early so a click on the picker button never reaches the validation below.
			// The current questionIndex is passed to the dialog as the preselected entry.
			new SpinnerDialog(this, AccountMessages.names(this, R.xml.question, null), questionIndex, 6, R.style.dialog).show();
			return;
		}
		String answer = answerInput.getText().toString().trim();
		// An empty amount, or one below 1 such as "0", is refused before the question is checked.
		if (amountText.length() == 0 || Integer.parseInt(amountText) < 1) {
			ToastHelper.show(this, "请输入提款金额").show();
		} else if (questionIndex == -1 || answer.length() == 0) {
			ToastHelper.show(this, "请选择密保问题并输入答案").show();
		} else {
			try {
				String body = new JSONObject().put("opcode", "43").put("amount", amountText).put("question", questionIndex)
						.put("answer", answer).toString();
				// Disabled before the request goes out so a second tap cannot send it twice;
				// onResult enables it again whatever the outcome.
				okButton.setEnabled(false);
				new TextRequestTask(null, this, body, this).execute();
			} catch (Exception e) {
				// Covers any exception from building the JSON body or starting the task.
				ToastHelper.show(this, "提交失败").show();
			}
		}
	}

	@Override
	public void onResult(String error) {
		okButton.setEnabled(true);
		if ("0".equals(error)) {
			User user = AppState.currentUser;
			// The balance is not reloaded; the cached value is parsed as a double and reduced by
			// the integer amount, e.g. "100.5" minus "30" gives 70.5.
			user.setBalance(Double.parseDouble(user.getBalance()) - Integer.parseInt(amountText));
			balanceView.setText(user.getBalance() + "元");
			// Only the amount is cleared; the chosen question and the answer stay for another
			// request.
			amountInput.setText("");
			ToastHelper.show(this, "提款申请已提交").show();
		} else {
			// Every code other than "0" is turned into text by AccountMessages.of.
			ToastHelper.show(this, AccountMessages.of(this, error)).show();
		}
	}
}
