/*
 * Builds an MD5 hex signature from request parameter values, a secret and an optional HTTP verb.
 */
package com.synerel.vf.android.api.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.TreeMap;

public class SignUtil {

	public static String makeSign(
			TreeMap<String, String> parameter,
			String appSecret, String httpverb, String encoding) {

		byte[] bytes = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			// The TreeMap iterates in key order, but only the values are written. For example,
			// {b=2, a=1} with secret s and verb GET hashes the bytes of "12s&GET". Every value
			// must be non-null. An encoding failure leaves bytes null, and the method then returns
			// null.
			for (String key : parameter.keySet()) {
				baos.write(parameter.get(key).getBytes(encoding));
			}
			if (httpverb != null && httpverb.length() > 0)
				baos.write(
						(appSecret + "&" + httpverb).getBytes(encoding));
			else
				baos.write(
						(appSecret).getBytes(encoding));
			bytes = baos.toByteArray();
			baos.close();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return EnctryptUtils.makeMd5Sum(bytes);
	}
}
