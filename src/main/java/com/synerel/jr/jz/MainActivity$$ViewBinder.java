/*
 * Binds MainActivity's annotated views after the base class has bound its own. Each view is looked
 * up by id in source, cast to the field's type and stored on the target. The add button also gets
 * a click handler that calls addAccount. unbind nulls the same fields after the base class
 * unbinds.
 */
package com.synerel.jr.jz;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.synerel.jr.jz.common.activity.BaseActivity$$ViewBinder;

public class MainActivity$$ViewBinder<T extends MainActivity> extends BaseActivity$$ViewBinder<T> {

    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails with the given description when source has no view with this id.
        // The description text is used only in that error.
        view = finder.findRequiredView(source, R.id.rg_tab, "field 'bottomRG'");
        target.bottomRG = finder.castView(view, R.id.rg_tab, "field 'bottomRG'");
        view = finder.findRequiredView(source, R.id.iv_add, "field 'addAccountIv' and method 'addAccount'");
        target.addAccountIv = finder.castView(view, R.id.iv_add, "field 'addAccountIv'");
        // The debouncing listener drops rapid repeat taps, so a quick double tap starts addAccount
        // only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.addAccount();
            }
        });
        view = finder.findRequiredView(source, R.id.rb_homepage, "field 'homepageRb'");
        target.homepageRb = finder.castView(view, R.id.rb_homepage, "field 'homepageRb'");
        view = finder.findRequiredView(source, R.id.rb_calendar, "field 'calendarRb'");
        target.calendarRb = finder.castView(view, R.id.rb_calendar, "field 'calendarRb'");
        view = finder.findRequiredView(source, R.id.rb_report, "field 'reportRb'");
        target.reportRb = finder.castView(view, R.id.rb_report, "field 'reportRb'");
        view = finder.findRequiredView(source, R.id.iv_report_badge, "field 'reportNewBadge'");
        target.reportNewBadge = finder.castView(view, R.id.iv_report_badge, "field 'reportNewBadge'");
        view = finder.findRequiredView(source, R.id.iv_my_badge, "field 'myNewBadge'");
        target.myNewBadge = finder.castView(view, R.id.iv_my_badge, "field 'myNewBadge'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        // Only the field references are cleared. The click listener set in bind stays attached to
        // the view.
        target.bottomRG = null;
        target.addAccountIv = null;
        target.homepageRb = null;
        target.calendarRb = null;
        target.reportRb = null;
        target.reportNewBadge = null;
        target.myNewBadge = null;
    }
}
