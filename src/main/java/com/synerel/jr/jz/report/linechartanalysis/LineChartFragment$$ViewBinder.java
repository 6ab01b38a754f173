/*
 * Connects LineChartFragment's view fields to the views in its layout, and clears them again. bind
 * looks up each id in source; findRequiredView fails with the given field description when the
 * view is absent, and castView converts the view to the field's type. unbind sets every bound
 * field to null, so the fragment holds no views once its layout is gone.
 */
package com.synerel.jr.jz.report.linechartanalysis;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.skyfishjy.library.RippleBackground;
import com.synerel.jr.jz.R;
import com.synerel.jr.jz.report.custom.linechart.CustomLineChart;

import pl.droidsonroids.gif.GifImageView;

public class LineChartFragment$$ViewBinder<T extends LineChartFragment> implements ButterKnife.ViewBinder<T> {
    @Override  @SuppressWarnings("unchecked")
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The field description strings appear only in error messages about a missing or wrongly
        // typed view.
        target.mLineChart = (CustomLineChart) finder.castView((View) finder.findRequiredView(source, R.id.lc_line_chart, "field 'mLineChart'"), R.id.lc_line_chart, "field 'mLineChart'");
        target.ivTakeAccountBtn = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_take_account_btn, "field 'ivTakeAccountBtn'"), R.id.iv_take_account_btn, "field 'ivTakeAccountBtn'");
        target.rbRippleBackground = (RippleBackground) finder.castView((View) finder.findRequiredView(source, R.id.rb_ripple_background, "field 'rbRippleBackground'"), R.id.rb_ripple_background, "field 'rbRippleBackground'");
        target.tvCurType = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_cur_type, "field 'tvCurType'"), R.id.tv_cur_type, "field 'tvCurType'");
        target.monthTotalAmount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_total_amount, "field 'monthTotalAmount'"), R.id.tv_total_amount, "field 'monthTotalAmount'");
        target.flLineChartView = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.fl_line_chart_view, "field 'flLineChartView'"), R.id.fl_line_chart_view, "field 'flLineChartView'");
        target.givGifImageView = (GifImageView) finder.castView((View) finder.findRequiredView(source, R.id.giv_gif_image_view, "field 'givGifImageView'"), R.id.giv_gif_image_view, "field 'givGifImageView'");
        // llEmpty is declared as a plain View, so no cast is needed.
        target.llEmpty = (View) finder.findRequiredView(source, R.id.ll_empty, "field 'llEmpty'");
    }

    @Override  @SuppressWarnings("unchecked")
    public void unbind(T target) {
        target.mLineChart = null;
        target.ivTakeAccountBtn = null;
        target.rbRippleBackground = null;
        target.tvCurType = null;
        target.monthTotalAmount = null;
        target.flLineChartView = null;
        target.givGifImageView = null;
        target.llEmpty = null;
    }
}
