package com.synerel.jr.jz.report;

import com.synerel.jr.jz.common.Startable;

/**
 * Report entries can be started and report a day number.
 */
public interface ReportItem extends Startable {
    int getDay();
}
