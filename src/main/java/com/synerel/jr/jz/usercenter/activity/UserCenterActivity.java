/*
 * Personal-center screen that sets its layout and title, makes the left title button finish the
 * activity, and places UserCenterFragment in content_container, reusing one the fragment manager
 * already holds. A UserCenterPresenter is then built on that fragment in every onCreate, and each
 * onResume reports the page key to PageTracker.
 */
package com.synerel.jr.jz.usercenter.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.synerel.jr.jz.R;
import com.synerel.jr.jz.common.activity.BaseActivity;
import com.synerel.jr.jz.usercenter.fragment.UserCenterFragment;
import com.synerel.jr.jz.usercenter.presenter.UserCenterPresenter;
import com.synerel.vf.android.config.PageTracker;

/**
 * 个人中心界面
 */
public class UserCenterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 布置界面
        setContentView(R.layout.activity_user_center);

        // 设置标题
        setCenterTitle(getString(R.string.user_center_title));
        // UserCenterClickListener sends the click to onBackClick, which finishes the activity.
        setLeftTitleButton(R.drawable.title_left_drawable, UserCenterClickListener.create(this));
        // fragment
        final FragmentManager fm = getSupportFragmentManager();
        // Looking up the fragment first keeps a recreated activity from adding a second copy on
        // top of the restored one.
        UserCenterFragment userCenterFragment = (UserCenterFragment) fm.findFragmentById(R.id.content_container);
        // commit() only schedules the transaction, so the fragment is attached after UserCenterPresenter
        // has been built from it.
        if (userCenterFragment == null) {
            userCenterFragment = new UserCenterFragment();
            fm.beginTransaction().add(R.id.content_container, userCenterFragment).
                    commit();
        }
        // presenter
        new UserCenterPresenter(userCenterFragment);

    }

    private static final class UserCenterClickListener implements View.OnClickListener {
        private final UserCenterActivity activity;
        private UserCenterClickListener(UserCenterActivity activity) {
            this.activity = activity;
        }

        public static View.OnClickListener create(UserCenterActivity activity) {
            return new UserCenterClickListener(activity);
        }
        @Override
        public void onClick(View v) {
            activity.onBackClick(v);
        }
    }

    void onBackClick(View view){
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, not only the first display, so each visit to the
        // page is reported.
        PageTracker.enterPage("page_jz_personal");
    }
}
