/*
 * Corrects the follow-issue count in the followEdit field of Bet_SSCActivity after every edit. The
 * typed value is parsed as a double, capped at the size of the shared AppState.currentIssue issue
 * list, and raised from zero to "1". Each correction shows a toast naming the limit.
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
class BetSscIssueWatcher implements TextWatcher {
	
	final Bet_SSCActivity activity;
	
	 BetSscIssueWatcher(Bet_SSCActivity activity) {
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
			// Example: "30" against a list of 20 issues becomes "20".
			if (Double.parseDouble(s.toString().trim()) > AppState.currentIssue.getIssues().size()) {
				activity.followEdit.setText(AppState.currentIssue.getIssues().size() + "");
				activity.followEdit.setSelection(activity.followEdit.getText().length());
				ToastHelper.show(activity.getApplicationContext(), "最多可追" + AppState.currentIssue.getIssues().size() + "期").show();
			}
			// Both "0" and "00" parse to 0.0 and are replaced by "1". An entry like "01" parses to
			// 1, fails both tests, and is kept as typed.
			if (Double.parseDouble(s.toString().trim()) == 0) {
				activity.followEdit.setText("1");
				activity.followEdit.setSelection(activity.followEdit.getText().length());
				ToastHelper.show(activity.getApplicationContext(), "至少可追1期").show();
			}
			else if (s.toString().equals("0")) {
				activity.followEdit.setText(s.toString().substring(1, s.toString().length()));
				activity.followEdit.setSelection(0);
			}
		}
		activity.refreshTotals();
	}}
