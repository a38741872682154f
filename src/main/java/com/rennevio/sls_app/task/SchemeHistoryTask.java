/*
 * Loads a page of scheme history records through HttpClient with the shared session key and
 * converts the JSON reply into Scheme objects grouped by date. doInBackground runs
 * loadSchemeHistory, and onPostExecute hands its map to the listener through notifyResult. The
 * result map carries an "error" code. On success it also has a "map" with the caller's date list
 * under "list" and all schemes under "listAllSchemes". The caller's date list is appended to
 * across runs, so a date already in it is not stamped on any scheme again.
 */
package com.rennevio.sls_app.task;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.rennevio.sls_app.model.Scheme;
import com.rennevio.sls_app.model.net.HttpClient;
import com.rennevio.sls_app.utils.AppState;

/**
 * 方案历史记录任务
 */
public class SchemeHistoryTask extends CallbackTask {

	private HashMap result = new HashMap();
	private List schemes = new ArrayList();
	private List dateList = new ArrayList();

	private String[] params;

	public SchemeHistoryTask(String[] params, List dateList,
			ResultListener listener) {
		super(listener);
		this.params = params;
		this.dateList = dateList;
		this.listener = listener;
	}

	protected HashMap loadSchemeHistory(Void... params) {
		String result = HttpClient.request(AppState.sessionKey, this.params,
				"http://203.0.113.10:8800/ajax/appgateway.ashx");
		// Only the exact reply "-500" is recognised before parsing; every other reply goes through
		// the try block, where a parse failure also becomes error "-500".
		if ("-500".equals(result)) {
			this.result.put("error", "-500");
		} else {
			try {
				JSONObject orderHistoryTaskObject = new JSONObject(result);
				if ("-200002".equals(orderHistoryTaskObject.optString("error"))) {
					this.result.put("error", "-200002");
					return this.result;
				} else if ("0".equals(orderHistoryTaskObject.optString("error"))) {
					HashMap map = new HashMap();
					// optString yields an empty string when "schemeList" is missing, and parsing
					// that as an array throws, so the result becomes error "-500".
					String list = orderHistoryTaskObject.optString("schemeList");
					JSONArray jsonArray = new JSONArray(list);
					JSONArray array = new JSONArray(jsonArray.toString());
					for (int i = 0; i < array.length(); i++) {
						// Checked before each date group; a cancel here makes the method return
						// null in place of the map, dropping the schemes parsed so far.
						if (isCancelled()) {
							Log.i("x", "取消了异步。。。。");
							return null;
						}
						JSONObject jo = array.getJSONObject(i);
						String datetime = jo.getString("date");
						JSONArray dateDetailArray = new JSONArray(
								jo.getString("dateDetail"));
						for (int j = 0; j < dateDetailArray.length(); j++) {
							JSONObject detail = dateDetailArray
									.getJSONObject(j);
							Scheme s = new Scheme();
							// Keys read through opt getters default to 0, NaN or an empty string
							// when missing, so an incomplete record still yields a Scheme.
							s.setId(detail.optString("Id"));
							s.setSchemeNumber(detail.optString("schemeNumber"));
							s.setAssureMoney(detail.optDouble("assureMoney"));
							s.setAssureShare(detail.optInt("assureShare"));
							s.setBuyed(detail.optString("buyed"));
							s.setUserName(detail.optString("initiateName"));
							s.setUserId(detail.optString("initiateUserID"));
							s.setIsPurchasing(detail.optString("isPurchasing"));
							s.setIsuseId(detail.optString("isuseID"));
							s.setIsuseName(detail.optString("isuseName"));
							s.setLevel(detail.optInt("level"));
							s.setLotteryId(detail.optString("lotteryID"));
							s.setLotteryName(detail.optString("lotteryName"));
							s.setLotteryNumber(detail.optString("lotteryNumber"));
							// money is read as an int, so a fractional amount is truncated: 12.5
							// becomes 12.
							s.setMoney(detail.optInt("money"));
							s.setPlayTypeId(detail.optInt("playTypeID"));
							s.setPlayTypeName(detail.optString("playTypeName"));
							s.setQuashStatus(detail.optInt("quashStatus"));
							s.setRecordCount(detail.optInt("RecordCount"));
							s.setSchedule(detail.optInt("schedule"));
							s.setSchemeBonusScale(detail
									.optDouble("schemeBonusScale"));
							s.setSchemeIsOpened(detail
									.optString("schemeIsOpened"));
							s.setSecrecyLevel(detail.optInt("secrecyLevel"));
							s.setSerialNumber(detail.optInt("SerialNumber"));
							s.setShare(detail.optInt("share"));
							s.setShareMoney(detail.optInt("shareMoney"));
							s.setSurplusShare(detail.optInt("surplusShare"));
							s.setTitle(detail.optString("title"));
							s.setWinMoneyNoWithTax(detail
									.optDouble("winMoneyNoWithTax"));
							s.setWinNumber(detail.optString("winNumber"));
							s.setDateTime(detail.optString("datetime"));
							s.setBuyTime(detail.optString("buytime"));
							s.setDescription(detail.optString("description"));

							// Type 0 marks these as ordinary schemes; ChaseDetailsTask sets 1 for
							// its records.
							s.setSchemeType(0);
							s.setIsPackage(detail.optInt("isPackage"));
							s.setPrizeState(detail.optInt("prizestate"));
							s.setOrderState(detail.optInt("orderstate"));
							// chaseTaskID, FromClient and myBuyMoney are required: a missing one
							// throws, and the whole reply becomes error "-500", not only this
							// record.
							s.setChaseTaskId(detail.getInt("chaseTaskID"));
							s.setMultiple(detail.optInt("multiple"));
							s.setFromClient(detail.getInt("FromClient"));
							// The int is turned into a string by concatenation, so 30 is stored as
							// "30".
							s.setMyBuyMoney(detail.getInt("myBuyMoney") + "");
							s.setMyBuyShare(detail.optInt("myBuyShare"));
							// Only the first scheme of a date not yet in the list gets its date
							// set; later schemes of that date keep none.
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
				// A cancel that arrives after the loop has finished overwrites the error with "1",
				// while any "map" entry stays.
				if (isCancelled()) {
					this.result.put("error", "1");
					return this.result;
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.i("x", "myAllLottery 错误" + e.getMessage());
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
		return loadSchemeHistory();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onPostExecute(Object result) {
		notifyResult((HashMap) result);

	}

}
