/*
 * Sleeps for whatever remains of 1500 ms after timer.elapsedTime, then posts message 1 to the
 * activity's uiHandler.
 */
package com.rennevio.sls_app.ui;

class SplashTimerRunnable implements Runnable {
    final SplashActivity.SetupTimer timer;

    SplashTimerRunnable(SplashActivity.SetupTimer timer) {
        this.timer = timer;
    }

    @Override
    public void run() {
        try {
            // Example: elapsedTime 600 gives a 900 ms sleep, while 2000 gives -500, which is
            // clamped to 0.
            Thread.sleep(Math.max(0, 1500 - timer.elapsedTime));
            // 发送完成消息
            timer.activity.uiHandler.sendEmptyMessage(1);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
