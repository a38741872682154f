/*
 * Positive button of the update prompt. It closes the prompt and calls showProgressDialog, which
 * opens the progress dialog and starts the download thread.
 */
package com.rennevio.sls_app.ui;

import android.content.DialogInterface;

class UpdateConfirmListener implements DialogInterface.OnClickListener {
    final UpdateManager manager;

    UpdateConfirmListener(UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        //开线程进行下载新版本
        manager.showProgressDialog();
    }
}
