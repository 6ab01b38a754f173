/*
 * Wraps a public accountTypes list whose accessors use a different name, getCategoryResponseList
 * and setCategoryResponseList.
 */
package com.synerel.vf.android.api.model.syncatalog;

import java.util.List;

public class AccountCategoryResponse {


    public List<AccountCategory> accountTypes;

    public List<AccountCategory> getCategoryResponseList() {
        return accountTypes;
    }

    /**
     * Stores the given list reference itself, so later changes to that list show through this
     * object.
     */
    public void setCategoryResponseList(List<AccountCategory> asList) {
        accountTypes = asList;
    }
}
