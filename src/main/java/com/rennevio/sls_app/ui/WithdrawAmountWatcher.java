/*
 * Keeps the withdrawal amount a whole number no larger than the current user's balance and copies
 * the accepted text into activity.amountText. The cursor always ends after the last character.
 */
package com.rennevio.sls_app.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.rennevio.sls_app.utils.AppState;
import com.rennevio.sls_app.view.ToastHelper;

class WithdrawAmountWatcher implements TextWatcher {
    final WithdrawalActivity activity;

    WithdrawAmountWatcher(WithdrawalActivity activity) {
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
        // Example: with a balance of "120.50", typing 200 sets the field to "120.50", and the
        // decimal step below cuts it to "120". Each setText runs this watcher again, and that run
        // finds the value in range.
        if (s.toString().trim().length() != 0
                && Double.parseDouble(s.toString().trim()) > Double.parseDouble(AppState.currentUser.getBalance())) { //输入值大于余额显示全提

            activity.amountText = AppState.currentUser.getBalance();
            activity.amountInput.setText(AppState.currentUser.getBalance());
            ToastHelper.show(activity, "提款金额不能超过账户余额").show();
        } else {
            activity.amountText = s.toString().trim();
        }

        //截取小数点
        if (activity.amountText.indexOf(".") != -1) {
            activity.amountText = activity.amountText.substring(0, activity.amountText.indexOf("."));
            activity.amountInput.setText(activity.amountText);
        }

        activity.amountInput.setSelection(activity.amountInput.getText().toString().length());
    }
}
