package com.synerel.jr.jz.common;

/**
 * Implemented by components that can be told to end their work through stop().
 */
public interface Stoppable {

    void stop();
}
