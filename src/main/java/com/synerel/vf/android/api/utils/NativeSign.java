/*
 * Exposes signing, encrypt and decrypt routines that are implemented in the native-sign-jni
 * library. The library loads once, when the class is first initialized.
 */
package com.synerel.vf.android.api.utils;

import android.content.Context;

import java.util.Map;

public class NativeSign {
	static {
		System.loadLibrary("native-sign-jni");
	}

	public static native String makeSign(Context context, String url,
			Map<String, String> parameters, Map<String, String> headers,
			int serverTime);

	public static native byte[] encryptMode(String content);
	public static native String decryptMode(byte[] content);
}
