/*
 * Lays out one calendar page as a ViewGroup whose children are seven weekday header cells followed
 * by the day cells a subclass adds through addDayView, all in a seven-column grid. Both builders
 * start from resetAndGetWorkingCalendar, which backs up from firstViewDay to the locale's first
 * day of the week. Bills for the page's months come from OnStreamAction into a map keyed by
 * CalendarDay. updateUi recomputes each day cell's visibility, bill, today state and selected
 * state from that map and the stored settings. Clicks on day cells go back to the
 * MaterialCalendarView.
 */
package com.prolificinteractive.calendarview.calendarofstream;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;

import com.prolificinteractive.calendarview.calendarofstream.format.WeekdayFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One page of the stream calendar: a row of weekday names over rows of seven days. The grid starts
 * on the first day of the week on or before the page's first day.
 */
@SuppressLint("ViewConstructor")
public abstract class CalendarPagerView extends ViewGroup implements View.OnClickListener {

    protected static final int DEFAULT_DAYS_IN_WEEK = 7;

    /**
     * Children are in the order they were added: the seven weekday cells come first, which
     * onMeasure and onLayout rely on.
     */
    private final ArrayList<DayOfWeekView> weekDayViews = new ArrayList<>();
    private final ArrayList<DayView> dayViews = new ArrayList<>();
    /**
     * Bills of the page's months, keyed by day; cleared and refilled on each invalidateStream.
     */
    private final Map<CalendarDay, CalendarBill> bills = new HashMap<>();

    protected final MaterialCalendarView calendarView;
    private final CalendarDay firstViewDay;
    private final int firstDayOfWeek;

    private int showOtherDates = MaterialCalendarView.SHOW_NONE;
    private CalendarDay selectedDay;
    private OnStreamAction streamAction;

    public CalendarPagerView(MaterialCalendarView view, CalendarDay firstViewDay, int firstDayOfWeek) {
        super(view.getContext());
        this.calendarView = view;
        this.firstViewDay = firstViewDay;
        this.firstDayOfWeek = firstDayOfWeek;

        // Weekday cells must be added before day cells. Each builder gets its own working calendar
        // because buildWeekDays moves its calendar seven days ahead.
        buildWeekDays(resetAndGetWorkingCalendar());
        buildDayViews(dayViews, resetAndGetWorkingCalendar());
        updateUi();
    }

    private void buildWeekDays(Calendar calendar) {
        for (int i = 0; i < DEFAULT_DAYS_IN_WEEK; i++) {
            DayOfWeekView weekDayView = new DayOfWeekView(getContext(), CalendarUtils.getDayOfWeek(calendar));
            weekDayViews.add(weekDayView);
            addView(weekDayView);
            // The header labels follow the grid's columns, starting from the first day of the
            // week.
            calendar.add(Calendar.DATE, 1);
        }
    }

    protected void addDayView(Collection<DayView> dayViews, Calendar calendar) {
        DayView dayView = new DayView(getContext(), CalendarDay.from(calendar));
        dayView.setOnClickListener(this);
        dayViews.add(dayView);
        addView(dayView);
        // Advances the caller's calendar so the next call adds the following day.
        calendar.add(Calendar.DATE, 1);
    }

    protected Calendar resetAndGetWorkingCalendar() {
        Calendar calendar = CalendarUtils.getInstance();
        firstViewDay.copyTo(calendar);
        // Steps back at most six days; with Sunday as the first day of the week and a Wednesday
        // first view day, it goes back three days to Sunday.
        while (CalendarUtils.getDayOfWeek(calendar) != firstDayOfWeek) {
            calendar.add(Calendar.DATE, -1);
        }
        return calendar;
    }

    protected abstract void buildDayViews(Collection<DayView> dayViews, Calendar calendar);

    /**
     * True for the days that belong to this page; in a month page the days of the months around
     * it are not.
     */
    protected abstract boolean isDayEnabled(CalendarDay day);

    /**
     * Rows of days, without the row of weekday names.
     */
    protected abstract int getRows();

