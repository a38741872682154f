/*
 * Network-check callback for FollowInfoActivity: on a connection it stores a new inner
 * PurchaseTask in the activity's purchaseTask field and executes it; otherwise it sends message
 * -12007 to the activity's handler.
 */
package com.rennevio.sls_app.ui;

import com.rennevio.sls_app.utils.ActionCallback;

/**
 * Starts buying the shares only when the network check passes.
 */
class FollowStartCallback implements ActionCallback {
    final FollowInfoActivity activity;

    FollowStartCallback(FollowInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdate() {}

    @Override
    public void onResult(boolean isConnected){
        if (isConnected) {
            activity.purchaseTask = activity.new PurchaseTask();
            activity.purchaseTask.execute();
        } else {
            activity.handler.sendEmptyMessage(-12007);
        }
    }
}
