/*
 * Loads the user's chase orders from the gateway, grouped by day, and turns each into a Scheme for
 * a ResultListener. The caller's dates list is appended to in place and also returned under
 * map.list next to all schemes in map.listAllSchemes, so both come back as one flat list plus day
 * labels.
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

public class ChaseListTask extends CallbackTask{

	private HashMap result = new HashMap();

	private String[] params;
	private List schemes = new ArrayList();
	private List dates = new ArrayList();

	public ChaseListTask(String[] params, List dates, ResultListener listener) {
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
	
	protected HashMap loadSchemes(Void... params){
		String response = HttpClient.request(AppState.sessionKey, this.params,
				"http://203.0.113.10:8800/ajax/appgateway.ashx");
		JSONObject obj;
		if ("-500".equals(response)) {
			result.put("error", "-500");
			return result;
		}
		// A null response is reported as 1; the -500 check runs first because its equals call does
		// not throw on null.
		if (response == null) {
			result.put("error", "1");
			return result;
		}
		try {
			obj = new JSONObject(response);
			if ("-200002".equals(obj.optString("error"))) {
				result.put("error", "-200002");
				return result;
			}
			if ("0".equals(obj.optString("error"))) {
				HashMap map = new HashMap();
				JSONArray chaseTaskDetailsList = new JSONArray(obj.optString("chaseTaskDetailsList"));
				for (int i = 0; i < chaseTaskDetailsList.length(); i++) {
					JSONObject dateDetailObj = chaseTaskDetailsList.getJSONObject(i);

					JSONArray detailArray = new JSONArray(dateDetailObj.getString("dateDetail"));
					// Only the first ten characters of the trimmed date are kept; a shorter date
					// makes substring throw, which ends in the -100 code.
					String date = dateDetailObj.getString("date").trim().substring(0, 10);
					
					for (int j = 0; j < detailArray.length(); j++) {
						JSONObject detailObj = detailArray.getJSONObject(j);
						Scheme scheme = new Scheme();
						scheme.setId(detailObj.optString("ID")); // 追号编号
						scheme.setUserId(detailObj.optString("UserID")); // 发起人编号
						scheme.setDateTime(detailObj.optString("ChaseDateTime"));
						scheme.setLotteryId(detailObj.optString("LotteryID")); // 彩种编号
						scheme.setLotteryNumber(detailObj.optString("LotteryNumber")); // 追号期号
						scheme.setMoney(detailObj.getDouble("SumMoney")); // 总钱
						scheme.setBuyedMoney(detailObj.getDouble("BuyedMoney")); // 已经购买的钱
						scheme.setWinMoneyNoWithTax(detailObj.optDouble("WinMoneyNoWithTax")); // 实中金额
						scheme.setStopWhenWinMoney(detailObj.optDouble("StopWhenWinMoney")); // 中奖即停金额
						scheme.setLotteryName(detailObj.optString("LotteryName")); // 彩种名称
						scheme.setUserName(detailObj.optString("UserName")); // 发起人用户名
						scheme.setSchemeIsOpened(detailObj.optString("isOpened")); // 是否已经停止
						scheme.setSumIsuseNum(detailObj.optInt("SumChaseCount")); // 追号总个数
						scheme.setSchemeType(1);
						// getInt throws if ID is not numeric, ending the whole parse in the catch.
						scheme.setChaseTaskId(detailObj.getInt("ID"));
						scheme.setQuashStatus(detailObj.optInt("QuashStatus"));
						// This replaces the SumChaseCount value set above, so the order state
						// below uses SumIsuseNum.
						scheme.setSumIsuseNum(detailObj.optInt("SumIsuseNum"));
						scheme.setBuyedIsuseNum(detailObj.optInt("BuyedIsuseNum"));
						scheme.setQuashedIsuseNum(detailObj
								.optInt("QuashedIsuseNum"));
						// Order state is 22 while issues remain unbought and unquashed, else 42;
						// for example 10 issues with 6 bought and 2 quashed gives 10 > 8, so 22.
						if (scheme.getSumIsuseNum() > (scheme
								.getBuyedIsuseNum() + scheme
								.getQuashedIsuseNum()))
							scheme.setOrderState(22);
						else
							scheme.setOrderState(42);

						// Only the first scheme of each new day carries the date, marking where a
						// day's section starts; days already in the caller's list add no marker.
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

			// Any other server error code falls through with an empty map; a cancel seen after
			// parsing overwrites the error with 1.
			if (isCancelled()) {
				result.put("error", "1");
				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("x", "错误信息     " + e.getMessage());
			result.put("error", "-100");
			return result;
		}
		return result;
	}
	
	protected void deliverResult(HashMap resultMap) {
		listener.onResult(resultMap);
		super.onPostExecute(resultMap);
	}

}
