package com.rennevio.sls_app.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.rennevio.sls_app.view.ToastHelper;

/**
 * Caps the amount at the scheme's maximum and strips a leading zero.
 */
class FollowAmountWatcher implements TextWatcher {
    final FollowInfoActivity activity;

    FollowAmountWatcher(FollowInfoActivity activity) {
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
        if (!s.toString().trim().equals("")) {
            // Read as a double, so a pasted number too long for an int is still compared.
            if (Double.parseDouble(s.toString().trim()) > activity.scheme.getMaxCount()) {
                activity.amountInput.setText(activity.scheme.getMaxCount() + "");
                ToastHelper.show(activity.getApplicationContext(), "最多购买" + activity.scheme.getMaxCount() + "份").show();
            }
            // A leading zero is removed with a toast, so "05" becomes "5" and "0" becomes empty.
            if (s.toString().substring(0, 1).equals("0")) {
                activity.amountInput.setText(s.toString().substring(1, s.toString().length()));
                ToastHelper.show(activity.getApplicationContext(), "至少购买一份").show();
            }
        }
        // This runs on every edit, including an empty field.
        activity.refreshTotal();
    }

}
