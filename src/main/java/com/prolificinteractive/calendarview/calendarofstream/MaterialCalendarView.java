/*
 * Builds the whole calendar widget in code: a top bar with previous and next arrows around a
 * title, above a ViewPager whose adapter is chosen once from the mcv_calendarMode attribute.
 * currentMonth holds the first day of the page on show and is updated from page changes and from
 * setCurrentDate. updateUi then refreshes the title and enables each arrow only when a page lies
 * that way. Display settings and the bill source are forwarded to the adapter, which owns the
 * selection. This class reports selections and page changes to the listeners, and day cells call
 * back into onDateClicked.
 */
package com.prolificinteractive.calendarview.calendarofstream;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prolificinteractive.calendarview.calendarofstream.format.WeekdayFormatter;

import java.util.Calendar;
import java.util.Date;

/**
 * The stream calendar: a title with arrows over pages of one month (six weeks) or of one week.
 * The mode comes from the layout, app:mcv_calendarMode="week" giving the week pages. Days with
 * bills, as {@link OnStreamAction} gives them, are marked. One day at most is selected.
 */
public class MaterialCalendarView extends LinearLayout {

    /**
     * Bit flags; showOtherMonths tests the SHOW_OTHER_MONTHS bit.
     */
    public static final int SHOW_NONE = 0;
    public static final int SHOW_OTHER_MONTHS = 1;

    private static final int MODE_WEEK = 1;
    private static final int TOPBAR_HEIGHT_DP = 40;
    private static final int ARROW_PADDING_DP = 12;
    private static final int WEEK_DAY_ROW_HEIGHT_DP = 24;
    private static final int DAY_ROW_HEIGHT_DP = 48;

    private final TextView title;
    private final ImageView buttonPast;
    private final ImageView buttonFuture;
    private final ViewPager pager;
    private final MonthTitleAnimator titleAnimator;
    private final boolean weekMode;
    private final int firstDayOfWeek;
    private final CalendarPagerAdapter adapter;

