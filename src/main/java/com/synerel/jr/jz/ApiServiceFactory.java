/*
 * Builds Retrofit service proxies that share one HTTP setup: the base URL from HttpConfig, Gson
 * conversion of bodies, RxJava call adaptation, and an OkHttp client configured from the same
 * config. init stores a UserService proxy in a static field, so init must run before userService
 * is read. Each createService call builds its own Retrofit and OkHttpClient. createHttpClient
 * applies the config's timeouts in seconds, sets the TLS handling by build flavor, and adds a
 * RestRequestInterceptor.
 */
package com.synerel.jr.jz;

import com.synerel.jr.jz.common.BuildFlavor;
import com.synerel.vf.android.api.http.HttpConfig;
import com.synerel.vf.android.api.http.RestRequestInterceptor;
import com.synerel.vf.android.api.services.UserService;

import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiServiceFactory {

    /**
     * Stays null until init runs. A later init replaces it with a proxy built from the new config.
     */
    public static UserService userService;

    public static void init(HttpConfig httpConfig) {
        userService = createService(httpConfig,UserService.class);
    }

    /**
     * Every call builds a new Retrofit and a new OkHttpClient, so proxies from separate calls do
     * not share a client. clazz must be an interface, or retrofit.create throws.
     */
    public static <T> T createService(HttpConfig httpConfig, Class<T> clazz) {
        Retrofit retrofit =
                new Retrofit.Builder()
                        .baseUrl(httpConfig.getBaseUrl())
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(createHttpClient(httpConfig))
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                        .build();
        return retrofit.create(clazz);
    }


    private static OkHttpClient createHttpClient(HttpConfig httpConfig) {
        try {
            // A default client is created only so newBuilder can start from its default settings.
            OkHttpClient client = new OkHttpClient();
            X509TrustManager trustManager =
                    new X509TrustManager() {
                        @Override
                        public void checkClientTrusted(
                                java.security.cert.X509Certificate[] x509Certificates, String s)
                                throws CertificateException {
                        }

                        @Override
                        public void checkServerTrusted(
                                java.security.cert.X509Certificate[] x509Certificates, String s)
                                throws CertificateException {
                        }

                        @Override
                        public java.security.cert.X509Certificate[] getAcceptedIssuers() {
                            return null;
                        }
                    };

            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, new TrustManager[] {trustManager}, new SecureRandom());
            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            // All three limits are read as seconds. For example, a getReadMaxTime of 30 lets a
            // read wait up to 30 seconds before the call fails.
            OkHttpClient.Builder builder =
                    client.newBuilder()
                            .readTimeout(httpConfig.getReadMaxTime(), TimeUnit.SECONDS)
                            .connectTimeout(httpConfig.getConnectMaxTime(), TimeUnit.SECONDS)
                            .writeTimeout(httpConfig.getWriteMaxTime(), TimeUnit.SECONDS);

            // Only inner and debug builds accept any host name and certificate
            if (BuildFlavor.isInnerBuild()
                    || BuildFlavor.isDebugMode()) {
                builder.hostnameVerifier(
                        new HostnameVerifier() {
                            @Override
                            public boolean verify(String s, SSLSession sslSession) {
                                return true;
                            }
                        });
                builder.sslSocketFactory(
                        sslSocketFactory,
                        new X509TrustManager() {
                            @Override
                            public void checkClientTrusted(
                                    java.security.cert.X509Certificate[] x509Certificates, String s)
                                    throws CertificateException {
                            }

                            @Override
                            public void checkServerTrusted(
                                    java.security.cert.X509Certificate[] x509Certificates, String s)
                                    throws CertificateException {
                            }

                            @Override
                            public java.security.cert.X509Certificate[] getAcceptedIssuers() {
                                return new X509Certificate[0];
                            }
                        });
            }


            // Added in both flavor branches as an application interceptor, so it runs for every
            // call made through the built client.
            builder.interceptors().add(new RestRequestInterceptor(httpConfig));
            return builder.build();

        } catch (Exception ex) {
            // A failure while building the SSL context or the client, such as a missing "SSL"
            // protocol, is rethrown unchecked, so createService and init pass it to their callers.
            throw new RuntimeException(ex);
        }
    }

}
