/*
 * Click listener that forwards every click, with the clicked view, to the FeedbackFragment's
 * onSubmitClick; the private constructor leaves the static of() factory as the only way in.
 */
package com.synerel.jr.jz.usercenter.fragment;

import android.view.View;

final class FeedbackSubmitClickListener implements View.OnClickListener {
  private final FeedbackFragment fragment;

  private FeedbackSubmitClickListener(FeedbackFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    fragment.onSubmitClick(view);
  }

  public static View.OnClickListener of(FeedbackFragment fragment) {
    return new FeedbackSubmitClickListener(fragment);
  }
}
