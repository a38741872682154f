/*
 * Drives the two-stage countdown of Select_SSCActivity and clears AppState.dataReady each time the
 * clock ends. In state 1 it announces that the issue has closed, moves to state 2 and restarts
 * countdownClock as type 2, counting to the issue's close time. In state 2 it starts a new
 * LotteryTask.
 */
package com.rennevio.sls_app.ui;

import com.rennevio.sls_app.utils.AppState;
import com.rennevio.sls_app.view.CustomDigitalClock;
import com.rennevio.sls_app.view.ToastHelper;

class SelectSscClockListener implements CustomDigitalClock.CountdownListener {
    final Select_SSCActivity activity;

    SelectSscClockListener(Select_SSCActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCountdownStart() {
    }

    @Override
    public void onCountdownEnd() {

        AppState.dataReady = false;//倒计时结束标识为false
        // 截止投注->封盘
        if (activity.dataState == 1) {
            ToastHelper.show(activity, AppState.currentIssue.getIssueName() + "期已截止").show();
            activity.dataState = 2;
            activity.countdownClock.setMTickStop(false);
            activity.countdownClock.setType(2);
            activity.countdownClock.setEndTime(AppState.currentIssue.getCloseTime());
        } else if (activity.dataState == 2) {
            activity.lotteryTask = activity.new LotteryTask();
            activity.lotteryTask.execute();
        }
    }

}
