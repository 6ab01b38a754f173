package com.synerel.jr.jz.usercenter.fragment;

import java.lang.invoke.LambdaForm$Hidden;

final class ActivityResultSecondRunnable implements Runnable {
  private final AccountSecruityFragment fragment;

  private ActivityResultSecondRunnable(AccountSecruityFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  @LambdaForm$Hidden
  public void run() {
    fragment._lambda$onActivityResult$36();
  }

  public static Runnable of(AccountSecruityFragment fragment) {
    return new ActivityResultSecondRunnable(fragment);
  }
}
