/*
 * One shared instance from self() stores each value set, and only log_switch can be read back.
 */
package com.vipshop.sdk.viplog;

/**
 * Stand-in for the maker's log SDK settings (not served, not rebuilt): keeps what the app sets.
 */
public class LogConfig {
    private static final LogConfig INSTANCE = new LogConfig();
    private boolean log_switch;
    private String app_version;
    private String sessionId;
    private String provinceID;
    private String youmengID;
    private String channel;

    public static LogConfig self() {
        return INSTANCE;
    }

    public boolean isLog_switch() {
        return log_switch;
    }

    public void setLog_switch(boolean log_switch) {
        this.log_switch = log_switch;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setProvinceID(String provinceID) {
        this.provinceID = provinceID;
    }

    public void setYoumengID(String youmengID) {
        this.youmengID = youmengID;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
