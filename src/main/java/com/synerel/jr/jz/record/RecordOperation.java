/*
 * Wraps a single operation name; ADD, UPDATE, DELETE and CANCEL are the string values offered for
 * it.
 */
package com.synerel.jr.jz.record;

public class RecordOperation {
    
    public static String ADD = "add";

    public static String UPDATE = "update";

    public static String DELETE = "delete";

    public static String CANCEL = "cancel";

    private String operation;

    public RecordOperation(String operation) {
        this.operation = operation;
    }
}
