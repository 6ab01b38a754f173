package com.synerel.jr.jz.usercenter.fragment;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

final class FeedbackSubmitClickListener implements View.OnClickListener {
  private final FeedbackFragment fragment;

  private FeedbackSubmitClickListener(FeedbackFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  @LambdaForm$Hidden
  public void onClick(View view) {
    fragment._lambda$checkSubmitStatus$44(view);
  }

  public static View.OnClickListener of(FeedbackFragment fragment) {
    return new FeedbackSubmitClickListener(fragment);
  }
}
