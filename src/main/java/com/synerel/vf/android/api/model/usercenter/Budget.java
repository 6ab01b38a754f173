/*
 * Holds one budget record: a user code, an amount as a primitive double, budget and update times
 * kept as unparsed strings, and an int isClose flag, with plain accessors and a debug toString.
 */
package com.synerel.vf.android.api.model.usercenter;

/**
 * 预算分析
 */
public class Budget {

    private String userCode;
    private double budgetAmount;
    private String budgetTime;
    private String updateTime;
    /**
     * An int flag that defaults to 0 when unset.
     */
    private int isClose;

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public double getBudgetAmount() {
        return budgetAmount;
    }

    /**
     * Takes a boxed Double that is unboxed into the primitive field, so passing null throws
     * NullPointerException.
     */
    public void setBudgetAmount(Double budgetAmount) {
        this.budgetAmount = budgetAmount;
    }

    public String getBudgetTime() {
        return budgetTime;
    }

    public void setBudgetTime(String budgetTime) {
        this.budgetTime = budgetTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getIsClose() {
        return isClose;
    }

    public void setIsClose(int isClose) {
        this.isClose = isClose;
    }

    @Override
    public String toString() {
        // budgetAmount is quoted like a string even though it is numeric, so 100.0 prints as
        // budgetAmount='100.0'.
        return "Budget{" +
                "userCode='" + userCode + '\'' +
                ", budgetAmount='" + budgetAmount + '\'' +
                ", budgetTime='" + budgetTime + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", isClose=" + isClose +
                '}';
    }
}
