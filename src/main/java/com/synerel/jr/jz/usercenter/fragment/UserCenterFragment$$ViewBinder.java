/*
 * Wires the views of the user-center layout into UserCenterFragment's fields and sends their
 * clicks to its handler methods. bind takes a Finder and a source to search. It assigns each field
 * in turn, and for eight of the ids it also attaches a debouncing click listener that calls a
 * method on the same target. unbind undoes only the field half, by nulling the references. bind
 * must run after the layout is inflated, because every lookup is required.
 */
package com.synerel.jr.jz.usercenter.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.synerel.jr.jz.R;

public class UserCenterFragment$$ViewBinder<T extends com.synerel.jr.jz.usercenter.fragment.UserCenterFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView throws if the id is absent from source, and uses the description string in
    // its message. castView then casts the view to the field's declared type, here
    // XCRoundImageView, and reports the id and description if the cast fails.
    target.userImg = finder.castView(finder.<View>findRequiredView(source, R.id.user_img, "field 'userImg'"), R.id.user_img, "field 'userImg'");
    View view;
    // The local view is reused for each clickable id, so one instance gets both the field and the
    // listener. The description names both the field and the method because a missing view breaks
    // both.
    view = finder.findRequiredView(source, R.id.user_btn, "field 'userBtn' and method 'userBtnClick'");
    target.userBtn = finder.castView(view, R.id.user_btn, "field 'userBtn'");
    // DebouncingOnClickListener drops a further click that arrives before the earlier click's
    // handling has been reset on the main thread, so a double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userBtnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.budget_tv, "field 'budgetTv' and method 'budgetTvClick'");
    target.budgetTv = finder.castView(view, R.id.budget_tv, "field 'budgetTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.budgetTvClick();
      }
    });
    view = finder.findRequiredView(source, R.id.advice_tv, "field 'adviceTv' and method 'adviceTvClick'");
    target.adviceTv = finder.castView(view, R.id.advice_tv, "field 'adviceTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.adviceTvClick();
      }
    });
    view = finder.findRequiredView(source, R.id.update_tv, "field 'updateTv' and method 'updateTvClick'");
    target.updateTv = finder.castView(view, R.id.update_tv, "field 'updateTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateTvClick();
      }
    });
    view = finder.findRequiredView(source, R.id.logout_tv, "field 'logoutTv' and method 'logoutTvClick'");
    target.logoutTv = finder.castView(view, R.id.logout_tv, "field 'logoutTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logoutTvClick();
      }
    });
    view = finder.findRequiredView(source, R.id.container_account_security, "field 'containerAccountSecurity' and method 'containerAccountSecurityClick'");
    target.containerAccountSecurity = finder.castView(view, R.id.container_account_security, "field 'containerAccountSecurity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.containerAccountSecurityClick();
      }
    });
    // The listener for containerPushClick is attached to btn_switch, not to container_push.
    // container_push, bound just below, gets only its field.
    view = finder.findRequiredView(source, R.id.btn_switch, "field 'btnSwitch' and method 'containerPushClick'");
    target.btnSwitch = finder.castView(view, R.id.btn_switch, "field 'btnSwitch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.containerPushClick();
      }
    });
    target.containerPush = finder.castView(finder.<View>findRequiredView(source, R.id.container_push, "field 'containerPush'"), R.id.container_push, "field 'containerPush'");
    view = finder.findRequiredView(source, R.id.container_bill_reminder, "field 'containerBillReminder' and method 'containerBillReminderClick'");
    target.containerBillReminder = finder.castView(view, R.id.container_bill_reminder, "field 'containerBillReminder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.containerBillReminderClick();
      }
    });
    target.timeTv = finder.castView(finder.<View>findRequiredView(source, R.id.time_tv, "field 'timeTv'"), R.id.time_tv, "field 'timeTv'");
    // These three fields are declared as plain View, so they need no castView step.
    target.secretBugetContent = finder.<View>findRequiredView(source, R.id.secret_buget_content, "field 'secretBugetContent'");
    target.secretTimeContent = finder.<View>findRequiredView(source, R.id.secret_time_content, "field 'secretTimeContent'");
    target.bugetContent = finder.<View>findRequiredView(source, R.id.budget_content, "field 'bugetContent'");
    target.budgetNewlogo = finder.castView(finder.<View>findRequiredView(source, R.id.budgetnewlogo_image, "field 'budgetNewlogo'"), R.id.budgetnewlogo_image, "field 'budgetNewlogo'");
    target.remindNewlogo = finder.castView(finder.<View>findRequiredView(source, R.id.remindnewlogo_image, "field 'remindNewlogo'"), R.id.remindnewlogo_image, "field 'remindNewlogo'");
    target.layout = finder.castView(finder.<View>findRequiredView(source, R.id.record_day_amount_content, "field 'layout'"), R.id.record_day_amount_content, "field 'layout'");
    target.mRecordDay = finder.castView(finder.<View>findRequiredView(source, R.id.record_day, "field 'mRecordDay'"), R.id.record_day, "field 'mRecordDay'");
    target.layoutContain = finder.castView(finder.<View>findRequiredView(source, R.id.layout_contain, "field 'layoutContain'"), R.id.layout_contain, "field 'layoutContain'");
  }

  /**
   * Nulls all 19 fields that bind set, but leaves the click listeners on the views. Code that runs
   * after unbind, such as the fragment's delayed banner callback, must check these fields for
   * null.
   */
  @Override
  public void unbind(T target) {
    target.userImg = null;
    target.userBtn = null;
    target.budgetTv = null;
    target.adviceTv = null;
    target.updateTv = null;
    target.logoutTv = null;
    target.containerAccountSecurity = null;
    target.btnSwitch = null;
    target.containerPush = null;
    target.containerBillReminder = null;
    target.timeTv = null;
    target.secretBugetContent = null;
    target.secretTimeContent = null;
    target.bugetContent = null;
    target.budgetNewlogo = null;
    target.remindNewlogo = null;
    target.layout = null;
    target.mRecordDay = null;
    target.layoutContain = null;
  }
}
