/*
 * Logs the user out locally and asks the server to end the session, but only when the application
 * holds user info. The server call sends the user token on an IO thread and handles its result on
 * the main thread. Local cleanup does not wait for that reply: it clears the application's login
 * state, resets the stored "budget" preference to "0", and posts a SessionData event on EventBus.
 */
package com.synerel.jr.jz.usercenter;

import com.synerel.jr.jz.ApiServiceFactory;
import com.synerel.jr.jz.JZApplication;
import com.synerel.jr.jz.session.SessionData;
import com.synerel.jr.jz.uicomponents.dialog.ProgressDialogHelper;
import com.synerel.vf.android.api.response.HttpAction;
import com.synerel.vf.android.util.PrefsManager;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LogoutHelper {

    public static void logout() {
        // With no user info nothing happens, so there is no server call, no budget reset and no
        // event.
        if (JZApplication.getInstance().getUserInfo() != null) {
            ApiServiceFactory.userService.exitLoginOut(JZApplication.getInstance().getUserInfo().getUserToken())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpAction<Object>() {
                        @Override
                        public void onFailure(String resultCode, String message) {
                        }

                        @Override
                        public void onSuccess(Object object) {

                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // Only a thrown error dismisses the progress dialog; the success and
                            // failure callbacks leave it as is.
                            ProgressDialogHelper.dismiss();/////////取消对话框
                        }
                    });
            // This runs right after subscribing, so local logout goes ahead whether the server
            // request succeeds, fails or is still pending.
            JZApplication.getInstance().logout();
            PrefsManager.getInstance(JZApplication.getInstance().getApplicationContext()).putString("budget", "0");
            org.greenrobot.eventbus.EventBus.getDefault().post(new SessionData("logout success"));
        }
    }
}
