/*
 * Drives the first step of registration: the user enters an 11-character phone number, sometimes a
 * picture code, and submits. Edits, focus changes and clicks arrive through the bound handlers.
 * They update the error views and the submit button via changeUIState, and pass the encrypted
 * number to the presenter, which answers through showRiskContainer, sendStatus and noticeError.
 * The presenter's session id and risk-pending flag are the shared state: editing the number resets
 * them, and submit reads them to choose between verifying the number and submitting the form.
 * EventBus messages and cancelled child screens reset the form or finish the activity.
 */
package com.synerel.jr.jz.session.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.synerel.jr.jz.session.account.PhoneVerifyContract;
import com.synerel.jr.jz.session.SessionData;
import com.synerel.jr.jz.session.activity.FindPassInputAccountActivity;
import com.synerel.jr.jz.session.activity.RegisterSecondActivity;
import com.synerel.jr.jz.uicomponents.dialog.MessageDialog;
import com.synerel.jr.jz.uicomponents.dialog.ProgressDialogHelper;
import com.synerel.vf.android.api.utils.ThreeDES;
import com.synerel.vf.android.util.AppUtil;
import com.synerel.vf.android.common.util.PhoneValidator;
import com.synerel.vf.android.util.PrefsManager;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 注册第一步的 fragment
 */
public class RegisterFirstFragment extends BaseFragment implements PhoneVerifyContract.PhoneVerifyView {
    @Bind(R.id.phone_number_et)
    EditText phoneNumberEt;

    @Bind(R.id.account_close_btn)
    ImageButton accountCloseBtn;

    @Bind(R.id.error_img)
    ImageView errorImg;

    @Bind(R.id.register_one_error_tip)
    TextView registerOneErrorTip;

    @Bind(R.id.check_code_et)
    EditText checkCodeEt;

    @Bind(R.id.check_layout)
    LinearLayout checkLayout;

    @Bind(R.id.secure_check_pic_IV)
    ImageView secureCheckPicIV;

    @Bind(R.id.secure_check_refresh_IV)
    ImageView secureCheckRefreshIV;

    @Bind(R.id.login_forget_pass_btn)
    TextView loginForgetPassBtn;

    @Bind(R.id.register_first_step_submit_btn)
    TextView registerFirstStepSubmitBtn;

    @Bind(R.id.error_verify_img)
    ImageView errorVerifyImg;
    @Bind(R.id.error_verify_notice)
    TextView errorVerifyNotice;

    /**
     * Set only through setPresenter and used without null checks in onResume and the handlers, so
     * it must be set before the fragment resumes.
     */
    private PhoneVerifyContract.PhoneVerifyPresenter presenter;

    public static final String PHONE_NUBMER = "phone_number";

    /**
     * One request code serves both the second registration step and the forgotten-password screen,
     * so onActivityResult handles a cancel from either the same way.
     */
    public static final int REQUEST_REGISTER = 200;

