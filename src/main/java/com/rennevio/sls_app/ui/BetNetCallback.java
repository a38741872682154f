/*
 * Forwards a text request result to BetActivity's handler. A result of "0" becomes message 500;
 * any other result hides the progress dialog and is parsed as the integer message code.
 */
package com.rennevio.sls_app.ui;

import com.rennevio.sls_app.task.TextRequestTask.TextCallback;

/**
 * 网络请求结果监听器
 */
class BetNetCallback implements TextCallback {
    final BetActivity activity;

    BetNetCallback(BetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String result) {
        if ("0".equals(result)) {
            activity.handler.sendEmptyMessage(500);
        } else {
            // 隐藏加载框
            activity.dismissProgress();
            // 错误
            activity.handler.sendEmptyMessage(Integer.parseInt(result));
        }
    }
}
