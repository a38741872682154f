/*
 * Passes list results to AllBetFragment's handler: an empty map becomes -1; otherwise the map goes
 * in msg.obj with what set to the parsed "error" code. A missing or non-numeric code throws
 * NumberFormatException.
 */
package com.rennevio.sls_app.orders;

import android.os.Message;

import com.rennevio.sls_app.task.CallbackTask.ResultListener;

import java.util.HashMap;

class HandlerResultCallback implements ResultListener {

	AllBetFragment fragment;

	HandlerResultCallback(AllBetFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(HashMap result) {
		// 如果没有返回数据，认为是取回到第最后一页了
		if (result.isEmpty()) {
			this.fragment.handler.sendEmptyMessage(-1);
		} else {
			String error = (String) result.get("error");

			Message msg = new Message();
			msg.obj = result;
			msg.what = Integer.parseInt(error);
			this.fragment.handler.sendMessage(msg);
		}
	}
}
