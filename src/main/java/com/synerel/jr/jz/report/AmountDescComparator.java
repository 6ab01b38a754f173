/*
 * One shared comparator that orders AccountAmount entries from largest to smallest amount by
 * delegating to ReportDataManager.compareByAmount; the private constructor leaves getInstance as
 * the only way to obtain it.
 */
package com.synerel.jr.jz.report;

import java.util.Comparator;

final class AmountDescComparator  implements Comparator<ReportDataManager.AccountAmount> {
    private static final AmountDescComparator INSTANCE = new AmountDescComparator();

    private AmountDescComparator() { }

    public static Comparator<ReportDataManager.AccountAmount> getInstance() {
        return INSTANCE;
    }

    @Override
    public int compare(ReportDataManager.AccountAmount a, ReportDataManager.AccountAmount b) {
        return ReportDataManager.compareByAmount(a, b);
    }
}
