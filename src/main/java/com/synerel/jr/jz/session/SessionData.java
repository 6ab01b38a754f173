package com.synerel.jr.jz.session;

import com.synerel.jr.jz.event.BaseEvent;

/**
 * Session event carrying a phone number and token. The message-only constructor leaves both null.
 */
public class SessionData extends BaseEvent {

    private String phoneNumber;
    private String token;

    public SessionData(String message) {
        super(message);
    }

    public SessionData(String message, String phoneNumber, String token) {
        super(message);
        this.phoneNumber = phoneNumber;
        this.token = token;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getToken() {
        return token;
    }
}
