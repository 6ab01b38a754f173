/*
 * Password-change screen with three fields: the current password, a new one and its repeat. Each
 * field has a clear icon whose visibility follows the text, and a toggle that flips it between
 * masked and plain display; both are routed through onClick. submitPasswordChange checks the
 * fields in order, stops at the first problem and shows its message beside that field. When every
 * check passes it sends MD5 hashes of both passwords with the user token to the presenter. The
 * presenter answers through the PasswordView methods, which show a toast, flag the current
 * password as wrong, switch to login, or set the button's enabled state.
 */
package com.synerel.jr.jz.usercenter.fragment;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.synerel.jr.jz.JZApplication;
import com.synerel.jr.jz.R;
import com.synerel.jr.jz.common.base.BaseFragment;
import com.synerel.jr.jz.session.activity.LoginActivity;
import com.synerel.jr.jz.usercenter.contract.PasswordContract;
import com.synerel.vf.android.api.utils.EnctryptUtils;
import com.synerel.vf.android.common.util.StringUtil;
import com.synerel.vf.android.base.util.ValidateUtil;

import java.util.HashMap;

public class ModifyPwdFragment extends BaseFragment implements View.OnClickListener, PasswordContract.PasswordView {

    @Bind(R.id.pass_et)
    EditText pass_et;          //密码
    @Bind(R.id.setpass_et)
    EditText setpass_et;          //设置登录密码
    @Bind(R.id.setsure_pass_et)
    EditText setsure_pass_et;          //确认登录密码
    @Bind(R.id.show_surepsd_btn)
    ImageView showSurepsd;
    @Bind(R.id.show_pass_btn)
    ImageView mShowpsd;
    @Bind(R.id.show_psd_btn)
    ImageView mshowpsdBtn;
    @Bind(R.id.pass_close_btn)
    ImageView psddelet;
    @Bind(R.id.psd_close_btn)
    ImageView psdCloseDelet;
    @Bind(R.id.surepsd_close_btn)
    ImageView suerPsdClose;
    @Bind(R.id.notice_number_err)
    TextView notice_number_err; //提示错误1
    @Bind(R.id.notice_number_err2)
    TextView notice_number_err2;//提示错误2
    @Bind(R.id.notice_number_err3)
    TextView notice_number_err3;//提示错误3
    @Bind(R.id.iv_current_pwd_error)
    ImageView noticeErrorArrow3;
    @Bind(R.id.iv_new_pwd_error)
    ImageView noticeErrorArrow;
    @Bind(R.id.iv_new_pwd_again_error)
    ImageView noticeErrorArrow2;
    @Bind(R.id.setting_loginpsd_next)
    TextView nextBtn;
    /**
     * Scratch value only: orShowpsd reloads it from the clicked button's selected flag each time,
     * so the real per-field state lives in each button, not here.
     */
    private boolean isshowpsd = false;

/**
 * Stays null until setPresenter is called; submitPasswordChange dereferences it once validation
 * passes.
 */
PasswordContract.Presenter presenter ;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_modify_pwd;
    }

    @Override
    public void init() {
        // Clicks on the six image buttons all land in onClick, which picks the action by view id;
        // the text watchers and the next button are wired by the binder instead.
        showSurepsd.setOnClickListener(this);
        mShowpsd.setOnClickListener(this);
        mshowpsdBtn.setOnClickListener(this);
        psddelet.setOnClickListener(this);
        psdCloseDelet.setOnClickListener(this);
        suerPsdClose.setOnClickListener(this);

    }

    @OnTextChanged(value = R.id.pass_et, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void showDeletBtn() {
        showDeletView(pass_et, psddelet);
    }

    @OnTextChanged(value = R.id.setpass_et, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void showdele() {
        showDeletView(setpass_et, psdCloseDelet);
    }

    @OnTextChanged(value = R.id.setsure_pass_et, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void showdeleimg() {
        showDeletView(setsure_pass_et, suerPsdClose);
    }
    @Override
    public void setPresenter(PasswordContract.Presenter presenter) {
        this.presenter=presenter;
    }



    @Override
    public void onClick(View view) {
        // Ids not listed here fall through with no effect.
        switch (view.getId()) {
            case R.id.pass_close_btn://原始登录密码清除
                deletEditText(pass_et, psddelet);
                break;
            case R.id.show_pass_btn://原始登录密码是否显示
                orShowpsd(view, pass_et);
                break;
            case R.id.show_psd_btn://设置登录密码是否显示
                orShowpsd(view, setpass_et);

                break;
            case R.id.psd_close_btn://设置登录密码清除
                deletEditText(setpass_et, psdCloseDelet);

                break;
            case R.id.show_surepsd_btn://确认登录密码是否显示
                orShowpsd(view, setsure_pass_et);

                break;
            case R.id.surepsd_close_btn://确认登录密码清除
                deletEditText(setsure_pass_et, suerPsdClose);

                break;
        }
    }

    /**
     * 设置登录密码是否显示
     */
    public void orShowpsd(View v, EditText editText) {
        // Example: an unselected toggle takes the else branch, sets a visible-password input type
        // and becomes selected; the next click finds it selected and masks the field again.
        isshowpsd = v.isSelected();//每个按钮记录各自输入框的显示状态
        if (isshowpsd) {
            isshowpsd = false;
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            isshowpsd = true;
            editText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    | InputType.TYPE_CLASS_TEXT);
        }
        v.setSelected(isshowpsd);
        editText.setSelection(editText.getText().length());//光标放末尾
    }

    /**
     * 清楚密码输入框
     */
    public void deletEditText(EditText editText, View iv) {
        editText.setText("");
        iv.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示设置登录密码后面的小图标
     */
    public void showDeletView(EditText editText, View iv) {
        // StringUtil.isEmpty is checked on the untrimmed text, so a field holding only spaces
        // still shows its clear icon.
        if (StringUtil.isEmpty(editText.getText().toString())) {
            iv.setVisibility(View.INVISIBLE);
        } else {
            iv.setVisibility(View.VISIBLE);
        }
        // Any edit in any of the three fields hides the current-password error, including one
        // raised by showOriginalPwdError.
        notice_number_err3.setVisibility(View.GONE);
        noticeErrorArrow3.setVisibility(View.GONE);
    }


    /**
     * 点击下一步
     */
    @OnClick(R.id.setting_loginpsd_next)
    void submitPasswordChange() {
        // Checks run in this order: current password present, new password present, new password
        // valid per ValidateUtil, repeat present, repeat equal to new. Each passed check hides its
        // own message; the first failure shows its message and leaves the later fields untouched.
        // Values are trimmed, so "abc " and "abc" count as equal.
        if(StringUtil.isEmpty(pass_et.getText().toString().trim())){//原密码为空
            notice_number_err3.setText(getResources().getString(R.string.et_origin_psd));
            notice_number_err3.setVisibility(View.VISIBLE);
            noticeErrorArrow3.setVisibility(View.VISIBLE);

        }else{//原密码不为空
            notice_number_err3.setVisibility(View.GONE);
            noticeErrorArrow3.setVisibility(View.GONE);
            if(StringUtil.isEmpty(setpass_et.getText().toString().trim())){//新密码为空
                notice_number_err.setText(getResources().getString(R.string.et_new_psd));
                notice_number_err.setVisibility(View.VISIBLE);
                noticeErrorArrow.setVisibility(View.VISIBLE);
            }else{
                notice_number_err.setVisibility(View.GONE);
                noticeErrorArrow.setVisibility(View.GONE);
                String psd = setpass_et.getText().toString().trim();
                if(!ValidateUtil.isValidPassword(psd)){//不合法
                    notice_number_err.setText(getResources().getString(R.string.et_psd_err));
                    notice_number_err.setVisibility(View.VISIBLE);
                    noticeErrorArrow.setVisibility(View.VISIBLE);
                }else{
                    notice_number_err.setVisibility(View.GONE);
                    noticeErrorArrow.setVisibility(View.GONE);
                    if(StringUtil.isEmpty(setsure_pass_et.getText().toString().trim())){//确认密码为空
                        notice_number_err2.setText(getResources().getString(R.string.et_again_new_psd));
                        notice_number_err2.setVisibility(View.VISIBLE);
                        noticeErrorArrow2.setVisibility(View.VISIBLE);
                    }else{
                        notice_number_err2.setVisibility(View.GONE);
                        noticeErrorArrow2.setVisibility(View.GONE);
                        // Example: with a valid new password "pass123" and a repeat of "pass124",
                        // this check fails and the two_psd message shows under the repeat field;
                        // the comparison is case-sensitive.
                        if(!setsure_pass_et.getText().toString().trim().equals(psd)){//密码前后不一致
                            notice_number_err2.setText(getResources().getString(R.string.two_psd));
                            notice_number_err2.setVisibility(View.VISIBLE);
                            noticeErrorArrow2.setVisibility(View.VISIBLE);
                        }else{
                            notice_number_err2.setVisibility(View.GONE);
                            noticeErrorArrow2.setVisibility(View.GONE);
                            // The hashes cover the trimmed text encoded with the platform default
                            // charset, so what is sent matches what passed validation.
                            HashMap<String,String> params = new HashMap<>();
                            params.put("userToken", JZApplication.getInstance().getUserInfo().getUserToken()) ;
                            params.put("oldPassword", EnctryptUtils.makeMd5Sum(pass_et.getText().toString().trim().getBytes()));
                            params.put("newPassword",EnctryptUtils.makeMd5Sum(setpass_et.getText().toString().trim().getBytes()));
                            // Disabled before the request to block resubmits; nothing in this
                            // class turns it back on except a later setBtnEnable(true) call.
                            setBtnEnable(false);
                            presenter.onSave(params);
                        }

                    }
                }
            }
        }
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showOriginalPwdError() {
        // Uses the same message slot as the empty-current-password error, and like it is hidden
        // again as soon as any field is edited.
        notice_number_err3.setText(getResources().getString(R.string.pwd_error_input_again));
        notice_number_err3.setVisibility(View.VISIBLE);
        noticeErrorArrow3.setVisibility(View.VISIBLE);
    }

    @Override
    public void toLoginActivity() {
        // Needs the fragment attached, because getActivity() is used for the intent and is then
        // finished, so going back does not return to this screen.
        startActivity(new Intent(getActivity(), LoginActivity.class));

        getActivity().finish();
    }

    @Override
    public void setBtnEnable(boolean t) {
        // A disabled button delivers no clicks, so this also gates the binder's debounced call to
        // submitPasswordChange.
        nextBtn.setEnabled(t);
    }
}
