package com.synerel.jr.jz.usercenter.contract;

import java.util.HashMap;

public interface PasswordContract {

    interface Presenter extends com.synerel.jr.jz.common.Startable {
        void onSave( HashMap<String, String> map);

    }

    /**
     * Unlike the other contracts here, this view extends BaseView instead of ActiveView.
     */
    interface PasswordView extends com.synerel.jr.jz.common.BaseView<Presenter>{
      void showToast(String msg);
      void toLoginActivity();
      void setBtnEnable(boolean isEnable);
      void showOriginalPwdError();
    }
}
