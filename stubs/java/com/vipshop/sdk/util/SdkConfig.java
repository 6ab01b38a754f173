/*
 * Holds every setting in one shared instance returned by self(). Each setter stores its value and
 * returns that same instance, so calls can be chained. setWarehouse ignores its Context, and only
 * mid can be read back.
 */
package com.vipshop.sdk.util;

import android.content.Context;

/**
 * Stand-in for the maker's SDK settings (not served, not rebuilt): keeps what the app sets.
 */
public class SdkConfig {
    private static final SdkConfig INSTANCE = new SdkConfig();
    private String api_key;
    private String apiUrlPrefix;
    private String apihttpsUrlPrefix;
    private String cartUrlPrefix;
    private String apiVipLogUrlPrefix;
    private String apiUrlSuffix;
    private String app_version;
    private String mid;
    private String newcustomer;
    private String standbyId;
    private String warehouse;
    private String appName;

    public static SdkConfig self() {
        return INSTANCE;
    }

    public SdkConfig setApi_key(String api_key) {
        this.api_key = api_key;
        return this;
    }

    public SdkConfig setApiUrlPrefix(String apiUrlPrefix) {
        this.apiUrlPrefix = apiUrlPrefix;
        return this;
    }

    public SdkConfig setApihttpsUrlPrefix(String apihttpsUrlPrefix) {
        this.apihttpsUrlPrefix = apihttpsUrlPrefix;
        return this;
    }

    public SdkConfig setCartUrlPrefix(String cartUrlPrefix) {
        this.cartUrlPrefix = cartUrlPrefix;
        return this;
    }

    public SdkConfig setApiVipLogUrlPrefix(String apiVipLogUrlPrefix) {
        this.apiVipLogUrlPrefix = apiVipLogUrlPrefix;
        return this;
    }

    public SdkConfig setApiUrlSuffix(String apiUrlSuffix) {
        this.apiUrlSuffix = apiUrlSuffix;
        return this;
    }

    public SdkConfig setApp_version(String app_version) {
        this.app_version = app_version;
        return this;
    }

    public SdkConfig setMid(String mid) {
        this.mid = mid;
        return this;
    }

    public String getMid() {
        return mid;
    }

    public SdkConfig setNewcustomer(String newcustomer) {
        this.newcustomer = newcustomer;
        return this;
    }

    public SdkConfig setStandbyId(String standbyId) {
        this.standbyId = standbyId;
        return this;
    }

    public SdkConfig setWarehouse(Context context, String warehouse) {
        this.warehouse = warehouse;
        return this;
    }

    public SdkConfig setAppName(String appName) {
        this.appName = appName;
        return this;
    }
}
