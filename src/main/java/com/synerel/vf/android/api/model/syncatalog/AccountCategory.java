/*
 * ORMLite maps each @DatabaseField to a column of tb_account_category, and the public no-argument
 * constructor lets it build an object for every row it reads. Values go in and out through plain
 * getters and setters with no checks, so codes such as accountType, isDelete and isSynchronized
 * hold whatever is set.
 */
package com.synerel.vf.android.api.model.syncatalog;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A user's custom category, kept in tb_account_category and synced with the server.
 */
@DatabaseTable(tableName = "tb_account_category")
public class AccountCategory implements Serializable {

    /**
     * Filled in by the database on insert, so it is 0 on a new object; accountId, not this, is the
     * category's id.
     */
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * Code of the user the category belongs to.
     */
    @DatabaseField
    String userCode;
    /**
     * 分类id, from 100 up for custom categories
     */
    @DatabaseField
    int accountId;
    /**
     * 2 支出, 1 收入
     */
    @DatabaseField
    int accountType;
    @DatabaseField
    String accountName;
    /**
     * the icon's type code (AccountCategoryDao.getTypeCode)
     */
    @DatabaseField
    String iconId;
    /**
     * 1 deleted, 0 not
     */
    @DatabaseField
    String isDelete;
    /**
     * 0 not synced, 1 synced
     */
    @DatabaseField
    int isSynchronized;
    @DatabaseField
    long cCrtTime;
    @DatabaseField
    long cUpdTime;

    /**
     * Required by ORMLite to create objects when reading rows.
     */
    public AccountCategory() {
    }

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public String getUserCode() { return userCode; }

    public void setUserCode(String userCode) { this.userCode = userCode; }

    public int getAccountId() { return accountId; }

    public void setAccountId(int accountId) { this.accountId = accountId; }

    public int getAccountType() { return accountType; }

    public void setAccountType(int accountType) { this.accountType = accountType; }

    public String getAccountName() { return accountName; }

    public void setAccountName(String accountName) { this.accountName = accountName; }

    public String getIconId() { return iconId; }

    public void setIconId(String iconId) { this.iconId = iconId; }

    /**
     * isDelete is a String while isSynchronized is an int, so compare isDelete with "1" and "0" as
     * text, not as numbers.
     */
    public String getIsDelete() { return isDelete; }

    public void setIsDelete(String isDelete) { this.isDelete = isDelete; }

    public int getIsSynchronized() { return isSynchronized; }

    public void setIsSynchronized(int isSynchronized) { this.isSynchronized = isSynchronized; }

    /**
     * The getter names with a lowercase c after get matter only to callers; ORMLite reads and
     * writes the fields themselves.
     */
    public long getcCrtTime() { return cCrtTime; }

    public void setcCrtTime(long cCrtTime) { this.cCrtTime = cCrtTime; }

    public long getcUpdTime() { return cUpdTime; }

    public void setcUpdTime(long cUpdTime) { this.cUpdTime = cUpdTime; }
}
