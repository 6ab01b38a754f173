/*
 * Read-only holder: its fields have no setters, and toString prints only the user, leaving the
 * token and secret out of its text.
 */
package com.synerel.vf.android.api.model.session;

/**
 * Register answer: the new user, its token and secret.
 */
public class RegisterResponse {

    private User user;
    private String userToken;
    private String userSecret;

    public User getUser() {
        return user;
    }

    public String getUserToken() {
        return userToken;
    }

    public String getUserSecret() {
        return userSecret;
    }

    @Override
    public String toString() {
        return "RegisterResponse{user=" + user + "}";
    }
}
