/*
 * Holds two package-private strings, sessionId and captchaPic, read and written through plain
 * accessors, both null until set.
 */
package com.synerel.vf.android.api.model.session;

public class CheckResponse {
    String sessionId;
    String captchaPic;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getCaptchaPic() {
        return captchaPic;
    }

    public void setCaptchaPic(String captchaPic) {
        this.captchaPic = captchaPic;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, so an unset field prints as 'null'.
        return "CheckResponse{" +
                "sessionId='" + sessionId + '\'' +
                ", captchaPic='" + captchaPic + '\'' +
                '}';
    }
}
