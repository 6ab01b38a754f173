/*
 * Holds a string value and an optional label, both fixed at construction; only the value has a
 * getter.
 */
package com.synerel.jr.jz.common.model;

public class KeyValue {
    private String value;
    private String label;

    public KeyValue(String value) {
        this.value = value;
    }

    public KeyValue(String value, String label) {
        this.value = value;
        this.label = label;
    }
    public String getValue() {
        return value;
    }
}
