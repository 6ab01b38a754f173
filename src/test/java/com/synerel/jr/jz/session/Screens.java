package com.synerel.jr.jz.session;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.synerel.jr.jz.R;
import com.synerel.jr.jz.session.activity.LoginActivity;
import com.synerel.vf.android.api.utils.EnctryptUtils;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import stubs.server.ApiServer;
import stubs.server.Store;
import stubs.server.TestApiServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the session tests do on the screens: type, click, wait for the server's answer to reach
 * the main thread.
 */
final class Screens {

    private static final List<ActivityController<? extends Activity>> OPEN = new ArrayList<>();
    private static final AtomicInteger NEXT_PHONE = new AtomicInteger((int) (System.nanoTime() % 1000) * 1000);

    private Screens() {
    }

    static ApiServer server() throws Exception {
        return TestApiServer.start();
    }

    /** A number no test used before in this run. */
    static String newPhone() {
        return String.format("1390%07d", NEXT_PHONE.incrementAndGet());
    }

    /** An account as registering makes it (password as the app hashes it). */
    static Store.Account account(String phone, String password) throws Exception {
        return server().store().newAccount(phone, EnctryptUtils.makeMd5Sum(password.getBytes()));
    }

    static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent());
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        OPEN.add(controller);
        idle();
        return controller.get();
    }

    /** Destroys the screens a test opened, as leaving the app does. */
    static void closeAll() {
        for (int i = OPEN.size() - 1; i >= 0; i--) {
            try {
                OPEN.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already gone
            }
        }
        OPEN.clear();
        idle();
    }

    /** Opens the screen the given one started last. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("no screen started", next != null);
        assertTrue("started " + next.getComponent(), next.getComponent().getClassName().equals(screen.getName()));
        return open(screen, next);
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
        idle();
    }

    static void click(Activity a, int id) {
        View view = a.findViewById(id);
        assertTrue("disabled: " + a.getResources().getResourceEntryName(id), view.isEnabled());
        view.performClick();
        idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the server answers on another thread). */
    static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Logs in on the login screen and waits until it closes. */
    static void logIn(String phone, String password) throws InterruptedException {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.account_et, phone);
        type(login, R.id.pass_et, password);
        click(login, R.id.login_submit_btn);
        waitUntil("login", login::isFinishing);
    }
}
