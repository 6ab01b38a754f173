/*
 * Holds the server's user fields with getters; only the bound mobile can be changed afterwards.
 * toString prints all four fields, the mobile included, as whatever value was set.
 */
package com.synerel.vf.android.api.model.session;

/**
 * The user's base info from the server: code, nickname, avatar and the bound mobile (masked).
 */
public class User {

    private String userCode;
    private String nickName;
    private String avatarImg;
    private String bindmobile;

    public String getUserCode() {
        return userCode;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatarImg() {
        return avatarImg;
    }

    public String getBindmobile() {
        return bindmobile;
    }

    /**
     * The one setter, so the mobile can be replaced after the object is filled.
     */
    public void setBindmobile(String bindmobile) {
        this.bindmobile = bindmobile;
    }

    @Override
    public String toString() {
        return "User{" +
                "userCode='" + userCode + '\'' +
                ", nickName='" + nickName + '\'' +
                ", avatarImg='" + avatarImg + '\'' +
                ", bindmobile='" + bindmobile + '\'' +
                '}';
    }
}
