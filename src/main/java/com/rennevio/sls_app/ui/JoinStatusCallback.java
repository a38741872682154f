/*
 * Maps a status string to a JoinActivity handler message: "0" sends 500; any other result, which
 * must parse as an int, first dismisses the pay dialog and is then sent as the code.
 */
package com.rennevio.sls_app.ui;

import com.rennevio.sls_app.task.TextRequestTask.TextCallback;

class JoinStatusCallback implements TextCallback {
    final JoinActivity activity;

    JoinStatusCallback(JoinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String result) {
        if ("0".equals(result)) {
            activity.handler.sendEmptyMessage(500);
        } else {
            activity.dismissPayDialog();
            activity.handler.sendEmptyMessage(Integer.parseInt(result));
        }
    }
}
