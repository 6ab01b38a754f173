/*
 * Hosts the first registration step. It adds a RegisterFirstFragment, prefilled with a phone
 * number when the intent carries one, and binds a RegisterVerifyPresenter to it. createIntent
 * builds an intent carrying that number. Back finishes the page, and the login title action opens
 * login and closes this page.
 */
package com.synerel.jr.jz.session.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.synerel.jr.jz.R;
import com.synerel.jr.jz.common.activity.BaseActivity;
import com.synerel.jr.jz.session.fragment.RegisterFirstFragment;
import com.synerel.jr.jz.session.presenter.RegisterVerifyPresenter;
import com.synerel.vf.android.config.PageTracker;

public class RegisterFirstStepActivity extends BaseActivity {

    public static Intent createIntent(Context context, String phoneNumber) {
        Intent intent = new Intent(context, RegisterFirstStepActivity.class);
        // The key "phone_number" is a literal here and in onCreate's hasExtra check, not a shared
        // constant, so the two must be kept equal by hand.
        intent.putExtra("phone_number", phoneNumber);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_first_step);
        setCenterTitle(getString(R.string.j_title_phone_register));
        setLeftTitleButton(R.drawable.title_left_drawable, RegisterFirstBackListener.create(this));
        setRightTitleText(getString(R.string.menu_login), RegisterFirstLoginListener.create(this));

        RegisterFirstFragment fragment = (RegisterFirstFragment) getSupportFragmentManager().findFragmentById(R.id.content_container);
        if (fragment == null) {
            // Only the key's presence is checked, so an extra that was put with a null value still
            // takes the prefilled branch.
            if (getIntent().hasExtra("phone_number")) {//已有手机号
                fragment = RegisterFirstFragment.newInstance(getIntent().getStringExtra("phone_number"));
            }else {
                fragment = RegisterFirstFragment.newInstance();
            }
            getSupportFragmentManager().beginTransaction().add(R.id.content_container, fragment).commit();
        }
        // A presenter is created on every onCreate, including when the fragment was restored
        // rather than newly added.
        new RegisterVerifyPresenter(fragment);
    }

    final void onBackClicked(View view) {
        finish();
    }

    void onLoginClicked(View view) {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.enterPage("page_jz_register");
    }

}
