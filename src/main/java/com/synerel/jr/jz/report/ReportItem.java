package com.synerel.jr.jz.report;

import com.synerel.jr.jz.common.Startable;

/**
 * Report entries can be started and report their amount type: 2 for expense, 1 for income.
 */
public interface ReportItem extends Startable {
    int getAmountType();
}
