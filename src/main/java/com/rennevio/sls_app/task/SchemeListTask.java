/*
 * Loads a list of bet schemes from the gateway, grouped by day, and flattens them into Scheme
 * objects for a ResultListener. Days are appended to the caller's dates list, with the first
 * scheme of each new day tagged with that day so a list view can mark section starts. On success
 * the result holds error 0 and a nested map with list (days) and listAllSchemes (all schemes in
 * server order).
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

public class SchemeListTask extends CallbackTask {
	private HashMap result = new HashMap();
	private String[] params;
	private List schemes = new ArrayList();
	private List dates = new ArrayList();

	public SchemeListTask(String[] params, List dates, ResultListener listener) {
		super(listener);
		this.params = params;
		this.dates = dates;
		this.listener = listener;

	}

	@Override
	protected Object doInBackground(Object... params) {
		return loadSchemes();
	}

	@Override
	protected void onPostExecute(Object result) {
		deliverResult((HashMap) result);
	}

	protected HashMap loadSchemes(Void... params) {
		String response = HttpClient.request(AppState.sessionKey, this.params,
				"http://203.0.113.10:8800/ajax/appgateway.ashx");
		JSONObject obj;
		if ("-500".equals(response)) {
			result.put("error", "-500");
			return result;
		}
		// A null response is reported as -1 here; the -500 test runs first and does not throw on
		// null.
		if (response == null) {
			result.put("error", "-1");
			return result;
		}
		try {
			obj = new JSONObject(response);
			if ("-200002".equals(obj.optString("error"))) {
				result.put("error", "-200002");
				return result;
			}
			// Other non-zero server codes fall through with no error key in the map.
			if ("0".equals(obj.optString("error"))) {
				HashMap map = new HashMap();
				String buyListInfo = obj.optString("schemeList");
				JSONArray arr = new JSONArray(buyListInfo);
				JSONArray dateGroups= new JSONArray(arr.toString());
				
				for (int i = 0; i < dateGroups.length(); i++) {
					JSONObject dateGroup = dateGroups.getJSONObject(i);
					// Dates are trimmed and cut to ten characters, so entries with a time part
					// collapse onto one day key; a date shorter than ten characters throws and
					// yields -500.
					String date = dateGroup.getString("date").trim().substring(0, 10);
					
					JSONArray detailArray = new JSONArray(dateGroup.getString("dateDetail"));
					Log.i("AllBetLotteryFragment", detailArray.length()+"");
					for (int j = 0; j < detailArray.length(); j++) {
						
						JSONObject detailObj = detailArray.getJSONObject(j);
						Scheme scheme = new Scheme();
						scheme.setId(detailObj.optString("Id"));
						scheme.setSchemeNumber(detailObj.optString("schemeNumber"));
						scheme.setAssureMoney(detailObj.optDouble("assureMoney"));
						scheme.setAssureShare(detailObj.optInt("assureShare"));
						scheme.setBuyed(detailObj.optString("buyed"));
						scheme.setUserName(detailObj.optString("initiateName"));
						scheme.setUserId(detailObj.optString("initiateUserID"));
						scheme.setIsPurchasing(detailObj.optString("isPurchasing"));
						scheme.setIsuseId(detailObj.optString("isuseID"));
						scheme.setIsuseName(detailObj.optString("isuseName"));
						scheme.setLevel(detailObj.optInt("level"));
						scheme.setLotteryId(detailObj.optString("lotteryID"));
						scheme.setLotteryName(detailObj.optString("lotteryName"));
						scheme.setLotteryNumber(detailObj.optString("lotteryNumber"));
						// optInt truncates a fractional money amount to whole units.
						scheme.setMoney(detailObj.optInt("money"));
						scheme.setPlayTypeId(detailObj.optInt("playTypeID"));
						scheme.setPlayTypeName(detailObj.optString("playTypeName"));
						scheme.setQuashStatus(detailObj.optInt("quashStatus"));
						scheme.setRecordCount(detailObj.optInt("RecordCount"));
						scheme.setSchedule(detailObj.optInt("schedule"));
						scheme.setSchemeBonusScale(detailObj.optDouble("schemeBonusScale"));
						scheme.setSchemeIsOpened(detailObj.optString("schemeIsOpened"));
						scheme.setSecrecyLevel(detailObj.optInt("secrecyLevel"));
						scheme.setSerialNumber(detailObj.optInt("SerialNumber"));
						scheme.setShare(detailObj.optInt("share"));
						scheme.setShareMoney(detailObj.optInt("shareMoney"));
						scheme.setSurplusShare(detailObj.optInt("surplusShare"));
						scheme.setTitle(detailObj.optString("title"));
						scheme.setWinMoneyNoWithTax(detailObj.optDouble("winMoneyNoWithTax"));
						scheme.setWinNumber(detailObj.optString("winNumber"));
						scheme.setDateTime(detailObj.optString("datetime"));
						scheme.setBuyTime(detailObj.optString("buytime"));
						scheme.setDescription(detailObj.optString("description"));
						scheme.setSchemeType(0);
						scheme.setIsPackage(detailObj.optInt("isPackage"));
						scheme.setPrizeState(detailObj.optInt("prizestate"));
						scheme.setOrderState(detailObj.optInt("orderstate"));
						// For package schemes the chase id is taken from the isPackage value
						// itself; otherwise chaseTaskID is required and getInt throws if it is
						// missing.
						if (scheme.getIsPackage() > 0 ){
							scheme.setChaseTaskId(detailObj.getInt("isPackage"));
						}else{
							scheme.setChaseTaskId(detailObj.getInt("chaseTaskID"));
						}
						scheme.setMultiple(detailObj.optInt("multiple"));
						// getInt on FromClient and myBuyMoney likewise fails the whole response
						// when either is absent.
						scheme.setFromClient(detailObj.getInt("FromClient"));
						scheme.setMyBuyMoney(detailObj.getInt("myBuyMoney") + "");
						scheme.setMyBuyShare(detailObj.optInt("myBuyShare"));
						// A day seen before, in this response or in the caller's list, adds no
						// date to its schemes.
						if (!dates.contains(date)) {
							scheme.setDate(date);
							dates.add(date);
						}
						schemes.add(scheme);
					}
					
				}
				result.put("error", "0");
				map.put("list", dates);
				map.put("listAllSchemes", schemes);
				result.put("map", map);
			}
			// A cancel noticed after parsing replaces the error with 1 but keeps the parsed data.
			if (isCancelled()) {
				result.put("error", "1");
				return result;
			}
		} catch (Exception e) {
			result.put("error", "-500");
			e.printStackTrace();
			return result;
		}
		return result;
	}

	/**
	 * Runs from onPostExecute on the UI thread and passes the map to the listener.
	 */
	protected void deliverResult(HashMap resultMap) {
		listener.onResult(resultMap);
		super.onPostExecute(resultMap);
	}

}
