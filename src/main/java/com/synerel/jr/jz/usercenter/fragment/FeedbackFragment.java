/*
 * Feedback form where the user enters a message and an optional phone number. Each focus or text
 * event re-validates that field, updates the counter and hint/error views, and sets
 * contentInputStatus or phoneInputStatus. checkSubmitStatus then enables the header's submit text
 * only when both flags are true. Submitting builds a parameter map with the token, the
 * 3DES-encrypted nickname and contact, and the Java-escaped message, and passes it to the
 * presenter. The presenter reports back through showCommitSuccess, showCommitFail or
 * showNoNetWork; success closes the activity one second later through mHandler.
 */
package com.synerel.jr.jz.usercenter.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.synerel.jr.jz.JZApplication;
import com.synerel.jr.jz.R;
import com.synerel.jr.jz.common.base.BaseFragment;
import com.synerel.jr.jz.common.component.HeaderView;
import com.synerel.jr.jz.record.view.EmojiEditText;
import com.synerel.jr.jz.uicomponents.dialog.DialogActionListener;
import com.synerel.jr.jz.uicomponents.dialog.MessageDialog;
import com.synerel.jr.jz.uicomponents.dialog.ProgressDialogHelper;
import com.synerel.jr.jz.usercenter.contract.CommitContract;
import com.synerel.vf.android.api.utils.ThreeDES;
import com.synerel.vf.android.util.AppUtil;
import com.synerel.vf.android.base.util.EditTextUtil;
import com.synerel.vf.android.common.util.StringUtil;
import com.synerel.vf.android.util.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class FeedbackFragment extends BaseFragment implements CommitContract.CommitView {

    @Bind(R.id.headerView)
    HeaderView headerView;
    @Bind(R.id.feedbackInputEt)
    EmojiEditText feedbackInputEt;
    @Bind(R.id.numHintTv)
    TextView numHintTv;
    @Bind(R.id.inputHintTv)
    TextView inputHintTv;
    @Bind(R.id.inputErrorHintTv)
    TextView inputErrorHintTv;
    @Bind(R.id.feedbackPhoneEt)
    EditText feedbackPhoneEt;
    @Bind(R.id.phoneNumberErrorTv)
    TextView phoneNumberErrorTv;
    /**
     * Set through setPresenter and used in onResume and onSubmitClick, so it must be assigned
     * before the fragment resumes.
     */
    private CommitContract.Presenter mPresenter;
    /**
     * The message is valid when its length is between MIN_SIZE and MAX_SIZE, both inclusive.
     */
    private static final int MAX_SIZE = 500;
    private static final int MIN_SIZE = 20;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_feedback;
    }


    @Override
    public void init() {
        headerView.setTitle(getString(R.string.feedback_title));
        // The back icon asks for confirmation through showGiveupDialog instead of leaving
        // directly.
        headerView.setLeftIcon(R.drawable.title_left_drawable, this::onLeftIconClick);
        // Submit starts in the hint color with no click listener, because contentInputStatus
        // defaults to false.
        headerView.setRightText(getString(R.string.button_submit), getResources().getColor(R.color.btn_text_hint));
        // Initial counter for an empty message. The 500 matches MAX_SIZE.
        numHintTv.setText("0/500");
        inputHintTv.setVisibility(View.VISIBLE);
        EditTextUtil.setHint(feedbackInputEt, getString(R.string.feedback_hint), 14);
        EditTextUtil.setHint(feedbackPhoneEt, getString(R.string.feedback_phone_hint), 14);
        // The phone number is optional, so an empty phone field counts as valid from the start.
        phoneInputStatus = true;
        // Requests the soft keyboard for the message field 400 ms after init, from the Timer's own
        // thread. Flag 0 passes no show options.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputMannager = (InputMethodManager) feedbackInputEt
                        .getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                inputMannager.showSoftInput(feedbackInputEt, 0);
            }
        }, 400);
    }

    @OnFocusChange(R.id.feedbackInputEt)
    void feedbackInputEtFocusChange() {
        String inputContent = feedbackInputEt.getText().toString();
        if (!feedbackInputEt.hasFocus()) {
            //失去焦点
            checkContentInputInfo(false, inputContent);
        } else {
            checkContentInputInfo(true, inputContent);
            inputErrorHintTv.setVisibility(View.GONE);
        }
    }

    @OnFocusChange(R.id.feedbackPhoneEt)
    void feedbackPhoneEtFocusChange() {
        String phoneNumber = feedbackPhoneEt.getText().toString();
        // An empty phone field skips re-validation here. The flag keeps its last value, which is
        // true both after init and after a text change that empties the field.
        if (!phoneNumber.isEmpty()) {
            checkPhoneNumberInfo(feedbackPhoneEt.hasFocus(), phoneNumber);
            checkSubmitStatus();
        }
    }

    @OnTextChanged(R.id.feedbackPhoneEt)
    void feedbackPhoneEtChange() {
        String phoneNumber = feedbackPhoneEt.getText().toString();
        // Runs on every edit, including clearing the field. Clearing makes the phone valid again.
        checkPhoneNumberInfo(feedbackPhoneEt.hasFocus(), phoneNumber);
        checkSubmitStatus();
    }

    @OnTextChanged(R.id.feedbackInputEt)
    void feedbackInputEtChange() {
        String inputContent = feedbackInputEt.getText().toString();
        // Passes true instead of the real focus state, so the length error stays hidden while
        // typing and appears only when the field loses focus.
        checkContentInputInfo(true, inputContent);
        checkSubmitStatus();
    }

    final void onLeftIconClick(View view) {
        showGiveupDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.start();
    }

    @Override
    public void setPresenter(CommitContract.Presenter presenter) {
        mPresenter = presenter;
    }

    private boolean contentInputStatus;
    private boolean phoneInputStatus;

    public void checkSubmitStatus() {
        if (contentInputStatus && phoneInputStatus) {
            headerView.setRightText(getString(R.string.button_submit), getResources().getColor(R.color.btn_bg));
            // Only the enabled state has a listener; in the disabled branch the null listener
            // makes taps on the submit text do nothing.
            headerView.setRightTextListener(this::onSubmitClick);
        } else {
            headerView.setRightText(getString(R.string.button_submit), getResources().getColor(R.color.btn_text_hint));
            headerView.setRightTextListener(null);
        }
    }

    final void onSubmitClick(View view) {
        ProgressDialogHelper.show(getActivity());
        Map<String, String> param = new HashMap<String, String>();
        // userToken is added only when user info exists and its token is non-empty.
        if (JZApplication.getInstance().getUserInfo() != null) {
            String userToken = JZApplication.getInstance().getUserInfo().getUserToken();
            if (!StringUtil.isEmpty(userToken)) {
                param.put("userToken", userToken);
            }
        }


        // Stays "" if encryption throws, so the contact key is always present. If encrypting the
        // nickname throws, the phone encryption is skipped and contact is sent as "".
        String phoneNumberStr = "";
        try {
            if (!AppUtil.isEmpty(JZApplication.getInstance().getLoginUser())) {
                String username = JZApplication.getInstance().getLoginUser().getNickName();
                if (!StringUtil.isEmpty(username)) {
                    param.put("userName", ThreeDES.encryptMode(username));
                }

            }

            // The phone text is encrypted even when empty, since the field is optional.
            phoneNumberStr = ThreeDES.encryptMode(feedbackPhoneEt.getText().toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        param.put("contact", phoneNumberStr);

        Log.d("jr_sign", "The feedback is " + feedbackInputEt.getText().toString());

        String userOption = org.apache.commons.lang3.StringEscapeUtils.escapeJava(feedbackInputEt.getText().toString());
        Log.d("jr_sign", "The escape is " + userOption);

        param.put("userOption", userOption);
        mPresenter.onSubmit(param);
    }

    public void checkContentInputInfo(boolean hasFocused, String inputContent) {
        // Resetting the flag first means any path that misses the range check leaves submit
        // disabled.
        contentInputStatus = false;
        if (inputContent != null) {
            // Length counts UTF-16 units, so an emoji adds 2. Example: 19 letters give "19/500"
            // and an invalid message; 20 letters make it valid.
            numHintTv.setText(inputContent.length() + "/" + MAX_SIZE);
            if (inputContent.isEmpty()) {
                inputHintTv.setVisibility(View.VISIBLE);
            } else {
                inputHintTv.setVisibility(View.GONE);
            }
            int len = inputContent.length();
            if (len >= MIN_SIZE && len <= MAX_SIZE) {
                contentInputStatus = true;
            }
            if (hasFocused) {
                inputErrorHintTv.setVisibility(View.GONE);
            } else if (len > 0 && len < MIN_SIZE) {
                inputErrorHintTv.setVisibility(View.VISIBLE);
            }
        }
    }

    public void checkPhoneNumberInfo(boolean hasFocused, String phoneNumber) {
        // An empty number is valid. A non-empty one is valid only when StringUtil.isInvalidMobile
        // returns false.
        if (phoneNumber == null || phoneNumber.isEmpty()) {
            phoneInputStatus = true;
        } else {
            phoneInputStatus = false;
            if (!phoneNumber.isEmpty() && !StringUtil.isInvalidMobile(phoneNumber)) {
                phoneInputStatus = true;
            }
        }

        // The error shows only when the field is unfocused and the number is invalid.
        if (hasFocused || phoneInputStatus) {
            phoneNumberErrorTv.setVisibility(View.GONE);
        } else {
            phoneNumberErrorTv.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void showCommitSuccess() {
        ToastUtil.showToast(getActivity(), getString(R.string.feedback_commit_success));
        // Posts the close message with a 1000 ms delay so the toast appears before mHandler
        // finishes the activity.
        mHandler.sendEmptyMessageDelayed(MESSAGE_CLOSE_ACTIVITY, 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending close message so a destroyed fragment does not finish its activity
        // later.
        if (mHandler != null && mHandler.hasMessages(MESSAGE_CLOSE_ACTIVITY)) {
            mHandler.removeMessages(MESSAGE_CLOSE_ACTIVITY);
        }
        mHandler = null;
    }

    @Override
    public void showCommitFail(String errorCode) {
        // Code "10050" opens the dialog from showOverDailog. Any other code shows the same toast
        // as showNoNetWork.
        switch (errorCode) {
            case "10050":
                showOverDailog();
                break;
            default:
                ToastUtil.showToast(getActivity(), getString(R.string.feedback_network_error));
                break;
        }
    }

    @Override
    public void showNoNetWork() {
        ToastUtil.showToast(getActivity(), getString(R.string.feedback_network_error));
    }

    @Override
    public boolean isActive() {
        return getActivity() != null && isAdded();
    }

    /**
     * The what value of the close message. handleMessage does not check it and finishes the
     * activity for any message it receives.
     */
    private int MESSAGE_CLOSE_ACTIVITY = 0;
    /**
     * The no-argument Handler uses the looper of the thread that constructs the fragment.
     * getActivity() is checked because the fragment may already be detached when the message
     * arrives.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    };


    public void showOverDailog() {
        // Single-button notice with a fixed label. Title and icon arguments are 0 and null.
        MessageDialog mMessageDialog = new MessageDialog(getActivity(), getString(R.string.feedback_commit_moretime),
                0, null, "我知道了", new DialogActionListener() {
            @Override
            public void onDialogAction(Dialog dialog, boolean confirm, boolean cancel) {
                // Only confirm dismisses the dialog, and touches outside it are ignored, so the
                // button is the only way to close it.
                if (confirm) {
                    dialog.dismiss();
                }
            }
        });
        mMessageDialog.setCanceledOnTouchOutside(false);
        mMessageDialog.show();
    }

    public void showGiveupDialog() {
        MessageDialog mMessageDialog = new MessageDialog(getActivity(), getString(R.string.feedback_giveup_edit),
                0, null, getString(R.string.feedback_cancel), getString(R.string.feedback_giveup), new DialogActionListener() {
            @Override
            public void onDialogAction(Dialog dialog, boolean left, boolean right) {
                // The left button dismisses the dialog and keeps editing. The right button
                // finishes the activity, discarding the unsent feedback.
                if (left) {
                    dialog.dismiss();
                }
                if (right) {
                    getActivity().finish();
                }
            }
        });
        mMessageDialog.setCanceledOnTouchOutside(false);
        mMessageDialog.show();
    }
}
