package com.synerel.jr.jz.record.view;

import android.content.Context;
import android.graphics.Color;
import android.text.style.ForegroundColorSpan;

import com.prolificinteractive.calendarview.CalendarDay;
import com.prolificinteractive.calendarview.f;
import com.prolificinteractive.calendarview.h;
import com.prolificinteractive.calendarview.i;

import java.util.Calendar;
import java.util.Date;

/**
 * Colors Saturdays and Sundays red
 */
public class WeekendDecorator implements h {

    private final Calendar calendar = Calendar.getInstance();
    private CalendarDay day;

    private static final int highlightColor = Color.parseColor("#228BC34A");

    public WeekendDecorator(Context context) {
        final CalendarDay today = CalendarDay.a();
        // The Date constructor takes the year minus 1900, hence the offset; the day of month is
        // set to 1.
        day = CalendarDay.a(f.a(new Date(today.b() - 1900, today.c(), 1)));
    }

    @Override
    public boolean a(CalendarDay day) {
        day.b(calendar);
        int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
        return weekDay == Calendar.SATURDAY || weekDay == Calendar.SUNDAY;
    }

    @Override
    public void a(i view) {
        // Decorated days get red text.
        view.a(new ForegroundColorSpan(Color.RED));
    }

    /**
     * Replaces the day set in the constructor.
     */
    public void setDay(CalendarDay date) {
        day = date;
    }
}
