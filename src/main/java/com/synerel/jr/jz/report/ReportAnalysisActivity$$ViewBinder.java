/*
 * Binds the activity's expense and income title TextViews into its fields and routes clicks from
 * four views (the two titles, the return button and the chart-mode button) to `target.onClick`,
 * each through a debouncing listener. `bind` runs the parent binder first so base-class views are
 * ready. `unbind` reverses only the two field assignments.
 */
package com.synerel.jr.jz.report;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.synerel.jr.jz.R;
import com.synerel.jr.jz.common.activity.BaseActivity$$ViewBinder;

public class ReportAnalysisActivity$$ViewBinder<T extends ReportAnalysisActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The description string only names this binding for the error raised when the view is missing
    // from the layout.
    view = finder.findRequiredView(source, R.id.tv_title_expense, "field 'tvExpense' and method 'onClick'");
    target.tvExpense = finder.castView(view, R.id.tv_title_expense, "field 'tvExpense'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title_income, "field 'tvIncome' and method 'onClick'");
    target.tvIncome = finder.castView(view, R.id.tv_title_income, "field 'tvIncome'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The return and chart-mode views get click handling only, so no field holds them.
    view = finder.findRequiredView(source, R.id.iv_return, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_to_line_chart, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only the two fields are cleared; the click listeners stay attached to their views.
    target.tvExpense = null;
    target.tvIncome = null;
  }
}
