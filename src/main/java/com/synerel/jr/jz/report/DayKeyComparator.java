/*
 * Wraps ReportDataManager.compareByKey as a Comparator singleton, so sorts of day-keyed amount
 * entries can share one object.
 */
package com.synerel.jr.jz.report;

import java.util.Comparator;
import java.util.Map;

/**
 * One shared stateless instance that sorts day-keyed entries earliest day first through
 * compareByKey.
 */
final class DayKeyComparator implements Comparator<Map.Entry<Integer, ReportDataManager.AccountAmount>> {
    /**
     * The comparator keeps no fields, so one instance is shared by every caller.
     */
    private static final DayKeyComparator INSTANCE = new DayKeyComparator();

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private DayKeyComparator() { }

    public static Comparator<Map.Entry<Integer, ReportDataManager.AccountAmount>> getInstance() {
        return INSTANCE;
    }

    @Override
    public int compare(Map.Entry<Integer, ReportDataManager.AccountAmount> a, Map.Entry<Integer, ReportDataManager.AccountAmount> b) {
        return ReportDataManager.compareByKey(a, b);
    }
}