    /**
     * Always attaches a Bundle, even an empty one, because init calls getArguments().containsKey
     * without a null check.
     */
    public static RegisterFirstFragment newInstance() {
        RegisterFirstFragment fragment = new RegisterFirstFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public static RegisterFirstFragment newInstance(String phone) {
        RegisterFirstFragment fragment = new RegisterFirstFragment();
        Bundle args = new Bundle();
        args.putString(PHONE_NUBMER, phone);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume restarts the presenter, then recomputes the button states from the current
        // field contents.
        presenter.start();
        changeUIState();
    }

    @Override
    public void init() {
        if(getArguments().containsKey(PHONE_NUBMER)){
            // Setting the text fires accountEtChange, which resets the presenter's session id and
            // pending flag.
            phoneNumberEt.setText(getArguments().getString(PHONE_NUBMER));
        }
        // The isRegistered check keeps a repeated init from registering twice. onDestroy does the
        // matching unregister.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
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
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_register_first;
    }

    @Override
    public void setPresenter(@NonNull PhoneVerifyContract.PhoneVerifyPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void noticeError(String errorCode, String message) {
        // Dismisses any progress dialog, then branches on the code. 10004 and 10011 show the
        // message under the phone field and reveal the forgotten-password link. 10032 shows a
        // fixed wrong-code notice. 10008 shows the message in a dialog. Anything else shows a
        // generic toast. Each branch requests a new picture through toRefreshVerify; the 10008
        // branch does so only when its dialog button is pressed.
        ProgressDialogHelper.dismiss();
        switch (errorCode) {
            case "10004":
            case "10011":
                loginForgetPassBtn.setVisibility(View.VISIBLE);
                showAccountError(true);
                registerFirstStepSubmitBtn.setEnabled(false);
                registerOneErrorTip.setText(message);
                toRefreshVerify();
                break;
            case "10032":
                // The notice is set before showVerifyCode(true), which also empties the code
                // field, so the notice and the empty field appear together.
                errorVerifyNotice.setText("验证码有误，请重新输入");
                showVerifyCode(true);
                toRefreshVerify();
                break;
            case "10008":
                new MessageDialog(getActivity(), null,
                        0, message, getString(R.string.dialog_btn_know),
                        (dialog, cancelled, hasConfirm) -> {
                            toRefreshVerify();
                            dialog.cancel();
                        }).show();
                break;
            default:
                Toast.makeText(getActivity(), "网络繁忙，请重试", Toast.LENGTH_SHORT).show();
                toRefreshVerify();
                break;
        }
    }


    /**
     * The clear button shows only when a number is typed. Submit is enabled only when the number
     * has exactly 11 characters and, if the picture-code row is visible, a code is typed. Example:
     * "13800138000" with the row visible and an empty code disables submit; the same number with
     * the row hidden enables it. Only length is checked here. Format is checked on focus loss and
     * on submit.
     */
    public void changeUIState() {
        String number = phoneNumberEt.getText().toString();
        if (TextUtils.isEmpty(number)) {
            accountCloseBtn.setVisibility(View.INVISIBLE);
        } else {
            accountCloseBtn.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(number) && number.length() == 11) {
            if (checkLayout.getVisibility() == View.VISIBLE) {
                if ("".equals(checkCodeEt.getText().toString())){
                    registerFirstStepSubmitBtn.setEnabled(false);
                } else {
                    registerFirstStepSubmitBtn.setEnabled(true);
                }
            }else {
                registerFirstStepSubmitBtn.setEnabled(true);
            }
        } else {
            registerFirstStepSubmitBtn.setEnabled(false);
        }
    }

    @Override
    public void showRiskContainer(boolean needRisk, Drawable drawable) {
        ProgressDialogHelper.dismiss();
        // A true flag clears any old code and shows the row with the new picture; false hides the
        // row, so changeUIState stops requiring a code.
        if (needRisk) {
            checkCodeEt.setText("");
            checkLayout.setVisibility(View.VISIBLE);
            secureCheckPicIV.setImageDrawable(drawable);
        } else {
            checkLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void sendStatus(boolean success, String ssid, String sessionId) {
        ProgressDialogHelper.dismiss();
        // On success, starts the second step with the number as typed, not encrypted, plus the
        // given ssid and sessionId. A cancel there comes back through onActivityResult. On
        // failure, only the dialog is closed.
        if (success) {
            Toast.makeText(getActivity(), getString(R.string.j_send_success),
                    Toast.LENGTH_SHORT).show();
            startActivityForResult(RegisterSecondActivity.createIntent(getActivity(),
                    phoneNumberEt.getText().toString(), ssid, sessionId), REQUEST_REGISTER);
        }
    }

    @Override
    public boolean isActive() {
        // onEvent checks this before touching the activity and views, which are unavailable once
        // the fragment is detached.
        return getActivity() != null && isAdded();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.account_close_btn)
    void accountCloseBtnClick() {
        // setText fires accountEtChange, which also resets errors and the presenter's session id.
        phoneNumberEt.setText("");
        accountCloseBtn.setVisibility(View.INVISIBLE);
    }

    @OnClick(R.id.secure_check_refresh_IV)
    void toRefreshVerify() {

        // Clearing the code fires changeCheckCode, and both calls re-evaluate submit before the
        // new picture arrives. An invalid number shows the phone error and sends nothing. A valid
        // number is encrypted with ThreeDES and sent with the flag false and no progress dialog,
        // unlike the submit path.
        checkCodeEt.setText("");
        changeUIState();
        String phone = phoneNumberEt.getText().toString();
        if (!PhoneValidator.isValidPhone(phone.trim())) {
            registerOneErrorTip.setText(getString(R.string.j_enter_correct_phone));
            showAccountError(true);
        } else {
            try {
                phone = ThreeDES.encryptMode(phone);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            presenter.verifyPhone("REGISTER", phone, false);
        }
    }

    @OnFocusChange(R.id.check_code_et)
    void inputCheckCode() {
        // The null check covers focus changes that arrive after unbind has nulled the field.
        // Validation runs only on focus loss.
        if (checkCodeEt != null) {
            if (!checkCodeEt.hasFocus()) {
                checkVerify();
            }
        }
    }

    @OnTextChanged(R.id.check_code_et)
    void changeCheckCode() {
        // Typing any character hides the code error. Clearing the field leaves the error as it is.
        // In both cases submit is recomputed.
        if (checkCodeEt.getText().length() > 0) {
            showVerifyCode(false);
        }
        changeUIState();
    }

    /**
     * 校验验证码
     */
    private boolean checkVerify() {
        // Checks the trimmed code. Empty gives the empty-code message. A length outside 4 to 6
        // gives the format message, so "123" and "1234567" fail and "1234" passes. Each failure
        // empties the field through showVerifyCode(true).
        String inputCode = checkCodeEt.getText().toString().trim();
        if (TextUtils.isEmpty(inputCode)) {
            showVerifyCode(true);
            errorVerifyNotice.setText(getString(R.string.error_empty_code));
            return false;
        } else if (inputCode.length() < 4 || inputCode.length() > 6) {
            showVerifyCode(true);
            errorVerifyNotice.setText(getString(R.string.error_code_format_error));
            return false;
        } else {
            showVerifyCode(false);
            return true;
        }
    }

    /**
     * 展示/隐藏校验时的错误提示UI
     */
    private void showVerifyCode(boolean show) {
        // Showing the error also empties the code field. That fires changeCheckCode, but because
        // the text is now empty, that handler leaves the error showing.
        if (show) {
            checkCodeEt.setText("");
            errorVerifyImg.setVisibility(View.VISIBLE);
            errorVerifyNotice.setVisibility(View.VISIBLE);
        } else {
            errorVerifyImg.setVisibility(View.GONE);
            errorVerifyNotice.setVisibility(View.GONE);
        }
    }

    @OnFocusChange(R.id.phone_number_et)
    void accountEtFocusChange() {
        // On focus gain, the clear button appears only if a number is typed. On focus loss, the
        // number is validated and the button hidden.
        if (phoneNumberEt != null) {
            if (phoneNumberEt.hasFocus()) {
                if (!phoneNumberEt.getText().toString().isEmpty()) {
                    accountCloseBtn.setVisibility(View.VISIBLE);
                }
            } else {
                checkUserName();
                accountCloseBtn.setVisibility(View.INVISIBLE);
            }
        }
    }

    @OnTextChanged(R.id.phone_number_et)
    void accountEtChange() {
        if (phoneNumberEt.getText().toString().isEmpty()) {
            accountCloseBtn.setVisibility(View.INVISIBLE);
        } else {
            accountCloseBtn.setVisibility(View.VISIBLE);
        }

        // Any edit to the number hides the phone error, sets the presenter's risk-pending flag and
        // resets its session id to empty. This includes setText from code.
        showAccountError(false);
        presenter.setRiskPending(true);
        presenter.setSessionId("");

        // Hides the link that noticeError reveals for codes 10004 and 10011.
        loginForgetPassBtn.setVisibility(View.INVISIBLE);
        changeUIState();
    }

    private boolean checkUserName() {
        String inputPhone = phoneNumberEt.getText().toString().trim();
        // Empty and badly formatted numbers get different messages. Each is set right after
        // showAccountError(true), so the icon and the text appear together.
        if (TextUtils.isEmpty(inputPhone)) {
            showAccountError(true);
            registerOneErrorTip.setText(getString(R.string.error_phone_empty));
            return false;
        } else if (!PhoneValidator.isValidPhone(inputPhone.trim())) {
            showAccountError(true);
            registerOneErrorTip.setText(getString(R.string.error_phone_format));
            return false;
        } else {
            showAccountError(false);
            return true;
        }
    }

    /**
     * 展示/隐藏用户名错误提示UI
     */
    private void showAccountError(boolean show) {
        if (show) {
            errorImg.setVisibility(View.VISIBLE);
            registerOneErrorTip.setVisibility(View.VISIBLE);
        } else {
            errorImg.setVisibility(View.GONE);
            registerOneErrorTip.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.login_forget_pass_btn)
    void toForgetPassword() {
        Intent intent = new Intent(getActivity(), FindPassInputAccountActivity.class);
        // Sends the trimmed number as the phoneNumber extra. REQUEST_REGISTER makes a cancel there
        // reset this screen too.
        intent.putExtra("phoneNumber",phoneNumberEt.getText().toString().trim());
        startActivityForResult(intent, REQUEST_REGISTER);
    }

    @OnClick(R.id.register_first_step_submit_btn)
    void registerFirstStepSubmitBtnClick() {
        String phone = phoneNumberEt.getText().toString();
        // An invalid number makes only the tip text visible; unlike showAccountError, this leaves
        // errorImg as it was.
        if (!PhoneValidator.isValidPhone(phone.trim())) {
            registerOneErrorTip.setVisibility(View.VISIBLE);
            registerOneErrorTip.setText(getString(R.string.j_enter_correct_phone));
        } else {
            try {
                phone = ThreeDES.encryptMode(phone);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // If presenter.getSessionId is empty and isRiskPending is true, the number is verified
            // first. Otherwise the form is submitted with getSessionId as sessionId.
            if (AppUtil.isEmpty(presenter.getSessionId()) && presenter.isRiskPending()) {
                // This state holds right after any edit of the number, since accountEtChange sets
                // exactly it. The dialog is later dismissed by sendStatus, showRiskContainer or
                // noticeError.
                ProgressDialogHelper.show(getActivity());
                presenter.verifyPhone("REGISTER", phone, true);
            } else {
                String checkCode = checkCodeEt.getText().toString().trim();
                // The mobile entry carries the encrypted number, sessionId carries the presenter's
                // value, and captchaCode carries the trimmed code.
                Map<String, String> map = new HashMap<>();
                map.put("mobile", phone);
                map.put("sessionId", presenter.getSessionId());
                // captchaCode is required only when isRiskPending is true. An empty code stops here
                // before the progress dialog is shown.
                if (presenter.isRiskPending()) {
                    map.put("captchaCode", checkCode);
                    if (TextUtils.isEmpty(checkCode)) {
                        Toast.makeText(getActivity(), getString(R.string.check_veri), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                ProgressDialogHelper.show(getActivity());
                presenter.submitForm(map);
            }
        }

    }

    @Subscribe
    public void onEvent(SessionData sessionData) {
        // The three messages are checked independently and compared exactly. After "login
        // success", the typed number is saved under user_account and the activity finishes. After
        // "register second fail", the form is reset, and clearing the number also sets the pending
        // flag through accountEtChange. After "reset success", the activity finishes.
        if (sessionData.getMessage().equals("login success") && isActive()) {
            PrefsManager.getInstance(getActivity()).putString("user_account",
                    phoneNumberEt.getText().toString());
            getActivity().finish();
        }
        if(sessionData.getMessage().equals("register second fail") && isActive()){
            checkCodeEt.setText("");
            presenter.setSessionId("");
            showRiskContainer(false, null);
            phoneNumberEt.setText("");
            showAccountError(false);
            showVerifyCode(false);
        }
        if (sessionData.getMessage().equals("reset success")){
            getActivity().finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancel from either child screen clears the code and the session id and hides the
        // picture row and the errors. It keeps the typed number so the user can submit again. The
        // pending flag is not touched here, and other result codes are ignored.
        if (requestCode == REQUEST_REGISTER && resultCode == Activity.RESULT_CANCELED){
            checkCodeEt.setText("");
            presenter.setSessionId("");
            showRiskContainer(false, null);
            showAccountError(false);
            showVerifyCode(false);
            loginForgetPassBtn.setVisibility(View.GONE);

        }
    }
}
