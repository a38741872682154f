/*
 * Loads the user's own bet schemes from the gateway, grouped by day, and flattens them into one
 * list of Scheme objects for a ResultListener. The caller's dates list is appended in place; the
 * first scheme of each new day gets that day as its date so the list can show day headers. The
 * result map holds error plus, when error is 0, a nested map with list (days) and listAllSchemes
 * (schemes).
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

public class MySchemeListTask extends CallbackTask {
	private HashMap result = new HashMap();
	private String[] params;
	private List schemes = new ArrayList();
	private List dates = new ArrayList();

	public MySchemeListTask(String[] params, List dates, ResultListener listener) {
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
		// A null response gives 1; it is checked after -500, whose equals call does not throw on
		// null.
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
			HashMap map = new HashMap();
			// Server codes other than 0 and -200002 leave the map without any error key.
			if ("0".equals(obj.optString("error"))) {
				String buyListInfo = obj.optString("schemeList");
				JSONArray arr = new JSONArray(buyListInfo);
				JSONArray dateGroups= new JSONArray(arr.toString());
				
				for (int i = 0; i < dateGroups.length(); i++) {
					// A cancel seen between day groups returns null, dropping what was parsed so
					// far; the caller's dates list keeps the days already added.
					if (isCancelled()) {
						Log.i("x","取消了异步。。。。");
						return null;
					}

					JSONObject dateGroup = dateGroups.getJSONObject(i);
					// The date is used as sent, untrimmed and full length, so matching in dates
					// depends on the exact server text.
					String date = dateGroup.getString("date");
					JSONArray detailArray = new JSONArray(
							dateGroup.getString("dateDetail"));
					for (int j = 0; j < detailArray.length(); j++) {

						JSONObject detailObj = detailArray.getJSONObject(j);
						Scheme scheme = new Scheme();
						scheme.setId(detailObj.optString("Id"));
						scheme.setSchemeNumber(detailObj
								.optString("schemeNumber")); // 订单编号
						scheme.setAssureMoney(detailObj
								.optDouble("assureMoney")); // 保底金额
						scheme.setAssureShare(detailObj.optInt("assureShare"));
						scheme.setBuyed(detailObj.optString("buyed")); // 购买
						scheme.setUserName(detailObj.optString("initiateName")); // 用户名称
						scheme.setUserId(detailObj.optString("initiateUserID")); // 用户id
						scheme.setIsPurchasing(detailObj
								.optString("isPurchasing"));
						scheme.setIsuseId(detailObj.optString("isuseID")); // 期ID
						scheme.setIsuseName(detailObj.optString("isuseName"));
						scheme.setLevel(detailObj.optInt("level")); // 是否分级
						scheme.setLotteryId(detailObj.optString("lotteryID")); // 彩种Id
																				// .
																				// 彩种编号
						scheme.setLotteryName(detailObj
								.optString("lotteryName")); // 彩种名称
						scheme.setLotteryNumber(detailObj
								.optString("lotteryNumber")); // 彩种期号
						// money is read with optInt, so a fractional amount is truncated to whole
						// units.
						scheme.setMoney(detailObj.optInt("money")); // 钱
						scheme.setPlayTypeId(detailObj.optInt("playTypeID")); // 玩法Id
						scheme.setPlayTypeName(detailObj
								.optString("playTypeName")); // 玩法名称
						scheme.setQuashStatus(detailObj.optInt("quashStatus")); // 已撤单
						scheme.setRecordCount(detailObj.optInt("RecordCount")); // 记录数
						scheme.setSchedule(detailObj.optInt("schedule")); // 进度
						scheme.setSchemeBonusScale(detailObj
								.optDouble("schemeBonusScale")); // 奖金比例
						scheme.setSchemeIsOpened(detailObj
								.optString("schemeIsOpened")); // 是否开奖
						scheme.setSecrecyLevel(detailObj
								.optInt("secrecyLevel")); // 是否保密
						scheme.setSerialNumber(detailObj
								.optInt("SerialNumber"));
						scheme.setShare(detailObj.optInt("share")); // 方案份数
						scheme.setShareMoney(detailObj.optInt("shareMoney"));
						scheme.setSurplusShare(detailObj
								.optInt("surplusShare")); // 剩余份数
						scheme.setTitle(detailObj.optString("title")); // 备注
						scheme.setWinMoneyNoWithTax(detailObj
								.optDouble("winMoneyNoWithTax")); // 实中金额
						scheme.setWinNumber(detailObj.optString("winNumber")); // 中奖号码
						scheme.setDateTime(detailObj.optString("datetime")); // 方案时间
						scheme.setBuyTime(detailObj.optString("buytime")); // 购买时间
						scheme.setDescription(detailObj
								.optString("description")); // 描述
						scheme.setSchemeType(0);

						scheme.setIsPackage(detailObj.optInt("isPackage")); // 是否是套餐
						scheme.setPrizeState(detailObj.optInt("prizestate")); // 是否中奖
						scheme.setOrderState(detailObj.optInt("orderstate"));
						// These three fields use getInt, so a missing chaseTaskID, FromClient or
						// myBuyMoney throws and the whole response ends as -500.
						scheme.setChaseTaskId(detailObj.getInt("chaseTaskID")); // 追号编号
						scheme.setMultiple(detailObj.optInt("multiple")); // 倍数
						scheme.setFromClient(detailObj.getInt("FromClient")); // 来源渠道
						// The amount is stored as text after being read as an int.
						scheme.setMyBuyMoney(detailObj.getInt("myBuyMoney")
								+ ""); // 我的购买金额
						scheme.setMyBuyShare(detailObj.optInt("myBuyShare")); // 我的购买份数

						// Only the first scheme of a day not yet in dates carries the date; later
						// ones keep none.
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

			// A cancel after a full parse keeps the data but sets the error to 1.
			if (isCancelled()) {
				result.put("error", "1");
				return result;
			}
		} catch (Exception e) {
			// Any parse failure is reported as -500; schemes and dates already appended remain.
			e.printStackTrace();
			Log.i("x", "myAllLottery 错误" + e.getMessage());
			result.put("error", "-500");
		}
		return result;
	}

	/**
	 * Called from onPostExecute on the UI thread; the listener gets exactly the map built above.
	 */
	protected void deliverResult(HashMap resultMap) {
		listener.onResult(resultMap);
		super.onPostExecute(resultMap);
	}

}
