package com.synerel.jr.jz.sync;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.synerel.jr.jz.AppLauncher;
import com.synerel.jr.jz.GuideActivity;
import com.synerel.jr.jz.JZApplication;
import com.synerel.jr.jz.MainActivity;
import com.synerel.jr.jz.R;
import com.synerel.jr.jz.accountdb.DatabaseHelper;
import com.synerel.jr.jz.record.activity.RecordActivity;
import com.synerel.jr.jz.session.activity.LoginActivity;
import com.synerel.vf.android.api.utils.EnctryptUtils;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubs.server.Store;
import stubs.server.TestApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * One install of the app on a phone, as the sync tests drive it: its main screen reached as the
 * app starts, login through the homepage title, pull to refresh; and its data folder (database
 * and preferences), which can be put away so that another install starts with a fresh one.
 */
final class Install {

    private static final String DB = "jz_account.db";

    private byte[] database;
    private final Map<String, Map<String, ?>> prefs = new HashMap<>();
    private final List<ActivityController<? extends Activity>> open = new ArrayList<>();
    private ActivityController<MainActivity> mainController;
    MainActivity main;

    /** An account on the stand-in server, as registering makes it. */
    static Store.Account account(String phone, String password) throws Exception {
        return TestApiServer.start().store().newAccount(phone, EnctryptUtils.makeMd5Sum(password.getBytes()));
    }

    /** The main screen as the app starts it (from the launcher, through the guide on a first run). */
    MainActivity launch() {
        Activity flash = AppLauncher.launch();
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
        Intent started = shadowOf(flash).getNextStartedActivity();
        if (started.getComponent().getClassName().equals(GuideActivity.class.getName())) {
            GuideActivity guide = (GuideActivity) AppLauncher.start(started);
            ViewPager pager = (ViewPager) guide.findViewById(R.id.contentPager);
            pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
            idle();
            guide.findViewById(R.id.open).performClick();
            started = shadowOf(guide).getNextStartedActivity();
        }
        mainController = Robolectric.buildActivity(MainActivity.class, started).setup();
        open.add(mainController);
        main = mainController.get();
        idle();
        return main;
    }

    /** Taps the homepage title (the login link), logs in, and comes back to the main screen. */
    void logIn(String phone, String password) throws InterruptedException {
        main.findViewById(R.id.tv_title_message).performClick();
        mainController.pause();
        ActivityController<LoginActivity> controller =
                Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        LoginActivity login = controller.get();
        ((TextView) login.findViewById(R.id.account_et)).setText(phone);
        ((TextView) login.findViewById(R.id.pass_et)).setText(password);
        login.findViewById(R.id.login_submit_btn).performClick();
        waitUntil("login", login::isFinishing);
        controller.pause().stop().destroy();
        mainController.resume();
        idle();
    }

