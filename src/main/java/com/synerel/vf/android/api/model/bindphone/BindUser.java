/*
 * Holds a single public username string with no logic.
 */
package com.synerel.vf.android.api.model.bindphone;

public class BindUser {

    public String username;
}
