/*
 * Sends the password-reset request and the reset-code request through the user service and passes
 * each outcome to the verify-code view. Both requests run on the IO scheduler and report on the
 * main thread. The presenter keeps no state besides its view, so the two methods can be called in
 * any order.
 */
package com.synerel.jr.jz.session.presenter;

import android.support.annotation.NonNull;
import android.widget.Toast;

import com.synerel.jr.jz.ApiServiceFactory;
import com.synerel.jr.jz.session.account.VerifyCodeContract;
import com.synerel.jr.jz.uicomponents.dialog.ProgressDialogHelper;
import com.synerel.vf.android.api.http.HttpConfig;
import com.synerel.vf.android.api.model.session.ResetVerifyResponse;
import com.synerel.vf.android.api.response.HttpAction;
import com.synerel.vf.android.util.Logger;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PasswordResetPresenter implements VerifyCodeContract.VerifyCodePresenter {

    /**
     * Set once in the constructor, which also registers this presenter with the view.
     */
    VerifyCodeContract.VerifyCodeView view;

    public PasswordResetPresenter(@NonNull VerifyCodeContract.VerifyCodeView view){
        this.view = view;
        this.view.setPresenter(this);
    }

    /**
     * Nothing to reset, because the presenter holds no request state.
     */
    @Override
    public void start() {

    }

    @Override
    public void resetPassword(Map<String, String> map) {
        // resetPassword calls passwordReset and reports through resetPassStatus. requestVerifyCode
        // calls getResetCode and reports through getVerifyCodeStatus. Keep this pairing when
        // changing the view.
        ApiServiceFactory.userService.passwordReset(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpAction<Object>() {
                    @Override
            public void onFailure(String errCode, String errMsg) {
                if(view.isActive()){
                    Logger.log("Retrofit","on Failed");
                    view.resetPassStatus(false, errCode,errMsg);
                }
            }

            @Override
            public void onSuccess(Object o) {
                if (view.isActive()){
                    Logger.log("Retrofit","on Success");
                    // Success is reported with empty code and message strings.
                    view.resetPassStatus(true,"","");
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.log("Retrofit","on Error");
                view.resetPassStatus(false,"100",e.getMessage());
                Toast.makeText(HttpConfig.getInstance().getApplication(), "网络繁忙,请重试",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Reports the outcome through getVerifyCodeStatus. A success needs a non-null reply.
     */
    @Override
    public void requestVerifyCode(Map<String, String> map) {
        ApiServiceFactory.userService.getResetCode(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpAction<ResetVerifyResponse>() {
                    @Override
                    public void onSuccess(ResetVerifyResponse resetVerifyResponse) {
                        handleResponse(resetVerifyResponse);
                    }

                    @Override
                    public void onFailure(String errCode, String errMsg) {
                        if (view.isActive()) {
                            view.getVerifyCodeStatus(false, errCode, errMsg);
                        }
                    }

                    public void handleResponse(ResetVerifyResponse data) {
                        if (view.isActive()) {
                            // A null reply sends no status to the view.
                            if(data!=null){
                                view.getVerifyCodeStatus(true,"","");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (view.isActive()) {
                            ProgressDialogHelper.dismiss();
                            Toast.makeText(HttpConfig.getInstance().getApplication(), "网络繁忙,请重试", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }
}
