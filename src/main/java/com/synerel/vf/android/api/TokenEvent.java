package com.synerel.vf.android.api;

/**
 * Posted when the server reports the login token as invalid.
 */
public class TokenEvent {

    private final String message;

    public TokenEvent(String message) {
        this.message = message;
    }
}
