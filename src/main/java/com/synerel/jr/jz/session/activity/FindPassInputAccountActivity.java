/*
 * Hosts the first step of password recovery. It sets up the title bar, takes an optional phone
 * number from the launching intent, places the account-input fragment in the content container and
 * binds a ResetPasswordPresenter to it. Back cancels and closes the page, and the right title
 * action opens login and closes this one.
 */
package com.synerel.jr.jz.session.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.synerel.jr.jz.R;
import com.synerel.jr.jz.common.activity.BaseActivity;
import com.synerel.jr.jz.session.fragment.FindPassInputAccountFragment;
import com.synerel.jr.jz.session.presenter.ResetPasswordPresenter;
import com.synerel.vf.android.config.PageTracker;

public class FindPassInputAccountActivity extends BaseActivity {

    /**
     * Starts empty, but getStringExtra yields null when the intent has no phoneNumber extra, so
     * the fragment can be given null.
     */
    private String phoneNumber = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pass_input_account);
        setCenterTitle("找回密码");
        setLeftTitleButton(R.drawable.title_left_drawable, FindPassInputBackListener.create(this));
        setRightTitleText(getString(R.string.menu_login), FindPassInputLoginListener.create(this));

        if (getIntent() != null) {
            phoneNumber = getIntent().getStringExtra("phoneNumber");
        }

        FindPassInputAccountFragment fragment = (FindPassInputAccountFragment) getSupportFragmentManager().findFragmentById(R.id.content_container);
        // A fragment is added only when none is in the container, so a recreated activity reuses
        // the restored fragment instead of stacking a second one.
        if (fragment == null) {
            fragment = FindPassInputAccountFragment.newInstance(phoneNumber);
            getSupportFragmentManager().beginTransaction().add(R.id.content_container, fragment).commit();
        }
        new ResetPasswordPresenter(fragment);
    }

    final void onBackClicked(View view) {
        onBackPressed();
        finish();
    }

    void onLoginClicked(View view) {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }


    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.enterPage("page_jz_resetloginpwd_account");
    }

}
