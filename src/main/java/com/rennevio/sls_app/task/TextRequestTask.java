/*
 * Sends an arbitrary request body through AppState.fetchText and hands the reply text to a
 * TextCallback. doInBackground fetches the text, and onPostExecute casts it to String for
 * deliverText, which invokes the callback.
 */
package com.rennevio.sls_app.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.rennevio.sls_app.utils.AppState;

/**
 * 任意请求
 * */
public class TextRequestTask extends AsyncTask{
	private Handler handler;
	private Context context;
	private TextCallback callback;
	private String requestBody;
	public TextRequestTask(Handler handler, Context context,
			String requestBody, TextCallback callback) {
		super();
		this.handler = handler;
		this.context = context;
		this.requestBody = requestBody;
		this.callback = callback;
	}
	
	protected String requestText(Void...params){
		return AppState.fetchText(this.requestBody, this.context);
	}
	
	public interface TextCallback{
		void onResult(String text);
	}
	
	protected void deliverText(String result) {
		// The callback receives whatever fetchText returned, unchanged.
		this.callback.onResult(result);
		super.onPostExecute(result);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return requestText();
	}

	@Override
	protected void onPostExecute(Object result) {
		deliverText((String) result);
	}

}
