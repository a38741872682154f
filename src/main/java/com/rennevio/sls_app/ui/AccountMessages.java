/*
 * Helpers shared by the account screens. of maps a gateway error code to toast text; for a forced
 * logout it also clears the session, stores isLogin false, opens LoginActivity and finishes the
 * calling screen before returning the text. names reads item tags from an XML resource into
 * single-key maps in file order, optionally keeping only one province's items.
 */
package com.rennevio.sls_app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.XmlResourceParser;

import com.rennevio.sls_app.utils.AppState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the account screens share: the texts of the gateway's error codes for them, the forced
 * logout (to LoginActivity), and the name lists of res/xml.
 */
class AccountMessages {
	/** The text of an error code; -200002 (logged in elsewhere) also logs the user out. */
	static String of(Activity activity, String error) {
		// A switch on a String throws NullPointerException for null, so callers must always pass a
		// code.
		switch (error) {
		case "-200002":
			AppState.currentUser = null;
			AppState.sessionKey = null;
			// commit writes the flag synchronously, before the screen switch below.
			activity.getSharedPreferences("app_user", Context.MODE_PRIVATE).edit().putBoolean("isLogin", false).commit();
			activity.startActivity(new Intent(activity, LoginActivity.class));
			activity.finish();
			return "账号在另一设备登陆，请重新登陆";
		case "-500":
			return "网络连接异常，请检查网络！";
		case "-4001":
			return "请填写完整信息";
		case "-4002":
			return "身份证号码不正确";
		case "-4101":
			return "请先完成实名认证";
		case "-4102":
			return "银行卡号不正确";
		case "-4301":
			return "提款金额不正确";
		case "-4302":
			return "请先绑定银行卡";
		case "-4303":
			return "密保答案不正确";
		default:
			// Unknown codes keep their number in the text, e.g. "-9" gives 操作失败(-9).
			return "操作失败(" + error + ")";
		}
	}

	/**
	 * The items of a res/xml list (<item name="..."/>) as maps with "name", as SpinnerDialog shows
	 * them; with a province given, only the items of that province (city.xml).
	 */
	static List<Map<String, String>> names(Context context, int xml, String province) {
		List<Map<String, String>> items = new ArrayList<Map<String, String>>();
		try {
			XmlResourceParser parser = context.getResources().getXml(xml);
			// Walks the parser events until END_DOCUMENT. Only item start tags are counted, in
			// file order, so an item's position in the list matches the picker index.
			for (int event = parser.getEventType(); event != XmlResourceParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlResourceParser.START_TAG && "item".equals(parser.getName())
						&& (province == null || province.equals(parser.getAttributeValue(null, "province")))) {
					Map<String, String> item = new HashMap<String, String>();
					item.put("name", parser.getAttributeValue(null, "name"));
					items.add(item);
				}
			}
			parser.close();
		} catch (Exception e) {
			// On a resource or parse error, the items read so far are returned, possibly an empty
			// list.
			e.printStackTrace();
		}
		return items;
	}
}
