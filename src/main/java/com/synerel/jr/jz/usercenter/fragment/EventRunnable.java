package com.synerel.jr.jz.usercenter.fragment;

import java.lang.invoke.LambdaForm$Hidden;

final class EventRunnable implements Runnable {
  private final AccountSecruityFragment fragment;

  private EventRunnable(AccountSecruityFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  @LambdaForm$Hidden
  public void run() {
    fragment._lambda$onEvent$37();
  }

  public static Runnable of(AccountSecruityFragment fragment) {
    return new EventRunnable(fragment);
  }
}
