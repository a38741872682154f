/*
 * Loads the account's money records from the gateway for a ResultListener, storing the income,
 * expense and bonus totals in AppState and returning the records in the result map.
 */
package com.rennevio.sls_app.task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.rennevio.sls_app.model.AccountEntry;
import com.rennevio.sls_app.model.net.HttpClient;
import com.rennevio.sls_app.utils.AppState;

public class FundsTask extends CallbackTask {

	private HashMap result = new HashMap();
	
	private String[] params;
	List records = new ArrayList();
	
	public FundsTask(String[] params, ResultListener listener) {
		super(listener);
		this.params = params;
		records.clear();
	}

	@Override
	protected Object doInBackground(Object... params) {
		return loadFunds();
	}

	@Override
	protected void onPostExecute(Object result) {
		deliverResult((HashMap) result);
	}
	
	protected HashMap loadFunds(Void... params) {
		String response = HttpClient.request(AppState.sessionKey, this.params,
				"http://203.0.113.10:8800/ajax/appgateway.ashx");

		System.out.println("FundsInfo==result--" + response);
		JSONObject obj;
		if ("-500".equals(response)) {
			result.put("error", "-500");
			return result;
		}

		try {
			obj = new JSONObject(response);
			if ("-200002".equals(obj.optString("error"))) {

				result.put("error", "-200002");
				return result;
			}

			if (!"0".equals(obj.getString("error"))) {
				result.put("error", obj.getString("error"));
				return result;
			}
			// The totals are written to the shared AppState as soon as the error code is 0, before
			// the records parse, so they stay set even if parsing later fails or the task is
			// cancelled.
			AppState.incomeTotal = obj.optLong("sum_Income_Money");
			AppState.expenseTotal = obj.optLong("sum_Expense_Money");
			AppState.bonusTotal = obj.optLong("sum_Bonus_Money");
			String dtAccountDetails = obj.optString("dtAccountDetails");
			JSONArray data = new JSONArray(dtAccountDetails);
			for (int i = 0; i < data.length(); i++) {
				// On cancel the method returns null rather than a map, checked before every record
				// and once more after the loop.
				if (isCancelled())
					return null;
				JSONObject r = data.getJSONObject(i);
				AccountEntry record = new AccountEntry();
				record.setId(r.getString("id"));
				record.setInOut(r.getString("in_out"));
				record.setMoney(r.getDouble("money"));
				record.setMemo(r.optString("memo"));
				record.setDateTime(r.getString("dateTime"));
				records.add(record);
			}

			if (isCancelled())
				return null;
			result.put("error", "0");
			result.put("list", records);
		} catch (Exception e) {
			e.printStackTrace();
			result.put("error", "-500");
		}
		return result;
	}
	
	/**
	 * Called from onPostExecute on the UI thread; passes the map to the listener.
	 */
	protected void deliverResult(HashMap resultMap) {
		listener.onResult(resultMap);
		super.onPostExecute(resultMap);
	}
}
