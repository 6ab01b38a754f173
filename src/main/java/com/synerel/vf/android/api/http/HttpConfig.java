/*
 * One shared HttpConfig holds the settings the HTTP classes read; for example,
 * RestRequestInterceptor checks isLogin and takes getUserSecret to choose the signing secret.
 * Values stay as set until changed; the three timeouts have no setters.
 */
package com.synerel.vf.android.api.http;

import android.app.Application;

/**
 * Settings of the HTTP layer: the application, the API base URL, whether a user is logged in and
 * that user's request-signing secret, and the timeouts (seconds).
 */
public class HttpConfig {

    private static HttpConfig instance;

    private Application application;
    private String baseUrl;
    private boolean login;
    private String userSecret = "";
    /**
     * Timeouts in seconds, fixed at 20 for read, 15 for connect and 20 for write.
     */
    private long readMaxTime = 20;
    private long connectMaxTime = 15;
    private long writeMaxTime = 20;

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized HttpConfig getInstance() {
        if (instance == null) {
            instance = new HttpConfig();
        }
        return instance;
    }

    public Application getApplication() {
        return application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public boolean isLogin() {
        return login;
    }

    /**
     * Decides, in RestRequestInterceptor, whether requests are signed with the user secret or the
     * api key.
     */
    public void setLogin(boolean login) {
        this.login = login;
    }

    public String getUserSecret() {
        return userSecret;
    }

    public void setUserSecret(String userSecret) {
        this.userSecret = userSecret;
    }

    public long getReadMaxTime() {
        return readMaxTime;
    }

    public long getConnectMaxTime() {
        return connectMaxTime;
    }

    public long getWriteMaxTime() {
        return writeMaxTime;
    }
}
