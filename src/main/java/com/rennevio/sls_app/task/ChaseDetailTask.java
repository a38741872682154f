/*
 * Fetches the detail of one chase order from the gateway and sorts its issues into completed and
 * pending groups for a ResultListener. The four lists passed to the constructor are appended to in
 * place, so the caller and the result map share them. Each parsed issue becomes a new Scheme that
 * copies lottery id and name from the parent scheme and takes the rest from the server rows.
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

public class ChaseDetailTask extends CallbackTask {
	private HashMap result = new HashMap();
	private Scheme scheme;
	private String[] params;
	private List completedDates = new ArrayList();   // 构建时传递过来的 日期  集合
	private List completedTasks = new ArrayList();
	
	private List uncompletedDates = new ArrayList();  // 构建时传递过来的 待开奖 日期  集合
	private List uncompletedTasks = new ArrayList();  // 待开奖 所有 订单  集合

	/**
	 * scheme must be non-null, since loadDetails and parseTasks read its isPackage and lottery
	 * fields.
	 */
	public ChaseDetailTask(String[] params,List completedDates, List completedTasks, List uncompletedDates, List uncompletedTasks, Scheme scheme, ResultListener listener) {
		super(listener);
		this.params = params;
		this.scheme = scheme;
		this.completedDates = completedDates;
		this.uncompletedDates = uncompletedDates;

		this.completedTasks = completedTasks;
		this.uncompletedTasks = uncompletedTasks;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return loadDetails();
	}

	@Override
	protected void onPostExecute(Object result) {
		deliverResult((HashMap) result);
	}

	protected HashMap loadDetails(Void... params) {
		String response = HttpClient.request(AppState.sessionKey, this.params,
				"http://203.0.113.10:8800/ajax/appgateway.ashx");
		Log.i("x", "追号详情内容      " + response);
		JSONObject obj;
		// The two transport codes are handed back unchanged. A null response passes both checks,
		// fails in the JSONObject constructor and ends in the catch with no error key in the map.
		if ("-500".equals(response)) {
			result.put("error", "-500");
			return result;
		} else if ("-1".equals(response)) {
			result.put("error", "-1");
			return result;
		}
		try {
			int sumCompletedCount;
			int sumUnCompletedCount;
			obj = new JSONObject(response);
			String error = obj.getString("error");
			// Session code -200002 and any other non-zero server code end parsing with only the
			// error key set; the totals are read only when error is 0.
			if ("-200002".equals(error)) {
				result.put("error", "-200002");
				return result;
			} else if (!"0".equals(error)) {
				result.put("error", error);
				return result;
			} else {
				sumCompletedCount = obj.getInt("sumCompletedCount");
				sumUnCompletedCount = obj.getInt("sumUnCompletedCount");
			}  
			
			if ("0".equals(obj.getString("error"))) {
				
				JSONObject chaseTaskDetailsList = new JSONObject(obj.optString("chaseTaskDetailsList"));
				String completed = chaseTaskDetailsList.optString("completed");
				// optString gives an empty string for a missing key, and short texts such as an
				// empty array are skipped so no group is parsed from them.
				if(completed.length() > 5){
					JSONArray completedJson = new JSONArray(completed);
					Log.i("x", "completed  " +completedJson.toString() );
					parseTasks(completedJson, completedTasks, completedDates);
				}
				String uncompleted = chaseTaskDetailsList.optString("unCompleted");
				if (uncompleted.length() > 5) {
					JSONArray uncompletedJson = new JSONArray(uncompleted);
					// Pending issues are parsed only for single chases (isPackage 0); for package
					// orders the pending lists stay as the caller passed them.
					if (scheme.getIsPackage() == 0) {// 0为单追 ，其余为组合套餐
						parseTasks(uncompletedJson, uncompletedTasks, uncompletedDates);
					}
				}
			}

			result.put("error", "0");
			result.put("sumCompletedCount",sumCompletedCount);
			result.put("sumUnCompletedCount",sumUnCompletedCount);
			result.put("listDate", completedDates);
			result.put("listDate2", uncompletedDates);
			result.put("listCompleted", completedTasks);
			result.put("listUnCompleted", uncompletedTasks);

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("x", "拿对阵报错--->" + e.getMessage());
		}
		return result;
	}

	protected void deliverResult(HashMap resultMap) {
		listener.onResult(resultMap);
		super.onPostExecute(resultMap);
	}

	/**
	 * Each entry holds a list of date groups, each with detail rows; every group adds one inner
	 * list of Schemes. A date is kept only when longer than two characters, so dates and groups
	 * may differ in length.
	 */
	private void parseTasks(JSONArray json, List groups, List dates) {
		Log.i("x", "解析Json  " + json.toString());
		if (json.toString().length() >= 5) {
			JSONObject entry;
			try {
				for (int i = 0; i < json.length(); i++) {
					entry = json.getJSONObject(i);
					JSONArray dateGroups = new JSONArray(entry.getString("list"));
					Log.i("x", "arr===list的长度====" + dateGroups.length());
					for (int j = 0; j < dateGroups.length(); j++) {
						JSONObject dateGroup = dateGroups.getJSONObject(j);
						if (dateGroup.getString("date").length() > 2) {
							dates.add(dateGroup.getString("date"));
						}

						JSONArray details = new JSONArray(dateGroup.getString("detail"));
						List group = new ArrayList();
						Log.i("x", "数据集合长度  " + details.length());
						for (int m = 0; m < details.length(); m++) {
							Scheme s = new Scheme();
							JSONObject detail = details.getJSONObject(m);

							s.setLotteryId(scheme.getLotteryId()); // 彩种编号
																	// 属于总线程
																	// 可以从总线程中拿到
							s.setLotteryNumber(detail.getString("lotteryNumber")); // 追号期号
																					// 属于子线程
																					// ，必须job下来
							s.setLotteryName(scheme.getLotteryName()); // 彩种名称
																		// 属于总线程
																		// 可以从总线程中拿到
							s.setIsPurchasing("True"); // 这个属性其实是可购买，该属性是解析json
														// 并没有该属性
														// 属于子线程，必须使用job下来的数据
														// .现在我直接给定一个值
							s.setSchemeIsOpened(detail.getString("isOpened")); // 是否已开奖
																				// 属于子线程
							s.setIsuseName(scheme.getIsuseName()); // 中过线程可以拿到
							s.setMultiple(detail.getInt("multiple")); // 倍数 属于子线程
							s.setSchemeNumber(detail.getString("schemeNumber")); // schemeNumber              不等于   方案id
							s.setDateTime(detail.getString("chaseTaskTime")); // 订单创建时间
							s.setBuyTime(detail.getString("schemeDateTime")); // 购买时间
							s.setStopWhenWinMoney(detail.getDouble("stopWhenWinMoney")); // 中著即停金额
							s.setPrizeState(detail.optInt("prizestate"));
							s.setOrderState(detail.optInt("orderstate"));
							// For package orders the chaseTaskID value goes into isPackage through
							// optInt, giving 0 if absent; otherwise getInt requires it and a
							// missing id throws.
							if (scheme.getIsPackage() > 0) {
								s.setIsPackage(detail.optInt("chaseTaskID"));
								s.setBetType(detail.optInt("BetType")); //是否申请赠送
							} else {
								s.setChaseTaskId(detail.getInt("chaseTaskID")); // chaseTaskID
							}

							s.setMoney(detail.getDouble("money")); // 钱
							s.setId(detail.getString("schemeID")); // 方案id
							s.setIsuseId(detail.getString("isuseID")); // 期号id
							s.setQuashStatus(detail.getInt("quashStatus")); // 已撤单
							s.setExecuted(detail.getBoolean("executed")); // 已执行
							// This overwrites the issue name copied from the parent scheme above.
							s.setIsuseName(detail.getString("issueName")); // 期号
							s.setWinMoneyNoWithTax(detail
									.getDouble("winMoneyNoWithTax")); // 实中金额
							s.setWinNumber(detail.getString("winLotteryNumber")); // 中奖号码
							group.add(s);
						}
						groups.add(group);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.i("x", "拿追号详情报错 ==== " + e.getMessage());
			}
		}
	}
}
