/*
 * Network-check callback for JoinActivity: a live connection disables paying, then builds and runs
 * a new PurchaseTask stored in purchaseTask; with no connection it sends message -11134 to the
 * handler.
 */
package com.rennevio.sls_app.ui;

import com.rennevio.sls_app.utils.ActionCallback;

class JoinStartCallback implements ActionCallback {
    final JoinActivity activity;

    JoinStartCallback(JoinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdate() {

    }

    @Override
    public void onResult(boolean isConnected) {
        if (isConnected) {
            // setPayEnabled(false) runs before the new purchase task is built and executed.
            activity.setPayEnabled(false);
            activity.purchaseTask = activity.new PurchaseTask();
            activity.purchaseTask.execute();
        } else {
            activity.handler.sendEmptyMessage(-11134);
        }
    }
}
