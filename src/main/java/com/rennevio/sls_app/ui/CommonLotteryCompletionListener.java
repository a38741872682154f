/*
 * When playback finishes, clears the info's playing flag and dismisses its dialog, but only if
 * that dialog exists and is still showing.
 */
package com.rennevio.sls_app.ui;

import android.media.MediaPlayer;

class CommonLotteryCompletionListener implements MediaPlayer.OnCompletionListener {
    final MyCommonLotteryInfo info;

    CommonLotteryCompletionListener(MyCommonLotteryInfo info) {
        this.info = info;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        if (info.dialog != null && info.dialog.isShowing()) {
            info.playing = false;
            info.dialog.dismiss();
        }
    }
}