    public CalendarDay getFirstViewDay() {
        return firstViewDay;
    }

    public void setWeekdayFormatter(WeekdayFormatter formatter) {
        for (DayOfWeekView weekDayView : weekDayViews) {
            weekDayView.setLabelFormatter(formatter);
        }
    }

    @SuppressWarnings("deprecation")
    public void setWeekDayTextAppearance(int resId) {
        for (DayOfWeekView weekDayView : weekDayViews) {
            weekDayView.setTextAppearance(getContext(), resId);
        }
    }

    public void setShowOtherDates(int showOtherDates) {
        this.showOtherDates = showOtherDates;
        updateUi();
    }

    public void setSelectedDay(CalendarDay selectedDay) {
        this.selectedDay = selectedDay;
        updateUi();
    }

    public void setStreamAction(OnStreamAction streamAction) {
        this.streamAction = streamAction;
        invalidateStream();
    }

    /**
     * Reads the bills of every month that has a day on this page (a week can cross into the next
     * month) and marks the days that have any.
     */
    public void invalidateStream() {
        bills.clear();
        if (streamAction != null) {
            List<CalendarDay> months = new ArrayList<>();
            for (DayView dayView : dayViews) {
                CalendarDay day = dayView.getDate();
                CalendarDay month = CalendarDay.from(day.getYear(), day.getMonth(), 1);
                // Only in-page days count, so a month page does not read the months around it.
                // Months are keyed by their first day, so each is read once.
                if (isDayEnabled(day) && !months.contains(month)) {
                    months.add(month);
                }
            }
            for (CalendarDay month : months) {
                // The list may be refilled by the next call, so its entries are copied at once.
                List<CalendarBill> monthBills = streamAction.getMonthStream(month.getDate());
                if (monthBills != null) {
                    for (CalendarBill bill : monthBills) {
                        // Bills are keyed by their own day, and a later bill for the same day
                        // replaces an earlier one.
                        bills.put(bill.getCalendarDay(), bill);
                    }
                }
            }
        }
        updateUi();
    }

    protected void updateUi() {
        // Read once per pass so every cell compares against the same today.
        CalendarDay today = CalendarDay.today();
        for (DayView dayView : dayViews) {
            CalendarDay day = dayView.getDate();
            boolean inPage = isDayEnabled(day);
            // Hidden cells stay children and keep their grid slot, since onLayout places every
            // child by index.
            dayView.setVisibility(inPage || MaterialCalendarView.showOtherMonths(showOtherDates) ? View.VISIBLE : View.INVISIBLE);
            // Days outside the page never get a bill, even when other months are shown.
            dayView.setBill(inPage ? bills.get(day) : null);
            dayView.setupSelection(inPage, day.equals(today), day.equals(selectedDay));
        }
    }

    @Override
    public void onClick(View v) {
        if (v instanceof DayView) {
            calendarView.onDateClicked((DayView) v);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int weekDayHeight = calendarView.getWeekDayRowHeight();
        int rowHeight = calendarView.getDayRowHeight();
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            // With an exact height, the rows share what is left after the weekday row, and integer
            // division drops the remainder: height 601, header 48 and 6 rows give 92 each and a
            // measured height of 600.
            rowHeight = (MeasureSpec.getSize(heightMeasureSpec) - weekDayHeight) / getRows();
        }
        // Integer division: a width of 1080 gives cells of 154 and leaves 2 pixels on the right.
        int cellWidth = width / DEFAULT_DAYS_IN_WEEK;
        setMeasuredDimension(width, weekDayHeight + rowHeight * getRows());

        for (int i = 0; i < getChildCount(); i++) {
            // The first seven children are the weekday header and take its height.
            int height = i < DEFAULT_DAYS_IN_WEEK ? weekDayHeight : rowHeight;
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int column = i % DEFAULT_DAYS_IN_WEEK;
            if (i > 0 && column == 0) {
                // A new row starts below the previous row's height, so the first day row starts
                // below the header's own height.
                top += getChildAt(i - 1).getMeasuredHeight();
            }
            int left = column * child.getMeasuredWidth();
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
