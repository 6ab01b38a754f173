package com.synerel.jr.jz.usercenter.fragment;

import java.lang.invoke.LambdaForm$Hidden;

final class EventSecondRunnable implements Runnable {
  private final AccountSecruityFragment fragment;

  private EventSecondRunnable(AccountSecruityFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  @LambdaForm$Hidden
  public void run() {
    fragment._lambda$onEvent$38();
  }

  public static Runnable of(AccountSecruityFragment fragment) {
    return new EventSecondRunnable(fragment);
  }
}
