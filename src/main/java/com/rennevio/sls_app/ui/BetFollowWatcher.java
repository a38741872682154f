/*
 * Checks the follow-period count typed into the activity's followInput field against the number of
 * issues in AppState.currentIssue, then recalculates totals. A value above the issue count is cut
 * down to that count, 0 becomes 1, and a leading zero is dropped. activity.updateTotals() runs on
 * every change, including an empty field.
 */
package com.rennevio.sls_app.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.rennevio.sls_app.utils.AppState;
import com.rennevio.sls_app.view.ToastHelper;

class BetFollowWatcher implements TextWatcher {
    final BetActivity activity;

    BetFollowWatcher(BetActivity activity) {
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
        // Blank input skips every check but still reaches updateTotals below.
        if (!s.toString().trim().equals("")) {
            // For example, with 5 issues available, typing 8 sets the field to 5 and shows a toast
            // naming that limit.
            if (Integer.parseInt(s.toString().trim()) > AppState.currentIssue.getIssues().size()) {
                activity.followInput.setText(AppState.currentIssue.getIssues().size() + "");
                activity.followInput.setSelection(activity.followInput.getText().length());
                ToastHelper.show(activity.getApplicationContext(), "最多可追" + AppState.currentIssue.getIssues().size() + "期").show();
            }
            if (Integer.parseInt(s.toString().trim()) == 0) {
                activity.followInput.setText(1 + "");
                activity.followInput.setSelection(activity.followInput.getText().length());
                ToastHelper.show(activity.getApplicationContext(), "至少可追1期").show();
            }
            // A leading zero, as in "07", is removed and the cursor goes to the start.
            if (s.toString().substring(0, 1).equals("0")) {
                activity.followInput.setText(s.toString().subSequence(1, s.toString().length()));
                activity.followInput.setSelection(0);
            }
        }
        activity.updateTotals();
    }
}
