/*
 * Fetches the chase-task details named by the request params through HttpClient with the shared
 * session key, and turns the JSON reply into a result map for the listener. doInBackground runs
 * loadChaseDetails, and onPostExecute passes its map through notifyResult to the listener. The map
 * always carries an "error" code after a recognised reply. On success it also has a "map" entry
 * holding the caller's date list under "list" and every parsed Scheme under "listAllSchemes".
 */
package com.rennevio.sls_app.task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.rennevio.sls_app.model.Scheme;
import com.rennevio.sls_app.model.net.HttpClient;
import com.rennevio.sls_app.utils.AppState;

/**
 *追号详情任务
 */
public class ChaseDetailsTask extends CallbackTask {

	/**
	 * Filled once per run; it stays empty when the reply's error is neither "-200002" nor "0" and
	 * the task was not cancelled.
	 */
	private HashMap result = new HashMap();
	private List schemes = new ArrayList();
	private List dateList = new ArrayList();
	private String[] params;

	public ChaseDetailsTask(String[] params, List dateList,
			ResultListener listener) {
		super(listener);
		this.params = params;
		// The caller's own list is kept and appended to, so a date it already holds, say from an
		// earlier page, is never stamped on a scheme again.
		this.dateList = dateList;
		this.listener = listener;
	}

	@SuppressWarnings("null")
	protected HashMap loadChaseDetails(Void... params) {

		// A "-500" reply maps straight to error "-500" and a null reply to "1"; anything else is
		// parsed as JSON.
		String result = HttpClient.request(AppState.sessionKey, this.params,
				"http://203.0.113.10:8800/ajax/appgateway.ashx");
		if ("-500".equals(result)) {
			this.result.put("error", "-500");
		} else if (result == null) {
			this.result.put("error", "1");
		} else {
			try {
				JSONObject orderTaskObject = new JSONObject(result);
				if ("-200002".equals(orderTaskObject.optString("error"))) {
					this.result.put("error", "-200002");
					return this.result;
				} else if ("0".equals(orderTaskObject.optString("error"))) {
					HashMap map = new HashMap();
					JSONArray array = new JSONArray(
							orderTaskObject.optString("chaseTaskDetailsList"));
					for (int i = 0; i < array.length(); i++) {
						JSONObject jo = array.getJSONObject(i);
						// Each list entry groups the schemes of one date, whose details arrive as
						// a JSON string under "dateDetail".
						JSONArray dateDetailArray = new JSONArray(
								jo.getString("dateDetail"));

						String datetime = jo.getString("date");
						for (int j = 0; j < dateDetailArray.length(); j++) {

							JSONObject detail = dateDetailArray
									.getJSONObject(j);
							Scheme s = new Scheme();

							s.setId(detail.optString("ID"));
							s.setUserId(detail.optString("UserID"));
							s.setDateTime(detail.optString("ChaseDateTime"));
							s.setLotteryId(detail.optString("LotteryID"));
							s.setLotteryNumber(detail
									.optString("LotteryNumber"));
							// getDouble and getInt throw when the key is missing, which aborts the
							// whole parse into error "-100"; the opt getters fall back to 0, NaN
							// or an empty string instead.
							s.setMoney(detail.getDouble("SumMoney"));
							s.setBuyedMoney(detail.getDouble("BuyedMoney"));
							s.setWinMoneyNoWithTax(detail
									.optDouble("WinMoneyNoWithTax"));
							s.setStopWhenWinMoney(detail
									.optDouble("StopWhenWinMoney"));
							s.setLotteryName(detail.optString("LotteryName"));
							s.setUserName(detail.optString("UserName"));
							s.setSchemeIsOpened(detail.optString("isOpened"));
							s.setSumIsuseNum(detail.optInt("SumChaseCount"));
							s.setSchemeType(1);
							s.setIsPackage(detail.getInt("ID"));
							s.setQuashStatus(detail.optInt("QuashStatus"));
							// This second call replaces the SumChaseCount value, so the state
							// check below compares SumIsuseNum with BuyedIsuseNum.
							s.setSumIsuseNum(detail.optInt("SumIsuseNum"));

							s.setBuyedIsuseNum(detail.optInt("BuyedIsuseNum"));
							// 根据撤单和已追期数设置状态码
							if (s.getQuashStatus() != 0) {
								s.setOrderState(42);
							} else {
								if (s.getSumIsuseNum() == s.getBuyedIsuseNum()) {
									s.setOrderState(12);
								} else {
									s.setOrderState(22);
								}
							}
							// Only the first scheme of a date not yet listed gets its date set;
							// for a date with three details, the second and third keep no date.
							if (!this.dateList.contains(datetime)) {
								s.setDate(datetime);
								this.dateList.add(datetime);
							}
							schemes.add(s);

						}

					}
					this.result.put("error", "0");
					map.put("list", this.dateList);
					map.put("listAllSchemes", schemes);
					this.result.put("map", map);
				}
				// Checked once, after parsing, so a cancelled run reports error "1" but still
				// carries any "map" already built.
				if (isCancelled()) {
					this.result.put("error", "1");
					return this.result;
					
				}
			} catch (Exception e) {
				e.printStackTrace();
				this.result.put("error", "-100");
				return this.result;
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
		return loadChaseDetails();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onPostExecute(Object result) {
		notifyResult((HashMap) result);

	}

}
