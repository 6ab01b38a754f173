/*
 * Robolectric tests that drive the session screens against the stub API server and check how each
 * refusal shows up. Each test sets up state (an account on the server, or a session kept in the
 * app), opens a screen, types and taps through the Screens helpers, and waits for the refusal to
 * appear. It then checks both the screen and the server or app state that must stay unchanged.
 * Screens are closed after every test, and the stub server is stopped once the whole class has
 * run.
 */
package com.synerel.jr.jz.session;

import android.app.Dialog;
import android.widget.TextView;

import com.synerel.jr.jz.JZApplication;
import com.synerel.jr.jz.R;
import com.synerel.jr.jz.session.activity.LoginActivity;
import com.synerel.jr.jz.session.activity.FindPassInputAccountActivity;
import com.synerel.jr.jz.session.activity.RegisterFirstStepActivity;
import com.synerel.jr.jz.session.activity.RegisterSecondActivity;
import com.synerel.jr.jz.usercenter.activity.UserCenterActivity;
import com.synerel.vf.android.api.model.session.UserInfo;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.TestApiServer;

import static com.synerel.jr.jz.session.Screens.account;
import static com.synerel.jr.jz.session.Screens.click;
import static com.synerel.jr.jz.session.Screens.follow;
import static com.synerel.jr.jz.session.Screens.newPhone;
import static com.synerel.jr.jz.session.Screens.open;
import static com.synerel.jr.jz.session.Screens.server;
import static com.synerel.jr.jz.session.Screens.shown;
import static com.synerel.jr.jz.session.Screens.text;
import static com.synerel.jr.jz.session.Screens.type;
import static com.synerel.jr.jz.session.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The server's refusals as the session screens show them.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionRulesTest {

    @Before
    public void freshProcess() throws Exception {
        // Called before every test; its result is dropped here, while the code-voiding test uses
        // the store it returns.
        server();
    }

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    @AfterClass
    public static void stopServer() {
        // Runs once after all tests of the class, not after each.
        TestApiServer.stop();
    }

    /** A registered number can't register again: the screen offers find password instead. */
    @Test
    public void registeredPhoneCannotRegister() throws Exception {
        String phone = newPhone();
        // Creates the account on the stub server before the screen opens, so the number is already
        // registered when it is submitted.
        account(phone, "abc12345");
        RegisterFirstStepActivity first = open(RegisterFirstStepActivity.class);
        type(first, R.id.phone_number_et, phone);
        click(first, R.id.register_first_step_submit_btn);
        // The refusal is signalled by the find-password button becoming visible, so the test waits
        // on that and then checks the tip text.
        waitUntil("the refusal", () -> shown(first, R.id.login_forget_pass_btn));
        assertEquals("该手机号已注册，可直接登录", text(first, R.id.register_one_error_tip));
        // No SMS code was recorded for this number, so the refusal came before any code was sent.
        assertNull(TestApiServer.smsCode(phone));
    }

    /** Find password for a number with no account: the screen offers to register. */
    @Test
    public void unknownPhoneCannotResetPassword() throws Exception {
        String phone = newPhone();
        FindPassInputAccountActivity input = open(FindPassInputAccountActivity.class);
        type(input, R.id.account_et, phone);
        click(input, R.id.findpass_first_step_submit_btn);
        waitUntil("the refusal", () -> shown(input, R.id.register_btn));
        assertEquals("该账号尚未注册", text(input, R.id.notice_tv));
        // No other screen was started, so the flow stayed on the input screen.
        assertNull(shadowOf(input).peekNextStartedActivity());
    }

    /** The fifth wrong code voids the code: then even the right one is refused as stale. */
    @Test
    public void fiveWrongCodesVoidTheCode() throws Exception {
        String phone = newPhone();
        RegisterFirstStepActivity first = open(RegisterFirstStepActivity.class);
        type(first, R.id.phone_number_et, phone);
        click(first, R.id.register_first_step_submit_btn);
        // The next screen starts only after the server answers, so the test waits for a started
        // intent before following it.
        waitUntil("the code to be sent", () -> shadowOf(first).peekNextStartedActivity() != null);
        RegisterSecondActivity second = follow(first, RegisterSecondActivity.class);
        String code = TestApiServer.smsCode(phone);
        // The wrong code always differs from the real one: if the real code is 123456, 654321 is
        // typed, otherwise 123456.
        String wrong = code.equals("123456") ? "654321" : "123456";
        type(second, R.id.pass_et, "abc12345");
        type(second, R.id.pass_again_et, "abc12345");
        // Each round waits for the submit button to be enabled again before typing the next code,
        // which means that refusal has come back.
        for (int i = 1; i <= 5; i++) {
            type(second, R.id.label_verti_et, wrong);
            click(second, R.id.register_second_step_submit_btn);
            waitUntil("refusal " + i, () -> second.findViewById(R.id.register_second_step_submit_btn).isEnabled());
        }
        assertEquals("验证码错误次数过多，请重新获取", text(second, R.id.verify_error_tv));

        // The real code is sent now and is refused as stale, because the fifth wrong try voided
        // it.
        type(second, R.id.label_verti_et, code);
        click(second, R.id.register_second_step_submit_btn);
        waitUntil("the refusal", () -> "验证码已失效".equals(text(second, R.id.verify_error_tv)));
        assertTrue(shown(second, R.id.verify_error_tv));
        // No account was created for the number.
        assertNull(server().store().accountByUsername(phone));
    }

    /**
     * A kept session the server no longer knows: the my tab's base-info request is answered
     * 10017, and the app says the login expired and offers login again.
     */
    @Test
    public void endedSessionAsksToLogInAgain() throws Exception {
        // A session the stub server never issued, with fixed code, token and secret.
        UserInfo kept = new UserInfo();
        kept.setUserCode("100000");
        kept.setUserToken("0123456789abcdef0123456789abcdef");
        kept.setUserSecret("fedcba9876543210fedcba9876543210");
        JZApplication.getInstance().setUserInfo(kept);

        UserCenterActivity my = open(UserCenterActivity.class);
        // The null checks allow for no dialog being shown yet, or for a dialog without a content
        // view, while the looper keeps running.
        waitUntil("the expired-login dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.content_view) != null
                && "您的登录已失效,需重新登录".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content_view)).getText().toString()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.submit_button).performClick();
        // Runs the main looper so the tap's effects are in place before the assertions.
        Screens.idle();
        // The kept session is cleared, and the next started screen is the login screen.
        assertNull(JZApplication.getInstance().getUserInfo());
        assertEquals(LoginActivity.class.getName(), shadowOf(my).getNextStartedActivity().getComponent().getClassName());
    }
}
