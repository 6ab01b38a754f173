/*
 * Groups three public string fields, left unvalidated and null until assigned.
 */
package com.synerel.vf.android.api.model.bindphone;

public class CheckNum {

    public String checkMobileToken;
    public String userToken;
    public String verrfy;
}
