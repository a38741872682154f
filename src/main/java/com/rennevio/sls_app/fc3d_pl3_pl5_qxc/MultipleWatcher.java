/*
 * Keeps the FC3D bet multiple field between 1 and 50, removes a leading zero, and then recomputes
 * the activity's totals after every edit.
 */
package com.rennevio.sls_app.fc3d_pl3_pl5_qxc;

import android.text.Editable;
import android.text.TextWatcher;

import com.rennevio.sls_app.view.ToastHelper;

class MultipleWatcher implements TextWatcher {
	final BetActivityFC3D activity;

	MultipleWatcher(BetActivityFC3D betActivity) {
		activity = betActivity;
	}

	@Override
	public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
	}

	@Override
	public void beforeTextChanged(CharSequence charsequence, int i, int j,
								  int k) {
	}

	@Override
	public void afterTextChanged(Editable editable) {
		if (editable.toString().trim().length() != 0) {
			// Read as a double, so a pasted number too long for an int is still compared.
			if (Double.parseDouble(editable.toString().trim()) > 50) {
				// For example, "75" becomes "50" with a toast, and setText runs this watcher again
				// on the new text.
				activity.multipleEdit.setText("50");
				ToastHelper.show(activity.getApplicationContext(), "最大倍数为50").show();
			}
			// Zero in any form, such as "0" or "000", becomes "1". A leading zero is dropped
			// otherwise, so "08" becomes "8" with the cursor at the start.
			if (Double.parseDouble(editable.toString().trim()) == 0) {
				activity.multipleEdit.setText("1");
				activity.multipleEdit.setSelection(activity.multipleEdit
						.getText().length());
				ToastHelper.show(activity.getApplicationContext(), "最小为1倍")
						.show();
			} else if (editable.toString().substring(0, 1).equals("0")) {
				activity.multipleEdit.setText(editable.toString().substring(1,
						editable.toString().length()));
				activity.multipleEdit.setSelection(0);
			}
		}
		activity.updateSummary();
	}
}
