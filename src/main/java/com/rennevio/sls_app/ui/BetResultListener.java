/*
 * Acts on the check that runs before a bet is placed. A pass disables the activity's controls,
 * clears the static fromLuckNumbers flag and starts a new SubmitTask, while a failure sends
 * message -11134 to the activity's handler.
 */
package com.rennevio.sls_app.ui;

import com.rennevio.sls_app.utils.ActionCallback;

class BetResultListener implements ActionCallback {
    final BetActivity activity;

    BetResultListener(BetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdate() {
    }

    @Override
    public void onResult(boolean checkResult) {
        // 通过检查
        if (checkResult) {
            activity.setControlsEnabled(false);
            BetActivity.fromLuckNumbers = false;
            activity.submitTask = activity.new SubmitTask();
            activity.submitTask.execute();
        } else {
            activity.handler.sendEmptyMessage(-11134);
        }

    }
}
