/*
 * Shows one centered weekday label in a TextView. The constructor centers the text and stores the
 * day, and both setDayOfWeek and setLabelFormatter re-render the text through the current
 * WeekdayFormatter, so changing either one updates the label at once.
 */
package com.prolificinteractive.calendarview.calendarofstream;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.prolificinteractive.calendarview.calendarofstream.format.WeekdayFormatter;

/**
 * Display a day of a week name
 */
@SuppressLint("ViewConstructor")
class DayOfWeekView extends TextView {
    private int dayOfWeek;
    private WeekdayFormatter labelFormatter = WeekdayFormatter.DEFAULT;

    public DayOfWeekView(Context context, int dayOfWeek) {
        super(context);
        setGravity(Gravity.CENTER);
        // Text alignment exists only from API 17, so older devices rely on the gravity set above.
        if (Build.VERSION.SDK_INT >= 17) {
            setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        }
        setDayOfWeek(dayOfWeek);
    }

    public void setLabelFormatter(WeekdayFormatter formatter) {
        // A null formatter falls back to the default, so labelFormatter is never null when
        // setDayOfWeek reads it.
        this.labelFormatter = formatter==null? WeekdayFormatter.DEFAULT : formatter;
        setDayOfWeek(dayOfWeek);
    }

    public void setDayOfWeek(int day) {
        dayOfWeek = day;
        setText(labelFormatter.getWeekdayLabel(day));
    }
}
