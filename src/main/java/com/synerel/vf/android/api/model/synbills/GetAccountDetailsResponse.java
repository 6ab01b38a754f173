/*
 * Carries a batch of AccountDetails records with an update_time stamp and an is_last flag; per the
 * field note, false means more records remain to fetch.
 */
package com.synerel.vf.android.api.model.synbills;

import java.util.List;

public class GetAccountDetailsResponse {

    /**
     * update_time : 当前最新时间戳
     * is_last: 是否还有多余的账目（true：全部获取完了／　false:　还有)
     */

    public long update_time;

    /**
     * Defaults to false when not set, which by the field note reads as "more remain".
     */
    public boolean is_last;

    /**
     * Null until set, so check it before iterating.
     */
    public List<AccountDetails> accounts;

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public boolean is_last() {
        return is_last;
    }

    public void setIs_last(boolean is_last) {
        this.is_last = is_last;
    }

    public List<AccountDetails> getAccounts() {
        return accounts;
    }

    public void setAccounts(List<AccountDetails> accounts) {
        this.accounts = accounts;
    }
}
