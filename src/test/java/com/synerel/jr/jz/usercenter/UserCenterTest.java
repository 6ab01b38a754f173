package com.synerel.jr.jz.usercenter;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.synerel.jr.jz.JZApplication;
import com.synerel.jr.jz.MainActivity;
import com.synerel.jr.jz.R;
import com.synerel.jr.jz.accountdb.AccountDetailsDao;
import com.synerel.jr.jz.common.activity.BaseWebViewActivity;
import com.synerel.jr.jz.session.activity.LoginActivity;
import com.synerel.jr.jz.session.activity.RegisterSecondActivity;
import com.synerel.jr.jz.usercenter.activity.AccountSecruityActivity;
import com.synerel.jr.jz.usercenter.activity.BindPhoneActivity;
import com.synerel.jr.jz.usercenter.activity.BudgetActivity;
import com.synerel.jr.jz.usercenter.activity.FeedbackActivity;
import com.synerel.jr.jz.usercenter.activity.ModifyBindPhoneActivity;
import com.synerel.jr.jz.usercenter.activity.ModifyPwdActivity;
import com.synerel.jr.jz.usercenter.activity.ReBindPhoneActivity;
import com.synerel.jr.jz.usercenter.fragment.TimePickerFragment;
import com.synerel.jr.jz.usercenter.fragment.UserCenterFragment;
import com.synerel.vf.android.api.model.synbills.AccountDetails;
import com.synerel.vf.android.api.utils.EnctryptUtils;
import com.synerel.vf.android.util.PrefsManager;

