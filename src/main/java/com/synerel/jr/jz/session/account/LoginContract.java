package com.synerel.jr.jz.session.account;

import android.graphics.drawable.Drawable;

import com.synerel.jr.jz.common.ActiveView;
import com.synerel.jr.jz.common.Startable;

import java.util.Map;

/**
 * Contract between the login screen and its presenter.
 */
public interface LoginContract {

    interface LoginPresenter extends Startable {
        void onPhoneChanged(String number);
        void login(String accountName, String password, boolean isRemember);
        void onFormChanged(Map<String, String> formData);
        void setRememberEnabled(boolean enable);
        boolean isLoginEnabled();
        String getPhoneNumber();
    }

    /**
     * noticeSuccess hands the token and session id back to the view. showRiskContainer toggles a
     * risk area with the given background.
     */
    interface LoginView extends ActiveView<LoginPresenter> {
        void noticeError(String errorCode, String errorMsg);
        void noticeSuccess(String token, String sessionId);
        void showRiskContainer(boolean show, Drawable backgroud);
    }
}
