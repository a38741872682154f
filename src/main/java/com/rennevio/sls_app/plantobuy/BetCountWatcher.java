/*
 * Watches the bet-count field of PlanToBuy_Activity and pushes any value outside 1 to 5 back into
 * range through setText, which runs the watcher again on the new text. After every change it
 * refreshes the activity's bet summary.
 */
package com.rennevio.sls_app.plantobuy;

import android.text.Editable;
import android.text.TextWatcher;

import com.rennevio.sls_app.view.ToastHelper;

/**
 * Keeps the bet count between 1 and 5 and strips a leading zero.
 */
class BetCountWatcher implements TextWatcher {
	final PlanToBuy_Activity activity;

	BetCountWatcher(PlanToBuy_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Empty text skips every check, so the field may stay empty; bets() then counts 0 bets.
		if (s.toString().trim().length() != 0) {
			// Expects digits only, read as a double, so a pasted number too long for an int is
			// still compared.
			if (Double.parseDouble(s.toString().trim()) == 0) {
				// The new "1" passes every check when this watcher runs on it again.
				activity.betCountEdit.setText("1");
				activity.betCountEdit.setSelection(activity.betCountEdit.getText().length());
				ToastHelper.show(activity.getApplicationContext(), "最小为1注").show();
			} else if (Double.parseDouble(s.toString().trim()) > 5) {
				// For example, "7" or "12" becomes "5".
				activity.betCountEdit.setText("5");
				activity.betCountEdit.setSelection(activity.betCountEdit.getText().length());
				ToastHelper.show(activity.getApplicationContext(), "最大注数为5").show();
			} else if (s.toString().substring(0, 1).equals("0")) {
				// For example "05" becomes "5". setText runs this watcher again with the new text.
				activity.betCountEdit.setText(s.toString().substring(1, s.toString().length()));
				// The cursor goes to the start, before the remaining digits.
				activity.betCountEdit.setSelection(0);
			}
		}
		// Runs on every change, including empty text.
		activity.updateBetSummary();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
