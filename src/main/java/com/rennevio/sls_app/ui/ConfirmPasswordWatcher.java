/*
 * Removes every space typed into RegisterActivity's confirmation field and shows a toast saying
 * passwords may not contain spaces.
 */
package com.rennevio.sls_app.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.rennevio.sls_app.view.ToastHelper;

class ConfirmPasswordWatcher implements TextWatcher {
    final RegisterActivity activity;

    ConfirmPasswordWatcher(RegisterActivity activity) {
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
        String str = s.toString();
        if (str.contains(" ")) {//判断输入中是否含有空格
            ToastHelper.show(activity, "密码不能输入空格").show();
            // Setting the stripped text runs this watcher again; that pass finds no space and does
            // nothing, so the repetition ends. The cursor is then put back at the end of the new
            // text.
            activity.confirmInput.setText(str.replace(" ", ""));
            //重新设置光标位置
            activity.confirmInput.setSelection(activity.confirmInput.getText().length());
        }
    }
}
