/*
 * Calls the push backend over HTTP GET to register this device's push token and to report that a
 * pushed message was opened. Each call picks a host through PushEnvironment and builds its query
 * with UrlParamBuilder, with the timestamp turned off. It fetches the reply through the inherited
 * fetchResponse and returns true only when the JSON field "result" equals "ok". If PushConfig has
 * not been initialized, the user and device ids are null and putParam leaves them out of the
 * query.
 */
package com.synerel.vf.android.push;

import android.content.Context;

import com.synerel.vf.android.util.AppUtil;
import com.synerel.vf.android.util.Logger;
import com.synerel.vf.android.push.mqtt.PushTokenProvider;
import com.synerel.vf.android.push.net.PushEnvironment;
import com.synerel.vf.android.push.net.PushHttpClient;
import com.synerel.vf.android.push.net.UrlParamBuilder;
import com.synerel.vf.android.push.util.PushConfig;

import org.json.JSONObject;
import org.json.JSONTokener;

public class PushRegistrar extends PushHttpClient {

    public PushRegistrar(Context context) {
        super(context);
    }

    static String testHost = "http://10.199.144.48:8080";
    static String prodHost = "http://mp.shop.example";


    public boolean registerDevice() throws Exception {
        String host = PushEnvironment.isTestServer() ? testHost : prodHost;

        UrlParamBuilder builder = new UrlParamBuilder(host + "/apns/device_reg");
        builder.disableTimestamp();
        builder.addParam("app_name", "vipjz_android");
        builder.addParam("app_version", AppUtil.getVersionName(context));
        builder.addParam("vipruid", PushConfig.getInstance().getUserId());
        // This is the same token MQTTService uses as its MQTT client id, so the backend can link
        // this registration to the broker connection.
        String token = PushTokenProvider.getToken(context, "vipjz_android");
        Logger.log("PushDev", "Push:The token is " + token);
        builder.addParam("device_token", token);
        builder.addParam("mid", PushConfig.getInstance().getDeviceId());
        builder.putNumberParam("status", 1);
        // The timestamp is disabled, so building the URL here for the log gives the same URL that
        // fetchResponse requests.
        Logger.log("PushDev", "The url is" + builder.buildUrl());
        String result = fetchResponse(builder);
        Logger.log("PushDev", "Push:The result is " + result);
        // An empty reply, which fetchResponse returns for a non-200 status, makes nextValue throw
        // a JSONException. A reply that is not a JSON object fails the cast, and a missing
        // "result" makes getString throw.
        JSONObject jsonObject = (JSONObject)(new JSONTokener(result).nextValue());
        String resultObject = jsonObject.getString("result");
        Logger.log("PushDev", "Push:The Object is " + resultObject);
            return resultObject.equals("ok");
    }

    public boolean reportMessageOpened(String pushId) throws Exception {
        String host = PushEnvironment.isTestServer() ? testHost : prodHost;
        UrlParamBuilder builder = new UrlParamBuilder(host + "/apns/message_open");
        builder.disableTimestamp();
        builder.addParam("push_id", pushId);
        builder.addParam("app_name", "vipjz_android");
        builder.addParam("app_version", AppUtil.getVersionName(context));

        String result = fetchResponse(builder);
        JSONObject jsonObject = (JSONObject)(new JSONTokener(result).nextValue());
        String resultObject = jsonObject.getString("result");
        return resultObject.equals("ok");
    }

}
