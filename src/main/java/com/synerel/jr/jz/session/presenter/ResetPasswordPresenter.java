/*
 * Runs the server phone check for password reset and, once it passes, requests a reset code.
 * verifyPhone reads the check reply. A captcha picture shows the risk container and keeps
 * riskPending true. No captcha with proceedWithoutCaptcha true hides the container, clears
 * riskPending and calls submitForm with username and session id. submitForm's reply reaches the
 * view through noticeSuccess with the current sessionId and the returned token. Unlike the
 * registration presenter, setRiskPending here leaves sessionId as it is.
 */
package com.synerel.jr.jz.session.presenter;

import android.support.annotation.NonNull;
import android.widget.Toast;

import com.synerel.jr.jz.ApiServiceFactory;
import com.synerel.jr.jz.session.account.FindPassAccountContract;
import com.synerel.jr.jz.uicomponents.dialog.ProgressDialogHelper;
import com.synerel.vf.android.api.http.HttpConfig;
import com.synerel.vf.android.api.model.session.CheckResponse;
import com.synerel.vf.android.api.model.session.ResetVerifyResponse;
import com.synerel.vf.android.api.response.HttpAction;
import com.synerel.vf.android.util.AppUtil;
import com.synerel.vf.android.util.ImageUtil;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter for the phone step of password reset. sessionId holds the typed phone until a check
 * response replaces it with the server session id. riskPending backs isRiskPending.
 */
public class ResetPasswordPresenter implements FindPassAccountContract.FindPassAccountPresenter {
    /**
     * Package-private and set once in the constructor, which also registers this presenter with
     * the view.
     */
    FindPassAccountContract.FindPassAccountView view;
    private boolean riskPending;
    private String sessionId;

    public ResetPasswordPresenter(@NonNull FindPassAccountContract.FindPassAccountView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    /**
     * Before the first start, the field defaults apply: riskPending is false and sessionId is
     * null.
     */
    @Override
    public void start() {
        riskPending = true;
        sessionId = "";
    }

    /**
     * Uses the same reset-code endpoint as PasswordResetPresenter.requestVerifyCode. When called
     * from verifyPhone, the map holds username and sessionId.
     */
    @Override
    public void submitForm(Map<String, String> map) {
        ApiServiceFactory.userService.getResetCode(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpAction<ResetVerifyResponse>() {
                    @Override
                    public void onSuccess(ResetVerifyResponse resetVerifyResponse) {
                        handleResetResponse(resetVerifyResponse);
                    }

                    @Override
                    public void onFailure(String errCode, String errMsg) {
                        if (view.isActive()) {
                            // Passes the server's error code and message to noticeError.
                            view.noticeError(errCode, errMsg);
                        }
                    }

                    public void handleResetResponse(ResetVerifyResponse data) {
                        if (view.isActive()) {
                            if (data != null) {
                                // The argument order is session id first, then token. This is the
                                // reverse of RegisterVerifyPresenter's sendStatus, and sessionId
                                // is read when the reply arrives.
                                view.noticeSuccess(sessionId, data.getToken());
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

    @Override
    public void setSessionId(String sessionId) {
        // The value goes into sessionId, so getSessionId returns it until a check response
        // overwrites it.
        this.sessionId = sessionId;
    }

    /**
     * Only mobile is reused later, in the submitForm map, so only it and the flag need to be final
     * for the callback.
     */
    @Override
    public void verifyPhone(String checkType, final String mobile, final boolean proceedWithoutCaptcha) {
        ApiServiceFactory.userService.check(checkType, mobile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpAction<CheckResponse>() {
                    @Override
                    public void onSuccess(CheckResponse checkResponse) {
                        handleCheck(checkResponse);
                    }

                    @Override
                    public void onFailure(String errCode, String errMsg) {
                        if (view.isActive()) {

                            // After a failed check, getSessionId returns an empty string, not
                            // the earlier phone.
                            sessionId = "";
                            // Unlike the registration check, this failure passes the server's code
                            // and message on to the view.
                            view.noticeError(errCode, errMsg);
                        }
                    }

                    public void handleCheck(CheckResponse data) {
                        if (view.isActive()) {
                            // A captcha picture means the risk check must be passed first
                            if (!AppUtil.isEmpty(data.getCaptchaPic())) {
                                // While a captcha is shown, riskPending stays true, so
                                // isRiskPending reports true.
                                riskPending = true;
                                // The session id from this reply replaces the earlier value, so
                                // the captcha step can read it through getSessionId.
                                sessionId = data.getSessionId();
                                // The captcha arrives as a Base64 image and is decoded to a
                                // Drawable for the risk container.
                                view.showRiskContainer(true, ImageUtil.decodeBase64ToDrawable(data.getCaptchaPic()));
                            } else {
                                // Without a captcha, the code request is sent only when
                                // proceedWithoutCaptcha is true. Otherwise nothing further happens.
                                if (proceedWithoutCaptcha) {
                                    // Hides the risk container before the code request starts.
                                    view.showRiskContainer(false, null);
                                    riskPending = false;
                                    // Assign sessionId before submitForm, because its success
                                    // callback passes sessionId to the view.
                                    sessionId = data.getSessionId();
                                    // The phone goes in under "username", matching the key
                                    // LoginPresenter uses for the same check flow.
                                    Map<String, String> map = new HashMap<>();
                                    map.put("username", mobile);
                                    map.put("sessionId", sessionId);
                                    submitForm(map);
                                }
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

    /**
     * Changes only the flag. sessionId keeps its value, unlike setRiskPending in LoginPresenter
     * and RegisterVerifyPresenter.
     */
    @Override
    public void setRiskPending(boolean pending) {
        riskPending = pending;
    }

    /**
     * True from start until a check passes without a captcha, or whatever setRiskPending last set.
     */
    @Override
    public boolean isRiskPending() {
        return riskPending;
    }

    /**
     * Null before start, an empty string after start or a failed check, otherwise the last value
     * set or received.
     */
    @Override
    public String getSessionId() {
        return sessionId;
    }
}
