/*
 * Runnable that holds an AccountSecruityFragment and, when run, calls its lockAddedToastResult
 * method; of() is the only way to create one.
 */
package com.synerel.jr.jz.usercenter.fragment;

final class ActivityResultRunnable implements Runnable {
  private final AccountSecruityFragment fragment;

  private ActivityResultRunnable(AccountSecruityFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    fragment.lockAddedToastResult();
  }

  public static Runnable of(AccountSecruityFragment fragment) {
    return new ActivityResultRunnable(fragment);
  }
}
