/*
 * Stand-in for the payment service's (Alipay's) mobile SDK, an outside service that can't be had.
 * It takes no money: pay() answers every order unpaid (resultStatus 6001, the payment was left),
 * unless a test's own call payNextOrder() has made it answer the next order paid (9000). Its
 * answers are signed as the service signs them (SignVerifier checks them), and for a paid order
 * it sends the service's notice to the order's notify_url the way the service tells the seller's
 * server: opcode 44 {notice} on the gateway (through the app's HttpClient, so the sls.gateway
 * setting points it at the gateway stand-in).
 */
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

import com.rennevio.sls_app.model.net.HttpClient;

import org.json.JSONObject;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers every order at once, unlike the real SDK, which has the user complete the payment. An
 * order is answered paid (9000) only after payNextOrder(), and otherwise left unpaid (6001). For a
 * paid order this class itself posts the signed notice to notify_url, which the real service sends
 * from its own servers.
 */
public class AliPay {
	private static final String SERVICE_KEY = "MIICeAIBADANBgkqhkiG9w0BAQEFAASCAmIwggJeAgVNIqKPGVYz1JLo3bDhSC+KEABSx/bRYxFp2yu/kTM+hhm4qbpDxnxxZpnIQnMB3OvzvLvv4500dwgD5PZ5z04TSKPtcYkNY4SiTOQXtkiCpvxE1AnpWF8tno4HnV70Q3ZFzAxuyq3NRTgd9q3GPFZCo52kkPua+4aq3vGTX+95rmqzcXmkXwQYUSVDmOAZrmuTdilVnZoILy/zbubIws6P6v6vKXjvxbHDotKKt+vPxmkzBgeEVGn42XCY1Ousdbd5ZslC6RXZltthEjP1VKFBWYl6tBhoQUEzI8DvCC/i9KyUzjXliELxXJeURLJph43vJQIm9eVUF7hveIVTpeUmJ5+Kqviwb34pxqPsI9zBDTC3hniaL2pkfluQrmtBHjphFQAE8v5NvM46pmBo5oTDINLHta6IAa7vF8CP5EiGho9Yy/3y4BwuxMov3XiKzkuLZoKE8ap7jrgHB18El/BxKoJ3SDyFyy8myglYNHiGxTSqHLpK8yh9OZfXoWH5r3yxK6bU01cTBtoM02i1o1rZlZTdXNIEDFFteaPZpqRoim4R0ePJDVcswPvXbHay34uK/XKM/paN2hkEqjKu5SnpFyc0CKfHCEXgRuFTzQ7YkRWelPkAnCFYHN19pm7Ng3/OhFFP/ueCg5AqcPhHm61v9exSRTAsn7VQES/T3PbfSGO1yMsxyRUULGiwWE1ZOy4CvnQJm3YLTH0AFOGkTop1ZawLvIkRr3FjEJ7JhLIW5x3got+Q5tAhTiQ/uhdSMkaXG+esrMrR5iH+AdoT92pJWBKIifMAqDGJz7BO";
	private static boolean payNext;

	public AliPay(Activity activity, Handler handler) {
	}

	/** A test's own call: the next order is paid. */
	public static synchronized void payNextOrder() {
		payNext = true;
	}

	private static synchronized boolean takePaid() {
		boolean paid = payNext;
		payNext = false;
		return paid;
	}

	/** Pays an order (partner="..."&...&total_fee="..."&notify_url="..."); blocks like the SDK. */
	public String pay(String orderInfo) {
		boolean paid = takePaid();
		try {
			String content = orderInfo + "&success=\"" + paid + "\"";
			Signature signer = Signature.getInstance("SHA1withRSA");
			signer.initSign(KeyFactory.getInstance("RSA")
					.generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(SERVICE_KEY))));
			signer.update(content.getBytes("UTF-8"));
			String result = content + "&sign_type=\"RSA\"&sign=\"" + Base64.getEncoder().encodeToString(signer.sign()) + "\"";
			if (paid) {
				Matcher notifyUrl = Pattern.compile("notify_url=\"([^\"]*)\"").matcher(orderInfo);
				if (notifyUrl.find()) {
					HttpClient.request("", new String[] { "44", "",
							new JSONObject().put("notice", result).toString() }, notifyUrl.group(1));
				}
				return "resultStatus={9000};memo={};result={" + result + "}";
			}
			return "resultStatus={6001};memo={操作已经取消。};result={" + result + "}";
		} catch (Exception e) {
			return "resultStatus={4000};memo={" + e + "};result={}";
		}
	}
}
