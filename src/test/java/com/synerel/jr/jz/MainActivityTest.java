/*
 * Tests that drive the real app from its launcher to the main screen with AppLauncher. Each test
 * stores bills through AccountDetailsDao and settings through PrefsManager before launching,
 * because the homepage reads them as it starts. The static helpers at the end do that seeding and
 * the view lookups, and the tests then read the homepage's totals, bill list, mission rows, tabs
 * and the pull-to-refresh login dialog.
 */
package com.synerel.jr.jz;

import android.app.Dialog;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.synerel.jr.jz.accountdb.AccountDetailsDao;
import com.synerel.jr.jz.calendar.CalendarFragment;
import com.synerel.jr.jz.homepage.bottommenustyle.HomepageFragmentBottom;
import com.synerel.jr.jz.homepage.model.HomepageMultipleListItemBean;
import com.synerel.jr.jz.record.activity.RecordActivity;
import com.synerel.jr.jz.usercenter.fragment.UserCenterFragment;
import com.synerel.shop.uicomponents.pullrefresh.MaterialRefreshLayout;
import com.synerel.vf.android.api.model.synbills.AccountDetails;
import com.synerel.vf.android.util.DateUtil;
import com.synerel.vf.android.util.PrefsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen and its homepage tab, reached as the app starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * One day in the same unit as the timestamps passed to bill, which are offsets from
     * DateUtil.getCurrentMonthStart.
     */
    static final long DAY = 24 * 3600;

    @Test
    public void opensOnHomepage() {
        // launchToMain goes through the flash screen and also the guide when this is a first run.
        MainActivity main = AppLauncher.launchToMain();
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        assertTrue(shown instanceof HomepageFragmentBottom);
        assertTrue(main.homepageRb.isChecked());
        // The add button should start RecordActivity. The test checks this by reading the next
        // started activity's class name.
        main.findViewById(R.id.iv_add).performClick();
        assertEquals(RecordActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void showsMonthTotalsFromDatabase() {
        unlockMissions();
        // With 0 under this key, the test expects the rl_closed_budget header to show.
        PrefsManager.getInstance(JZApplication.getInstance()).putInt("sp_budget_open", 0);
        long month = DateUtil.getCurrentMonthStart();
        // Type 2 rows add to expenses: 30.5 + 12 = 42.5, shown as "42.50". The type 1 row adds
        // 5000 to income.
        bill(2, 2, 30.5, month + 3600);
        bill(2, 6, 12, month + DAY + 3600);
        bill(1, 11, 5000, month + 2 * DAY);
        // This bill is dated one day before the month starts, so it falls outside the month and
        // the expense total stays 42.50.
        bill(2, 2, 99, month - DAY); // last month: not counted

        View header = launchHomepage().findViewById(R.id.rl_closed_budget);
        assertEquals(View.VISIBLE, header.getVisibility());
        assertEquals("42.50", text(header, R.id.tv_closed_budget_current_month_expenses_amount));
        assertEquals("5000.00", text(header, R.id.tv_closed_budget_current_month_income_amount));
    }

    @Test
    public void listsBillsByDay() {
        unlockMissions();
        long month = DateUtil.getCurrentMonthStart();
        // These bills are at hour 1 and hour 2 of day one, and at the start of day two.
        bill(2, 2, 8, month + 3600);
        bill(2, 6, 3, month + 7200);
        bill(1, 11, 100, month + DAY);

        ListView list = (ListView) launchHomepage().findViewById(R.id.lv_bills);
        ListAdapter adapter = list.getAdapter();
        StringBuilder rows = new StringBuilder();
        // Header and footer views are skipped, so only bill and date rows are read.
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            HomepageMultipleListItemBean item = (HomepageMultipleListItemBean) adapter.getItem(i);
            View row = adapter.getView(i, null, list);
            // Rows of type 3 are date headers. Every other row is written as "category amount".
            rows.append(item.type == 3 ? text(row, R.id.tv_homepage_multi_type_date)
                    : text(row, R.id.tv_account_type_item) + " " + text(row, R.id.tv_account_amount_item)).append('|');
        }
        String day1 = DateUtil.formatTimestamp(month + 3600, "yyyy-MM-dd");
        String day2 = DateUtil.formatTimestamp(month + DAY, "yyyy-MM-dd");
        // The newer day comes first, and within a day the later bill comes first. So 交通 (hour 2)
        // is listed before 饮食 (hour 1).
        assertEquals(day2 + "|工资 100.00|" + day1 + "|交通 3.00|饮食 8.00|", rows.toString());
    }

    @Test
    public void switchesTabs() {
        MainActivity main = AppLauncher.launchToMain();
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        // Each tab click is followed by a looper run so the fragment change gets carried out
        // before the checks.
        main.calendarRb.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(home.isHidden());
        assertTrue(visibleFragment(main) instanceof CalendarFragment);
        main.findViewById(R.id.rb_my).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(visibleFragment(main) instanceof UserCenterFragment);
        main.homepageRb.performClick();
        ShadowLooper.idleMainLooper();
        // Coming back to the homepage shows the same instance again. The tabs hide and show
        // fragments rather than replacing them.
        assertSame(home, visibleFragment(main));
    }

    @Test
    public void pullToRefreshAsksToLogInFirst() {
        MaterialRefreshLayout refresh = (MaterialRefreshLayout) launchHomepage().findViewById(R.id.mrl_refresh);
        long now = SystemClock.uptimeMillis();
        // A drag from y=20 to y=400 with a single pointer, followed by a release, goes through the
        // layout's own touch handling.
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 20, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 100, 400, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, 100, 400, 0));
        // The looper is run so the work the gesture posted, including the dialog, happens before
        // the checks.
        ShadowLooper.idleMainLooper();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("您需要先登录才可以同步记账记录哦", text(dialog.findViewById(R.id.content_view), R.id.content_view));
        // Without a login, the refresh must not be left running.
        assertFalse(refresh.isRefreshing);
    }

    @Test
    public void newUserWithNoBillsSeesTheFirstMissions() {
        // No missions are unlocked and no bills exist here, so the list shows the new-user mission
        // rows instead of bills.
        ListView list = (ListView) launchHomepage().findViewById(R.id.lv_bills);
        ListAdapter adapter = list.getAdapter();
        int first = list.getHeaderViewsCount();
        // Four rows follow the list's header views.
        assertEquals(first + 4, adapter.getCount());
        assertEquals("记录我的第1笔账目", text(adapter.getView(first, null, list), R.id.tv_mission_content));
        assertEquals("亲，还剩 3 笔就可以解锁报表功能啦~", text(adapter.getView(first + 3, null, list), R.id.tv_present_content));
    }

    // ---- shared by the homepage tests ----

    /** The homepage tab's root view, its count-up animations run to the end. */
    public static View launchHomepage() {
        MainActivity main = AppLauncher.launchToMain();
        // Two seconds of the main looper let the totals reach their final values before they are
        // read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return main.findViewById(R.id.fl_content);
    }

    public static void bill(int type, int accountId, double amount, long costTime) {
        // Creation and update times are set to the cost time, so each row carries a single
        // timestamp.
        AccountDetailsDao.getInstance().insert(new AccountDetails.Builder(type).accountId(accountId)
                .costAmount(amount).costTime(costTime).createTime(costTime).updateTime(costTime).build());
    }

    /** A returning user past the guide with both record-keeping missions done: the plain bill list. */
    public static void unlockMissions() {
        // Marks the guide as seen and both mission locks as off, so the homepage lists bills.
        PrefsManager.getInstance(JZApplication.getInstance()).putBoolean(GuideActivity.guideVersionKey, true);
        PrefsManager.getInstance(JZApplication.getInstance()).putBoolean(JZApplication.missionThreeRecordLockKey, false);
        PrefsManager.getInstance(JZApplication.getInstance()).putBoolean(JZApplication.missionFiveDaysLockKey, false);
    }

    public static String text(View root, int id) {
        // The view must exist and be a TextView, or the cast or the lookup fails.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static Fragment visibleFragment(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Null entries are skipped. Only an added, shown fragment in the content frame counts.
            if (f != null && f.isAdded() && !f.isHidden() && f.getId() == R.id.fl_content) {
                return f;
            }
        }
        // Returns null when no fragment in the content frame is showing.
        return null;
    }
}
