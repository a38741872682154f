/*
 * Keeps the multiplier field of BetActivityFastThree between 1 and 999 and strips a leading zero,
 * then refreshes the page totals after every edit, even when the field is empty.
 */
package com.rennevio.sls_app.fastthree;

import android.text.Editable;
import android.text.TextWatcher;

import com.rennevio.sls_app.view.ToastHelper;

class MultiplierInputWatcher implements TextWatcher {
    final BetActivityFastThree activity;

    MultiplierInputWatcher(BetActivityFastThree host) {
        activity = host;
    }

    @Override
    public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.toString().trim().length() != 0) {
            // Read as a double, so a pasted number too long for an int is still compared.
            if (Double.parseDouble(s.toString().trim()) > 999) {
                // E.g. "1200" is replaced by "999" and a toast names the limit.
                activity.multipleEdit.setText("999");
                ToastHelper.show(activity.getApplicationContext(), "最大倍数为999")
                        .show();
            }
            // The zero check runs before the leading-zero strip, so "0" or "00" becomes "1"
            // instead of being emptied.
            if (Double.parseDouble(s.toString().trim()) == 0) {
                activity.multipleEdit.setText("1");
                activity.multipleEdit.setSelection(activity.multipleEdit
                        .getText().length());
                ToastHelper.show(activity.getApplicationContext(), "最小为1倍")
                        .show();
            } else if (s.toString().substring(0, 1).equals("0")) {
                // A leading zero on a nonzero value is dropped, e.g. "05" becomes "5", and the
                // cursor moves to the start.
                activity.multipleEdit.setText(s.toString().substring(1,
                        s.toString().length()));
                activity.multipleEdit.setSelection(0);

            }
        }
        activity.refreshTotals();
    }
}
