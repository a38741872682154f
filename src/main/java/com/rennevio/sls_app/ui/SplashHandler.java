/*
 * Receives message 1 from the splash runnables on the handler's thread. It stops the splash
 * animation, opens LuckNumberActivity and finishes SplashActivity, so Back does not return to it.
 */
package com.rennevio.sls_app.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class SplashHandler extends Handler {
    final SplashActivity activity;

    SplashHandler(SplashActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:// 继续
                // 停止动画
                activity.stopAnimation();
                Intent intent = new Intent(activity, LuckNumberActivity.class);
                activity.startActivity(intent);
                activity.finish();
                break;
            default:
                break;
        }
    }
}
