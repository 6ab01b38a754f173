/*
 * Runnable bound to an AccountSecruityFragment that calls its lockAddedToastEvent method when run;
 * instances come only from of().
 */
package com.synerel.jr.jz.usercenter.fragment;

final class EventRunnable implements Runnable {
  private final AccountSecruityFragment fragment;

  private EventRunnable(AccountSecruityFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    fragment.lockAddedToastEvent();
  }

  public static Runnable of(AccountSecruityFragment fragment) {
    return new EventRunnable(fragment);
  }
}
