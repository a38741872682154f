/*
 * Keeps JoinActivity's guarantee share count (baoCount) within the shares left after buyCount, as
 * JoinAmountWatcher does for buyCount. Blank input sets baoCount to 0. Too large a value is cut
 * down to fenText minus buyCount, or cleared when nothing is left. Each path ends in
 * refreshPayAmount().
 */
package com.rennevio.sls_app.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.rennevio.sls_app.view.ToastHelper;

class JoinGuaranteeWatcher implements TextWatcher {
    final JoinActivity activity;

    JoinGuaranteeWatcher(JoinActivity activity) {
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
        if (s.toString().trim().length() == 0) {
            activity.baoCount = 0;
            activity.refreshPayAmount();
        } else {
            // For example, with fenText 10 and buyCount 6, maxShares is 4, so typing 9 becomes 4;
            // with buyCount 10, maxShares is 0.
            int maxShares = Integer.parseInt(activity.fenText.getText().toString()) - activity.buyCount;
            if (Double.parseDouble(s.toString()) > maxShares) {
                // With no shares left, the field is emptied rather than set to "0", and baoCount
                // goes back to 0.
                if (maxShares == 0) {
                    activity.baoCount = 0;
                    activity.baoCountEdit.setText("");
                    ToastHelper.show(activity, "没有可保底份数.").show();
                } else {
                    activity.baoCount = maxShares;
                    activity.baoCountEdit.setText(maxShares + "");
                    ToastHelper.show(activity, "最多只能保底" + maxShares + "份.").show();
                    activity.baoCountEdit.setSelection(activity.baoCountEdit.getText().length());
                }
            } else {
                // The leading zero is removed from the field, but baoCount still takes the parsed
                // value of s.
                if (s.toString().substring(0, 1).equals("0")) {
                    activity.baoCountEdit.setText(s.toString().substring(1, s.toString().length()));
                    activity.baoCountEdit.setSelection(0);
                }
                activity.baoCount = Integer.parseInt(s.toString());
            }
            activity.refreshPayAmount();
        }
    }
}
