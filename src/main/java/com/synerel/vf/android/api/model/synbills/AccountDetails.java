/*
 * Describes one ledger entry persisted by ORMLite in the tb_account_details table, holding the
 * type and sub-entry ids, amount, times, remarks, a string delete flag and an int sync flag. An
 * instance comes from the nine-argument constructor, from the no-argument constructor plus
 * setters, or from the nested Builder, which needs only accountType and supplies defaults for the
 * rest. No constructor assigns data_id, and every constructor leaves isSynchronized at 0, so only
 * setData_id and setIsSynchronized change those two.
 */
package com.synerel.vf.android.api.model.synbills;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "tb_account_details")
public class AccountDetails implements Serializable {

    /**
     * ORMLite assigns this when the row is created, so it is 0 on a new object until then.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    String userCode;
    /**
     * Neither constructor nor the Builder assigns this, so it stays 0 unless setData_id is called.
     */
    @DatabaseField
    long data_id;
    /**
     * 主账目类型id
     */
    @DatabaseField
    int accountType;

    /**
     * Sets nine fields directly; userCode stays null here, unlike the Builder's default of "0",
     * and isSynchronized and data_id stay 0.
     */
    public AccountDetails(int accountType, int accountId, long cCrtTime, double costAmount, long costTime, long cUpdTime, String isDelete, String remark, String remarkImg) {
        this.accountType = accountType;
        this.accountId = accountId;
        this.cCrtTime = cCrtTime;
        this.costAmount = costAmount;
        this.costTime = costTime;
        this.cUpdTime = cUpdTime;
        this.isDelete = isDelete;
        this.remark = remark;
        this.remarkImg = remarkImg;
    }

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public int getIsSynchronized() { return isSynchronized; }

    public void setIsSynchronized(int isSynchronized) { this.isSynchronized = isSynchronized; }

    /**
     * ORMLite needs a no-argument constructor to create objects when it reads rows.
     */
    public AccountDetails() {
    }

    /**
     * 子账目id
     */
    @DatabaseField
    int accountId;

    @DatabaseField
    String remark;

    @DatabaseField
    String remarkImg;

    /**
     * 消费时间
     */
    @DatabaseField
    long costTime;

    /**
     * 消费金额
     */
    @DatabaseField
    double costAmount;

    /**
     * 创建时间
     */
    @DatabaseField
    long cCrtTime;

    /**
     * 更新时间
     */
    @DatabaseField
    long cUpdTime;

    /**
     * 标志是否删除(1->删除，　0->没删除)
     */
    @DatabaseField
    String isDelete;

    /**
     * ０默认是未同步
     * １表示同步
     */
    @DatabaseField
    int isSynchronized;


    /**
     * Copies eleven values from the builder; the builder has no method for isDelete or
     * isSynchronized, so every built record gets isDelete "0" and isSynchronized 0.
     */
    public AccountDetails(Builder builder) {
        this.accountType = builder.accountType;
        this.accountId = builder.accountId;
        this.cCrtTime = builder.cCrtTime;
        this.costAmount = builder.costAmount;
        this.costTime = builder.costTime;
        this.isDelete = builder.isDelete;
        this.remark = builder.remark;
        this.remarkImg = builder.remarkImg;
        this.userCode = builder.userCode;
        this.isSynchronized=builder.isSynchronized;
        this.cUpdTime=builder.cUpdTime;
    }
    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public long getcCrtTime() {
        return cCrtTime;
    }

    public void setcCrtTime(long cCrtTime) {
        this.cCrtTime = cCrtTime;
    }

    public int getAccountId() {
        return accountId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public double getCostAmount() {
        return costAmount;
    }

    public void setCostAmount(double costAmount) {
        this.costAmount = costAmount;
    }

    public long getCostTime() {
        return costTime;
    }

    public void setCostTime(long costTime) {
        this.costTime = costTime;
    }

    public long getcUpdTime() {
        return cUpdTime;
    }

    public void setcUpdTime(long cUpdTime) {
        this.cUpdTime = cUpdTime;
    }

    public long getData_id() {
        return data_id;
    }

    public void setData_id(long data_id) {
        this.data_id = data_id;
    }

    public String getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemarkImg() {
        return remarkImg;
    }

    public void setRemarkImg(String remarkImg) {
        this.remarkImg = remarkImg;
    }

    /**
     * Prints all thirteen fields, with the string ones quoted so a null shows as 'null'.
     */
    @Override
    public String toString() {
        return "AccountDetails{" +
                "id=" + id +
                ", userCode='" + userCode + '\'' +
                ", data_id=" + data_id +
                ", accountId=" + accountId +
                ", remark='" + remark + '\'' +
                ", remarkImg='" + remarkImg + '\'' +
                ", costTime=" + costTime +
                ", costAmount=" + costAmount +
                ", cCrtTime=" + cCrtTime +
                ", cUpdTime=" + cUpdTime +
                ", isDelete='" + isDelete + '\'' +
                ", isSynchronized=" + isSynchronized +
                ", accountType=" + accountType +
                '}';
    }

    /**
     * 内部类builder
     */
    public static class Builder {
        /**
         * These mirror the record's fields except id and data_id, which come from the database and
         * setData_id.
         */
        private int accountId;
        /**
         * Empty-string defaults keep remark and remarkImg non-null unless a caller passes null
         * explicitly.
         */
        private String remark = "";
        private String remarkImg = "";
        private long costTime;
        private double costAmount;
        private long cCrtTime;
        private long cUpdTime;
        /**
         * No builder method changes this, so each built record starts as not deleted.
         */
        private String isDelete = "0";
        /**
         * Never assigned in the builder, so it stays 0, the unsynchronized state per the record's
         * field note.
         */
        private int isSynchronized;
        /**
         * Default "0" differs from the null that the nine-argument constructor leaves in userCode.
         */
        private String userCode="0";

        private int accountType;

        /**
         * accountType is the only required value; for example, new
         * Builder(3).costAmount(12.5).build() yields accountType 3, costAmount 12.5, remark "",
         * userCode "0", isDelete "0", and both times 0.
         */
        public Builder(int accountType) {
            this.accountType = accountType;
        }


        public Builder accountId(int accountid) {
            this.accountId = accountid;
            return this;
        }
        public Builder userCode(String userCode) {
            this.userCode = userCode;
            return this;
        }
        public Builder costAmount(double costAmount) {
            this.costAmount = costAmount;
            return this;
        }

        public Builder costTime(long costTime) {
            this.costTime = costTime;
            return this;
        }


        /**
         * Sets the creation time cCrtTime.
         */
        public Builder createTime(long cCrtTime) {
            this.cCrtTime = cCrtTime;
            return this;
        }

        public Builder updateTime(long cUpdTime) {
            this.cUpdTime = cUpdTime;
            return this;
        }

        public Builder remarkImg(String iamgepath) {
            this.remarkImg = iamgepath;
            return this;
        }

        public Builder remark(String remark) {
            this.remark = remark;
            return this;
        }

        /**
         * Each call makes a new record from the builder's current values, so one builder can
         * produce several records.
         */
        public AccountDetails build() {
            return new AccountDetails(this);
        }


    }
}