import haibison.android.lockpattern.LockPatternActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubs.server.ApiServer;
import stubs.server.Store;
import stubs.server.TestApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The my tab's jobs through the app's screens, against the API server stand-in (its SMS
 * codes are read from its log), then a few of their rules.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UserCenterTest {
    /**
     * The same password for every account; login stores its MD5 sum on the server and types it in
     * plain on the login screen.
     */
    private static final String PASS = "abc12345";
    /**
     * Counter behind nextPhone, shared by all tests in the class so that each new account and
     * bound phone gets a number not yet used.
     */
    private static int phones = 0;
    /**
     * Started once for the whole class, so accounts, sessions, feedback and version settings stay
     * in its store from one test to the next.
     */
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestApiServer.start();
    }

    @AfterClass
    public static void stopServer() {
        TestApiServer.stop();
    }

    @Test
    public void setsMonthBudgetAndHomepageShowsIt() {
        Store.Account account = login();
        FragmentActivity main = main();
        myTab(main).findViewById(R.id.budget_tv).performClick();
        // The click only records an intent to start the budget screen, so the screen is built from
        // that intent here.
        BudgetActivity budget = (BudgetActivity) start(shadowOf(main).getNextStartedActivity());
        EditText amount = (EditText) budget.findViewById(R.id.budget_et);
        // The field's own input handling rewrites what is typed: a leading 0 keeps only "0", and a
        // third decimal is cut off, so "800.555" reads back as "800.55".
        amount.setText("0123");
        assertEquals("0", amount.getText().toString());
        amount.setText("800.555");
        assertEquals("800.55", amount.getText().toString());
        budget.findViewById(R.id.save_budget_btn).performClick();

        // When logged in, the budget is kept under a preference key that ends with the user code.
        assertEquals("800.55", prefs().getString("budget" + account.userCode));
        await(() -> server.store().budget(account.userCode).get("budgetAmount").getAsDouble() == 800.55);
        assertEquals("800.55", text(myTab(main), R.id.budget_tv));
        // A second, freshly built main screen, to check that the home page picks the saved budget
        // up when it starts.
        View home = main().findViewById(R.id.rl_show_budget);
        assertEquals(View.VISIBLE, home.getVisibility());
    }

    @Test
    public void reminderTimeSetPostsNotificationThen() {
        // With auto-scheduling on, scheduled alarms fire as the looper's clock moves past their
        // trigger time, so the reminder can go off inside the test.
        ShadowAlarmManager.setAutoSchedule(true);
        // A bill from yesterday does not count as recorded today.
        long yesterday = System.currentTimeMillis() / 1000L - 24 * 3600L;
        AccountDetailsDao.getInstance().insert(new AccountDetails.Builder(1).accountId(1)
                .costAmount(5).costTime(yesterday).createTime(yesterday).updateTime(yesterday).build());
        FragmentActivity main = main();
        myTab(main).findViewById(R.id.container_bill_reminder).performClick();
        idle();
        // The time picker lives in the framework fragment manager, not the support one, under this
        // tag.
        Dialog picker = ((TimePickerFragment) main.getFragmentManager().findFragmentByTag("TimePickerFragment")).getDialog();
        TimePicker time = (TimePicker) picker.findViewById(R.id.time_picker);
        time.setCurrentHour(7);
        time.setCurrentMinute(45);
        picker.findViewById(R.id.right_button).performClick();
        idle();

        assertEquals("07:45", text(myTab(main), R.id.time_tv));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        // The alarm set for the chosen time; the hour and minute are read back in the local
        // calendar.
        long first = alarms.peekNextScheduledAlarm().getTriggerAtMs();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(first);
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(45, at.get(Calendar.MINUTE));
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Moves the clock to one second before the trigger, e.g. a trigger 10,000 ms ahead idles
        // 9,000 ms, so no notification may be posted yet.
        ShadowLooper.idleMainLooper(first - ShadowSystem.currentTimeMillis() - 1000, TimeUnit.MILLISECONDS);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        // The last second reaches the trigger time, and with no bill recorded today a reminder
        // notification is posted.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(app().getString(R.string.record_remind_title), shadowOf(posted).getContentTitle().toString());
        // The fired alarm is gone and the next one is set, at the same time of day.
        assertEquals(1, alarms.getScheduledAlarms().size());
        at.setTimeInMillis(alarms.peekNextScheduledAlarm().getTriggerAtMs());
        // Only the minute is checked, since the next alarm falls on a later day.
        assertEquals(45, at.get(Calendar.MINUTE));
    }

    @Test
    public void sendsFeedbackAndServerHoldsIt() {
        login();
        FragmentActivity main = main();
        myTab(main).findViewById(R.id.advice_tv).performClick();
        FeedbackActivity feedback = (FeedbackActivity) start(shadowOf(main).getNextStartedActivity());
        View submit = feedback.findViewById(R.id.toolbar_right_title);
        // A tap with the text field still empty.
        submit.performClick();
        idle();
        // Counted after the empty tap, so the new entry is expected at this index.
        int before = server.store().feedback().size();
        // The submit view has no click listener while the input is not acceptable, which is how
        // sending is kept off.
        assertFalse(submit.hasOnClickListeners());

        String text = "The budget screen should also show last month's amount.";
        ((EditText) feedback.findViewById(R.id.feedbackInputEt)).setText(text);
        submit.performClick();
        // The server handles the upload on another thread, so the store is polled until it grows.
        await(() -> server.store().feedback().size() > before);
        assertEquals(text, server.store().feedback().get(before).text);
    }

    @Test
    public void modifiesPasswordRefusingWrongOldOne() {
        Store.Account account = login();
        // The login password row of the account security screen opens the change-password screen.
        ModifyPwdActivity modify = (ModifyPwdActivity) start(fromSecurity(R.id.container_login_pass));
        fill(modify, R.id.pass_et, "wrong999");
        fill(modify, R.id.setpass_et, "new12345");
        fill(modify, R.id.setsure_pass_et, "new12345");
        modify.findViewById(R.id.setting_loginpsd_next).performClick();
        // A wrong old password is refused by the server, and the reply shows this error view.
        await(() -> modify.findViewById(R.id.notice_number_err3).getVisibility() == View.VISIBLE);
        assertEquals(app().getString(R.string.pwd_error_input_again), text(modify.getWindow().getDecorView(), R.id.notice_number_err3));

        fill(modify, R.id.pass_et, PASS);
        modify.findViewById(R.id.setting_loginpsd_next).performClick();
        // With the right old password the screen closes, the local user is signed out and the
        // login screen is started next.
        await(modify::isFinishing);
        assertNull(app().getUserInfo());
        // The server now holds the MD5 sum of the new password, the same form login uses when it
        // makes the account.
        assertTrue(server.store().passwordMatches(account, EnctryptUtils.makeMd5Sum("new12345".getBytes())));
        assertEquals(LoginActivity.class.getName(), shadowOf(modify).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bindsPhoneThenRebindsWithCodesFromServerLog() throws Exception {
        Store.Account account = login();
        // Clears the bound phone on both the server account and the local user, so the security
        // row opens the bind screen rather than the change screen.
        account.mobile = "";
        app().getLoginUser().setBindmobile("");
        String phone = nextPhone();
        BindPhoneActivity bind = (BindPhoneActivity) start(fromSecurity(R.id.container_bind_phone));
        fill(bind, R.id.phone_number_et, phone);
        bind.findViewById(R.id.bind_phone_next).performClick();
        // The button's label changes once the code request has gone through, and only then is a
        // code in the server's log.
        await(() -> "完成".equals(text(bind.getWindow().getDecorView(), R.id.bind_phone_next)));
        String code = smsCode(phone);
        fill(bind, R.id.message_verti_et, code);
        bind.findViewById(R.id.bind_phone_next).performClick();
        // Waiting for the screen to close also waits for the server to record the binding, which
        // the next line reads.
        await(bind::isFinishing);
        assertEquals(phone, account.mobile);

        // The same row, with a phone now bound, opens the screen that checks the old phone first.
        ModifyBindPhoneActivity verify = (ModifyBindPhoneActivity) start(fromSecurity(R.id.container_bind_phone));
        // This screen asks for a code on its own when it opens; the disabled button is taken to
        // mean the request went out.
        await(() -> !verify.findViewById(R.id.verti_btn).isEnabled());
        String oldCode = smsCode(phone);
        fill(verify, R.id.message_verti_et, oldCode);
        verify.findViewById(R.id.modify_phone_finish).performClick();
        await(verify::isFinishing);
        // Passing the old phone's code leads on to the screen that binds the new one.
        ReBindPhoneActivity rebind = (ReBindPhoneActivity) start(shadowOf(verify).getNextStartedActivity());
        String newPhone = nextPhone();
        fill(rebind, R.id.phone_number_et, newPhone);
        rebind.findViewById(R.id.bind_phone_next).performClick();
        await(() -> "完成".equals(text(rebind.getWindow().getDecorView(), R.id.bind_phone_next)));
        String newCode = smsCode(newPhone);
        fill(rebind, R.id.message_verti_et, newCode);
        rebind.findViewById(R.id.bind_phone_next).performClick();
        await(rebind::isFinishing);
        assertEquals(newPhone, account.mobile);
    }

    @Test
    public void gestureLockSetAskedOnReturnPassedFailedAndCleared() {
        login();
        ActivityController<AccountSecruityActivity> controller = security();
        View lockSwitch = controller.get().findViewById(R.id.btn_switch);
        // Turning the lock on asks for a new pattern under request code 200.
        lockSwitch.performClick();
        LockPatternActivity create = lockScreen(controller, 200);
        // A pattern is drawn once to set it and a second time to confirm it.
        draw(create, 0, 1, 2, 5);
        draw(create, 0, 1, 2, 5);
        back(controller, create, 200);
        assertTrue(lockSwitch.isSelected());
        // The set pattern is stored in the preferences under the lock screen's key.
        assertFalse(prefs().getString(LockPatternActivity.l).isEmpty());

        controller.pause().stop();
        // After five minutes in the background, coming back asks for the pattern under request
        // code 0xc9.
        ShadowLooper.idleMainLooper(5, TimeUnit.MINUTES);
        controller.restart().resume();
        LockPatternActivity unlock = lockScreen(controller, 0xc9);
        // A wrong pattern leaves the unlock screen up; the right one below closes it with result
        // 203.
        draw(unlock, 0, 3, 6, 7);
        assertFalse(unlock.isFinishing());
        draw(unlock, 0, 1, 2, 5);
        back(controller, unlock, 203);

        lockSwitch.performClick();
        // Turning the lock off asks for the pattern again, under request code 201, before clearing
        // it.
        LockPatternActivity clear = lockScreen(controller, 201);
        draw(clear, 0, 1, 2, 5);
        back(controller, clear, 201);
        assertFalse(lockSwitch.isSelected());
        // Clearing leaves an empty string in the preferences, not a missing key.
        assertEquals("", prefs().getString(LockPatternActivity.l));
        // Leaving before the removal toast is due takes the toast along.
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void checksVersionAndOffersUpdate() {
        // The version record lives in the shared server's store, so changing it here affects the
        // later tests too.
        Store.Version version = server.store().version();
        version.app_version = "9.9.9";
        version.update_type = "1";
        version.update_info = "新增账单导出";
        version.updateURL = "dl.example/jz.apk";
        try {
            // The update check reads the active network's type name, which Robolectric's default
            // network lacks.
            wifi();
            FragmentActivity main = main();
            myTab(main).findViewById(R.id.update_tv).performClick();
            Fragment my = userCenter(main);
            // The dialog fragment is added to the my tab's child fragment manager once the
            // server's answer arrives; the tag is matched exactly as the app spells it.
            await(() -> my.getChildFragmentManager().findFragmentByTag("uapdate_version_dialog") != null);
            idle();
            Dialog dialog = ((DialogFragment) my.getChildFragmentManager().findFragmentByTag("uapdate_version_dialog")).getDialog();
            assertEquals("新增账单导出", text(dialog.getWindow().getDecorView(), R.id.update_info));
            dialog.findViewById(R.id.to_update).performClick();
            Intent view = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            // The app puts an http scheme in front of the download address the server gives, then
            // opens it with a view intent.
            assertEquals("http://dl.example/jz.apk", view.getDataString());
        } finally {
            // Turned back off whether the test passes or fails, so the shared server offers no
            // update to the other tests.
            version.update_type = "0";
        }
    }

    @Test
    public void opensUserAgreementPageInWebView() {
        // The second registration screen is opened directly, with the phone, ssid and session
        // extras it takes.
        Intent intent = new Intent(app(), RegisterSecondActivity.class).putExtra(RegisterSecondActivity.EXTRA_PHONE_NUMBER, nextPhone())
                .putExtra(RegisterSecondActivity.EXTRA_SSID, "ssid").putExtra(RegisterSecondActivity.EXTRA_SESSION_ID, "session");
        RegisterSecondActivity register = (RegisterSecondActivity) start(intent);
        register.findViewById(R.id.accept_rule).performClick();
        BaseWebViewActivity web = (BaseWebViewActivity) start(shadowOf(register).getNextStartedActivity());
        WebView page = (WebView) web.findViewById(R.id.base_webview_wb);
        // The agreement page loads from a fixed address in the web view, and its title comes from
        // a string resource.
        assertEquals("https://agreement.example/frontend/userAgreement.html", shadowOf(page).getLastLoadedUrl());
        assertEquals(app().getString(R.string.j_user_protocol), text(web.getWindow().getDecorView(), R.id.toolbar_center_title));
    }

    @Test
    public void logsOutFromMyTab() {
        login();
        // Kept before logout, because the local user info is gone afterwards.
        String token = app().getUserInfo().getUserToken();
        FragmentActivity main = main();
        View my = myTab(main);
        my.findViewById(R.id.logout_tv).performClick();
        // The logout confirmation dialog; its right button goes ahead with the logout.
        ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
        // The server drops the session for that token, which shows that the logout reached it.
        await(() -> server.store().session(token) == null);
        assertNull(app().getUserInfo());
        assertEquals(app().getString(R.string.label_to_login), text(my, R.id.user_btn));
        // Once logged out, the tab offers login and hides the logout entry.
        assertEquals(View.GONE, my.findViewById(R.id.logout_tv).getVisibility());
    }

    @Test
    public void budgetAmountIsPaddedAndZeroMeansUnset() {
        // No login here, so the budget goes under the plain key with no user code after it.
        FragmentActivity main = main();
        myTab(main).findViewById(R.id.budget_tv).performClick();
        BudgetActivity budget = (BudgetActivity) start(shadowOf(main).getNextStartedActivity());
        ((EditText) budget.findViewById(R.id.budget_et)).setText("12.5");
        budget.findViewById(R.id.save_budget_btn).performClick();
        // One decimal place is padded to two, so 12.5 is stored as 12.50.
        assertEquals("12.50", prefs().getString("budget"));
        // A second budget screen, built directly from an intent, replaces the first value.
        budget = (BudgetActivity) start(new Intent(app(), BudgetActivity.class));
        ((EditText) budget.findViewById(R.id.budget_et)).setText("0.");
        budget.findViewById(R.id.save_budget_btn).performClick();
        // An input of "0." is stored as "0", and a budget of zero shows the tab's unset label.
        assertEquals("0", prefs().getString("budget"));
        assertEquals("未设置", text(myTab(main), R.id.budget_tv));
    }

    @Test
    public void reminderSwitchedOffCancelsAlarm() {
        FragmentActivity main = main();
        myTab(main).findViewById(R.id.container_bill_reminder).performClick();
        idle();
        Dialog picker = ((TimePickerFragment) main.getFragmentManager().findFragmentByTag("TimePickerFragment")).getDialog();
        // The switch inside the picker dialog turns the reminder off before it is confirmed.
        picker.findViewById(R.id.btn_switch).performClick();
        idle();
        picker.findViewById(R.id.right_button).performClick();
        idle();
        assertEquals("已关闭", text(myTab(main), R.id.time_tv));
        // The default passed is true, so false here was written by the app and is not just a
        // missing key.
        assertFalse(prefs().getBoolean("record_remind_open", true));
        // Turning the reminder off leaves no alarm scheduled.
        assertTrue(shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
    }

    @Test
    public void shortFeedbackOrBadPhoneKeepsSubmitOff() {
        // Built on its own, without the main screen or a login, since only its input checks are
        // tested.
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        View submit = feedback.findViewById(R.id.toolbar_right_title);
        ((EditText) feedback.findViewById(R.id.feedbackInputEt)).setText("too short");
        // A nine-character text keeps the submit listener off, while the 31-character one below
        // turns it on.
        assertFalse(submit.hasOnClickListeners());
        ((EditText) feedback.findViewById(R.id.feedbackInputEt)).setText("Twenty or more characters here.");
        assertTrue(submit.hasOnClickListeners());
        ((EditText) feedback.findViewById(R.id.feedbackPhoneEt)).setText("12345");
        // A bad contact phone turns submitting off again, even with long enough text, and shows
        // the phone error view.
        assertFalse(submit.hasOnClickListeners());
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.phoneNumberErrorTv).getVisibility());
        // Back asks before the typed text is given up.
        feedback.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        feedback.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The back key only opens a dialog, and the screen stays up.
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void fiveWrongPatternsAtStartLogOutToLogin() {
        login();
        // A stored value that no drawn pattern matches, so every attempt at start is wrong.
        prefs().putString(LockPatternActivity.l, "not-a-drawn-pattern");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // With a pattern stored and a user logged in, the main screen asks for it at start under
        // request code 0xc9.
        LockPatternActivity unlock = lockScreen(controller, 0xc9);
        for (int i = 0; i < 5; i++) {
            draw(unlock, 0, 1, 2, 5);
        }
        // After five wrong attempts the lock screen closes with result 202, and the main screen
        // signs the user out and opens login.
        back(controller, unlock, 202);
        await(() -> app().getUserInfo() == null);
        assertEquals(LoginActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- the app's screens ----

    private static FragmentActivity main() {
        // This flag is set false before every main screen is built; idling the looper afterwards
        // runs the work that setup posted.
        PrefsManager.getInstance(app()).putBoolean(JZApplication.missionFiveDaysLockKey, false);
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /** The my tab, chosen from the main screen's tab bar. */
    private static View myTab(FragmentActivity main) {
        main.findViewById(R.id.rb_my).performClick();
        idle();
        // The view of the my tab fragment, found by its type among the support fragments.
        return userCenter(main).getView();
    }

    private static Fragment userCenter(FragmentActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserCenterFragment) {
                return f;
            }
        }
        // Thrown when no fragment of that type is attached, so the test fails with a clear reason.
        throw new AssertionError("no my tab");
    }

    private static ActivityController<AccountSecruityActivity> security() {
        FragmentActivity main = main();
        myTab(main).findViewById(R.id.container_account_security).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The security screen is built from the intent the my tab row started, and its controller
        // is returned so callers can stop and resume it.
        ActivityController<AccountSecruityActivity> controller = Robolectric.buildActivity(AccountSecruityActivity.class, intent).setup();
        idle();
        return controller;
    }

    /** Taps a row of the account security screen and gives the intent it starts. */
    private static Intent fromSecurity(int row) {
        // Each call builds a new main screen and security screen, so no state from an earlier
        // visit carries over.
        AccountSecruityActivity security = security().get();
        security.findViewById(row).performClick();
        return shadowOf(security).getNextStartedActivity();
    }

    private static android.app.Activity start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends android.app.Activity> type = (Class<? extends android.app.Activity>) Class.forName(intent.getComponent().getClassName());
            // setup creates, starts and resumes the activity, and idle runs what it posted.
            android.app.Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The lock screen the activity asked for with this request code, brought up over it (the
     * activity stops, as it does under another screen).
     */
    private static LockPatternActivity lockScreen(ActivityController<? extends android.app.Activity> under, int requestCode) {
        ShadowActivity.IntentForResult asked = shadowOf(under.get()).getNextStartedActivityForResult();
        // Only the low 16 bits are compared, because the support library puts a fragment's index
        // in the high bits of a request made from a fragment.
        assertEquals(requestCode, asked.requestCode & 0xffff);
        assertEquals(LockPatternActivity.class.getName(), asked.intent.getComponent().getClassName());
        // The screen underneath is paused and stopped, as it would be under another screen, so its
        // restart and resume in back run its return logic.
        under.pause().stop();
        LockPatternActivity lock = (LockPatternActivity) start(asked.intent);
        // Robolectric gives views no size, so the window is measured and laid out at 720 by 1280;
        // without this the grid is zero-sized and draw hits no cell.
        lock.getWindow().getDecorView().measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        lock.getWindow().getDecorView().layout(0, 0, 720, 1280);
        return lock;
    }

    /** Drags a finger over the cells (0 to 8, row by row) of the lock screen's grid. */
    private static void draw(LockPatternActivity lock, int... cells) {
        // The grid is taken by position: the second child of the content view's first child.
        ViewGroup root = (ViewGroup) ((ViewGroup) lock.findViewById(android.R.id.content)).getChildAt(0);
        View grid = root.getChildAt(1);
        long t = SystemClock.uptimeMillis();
        float x = 0, y = 0;
        for (int i = 0; i < cells.length; i++) {
            // A cell's column is its number mod 3 and its row its number divided by 3, taken at
            // the cell's centre; e.g. cell 5 is column 2, row 1, so x is 2.5 thirds of the width
            // and y 1.5 thirds of the height.
            x = (cells[i] % 3 + 0.5f) * grid.getWidth() / 3f;
            y = (cells[i] / 3 + 0.5f) * grid.getHeight() / 3f;
            // The first cell starts the touch and the others move through it, all with the same
            // timestamps.
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The finger is lifted at the last cell, which ends the pattern.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The lock screen finished with this result, which goes back to the activity under it. */
    private static void back(ActivityController<? extends android.app.Activity> under, LockPatternActivity lock, int resultCode) {
        assertTrue(lock.isFinishing());
        assertEquals(resultCode, shadowOf(lock).getResultCode());
        // The underneath screen comes back from stopped, is handed the result for the intent the
        // lock screen was started with, and is only then resumed, the order in which a real return
        // happens.
        under.restart();
        shadowOf(under.get()).receiveResult(lock.getIntent(), resultCode, null);
        under.resume();
        idle();
    }

    /** A new account on the server, logged in through the login screen. */
    private static Store.Account login() {
        String phone = nextPhone();
        // The account is made directly in the server's store, with the password stored as its MD5
        // sum.
        Store.Account account = server.store().newAccount(phone, EnctryptUtils.makeMd5Sum(PASS.getBytes()));
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        fill(controller.get(), R.id.account_et, phone);
        fill(controller.get(), R.id.pass_et, PASS);
        controller.get().findViewById(R.id.login_submit_btn).performClick();
        // Login replies on another thread, so the main looper is run until the app holds a
        // logged-in user.
        await(() -> app().getLoginUser() != null);
        // The login screen is taken down so it does not stay alive during the rest of the test.
        controller.pause().stop().destroy();
        return account;
    }

    // ---- small helpers ----

    private static String nextPhone() {
        // The counter is zero-padded to four digits, e.g. the first call gives "13900000001".
        return String.format("1390000%04d", ++phones);
    }

    /** The last SMS code the server logged for the phone, or null. */
    private static String smsCode(String phone) {
        try {
            // The code is read from the server's log; a read failure fails the test.
            return TestApiServer.smsCode(phone);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Robolectric's default network has no type name, which a phone's always has. */
    private static void wifi() {
        // A connected Wi-Fi network, with its type name set by reflection, since it is not set
        // otherwise.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
    }

    private static void fill(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static JZApplication app() {
        return JZApplication.getInstance();
    }

    private static PrefsManager prefs() {
        return PrefsManager.getInstance(app());
    }

    private static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper while the server answers on other threads, until the condition holds. */
    private static void await(BooleanSupplier condition) {
        // Maps the condition to "" when it holds and null when not, so the string overload's null
        // check covers both forms.
        await(() -> condition.getAsBoolean() ? "" : null);
    }

    private static String await(java.util.function.Supplier<String> value) {
        // The value is checked before each pause; every 20 ms the main looper is idled so
        // callbacks posted by server replies can run, for at most eight seconds.
        long deadline = System.currentTimeMillis() + 8000;
        String v;
        while ((v = value.get()) == null && System.currentTimeMillis() < deadline) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            idle();
        }
        // A value still null at the deadline fails the test as timed out.
        assertNotNull("timed out", v);
        // One more idle runs any work posted in the same step that made the condition true.
        idle();
        return v;
    }
}
