/*
 * Turns a settings request response into a message for SettingActivity's messageHandler. App is
 * reset and then keeps the response in App.response. The "error" string picks the message:
 * "-200002" sends -200002, "0" sends 200002 and anything else sends -500.
 */
package com.rennevio.sls_app.ui;

import android.os.Message;

import com.rennevio.sls_app.task.CallbackTask.ResultListener;
import com.rennevio.sls_app.utils.App;

import java.util.HashMap;

/**
 * 请求结果监听
 */
class SettingResultCallback implements ResultListener {

    final SettingActivity activity;

    SettingResultCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(HashMap response) {
        App.reset();
        App.response = response;
        String error = (String) response.get("error");

        Message msg = new Message();
        msg.obj = response;
        msg.what = Integer.parseInt(error);

        if ("-200002".equals(error)) {
            activity.messageHandler.sendEmptyMessage(-200002);
        } else if ("0".equals(error)) {
            activity.messageHandler.sendEmptyMessage(200002);
        } else {
            activity.messageHandler.sendEmptyMessage(-500);
        }
    }
}
