/*
 * Screen that shows ModifyPwdFragment inside fl_modify_pwd_content, titles itself with
 * modify_password and makes the left title button finish the activity. On each creation it reuses
 * or adds the fragment, then builds a ModifyPwdPresenter around it.
 */
package com.synerel.jr.jz.usercenter.activity;

import android.os.Bundle;
import android.view.View;

import com.synerel.jr.jz.R;
import com.synerel.jr.jz.common.activity.BaseActivity;
import com.synerel.jr.jz.usercenter.fragment.ModifyPwdFragment;
import com.synerel.jr.jz.usercenter.presenter.ModifyPwdPresenter;

/**
 * 修改密码界面
 */
public class ModifyPwdActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        setCenterTitle(getString(R.string.modify_password));
        setLeftTitleButton(R.drawable.title_left_drawable,ModifyPwdClickListener.create(this));
        // Looking the fragment up first reuses the one the fragment manager restores after
        // recreation, so only a first start adds a new one and two copies are never stacked in the
        // container.
        ModifyPwdFragment fragment = (ModifyPwdFragment) getSupportFragmentManager().findFragmentById(R.id.fl_modify_pwd_content);
        if (fragment == null) {
            fragment = new ModifyPwdFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_modify_pwd_content, fragment).commit();
        }
        new ModifyPwdPresenter(fragment);
    }

    void onBackClick(View view){
        finish();
    }

    /**
     * Static, so it refers to no activity except the one passed to create, and each click goes to
     * onBackClick.
     */
    private static final class ModifyPwdClickListener implements View.OnClickListener {
        private final ModifyPwdActivity activity;
        private ModifyPwdClickListener(ModifyPwdActivity activity) {
            this.activity = activity;
        }

        public static View.OnClickListener create(ModifyPwdActivity activity) {
            return new ModifyPwdClickListener(activity);
        }
        @Override
        public void onClick(View v) {
            activity.onBackClick(v);
        }
    }
}
