package com.synerel.jr.jz.session.account;

import android.graphics.drawable.Drawable;

import com.synerel.jr.jz.common.ActiveView;
import com.synerel.jr.jz.common.Startable;

import java.util.Map;

/**
 * Contract for the login screen: sending a code, submitting the form, and reporting send and login
 * results to the view.
 */
public interface LoginContract {

    interface LoginPresenter extends Startable {
        void sendVerifyCode(String checkType, String mobile, String password, boolean proceedWithoutCaptcha);
        void submitForm(Map<String, String> params);
        void setRiskPending(boolean pending);
        boolean isRiskPending();
        void syncBudgetAndClose();

        String getSessionId();
    }

    /**
     * closePage lets the presenter close the screen itself.
     */
    interface LoginView extends ActiveView<LoginPresenter> {
        void loginStatus(boolean isSuccess, String errorCode, String message);
        void sendVerifyStatus(boolean isSuccess, String errorCode, String message);
        void closePage();
        void showRiskContainer(boolean show, Drawable backgroud);
    }
}
