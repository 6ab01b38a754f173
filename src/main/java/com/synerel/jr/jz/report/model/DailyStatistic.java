package com.synerel.jr.jz.report.model;

import java.io.Serializable;

/**
 * Per-day figures that all default to 0. The setters return this so calls can be chained.
 */
public class DailyStatistic implements Serializable {
    public int day;
    public double amount;
    public double total;

    public int getDay() {
        return day;
    }

    public DailyStatistic setDay(int day) {
        this.day = day;
        return this;
    }

    public double getAmount() {
        return amount;
    }

    public DailyStatistic setAmount(double amount) {
        this.amount = amount;
        return this;
    }

    public double getTotal() {
        return total;
    }

    public DailyStatistic setTotal(double total) {
        this.total = total;
        return this;
    }
}
