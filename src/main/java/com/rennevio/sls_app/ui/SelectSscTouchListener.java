/*
 * Any touch dismisses a showing popupWindow and sets the field to null, so later checks skip it.
 * Every touch on the view is consumed.
 */
package com.rennevio.sls_app.ui;

import android.view.MotionEvent;
import android.view.View;

class SelectSscTouchListener implements View.OnTouchListener {
    final Select_SSCActivity activity;

    SelectSscTouchListener(Select_SSCActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (null != activity.popupWindow && activity.popupWindow.isShowing()) {
            activity.popupWindow.dismiss();
            activity.popupWindow = null;
        }
        return true;
    }
}
