/*
 * Looks up each view the report fragment needs by resource id inside the given source, stores it
 * in the matching field, and attaches click listeners that forward to the fragment's toRecord and
 * onClick methods. ButterKnife.bind on the fragment drives bind. unbind clears the view fields so
 * the fragment no longer holds the views, while the listeners stay on them.
 */
package com.synerel.jr.jz.report;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.synerel.jr.jz.R;

public class ReportAnalysisFragment$$ViewBinder<T extends ReportAnalysisFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted field name when the id is absent, so every id here
    // must exist in the layout; castView then converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.lv_list_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.lv_list_view, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.ll_empty, "field 'emptyView'");
    target.emptyView = view;
    view = finder.findRequiredView(source, R.id.tv_title_date, "field 'mTitleDate'");
    target.mTitleDate = finder.castView(view, R.id.tv_title_date, "field 'mTitleDate'");
    view = finder.findRequiredView(source, R.id.lc_line_chart, "field 'mLineChart'");
    target.mLineChart = finder.castView(view, R.id.lc_line_chart, "field 'mLineChart'");
    view = finder.findRequiredView(source, R.id.fl_line_chart_view, "field 'lineChartView'");
    target.lineChartView = view;
    view = finder.findRequiredView(source, R.id.tv_total_amount, "field 'monthTotalAmount'");
    target.monthTotalAmount = finder.castView(view, R.id.tv_total_amount, "field 'monthTotalAmount'");
    view = finder.findRequiredView(source, R.id.rb_ripple_background, "field 'rippleBackground'");
    target.rippleBackground = finder.castView(view, R.id.rb_ripple_background, "field 'rippleBackground'");
    view = finder.findRequiredView(source, R.id.giv_gif_image_view, "field 'gifImageView'");
    target.gifImageView = finder.castView(view, R.id.giv_gif_image_view, "field 'gifImageView'");
    view = finder.findRequiredView(source, R.id.tv_cur_type, "field 'tvCurType'");
    target.tvCurType = finder.castView(view, R.id.tv_cur_type, "field 'tvCurType'");
    view = finder.findRequiredView(source, R.id.iv_to_record, "method 'toRecord'");
    // DebouncingOnClickListener drops a click that arrives right after one it has just handled, so
    // a quick double tap reaches toRecord only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.toRecord();
      }
    });
    // Both month arrows call the same onClick, which tells them apart by the clicked view's id.
    view = finder.findRequiredView(source, R.id.ll_last_month, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_next_month, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners set in bind stay attached to the views.
    target.mListView = null;
    target.emptyView = null;
    target.mTitleDate = null;
    target.mLineChart = null;
    target.lineChartView = null;
    target.monthTotalAmount = null;
    target.rippleBackground = null;
    target.gifImageView = null;
    target.tvCurType = null;
  }
}
