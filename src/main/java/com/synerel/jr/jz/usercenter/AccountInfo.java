package com.synerel.jr.jz.usercenter;

/**
 * Holds an account name and its token; neither can be changed after construction.
 */
public class AccountInfo {

    private String name;
    private String token;

    public AccountInfo(String name, String token) {
        this.name = name;
        this.token = token;
    }

    public String getName() {
        return name;
    }

    public String getToken() {
        return token;
    }
}
