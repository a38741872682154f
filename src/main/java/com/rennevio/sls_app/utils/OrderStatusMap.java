/*
 * A fixed table filled once in the static block maps the gateway's two-digit state codes to
 * display names; lookups never return null, so an unknown or null code yields an empty string.
 */
package com.rennevio.sls_app.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * The names of the order states the gateway gives.
 */
public class OrderStatusMap {
	private static final Map<String, String> names = new HashMap<String, String>();

	static {
		names.put("10", "已成功");
		names.put("11", "已停止");
		names.put("12", "已完成");
		names.put("20", "招募中");
		names.put("21", "已撤单");
		names.put("22", "进行中");
		names.put("30", "已出票");
		names.put("40", "未出票");
		names.put("41", "已流单");
		names.put("42", "已终止");
	}

	/** The name of a state code, "" for an unknown one. */
	public static String getStatusName(String code) {
		String name = names.get(code);
		return name == null ? "" : name;
	}
}
