/*
 * Pairs a list of AccountDetails with an isLast flag; the constructor keeps the list reference as
 * given, without copying.
 */
package com.synerel.jr.jz.homepage.model;

import com.synerel.vf.android.api.model.synbills.AccountDetails;

import java.util.List;

public class UpdateDatabaseAsyncTaskFromGetParam {

    public UpdateDatabaseAsyncTaskFromGetParam(boolean isLast, List<AccountDetails> list) {
        this.isLast = isLast;
        this.list = list;
    }

    public boolean isLast;
    public List<AccountDetails> list;

}
