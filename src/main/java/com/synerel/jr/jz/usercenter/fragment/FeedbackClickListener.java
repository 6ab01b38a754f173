package com.synerel.jr.jz.usercenter.fragment;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

final class FeedbackClickListener implements View.OnClickListener {
  private final FeedbackFragment fragment;

  private FeedbackClickListener(FeedbackFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  @LambdaForm$Hidden
  public void onClick(View view) {
    fragment._lambda$init$43(view);
  }

  public static View.OnClickListener of(FeedbackFragment fragment) {
    return new FeedbackClickListener(fragment);
  }
}
