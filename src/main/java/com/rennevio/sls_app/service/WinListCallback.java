/*
 * Turns a StationMessageTask result into win notifications: when its "error" is "0", each
 * StationMessage in "list" goes to WinService.showWinNotification.
 */
package com.rennevio.sls_app.service;

import com.rennevio.sls_app.model.StationMessage;
import com.rennevio.sls_app.task.CallbackTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class WinListCallback implements CallbackTask.ResultListener {
	final WinService service;

	WinListCallback(WinService service) {
		this.service = service;
	}

	@Override
	public void onResult(HashMap result) {
		// Notifications are shown only when error is "0" (StationMessageTask always sets "error").
		if ("0".equals(result.get("error").toString())) {
			List<StationMessage> list = (ArrayList<StationMessage>) result.get("list");
			// The list position serves as the notification id, so ids restart at 0 on every
			// result.
			int index = 0;
			for (StationMessage item : list) {
				WinService.showWinNotification(service, item.getMessage(), index);
				index++;
			}
		}
	}
}
