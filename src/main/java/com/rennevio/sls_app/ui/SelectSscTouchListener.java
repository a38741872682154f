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
        if (null != activity.dialog && activity.dialog.isShowing()) {
            activity.dialog.dismiss();
            activity.dialog = null;
        }
        return true;
    }
}
