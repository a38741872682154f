/*
 * Turns a funds request result map into a message for FundsInfoActivity's handler, using the map's
 * "error" string, read as an int, as the message code.
 */
package com.rennevio.sls_app.ui;

import android.os.Message;

import com.rennevio.sls_app.task.CallbackTask.ResultListener;

import java.util.HashMap;

class FundsResponseHandler implements ResultListener {
    final FundsInfoActivity activity;

    FundsResponseHandler(FundsInfoActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void onResult(HashMap result) {
        String error = (String) result.get("error");
        Message msg = new Message();
        msg.obj = result;
        // The "error" entry must be a numeric string, or parseInt throws before any message is
        // sent.
        msg.what = Integer.parseInt(error);
        // For "-200002" an empty message is sent, so the handler gets that code without the map;
        // every other code carries the map in obj.
        if ("-200002".equals(error)) {
            activity.handler.sendEmptyMessage(-200002);
        } else {
            activity.handler.sendMessage(msg);
        }
    }
}
