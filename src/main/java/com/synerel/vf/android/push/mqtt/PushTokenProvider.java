/*
 * Hands out one push token per app name. The token is made on first request and kept in private
 * preferences, so every later call returns the same string.
 */
package com.synerel.vf.android.push.mqtt;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

//设备推送令牌: 每个应用名一个，首次生成后保存; 注册时上报给推送服务器，连接MQTT时作为客户端ID
public class PushTokenProvider {

    //MQTT服务器地址，断线重连时使用
    public static String brokerUrl = "tcp://gw.mp.shop.example:18080";

    /**
     * The method is synchronized, so two first calls can't both find no token and each save a
     * different one.
     */
    public static synchronized String getToken(Context context, String appName) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.synerel.vf.android.push", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("push_token_" + appName, null);
        if (token == null) {
            // A random UUID with its dashes removed gives 32 hex characters.
            token = UUID.randomUUID().toString().replace("-", "");
            // commit writes to disk before returning, so the token is saved before any caller uses
            // it.
            sharedPreferences.edit().putString("push_token_" + appName, token).commit();
        }
        return token;
    }
}
