/*
 * Assembles the parts of a gateway request: a random client key, the device's ANDROID_ID,
 * hand-built JSON bodies for list and message queries, and two chained MD5 hashes. signRequest
 * hashes the body together with the keys and the user. buildSignature then hashes that sealed
 * result again with the client key, device id and user. The same appKey, deviceId and userId must
 * reach both calls, or the two hashes won't belong to one request.
 */
package com.rennevio.sls_app.request;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

/**
 * Builds the signed gateway params. The signature covers the sealed body; the gateway receives
 * {opcode, signature, plain body}.
 */
public class RequestBuilder {

	/** A new client key for one request flow. */
	public static String getAppKey() {
		// A random UUID without its dashes, giving 32 hex characters. Every call yields a new key,
		// so one flow must keep the key it got and reuse it.
		return UUID.randomUUID().toString().replace("-", "");
	}

	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// When Settings returns null, the fixed text "unknown" stands in, so the signature input
		// never contains "null".
		return id == null ? "unknown" : id;
	}

	/** The body of a list query (scheme lists, opcode "18"). */
	public static String buildRequestBody(String lotteryIds, int pageIndex, int pageSize, int kind, int sortType, int state) {
		// Every value is written as a JSON string, numbers included, e.g. "pageIndex":"1".
		// lotteryIds goes in exactly as given, with no escaping.
		return "{\"lotteryId\":\"" + lotteryIds + "\",\"pageIndex\":\"" + pageIndex + "\",\"pageSize\":\"" + pageSize
				+ "\",\"kind\":\"" + kind + "\",\"sortType\":\"" + sortType + "\",\"state\":\"" + state + "\"}";
	}

	/** The body of a station-message query (opcode "16"). */
	public static String buildQuery(int type, int pageIndex, int pageSize, int sortType, String messageTypes) {
		return "{\"type\":\"" + type + "\",\"pageIndex\":\"" + pageIndex + "\",\"pageSize\":\"" + pageSize
				+ "\",\"sortType\":\"" + sortType + "\",\"messageTypes\":\"" + messageTypes + "\"}";
	}

	/** Seals the body with the client key, device id, sign key and user. */
	public static String signRequest(String appKey, String deviceId, String signKey, String body, String userId) {
		// The concatenation order matters: the same fields joined in another order give a
		// different digest.
		return Crypto.encrypt(appKey + deviceId + signKey + body + userId);
	}

	/** The signature of a sealed body. */
	public static String buildSignature(String sealedBody, String appKey, String deviceId, String userId) {
		return Crypto.encrypt(sealedBody + appKey + deviceId + userId);
	}
}
