/*
 * Handles the first-page reply: an empty map becomes -1. Otherwise the map is posted with what set
 * to the parsed "error" code, and for 0 ResultHandler reads the rows from its "map" entry. A
 * non-numeric code throws NumberFormatException.
 */
package com.rennevio.sls_app.orders;

import android.os.Message;

import com.rennevio.sls_app.task.CallbackTask.ResultListener;

import java.util.HashMap;

class FragmentRefreshCallback implements ResultListener {

	AllLotteryFragment2 fragment;

	FragmentRefreshCallback(AllLotteryFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(HashMap result) {
		// 如果没有返回数据，认为是取回到第最后一页了
		if (result.isEmpty()) {
			this.fragment.resultHandler.sendEmptyMessage(-1);
		} else {
			String error = (String) result.get("error");

			Message msg = new Message();
			msg.obj = result;
			msg.what = Integer.parseInt(error);
			this.fragment.resultHandler.sendMessage(msg);
		}
	}
}
