/*
 * Adapts an RxJava Subscriber of HttpResponse into two callbacks, onSuccess and onFailure. onNext
 * logs each response, then passes results to onSuccess or the code and message to onFailure. The
 * one exception is result code "10017", which posts a TokenEvent on the default EventBus and skips
 * onFailure. Stream errors are only logged and completion does nothing, so subclasses hear only
 * through the two callbacks.
 */
package com.synerel.vf.android.api.response;

import rx.Subscriber;

import com.synerel.vf.android.api.TokenEvent;
import com.synerel.vf.android.util.Logger;

import org.greenrobot.eventbus.EventBus;

public abstract class HttpAction<T> extends Subscriber<HttpResponse<T>> {

    public abstract void onSuccess(T results);

    public abstract void onFailure(String resultCode, String message);

    @Override
    public void onCompleted() {

    }

    /**
     * Only logs; neither onSuccess nor onFailure runs, so a subclass is not told about transport
     * errors.
     */
    @Override
    public void onError(Throwable e) {
        Logger.log("Retrofit", "Error,The error message is " + e.getMessage());
    }

    @Override
    public void onNext(HttpResponse<T> tHttpResponse) {
        if (tHttpResponse.isSuccess()) {
            // Null results are logged as "null" and still passed to onSuccess.
            Logger.log("Retrofit", "Success,The return value is " + String.valueOf(tHttpResponse.getResults()));
            onSuccess(tHttpResponse.getResults());
        } else {
            Logger.log("Retrofit", "Fail,The error code is " + tHttpResponse.getResultCode() + "\nThe errorMsg is + " + tHttpResponse.getMessage());

            // Comparing from the constant side means a null result code just falls through to
            // onFailure instead of throwing.
            if ("10017".equals(tHttpResponse.getResultCode())) {
                EventBus.getDefault().post(new TokenEvent("token_invalid"));
                return;
            }
            onFailure(tHttpResponse.getResultCode(), tHttpResponse.getMessage());
        }
    }
}
