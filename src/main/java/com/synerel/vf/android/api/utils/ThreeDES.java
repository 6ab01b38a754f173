/*
 * Wraps the native encrypt and decrypt routines with Base64 text. encryptMode Base64-encodes the
 * native output, and decryptMode decodes Base64 before the native call. byte2hex formats bytes as
 * colon-separated uppercase hex.
 */
package com.synerel.vf.android.api.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class ThreeDES {

	private static final String Algorithm = "DESede";

	public static String encryptMode(String content)
			throws UnsupportedEncodingException {

		byte[] output =  NativeSign.encryptMode(content);
		String result = new String(Base64.encode(output, Base64.DEFAULT),
				"UTF-8");
		// Base64.DEFAULT wraps its output with newlines, so removing them keeps the result on a
		// single line.
		result = result.replace("\n", "");
		return result;
	}


	public static String decryptMode(String content)
			throws UnsupportedEncodingException {
		byte[] contentByte = Base64.decode(content, Base64.DEFAULT);
		return  NativeSign.decryptMode(contentByte);

	}

	/**
	 * Pads each byte to two digits and places colons only between bytes, so {10, -1} gives
	 * "0A:FF".
	 */
	public static String byte2hex(byte[] b) { // 字节数组转成以冒号分隔的
		// 16进制字符串
		String hs = "";
		String stmp = "";
		for (int n = 0; n < b.length; n++) {
			stmp = (Integer.toHexString(b[n] & 0XFF));
			if (stmp.length() == 1)
				hs = hs + "0" + stmp;
			else
				hs = hs + stmp;
			if (n < b.length - 1)
				hs = hs + ":";
		}
		return hs.toUpperCase();
	}

}
