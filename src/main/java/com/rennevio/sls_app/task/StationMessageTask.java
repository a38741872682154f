/*
 * Requests the user's station messages through HttpClient with the shared session key and turns
 * the JSON list into StationMessage objects. doInBackground runs loadStationMessages, and
 * onPostExecute hands the map through notifyResult to the listener. The listener reads "error"
 * and, when it is "0", the messages under "list".
 */
package com.rennevio.sls_app.task;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.rennevio.sls_app.model.StationMessage;
import com.rennevio.sls_app.model.net.HttpClient;
import com.rennevio.sls_app.utils.AppState;

/**
 * 读取站内信任务
 */
public class StationMessageTask extends CallbackTask {

	private HashMap result = new HashMap();
	/**
	 * Kept unique by message id while parsing, through the removal loop below.
	 */
	private List messages = new ArrayList();

	private String[] params;

	public StationMessageTask(String[] params, ResultListener listener) {
		super(listener);
		this.params = params;
	}

	protected HashMap loadStationMessages(Void... params) {
		String result = HttpClient.request(AppState.sessionKey, this.params,
				"http://203.0.113.10:8800/ajax/appgateway.ashx");
		System.out.println("StaticMessageAsync===result----" + result);
		if ("-500".equals(result)) {
			this.result.put("error", "-500");
		} else {
			try {
				JSONObject stationMessageJsonObject = new JSONObject(result);

				// getString throws when "error" is absent, so such a reply ends as error "-500";
				// any error value other than "-200002" and "0" is passed on unchanged.
				String error = stationMessageJsonObject.getString("error");
				if ("-200002".equals(error)) {

					this.result.put("error", "-200002");
					return this.result;

				} else if ("0".equals(error)) {
					String list = stationMessageJsonObject
							.getString("stationSMSList");
					JSONArray sArray = new JSONArray(list);
					for (int j = 0; j < sArray.length(); j++) {
						JSONObject sDataObject = sArray.getJSONObject(j);

						StationMessage message = new StationMessage();
						// optInt gives 0 for a missing Id, so all messages without one share id 0
						// and replace each other in the duplicate check.
						message.setId(sDataObject.optInt("Id"));

						// content, title, RecordCount, SerialNumber and dateTime are required; one
						// missing field fails the whole reply with "-500".
						message.setContent(sDataObject.getString("content"));
						message.setTitle(sDataObject.getString("title"));
						message.setRead(sDataObject.optBoolean("isRead"));
						message.setRecordCount(sDataObject
								.getLong("RecordCount"));
						message.setSerialNumber(sDataObject
								.getString("SerialNumber"));
						message.setDateTime(sDataObject.getString("dateTime"));

						// An earlier message with the same id is removed before adding, so the
						// later one wins and moves to the end: ids 3, 5, 3 leave 5 followed by the
						// second 3.
						for (Iterator<StationMessage> it = messages.iterator(); it.hasNext();) {
							if (it.next().getId() == message.getId()) {
								it.remove();
							}
						}

						messages.add(message);
					}
					this.result.put("list", messages);
					this.result.put("error", "0");
				} else {
					this.result.put("error", error);
				}
			} catch (Exception e) {
				Log.i("x", "拿站内信错误->" + e.getMessage());
				this.result.put("error", "-500");
			}
		}
		return this.result;
	}

	@SuppressWarnings("unchecked")
	protected void notifyResult(HashMap result) {
		listener.onResult(result);
		super.onPostExecute(result);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return loadStationMessages();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onPostExecute(Object result) {
		notifyResult((HashMap) result);
	}

}
