/*
 * Pairs a token string with a verify string as public fields.
 */
package com.synerel.vf.android.api.model.bindphone;

public class ModifyPhoneCode {

    public String token;
    public String verify;
}
