/*
 * One row built by ReportAggregate: type picks its kind, and category or value holds its data.
 */
package com.synerel.jr.jz.report.model;

import java.io.Serializable;

public class ReportListItem implements Serializable {

    public int type;
    public CategoryAmount category;

    public double value;

}
