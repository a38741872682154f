/*
 * Keeps the bet multiple in the multipleEdit field of Bet_DLT_Activity within 1 to 999 using
 * integer parsing. It replaces out-of-range values with the nearest limit and drops a leading zero
 * from other values. It calls refreshTotals after every edit, whether the field is empty or not.
 */
package com.rennevio.sls_app.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.rennevio.sls_app.view.ToastHelper;

class BetDltMultipleWatcher implements TextWatcher {

	final Bet_DLT_Activity activity;

	BetDltMultipleWatcher(Bet_DLT_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.toString().trim().length() != 0) {
			// Example: "1500" parses to 1500, which is above 999, so the field is set to "999"
			// with the cursor after it.
			if (Integer.parseInt(s.toString().trim()) > 999) {
				activity.multipleEdit.setText("999");
				activity.multipleEdit.setSelection(activity.multipleEdit.getText().length());
				ToastHelper.show(activity.getApplicationContext(), "最大倍数为999").show();
			}
			if (Integer.parseInt(s.toString().trim()) == 0) {
				activity.multipleEdit.setText("1");
				activity.multipleEdit.setSelection(activity.multipleEdit.getText().length());
				ToastHelper.show(activity.getApplicationContext(), "最小为1倍").show();
			}
			else if (s.toString().subSequence(0, 1).equals("0")) {
				activity.multipleEdit.setText(s.toString().subSequence(1,
						activity.multipleEdit.getText().length()));
				activity.multipleEdit.setSelection(0);
			}
		}
		activity.refreshTotals();
	}
}
