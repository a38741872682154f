/*
 * Holds the multiple in the multipleEdit field of Bet_SSCActivity between 1 and 999. A larger
 * value is replaced by "999" and zero by "1", each with a toast. refreshTotals is called after
 * every edit, including when the field is empty.
 */
package com.rennevio.sls_app.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.rennevio.sls_app.view.ToastHelper;

class BetSscMultipleWatcher implements TextWatcher {
	
	final Bet_SSCActivity activity;
	
	BetSscMultipleWatcher(Bet_SSCActivity activity) {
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
			if (Double.parseDouble(s.toString().trim()) > 999) {
				activity.multipleEdit.setText("999");
				activity.multipleEdit.setSelection(activity.multipleEdit.getText().length());
				ToastHelper.show(activity.getApplicationContext(), "最大倍数为999").show();
			}
			// A leading zero is kept: "05" parses to 5 and passes unchanged.
			if (Double.parseDouble(s.toString().trim()) == 0) {
				activity.multipleEdit.setText("1");
				activity.multipleEdit.setSelection(activity.multipleEdit.getText().length());
				ToastHelper.show(activity.getApplicationContext(), "最小为1倍").show();
			}
		}
		activity.refreshTotals();
	}
	
}
