/*
 * Back closes dropdownPopup if it is showing. Returning true for every key marks each key event on
 * this view as consumed, so none is passed on.
 */
package com.rennevio.sls_app.ui;

import android.view.KeyEvent;
import android.view.View;

class Select11X5KeyListener implements View.OnKeyListener {
    final Select_11X5Activity activity;

    Select11X5KeyListener(Select_11X5Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:// 拦截回退
                if (null != activity.dropdownPopup && activity.dropdownPopup.isShowing()) {
                    activity.dropdownPopup.dismiss();
                }
                break;
            default:
                break;
        }
        return true;
    }
}
