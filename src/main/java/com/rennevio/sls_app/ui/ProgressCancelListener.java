/*
 * Cancel button of the download progress dialog. It closes the dialog and sets both flags that
 * DownloadRunnable reads, which ends its loop after the current chunk.
 */
package com.rennevio.sls_app.ui;

import android.content.DialogInterface;

class ProgressCancelListener implements DialogInterface.OnClickListener {
    final UpdateManager manager;

    ProgressCancelListener(UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        manager.downloadStopped = true;
        // 设置取消状态
        manager.downloadCancelled = true;
    }
}
