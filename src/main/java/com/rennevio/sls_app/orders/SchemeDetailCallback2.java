/*
 * Handles the package-order detail reply, the "49" request, for the fragment that owns the click
 * listener. An empty reply, or any code other than "0" and "-200002", becomes -500; "-200002"
 * triggers the forced logout. "0" clears the App cache, stores the reply in App.cachedResult, then
 * sends 200002 to open the detail screen.
 */
package com.rennevio.sls_app.orders;

import android.os.Message;

import com.rennevio.sls_app.task.CallbackTask.ResultListener;
import com.rennevio.sls_app.utils.App;

import java.util.HashMap;

class SchemeDetailCallback2 implements ResultListener {

	AllLotteryFragment2.ItemClickListener itemClickListener;
	
	SchemeDetailCallback2(AllLotteryFragment2.ItemClickListener itemClickListener){
		this.itemClickListener = itemClickListener;
	}
	
	@Override
	public void onResult(HashMap result) {
		if (result.isEmpty()) {
			itemClickListener.fragment.resultHandler.sendEmptyMessage(-500);
		} else {
			String error = (String) result.get("error");

			Message msg = new Message();
			msg.obj = result;
			msg.what = Integer.parseInt(error);

			if ("-200002".equals(error)) {
				itemClickListener.fragment.resultHandler.sendEmptyMessage(-200002);
			} else {
				if ("0".equals(error)) {
					App.clearCache();
					App.cachedResult = result;
					itemClickListener.fragment.resultHandler.sendEmptyMessage(200002);
				} else {
					itemClickListener.fragment.resultHandler.sendEmptyMessage(-500);
				}
			}
		}
	}

}
