/*
 * Click listener that forwards every click, with the clicked view, to the FeedbackFragment's
 * onLeftIconClick; instances come only from the static of() factory.
 */
package com.synerel.jr.jz.usercenter.fragment;

import android.view.View;

final class FeedbackClickListener implements View.OnClickListener {
  private final FeedbackFragment fragment;

  private FeedbackClickListener(FeedbackFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    fragment.onLeftIconClick(view);
  }

  public static View.OnClickListener of(FeedbackFragment fragment) {
    return new FeedbackClickListener(fragment);
  }
}
