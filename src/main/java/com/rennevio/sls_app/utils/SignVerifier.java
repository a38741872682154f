/*
 * Parses the payment answer held since construction and checks it against the embedded public key
 * on each verifySign call. Any parse or crypto failure is caught and folded into SIGN_FAILED, so
 * callers only ever see two outcomes.
 */
package com.rennevio.sls_app.utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks the signature of the payment service's (Alipay's) answer
 * "resultStatus={..};memo={..};result={content&sign_type=\"RSA\"&sign=\"..\"}": the content before
 * sign_type must carry the service's RSA (SHA1) signature.
 */
public class SignVerifier {
	/** The payment service's public key. */
	public static final String PAY_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDTbuxwZdqiYhDPgiGVhYv6zUqwsucXf6Q0PoMJuL4rUrYZJlK6xEmyCOl7XawI7OOOdHX7wtll+ptOV1wDLIj8jUfDoiFBxZ25w52pQdkoogAtXmm9VWgveAvSFKBX6nJODFAHs/btlFhETW/fabRMHvvMquoTWWftvMmmo50M4wIDAQAB";
	public static final int SIGN_OK = 0, SIGN_FAILED = 1;

	private final String answer;

	public SignVerifier(String answer) {
		this.answer = answer;
	}

	/** SIGN_OK when the result is signed by the service, else SIGN_FAILED. */
	public int verifySign() {
		try {
			int start = answer.indexOf("result={") + "result={".length();
			// The result body runs from just after result={ to the answer's last closing brace.
			String result = answer.substring(start, answer.lastIndexOf('}'));
			// Only the text before &sign_type= is signed; if that marker is missing, end is -1 and
			// the later substring throws, which gives SIGN_FAILED.
			int end = result.indexOf("&sign_type=");
			int signStart = result.indexOf("&sign=\"") + "&sign=\"".length();
			// The signature is the Base64 text between &sign=" and the body's last double quote.
			byte[] sign = Base64.decode(result.substring(signStart, result.lastIndexOf('"')), Base64.DEFAULT);
			PublicKey key = KeyFactory.getInstance("RSA")
					.generatePublic(new X509EncodedKeySpec(Base64.decode(PAY_PUBLIC_KEY, Base64.DEFAULT)));
			Signature check = Signature.getInstance("SHA1withRSA");
			check.initVerify(key);
			check.update(result.substring(0, end).getBytes("UTF-8"));
			return check.verify(sign) ? SIGN_OK : SIGN_FAILED;
		} catch (Exception e) {
			return SIGN_FAILED;
		}
	}
}
