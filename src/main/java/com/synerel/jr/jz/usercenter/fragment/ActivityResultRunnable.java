package com.synerel.jr.jz.usercenter.fragment;

import java.lang.invoke.LambdaForm$Hidden;

final class ActivityResultRunnable implements Runnable {
  private final AccountSecruityFragment fragment;

  private ActivityResultRunnable(AccountSecruityFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  @LambdaForm$Hidden
  public void run() {
    fragment._lambda$onActivityResult$35();
  }

  public static Runnable of(AccountSecruityFragment fragment) {
    return new ActivityResultRunnable(fragment);
  }
}
