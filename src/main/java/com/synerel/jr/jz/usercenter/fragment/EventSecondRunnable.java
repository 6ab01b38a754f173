/*
 * Runnable bound to an AccountSecruityFragment that calls its passCloseToastEvent method when run;
 * instances come only from the static of() factory.
 */
package com.synerel.jr.jz.usercenter.fragment;

final class EventSecondRunnable implements Runnable {
  private final AccountSecruityFragment fragment;

  private EventSecondRunnable(AccountSecruityFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    fragment.passCloseToastEvent();
  }

  public static Runnable of(AccountSecruityFragment fragment) {
    return new EventSecondRunnable(fragment);
  }
}
