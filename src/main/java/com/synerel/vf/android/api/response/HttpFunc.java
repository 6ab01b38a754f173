/*
 * Turns one HttpResponse into a new Observable. call logs the outcome and hands the results to
 * onSuccess, or the code and message to onFailure, so each subclass decides what stream each case
 * produces.
 */
package com.synerel.vf.android.api.response;

import rx.Observable;
import rx.functions.Func1;

import com.synerel.vf.android.util.Logger;

/**
 * 预处理返回的数据
 */
public abstract class HttpFunc<T, R> implements Func1<HttpResponse<T>, Observable<HttpResponse<R>>> {

    public abstract Observable<HttpResponse<R>> onSuccess(T results);

    public abstract Observable<HttpResponse<R>> onFailure(String resultCode, String message);

    /**
     * Unlike HttpAction, no result code is singled out, so "10017" goes to onFailure like any
     * other failure.
     */
    @Override
    public Observable<HttpResponse<R>> call(HttpResponse<T> tHttpResponse) {
        if (tHttpResponse.isSuccess()) {
            // Null results are logged as "null" and still passed on to onSuccess.
            Logger.log("Retrofit", "Success,The return value is " + tHttpResponse.getResults());
            return onSuccess(tHttpResponse.getResults());
        } else {
            Logger.log("Retrofit", "Fail,The error code is " + tHttpResponse.getResultCode() + "\nThe errorMsg is + " + tHttpResponse.getMessage());
            // Whatever onFailure returns becomes the downstream Observable for the failed
            // response.
            return onFailure(tHttpResponse.getResultCode(), tHttpResponse.getMessage());
        }
    }
}
