/*
 * Drives the two-stage countdown of Select_11X5Activity and clears AppState.dataReady each time
 * the clock ends. In state 1 it announces that the issue has closed, moves to state 2 and restarts
 * the same clock as type 2, counting to the issue's close time. In state 2 it starts a new
 * Select11X5Task.
 */
package com.rennevio.sls_app.ui;

import com.rennevio.sls_app.utils.AppState;
import com.rennevio.sls_app.view.CustomDigitalClock;
import com.rennevio.sls_app.view.ToastHelper;

class Select11X5ClockListener implements CustomDigitalClock.CountdownListener {
    final Select_11X5Activity activity;

    Select11X5ClockListener(Select_11X5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCountdownStart() {
    }

    @Override
    public void onCountdownEnd() {
        AppState.dataReady = false;
        // 截止投注->封盘
        if (activity.lotteryState == 1) {
            ToastHelper.show(activity, AppState.currentIssue.getIssueName() + "期已截止").show();
            activity.lotteryState = 2;
            activity.endTimeClock.setMTickStop(false);
            activity.endTimeClock.setType(2);
            activity.endTimeClock.setEndTime(AppState.currentIssue.getCloseTime());
        } else if (activity.lotteryState == 2) {
            activity.lotteryTask = activity.new Select11X5Task();
            activity.lotteryTask.execute();
        }
    }
}
