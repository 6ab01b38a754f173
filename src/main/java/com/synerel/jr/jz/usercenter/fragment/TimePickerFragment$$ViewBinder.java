/*
 * Wires a TimePickerFragment to the views of its layout: bind looks up seven views by id in the
 * given source, stores each in the matching fragment field, and on three of them installs click
 * listeners that call the fragment's handlers. unbind clears the same seven fields. The fragment
 * calls ButterKnife.bind after setting the dialog's content view and ButterKnife.unbind in
 * onDestroyView, so the fields are non-null only between those two calls.
 */
package com.synerel.jr.jz.usercenter.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.synerel.jr.jz.R;

public class TimePickerFragment$$ViewBinder<T extends TimePickerFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws, with this description naming the field and method, if the id is
        // missing from the source, so every view bound here must exist in the layout.
        view = finder.findRequiredView(source, R.id.btn_switch, "field 'btnSwitch' and method 'btnSwitchClick'");
        target.btnSwitch = finder.castView(view, R.id.btn_switch, "field 'btnSwitch'");
        // The debouncing listener drops further clicks that arrive before the current one has been
        // handled, so a quick double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.btnSwitchClick();
            }
        });
        target.containerBillReminder = finder.castView(finder.findRequiredView(source, R.id.container_bill_reminder, "field 'containerBillReminder'"), R.id.container_bill_reminder, "field 'containerBillReminder'");
        view = finder.findRequiredView(source, R.id.left_button, "field 'leftButton' and method 'leftBtnClick'");
        target.leftButton = finder.castView(view, R.id.left_button, "field 'leftButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.leftBtnClick();
            }
        });
        view = finder.findRequiredView(source, R.id.right_button, "field 'rightButton' and method 'rightBtnClick'");
        target.rightButton = finder.castView(view, R.id.right_button, "field 'rightButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.rightBtnClick();
            }
        });
        target.multiButton = finder.castView(finder.findRequiredView(source, R.id.multi_button, "field 'multiButton'"), R.id.multi_button, "field 'multiButton'");
        target.timePicker = finder.castView(finder.findRequiredView(source, R.id.time_picker, "field 'timePicker'"), R.id.time_picker, "field 'timePicker'");
        // Kept as a plain View, so no cast is needed.
        target.mTimepickeFloat = finder.findRequiredView(source, R.id.timepicker_float, "field 'mTimepickeFloat'");
    }

    /**
     * Only the fields are cleared; the click listeners stay on the views.
     */
    @Override public void unbind(T target) {
        target.btnSwitch = null;
        target.containerBillReminder = null;
        target.leftButton = null;
        target.rightButton = null;
        target.multiButton = null;
        target.timePicker = null;
        target.mTimepickeFloat = null;
    }
}
