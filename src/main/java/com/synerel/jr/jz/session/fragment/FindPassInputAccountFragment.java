/*
 * Runs the first step of password recovery: the user enters a phone number and, when asked, a
 * captcha, and the fragment hands them to a presenter to verify the phone or submit the form.
 * Input flows from the bound views through local checks to the presenter. The presenter answers
 * through showRiskContainer, noticeError and noticeSuccess, and success opens the reset screen for
 * a result. The presenter holds the shared state, a session id and a risk-pending flag; editing
 * the phone number sets the flag and clears the session, so the next submit verifies the phone
 * first. EventBus session events and a cancelled reset screen bring the form back to its starting
 * state.
 */
package com.synerel.jr.jz.session.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.synerel.jr.jz.R;
import com.synerel.jr.jz.common.base.BaseFragment;
import com.synerel.jr.jz.session.SessionData;
import com.synerel.jr.jz.session.account.FindPassAccountContract;
import com.synerel.jr.jz.session.activity.FindPassResetActivity;
import com.synerel.jr.jz.session.activity.RegisterFirstStepActivity;
import com.synerel.jr.jz.uicomponents.dialog.MessageDialog;
import com.synerel.jr.jz.uicomponents.dialog.ProgressDialogHelper;
import com.synerel.vf.android.api.utils.ThreeDES;
import com.synerel.vf.android.util.AppUtil;
import com.synerel.vf.android.common.util.PhoneValidator;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 输入用户名界面
 */
public class FindPassInputAccountFragment extends BaseFragment implements FindPassAccountContract.FindPassAccountView {
    /**
     * Argument key written by newInstance(String) and read back in onCreate.
     */
    public static final String PHONE_NUMBER = "phoneNumber";
    /**
     * Request code for the reset screen; onActivityResult reacts only to this code combined with
     * RESULT_CANCELED.
     */
    public static final int REQUEST_PASS = 200;
    /**
     * Supplied through setPresenter. accountEtChange calls it, and setting the account text fires
     * that handler, so it must be set before the text is first set and before onResume.
     */
    FindPassAccountContract.FindPassAccountPresenter presenter;
    @Bind(R.id.account_et)
    EditText accountEt;
    @Bind(R.id.account_close_btn)
    ImageButton accountCloseBtn;
    @Bind(R.id.notice_tv)
    TextView noticeTv;

    @Bind(R.id.check_code_et)
    EditText checkCodeEt;
    @Bind(R.id.secure_check_pic_IV)
    ImageView secureCheckPicIV;
    @Bind(R.id.secure_check_refresh_IV)
    ImageView secureCheckRefreshIV;
    @Bind(R.id.check_layout)
    LinearLayout checkLayout;
    @Bind(R.id.findpass_first_step_submit_btn)
    TextView findpassFirstStepSubmitBtn;
    @Bind(R.id.error_img)
    ImageView errorImg;

    @Bind(R.id.error_verify_img)
    ImageView errorVerifyImg;
    @Bind(R.id.error_verify_notice)
    TextView errorVerifyNotice;
    @Bind(R.id.register_btn)
    TextView registerBtn;

    /**
     * Number taken from the arguments in onCreate; init copies it into accountEt.
     */
    private String numPhone = "";

    @Override
    public int getLayoutId() {
        return R.layout.fragment_findpass_input_account;
    }

    @Override
    public void init() {
        // Setting the text fires accountEtChange, which marks the presenter risk-pending and
        // clears its session id.
        accountEt.setText(numPhone);
        // 注册订阅者
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            numPhone = arguments.getString(PHONE_NUMBER);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 解绑订阅者
        EventBus.getDefault().unregister(this);
    }

    public static FindPassInputAccountFragment newInstance() {

        return new FindPassInputAccountFragment();
    }

