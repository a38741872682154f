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

        AppState.countdownRunning = false;//倒计时结束标识为false
        // 截止投注->封盘
        if (activity.issueState == 1) {
            ToastHelper.show(activity, AppState.issueStore.getIssueNo() + "期已截止").show();
            activity.issueState = 2;
            activity.clock.setMTickStop(false);
            activity.clock.setType(2);
            activity.clock.setEndTime(AppState.issueStore.getEndTime());
        } else if (activity.issueState == 2) {
            activity.queryTask = activity.new QueryTask();
            activity.queryTask.execute();
        }
    }

}
