/*
 * Binds nine views of the budget screen into the target fragment's fields and wires the open and
 * save controls to its click methods. Every id is looked up as required, so bind fails with a
 * message naming the field if the layout lacks one. unbind nulls the same nine fields and leaves
 * the listeners on the views.
 */
package com.synerel.jr.jz.usercenter.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.synerel.jr.jz.R;

public class BudgetFragment$$ViewBinder<T extends com.synerel.jr.jz.usercenter.fragment.BudgetFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The no-budget image and container are only stored here; showContainer later switches the
        // container's visibility.
        view = finder.findRequiredView(source, R.id.no_budget_img, "field 'noBudgetImg'");
        target.noBudgetImg = finder.castView(view, R.id.no_budget_img, "field 'noBudgetImg'");
        view = finder.findRequiredView(source, R.id.open_budget_btn, "field 'openBudgetBtn' and method 'openBudgetBtnClick'");
        target.openBudgetBtn = finder.castView(view, R.id.open_budget_btn, "field 'openBudgetBtn'");
        // Clicks pass through the debouncing listener, so a rapid second tap that arrives before
        // the first is handled does not reach openBudgetBtnClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.openBudgetBtnClick();
          }
        });
        view = finder.findRequiredView(source, R.id.no_budget_container, "field 'noBudgetContainer'");
        target.noBudgetContainer = finder.castView(view, R.id.no_budget_container, "field 'noBudgetContainer'");
        view = finder.findRequiredView(source, R.id.label_set_budget_tv, "field 'labelSetBudgetTv'");
        target.labelSetBudgetTv = finder.castView(view, R.id.label_set_budget_tv, "field 'labelSetBudgetTv'");
        view = finder.findRequiredView(source, R.id.budget_et, "field 'budgetEt'");
        target.budgetEt = finder.castView(view, R.id.budget_et, "field 'budgetEt'");
        view = finder.findRequiredView(source, R.id.save_budget_btn, "field 'saveBudgetBtn' and method 'saveBudgetBtnClick'");
        target.saveBudgetBtn = finder.castView(view, R.id.save_budget_btn, "field 'saveBudgetBtn'");
        // Save clicks are debounced too, and saveBudgetBtnClick also turns clicking off until
        // onLoadFinished restores it.
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.saveBudgetBtnClick();
          }
        });
        view = finder.findRequiredView(source, R.id.budget_container, "field 'budgetContainer'");
        target.budgetContainer = finder.castView(view, R.id.budget_container, "field 'budgetContainer'");
        view = finder.findRequiredView(source, R.id.hook_view, "field 'hookView'");
        target.hookView = finder.castView(view, R.id.hook_view, "field 'hookView'");
        // saveBtn gets no listener; only the save_budget_btn view triggers saving.
        view = finder.findRequiredView(source, R.id.save_btn, "field 'saveBtn'");
        target.saveBtn = finder.castView(view, R.id.save_btn, "field 'saveBtn'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields lets the fragment release its views after onDestroyView calls
        // ButterKnife.unbind.
        target.noBudgetImg = null;
        target.openBudgetBtn = null;
        target.noBudgetContainer = null;
        target.labelSetBudgetTv = null;
        target.budgetEt = null;
        target.saveBudgetBtn = null;
        target.budgetContainer = null;
        target.hookView = null;
        target.saveBtn = null;
    }
}
