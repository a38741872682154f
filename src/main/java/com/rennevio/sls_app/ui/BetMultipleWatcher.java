/*
 * Keeps the bet multiple in the activity's multipleInput between 1 and 50 and removes a leading
 * zero, with a toast when it clamps. After every edit it asks the activity to recompute its
 * totals.
 */
package com.rennevio.sls_app.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.rennevio.sls_app.view.ToastHelper;

class BetMultipleWatcher implements TextWatcher {
    final BetActivity activity;

    BetMultipleWatcher(BetActivity activity) {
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


        // Empty text skips every check but still reaches updateTotals below.
        if (s.toString().trim().length() != 0) {
            if (Integer.parseInt(s.toString().trim()) > 50) {
                activity.multipleInput.setText("50");
                activity.multipleInput.setSelection(activity.multipleInput.getText().length());
                ToastHelper.show(activity.getApplicationContext(), "最大倍数为50").show();

            }
            // Example: "60" becomes "50", "00" parses to 0 and becomes "1", and "07" is not zero,
            // so the else branch turns it into "7".
            if (Integer.parseInt(s.toString().trim()) == 0) {
                activity.multipleInput.setText("1");
                activity.multipleInput.setSelection(activity.multipleInput.getText().length());
                ToastHelper.show(activity.getApplicationContext(), "最小为1倍").show();

            }
            else if (s.toString().substring(0, 1).equals("0")) {
                activity.multipleInput.setText(s.toString().subSequence(1, s.toString().length()));
                activity.multipleInput.setSelection(0);
            }
        }

        // Each setText above runs this watcher again on the new text, so updateTotals is also
        // reached for the corrected value.
        activity.updateTotals();
    }
}
