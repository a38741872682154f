/*
 * Checks the follow-issue count typed for Bet_22x5Activity each time its text changes. It replaces
 * the followEdit text with the upper limit, with "1", or with the digits after a leading zero, and
 * shows a toast in the first two cases. The limit is the current size of the shared
 * AppState.currentIssue issue list, read again on every edit.
 */
package com.rennevio.sls_app.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.rennevio.sls_app.utils.AppState;
import com.rennevio.sls_app.view.ToastHelper;

/**
 * Keeps the follow-issue count between 1 and the number of issues in AppState.currentIssue. Refreshes
 * totals after every edit, even when the field is empty.
 */
class Bet22x5IssueWatcher implements TextWatcher {

	final Bet_22x5Activity activity;

	Bet22x5IssueWatcher(Bet_22x5Activity activity) {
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
			// Example: if the list holds 8 issues and the user enters 20, the field is reset to
			// "8".
			if (Double.parseDouble(s.toString().trim()) > AppState.currentIssue.getIssues().size()) {
				activity.followEdit.setText(AppState.currentIssue.getIssues().size() + "");
				activity.followEdit.setSelection(activity.followEdit.getText().length());
				ToastHelper.show(activity.getApplicationContext(), "最多可追" + AppState.currentIssue.getIssues().size() + "期").show();
			}
			if (Double.parseDouble(s.toString().trim()) == 0) {
				activity.followEdit.setText("1");
				activity.followEdit.setSelection(activity.followEdit.getText().length());
				ToastHelper.show(activity.getApplicationContext(), "最少追1期").show();
			}
			//如果输入的第一位是0，则去掉0
            else if(s.toString().substring(0, 1).equals("0")){
            	activity.followEdit.setText(s.toString().subSequence(1, s.toString().length()));
            	activity.followEdit.setSelection(0);
            }
		}
		activity.refreshTotals();
	}
}
