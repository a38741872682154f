/*
 * Forwards an AllBetFragment task result to its handler: an empty map becomes -1; otherwise the
 * map is sent as msg.obj with what set to the "error" string parsed as an int, which throws
 * NumberFormatException if that string is missing or not numeric.
 */
package com.rennevio.sls_app.orders;

import android.os.Message;

import com.rennevio.sls_app.task.CallbackTask.ResultListener;

import java.util.HashMap;

class ErrorResultCallback implements ResultListener {
	
	AllBetFragment fragment;
	
	ErrorResultCallback(AllBetFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onResult(HashMap result) {
		if (result.isEmpty()) {
			this.fragment.handler.sendEmptyMessage(-1);
		}
		
		else{
			String error = (String) result.get("error");

			Message msg = new Message();
			msg.obj = result;
			msg.what = Integer.parseInt(error);
			this.fragment.handler.sendMessage(msg);
		}
	}
}
