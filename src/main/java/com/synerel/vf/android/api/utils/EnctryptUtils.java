/*
 * Hashes a byte array with SHA-1 or MD5 through MessageDigest and returns the digest as lowercase
 * hex. The result is null when the input is null or the algorithm is unavailable.
 */
package com.synerel.vf.android.api.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EnctryptUtils {

	public static String makeSha1Sum(byte[] data) {
		String s = null;
		try {
			if (null != data) {
				MessageDigest digest = MessageDigest.getInstance("SHA-1");
				digest.update(data);
				byte[] b = digest.digest();
				s = bytes2Hex(b);
			}
		} catch (NoSuchAlgorithmException ignored) {
		}
		return s;
	}

	public static String makeMd5Sum(byte[] data) {
		String s = null;
		try {
			if (null != data) {
				MessageDigest digest = MessageDigest.getInstance("MD5");
				digest.update(data);
				byte[] b = digest.digest();
				s = bytes2Hex(b);
			}
		} catch (NoSuchAlgorithmException ignored) {
		}
		return s;
	}

	private static String bytes2Hex(byte[] byteArray) {
		StringBuffer strBuf = new StringBuffer();
		for (int i = 0; i < byteArray.length; i++) {
			// Pads single-digit values with a zero, so byte 10 gives "0a" instead of "a". Negative
			// bytes, masked to 128..255, already give two digits; for example, -1 gives "ff".
			if (byteArray[i] >= 0 && byteArray[i] < 16) {
				strBuf.append("0");
			}
			strBuf.append(Integer.toHexString(byteArray[i] & 0xFF));
		}
		return strBuf.toString();
	}
}
