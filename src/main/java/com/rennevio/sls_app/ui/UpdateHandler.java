/*
 * Receives DownloadRunnable's messages on the thread that built UpdateManager. Message 1 copies
 * manager.progress into the progress bar; message 2 closes the progress dialog and installs the
 * downloaded file.
 */
package com.rennevio.sls_app.ui;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {
    final UpdateManager manager;

    UpdateHandler(UpdateManager manager) {
        this.manager = manager;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                manager.progressBar.setProgress(manager.progress);
                break;
            case 2:
                manager.progressDialog.dismiss();
                // 下载完毕后开始安装
                manager.installApk();
                break;
            default:
                break;
        }
    }
}