    /**
     * The number goes into the fragment arguments, which Android keeps when it recreates the
     * fragment, and onCreate reads it back.
     */
    public static FindPassInputAccountFragment newInstance(String numPhone) {
        FindPassInputAccountFragment fpfs = new FindPassInputAccountFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PHONE_NUMBER, numPhone);
        fpfs.setArguments(bundle);
        return fpfs;
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.start();
        // Re-evaluates the close and submit buttons against the current text when the screen comes
        // back.
        changePhoneState();
    }

    @Override
    public void setPresenter(FindPassAccountContract.FindPassAccountPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean isActive() {
        // onEvent checks this before calling getActivity().finish(), because a detached fragment
        // has no activity.
        return isAdded() && getActivity() != null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields, so any handler running after this point sees null views.
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.account_close_btn)
    void accountCloseBtnClick() {
        // Clearing the text also fires accountEtChange, which hides the close button again and
        // resets the presenter session.
        accountEt.setText("");
        accountCloseBtn.setVisibility(View.INVISIBLE);
    }

    /**
     * Clears the typed captcha and asks the presenter to verify the phone again, with false as the
     * last argument, which reloads the verification step. If the number is invalid, the phone
     * error is shown and nothing is sent. noticeError and the dialog callback also call this, so
     * most errors end with a fresh request.
     */
    @OnClick(R.id.secure_check_refresh_IV)
    void toRefrsh() {
        checkCodeEt.setText("");
        changePhoneState();
        String encryptphoneNo = accountEt.getText().toString();
        if (!PhoneValidator.isValidPhone(encryptphoneNo.trim())) {
            errorImg.setVisibility(View.VISIBLE);
            noticeTv.setVisibility(View.VISIBLE);
            noticeTv.setText(getString(R.string.j_enter_correct_phone));
        } else {
            try {
                encryptphoneNo = ThreeDES.encryptMode(encryptphoneNo);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            ProgressDialogHelper.show(getActivity());
            presenter.verifyPhone("RESETPASSWORD", encryptphoneNo, false);
        }

    }


    /**
     * The close button shows only when the field has text. Submit is enabled only for exactly 11
     * raw characters and, if the captcha area is visible, a non-empty captcha. For example,
     * "12345678901" with the captcha area gone enables submit; the same number with the area
     * visible and no code disables it; a 10-character entry always disables it.
     */
    private void changePhoneState() {
        String phone = accountEt.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            accountCloseBtn.setVisibility(View.INVISIBLE);
        } else {
            accountCloseBtn.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            findpassFirstStepSubmitBtn.setEnabled(false);
        } else {
            if (checkLayout.getVisibility() == View.VISIBLE && "".equals(checkCodeEt.getText().toString())) {
                findpassFirstStepSubmitBtn.setEnabled(false);
            } else {
                findpassFirstStepSubmitBtn.setEnabled(true);
            }
        }
    }


    /**
     * An invalid number only shows the phone error. Otherwise the number goes through
     * ThreeDES.encryptMode before any presenter call.
     */
    @OnClick(R.id.findpass_first_step_submit_btn)
    void submitBtnClick() {
        String encryptphoneNo = accountEt.getText().toString();
        if (!PhoneValidator.isValidPhone(encryptphoneNo.trim())) {
            errorImg.setVisibility(View.VISIBLE);
            noticeTv.setVisibility(View.VISIBLE);
            noticeTv.setText(getString(R.string.j_enter_correct_phone));
        } else {
            try {
                encryptphoneNo = ThreeDES.encryptMode(encryptphoneNo);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // With no session yet and a risk check pending, the phone is verified first, with true
            // as the last argument, and the form is not sent in this click.
            if (AppUtil.isEmpty(presenter.getSessionId()) && presenter.isRiskPending()) {
                ProgressDialogHelper.show(getActivity());
                presenter.verifyPhone("RESETPASSWORD", encryptphoneNo, true);
            } else {
                //风控判断是不是需要验证码
                String check_code = checkCodeEt.getText().toString().trim();
                Map<String, String> params = new HashMap<>();
                params.put("username", encryptphoneNo);
                params.put("sessionId", presenter.getSessionId());

                // The captcha is required only while the risk check is pending. An empty code
                // shows a toast and returns before the progress dialog opens, so the partly filled
                // map is dropped.
                if (presenter.isRiskPending()) {
                    params.put("captchaCode", check_code);
                    if (TextUtils.isEmpty(check_code)) {
                        Toast.makeText(getActivity(), getString(R.string.check_veri), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                ProgressDialogHelper.show(getActivity());
                presenter.submitForm(params);
            }
        }
    }


    /**
     * 显示或隐藏验证码区域
     */
    @Override
    public void showRiskContainer(boolean show, Drawable drawable) {
        // This is the reply to a verifyPhone call, so the progress dialog opened before that call
        // is closed first. Showing the area clears any old code and sets the new captcha image.
        ProgressDialogHelper.dismiss();
        if (show) {
            checkCodeEt.setText("");
            checkLayout.setVisibility(View.VISIBLE);
            secureCheckPicIV.setImageDrawable(drawable);
        } else {
            checkLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 获取Token和SessionId失败的回调
     */
    @Override
    public void noticeError(String code, String msg) {
        // Code 10008 shows a message dialog whose button refreshes the form. Code 10010 shows the
        // account error, reveals the register button and disables submit. Code 10032 shows the
        // captcha error and refreshes. Any other code shows a busy toast and refreshes.
        ProgressDialogHelper.dismiss();
        switch (code) {
            case "10008":
                new MessageDialog(getActivity(), null, 0, msg, getString(R.string.dialog_btn_know),
                        this::onDialogAction).show();
                break;
            case "10010":
                this.showAccountError(true);
                noticeTv.setText("该账号尚未注册");
                registerBtn.setVisibility(View.VISIBLE);
                findpassFirstStepSubmitBtn.setEnabled(false);
                break;
            case "10032":
                errorVerifyNotice.setText("验证码有误，请重新输入");
                showVerifyCode(true);
                toRefrsh();
                break;

            default:
                Toast.makeText(getActivity(), "网络繁忙，请重试", Toast.LENGTH_SHORT).show();
                toRefrsh();
                break;
        }
    }

    /**
     * Callback for the MessageDialog button. Only the dialog argument is used: the form is
     * refreshed through toRefrsh, then the dialog is cancelled.
     */
    final void onDialogAction(Dialog dialog, boolean dialogAction, boolean toastEmpty) {
        toRefrsh();
        dialog.cancel();
    }

    @Override
    public void noticeSuccess(String sessionId, String token) {
        // The reset screen gets the plain text from the field, not the encrypted form, together
        // with the sessionId and token from the presenter.
        ProgressDialogHelper.dismiss();
        String phoneNumber = accountEt.getText().toString();
        startActivityForResult(FindPassResetActivity.createIntent(getActivity(), phoneNumber, sessionId, token), REQUEST_PASS);
    }

    /**
     * 监听message
     *
     * @param event
     */
    @Subscribe
    public void onEvent(SessionData event) {
        // "reset success" closes the host activity. "reset pass fail" clears both inputs and the
        // session and hides the captcha area and errors. "route common back" does the same but
        // keeps the phone number, and it runs without the isActive check.
        if (event.getMessage().equals("reset success") && isActive()) {
            getActivity().finish();
        }

        if (event.getMessage().equals("reset pass fail") && isActive()) {
            accountEt.setText("");
            checkCodeEt.setText("");
            presenter.setSessionId("");
            showRiskContainer(false, null);
            showAccountError(false);
            showVerifyCode(false);
        }

        if (event.getMessage().equals("route common back")) {
            checkCodeEt.setText("");
            presenter.setSessionId("");
            showRiskContainer(false, null);
            showAccountError(false);
            showVerifyCode(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When the reset screen is cancelled, the phone number is kept but the captcha, session
        // id, error views and register button are reset. The risk-pending flag is left as it was.
        if (requestCode == REQUEST_PASS && resultCode == Activity.RESULT_CANCELED) {
            checkCodeEt.setText("");
            presenter.setSessionId("");
            showRiskContainer(false, null);
            showAccountError(false);
            showVerifyCode(false);
            registerBtn.setVisibility(View.GONE);
        }

    }

    @OnFocusChange(R.id.check_code_et)
    void inputCheckCode() {
        // The null check covers focus events that arrive after unbind has cleared the field.
        // Validation runs only when focus leaves the field.
        if (checkCodeEt != null) {
            if (!checkCodeEt.hasFocus()) {
                checkVerify();
            }
        }
    }

    @OnTextChanged(R.id.check_code_et)
    void changeCheckCode() {
        // Any typed character hides the captcha error. The submit state is re-evaluated even when
        // the field becomes empty.
        if (checkCodeEt.getText().length() > 0) {
            showVerifyCode(false);
        }
        changePhoneState();
    }

    /**
     * 验证输入的验证码是否错误
     */
    private boolean checkVerify() {
        // The trimmed code must be 4 to 6 characters long. For example, "" gives the empty-code
        // message, "123" gives the format message, and "12345" passes and hides the error.
        boolean result = false;
        String code = checkCodeEt.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            showVerifyCode(true);
            errorVerifyNotice.setText(getString(R.string.error_empty_code));
        } else {
            int len = code.length();
            if (len < 4 || len > 6) {
                showVerifyCode(true);
                errorVerifyNotice.setText(getString(R.string.error_code_format_error));
            } else {
                showVerifyCode(false);
                result = true;
            }
        }
        return result;
    }

    /**
     * The icon and the message are always toggled together; GONE also frees their layout space.
     */
    private void showVerifyCode(boolean show) {
        if (show) {
            errorVerifyImg.setVisibility(View.VISIBLE);
            errorVerifyNotice.setVisibility(View.VISIBLE);
        } else {
            errorVerifyImg.setVisibility(View.GONE);
            errorVerifyNotice.setVisibility(View.GONE);
        }
    }

    @OnTextChanged(R.id.account_et)
    void accountEtChange() {
        // Every change, including programmatic setText, makes the presenter's session stale. The
        // flag and the empty session send the next submit back through phone verification.
        // INVISIBLE keeps the register button's space, unlike the GONE used in onActivityResult.
        if (accountEt.getText().toString().isEmpty()) {
            accountCloseBtn.setVisibility(View.INVISIBLE);
        } else {
            accountCloseBtn.setVisibility(View.VISIBLE);
        }
        presenter.setRiskPending(true);
        presenter.setSessionId("");
        registerBtn.setVisibility(View.INVISIBLE);
        showAccountError(false);
        changePhoneState();
    }

    /**
     * 帐号输入框焦点变化
     */
    @OnFocusChange(R.id.account_et)
    void accountEtFocusChange() {
        // Gaining focus shows the close button only if there is text. Losing focus validates the
        // number and always hides the close button.
        if (accountEt != null) {
            if (accountEt.hasFocus()) {
                //若内容不为空时展示帐号输入框中的清空btn
                if (!accountEt.getText().toString().isEmpty()) {
                    accountCloseBtn.setVisibility(View.VISIBLE);
                }
            } else {
                checkUserName();
                accountCloseBtn.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 验证输入的用户名是否正确
     */
    private boolean checkUserName() {
        // Checks the trimmed text: empty and badly formatted numbers get different messages in
        // noticeTv, and a valid number hides the error.
        boolean result = false;
        String phone = accountEt.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showAccountError(true);
            noticeTv.setText(getString(R.string.error_phone_empty));
        } else {
            if (!PhoneValidator.isValidPhone(phone)) {
                showAccountError(true);
                noticeTv.setText(getString(R.string.error_phone_format));
            } else {
                showAccountError(false);
                result = true;
            }

        }
        return result;
    }

    /**
     * 刷新手机号输入框视图
     *
     * @param show true为显示错误信息false为正常状态
     */
    private void showAccountError(boolean show) {
        if (show) {
            errorImg.setVisibility(View.VISIBLE);
            noticeTv.setVisibility(View.VISIBLE);
        } else {
            errorImg.setVisibility(View.GONE);
            noticeTv.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.register_btn)
    void registerBtnClick() {
        // The register screen is pre-filled with the trimmed number only if it is valid; otherwise
        // it opens empty. The host activity is then finished, so Back does not return here.
        boolean checkPass = PhoneValidator.isValidPhone(accountEt.getText().toString().trim());
        startActivity(checkPass ? RegisterFirstStepActivity.createIntent(getActivity(), accountEt.getText().toString().trim())
                : new Intent(getActivity(), RegisterFirstStepActivity.class));
        getActivity().finish();
    }
}
