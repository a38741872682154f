/*
 * Any touch dismisses a showing dialog and sets the field to null, so later null checks skip it.
 * Every touch is consumed.
 */
package com.rennevio.sls_app.ui;

import android.view.MotionEvent;
import android.view.View;

class SelectQlcTouchListener implements View.OnTouchListener {
    final Select_QlcActivity activity;

    SelectQlcTouchListener(Select_QlcActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (null != activity.dialog && activity.dialog.isShowing()) {
            activity.dialog.dismiss();
            activity.dialog = null;
        }
        return true;
    }
}
