/*
 * Refresh handler for WinLotteryInfoActivity's list. With a network connection it stores a new
 * LotteryInfoTask in infoTask and runs it; without one it only shows a toast.
 */
package com.rennevio.sls_app.ui;

import com.rennevio.sls_app.utils.NetworkUtil;
import com.rennevio.sls_app.view.MyListView;
import com.rennevio.sls_app.view.ToastHelper;

class WinLotteryRefreshListener implements MyListView.OnRefreshListener {
    final WinLotteryInfoActivity activity;

    WinLotteryRefreshListener(WinLotteryInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {

        if (NetworkUtil.isNetworkAvailable(activity.context)) {
            activity.infoTask = activity.new LotteryInfoTask();
            activity.infoTask.execute();
        } else {
            ToastHelper.show(activity.getApplicationContext(), "网络连接异常，请检查网络").show();
        }
    }
}
