/*
 * Handles a load-more reply: an empty map sends -1, which removes the footer and scroll listener.
 * Otherwise the map is posted with what set to the parsed "error" code, and 0 appends the rows to
 * allSchemes.
 */
package com.rennevio.sls_app.orders;

import android.os.Message;

import com.rennevio.sls_app.task.CallbackTask;

import java.util.HashMap;

class LoadMoreCallback2 implements CallbackTask.ResultListener {
	
	AllLotteryFragment2 fragment;
	
	LoadMoreCallback2(AllLotteryFragment2 fragment){
		this.fragment =fragment;
	}

	@Override
	public void onResult(HashMap result) {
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
