/*
 * Connects the home screen fragment's layout views to its fields and handler methods through
 * ButterKnife. bind looks up each id in the given source, casts the view to the field's declared
 * type and stores it on the target. Clickable views then get a DebouncingOnClickListener that
 * calls the matching method on the target, and the bills list gets an item-click listener instead.
 * unbind is the counterpart that sets every field assigned in bind back to null. The fields and
 * handlers are package-private, so the binder has to stay in the fragment's package.
 */
package com.synerel.jr.jz.homepage;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.synerel.jr.jz.R;

/**
 * Generic over T so one binder serves HomepageFragment and any subclass. It only touches members
 * declared on HomepageFragment, reached through the bound T.
 */
public class HomepageFragment$$ViewBinder <T extends HomepageFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * finder hides whether source is an activity, a view or a dialog. findRequiredView throws when
   * an id is absent, and the quoted description names the field or method in that message. A
   * layout missing any of these ids therefore fails here, rather than leaving a null field for
   * later code to hit.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each view is stored on target before the next lookup
    // overwrites the local, and every listener below calls through target, never through this
    // variable.
    View view;
    view = finder.findRequiredView(source, R.id.mrl_refresh, "field 'refreshLayout'");
    // castView checks the view against the field's type, here the refresh layout class, and
    // reports a mismatch against this id and field.
    target.refreshLayout = finder.castView(view, R.id.mrl_refresh, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.tv_title_message, "field 'titleMessage' and method 'toLogin'");
    target.titleMessage = finder.castView(view, R.id.tv_title_message, "field 'titleMessage'");
    // DebouncingOnClickListener drops further clicks until the current one has been handled, so a
    // double tap on the title starts LoginActivity only once. Every clickable view below gets the
    // same treatment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toLogin();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title_message_error, "field 'titleMessageError'");
    target.titleMessageError = finder.castView(view, R.id.tv_title_message_error, "field 'titleMessageError'");
    // The left part of the title bar is both stored and clickable; its click calls goToUserCenter.
    view = finder.findRequiredView(source, R.id.ll_homepage_title_left, "field 'titleLeftLayout' and method 'goToUserCenter'");
    target.titleLeftLayout = finder.castView(view, R.id.ll_homepage_title_left, "field 'titleLeftLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToUserCenter();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_homepage_title_right, "field 'titleRightLayout' and method 'toReport'");
    target.titleRightLayout = finder.castView(view, R.id.ll_homepage_title_right, "field 'titleRightLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toReport();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_set_budget_next, "field 'setBudgetNextIv' and method 'setBudget'");
    target.setBudgetNextIv = finder.castView(view, R.id.iv_set_budget_next, "field 'setBudgetNextIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setBudget();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_budget, "field 'budgetLayout'");
    target.budgetLayout = finder.castView(view, R.id.ll_budget, "field 'budgetLayout'");
    // Two separate views open the budget screen: this set-budget panel through gotoBudgetActivity,
    // and the right side of the shown-budget panel through gotoBudgetActivity2.
    view = finder.findRequiredView(source, R.id.rl_set_budget, "field 'setBudgetLayout' and method 'gotoBudgetActivity'");
    target.setBudgetLayout = finder.castView(view, R.id.rl_set_budget, "field 'setBudgetLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoBudgetActivity();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_show_budget, "field 'showBudgetLayout'");
    target.showBudgetLayout = finder.castView(view, R.id.rl_show_budget, "field 'showBudgetLayout'");
    view = finder.findRequiredView(source, R.id.ll_show_budget_right, "field 'showBudgetRightLayout' and method 'gotoBudgetActivity2'");
    target.showBudgetRightLayout = finder.castView(view, R.id.ll_show_budget_right, "field 'showBudgetRightLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoBudgetActivity2();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_closed_budget, "field 'closedBudgetLayout'");
    target.closedBudgetLayout = finder.castView(view, R.id.rl_closed_budget, "field 'closedBudgetLayout'");
    // The lookups from here through the ripple background only store views for showBudget,
    // showNoBills and showBills to fill in or toggle. None of them get listeners.
    view = finder.findRequiredView(source, R.id.tv_set_budget_current_month_expenses, "field 'setBudgetCurMonthExpenses'");
    target.setBudgetCurMonthExpenses = finder.castView(view, R.id.tv_set_budget_current_month_expenses, "field 'setBudgetCurMonthExpenses'");
    view = finder.findRequiredView(source, R.id.pb_progressbar, "field 'budgetProgressBar'");
    target.budgetProgressBar = finder.castView(view, R.id.pb_progressbar, "field 'budgetProgressBar'");
    view = finder.findRequiredView(source, R.id.iv_overspend, "field 'overspendImage'");
    target.overspendImage = finder.castView(view, R.id.iv_overspend, "field 'overspendImage'");
    view = finder.findRequiredView(source, R.id.tv_show_budget_current_month_expenses_amount, "field 'showBudgetCurMonthExpensesAmount'");
    target.showBudgetCurMonthExpensesAmount = finder.castView(view, R.id.tv_show_budget_current_month_expenses_amount, "field 'showBudgetCurMonthExpensesAmount'");
    view = finder.findRequiredView(source, R.id.tv_show_budget_current_month_expenses_title, "field 'showBudgetCurMonthExpensesTitle'");
    target.showBudgetCurMonthExpensesTitle = finder.castView(view, R.id.tv_show_budget_current_month_expenses_title, "field 'showBudgetCurMonthExpensesTitle'");
    view = finder.findRequiredView(source, R.id.tv_show_budget_current_month_left_amount, "field 'showBudgetCurMonthLeftAmount'");
    target.showBudgetCurMonthLeftAmount = finder.castView(view, R.id.tv_show_budget_current_month_left_amount, "field 'showBudgetCurMonthLeftAmount'");
    view = finder.findRequiredView(source, R.id.tv_show_budget_current_month_left_title, "field 'showBudgetCurMonthLeftTitle'");
    target.showBudgetCurMonthLeftTitle = finder.castView(view, R.id.tv_show_budget_current_month_left_title, "field 'showBudgetCurMonthLeftTitle'");
    view = finder.findRequiredView(source, R.id.tv_closed_budget_current_month_expenses_amount, "field 'closedBudgetCurMonthExpensesAmount'");
    target.closedBudgetCurMonthExpensesAmount = finder.castView(view, R.id.tv_closed_budget_current_month_expenses_amount, "field 'closedBudgetCurMonthExpensesAmount'");
    view = finder.findRequiredView(source, R.id.tv_closed_budget_current_month_expenses_title, "field 'closedBudgetCurMonthExpensesTitle'");
    target.closedBudgetCurMonthExpensesTitle = finder.castView(view, R.id.tv_closed_budget_current_month_expenses_title, "field 'closedBudgetCurMonthExpensesTitle'");
    view = finder.findRequiredView(source, R.id.tv_closed_budget_current_month_income_amount, "field 'closedBudgetCurMonthIncomeAmount'");
    target.closedBudgetCurMonthIncomeAmount = finder.castView(view, R.id.tv_closed_budget_current_month_income_amount, "field 'closedBudgetCurMonthIncomeAmount'");
    view = finder.findRequiredView(source, R.id.tv_closed_budget_current_month_income_title, "field 'closedBudgetCurMonthIncomeTitle'");
    target.closedBudgetCurMonthIncomeTitle = finder.castView(view, R.id.tv_closed_budget_current_month_income_title, "field 'closedBudgetCurMonthIncomeTitle'");
    view = finder.findRequiredView(source, R.id.rl_no_bills, "field 'noBillSRelativeLayout'");
    target.noBillSRelativeLayout = finder.castView(view, R.id.rl_no_bills, "field 'noBillSRelativeLayout'");
    view = finder.findRequiredView(source, R.id.rb_take_account, "field 'rippleBackground'");
    target.rippleBackground = finder.castView(view, R.id.rb_take_account, "field 'rippleBackground'");
    // Both record buttons are clickable but call different methods. goToTakeAccount opens the
    // record screen with a plain intent, while goToTakeAccount2 builds its intent with the
    // calendar flag set to false.
    view = finder.findRequiredView(source, R.id.iv_take_account_btn, "field 'takeAccountBtn' and method 'goToTakeAccount'");
    target.takeAccountBtn = finder.castView(view, R.id.iv_take_account_btn, "field 'takeAccountBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToTakeAccount();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_take_account_btn_2, "field 'takeAccountBtn2' and method 'goToTakeAccount2'");
    target.takeAccountBtn2 = finder.castView(view, R.id.iv_take_account_btn_2, "field 'takeAccountBtn2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToTakeAccount2();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_bills, "field 'billsLinearLayout'");
    target.billsLinearLayout = finder.castView(view, R.id.ll_bills, "field 'billsLinearLayout'");
    // The bills list is cast to AdapterView so it can take an item-click listener. AdapterView
    // throws if given a plain click listener, so one cannot be used here.
    view = finder.findRequiredView(source, R.id.lv_bills, "field 'billsListView' and method 'onItemClick'");
    target.billsListView = finder.castView(view, R.id.lv_bills, "field 'billsListView'");
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the position is forwarded; the row view and row id are dropped. The position counts
        // the blank header row the fragment adds in init, so onItemClick subtracts one before
        // reading the adapter.
        target.onItemClick(p2);
      }
    });
    // The two mask views are plain View fields, so they are stored without castView. Tapping the
    // left mask slides the list right, and tapping the right mask slides it left.
    view = finder.findRequiredView(source, R.id.view_mask_left_layout_for_slide_event, "field 'leftMaskView' and method 'slideListViewToRight'");
    target.leftMaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.slideListViewToRight();
      }
    });
    view = finder.findRequiredView(source, R.id.view_mask_right_layout_for_slide_event, "field 'rightMaskView' and method 'slideListViewToLeft'");
    target.rightMaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.slideListViewToLeft();
      }
    });
  }

  /**
   * Clears exactly the 30 fields that bind assigned, so the views can be released while the target
   * lives on. Listeners set in bind stay on the views and still reference the target.
   */
  @Override public void unbind(T target) {
    target.refreshLayout = null;
    target.titleMessage = null;
    target.titleMessageError = null;
    target.titleLeftLayout = null;
    target.titleRightLayout = null;
    target.setBudgetNextIv = null;
    target.budgetLayout = null;
    target.setBudgetLayout = null;
    target.showBudgetLayout = null;
    target.showBudgetRightLayout = null;
    target.closedBudgetLayout = null;
    target.setBudgetCurMonthExpenses = null;
    target.budgetProgressBar = null;
    target.overspendImage = null;
    target.showBudgetCurMonthExpensesAmount = null;
    target.showBudgetCurMonthExpensesTitle = null;
    target.showBudgetCurMonthLeftAmount = null;
    target.showBudgetCurMonthLeftTitle = null;
    target.closedBudgetCurMonthExpensesAmount = null;
    target.closedBudgetCurMonthExpensesTitle = null;
    target.closedBudgetCurMonthIncomeAmount = null;
    target.closedBudgetCurMonthIncomeTitle = null;
    target.noBillSRelativeLayout = null;
    target.rippleBackground = null;
    target.takeAccountBtn = null;
    target.takeAccountBtn2 = null;
    target.billsLinearLayout = null;
    target.billsListView = null;
    target.leftMaskView = null;
    target.rightMaskView = null;
  }
}
