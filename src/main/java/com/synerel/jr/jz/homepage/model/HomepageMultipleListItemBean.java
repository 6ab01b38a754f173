/*
 * One row of a mixed list. An int type picks among seven kinds, and the row carries either an
 * AccountDetails with its date or a text content, depending on which constructor built it.
 */
package com.synerel.jr.jz.homepage.model;

import com.synerel.vf.android.api.model.synbills.AccountDetails;

public class HomepageMultipleListItemBean {

    public static final int TYPE_INCOME = 1;
    public static final int TYPE_EXPENSE = 2;
    public static final int TYPE_DATE = 3;
    public static final int TYPE_END = 4;
    public static final int TYPE_MISSION = 5;
    public static final int TYPE_PRESENT_BOX = 6;
    public static final int TYPE_LOCK_BOX = 7;

    /**
     * Equals the highest TYPE constant, 7, which is also the number of kinds defined above.
     */
    public static final int TYPE_NUM = 7;

    public int type;
    public String content;
    public String date;
    public AccountDetails detail;


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public AccountDetails getDetail() {
        return detail;
    }

    public void setDetail(AccountDetails detail) {
        this.detail = detail;
    }

    /**
     * Leaves content null; only detail, date and type are set.
     */
    public HomepageMultipleListItemBean(AccountDetails detail, String date, int type) {
        this.detail = detail;
        this.type = type;
        this.date = date;
    }

    /**
     * Leaves detail and date null.
     */
    public HomepageMultipleListItemBean(int type, String content) {
        this.type = type;
        this.content = content;
    }

    /**
     * Leaves type at 0, which matches none of the TYPE constants, until setType is called.
     */
    public HomepageMultipleListItemBean() {
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
