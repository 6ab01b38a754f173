/*
 * Supplies ViewPager pages for the stream calendar. Page count and the day-to-page mapping come
 * from a DateRangeIndex that subclasses build from the min and max dates, and each page is built
 * through createView. Settings and the single selected day are stored here and also pushed to
 * every live page, which currentViews tracks between instantiateItem and destroyItem. Pages on
 * screen therefore change at once, and pages made later start with the same values.
 * notifyDataSetChanged first makes each live page reread its bills, then lets the pager re-check
 * positions through getItemPosition.
 */
package com.prolificinteractive.calendarview.calendarofstream;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.prolificinteractive.calendarview.calendarofstream.format.WeekdayFormatter;

import java.util.ArrayDeque;

/**
 * Pages of the stream calendar, one week or one month each. Holds what all pages share: the
 * selected day, the display settings and the bill source; pages built later take them over.
 */
public abstract class CalendarPagerAdapter extends PagerAdapter {

    /**
     * Pages currently attached to the pager; only these receive setter changes, and pages built
     * later take the stored fields instead.
     */
    private final ArrayDeque<CalendarPagerView> currentViews = new ArrayDeque<>();

    protected final MaterialCalendarView calendarView;

    private DateRangeIndex range;
    private CalendarDay minDate;
    private CalendarDay maxDate;
    private CalendarDay selectedDay;
    private int showOtherDates = MaterialCalendarView.SHOW_NONE;
    private WeekdayFormatter weekdayFormatter = WeekdayFormatter.DEFAULT;
    /**
     * Null until set, so new pages keep their default weekday text style.
     */
    private Integer weekDayTextAppearance;
    private OnStreamAction streamAction;

    public CalendarPagerAdapter(MaterialCalendarView view) {
        this.calendarView = view;
        // Fills minDate, maxDate and range at once, so getCount never sees a null range.
        setRangeDates(null, null);
    }

    protected abstract CalendarPagerView createView(int position);

    protected abstract DateRangeIndex createRangeIndex(CalendarDay minDate, CalendarDay maxDate);

    /**
     * A null bound means 200 years before or after today.
     */
    public void setRangeDates(CalendarDay min, CalendarDay max) {
        CalendarDay today = CalendarDay.today();
        // Each bound falls back on its own; passing only max still gets the default min.
        minDate = min != null ? min : CalendarDay.from(today.getYear() - 200, today.getMonth(), today.getDay());
        maxDate = max != null ? max : CalendarDay.from(today.getYear() + 200, today.getMonth(), today.getDay());
        // The range is rebuilt from the final bounds, and notifyDataSetChanged then lets pages
        // outside it drop out through getItemPosition.
        range = createRangeIndex(minDate, maxDate);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return range.getCount();
    }

    /**
     * First day of the page at this position.
     */
    public CalendarDay getDayAt(int position) {
        return range.getItem(position);
    }

    /**
     * Page of the day; a day outside the range gives the first or the last page.
     */
    public int getIndexForDay(@NonNull CalendarDay day) {
        // Clamps the day: before minDate goes to page 0 and after maxDate goes to the last page,
        // so only in-range days reach range.indexOf.
        if (day.isBefore(minDate)) {
            return 0;
        }
        if (day.isAfter(maxDate)) {
            return getCount() - 1;
        }
        return range.indexOf(day);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        CalendarPagerView pagerView = createView(position);
        // Stored settings are copied onto each new page before it is added; setStreamAction makes
        // the page read its bills at once.
        pagerView.setWeekdayFormatter(weekdayFormatter);
        if (weekDayTextAppearance != null) {
            pagerView.setWeekDayTextAppearance(weekDayTextAppearance);
        }
        pagerView.setShowOtherDates(showOtherDates);
        pagerView.setSelectedDay(selectedDay);
        pagerView.setStreamAction(streamAction);
        container.addView(pagerView);
        currentViews.add(pagerView);
        return pagerView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        CalendarPagerView pagerView = (CalendarPagerView) object;
        currentViews.remove(pagerView);
        container.removeView(pagerView);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        CalendarPagerView pagerView = (CalendarPagerView) object;
        int index = range.indexOf(pagerView.getFirstViewDay());
        // An index outside 0..count-1, as after the range shrank, returns POSITION_NONE so the
        // pager removes that page and asks for a new one.
        return index < 0 || index >= getCount() ? POSITION_NONE : index;
    }

    /**
     * Also reads the bills of the pages on show again, so their marks follow the database.
     */
    @Override
    public void notifyDataSetChanged() {
        for (CalendarPagerView pagerView : currentViews) {
            pagerView.invalidateStream();
        }
        super.notifyDataSetChanged();
    }

    public void setStreamAction(OnStreamAction streamAction) {
        this.streamAction = streamAction;
        for (CalendarPagerView pagerView : currentViews) {
            pagerView.setStreamAction(streamAction);
        }
    }

    public void setShowOtherDates(int showOtherDates) {
        this.showOtherDates = showOtherDates;
        for (CalendarPagerView pagerView : currentViews) {
            pagerView.setShowOtherDates(showOtherDates);
        }
    }

    public void setWeekdayFormatter(WeekdayFormatter formatter) {
        this.weekdayFormatter = formatter;
        for (CalendarPagerView pagerView : currentViews) {
            pagerView.setWeekdayFormatter(formatter);
        }
    }

    public void setWeekDayTextAppearance(int resId) {
        this.weekDayTextAppearance = resId;
        for (CalendarPagerView pagerView : currentViews) {
            pagerView.setWeekDayTextAppearance(resId);
        }
    }

    public CalendarDay getSelectedDay() {
        return selectedDay;
    }

    /**
     * One day at most is selected: selecting a day replaces the one before.
     *
     * @return true when the selection changed
     */
    public boolean setDateSelected(@NonNull CalendarDay day, boolean selected) {
        // Example: with A selected, (B, true) gives B, (A, false) gives null, and (B, false) keeps
        // A and so returns false below.
        CalendarDay newSelection = selected ? day : (day.equals(selectedDay) ? null : selectedDay);
        // The comparison allows for null. No change, including null to null, returns false and
        // leaves the pages untouched.
        if (newSelection == null ? selectedDay == null : newSelection.equals(selectedDay)) {
            return false;
        }
        selectedDay = newSelection;
        // Every live page gets the new selection, so the old day's highlight clears on whichever
        // page shows it.
        for (CalendarPagerView pagerView : currentViews) {
            pagerView.setSelectedDay(selectedDay);
        }
        return true;
    }
}
