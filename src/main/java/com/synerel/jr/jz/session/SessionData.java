package com.synerel.jr.jz.session;

import com.synerel.jr.jz.event.BaseEvent;

/**
 * Session event carrying a login error code and error message. The message-only constructor leaves
 * both null.
 */
public class SessionData extends BaseEvent {

    private String errorCode;
    private String errorMessage;

    public SessionData(String message) {
        super(message);
    }

    public SessionData(String message, String errorCode, String errorMessage) {
        super(message);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
