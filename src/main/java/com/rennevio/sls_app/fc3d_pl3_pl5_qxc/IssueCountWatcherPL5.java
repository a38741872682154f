/*
 * Keeps the PL5/QXC follow-issue count field between 1 and the number of issues in
 * AppState.currentIssue, and removes a leading zero. Each correction goes through setText, which
 * runs this watcher again on the new text. The activity's totals are recomputed after every edit,
 * including an empty one.
 */
package com.rennevio.sls_app.fc3d_pl3_pl5_qxc;

import android.text.Editable;
import android.text.TextWatcher;

import com.rennevio.sls_app.utils.AppState;
import com.rennevio.sls_app.view.ToastHelper;

class IssueCountWatcherPL5 implements TextWatcher {
	final BetActivityPL5_QXC activity;

	IssueCountWatcherPL5(BetActivityPL5_QXC betActivity) {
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
			if (Double.parseDouble(editable.toString().trim()) > AppState.currentIssue.getIssues().size()) {
				activity.followEdit.setText(String
						.valueOf(AppState.currentIssue.getIssues().size()));
				activity.followEdit.setSelection(activity.followEdit.getText()
						.length());
				ToastHelper.show(
						activity.getApplicationContext(),
						"最多可追"
								+ AppState.currentIssue.getIssues()
										.size() + "期").show();
			}
			// Zero in any form, such as "0" or "000", becomes "1" with a toast, and text that is
			// not a number makes parseDouble throw.
			if (Double.parseDouble(editable.toString().trim()) == 0) {
				activity.followEdit.setText("1");
				activity.followEdit.setSelection(activity.followEdit.getText()
						.length());
				ToastHelper.show(activity.getApplicationContext(), "至少可追1期")
						.show();
			} else if (editable.toString().substring(0, 1).equals("0")) {
				activity.followEdit.setText(editable.toString().substring(1,
						editable.toString().length()));
				activity.followEdit.setSelection(0);
			}
		}
		activity.updateSummary();
	}
}
