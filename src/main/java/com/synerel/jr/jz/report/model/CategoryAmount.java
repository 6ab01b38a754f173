/*
 * Serializable amount for one category id, with a percent share. The setters return this so calls
 * can be chained, and the fields are public as well.
 */
package com.synerel.jr.jz.report.model;

import java.io.Serializable;

public class CategoryAmount implements Serializable {
    public int categoryId;
    public double amount;
    /**
     * Not set by either constructor, so it stays 0 until setPercent is called.
     */
    public float percent;

    public CategoryAmount(int categoryId, double amount) {
        this.categoryId = categoryId;
        this.amount = amount;
    }

    public CategoryAmount() {
    }

    public CategoryAmount setCategoryId(int categoryId) {
        this.categoryId = categoryId;
        return this;
    }

    public CategoryAmount setAmount(double amount) {
        this.amount = amount;
        return this;
    }

    public float getPercent() {
        return percent;
    }
    public CategoryAmount setPercent(float percent) {
        this.percent = percent;
        return this;
    }
}
