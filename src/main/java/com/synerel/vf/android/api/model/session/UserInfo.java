/*
 * Mutable session holder: every field has a getter and a setter and stays null until set; unlike
 * the response classes, it has no toString.
 */
package com.synerel.vf.android.api.model.session;

/**
 * The logged-in session: user code, access token and the secret that signs requests.
 */
public class UserInfo {

    private String userCode;
    private String userToken;
    private String userSecret;

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getUserSecret() {
        return userSecret;
    }

    public void setUserSecret(String userSecret) {
        this.userSecret = userSecret;
    }
}
