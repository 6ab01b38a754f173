/*
 * Robolectric tests of the record screen, reached the way the app reaches it: from the main
 * screen's add button, from a bill in a list, or from the intents that RecordActivity builds. The
 * tests type amounts by tapping the number pad grid through keys(). They pick category tiles by
 * paging the galleries in clickTile() and pick dates in the calendar dialog with pickDate().
 * Saving runs off the main thread, so waitForBills() polls the local database in real time and
 * then idles the looper so the report on the main thread runs. Other tests cover editing,
 * deleting, custom categories and the pad's input limits.
 */
package com.synerel.jr.jz.record;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.synerel.jr.jz.AppLauncher;
import com.synerel.jr.jz.JZApplication;
import com.synerel.jr.jz.MainActivity;
import com.synerel.jr.jz.R;
import com.synerel.jr.jz.accountdb.AccountCategoryDao;
import com.synerel.jr.jz.accountdb.AccountDetailsDao;
import com.synerel.jr.jz.accountdb.TopImageProvider;
import com.synerel.jr.jz.record.activity.AddTypeActivity;
import com.synerel.jr.jz.record.activity.RecordActivity;
import com.synerel.jr.jz.record.model.TopImageInfo;
import com.synerel.jr.jz.record.view.MyScoGridveiw;
import com.synerel.vf.android.api.model.synbills.AccountDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Record a bill from the main screen's add button, edit and delete a saved bill, add a
 * custom category and use it, and the number pad's own rules; all through the app's screens and
 * its local database.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RecordTest {
    /**
     * Grid order of the number pad: a character's index here is its position in the grid. For
     * example '1' is at 6, 'C' at 9 and '.' at 11. The plus key is a separate view, add_char.
     */
    private static final String PAD = "789456123C0.";

    @Test
    public void recordsBillFromMainAddButton() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_add).performClick();
        // AppLauncher.start brings up the activity that the main screen's tap asked to start.
        RecordActivity record = (RecordActivity) AppLauncher.start(shadowOf(main).getNextStartedActivity());

        // get_txt switches to income. The bonus tile on the second gallery then gives type 1 and
        // account id 13.
        record.findViewById(R.id.get_txt).performClick();
        clickTile(record, R.id.two_gallery, "奖金");
        keys(record, "12.5");
        record.findViewById(R.id.remark_text).performClick();
        ShadowLooper.idleMainLooper();
        Dialog remark = ShadowDialog.getLatestDialog();
        ((EditText) remark.findViewById(R.id.et_remark)).setText("年终");
        remark.findViewById(R.id.save_remark).performClick();
        CalendarDay day = CalendarDay.from(2024, Calendar.MARCH, 8);
        pickDate(record, day);
        // The chosen day is 8 March 2024, shown as 3月8日.
        assertEquals("3月8日", text(record, R.id.time_txt));
        record.findViewById(R.id.sure_btn).performClick();

        AccountDetails bill = waitForBills(1).get(0);
        assertEquals(1, bill.getAccountType());
        assertEquals(13, bill.getAccountId());
        assertEquals(12.5, bill.getCostAmount(), 0);
        assertEquals("年终", bill.getRemark());
        // The stored cost time is the chosen day's calendar time in seconds, its milliseconds
        // divided by 1000.
        assertEquals(day.getCalendar().getTimeInMillis() / 1000, bill.getCostTime());
        // The save goes back to the main screen, whose bill list shows the new bill.
        Activity home = AppLauncher.start(shadowOf(record).getNextStartedActivity());
        assertTrue(home instanceof MainActivity);
        assertTrue(shows(home, "奖金") && shows(home, "年终") && shows(home, "12.50"));
    }

    @Test
    public void editsSavedBill() {
        RecordActivity record = open(saved(2, 5, 12.5));
        assertEquals("12.5", text(record, R.id.show_money_num));
        // C clears the loaded 12.5 and 8 becomes the new amount. Saving an edit asks for
        // confirmation, which right_button gives.
        keys(record, "C8");
        record.findViewById(R.id.sure_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();

        // Polls for up to 5 seconds of real time until the screen finishes, which happens after
        // the update is written.
        long deadline = System.currentTimeMillis() + 5000;
        while (!record.isFinishing() && System.currentTimeMillis() < deadline) {
            idle();
        }
        // Bills inserted without a user code are read back under "0", which saved() also relies
        // on.
        AccountDetails bill = AccountDetailsDao.getInstance().queryByUserCode("0").get(0);
        assertEquals(8, bill.getCostAmount(), 0);
        assertEquals(5, bill.getAccountId());
    }

    @Test
    public void deletesSavedBill() {
        RecordActivity record = open(saved(2, 5, 12.5));
        record.findViewById(R.id.toolbar_right_title).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();

        assertTrue(AccountDetailsDao.getInstance().queryByUserCode("0").isEmpty());
        // The deleted bill leaves the normal query but is counted once among deleted bills for
        // "0".
        assertEquals(1, AccountDetailsDao.getInstance().countDeleted("0"));
        assertTrue(record.isFinishing());
    }

    @Test
    public void addsCustomCategoryAndRecordsWithIt() {
        RecordActivity record = open(null);
        clickTile(record, R.id.one_gallery, "自定义");
        // The custom tile opens AddTypeActivity for a result. The test runs that activity itself
        // and hands its result back by hand.
        ShadowActivity.IntentForResult forResult = shadowOf(record).getNextStartedActivityForResult();
        AddTypeActivity addType = Robolectric.buildActivity(AddTypeActivity.class, forResult.intent).setup().get();

        ((LinearLayout) addType.findViewById(R.id.item_container)).getChildAt(2).performClick();
        ((EditText) addType.findViewById(R.id.type_name_et)).setText("外卖");
        addType.findViewById(R.id.type_save_image).performClick();
        addType.findViewById(R.id.toolbar_left_title).performClick();
        assertTrue(addType.isFinishing());
        shadowOf(record).receiveResult(forResult.intent, Activity.RESULT_OK, shadowOf(addType).getResultIntent());
        ShadowLooper.idleMainLooper();

        clickTile(record, R.id.one_gallery, "外卖");
        keys(record, "25");
        record.findViewById(R.id.sure_btn).performClick();

        AccountDetails bill = waitForBills(1).get(0);
        // The first custom category gets account id 100.
        assertEquals(100, bill.getAccountId());
        TopImageInfo type = TopImageProvider.getTopImage(bill.getAccountId(), bill.getAccountType());
        assertEquals("外卖", type.getTitle());
        assertEquals(R.drawable.release_icon_three_big, type.getImageId());
    }

    @Test
    public void customCategoryNameMustBeNew() {
        // createIntent with 2 opens the screen for expense categories. 饮食 is already an expense
        // category, so saving it must be refused with a toast and nothing stored.
        AddTypeActivity addType = Robolectric.buildActivity(AddTypeActivity.class, AddTypeActivity.createIntent(app(), 2)).setup().get();
        ((EditText) addType.findViewById(R.id.type_name_et)).setText("饮食");
        addType.findViewById(R.id.type_save_image).performClick();

        assertEquals("已有该类别", toast());
        assertTrue(AccountCategoryDao.getInstance().queryTopImages("0", 2, true).isEmpty());
    }

    @Test
    public void padClearsToZeroAndTakesOnePointAndTwoDecimals() {
        RecordActivity record = open(null);
        // The second point is ignored, and after two decimals further digits are too. So 1..234
        // shows 1.23.
        keys(record, "1..234");
        assertEquals("1.23", text(record, R.id.show_money_num));
        keys(record, "C");
        // C resets the display to 0.00, not to an empty text.
        assertEquals("0.00", text(record, R.id.show_money_num));
        keys(record, ".5");
        // A leading point gets a zero in front, so .5 shows 0.5.
        assertEquals("0.5", text(record, R.id.show_money_num));
    }

    @Test
    public void padCapsWholeNumberAtTenDigits() {
        RecordActivity record = open(null);
        // Only the first ten digits of the whole number are kept: 123456789012 becomes 1234567890.
        keys(record, "123456789012");
        assertEquals("1234567890", text(record, R.id.show_money_num));
    }

    @Test
    public void padAddsWithPlusAndEquals() {
        RecordActivity record = open(null);
        keys(record, "5");
        record.findViewById(R.id.add_char).performClick();
        keys(record, "3.5");
        // While an addition is pending, the sure button works as equals and shows 5 + 3.5 = 8.5.
        // Only after that does its label turn back to 确认, and a second tap saves.
        record.findViewById(R.id.sure_btn).performClick();
        assertEquals("8.5", text(record, R.id.show_money_num));
        assertEquals("确认", text(record, R.id.sure_btn));
        record.findViewById(R.id.sure_btn).performClick();
        assertEquals(8.5, waitForBills(1).get(0).getCostAmount(), 0);
    }

    @Test
    public void padClearEndsAnAddition() {
        RecordActivity record = open(null);
        keys(record, "5");
        record.findViewById(R.id.add_char).performClick();
        // C during an addition also drops the pending 5, so the saved amount is 3, not 8.
        keys(record, "C3");
        record.findViewById(R.id.sure_btn).performClick();
        assertEquals(3, waitForBills(1).get(0).getCostAmount(), 0);
    }

    @Test
    public void newBillIsReportedAfterTheScreenHasClosed() {
        ActivityController<RecordActivity> controller = Robolectric.buildActivity(RecordActivity.class,
                RecordActivity.createIntentWithCalendarFlag(app(), false)).setup();
        keys(controller.get(), "12");
        controller.get().findViewById(R.id.sure_btn).performClick();
        // The screen is torn down right after the save tap. The bill must still be written, and
        // the success toast must still appear afterward.
        controller.pause().stop().destroy();

        assertEquals(12, waitForBills(1).get(0).getCostAmount(), 0);
        assertEquals(app().getString(R.string.add_date_success), toast());
    }

    @Test
    public void zeroAmountIsRefused() {
        RecordActivity record = open(null);
        // 0.0 counts as no amount: a toast, no bill, and the screen stays open.
        keys(record, "0.0");
        record.findViewById(R.id.sure_btn).performClick();
        idle();

        assertEquals(app().getString(R.string.num_cannot_null), toast());
        assertTrue(AccountDetailsDao.getInstance().queryByUserCode("0").isEmpty());
        assertFalse(record.isFinishing());
    }

    @Test
    public void backWithAnAmountAsksBeforeLeaving() {
        RecordActivity record = open(null);
        keys(record, "12");
        // The key-down and key-up pair is a full back press. With 12 entered, it must bring up a
        // dialog instead of finishing.
        record.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        record.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(record.isFinishing());
    }

    private static JZApplication app() {
        return JZApplication.getInstance();
    }

    private static AccountDetails saved(int type, int accountId, double amount) {
        // Times are in seconds. The first row read back under "0" is returned, with the id the
        // database assigned.
        long now = System.currentTimeMillis() / 1000;
        AccountDetailsDao.getInstance().insert(new AccountDetails.Builder(type).accountId(accountId).costAmount(amount)
                .costTime(now).createTime(now).build());
        return AccountDetailsDao.getInstance().queryByUserCode("0").get(0);
    }

    /** The record screen as the app opens it: for a saved bill (as a bill list does) or a new one. */
    private static RecordActivity open(AccountDetails bill) {
        // A saved bill opens the screen for editing it. Without a bill the screen opens for a new
        // one, with the calendar flag false.
        Intent intent = bill != null ? RecordActivity.createIntent(app(), bill)
                : RecordActivity.createIntentWithCalendarFlag(app(), false);
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return record;
    }

    private static void keys(RecordActivity record, String keys) {
        GridView pad = (GridView) record.findViewById(R.id.numkey);
        for (char key : keys.toCharArray()) {
            int position = PAD.indexOf(key);
            // The grid position is passed as both the position and the id of the click. A
            // character not in PAD would give position −1.
            pad.performItemClick(pad.getChildAt(position), position, position);
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the gallery tile with this title, paging the gallery to it first. */
    private static void clickTile(RecordActivity record, int galleryId, String title) {
        ViewPager pager = find((ViewGroup) record.findViewById(galleryId), ViewPager.class).get(0);
        // Pages through the gallery without animation, idling so each page is laid out before its
        // grids are read.
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page, false);
            ShadowLooper.idleMainLooper();
            for (MyScoGridveiw grid : find(pager, MyScoGridveiw.class)) {
                // Only the grid whose left edge equals the pager's scroll offset is the visible
                // page. Grids kept off screen are skipped by the loop condition.
                for (int i = 0; grid.getLeft() == pager.getScrollX() && i < grid.getAdapter().getCount(); i++) {
                    if (title.equals(((TopImageInfo) grid.getAdapter().getItem(i)).getTitle())) {
                        grid.performItemClick(grid.getChildAt(i), i, i);
                        ShadowLooper.idleMainLooper();
                        return;
                    }
                }
            }
        }
        throw new AssertionError("no tile " + title);
    }

    /** Opens the date dialog from the date text and taps the day in its calendar. */
    private static void pickDate(RecordActivity record, CalendarDay day) throws Exception {
        record.findViewById(R.id.time_txt).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) record.getSupportFragmentManager().findFragmentByTag("test-simple-calendar");
        MaterialCalendarView calendar = (MaterialCalendarView) dialog.getDialog().findViewById(R.id.calendarView);
        // Moving the calendar to the day's month first makes a cell for that day exist on the
        // visible page.
        calendar.setCurrentDate(day);
        ShadowLooper.idleMainLooper();
        // The day cell's class and its date field are reached by reflection, by name.
        Class<?> dayView = Class.forName("com.prolificinteractive.materialcalendarview.DayView");
        Field date = dayView.getDeclaredField("date");
        date.setAccessible(true);
        for (View v : find(calendar, View.class)) {
            // isShown() drops cells with the same date on neighbouring pages kept by the pager.
            if (dayView.isInstance(v) && day.equals(date.get(v)) && v.isShown()) {
                v.performClick();
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                return;
            }
        }
        throw new AssertionError("no day " + day);
    }

    private static boolean shows(Activity activity, String text) {
        for (TextView view : find((ViewGroup) activity.getWindow().getDecorView(), TextView.class)) {
            // contentEquals compares against the CharSequence directly. Hidden views do not count.
            if (text.contentEquals(view.getText()) && view.isShown()) {
                return true;
            }
        }
        return false;
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_message)).getText().toString();
    }

    private static void idle() {
        try {
            // The real 20 ms sleep gives background threads time to finish. The looper idle then
            // runs whatever they posted to the main thread.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        ShadowLooper.idleMainLooper();
    }

    /** The save runs on a background thread and reports on the main thread. */
    private static List<AccountDetails> waitForBills(int count) {
        // Polls the database for up to 5 seconds of real time. After that it idles once more so
        // the main-thread report runs, then requires exactly count bills.
        long deadline = System.currentTimeMillis() + 5000;
        List<AccountDetails> bills = AccountDetailsDao.getInstance().queryByUserCode("0");
        while (bills.size() < count && System.currentTimeMillis() < deadline) {
            idle();
            bills = AccountDetailsDao.getInstance().queryByUserCode("0");
        }
        idle();
        assertEquals(count, bills.size());
        return bills;
    }

    /**
     * Unlike the search in the calendar test, this one skips the root and checks only descendants.
     * The cast is unchecked but follows an isInstance test.
     */
    @SuppressWarnings("unchecked")
    private static <T extends View> List<T> find(ViewGroup root, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (type.isInstance(child)) {
                found.add((T) child);
            }
            if (child instanceof ViewGroup) {
                found.addAll(find((ViewGroup) child, type));
            }
        }
        return found;
    }
}
