/*
 * Shows the account-security screen by placing an AccountSecruityFragment in the content container
 * under a title and back button, and attaching an AccountPresenter to it. As the fragment's
 * SecurityListener, it receives lock-pattern callbacks and updates the lockLaunched and lockNeeded
 * flags inherited from BaseActivity.
 */
package com.synerel.jr.jz.usercenter.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.synerel.jr.jz.JZApplication;
import com.synerel.jr.jz.R;
import com.synerel.jr.jz.common.activity.BaseActivity;
import com.synerel.jr.jz.usercenter.fragment.AccountSecruityFragment;
import com.synerel.jr.jz.usercenter.presenter.AccountPresenter;

public class AccountSecruityActivity extends BaseActivity implements AccountSecruityFragment.SecurityListener {

    @Bind(R.id.content_container)
    FrameLayout contentContainer;
    @Bind(R.id.activity_account_secruity)
    RelativeLayout activityAccountSecruity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_secruity);

        setCenterTitle(getString(R.string.title_account_security));
        setLeftTitleButton(R.drawable.title_left_drawable, view -> onBackClick(view));

        FragmentManager fm = getSupportFragmentManager();
        // After recreation the fragment manager has already restored the fragment, so it is reused
        // rather than added a second time.
        AccountSecruityFragment accSecFragment = (AccountSecruityFragment) fm.findFragmentById(R.id.content_container);
        if (accSecFragment == null) {
            accSecFragment = new AccountSecruityFragment();
            fm.beginTransaction().add(R.id.content_container, accSecFragment).commit();
        }
        // A new presenter is made on every onCreate, including when the fragment was reused.
        new AccountPresenter(accSecFragment);



    }

    void onBackClick(View view) {
        finish();
    }

    @Override
    public void onLockPatternLaunched() {
        // Launching the lock pattern marks the application active and sets lockLaunched, besides
        // clearing lockNeeded.
        JZApplication.getInstance().setActive(true);
        lockLaunched = true;
        lockNeeded = false;
    }

    @Override
    public void onLockPatternSet() {
        // Setting or clearing a pattern only clears lockNeeded and leaves lockLaunched unchanged.
        lockNeeded = false;
    }

    @Override
    public void onLockPatternCleared() {
        lockNeeded = false;
    }
}
