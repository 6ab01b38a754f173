package com.synerel.vf.android.api.model.session;

/**
 * Answer to a verification code request: the token that goes with the code sent.
 */
public class ResetVerifyResponse {

    private String token;

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "ResetVerifyResponse{token='" + token + "'}";
    }
}
