/*
 * Back closes popupWindow if it is showing, without clearing the field. Returning true marks every
 * key event on this view as consumed, so none is passed on.
 */
package com.rennevio.sls_app.ui;

import android.view.KeyEvent;
import android.view.View;

class SelectSscKeyListener implements View.OnKeyListener {
    final Select_SSCActivity activity;

    SelectSscKeyListener(Select_SSCActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:// 拦截回退
                if (null != activity.popupWindow && activity.popupWindow.isShowing()) {
                    activity.popupWindow.dismiss();
                }
                break;
            default:
                break;
        }
        return true;
    }
}
