/*
 * Routes each click to UserCenterActivity.onBackClick with the clicked view, whichever view was
 * clicked.
 */
package com.synerel.jr.jz.usercenter.activity;

import android.view.View;

final class UserCenterClickListener implements View.OnClickListener {
    private final UserCenterActivity userCenterActivity;

    private UserCenterClickListener(UserCenterActivity userCenterActivity) {
        this.userCenterActivity = userCenterActivity;
    }

    /**
     * The private constructor makes this factory the only entry point, and it returns a new
     * listener on each call.
     */
    public static View.OnClickListener create(UserCenterActivity userCenterActivity){
        return new UserCenterClickListener(userCenterActivity);
    }

    @Override
    public void onClick(View v) {
        userCenterActivity.onBackClick(v);
    }

}
