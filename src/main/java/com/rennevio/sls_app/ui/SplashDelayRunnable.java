/*
 * Waits 800 ms on its own thread, then posts message 1 to SplashActivity's uiHandler so
 * SplashHandler leaves the splash screen. An interrupt skips the message.
 */
package com.rennevio.sls_app.ui;

class SplashDelayRunnable implements Runnable {
    final SplashActivity activity;

    SplashDelayRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(800);
            // 发送完成消息
            activity.uiHandler.sendEmptyMessage(1);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
