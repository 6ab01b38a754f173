/*
 * The base for the push HTTP calls: it runs a GET on the URL built by a UrlParamBuilder and
 * returns the response body as a string. Subclasses use the stored context and call fetchResponse.
 */
package com.synerel.vf.android.push.net;

import android.content.Context;

import com.synerel.vf.android.util.AppUtil;
import com.synerel.vf.android.push.util.StreamUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

public class PushHttpClient {

    /**
     * This counter is shared by every instance and is increased before the network check, so
     * requests refused while offline are counted too.
     */
    public static AtomicInteger requestCount = new AtomicInteger();
    protected Context context;

    public PushHttpClient(Context context) {
        this.context = context;
    }

    public String fetchResponse(UrlParamBuilder urlBuilder) throws Exception {
        // The value 15000 ms becomes both the connect timeout and the read timeout.
        return requestWithTimeout(urlBuilder, 15000, 0);
    }

    private String requestWithTimeout(UrlParamBuilder urlBuilder, int timeout, int readTimeout) throws Exception {

        InputStream in;

        requestCount.incrementAndGet();

        boolean isNetworkConnect = AppUtil.isNetworkConnected(context);

        // When offline, it throws before any connection is opened.
        if (!isNetworkConnect) {
            throw new Exception("network not connect");
        }
            HttpURLConnection conn;
            URL url = new URL(urlBuilder.buildUrl());

            conn = (HttpURLConnection) url.openConnection();

            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);

        try {
            in = conn.getInputStream();
            int responseCode = conn.getResponseCode();
            // Other statuses that are not 200, and streams that AppUtil.isEmpty reports as empty,
            // fall through and return "".
            if (responseCode == 200 && !AppUtil.isEmpty(in)) {
                return StreamUtil.readStream(in);
            }
        } catch (IOException e) {
            throw e;
        }

        return "";
    }

}
