/*
 * Back closes Select_QlcActivity's dialog if it is showing, without clearing the field. Returning
 * true consumes every key event on this view.
 */
package com.rennevio.sls_app.ui;

import android.view.KeyEvent;
import android.view.View;

class SelectQlcKeyListener implements View.OnKeyListener {
    final Select_QlcActivity activity;

    SelectQlcKeyListener(Select_QlcActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:// 拦截回退
                if (null != activity.dialog && activity.dialog.isShowing()) {
                    activity.dialog.dismiss();
                }
                break;
            default:
                break;
        }
        return true;
    }
}
