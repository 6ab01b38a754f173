package com.synerel.vf.android.api;

/**
 * Server addresses and keys. The API host is a setting: the system property api.base.url, or the
 * loopback address with the port from api.port (18090 by default).
 */
public class HttpConstants {

    public static final String API_HOST_HTTPS = System.getProperty("api.base.url",
            "http://127.0.0.1:" + System.getProperty("api.port", "18090") + "/");

    public static final String API_KEY_PRIVATE = System.getProperty("api.key", "jz-android-test-key");

    /**
     * The DESede key (24 bytes) the native library and the API server share: the system property
     * sign.key, else the environment variable SIGN_KEY, else this test default.
     */
    public static final String SIGN_KEY = System.getProperty("sign.key",
            System.getenv("SIGN_KEY") != null ? System.getenv("SIGN_KEY") : "jz-stub-sign-key-24bytes");
}
