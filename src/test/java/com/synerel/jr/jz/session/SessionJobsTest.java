/*
 * Runs registration, login, base info, password reset and logout through the app's real screens
 * against an API server started in the test process. Each test checks both the user the app keeps
 * and the server's store. Every test takes a phone from newPhone(), so accounts made by other
 * tests never collide. Server answers arrive on another thread, so the tests wait with waitUntil,
 * which idles the main looper until a condition holds or 15 seconds pass. Screens are destroyed
 * after each test, and the server is stopped once after the class.
 */
package com.synerel.jr.jz.session;

import android.app.Dialog;
import android.widget.TextView;

import com.synerel.jr.jz.JZApplication;
import com.synerel.jr.jz.MainActivity;
import com.synerel.jr.jz.R;
import com.synerel.jr.jz.session.activity.FindPassInputAccountActivity;
import com.synerel.jr.jz.session.activity.FindPassResetActivity;
import com.synerel.jr.jz.session.activity.LoginActivity;
import com.synerel.jr.jz.session.activity.RegisterFirstStepActivity;
import com.synerel.jr.jz.session.activity.RegisterSecondActivity;
import com.synerel.vf.android.api.model.session.UserInfo;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Store;
import stubs.server.TestApiServer;

import static com.synerel.jr.jz.session.Screens.account;
import static com.synerel.jr.jz.session.Screens.click;
import static com.synerel.jr.jz.session.Screens.follow;
import static com.synerel.jr.jz.session.Screens.logIn;
import static com.synerel.jr.jz.session.Screens.newPhone;
import static com.synerel.jr.jz.session.Screens.open;
import static com.synerel.jr.jz.session.Screens.server;
import static com.synerel.jr.jz.session.Screens.shown;
import static com.synerel.jr.jz.session.Screens.text;
import static com.synerel.jr.jz.session.Screens.type;
import static com.synerel.jr.jz.session.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Register, log in, base info, find password and log out, on the app's screens against
 * the API server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionJobsTest {

    @Before
    public void freshProcess() throws Exception {
        // Starts the server through Screens.server() before each test, so that requests from the
        // screens have something to reach.
        server();
    }

    @After
    public void closeScreens() {
        // Destroys the screens newest first and drains the looper, so no screen from one test
        // reacts during the next.
        Screens.closeAll();
    }

    @AfterClass
    public static void stopServer() {
        // Runs once after every test in the class has finished.
        TestApiServer.stop();
    }

    /** Phone, the code from the server's log, a password; with the bad phone, wrong code and short password refused. */
    @Test
    public void register() throws Exception {
        String phone = newPhone();
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.toolbar_right_title);
        RegisterFirstStepActivity first = follow(login, RegisterFirstStepActivity.class);

        // This number is rejected on the screen itself, so the error tip is checked right after
        // the click without waiting for the server.
        type(first, R.id.phone_number_et, "12345678901");
        click(first, R.id.register_first_step_submit_btn);
        assertTrue(shown(first, R.id.register_one_error_tip));
        assertEquals(first.getString(R.string.j_enter_correct_phone), text(first, R.id.register_one_error_tip));

        type(first, R.id.phone_number_et, phone);
        click(first, R.id.register_first_step_submit_btn);
        // The next screen starts only after the server has answered the send-code request.
        waitUntil("the code to be sent", () -> shadowOf(first).peekNextStartedActivity() != null);
        RegisterSecondActivity second = follow(first, RegisterSecondActivity.class);
        // The code is read from what the server recorded for this phone, as a user would read it
        // from the message.
        String code = TestApiServer.smsCode(phone);
        assertNotNull(code);

        // Chooses a code that is certain to differ from the real one.
        type(second, R.id.label_verti_et, code.equals("123456") ? "654321" : "123456");
        type(second, R.id.pass_et, "abc12345");
        type(second, R.id.pass_again_et, "abc12345");
        click(second, R.id.register_second_step_submit_btn);
        waitUntil("the wrong code refused", () -> shown(second, R.id.verify_error_tv));
        assertEquals("验证码有误，请重新输入", text(second, R.id.verify_error_tv));

        type(second, R.id.label_verti_et, code);
        type(second, R.id.pass_et, "abc12");
        type(second, R.id.pass_again_et, "abc12");
        click(second, R.id.register_second_step_submit_btn);
        assertTrue(shown(second, R.id.error_pass_tip_tv));
        assertEquals(second.getString(R.string.error_wrong_format_pass), text(second, R.id.error_pass_tip_tv));
        assertNull(server().store().accountByUsername(phone));

        type(second, R.id.pass_et, "abc12345");
        type(second, R.id.pass_again_et, "abc12345");
        click(second, R.id.register_second_step_submit_btn);
        // The screen finishing is the sign that registration went through.
        waitUntil("registration", second::isFinishing);

        Store.Account account = server().store().accountByUsername(phone);
        assertNotNull(account);
        UserInfo info = JZApplication.getInstance().getUserInfo();
        assertEquals(account.userCode, info.getUserCode());
        // The token the app stored must map to a live session on the server that belongs to the
        // same user code.
        assertEquals(account.userCode, server().store().session(info.getUserToken()).userCode);
        assertTrue(first.isFinishing());
    }

    /** A wrong password is refused; the right one logs in. */
    @Test
    public void logIn_wrongPasswordRefused() throws Exception {
        String phone = newPhone();
        Store.Account account = account(phone, "abc12345");
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.account_et, phone);
        type(login, R.id.pass_et, "abc99999");
        click(login, R.id.login_submit_btn);
        // The refusal is shown only as a toast, so the wait polls the latest toast's text.
        waitUntil("the refusal", () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(JZApplication.getInstance().getUserInfo());
        assertFalse(login.isFinishing());

        type(login, R.id.pass_et, "abc12345");
        click(login, R.id.login_submit_btn);
        waitUntil("login", login::isFinishing);
        assertEquals(account.userCode, JZApplication.getInstance().getUserInfo().getUserCode());
    }

    /** After login the my tab shows the base info the server keeps (the nickname). */
    @Test
    public void baseInfoShown() throws Exception {
        String phone = newPhone();
        Store.Account account = account(phone, "abc12345");
        logIn(phone, "abc12345");
        // The login user comes from a separate request after login, so it has to be waited for.
        waitUntil("the base info", () -> JZApplication.getInstance().getLoginUser() != null);

        MainActivity main = open(MainActivity.class);
        click(main, R.id.rb_my);
        assertEquals(account.nickName, text(main, R.id.user_btn));
        // The bound phone is masked: the first three digits, four stars, and the rest from index
        // 7, which for 11 digits is the last four.
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), JZApplication.getInstance().getLoginUser().getBindmobile());
    }

    /** Phone, the code from the server's log, a new password; then login with the new one. */
    @Test
    public void findPassword() throws Exception {
        String phone = newPhone();
        account(phone, "abc12345");
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.forget_pass_tv);
        FindPassInputAccountActivity input = follow(login, FindPassInputAccountActivity.class);
        type(input, R.id.account_et, phone);
        click(input, R.id.findpass_first_step_submit_btn);
        waitUntil("the code to be sent", () -> shadowOf(input).peekNextStartedActivity() != null);
        FindPassResetActivity reset = follow(input, FindPassResetActivity.class);

        // The reset screen takes the code the server recorded during the send step.
        type(reset, R.id.label_verti_et, TestApiServer.smsCode(phone));
        type(reset, R.id.pass_et, "new54321");
        type(reset, R.id.pass_again_et, "new54321");
        click(reset, R.id.findpass_third_step_submit_btn);
        waitUntil("the reset", reset::isFinishing);
        // Finishing the reset also closes the account-input screen.
        assertTrue(input.isFinishing());

        logIn(phone, "new54321");
        assertNotNull(JZApplication.getInstance().getUserInfo());
    }

    /** Log out from the my tab: the session ends on both sides. */
    @Test
    public void logOut() throws Exception {
        String phone = newPhone();
        account(phone, "abc12345");
        logIn(phone, "abc12345");
        // The token is saved before logout so the server's session can still be looked up
        // afterwards.
        String token = JZApplication.getInstance().getUserInfo().getUserToken();

        MainActivity main = open(MainActivity.class);
        click(main, R.id.rb_my);
        click(main, R.id.logout_tv);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The right button of the confirm dialog carries out the logout.
        dialog.findViewById(R.id.right_button).performClick();
        waitUntil("the server to end the session", () -> {
            try {
                return server().store().session(token) == null;
            } catch (Exception e) {
                // BooleanSupplier cannot throw checked exceptions, so the one from server() is
                // wrapped.
                throw new IllegalStateException(e);
            }
        });
        assertNull(JZApplication.getInstance().getUserInfo());
        // With no user kept, the my tab's button falls back to the login label.
        assertEquals(main.getString(R.string.label_to_login), ((TextView) main.findViewById(R.id.user_btn)).getText().toString());
    }
}
