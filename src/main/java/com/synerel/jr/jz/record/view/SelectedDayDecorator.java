/*
 * Gives the single day held in selectedDay, which starts as today, a circular selection background
 * loaded once from resources. The calendar asks shouldDecorate for each day, matched by
 * CalendarDay equality, and calls decorate with the same shared drawable for each match.
 */
package com.synerel.jr.jz.record.view;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.synerel.jr.jz.R;

/**
 * 设置日历选中装饰器
 */
public class SelectedDayDecorator implements DayViewDecorator {

    private CalendarDay selectedDay;
    private final Drawable selectedDrawable;

    public SelectedDayDecorator(Activity context) {
        this.selectedDay = CalendarDay.today();
        // 日历 选中状态 背景
        selectedDrawable = context.getResources().getDrawable(R.drawable.layer_circle_bg);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // The null check runs first, so while selectedDay is null no day is decorated.
        return selectedDay != null && day.equals(selectedDay);
    }

    @Override
    public void decorate(DayViewFacade calendarCellView) {
        // 日历被选中后 背景色
        calendarCellView.setSelectionDrawable(selectedDrawable);
    }

}