    private CalendarDay currentMonth;
    private OnDateSelectedListener listener;
    private OnMonthChangedListener monthListener;

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                com.prolificinteractive.materialcalendarview.R.styleable.MaterialCalendarView, 0, 0);
        try {
            // The mode is fixed at construction, and any value other than 1 gives month pages; the
            // TypedArray is recycled even if reading throws.
            weekMode = a.getInteger(com.prolificinteractive.materialcalendarview.R.styleable.MaterialCalendarView_mcv_calendarMode, 0) == MODE_WEEK;
        } finally {
            a.recycle();
        }
        // Taken once from the default locale and passed to the pages.
        firstDayOfWeek = Calendar.getInstance().getFirstDayOfWeek();

        LinearLayout topbar = new LinearLayout(context);
        topbar.setOrientation(HORIZONTAL);
        topbar.setGravity(Gravity.CENTER_VERTICAL);
        // The top bar is 40dp high, both arrows are 40dp squares, and the title takes the rest
        // through its weight of 1.
        addView(topbar, new LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(TOPBAR_HEIGHT_DP)));

        buttonPast = new ImageView(context);
        buttonPast.setScaleType(ImageView.ScaleType.FIT_CENTER);
        buttonPast.setPadding(dpToPx(ARROW_PADDING_DP), dpToPx(ARROW_PADDING_DP), dpToPx(ARROW_PADDING_DP), dpToPx(ARROW_PADDING_DP));
        buttonPast.setImageResource(com.prolificinteractive.materialcalendarview.R.drawable.mcv_action_previous);
        topbar.addView(buttonPast, new LayoutParams(dpToPx(TOPBAR_HEIGHT_DP), LayoutParams.MATCH_PARENT));

        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        topbar.addView(title, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));

        buttonFuture = new ImageView(context);
        buttonFuture.setScaleType(ImageView.ScaleType.FIT_CENTER);
        buttonFuture.setPadding(dpToPx(ARROW_PADDING_DP), dpToPx(ARROW_PADDING_DP), dpToPx(ARROW_PADDING_DP), dpToPx(ARROW_PADDING_DP));
        buttonFuture.setImageResource(com.prolificinteractive.materialcalendarview.R.drawable.mcv_action_next);
        topbar.addView(buttonFuture, new LayoutParams(dpToPx(TOPBAR_HEIGHT_DP), LayoutParams.MATCH_PARENT));

        // One listener serves both arrows and tells them apart by identity.
        OnClickListener arrowListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == buttonPast) {
                    goToPrevious();
                } else {
                    goToNext();
                }
            }
        };
        buttonPast.setOnClickListener(arrowListener);
        buttonFuture.setOnClickListener(arrowListener);

        titleAnimator = new MonthTitleAnimator(title);

        pager = new ViewPager(context);
        int rows = weekMode ? 1 : MonthView.MAX_WEEKS;
        // The pager's height is fixed to the header row plus one day row per week shown, using the
        // same row heights that CalendarPagerView.onMeasure reads.
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT,
                getWeekDayRowHeight() + rows * getDayRowHeight()));
        // The adapter's constructor sets the default range of 200 years either side of today.
        adapter = weekMode ? new WeekPagerAdapter(this) : new MonthPagerAdapter(this);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The page's first day, as the adapter's range gives it, drives the title and is
                // passed on to the month listener.
                currentMonth = adapter.getDayAt(position);
                updateUi();
                dispatchOnMonthChanged(currentMonth);
            }
        });

        CalendarDay today = CalendarDay.today();
        // Opens on today's page without animation. currentMonth is then read from the pager's
        // current item.
        pager.setCurrentItem(adapter.getIndexForDay(today), false);
        currentMonth = adapter.getDayAt(pager.getCurrentItem());
        updateUi();
    }

    private void updateUi() {
        titleAnimator.showDay(currentMonth);
        // Arrows are disabled on the first and last page of the range.
        buttonPast.setEnabled(pager.getCurrentItem() > 0);
        buttonFuture.setEnabled(pager.getCurrentItem() < adapter.getCount() - 1);
    }

    public void goToPrevious() {
        // The guards keep the pager inside 0..count-1 when these are called directly rather than
        // through the arrows.
        if (pager.getCurrentItem() > 0) {
            pager.setCurrentItem(pager.getCurrentItem() - 1, true);
        }
    }

    public void goToNext() {
        if (pager.getCurrentItem() < adapter.getCount() - 1) {
            pager.setCurrentItem(pager.getCurrentItem() + 1, true);
        }
    }

    private int dpToPx(int dp) {
        // The cast truncates: 24dp at density 1.5 gives 36, and at 2.75 gives 66.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    int getWeekDayRowHeight() {
        // Read by CalendarPagerView while measuring, so the pages and the pager use the same
        // heights.
        return dpToPx(WEEK_DAY_ROW_HEIGHT_DP);
    }

    int getDayRowHeight() {
        return dpToPx(DAY_ROW_HEIGHT_DP);
    }

    public CalendarPagerAdapter getAdapter() {
        return adapter;
    }

    public int getFirstDayOfWeek() {
        return firstDayOfWeek;
    }

    public void setOnStreamAction(OnStreamAction streamAction) {
        adapter.setStreamAction(streamAction);
    }

    /**
     * @param showOtherDates {@link #SHOW_OTHER_MONTHS} shows, greyed, the days of the months
     *                       around a month page; {@link #SHOW_NONE} leaves them blank
     */
    public void setShowOtherDates(int showOtherDates) {
        adapter.setShowOtherDates(showOtherDates);
    }

    public static boolean showOtherMonths(int showOtherDates) {
        return (showOtherDates & SHOW_OTHER_MONTHS) != 0;
    }

    @SuppressWarnings("deprecation")
    public void setHeaderTextAppearance(int resId) {
        title.setTextAppearance(getContext(), resId);
    }

    public void setLeftArrowMask(Drawable icon) {
        buttonPast.setImageDrawable(icon);
    }

    public void setRightArrowMask(Drawable icon) {
        buttonFuture.setImageDrawable(icon);
    }

    public void setWeekDayTextAppearance(int resId) {
        adapter.setWeekDayTextAppearance(resId);
    }

    public void setWeekDayFormatter(WeekdayFormatter formatter) {
        // Null falls back to WeekdayFormatter.DEFAULT, so pages never get a null formatter.
        adapter.setWeekdayFormatter(formatter == null ? WeekdayFormatter.DEFAULT : formatter);
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    public void setOnMonthChangedListener(OnMonthChangedListener listener) {
        this.monthListener = listener;
    }

    /**
     * Pages to the month or week that holds the day.
     */
    public void setCurrentDate(@Nullable CalendarDay day, boolean useSmoothScroll) {
        if (day == null) {
            return;
        }
        // getIndexForDay clamps a day outside the range to the first or last page.
        pager.setCurrentItem(adapter.getIndexForDay(day), useSmoothScroll);
        // Set here as well as in the page listener so the title and arrows follow even when the
        // page stays the same.
        currentMonth = adapter.getDayAt(pager.getCurrentItem());
        updateUi();
    }

    /**
     * Selects (or unselects) the day. A change of the selection is reported to the
     * {@link OnDateSelectedListener}, as a click is.
     */
    public void setDateSelected(@Nullable Date date, boolean selected) {
        CalendarDay day = CalendarDay.from(date);
        // CalendarDay.from(null) gives null, so a null date is ignored; the listener hears only
        // when the adapter reports a change.
        if (day != null && adapter.setDateSelected(day, selected)) {
            dispatchOnDateSelected(day, selected);
        }
    }

    /**
     * A click selects the day; in a month page a day of the month before or after also pages there.
     */
    void onDateClicked(@NonNull DayView dayView) {
        CalendarDay day = dayView.getDate();
        // currentMonth is the page's first day, so this compares year and month with the page; a
        // day of a neighbouring month pages there first.
        if (!weekMode && !day.isSameMonth(currentMonth)) {
            setCurrentDate(day, true);
        }
        adapter.setDateSelected(day, true);
        // Unlike setDateSelected, this tells the listener on every click, even when the day was
        // already selected.
        dispatchOnDateSelected(day, true);
    }

    private void dispatchOnDateSelected(CalendarDay day, boolean selected) {
        // Listeners are optional; with none set, the event is dropped.
        if (listener != null) {
            listener.onDateSelected(this, day, selected);
        }
    }

    private void dispatchOnMonthChanged(CalendarDay day) {
        if (monthListener != null) {
            monthListener.onMonthChanged(this, day);
        }
    }
}
