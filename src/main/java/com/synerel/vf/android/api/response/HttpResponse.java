package com.synerel.vf.android.api.response;

/**
 * The envelope of every API answer: a result code ("0" for success), a message and the results.
 */
public class HttpResponse<T> {

    private String resultCode;
    private String message;
    private T results;

    public boolean isSuccess() {
        return "0".equals(resultCode);
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getMessage() {
        return message;
    }

    public T getResults() {
        return results;
    }
}
