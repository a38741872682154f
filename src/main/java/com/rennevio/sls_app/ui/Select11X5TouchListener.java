/*
 * Any touch dismisses a showing dropdownPopup and drops the reference, so later checks see null.
 * Every touch on the view is consumed.
 */
package com.rennevio.sls_app.ui;

import android.view.MotionEvent;
import android.view.View;

class Select11X5TouchListener implements View.OnTouchListener {
    final Select_11X5Activity activity;

    Select11X5TouchListener(Select_11X5Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (null != activity.dropdownPopup && activity.dropdownPopup.isShowing()) {
            activity.dropdownPopup.dismiss();
            activity.dropdownPopup = null;
        }
        return true;
    }
}
