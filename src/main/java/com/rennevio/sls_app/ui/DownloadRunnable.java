/*
 * Runs on the thread that UpdateManager starts and copies the file at downloadUrl into apkFile in
 * 1024-byte chunks. After each read it stores the percentage in manager.progress and posts message
 * 1 to progressHandler. When the stream ends it posts message 2, and UpdateHandler then installs
 * the file. When downloadStopped is set, the loop ends after the current chunk.
 */
package com.rennevio.sls_app.ui;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class DownloadRunnable implements Runnable {
    final UpdateManager manager;

    DownloadRunnable(UpdateManager manager) {
        this.manager = manager;
    }

    public void run() {
        // A download cancelled before this thread runs does nothing.
        if (manager.downloadCancelled) {
            return;
        }

        try {
            URL url = new URL(manager.downloadUrl);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.connect();
            int length = con.getContentLength();
            InputStream is = con.getInputStream();

            FileOutputStream fos = new FileOutputStream(manager.apkFile);

            int count = 0;
            byte[] buf = new byte[1024];

            do {
                int numread = is.read(buf);
                // Example: 512000 bytes read of a 1024000-byte body gives (512000 / 1024000) * 100
                // = 50.
                count = count + Math.max(numread, 0);
                //计算进度条的当前位置
                manager.progress = (int) (((float) count / length) * 100);
                // 更新进度条
                manager.progressHandler.sendEmptyMessage(1);

                // 下载完成
                if (numread <= 0) {
                    manager.progressHandler.sendEmptyMessage(2);
                    break;
                }
                // 写入文件
                fos.write(buf, 0, numread);
            } while (!manager.downloadStopped);//点击取消停止下载

            fos.close();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
