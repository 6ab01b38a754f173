/*
 * Callback that reports which chart data entry the user has selected.
 */
package com.synerel.jr.jz.report.custom.linechart;

import com.github.mikephil.charting.data.Entry;

/**
 * Description: 选中数据点回调
 */

public interface CurChoseEntryListener {
    void onCurChoseEntry(Entry entry);
}
