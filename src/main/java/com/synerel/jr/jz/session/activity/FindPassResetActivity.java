/*
 * Hosts the password reset step of recovery. It needs a phone number, a token and a session id in
 * the intent, builds the reset fragment from them and binds a PasswordResetPresenter. createIntent
 * builds a matching intent. Back cancels and closes the page, and the right title action opens
 * login and closes this one.
 */
package com.synerel.jr.jz.session.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.synerel.jr.jz.R;
import com.synerel.jr.jz.common.activity.BaseActivity;
import com.synerel.jr.jz.session.fragment.FindPassResetFragment;
import com.synerel.jr.jz.session.presenter.PasswordResetPresenter;
import com.synerel.vf.android.config.PageTracker;

public class FindPassResetActivity extends BaseActivity {

    /**
     * Intent extra keys shared by createIntent and onCreate; both sides must use the same names,
     * or the check in onCreate fails.
     */
    public static String EXTRA_PHONE_NUMBER = "phone_number";
    public static String EXTRA_TOKEN = "token";
    public static String EXTRA_SESSION_ID = "sessionId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pass_reset_pass);
        setCenterTitle("忘记密码");
        setLeftTitleButton(R.drawable.title_left_drawable, FindPassResetBackListener.create(this));
        setRightTitleText(getString(R.string.menu_login), FindPassResetLoginListener.create(this));

        // If any of the three extras is absent, onCreate returns here, which leaves the container
        // without a fragment and creates no presenter.
        if (!getIntent().hasExtra(EXTRA_PHONE_NUMBER) || !getIntent().hasExtra(EXTRA_TOKEN) || !getIntent().hasExtra(EXTRA_SESSION_ID)) {
            return;
        }

        FindPassResetFragment fragment = (FindPassResetFragment) getSupportFragmentManager().findFragmentById(R.id.content_container);
        if (fragment == null) {
            fragment = FindPassResetFragment.newInstance(getIntent().getStringExtra(EXTRA_PHONE_NUMBER)
                , getIntent().getStringExtra(EXTRA_TOKEN), getIntent().getStringExtra(EXTRA_SESSION_ID));
            getSupportFragmentManager().beginTransaction().add(R.id.content_container, fragment).commit();
        }
        new PasswordResetPresenter(fragment);
    }

    final void onBackClicked(View view) {
        onBackPressed();
        finish();
    }

    void onLoginClicked(View view) {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    /**
     * Takes the session id before the token, while the fragment's newInstance takes the token
     * first; the extras are stored by key, so only the keys have to match.
     */
    public static Intent createIntent(Context context, String phoneNumber, String sessionId, String token) {
        Intent intent = new Intent(context, FindPassResetActivity.class);
        intent.putExtra(EXTRA_PHONE_NUMBER, phoneNumber);
        intent.putExtra(EXTRA_SESSION_ID, sessionId);
        intent.putExtra(EXTRA_TOKEN, token);
        return intent;
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.enterPage("page_jz_resetloginpwd_pwd");
    }
}
