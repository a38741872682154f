/*
 * Caps activity.answerInput at 20 characters, keeping the first 20 after trimming and placing the
 * cursor at the end.
 */
package com.rennevio.sls_app.ui;

import android.text.Editable;
import android.text.TextWatcher;

class WithdrawLengthWatcher implements TextWatcher {
    final WithdrawalActivity activity;

    WithdrawLengthWatcher(WithdrawalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The trim happens before the length test, so outer spaces are dropped from over-long
        // input but kept when the trimmed text has 20 or fewer characters.
        if (s.toString().trim().length() > 20) {
            activity.answerInput.setText(s.toString().trim().substring(0, 20));
            activity.answerInput.setSelection(activity.answerInput.getText().toString().length());
        }

    }
}
