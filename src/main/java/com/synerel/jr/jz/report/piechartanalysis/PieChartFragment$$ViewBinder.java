/*
 * Binds the fragment's list, GIF image and empty-state views from the inflated layout onto its
 * fields, and clears those fields on unbind. findRequiredView fails when an id is absent, so all
 * three ids must exist in the layout.
 */
package com.synerel.jr.jz.report.piechartanalysis;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.synerel.jr.jz.R;

import pl.droidsonroids.gif.GifImageView;

public class PieChartFragment$$ViewBinder<T extends PieChartFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_list_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.lv_list_view, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.giv_gif_image_view, "field 'givGifImageView'");
    target.givGifImageView = finder.castView(view, R.id.giv_gif_image_view, "field 'givGifImageView'");
    view = finder.findRequiredView(source, R.id.ll_empty, "field 'llEmpty'");
    // llEmpty is a plain View, so no cast is needed.
    target.llEmpty = view;
  }

  @Override
  public void unbind(T target) {
    target.mListView = null;
    target.givGifImageView = null;
    target.llEmpty = null;
  }
}
