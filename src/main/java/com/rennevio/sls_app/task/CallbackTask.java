/*
 * Base for the background tasks here: subclasses keep the listener and hand it their finished
 * result map.
 */
package com.rennevio.sls_app.task;

import android.os.AsyncTask;

import java.util.HashMap;

public abstract class CallbackTask extends AsyncTask {

	public interface ResultListener {
		public void onResult(HashMap res);
	}

	protected ResultListener listener;

	public CallbackTask(ResultListener listener) {
		this.listener = listener;
	}

}
