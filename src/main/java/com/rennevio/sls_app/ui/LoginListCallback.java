/*
 * Handles the station-message result fetched at login. When "error" is "0", each message in the
 * "list" entry is shown through WinService.showWinNotification. onLoginSuccess() runs whatever the
 * error value, so a failed message fetch does not stop login.
 */
package com.rennevio.sls_app.ui;

import com.rennevio.sls_app.model.StationMessage;
import com.rennevio.sls_app.service.WinService;
import com.rennevio.sls_app.task.CallbackTask.ResultListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class LoginListCallback implements ResultListener {
    final LoginActivity activity;

    LoginListCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(HashMap result) {
        // StationMessageTask always sets the "error" entry.
        String error = result.get("error").toString();
        if ("0".equals(error)) {
            List<StationMessage> list;
            // The "list" entry must be a list of StationMessage when error is "0".
            list = (ArrayList<StationMessage>) result.get("list");
            // Each message is passed the next index, 0, 1, 2 and so on, in list order.
            int index = 0;
            for (StationMessage item : list) {
                WinService.showWinNotification(activity, item.getMessage(), index);
                index++;
            }
        }
        activity.onLoginSuccess();
    }
}
