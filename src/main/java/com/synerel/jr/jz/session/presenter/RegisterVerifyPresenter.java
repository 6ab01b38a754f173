/*
 * Runs the server phone check for registration and, once it passes, requests the registration
 * verification code. verifyPhone reads the check reply. A captcha picture shows the risk container
 * and keeps riskPending true. No captcha with proceedWithoutCaptcha true hides the container,
 * clears riskPending and calls submitForm with the mobile and the new session id. submitForm's
 * reply reaches the view through sendStatus together with whatever sessionId holds at that moment.
 * start, setSessionId and setRiskPending let the view reset or change that state between calls.
 */
package com.synerel.jr.jz.session.presenter;

import android.support.annotation.NonNull;
import android.widget.Toast;

import com.synerel.jr.jz.ApiServiceFactory;
import com.synerel.jr.jz.session.account.PhoneVerifyContract;
import com.synerel.jr.jz.uicomponents.dialog.ProgressDialogHelper;
import com.synerel.vf.android.api.http.HttpConfig;
import com.synerel.vf.android.api.model.session.CheckResponse;
import com.synerel.vf.android.api.model.session.VerifyResponse;
import com.synerel.vf.android.api.response.HttpAction;
import com.synerel.vf.android.util.AppUtil;
import com.synerel.vf.android.util.ImageUtil;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter for the phone verification step of registration. sessionId holds the typed phone until
 * a check response replaces it with the server session id. riskPending backs isRiskPending.
 */
public class RegisterVerifyPresenter implements PhoneVerifyContract.PhoneVerifyPresenter {
    /**
     * Set once in the constructor. Every callback checks isActive before using it.
     */
    private PhoneVerifyContract.PhoneVerifyView view;
    private boolean riskPending;
    private String sessionId;

    /**
     * Registers itself with the view immediately, before start has run.
     */
    public RegisterVerifyPresenter(@NonNull PhoneVerifyContract.PhoneVerifyView view) {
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
     * When called from verifyPhone, the map holds mobile and sessionId. Otherwise it is whatever
     * the view builds.
     */
    @Override
    public void submitForm(Map<String, String> map) {
        ApiServiceFactory.userService.getRegisterVerti(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpAction<VerifyResponse>() {
                    @Override
                    public void onSuccess(VerifyResponse verifyResponse) {
                        handleVerify(verifyResponse);
                    }

                    @Override
                    public void onFailure(String errCode, String errMsg) {
                        // Passes the server's error code and message to noticeError.
                        if(view.isActive()){
                            view.noticeError(errCode,errMsg);
                        }
                    }

                    public void handleVerify(VerifyResponse data) {
                        if (view.isActive()) {
                            if (data != null) {
                                // sessionId is read when the reply arrives, not when the request
                                // was sent. A setSessionId or setRiskPending call in between
                                // changes what the view receives.
                                view.sendStatus(true, data.getToken(), sessionId);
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
        // getSessionId returns this value until a check response or setRiskPending changes it.
        this.sessionId = sessionId;
    }

    /**
     * checkType and mobile go to the check request. mobile is reused in the submitForm map when no
     * captcha is needed.
     */
    @Override
    public void verifyPhone(final String checkType, final String mobile, final boolean proceedWithoutCaptcha) {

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
                            // A failed check clears sessionId and reports sendStatus(false, "",
                            // ""). The server's code and message are not passed on.
                            sessionId = "";
                            view.sendStatus(false, "", "");
                        }
                    }

                    public void handleCheck(CheckResponse data) {
                        // A null reply, or an inactive view, leaves riskPending and sessionId
                        // unchanged.
                        if (view.isActive() && data != null) {
                            if (!AppUtil.isEmpty(data.getCaptchaPic())) {
                                riskPending = true;
                                // The session id from this reply replaces the earlier value, so
                                // the captcha step can read it through getSessionId.
                                sessionId = data.getSessionId();
                                // The captcha arrives as a Base64 image and is decoded to a
                                // Drawable for the risk container.
                                view.showRiskContainer(true, ImageUtil.decodeBase64ToDrawable(data.getCaptchaPic()));
                            } else {
                                // Without a captcha, verification continues only when
                                // proceedWithoutCaptcha is true.
                                if (proceedWithoutCaptcha) {
                                    view.showRiskContainer(false, null);
                                    riskPending = false;
                                    // Assigned before submitForm, both for the map and because the
                                    // submitForm success callback sends sessionId to the view.
                                    sessionId = data.getSessionId();

                                    Map<String, String> map = new HashMap<>();
                                    map.put("mobile", mobile);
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

    @Override
    public void setRiskPending(boolean pending) {
        // Clears sessionId as well, so getSessionId returns an empty string afterwards.
        sessionId = "";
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
     * Null before start, an empty string after start, a failed check or setRiskPending, otherwise
     * the last value set or received.
     */
    @Override
    public String getSessionId() {
        return sessionId;
    }
}
