/*
 * Submits a password change to the user service and turns the response into view actions. A
 * success logs the user out, resets the shared budget preference, posts a logout SessionData event
 * and sends the view to login. Failures and errors dismiss the progress dialog, and they re-enable
 * the button only in the cases handled below.
 */
package com.synerel.jr.jz.usercenter.presenter;

import android.support.annotation.NonNull;

import com.synerel.jr.jz.ApiServiceFactory;
import com.synerel.jr.jz.JZApplication;
import com.synerel.jr.jz.session.SessionData;
import com.synerel.jr.jz.uicomponents.dialog.ProgressDialogHelper;
import com.synerel.jr.jz.usercenter.contract.PasswordContract;
import com.synerel.jr.jz.usercenter.fragment.ModifyPwdFragment;
import com.synerel.vf.android.api.response.HttpAction;
import com.synerel.vf.android.util.PrefsManager;

import java.net.ConnectException;
import java.util.HashMap;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ModifyPwdPresenter implements PasswordContract.Presenter {

    PasswordContract.PasswordView view;

    public ModifyPwdPresenter(@NonNull ModifyPwdFragment view) {
        this.view= view;
        this.view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    /**
     * The map goes to the service unchanged; the callbacks dismiss the progress dialog and may
     * re-enable the save button through the view.
     */
    @Override
    public void onSave(HashMap<String,String> map)  {

        //提交服务器修改密码
        ApiServiceFactory.userService.reSetLoginPsd(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpAction<Object>() {

            @Override
            public void onFailure(String s, String s1) {
                ProgressDialogHelper.dismiss();
                // Only error code "20101" shows the original-password error and re-enables the
                // button; any other code only dismisses the dialog.
                if ("20101".equals(s)) {
                    view.showOriginalPwdError();
                    view.setBtnEnable(true);
                }
            }

            @Override
            public void onSuccess(Object result) {
                //重新登陆
                ProgressDialogHelper.dismiss();
                JZApplication.getInstance().logout();
                // Written to the logged-out key after logout, so a later start with no user reads
                // "0" and shows the unset budget.
                PrefsManager.getInstance(JZApplication.getInstance().getApplicationContext()).putString("budget", "0");
                org.greenrobot.eventbus.EventBus.getDefault().post(new SessionData("logout success"));
                view.toLoginActivity();


            }
            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                ProgressDialogHelper.dismiss();
                // Only a ConnectException gets the toast and a re-enabled button; any other error
                // ends after the base handling and the dismiss.
                if (throwable instanceof ConnectException) {
                    view.showToast("网络出现问题了，请查看您的设置");
                    view.setBtnEnable(true);
                }
            }
        });


    }

}
