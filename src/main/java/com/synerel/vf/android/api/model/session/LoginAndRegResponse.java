package com.synerel.vf.android.api.model.session;

/**
 * Login answer: the access token, its secret and the user code.
 */
public class LoginAndRegResponse {

    private String access_token;
    private String access_token_secret;
    private String userCode;

    public String getAccess_token() {
        return access_token;
    }

    public String getAccess_token_secret() {
        return access_token_secret;
    }

    public String getUserCode() {
        return userCode;
    }

    @Override
    public String toString() {
        return "LoginAndRegResponse{userCode='" + userCode + "'}";
    }
}
