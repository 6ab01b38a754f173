/*
 * Robolectric tests for the home page's rules, built on shared helpers from MainActivityTest that
 * unlock missions, insert bills, read text and launch the home page. The tests cover the budget
 * header when spending passes the budget, the budget prompt for a signed-in user, the empty page,
 * exit by a double back press, and the five-day badge on the "my" tab. The last test changes the
 * version that TestApiServer reports, posts a refresh event, and polls in real time until the
 * update dialog appears, because that request runs off the main thread.
 */
package com.synerel.jr.jz.homepage;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.synerel.jr.jz.AppLauncher;
import com.synerel.jr.jz.JZApplication;
import com.synerel.jr.jz.MainActivity;
import com.synerel.jr.jz.MainActivityTest;
import com.synerel.jr.jz.R;
import com.synerel.jr.jz.event.StringEvent;
import com.synerel.jr.jz.homepage.bottommenustyle.HomepageFragmentBottom;
import com.synerel.jr.jz.common.PrefsHelper;
import com.synerel.jr.jz.event.RefreshEvent;
import com.synerel.vf.android.api.model.session.UserInfo;
import com.synerel.vf.android.util.DateUtil;
import com.synerel.vf.android.util.PrefsManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Store;
import stubs.server.TestApiServer;

import static com.synerel.jr.jz.MainActivityTest.bill;
import static com.synerel.jr.jz.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomepageRulesTest {

    @Test
    public void spendingPastTheBudgetShowsTheOverspendAndNoMinusSign() {
        MainActivityTest.unlockMissions();
        // With a budget of 100 and expenses of 80 + 50.25 = 130.25, the amount over is 130.25 −
        // 100 = 30.25. It is shown without a minus sign, under a "月超出" title.
        PrefsManager.getInstance(JZApplication.getInstance()).putString("budget", "100");
        long month = DateUtil.getCurrentMonthStart();
        // The bills are placed one and two hours after the start of the current month, so both
        // count toward this month's spending.
        bill(2, 2, 80, month + 3600);
        bill(2, 3, 50.25, month + 7200);

        View header = MainActivityTest.launchHomepage().findViewById(R.id.rl_show_budget);
        assertEquals(View.VISIBLE, header.getVisibility());
        assertEquals("130.25", text(header, R.id.tv_show_budget_current_month_expenses_amount));
        assertEquals("30.25", text(header, R.id.tv_show_budget_current_month_left_amount));
        assertEquals(DateUtil.getCurrentMonth() + "月超出", text(header, R.id.tv_show_budget_current_month_left_title));
        assertEquals(View.VISIBLE, header.findViewById(R.id.iv_overspend).getVisibility());
    }

    @Test
    public void aSignedInUserWithoutAStoredBudgetIsAskedToSetOne() {
        MainActivityTest.unlockMissions();
        UserInfo user = new UserInfo();
        // A user code and token make the user count as signed in. No budget is stored, so the
        // header must offer to set one.
        user.setUserCode("100000");
        user.setUserToken("0123456789abcdef0123456789abcdef");
        JZApplication.getInstance().setUserInfo(user);

        View page = MainActivityTest.launchHomepage();
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_set_budget).getVisibility());
    }

    @Test
    public void withMissionsDoneAndNoBillsTheEmptyPageShows() {
        MainActivityTest.unlockMissions();
        View page = MainActivityTest.launchHomepage();
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_no_bills_bottom_style).getVisibility());
    }

    @Test
    public void backExitsOnlyOnASecondPressWithinTwoSeconds() {
        MainActivity main = AppLauncher.launchToMain();
        // Both presses come with no clock advance between them, so the second one falls inside the
        // two-second window. The first press only shows the hint_exit toast.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        assertEquals(main.getString(R.string.hint_exit),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_message)).getText().toString());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void fiveDaysOfRecordsBadgeTheMyTabUntilItIsOpened() {
        MainActivity main = AppLauncher.launchToMain();
        // This string event shows both the badge and a dialog.
        EventBus.getDefault().post(new StringEvent("record_five_days_pieces"));
        ShadowLooper.idleMainLooper();
        View badge = main.findViewById(R.id.iv_my_badge);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        main.findViewById(R.id.rb_my).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.INVISIBLE, badge.getVisibility());
        // The default passed in is true, so the assertion passes only if opening the tab wrote
        // false under this key.
        assertFalse(PrefsManager.getInstance(main).getBoolean("is_show_my_new_logo", true));
    }

    @Test
    public void aSyncResultChecksTheVersionAndAForcedUpdateIgnoresAnEarlierRefusal() throws Exception {
        Store.Version version = TestApiServer.start().store().version();
        version.app_version = "9.9.9";
        version.update_type = "2";
        version.updateURL = "dl.example/jz.apk";
        try {
            MainActivity main = AppLauncher.launchToMain();
            // This flag is stored as if an earlier update offer had been refused. A forced update
            // must show the dialog anyway.
            PrefsHelper.putString(main, HomepageFragmentBottom.ISUPDATESHOW, "1");
            HomepageFragmentBottom home = (HomepageFragmentBottom) main.getSupportFragmentManager().findFragmentById(R.id.fl_content);
            EventBus.getDefault().post(new RefreshEvent(false));
            // Polls for up to 8 seconds of real time, sleeping 20 ms and idling the main looper
            // each round, until the update dialog fragment is added under this tag.
            long deadline = System.currentTimeMillis() + 8000;
            while (home.getChildFragmentManager().findFragmentByTag("uapdate_version_dialog") == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            // The dialog's layout is built through getCustomerView. In the forced case it shows
            // only the must-update button, and tapping it opens the download link.
            View dialog = home.getCustomerView(null);
            assertEquals(View.VISIBLE, dialog.findViewById(R.id.must_update).getVisibility());
            assertEquals(View.GONE, dialog.findViewById(R.id.update_bt_contian).getVisibility());
            dialog.findViewById(R.id.must_update).performClick();
            assertEquals("http://dl.example/jz.apk", shadowOf(main).getNextStartedActivity().getDataString());
        } finally {
            // Puts the shared store's update type back and stops the server even when an assertion
            // fails.
            version.update_type = "0";
            TestApiServer.stop();
        }
    }
}
