package com.rennevio.sls_app.fastthree;

import android.text.Editable;
import android.text.TextWatcher;

import com.rennevio.sls_app.utils.AppState;
import com.rennevio.sls_app.view.ToastHelper;

/**
 * Keeps the follow-period count between 1 and the number of issues in AppState.currentIssue, and
 * refreshes totals after every edit.
 */
class PeriodInputWatcher implements TextWatcher {
    final BetActivityFastThree activity;

    PeriodInputWatcher(BetActivityFastThree host) {
        activity = host;
    }

    @Override
    public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int arg1, int arg2,
                                  int arg3) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty text skips the clamping but still refreshes totals. The digits are read as a
        // double, so a pasted number too long for an int is still compared.
        if (s.toString().trim().length() != 0) {
            if (Double.parseDouble(s.toString().trim()) > AppState.currentIssue
                    .getIssues().size()) {
                activity.followIssueEdit.setText(AppState.currentIssue
                        .getIssues().size() + "");
                // Moves the cursor to the end after the text is replaced.
                activity.followIssueEdit.setSelection(activity.followIssueEdit
                        .getText().length());
                ToastHelper
                        .show(activity.getApplicationContext(),
                                "最多可追"
                                        + AppState.currentIssue.getIssues().size()
                                        + "期").show();
            }
            if (Double.parseDouble(s.toString().trim()) == 0) {
                activity.followIssueEdit.setText("1");
                activity.followIssueEdit.setSelection(activity.followIssueEdit
                        .getText().length());
                ToastHelper.show(activity.getApplicationContext(), "至少可追1期")
                        .show();
            } else if (s.toString().substring(0, 1).equals("0")) {
                // A leading zero is removed, so "05" becomes "5", and the cursor is put at the start.
                activity.followIssueEdit.setText(s.toString().substring(
                        1, s.toString().length()));
                activity.followIssueEdit.setSelection(0);


            }

        }
        activity.refreshTotals();
    }
}
