package com.synerel.jr.jz.session.account;

import android.graphics.drawable.Drawable;

import com.synerel.jr.jz.common.ActiveView;
import com.synerel.jr.jz.common.Startable;

import java.util.Map;

/**
 * Contract between the find-password account step and its presenter.
 */
public interface FindPassAccountContract {

    interface FindPassAccountPresenter extends Startable {
        void setSessionId(String sessionId);
        void verifyPhone(String checkType, String mobile, boolean proceedWithoutCaptcha);
        void submitForm(Map<String, String> formData);
        void setRiskPending(boolean pending);
        boolean isRiskPending();
        String getSessionId();
    }

    /**
     * noticeSuccess hands the session id and token back to the view. showRiskContainer toggles a
     * risk area with the given background.
     */
    interface FindPassAccountView extends ActiveView<FindPassAccountPresenter> {
        void noticeError(String errorCode, String errorMsg);
        void noticeSuccess(String sessionId, String token);
        void showRiskContainer(boolean show, Drawable backgroud);
    }
}
