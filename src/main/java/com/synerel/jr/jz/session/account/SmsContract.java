package com.synerel.jr.jz.session.account;

import android.graphics.drawable.Drawable;

import com.synerel.jr.jz.common.ActiveView;
import com.synerel.jr.jz.common.Startable;

import java.util.Map;

/**
 * Contract for the SMS step: sending a code, submitting the form, and reporting send and login
 * results to the view.
 */
public interface SmsContract {

    interface SmsPresenter extends Startable {
        void sendVerifyCode(String checkType, String mobile, String password, boolean proceedWithoutCaptcha);
        void submitForm(Map<String, String> params);
        void setSubmitEnabled(boolean enable);
        boolean isAgreed();
        void cancel();

        String getMobile();
    }

    /**
     * closePage lets the presenter close the screen itself.
     */
    interface SmsView extends ActiveView<SmsPresenter> {
        void loginStatus(boolean isSuccess, String errorCode, String message);
        void sendVerifyStatus(boolean isSuccess, String errorCode, String message);
        void closePage();
        void showRiskContainer(boolean show, Drawable backgroud);
    }
}