    /** Drags the homepage list down, as a user pulls to refresh. */
    void pullToRefresh() {
        View refresh = main.findViewById(R.id.mrl_refresh);
        long now = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 20, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 100, 400, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, 100, 400, 0));
        idle();
    }

    /** The amounts of the bills the homepage list shows, top to bottom. */
    List<String> amounts() {
        ListView list = (ListView) main.findViewById(R.id.lv_bills);
        List<String> amounts = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            TextView amount = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_account_amount_item);
            if (amount != null) {
                amounts.add(amount.getText().toString());
            }
        }
        return amounts;
    }

    /** Taps the bill with this amount in the homepage list: its record screen. */
    RecordActivity openBill(String amount) {
        ListView list = (ListView) main.findViewById(R.id.lv_bills);
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            TextView shown = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_account_amount_item);
            if (shown != null && amount.contentEquals(shown.getText())) {
                list.performItemClick(null, i, i);
                ActivityController<RecordActivity> record =
                        Robolectric.buildActivity(RecordActivity.class, shadowOf(main).getNextStartedActivity()).setup();
                open.add(record);
                idle();
                return record.get();
            }
        }
        throw new AssertionError("no bill of " + amount);
    }

    /** On a bill's record screen: clears the amount, types a new one, saves and confirms. */
    static void changeAmount(RecordActivity record, String amount) throws InterruptedException {
        GridView pad = (GridView) record.findViewById(R.id.numkey);
        for (char key : ("C" + amount).toCharArray()) {
            int position = "789456123C0.".indexOf(key);
            pad.performItemClick(pad.getChildAt(position), position, position);
        }
        record.findViewById(R.id.sure_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
        waitUntil("the change saved", record::isFinishing);
    }

    /** On a bill's record screen: deletes it and confirms. */
    static void delete(RecordActivity record) {
        record.findViewById(R.id.toolbar_right_title).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
        idle();
    }

    /** Whether the homepage title says the sync failed. */
    boolean saysSyncFailed() {
        return main.findViewById(R.id.tv_title_message_error).getVisibility() == View.VISIBLE;
    }

    /** Closes the app and puts its data folder away; the phone then holds a fresh, empty one. */
    Install putAway() throws Exception {
        settle();
        for (int i = open.size() - 1; i >= 0; i--) {
            try {
                open.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already gone
            }
        }
        open.clear();
        idle();
        JZApplication app = JZApplication.getInstance();
        DatabaseHelper.getInstance(app).close();
        File db = app.getDatabasePath(DB);
        database = db.exists() ? Files.readAllBytes(db.toPath()) : null;
        app.deleteDatabase(DB);
        prefs.clear();
        for (String name : prefsNames(app)) {
            SharedPreferences sp = app.getSharedPreferences(name, 0);
            prefs.put(name, new HashMap<>(sp.getAll()));
            sp.edit().clear().commit();
        }
        restartProcess(app);
        return this;
    }

    /** Puts this install's data folder back in place of the current one (which is dropped). */
    void bringBack() throws Exception {
        JZApplication app = JZApplication.getInstance();
        DatabaseHelper.getInstance(app).close();
        app.deleteDatabase(DB);
        if (database != null) {
            File db = app.getDatabasePath(DB);
            db.getParentFile().mkdirs();
            Files.write(db.toPath(), database);
        }
        for (String name : prefsNames(app)) {
            app.getSharedPreferences(name, 0).edit().clear().commit();
        }
        for (Map.Entry<String, Map<String, ?>> file : prefs.entrySet()) {
            SharedPreferences.Editor editor = app.getSharedPreferences(file.getKey(), 0).edit();
            for (Map.Entry<String, ?> e : file.getValue().entrySet()) {
                Object v = e.getValue();
                if (v instanceof Boolean) {
                    editor.putBoolean(e.getKey(), (Boolean) v);
                } else if (v instanceof Integer) {
                    editor.putInt(e.getKey(), (Integer) v);
                } else if (v instanceof Long) {
                    editor.putLong(e.getKey(), (Long) v);
                } else if (v instanceof Float) {
                    editor.putFloat(e.getKey(), (Float) v);
                } else if (v instanceof Set) {
                    @SuppressWarnings("unchecked") Set<String> set = (Set<String>) v;
                    editor.putStringSet(e.getKey(), set);
                } else {
                    editor.putString(e.getKey(), (String) v);
                }
            }
            editor.commit();
        }
        restartProcess(app);
    }

    private static List<String> prefsNames(JZApplication app) {
        List<String> names = new ArrayList<>();
        names.add(app.getPackageName());
        File[] files = new File(app.getApplicationInfo().dataDir, "shared_prefs").listFiles();
        for (File f : files == null ? new File[0] : files) {
            String name = f.getName().replaceAll("\\.xml$", "");
            if (!names.contains(name)) {
                names.add(name);
            }
        }
        return names;
    }

    /** What a new process has: no session in memory, the application created again. */
    private static void restartProcess(JZApplication app) throws Exception {
        for (String name : new String[]{"userInfo", "user"}) {
            Field f = JZApplication.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(app, null);
        }
        app.onCreate();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper a task at a time until the condition holds (the server answers on other
     * threads), so that a state the screen shows only for a while is seen too.
     */
    static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        while (System.currentTimeMillis() < end) {
            if (condition.getAsBoolean()) {
                return;
            }
            if (looper.isIdle()) {
                Thread.sleep(10);
            } else {
                looper.runOneTask();
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Waits until the app's calls to the server are over (its log quiet) and their database writes done. */
    static void settle() throws Exception {
        File log = TestApiServer.logFile();
        long length = -1;
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 15000;
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 300) {
            idle();
            CountDownLatch done = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
            done.await(5, TimeUnit.SECONDS);
            if (log.length() != length) {
                length = log.length();
                quietSince = System.currentTimeMillis();
            }
            Thread.sleep(20);
        }
        idle();
    }
}
