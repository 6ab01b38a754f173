/*
 * Carries a list of Details entries, each holding userCode, cCrtTime and data_id, the same names
 * AccountDetails uses, so an entry can be matched against an AccountDetails by userCode and
 * cCrtTime to supply its data_id.
 */
package com.synerel.vf.android.api.model.synbills;

import java.util.List;

public class PostAccountDetailsResponse {


    /**
     * 一一对应的集合
     */

    public List<Details> accounts;

    public List<Details> getAccounts() {
        return accounts;
    }

    public void setAccounts(List<Details> accounts) {
        this.accounts = accounts;
    }

    /**
     * 内部类代表的是一个json数据
     */
    public static class Details {
      private String userCode;
        private long cCrtTime;
        /**
         * Holds the value that AccountDetails.setData_id would receive, since no AccountDetails
         * constructor fills it.
         */
        private long data_id;


        public long getcCrtTime() {
            return cCrtTime;
        }

        public void setcCrtTime(long cCrtTime) {
            this.cCrtTime = cCrtTime;
        }

        public long getData_id() {
            return data_id;
        }

        public void setData_id(long data_id) {
            this.data_id = data_id;
        }

        public String getUserCode() {
            return userCode;
        }

        public void setUserCode(String userCode) {
            this.userCode = userCode;
        }
    }


}
