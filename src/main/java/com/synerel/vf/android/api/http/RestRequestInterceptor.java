package com.synerel.vf.android.api.http;

import com.synerel.vf.android.api.HttpConstants;
import com.synerel.vf.android.api.utils.SignUtil;

import java.io.IOException;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Signs every API request. The query and form values, the api key and a timestamp (seconds) are
 * signed with SignUtil: with the user's secret when logged in, else with the api key. The api
 * key, the timestamp and the sign go as headers.
 */
public class RestRequestInterceptor implements Interceptor {

    private final HttpConfig httpConfig;

    public RestRequestInterceptor(HttpConfig httpConfig) {
        this.httpConfig = httpConfig;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);

        TreeMap<String, String> parameters = new TreeMap<>();
        HttpUrl url = request.url();
        for (int i = 0; i < url.querySize(); i++) {
            parameters.put(url.queryParameterName(i), url.queryParameterValue(i) == null ? "" : url.queryParameterValue(i));
        }
        if (request.body() instanceof FormBody) {
            FormBody body = (FormBody) request.body();
            for (int i = 0; i < body.size(); i++) {
                parameters.put(body.name(i), body.value(i));
            }
        }
        parameters.put("api_key", HttpConstants.API_KEY_PRIVATE);
        parameters.put("timestamp", timestamp);

        String secret = httpConfig.isLogin() ? httpConfig.getUserSecret() : HttpConstants.API_KEY_PRIVATE;
        String sign = SignUtil.makeSign(parameters, secret, request.method(), "UTF-8");

        Request signed = request.newBuilder()
                .header("api_key", HttpConstants.API_KEY_PRIVATE)
                .header("timestamp", timestamp)
                .header("sign", sign)
                .build();
        return chain.proceed(signed);
    }
}
