package com.rennevio.sls_app.plantobuy;

import android.text.Editable;
import android.text.TextWatcher;

import com.rennevio.sls_app.view.ToastHelper;

/**
 * Keeps the multiple between 1 and 50, or at 1 when multipleLimitedToOne is set.
 */
class BetMultipleWatcher implements TextWatcher {
	final PlanToBuy_Activity activity;

	BetMultipleWatcher(PlanToBuy_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.toString().trim().length() != 0) {
			// The limit flag is checked first, so the cap of 50 applies only when it is off.
			// Digits only, read as a double, so a pasted number too long for an int is still compared.
			if (activity.multipleLimitedToOne && Double.parseDouble(s.toString().trim()) > 1) {
				activity.multipleEdit.setText("1");
				ToastHelper.show(activity.getApplicationContext(), "投注倍数的最大值为1").show();
			} else if (Double.parseDouble(s.toString().trim()) > 50) {
				// For example "80" becomes "50".
				activity.multipleEdit.setText("50");
				ToastHelper.show(activity.getApplicationContext(), "投注倍数的最大值为50").show();
				activity.multipleEdit.setSelection(activity.multipleEdit.getText().length());
			}
			// Zero becomes "1".
			if (Double.parseDouble(s.toString().trim()) == 0) {
				activity.multipleEdit.setText("1");
				activity.multipleEdit.setSelection(activity.multipleEdit.getText().length());
				ToastHelper.show(activity.getApplicationContext(), "投注倍数的最小值为1").show();
			} else if (s.toString().substring(0, 1).equals("0")) {
				// For example "07" becomes "7". setText runs this watcher again.
				activity.multipleEdit.setText(s.toString().substring(1, s.toString().length()));
				activity.multipleEdit.setSelection(0);
			}
		}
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
