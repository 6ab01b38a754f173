/*
 * Hosts the second registration step. It needs a phone number, an ssid and a session id in the
 * intent, builds a RegisterSecondFragment from them and binds a RegisterPresenter. createIntent
 * writes the three extras under the keys onCreate checks. Back sets a cancelled result and closes
 * the page, and the login title action opens login and closes this page.
 */
package com.synerel.jr.jz.session.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.synerel.jr.jz.R;
import com.synerel.jr.jz.common.activity.BaseActivity;
import com.synerel.jr.jz.session.fragment.RegisterSecondFragment;
import com.synerel.jr.jz.session.presenter.RegisterPresenter;
import com.synerel.vf.android.config.PageTracker;

public class RegisterSecondActivity extends BaseActivity {

    public static String EXTRA_PHONE_NUMBER = "phone_number";
    public static String EXTRA_SSID = "ssid";
    public static String EXTRA_SESSION_ID = "sessionId";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_second);

        setCenterTitle("注册");
        setLeftTitleButton(R.drawable.title_left_drawable, RegisterSecondBackListener.create(this));
        setRightTitleText(getString(R.string.menu_login), RegisterSecondLoginListener.create(this));


        // If any one of the three extras is missing, onCreate ends here, so no fragment is added
        // and no presenter is created.
        if (!getIntent().hasExtra(EXTRA_PHONE_NUMBER) || !getIntent().hasExtra(EXTRA_SSID) || !getIntent().hasExtra(EXTRA_SESSION_ID)) {
            return;
        }
        RegisterSecondFragment fragment = (RegisterSecondFragment) getSupportFragmentManager().findFragmentById(R.id.content_container);
        // A fragment restored into the container after recreation is reused; only a fresh start
        // adds one built from the extras.
        if (fragment == null) {
            fragment = RegisterSecondFragment.newInstance(getIntent().getStringExtra(EXTRA_PHONE_NUMBER), getIntent().getStringExtra(EXTRA_SSID), getIntent().getStringExtra(EXTRA_SESSION_ID));
            getSupportFragmentManager().beginTransaction().add(R.id.content_container, fragment).commit();
        }
        new RegisterPresenter(fragment);
    }

    /**
     * Goes through onBackPressed so that the cancelled result set there also applies to the
     * title-bar back button.
     */
    final void onBackClicked(View view) {
        onBackPressed();
        finish();
    }

    void onLoginClicked(View view) {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    public static Intent createIntent(Context context, String phoneNumber, String ssid, String sessionId) {
        Intent intent = new Intent(context, RegisterSecondActivity.class);
        intent.putExtra(EXTRA_PHONE_NUMBER, phoneNumber);
        intent.putExtra(EXTRA_SSID, ssid);
        intent.putExtra(EXTRA_SESSION_ID, sessionId);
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
        PageTracker.enterPage("page_jz_setloginpwd");
    }
}
