/*
 * Drives registration. submitVerify requests a registration verification code, and submitRegister
 * creates the account. After a successful register, it builds a UserInfo from the reply, stores it
 * application-wide and tells the view. It also seeds the per-user budget preferences that
 * LoginPresenter.syncBudgetAndClose reads. Each request runs on the IO scheduler and reports on
 * the main thread, and the presenter keeps no state besides its view.
 */
package com.synerel.jr.jz.session.presenter;

import android.support.annotation.NonNull;
import android.widget.Toast;

import com.synerel.jr.jz.ApiServiceFactory;
import com.synerel.jr.jz.JZApplication;
import com.synerel.jr.jz.session.account.RegisterContract;
import com.synerel.jr.jz.uicomponents.dialog.ProgressDialogHelper;
import com.synerel.vf.android.api.http.HttpConfig;
import com.synerel.vf.android.api.model.session.RegisterResponse;
import com.synerel.vf.android.api.model.session.UserInfo;
import com.synerel.vf.android.api.model.session.VerifyResponse;
import com.synerel.vf.android.api.response.HttpAction;
import com.synerel.vf.android.util.PrefsManager;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RegisterPresenter implements RegisterContract.RegisterPresenter {

    /**
     * Set once in the constructor. Every callback except submitVerify's onError checks isActive
     * before using it.
     */
    RegisterContract.RegisterView view;

    public RegisterPresenter(@NonNull RegisterContract.RegisterView view){
        this.view = view;
        this.view.setPresenter(this);
    }

    /**
     * Nothing to reset, because both requests take all their input from the map.
     */
    @Override
    public void start() {

    }

    /**
     * The map goes to register unchanged.
     */
    @Override
    public void submitRegister(Map<String, String> map) {
        ApiServiceFactory.userService.register(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpAction<RegisterResponse>() {
                    @Override
                    public void onSuccess(RegisterResponse registerResponse) {
                        handleRegister(registerResponse);
                    }

                    @Override
                    public void onFailure(String errCode, String errMsg) {
                        // Passes the server's error code and message to registerFail.
                        if(view.isActive()){
                            view.registerFail(errCode,errMsg);
                        }
                    }

                    public void handleRegister(RegisterResponse data) {
                        // With an inactive view, neither the user info nor the budget preferences
                        // are written.
                        if (view.isActive()) {

                            if(data!=null){
                                UserInfo user = new UserInfo();
                                // The user code comes from the nested user object, while the token
                                // and secret come from the top level of the reply.
                                user.setUserCode(data.getUser().getUserCode());
                                user.setUserToken(data.getUserToken());
                                user.setUserSecret(data.getUserSecret());

                                // Stored before registerSuccess so the view can already read the
                                // new user info, and before the user code is read back below.
                                JZApplication.getInstance().setUserInfo(user);
                                view.registerSuccess();
                            }
                            // Reads the code back from the application rather than from the reply,
                            // so the preference keys match whatever UserInfo is stored at this
                            // point.
                            String mUserCode = JZApplication.getInstance().getUserInfo().getUserCode();
                            // Seeds the per-user budget and update-time preferences with "0". User
                            // code "42" gives "budget42" and "sp_budget_update_time42", the keys
                            // LoginPresenter.syncBudgetAndClose reads.
                            String mKey = "budget"+mUserCode;
                            PrefsManager.getInstance(JZApplication.getInstance().getApplicationContext()).putString(mKey,"0");
                            String mUpdateKey = "sp_budget_update_time"+mUserCode;
                            PrefsManager.getInstance(JZApplication.getInstance().getApplicationContext()).putString(mUpdateKey, "0");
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

    /**
     * Uses the same registration verification endpoint as RegisterVerifyPresenter.submitForm, but
     * reports through verifySuccess and vefifyFail.
     */
    @Override
    public void submitVerify(Map<String, String> map) {
        ApiServiceFactory.userService.getRegisterVerti(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpAction<VerifyResponse>() {
                    @Override
                    public void onSuccess(VerifyResponse data) {
                        handleVerify(data);
                    }

                    @Override
                    public void onFailure(String errCode, String errMsg) {
                        if (view.isActive()) {
                            view.vefifyFail(errCode, errMsg);
                        }
                    }

                    public void handleVerify(VerifyResponse data) {
                        if (view.isActive()) {
                            // A null reply sends neither verifySuccess nor a failure to the view.
                            if(data!=null){
                                view.verifySuccess();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Shows only a toast. No view callback runs and the progress dialog is not
                        // dismissed here.
                        super.onError(e);
                        Toast.makeText(HttpConfig.getInstance().getApplication(), "网络繁忙,请重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
