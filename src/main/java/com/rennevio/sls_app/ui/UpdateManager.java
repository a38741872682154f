/*
 * Offers an app update and carries it out. checkUpdate shows a confirm dialog, and confirming
 * opens a progress dialog and starts a thread running DownloadRunnable. That thread writes into
 * apkFile and reports through progressHandler, and on message 2 installApk hands the file to the
 * package installer. The package-private fields are shared with DownloadRunnable, UpdateHandler
 * and the dialog listeners, which read and set them directly.
 */
package com.rennevio.sls_app.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.rennevio.sls_app.activity.R;

import java.io.File;

/**
 * @Description 更新类
 */
public class UpdateManager {
    Dialog progressDialog;
    ProgressBar progressBar;
    String downloadUrl;
    /**
     * Percentage from 0 to 100, written by the download thread and read by UpdateHandler.
     */
    int progress;
    private Context context;
    private String updateMessage;
    private Dialog dialog;
    private Thread downloadThread;
    /** The downloaded file, in the app's own storage (writable without permissions since API 19). */
    File apkFile;
    /**
     * 是否停止
     */
    boolean downloadStopped = false;
    /**
     * 是否已经取消
     */
    boolean downloadCancelled = false;

    /**
     * Created during construction, so it binds to the Looper of the thread that builds this
     * UpdateManager; that thread must have one, normally the main thread.
     */
    Handler progressHandler = new UpdateHandler(this);
    private Runnable downloadRunnable = new DownloadRunnable(this);

    public UpdateManager(Context context, String downloadUrl) {
        this.updateMessage = "新版本已经发布，是否更新！";
        this.downloadStopped = false;
        this.downloadCancelled = false;

        this.context = context;
        this.downloadUrl = downloadUrl;
        this.apkFile = new File(context.getExternalFilesDir(null), "UpdateDemoRelease.apk");
    }

    //外部接口
    public void checkUpdate() {
        showUpdateDialog();
    }

    private void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("下载更新");
        builder.setMessage(updateMessage);
        builder.setPositiveButton("确定", new UpdateConfirmListener(this));//确定按钮
        builder.setNegativeButton("取消", new UpdateCancelListener(this));  //取消按钮

        dialog = builder.create();
        dialog.show();
    }

    //显示下载的进度
    final void showProgressDialog() {
        // Builds and shows a dialog, so it must run on the UI thread. progressBar is assigned
        // before startDownload, so it exists before the first progress message arrives.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("下载中...");
        final LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.progress, null);
        progressBar = (ProgressBar) v.findViewById(R.id.progress);
        builder.setView(v);
        builder.setNegativeButton("取消", new ProgressCancelListener(this));
        progressDialog = builder.create();
        progressDialog.show();
        startDownload();
    }

    //启动线程下载APK
    private void startDownload() {
        // Each call makes a new thread from the same runnable. The stop and cancel flags are
        // cleared only in the constructor, so after a cancel, a later run returns at once.
        downloadThread = new Thread(downloadRunnable);
        downloadThread.start();
    }


    //安装对应的应用程序
    final void installApk() {
        // A missing file, for example after a download that failed before creating it, skips the
        // install without notice.
        if (!apkFile.exists()) {
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // From API 24 a file:// Uri may not leave the app: the installer reads the file through UpdateFileProvider.
        Uri uri = Build.VERSION.SDK_INT >= 24 ? UpdateFileProvider.uriOf(context, apkFile) : Uri.parse("file://" + apkFile.toString());
        i.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(i);
    }
}
