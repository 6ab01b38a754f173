package com.synerel.vf.android.config;

/**
 * Addresses and names handed to the maker's log SDK at start.
 */
public class UrlConstants {
    public static final String appId = "example_jz_android";
    public static final String mapiUrl = "http://mp.shop.example";
    public static final String secureApiUrl = "https://mp.shop.example";
    public static final String mcartUrl = "http://mp.shop.example/cart";
    public static final String trackerUrl = "http://mp.shop.example/log";
    public static final String routerPath = "/router";
}
