/*
 * Drives the report tab of the main screen under Robolectric. Each test writes bills straight into
 * the local account table with bill(), builds MainActivity, and opens the tab with openTab(). It
 * then reads the pie's slice values, the list rows under the pie, the line chart, and the detail
 * screen that the chart starts. setUp runs RxJava IO work on the calling thread and clears the
 * three-record lock, so idling the main looper leaves the report loaded. The hook is reset after
 * each test. fragment() finds screens by walking the fragment tree, and tap() sends a down and an
 * up event at a computed point.
 */
package com.synerel.jr.jz.report;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.synerel.jr.jz.JZApplication;
import com.synerel.jr.jz.MainActivity;
import com.synerel.jr.jz.R;
import com.synerel.jr.jz.accountdb.AccountDetailsDao;
import com.synerel.jr.jz.report.custom.linechart.CustomLineChart;
import com.synerel.jr.jz.report.custom.piechart.CustomPieChart;
import com.synerel.jr.jz.report.linechartanalysis.LineChartFragment;
import com.synerel.jr.jz.report.linechartdetailanalysis.LineChartDetailActivity;
import com.synerel.jr.jz.report.piechartanalysis.PieChartColors;
import com.synerel.jr.jz.report.piechartanalysis.PieChartFragment;
import com.synerel.jr.jz.report.reportanalysis.ReportAnalysisFragment;
import com.synerel.vf.android.api.model.synbills.AccountDetails;
import com.synerel.vf.android.util.DateUtil;
import com.synerel.vf.android.util.PrefsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen's report tab on bills in the local database: the month's split by
 * category (pie and list), a category's line, the month's daily line and its detail screen,
 * switching month and the empty month.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReportTabTest {

    /**
     * Taken once per test instance, since JUnit builds a new instance for each test. month(),
     * title() and the month-boundary test all derive their times from it, so the bills and the
     * expected titles refer to the same month.
     */
    private final Calendar now = Calendar.getInstance();
    private MainActivity main;

    @Before
    public void setUp() {
        // Work scheduled on RxJava's IO scheduler now runs inline on the subscribing thread, so
        // the report's data is in place once idle() drains the main looper.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        // Past the three first records, the report shows the user's own bills, not the example.
        PrefsManager.getInstance(JZApplication.getInstance()).putBoolean(JZApplication.missionThreeRecordLockKey, false);
    }

    @After
    public void resetRx() {
        // Without the reset, the immediate scheduler would stay installed for the other test
        // classes that run in the same JVM.
        RxJavaHooks.reset();
    }

    @Test
    public void theMonthIsSplitByCategoryForExpenseAndIncome() {
        // Both type-2 bills are on account 2, so they fall into one category: 300 + 200 = 500.
        bill(2, 2, 300, month(0, 3));
        bill(2, 2, 200, month(0, 5));
        bill(2, 6, 100, month(0, 5));
        // A type-1 bill appears only once the amount type is switched to 收入, and it is never part
        // of the expense slices.
        bill(1, 11, 1000, month(0, 7));
        openTab();

        // Two expense categories make two slices, 500 and 100, and the income bill of 1000 does
        // not appear.
        assertEquals("[500.0, 100.0]", slices().toString());
        // Before expanding, the list holds only the largest category and a 查看明细 row: 500 of 600 is
        // 83.33%.
        assertEquals("[饮食 500.00 83.33%, 查看明细]", rows().toString());
        view(pie(), R.id.ll_look_detail).performClick();
        idle();
        // After the detail click, the first two rows stay, and a header, every category and a
        // total of 600.00 follow them.
        assertEquals("[饮食 500.00 83.33%, 查看明细, 类别 金额 占比, 饮食 500.00 83.33%, 交通 100.00 16.67%, 合计 600.00]",
                rows().toString());

        view(tab(), R.id.ll_show_chose_type).performClick();
        idle();
        // The type chooser is a dialog, so the latest shown dialog is searched for the 收入 label;
        // the single income bill is then 100%.
        click(ShadowDialog.getLatestDialog(), "收入");
        assertEquals("收入", text(tab(), R.id.tv_cur_amount_type));
        assertEquals("[工资 1000.00 100.00%, 查看明细]", rows().toString());
    }

    @Test
    public void pickingASliceShowsThatCategorysLine() {
        bill(2, 2, 500, month(0, 3));
        bill(2, 6, 100, month(0, 4));
        openTab();

        // Slice 1 is the 100 slice. The list switches to that category alone (100 of 600 is
        // 16.67%), and the pie marks index 1 as highlighted.
        tapSlice(1);
        assertEquals("交通 100.00 16.67%", rows().get(0));
        assertTrue(chart().needsHighlight(1));
    }

    @Test
    public void theTrendTabDrawsDailyTotalsAndOpensTheDetailLine() {
        bill(2, 2, 1000, month(0, 3));
        bill(2, 6, 234, month(0, 3));
        bill(2, 6, 66, month(0, 5));
        bill(1, 11, 5000, month(0, 5));
        openTab();
        ((TabLayout) view(tab(), R.id.tl_tab_layout)).getTabAt(1).select();
        idle();

        View line = fragment(LineChartFragment.class).getView();
        CustomLineChart chart = (CustomLineChart) view(line, R.id.lc_line_chart);
        IDataSet<?> days = chart.getData().getDataSetByIndex(0);
        // The daily line has one entry per day of the current month, including days without bills.
        assertEquals(now.getActualMaximum(Calendar.DAY_OF_MONTH), days.getEntryCount());
        // Index 2 is day 3, where 1000 + 234 = 1234. Day 4 has no bill and reads 0, and day 5
        // reads 66; the income bill of 5000 stays out.
        assertEquals("1234.0 0.0 66.0", days.getEntryForIndex(2).getY() + " " + days.getEntryForIndex(3).getY()
                + " " + days.getEntryForIndex(4).getY());
        // The total counts only expense: 1000 + 234 + 66 = 1300.
        assertEquals("总支出 1300.00", text(line, R.id.tv_cur_type) + " " + text(line, R.id.tv_total_amount));
        // With a largest day of 1234, the left axis is expected to top out at 2000.
        assertEquals(2000f, chart.getAxisLeft().getAxisMaximum(), 0f);

        tap(chart, chart.getWidth() / 2f, chart.getHeight() / 2f);
        // Robolectric only records the started intent, so the detail screen is built from that
        // intent by hand on the next line.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(LineChartDetailActivity.class.getName(), opened.getComponent().getClassName());
        LineChartDetailActivity detail = Robolectric.buildActivity(LineChartDetailActivity.class, opened).setup().get();
        assertEquals(title(0) + "  1300.00", text(detail.getWindow().getDecorView(), R.id.tv_title_date));
        // The detail screen starts on day 1, which has no bill, hence 0.00.
        assertEquals(title(0) + "1日 0.00", text(detail.getWindow().getDecorView(), R.id.tv_cur_date)
                + " " + text(detail.getWindow().getDecorView(), R.id.tv_cur_amount));
    }

    @Test
    public void theArrowsSwitchMonth() {
        // The only bill of the previous month is on account 7, day 12, so that month's list must
        // show just this category at 100%.
        bill(2, 7, 80, month(-1, 12));
        bill(2, 2, 40, month(0, 2));
        openTab();

        view(tab(), R.id.ll_last_month).performClick();
        idle();
        assertEquals(title(-1), text(tab(), R.id.tv_title_date));
        assertEquals("买菜 80.00 100.00%", rows().get(0));

        view(tab(), R.id.ll_next_month).performClick();
        idle();
        assertEquals(title(0), text(tab(), R.id.tv_title_date));
        assertEquals("饮食 40.00 100.00%", rows().get(0));
    }

    @Test
    public void aMonthWithoutBillsShowsTheEmptyState() {
        bill(2, 2, 40, month(-1, 2));
        openTab();

        // The current month has no bill, because the only one is in the previous month; the empty
        // view replaces the list.
        assertEquals(View.VISIBLE, view(pie(), R.id.ll_empty).getVisibility());
        assertEquals(View.GONE, view(pie(), R.id.lv_list_view).getVisibility());
    }

    // ---- rules ----

    @Test
    public void smallCategoriesMergeIntoOthersAndTheLargestComesBackOver16Percent() {
        bill(2, 2, 1000, month(0, 2));
        bill(2, 6, 60, month(0, 2));
        bill(2, 7, 50, month(0, 2));
        bill(2, 5, 45, month(0, 2));
        bill(2, 3, 40, month(0, 2));
        openTab();

        // 195 of 1195 is over 16%, so 60 stands alone and the other slice holds 135, in order.
        assertEquals("[1000.0, 135.0, 60.0]", slices().toString());
        // Index 1 is the merged slice, and it takes the fixed colour kept for others rather than a
        // category colour.
        assertEquals(PieChartColors.OTHER_COLOR, (int) chart().getData().getDataSetByIndex(0).getColor(1));
        tapSlice(1);
        // Tapping the others slice lists its three members, each as a share of the whole 1195: 50
        // is 4.18%, 45 is 3.77% and 40 is 3.35%.
        assertEquals("[买菜 50.00 4.18%, 服饰 45.00 3.77%, 娱乐 40.00 3.35%, 查看明细]", rows().toString());
    }

    @Test
    public void onlyBillsInsideTheMonthCount() {
        Calendar first = (Calendar) now.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Times are in seconds, as month()'s noon offset of 12 * 3600 shows. start - 1 is
        // therefore the last second of the previous month.
        long start = DateUtil.getMonthStartTimestamp(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
        bill(2, 2, 10, start - 1);
        bill(2, 6, 20, start);
        first.add(Calendar.MONTH, 1);
        // The first second of the next month is on the other side of the range, so this bill must
        // not count.
        bill(2, 7, 30, DateUtil.getMonthStartTimestamp(first.get(Calendar.YEAR), first.get(Calendar.MONTH) + 1));
        openTab();

        // Only the bill placed exactly at the month's start is inside: 20.
        assertEquals("[20.0]", slices().toString());
    }

    @Test
    public void beforeTheThirdRecordTheTabShowsTheExampleReport() {
        // With the lock set, the tab shows the example report even though a real bill of 40
        // exists.
        PrefsManager.getInstance(JZApplication.getInstance()).putBoolean(JZApplication.missionThreeRecordLockKey, true);
        bill(2, 2, 40, month(0, 2));
        openTab();

        assertEquals(View.VISIBLE, view(tab(), R.id.iv_example_data).getVisibility());
        // The example's 3550 keeps the 8% categories and puts the rest, less its largest, in others.
        assertEquals("[1200.0, 800.0, 500.0, 450.0, 400.0, 200.0]", slices().toString());
    }

    // ---- helpers ----

    private void openTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clicking the report button only switches tabs, so idle() is needed for the fragments to
        // attach and load.
        main.findViewById(R.id.rb_report).performClick();
        idle();
    }

    private static void idle() {
        // Runs main-looper tasks due within the next two seconds of Robolectric's clock, so
        // delayed posts run as well as queued ones.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    private <T extends Fragment> T fragment(Class<T> type) {
        // A copy is used because child fragments are appended while it is being walked. The index
        // loop makes this a breadth-first search without the failure an iterator would raise on
        // the grown list.
        List<Fragment> fragments = new ArrayList<>(main.getSupportFragmentManager().getFragments());
        for (int i = 0; i < fragments.size(); i++) {
            Fragment f = fragments.get(i);
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            // Null entries and a null child list are skipped, so the walk goes on past them.
            if (f != null && f.getChildFragmentManager().getFragments() != null) {
                fragments.addAll(f.getChildFragmentManager().getFragments());
            }
        }
        // Reached only when no fragment in the whole tree has the given type.
        throw new AssertionError("no " + type.getSimpleName());
    }

    private View tab() {
        return fragment(ReportAnalysisFragment.class).getView();
    }

    private View pie() {
        return fragment(PieChartFragment.class).getView();
    }

    private CustomPieChart chart() {
        return (CustomPieChart) view(pie(), R.id.pc_pie_chart);
    }

    private List<Float> slices() {
        ChartData<?> data = chart().getData();
        List<Float> values = new ArrayList<>();
        // Only the first data set is read; its entries are listed in slice order.
        IDataSet<?> set = data.getDataSetByIndex(0);
        for (int i = 0; i < set.getEntryCount(); i++) {
            values.add(set.getEntryForIndex(i).getY());
        }
        return values;
    }

    /** The list's rows under the pie, each as its texts joined by spaces. */
    private List<String> rows() {
        ListView list = (ListView) view(pie(), R.id.lv_list_view);
        List<String> rows = new ArrayList<>();
        // Starting at the header count skips header views. Each remaining position is inflated
        // fresh by the adapter, so rows that are off screen are included too.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            StringBuilder row = new StringBuilder();
            for (TextView t : texts(list.getAdapter().getView(i, null, list))) {
                // A space goes only between texts, so a row never starts with a space.
                row.append(row.length() > 0 ? " " : "").append(t.getText());
            }
            rows.add(row.toString());
        }
        return rows;
    }

    /** Taps the middle of slice i of the pie. */
    private void tapSlice(int i) {
        CustomPieChart chart = chart();
        // The absolute angle is the cumulative end of slice i, so subtracting half the slice's own
        // angle gives its middle. For example, with no rotation and slices of 300° and 60°, slice
        // 1 ends at 360° and its middle is at 330°.
        float angle = chart.getRotationAngle() + chart.getAbsoluteAngles()[i] - chart.getDrawAngles()[i] / 2f;
        MPPointF c = chart.getCenterCircleBox();
        // 80% of the radius puts the touch well inside the slice rather than on its rim.
        float r = chart.getRadius() * 0.8f;
        // Screen y grows downward, so the angle turns clockwise from the positive x axis, as the
        // pie's angles do.
        tap(chart, c.x + r * (float) Math.cos(Math.toRadians(angle)), c.y + r * (float) Math.sin(Math.toRadians(angle)));
    }

    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up at the same point 50 ms apart make a single tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static void click(Dialog dialog, String label) {
        for (TextView t : texts(dialog.getWindow().getDecorView())) {
            // contentEquals compares the characters whatever CharSequence type the view holds,
            // such as styled text.
            if (label.contentEquals(t.getText())) {
                t.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no " + label);
    }

    private static List<TextView> texts(View root) {
        List<TextView> found = new ArrayList<>();
        // TextView subclasses such as buttons match here, and their own children are not searched.
        if (root instanceof TextView) {
            found.add((TextView) root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return found;
    }

    private static View view(View root, int id) {
        View v = root.findViewById(id);
        // Fails with the id in the message instead of a NullPointerException later.
        assertTrue("no view " + id, v != null);
        return v;
    }

    private static String text(View root, int id) {
        return ((TextView) view(root, id)).getText().toString();
    }

    /** Noon of the given day in the month that is monthsFromNow away. */
    private long month(int monthsFromNow, int day) {
        Calendar c = (Calendar) now.clone();
        // Starting from day 1 keeps the target month independent of today's day of month.
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, monthsFromNow);
        // Calendar months start at 0, so the 1-based month is passed. Adding twelve hours in
        // seconds puts the bill at noon, away from day boundaries.
        return DateUtil.getDayStartTimestamp(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, day) + 12 * 3600L;
    }

    private String title(int monthsFromNow) {
        Calendar c = (Calendar) now.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, monthsFromNow);
        // Produces the year, 年, the 1-based month without padding, and 月, as the tab's title shows
        // them.
        return c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月";
    }

    private static void bill(int type, int accountId, double amount, long time) {
        // Creation and update times equal the cost time. In these tests, type 2 counts as expense
        // and type 1 as income.
        AccountDetailsDao.getInstance().insert(new AccountDetails.Builder(type).accountId(accountId)
                .costAmount(amount).costTime(time).createTime(time).updateTime(time).build());
    }
}
