/*
 * Robolectric tests that drive the main screen's calendar tab with real taps and read the result
 * back from its views. Each test first writes bills straight into the local database with bill(),
 * then calls openTab(), which launches MainActivity and switches to the tab. cell() and title()
 * then find the day cells and the title on the month calendar's visible page. The io scheduler is
 * swapped for an immediate one before each test and restored after it, so a day's lookup has
 * finished by the time the looper idles. Other tests call the month aggregation of
 * BillDataSourceImpl and the week ranges of WeekPagerAdapter directly.
 */
package com.synerel.jr.jz.calendar;

import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.prolificinteractive.calendarview.calendarofstream.CalendarBill;
import com.prolificinteractive.calendarview.calendarofstream.CalendarDay;
import com.prolificinteractive.calendarview.calendarofstream.CalendarPagerView;
import com.prolificinteractive.calendarview.calendarofstream.MaterialCalendarView;
import com.prolificinteractive.calendarview.calendarofstream.WeekPagerAdapter;
import com.prolificinteractive.materialcalendarview.CloseableCalendarView;
import com.synerel.jr.jz.MainActivity;
import com.synerel.jr.jz.R;
import com.synerel.jr.jz.accountdb.AccountDetailsDao;
import com.synerel.jr.jz.record.RecordOperation;
import com.synerel.jr.jz.record.activity.RecordActivity;
import com.synerel.vf.android.api.model.synbills.AccountDetails;
import com.synerel.vf.android.util.DateUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The main screen's calendar tab, its stream calendar and a day's bills, read from the
 * local database; and the record screen's date dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CalendarTabTest {

    /**
     * Captured once per test instance, because JUnit builds a new instance for each test. day()
     * and nextMonth() both derive from it, so every date in one test falls in the same month.
     */
    private final Calendar now = Calendar.getInstance();
    /**
     * Set by openTab() to the main screen's content container. It stays null until openTab() has
     * run, and the list, total and empty-state assertions read their views from it.
     */
    private View tab;

    @Before
    public void immediateIo() {
        // The day's bills are read on the io scheduler; run it in place so the order is fixed.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
    }

    @After
    public void resetRx() {
        // Puts back the default Rx hooks, so the immediate io scheduler does not carry over into
        // tests run later in the same JVM.
        RxJavaHooks.reset();
    }

    @Test
    public void showsCurrentMonthAndMarksDaysWithBills() {
        // A type 1 bill and a type 2 bill land on the same day, at 9:00 and 12:00. The cell text
        // asserted below shows the type 1 amount with a plus and the type 2 amount with a minus.
        bill(1, 11, 100, day(10), 9);
        bill(2, 2, 30, day(10), 12);
        MaterialCalendarView month = openTab();

        // Calendar.MONTH is zero-based, so adding 1 gives the month as shown. In March the
        // expected title is the year, 年, 3 and 月.
        assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月", title(month));
        // A marked cell has three lines: the day number, the income and the expense. Day 11 has no
        // bills, so its cell shows only the number.
        assertEquals("10\n+100.0\n-30.0", cell(month, day(10)).getText().toString());
        assertEquals("11", cell(month, day(11)).getText().toString());
    }

    @Test
    public void pickingADayListsItsBillsAndTotal() {
        bill(1, 11, 100, day(10), 9);
        bill(2, 2, 30, day(10), 12);
        bill(2, 6, 5, day(11), 8);
        MaterialCalendarView month = openTab();

        cell(month, day(10)).performClick();
        // The idle lets the selection handler and the day's list load run on the main looper
        // before the list is read.
        idle();
        ListView list = (ListView) tab.findViewById(R.id.show_day_rest_lv);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Passing null as convertView makes the adapter build a fresh row for each position.
            View row = list.getAdapter().getView(i, null, list);
            rows.append(text(row, R.id.bill_type_tv)).append(' ').append(text(row, R.id.bill_tv)).append('|');
        }
        // The noon expense (30) is listed before the 9:00 income (100), with amounts in two
        // decimals. The day 11 bill is left out. The total below is 100 − 30 = 70, written with a
        // spaced plus sign.
        assertEquals("饮食 30.00|工资 100.00|", rows.toString());
        assertEquals("+ 70.00", text(tab, R.id.rest_money_tv));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.rest_container).getVisibility());
    }

    @Test
    public void pagingToTheNextMonthUpdatesTitleAndMarks() {
        // nextMonth() returns the 1st of the following month, and the bill goes on the 5th of that
        // month.
        CalendarDay next = CalendarDay.from(nextMonth().getYear(), nextMonth().getMonth(), 5);
        bill(2, 2, 12.5, next, 10);
        MaterialCalendarView month = openTab();

        // The calendar's first child is taken as its top bar, and the last child of the top bar as
        // the forward arrow.
        ViewGroup topbar = (ViewGroup) month.getChildAt(0);
        topbar.getChildAt(topbar.getChildCount() - 1).performClick();
        // One second of looper time lets the page scroll and the month reload settle before the
        // title is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertEquals(next.getYear() + "年" + (next.getMonth() + 1) + "月", title(month));
        // A 12.5 expense is written as -12.5 in the cell, with one decimal, not the two used in
        // the day list.
        assertEquals("5\n-12.5", cell(month, next).getText().toString());
    }

    @Test
    public void aDayWithNoBillsShowsTheEmptyState() {
        // Only day 10 has a bill, so selecting day 11 must show the empty text and hide both the
        // list and the total.
        bill(2, 2, 30, day(10), 12);
        MaterialCalendarView month = openTab();

        cell(month, day(11)).performClick();
        idle();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.no_record_tv).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.show_day_rest_lv).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.rest_container).getVisibility());
    }

    @Test
    public void theRecordScreensDateDialogPicksADayAndCloses() {
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class).setup().get();
        record.findViewById(R.id.time_txt).performClick();
        idle();
        // The date dialog is found by the tag it is shown under. The same tag is checked again
        // below to confirm the dialog is gone.
        DialogFragment dialog = (DialogFragment) record.getSupportFragmentManager().findFragmentByTag("test-simple-calendar");
        // Picks the 3rd, or the 4th when today is the 3rd, so the chosen day is never today's
        // date.
        com.prolificinteractive.materialcalendarview.CalendarDay picked = com.prolificinteractive.materialcalendarview.CalendarDay
                .from(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH) == 3 ? 4 : 3);
        for (TextView view : find(dialog.getDialog().findViewById(R.id.calendarView), TextView.class)) {
            // The cell is matched by its class's simple name and by its reflected date. isShown()
            // keeps only the cell on the visible page, because neighbouring pages kept by the
            // pager can hold a cell with the same date.
            if (view.getClass().getSimpleName().equals("DayView") && picked.equals(dateOf(view)) && view.isShown()) {
                view.performClick();
            }
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The date text has the form month 月 day 日, with the zero-based month plus 1. Picking a
        // day also removes the dialog fragment.
        assertEquals((picked.getMonth() + 1) + "月" + picked.getDay() + "日", text(record.findViewById(android.R.id.content), R.id.time_txt));
        assertNull(record.getSupportFragmentManager().findFragmentByTag("test-simple-calendar"));

        // Opened again, the dialog closes on its close button.
        record.findViewById(R.id.time_txt).performClick();
        idle();
        dialog = (DialogFragment) record.getSupportFragmentManager().findFragmentByTag("test-simple-calendar");
        ((CloseableCalendarView) dialog.getDialog().findViewById(R.id.calendarView)).closeImage.performClick();
        idle();
        assertNull(record.getSupportFragmentManager().findFragmentByTag("test-simple-calendar"));
    }

    // ---- rules ----

    @Test
    public void aDayThatSpendsMoreThanItEarnsShowsAMinusBalance() {
        // Income 10 minus expense 22.5 gives −12.5, which the total shows as "- 12.50": a spaced
        // minus sign and two decimals.
        bill(1, 11, 10, day(10), 9);
        bill(2, 2, 22.5, day(10), 12);
        MaterialCalendarView month = openTab();

        cell(month, day(10)).performClick();
        idle();
        assertEquals("- 12.50", text(tab, R.id.rest_money_tv));
    }

    @Test
    public void aSavedBillReachesTheListAndTheMarksOfTheOpenTab() {
        // The tab opens with no bills. The bill is written after day 10 is already selected, so
        // only the event can make it appear.
        MaterialCalendarView month = openTab();
        cell(month, day(10)).performClick();
        idle();

        bill(2, 6, 8, day(10), 9);
        // Posting RecordOperation.ADD makes the open tab reload both the selected day's list and
        // the month marks, as the two assertions below require.
        EventBus.getDefault().post(new RecordOperation(RecordOperation.ADD));
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(1, ((ListView) tab.findViewById(R.id.show_day_rest_lv)).getAdapter().getCount());
        assertEquals("10\n-8.0", cell(month, day(10)).getText().toString());
    }

    @Test
    public void pickingADayInTheMonthMovesTheWeekStripToItsWeek() {
        MaterialCalendarView month = openTab();
        // Picking the 25th when today is the 14th or earlier, and otherwise the 3rd, keeps the two
        // days at least 11 days apart. The picked day is therefore always in a different week from
        // today, so the week strip has to move.
        CalendarDay picked = day(now.get(Calendar.DAY_OF_MONTH) <= 14 ? 25 : 3);
        cell(month, picked).performClick();
        idle();

        MaterialCalendarView week = (MaterialCalendarView) tab.findViewById(R.id.calendar_week_view);
        // Steps back one day at a time until the weekday equals the week calendar's first day of
        // the week. For a Wednesday, with Sunday first, that is three steps back. It works on a
        // clone so the Calendar returned by getCalendar() is left untouched.
        Calendar weekStart = (Calendar) picked.getCalendar().clone();
        while (weekStart.get(Calendar.DAY_OF_WEEK) != week.getFirstDayOfWeek()) {
            weekStart.add(Calendar.DATE, -1);
        }
        ViewPager pager = find(week, ViewPager.class).get(0);
        // The week pager's current page must start on that week's first day, and the week adapter
        // must hold the picked day as selected.
        assertEquals(CalendarDay.from(weekStart), week.getAdapter().getDayAt(pager.getCurrentItem()));
        assertEquals(picked, week.getAdapter().getSelectedDay());
    }

    @Test
    public void monthBillsHaveOneEntryPerDayWithThatDaysSums() {
        // The two bills sit on either side of the month edge: 23:00 on 29 February 2024 and 00:00
        // on 1 March. The February result must count the first and ignore the second.
        bill(1, 11, 100, CalendarDay.from(2024, Calendar.FEBRUARY, 29), 23);
        bill(2, 2, 7, CalendarDay.from(2024, Calendar.MARCH, 1), 0);

        List<CalendarBill> february = new BillDataSourceImpl().getMonthBills(CalendarDay.from(2024, Calendar.FEBRUARY, 10).getDate());
        // Any date in February asks for the whole month. 2024 is a leap year, so the list has 29
        // entries, one per day, whether or not the day has bills. Index 28 is the 29th.
        assertEquals(29, february.size());
        CalendarBill last = february.get(28);
        assertEquals(CalendarDay.from(2024, Calendar.FEBRUARY, 29), last.getCalendarDay());
        assertEquals("100.0 0.0", last.getIncome() + " " + last.getExpense());
        // Days with no bills still get an entry, with zero income and zero expense.
        assertEquals("0.0 0.0", february.get(0).getIncome() + " " + february.get(0).getExpense());
    }

    @Test
    public void weekPagesCountWholeDaysAcrossADaylightSavingChange() {
        TimeZone zone = TimeZone.getDefault();
        // The default time zone is changed for the whole JVM, so the finally block puts the old
        // one back even if an assertion fails.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        try {
            // Berlin moves its clocks forward on 31 March 2024, so that week is an hour short.
            WeekPagerAdapter.WeekRange range = new WeekPagerAdapter.WeekRange(CalendarDay.from(2024, Calendar.MARCH, 27),
                    CalendarDay.from(2024, Calendar.APRIL, 30), Calendar.SUNDAY);
            // 27 March 2024 is a Wednesday. With Sunday first, the first page is the week of
            // Sunday 24 March.
            assertEquals(CalendarDay.from(2024, Calendar.MARCH, 24), range.getItem(0));
            // From 24 March to 7 April is 14 calendar days, but one hour less in elapsed time. The
            // expected index of 2 therefore requires counting whole days, not dividing
            // milliseconds by a week.
            assertEquals(2, range.indexOf(CalendarDay.from(2024, Calendar.APRIL, 7)));
            assertEquals(CalendarDay.from(2024, Calendar.APRIL, 7), range.getItem(2));
            // The pages start on 24 and 31 March and on 7, 14, 21 and 28 April. The 28 April week
            // holds 30 April, which gives 6.
            assertEquals(6, range.getCount());
            // And back on 27 October, so that week is an hour long.
            WeekPagerAdapter.WeekRange autumn = new WeekPagerAdapter.WeekRange(CalendarDay.from(2024, Calendar.OCTOBER, 23),
                    CalendarDay.from(2024, Calendar.NOVEMBER, 30), Calendar.SUNDAY);
            // 23 October 2024 is a Wednesday, so page 0 is 20 October and page 2, two weeks later
            // across the extra hour, is 3 November.
            assertEquals(CalendarDay.from(2024, Calendar.NOVEMBER, 3), autumn.getItem(2));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    // ---- helpers ----

    /** The main screen's calendar tab, opened by its radio button. */
    private MaterialCalendarView openTab() {
        // setup() takes the activity through create, start and resume, so the radio button below
        // is laid out and clickable.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_calendar).performClick();
        idle();
        // The tab's views are read from the content container, not from a reference to the
        // fragment.
        tab = main.findViewById(R.id.fl_content);
        return (MaterialCalendarView) tab.findViewById(R.id.calendarView);
    }

    private static void idle() {
        // Runs the main looper for 500 ms of its own clock, which lets posted and delayed tasks up
        // to that point execute.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    private CalendarDay day(int dayOfMonth) {
        // A day in the current month and year, with the zero-based month taken from now.
        return CalendarDay.from(now.get(Calendar.YEAR), now.get(Calendar.MONTH), dayOfMonth);
    }

    private CalendarDay nextMonth() {
        Calendar c = (Calendar) now.clone();
        // The day is set to 1 before adding a month, so the result is always the 1st of the next
        // month. In December the add rolls over into January of the next year.
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, 1);
        return CalendarDay.from(c);
    }

    private static void bill(int type, int accountId, double amount, CalendarDay day, int hour) {
        // The day start plus hour × 3600 is in seconds. The +1 turns CalendarDay's zero-based
        // month into the month value passed to DateUtil.
        long time = DateUtil.getDayStartTimestamp(day.getYear(), day.getMonth() + 1, day.getDay()) + hour * 3600L;
        // The cost, create and update times all get the same timestamp. No user code is set on the
        // bill.
        AccountDetailsDao.getInstance().insert(new AccountDetails.Builder(type).accountId(accountId)
                .costAmount(amount).costTime(time).createTime(time).updateTime(time).build());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The calendar's title, the text of the form 2024年3月. */
    private static String title(ViewGroup calendar) {
        for (TextView view : find(calendar, TextView.class)) {
            // The title is the only text matching digits, 年, digits, 月. The method returns null if
            // no such text exists.
            if (view.getText().toString().matches("\\d+年\\d+月")) {
                return view.getText().toString();
            }
        }
        return null;
    }

    /** The page the calendar shows now. */
    private static CalendarPagerView shownPage(MaterialCalendarView calendar) {
        ViewPager pager = find(calendar, ViewPager.class).get(0);
        // The adapter's first day for the current pager position identifies the visible page among
        // the pages the pager keeps alive.
        CalendarDay first = calendar.getAdapter().getDayAt(pager.getCurrentItem());
        for (CalendarPagerView page : find(pager, CalendarPagerView.class)) {
            if (page.getFirstViewDay().equals(first)) {
                return page;
            }
        }
        // Fails the test, instead of returning null, when no kept page starts on that day.
        throw new AssertionError("no page " + first);
    }

    /** The cell of the day on the page shown now. */
    private static TextView cell(MaterialCalendarView calendar, CalendarDay day) {
        for (TextView view : find(shownPage(calendar), TextView.class)) {
            // The cell is looked up only on the visible page, so a date that also appears on a
            // neighbouring month's page cannot match there.
            if (view.getClass().getSimpleName().equals("DayView") && day.equals(dateOf(view))) {
                return view;
            }
        }
        throw new AssertionError("no cell " + day);
    }

    private static Object dateOf(View dayView) {
        try {
            // getDeclaredMethod finds only a getDate declared on the view's own class, not one
            // inherited. It is made accessible before being invoked.
            java.lang.reflect.Method getDate = dayView.getClass().getDeclaredMethod("getDate");
            getDate.setAccessible(true);
            return getDate.invoke(dayView);
        } catch (Exception e) {
            // Any reflection failure becomes an unchecked exception, which fails the calling test.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Depth-first search in pre-order that includes the root itself, so a root of the wanted type
     * is the first element.
     */
    private static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}
