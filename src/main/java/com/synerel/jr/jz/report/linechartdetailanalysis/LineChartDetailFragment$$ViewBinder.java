/*
 * Connects LineChartDetailFragment's date, amount, guide text and chart fields to their views by
 * id, and disconnects them again. tvTitleMonth is not bound here.
 */
package com.synerel.jr.jz.report.linechartdetailanalysis;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.LineChart;
import com.synerel.jr.jz.R;

public class LineChartDetailFragment$$ViewBinder<T extends LineChartDetailFragment> implements ButterKnife.ViewBinder<T> {
    public LineChartDetailFragment$$ViewBinder() {
    }

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each lookup uses findRequiredView, which fails if the id is missing from the source.
        // castView then checks that the view has the field's type.
        target.tvCurDate = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_cur_date, "field \'tvCurDate\'"), R.id.tv_cur_date, "field \'tvCurDate\'");
        target.tvCurAmount = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_cur_amount, "field \'tvCurAmount\'"), R.id.tv_cur_amount, "field \'tvCurAmount\'");
        target.tvSliderGuide = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_slider_guide, "field \'tvSliderGuide\'"), R.id.tv_slider_guide, "field \'tvSliderGuide\'");
        target.mLineChart = (LineChart)finder.castView((View)finder.findRequiredView(source, R.id.lc_line_chart, "field \'mLineChart\'"), R.id.lc_line_chart, "field \'mLineChart\'");
    }

    @Override
    public void unbind(T target) {
        // unbind nulls all four fields, so the fragment keeps no references to the old view tree.
        target.tvCurDate = null;
        target.tvCurAmount = null;
        target.tvSliderGuide = null;
        target.mLineChart = null;
    }
}
