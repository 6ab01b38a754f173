/*
 * Contract for objects that expose one no-argument start operation.
 */
package com.synerel.jr.jz.common;

public interface Startable {

    void start();
}
