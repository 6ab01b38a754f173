package com.synerel.jr.jz.common;

/**
 * Implemented by components that start the app's push and reminder services through
 * startServices().
 */
public interface ServiceStarter {

    void startServices();
}
