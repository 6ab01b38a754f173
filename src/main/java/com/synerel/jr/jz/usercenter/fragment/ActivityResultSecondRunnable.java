/*
 * Runnable that holds an AccountSecruityFragment and, when run, calls its passCloseToastResult
 * method; the private constructor leaves of() as the only factory.
 */
package com.synerel.jr.jz.usercenter.fragment;

final class ActivityResultSecondRunnable implements Runnable {
  private final AccountSecruityFragment fragment;

  private ActivityResultSecondRunnable(AccountSecruityFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    fragment.passCloseToastResult();
  }

  public static Runnable of(AccountSecruityFragment fragment) {
    return new ActivityResultSecondRunnable(fragment);
  }
}
