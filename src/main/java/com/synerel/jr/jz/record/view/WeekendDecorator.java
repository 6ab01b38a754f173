/*
 * A calendar day decorator that colours Saturday and Sunday labels red. shouldDecorate copies each
 * day into one shared Calendar to read its weekday, and decorate adds a red foreground span to the
 * days it accepts. The stored day starts at the first of the current month and is replaced through
 * setDay.
 */
package com.synerel.jr.jz.record.view;

import android.content.Context;
import android.graphics.Color;
import android.text.style.ForegroundColorSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarUtils;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Calendar;
import java.util.Date;

/**
 * Colors Saturdays and Sundays red
 */
public class WeekendDecorator implements DayViewDecorator {

    /**
     * One Calendar is reused for every shouldDecorate call, so no new object is created per day
     * cell.
     */
    private final Calendar calendar = Calendar.getInstance();
    private CalendarDay day;

    private static final int highlightColor = Color.parseColor("#228BC34A");

    public WeekendDecorator(Context context) {
        final CalendarDay today = CalendarDay.today();
        // Date counts years from 1900, hence the subtraction; the day is set to 1, so this is the
        // first day of today's month.
        day = CalendarDay.from(CalendarUtils.getInstance(new Date(today.getYear() - 1900, today.getMonth(), 1)));
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // The day is copied into the shared calendar so its DAY_OF_WEEK can be read; weekends
        // match on any month shown.
        day.copyTo(calendar);
        int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
        return weekDay == Calendar.SATURDAY || weekDay == Calendar.SUNDAY;
    }

    @Override
    public void decorate(DayViewFacade view) {
        // Every accepted day gets the same red text span; the span is not removed when the month
        // changes.
        view.addSpan(new ForegroundColorSpan(Color.RED));
    }

    /**
     * Called by CalendarDialogFragment with each newly shown month.
     */
    public void setDay(CalendarDay date) {
        day = date;
    }
}
