/*
 * Wires the report analysis fragment's fields to views found in a source by id, and routes clicks
 * on three layouts to the fragment's onClick through DebouncingOnClickListener. findRequiredView
 * fails when any id is missing. unbind nulls the same nine fields, so the fragment holds no views
 * after its layout is gone. bind must run after the layout exists and before any of these fields
 * is used.
 */
package com.synerel.jr.jz.report.reportanalysis;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.synerel.jr.jz.R;

public class ReportAnalysisFragment$$ViewBinder<T extends com.synerel.jr.jz.report.reportanalysis.ReportAnalysisFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every field uses the same pair of calls: findRequiredView raises an error naming the field
    // if the id is absent, and castView casts to the field's declared type. The string is used
    // only in error messages.
    view = finder.findRequiredView(source, R.id.tl_tab_layout, "field 'tlTabLayout'");
    target.tlTabLayout = finder.castView(view, R.id.tl_tab_layout, "field 'tlTabLayout'");
    view = finder.findRequiredView(source, R.id.tv_cur_amount_type, "field 'tvCurAmountType'");
    target.tvCurAmountType = finder.castView(view, R.id.tv_cur_amount_type, "field 'tvCurAmountType'");
    view = finder.findRequiredView(source, R.id.iv_cur_amount_type, "field 'ivCurAmountType'");
    target.ivCurAmountType = finder.castView(view, R.id.iv_cur_amount_type, "field 'ivCurAmountType'");
    view = finder.findRequiredView(source, R.id.ll_show_chose_type, "field 'llShowChoseType' and method 'onClick'");
    target.llShowChoseType = finder.castView(view, R.id.ll_show_chose_type, "field 'llShowChoseType'");
    // DebouncingOnClickListener ignores further clicks until the main thread has processed the
    // current one, so a fast double tap is handled once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_last_month, "field 'llLastMonth' and method 'onClick'");
    target.llLastMonth = finder.castView(view, R.id.ll_last_month, "field 'llLastMonth'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title_date, "field 'tvTitleDate'");
    target.tvTitleDate = finder.castView(view, R.id.tv_title_date, "field 'tvTitleDate'");
    view = finder.findRequiredView(source, R.id.ll_next_month, "field 'llNextMonth' and method 'onClick'");
    target.llNextMonth = finder.castView(view, R.id.ll_next_month, "field 'llNextMonth'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.vp_view_pager, "field 'vpViewPager'");
    target.vpViewPager = finder.castView(view, R.id.vp_view_pager, "field 'vpViewPager'");
    view = finder.findRequiredView(source, R.id.iv_example_data, "field 'ivExampleView'");
    target.ivExampleView = finder.castView(view, R.id.iv_example_data, "field 'ivExampleView'");
  }

  @Override
  public void unbind(T target) {
    target.tlTabLayout = null;
    target.tvCurAmountType = null;
    target.ivCurAmountType = null;
    target.llShowChoseType = null;
    target.llLastMonth = null;
    target.tvTitleDate = null;
    target.llNextMonth = null;
    target.vpViewPager = null;
    target.ivExampleView = null;
  }
}
