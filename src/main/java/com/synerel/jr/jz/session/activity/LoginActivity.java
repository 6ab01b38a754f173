/*
 * Hosts the login screen. It adds a LoginFragment to the content container when none has been
 * restored there and binds a LoginPresenter to it. The back button just finishes, and the register
 * title action opens the first registration step while this page stays on the back stack.
 */
package com.synerel.jr.jz.session.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.synerel.jr.jz.R;
import com.synerel.jr.jz.common.activity.BaseActivity;
import com.synerel.jr.jz.session.fragment.LoginFragment;
import com.synerel.jr.jz.session.presenter.LoginPresenter;
import com.synerel.vf.android.config.PageTracker;

public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        setCenterTitle(getString(R.string.login_submit));
        setLeftTitleButton(R.drawable.title_left_drawable, LoginBackListener.create(this));
        setRightTitleText(getString(R.string.menu_register), LoginRegisterListener.create(this));

        LoginFragment fragment = (LoginFragment) getSupportFragmentManager().findFragmentById(R.id.content_container);
        if (fragment == null) {
            fragment = new LoginFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.content_container, fragment).commit();
        }
        new LoginPresenter(fragment);
    }

    final void onBackClicked(View view) {
        finish();
    }

    /**
     * Unlike the login actions on the other pages, this does not finish, so leaving registration
     * brings the user back to login.
     */
    void onRegisterClicked(View view) {
        startActivity(new Intent(this, RegisterFirstStepActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.enterPage("page_jz_login");
    }
}
