/*
 * Drives a login screen: it checks the account, password and captcha fields as the user edits and
 * leaves them, toggles the error icon and notice beside each field, and passes the login itself to
 * a LoginContract presenter. Leaving a field runs its check method, typing hides that field's
 * error, and the submit button runs the checks in order. It then either asks the presenter for a
 * captcha or sends a form map. Results come back through presenter callbacks such as
 * showRiskContainer and through SessionData events from EventBus, registered in init and dropped
 * in onDestroy. init puts the last submitted account, kept in PrefsManager under "user_account",
 * back into the field.
 */
package com.synerel.jr.jz.session.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
import com.synerel.jr.jz.session.account.LoginContract;
import com.synerel.jr.jz.session.activity.FindPassInputAccountActivity;
import com.synerel.jr.jz.uicomponents.dialog.MessageDialog;
import com.synerel.jr.jz.uicomponents.dialog.ProgressDialogHelper;
import com.synerel.vf.android.api.utils.EnctryptUtils;
import com.synerel.vf.android.api.utils.ThreeDES;
import com.synerel.vf.android.util.AppUtil;
import com.synerel.vf.android.util.PrefsManager;
import com.synerel.vf.android.base.util.ValidateUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginFragment extends BaseFragment implements LoginContract.LoginView {
	@Bind(R.id.account_et)
	EditText accountEt;			//输入账号
	@Bind(R.id.account_close_btn)
	ImageView accountCloseBtn;		//清除用户名按钮
	@Bind(R.id.account_notice)
	TextView accountNotice;		//用户账户错误的提示信息
	@Bind(R.id.pass_et)
	EditText passEt;       		//输入密码
	@Bind(R.id.pass_close_btn)
	ImageView passCloseBtn;       	//清除密码按钮
	@Bind(R.id.show_pass_btn)
	ImageView showPassBtn;        	//显示密码
	@Bind(R.id.pass_notice)
	TextView passNotice;       	//密码错误的提示
	@Bind(R.id.check_code_et)
	EditText checkCodeEt;         	//输入验证码
	@Bind(R.id.secure_check_pic_IV)
	ImageView secureCheckPicIV;   //验证码图片
	@Bind(R.id.check_layout)
	LinearLayout checkLayout;     	//验证码
	@Bind(R.id.forget_pass_tv)
	TextView forgetPassTv;      	//忘记密码
	@Bind(R.id.login_submit_btn)
	TextView loginSubmitBtn;      	//登录
	@Bind(R.id.account_line)
	LinearLayout accountLine;
	@Bind(R.id.error_login_img)
	ImageView errorLoginImg;		//用户名错误的提示信息
	@Bind(R.id.label_pass_img)
	ImageView labelPassImg;		//密码输入框图标
	@Bind(R.id.error_pass_img)
	ImageView errorPassImg;   	//密码错误提示图
	@Bind(R.id.check_code_img)
	ImageView checkCodeImg;          //验证码输入框图标
	@Bind(R.id.secure_check_refresh_IV)
	ImageView secureCheckRefreshIV;		//验证码刷新
	@Bind(R.id.error_verify_img)
	ImageView errorVerifyImg;		//验证码错误提示图
	@Bind(R.id.error_verify_notice)
	TextView errorVerifyNotice;	//验证码错误信息
	/**
	 * Set only through setPresenter. onResume and several handlers use it without a null check, so
	 * it must be assigned before the fragment resumes or the user edits the account.
	 */
	private LoginContract.LoginPresenter presenter;
	/**
	 * Starts false, so the first tap on the eye button switches the field to the visible-password
	 * input type.
	 */
	private boolean passIsShow = false;	//密码是否可见

	@Override
	public int getLayoutId() {
		return R.layout.fragment_login;
	}

	@Override
	public void init() {
		// The saved account is restored only when the stored string is not empty.
		if (!"".equals(PrefsManager.getInstance(
				getActivity()).getString("user_account"))) {
			accountEt.setText(PrefsManager.getInstance(
					getActivity()).getString("user_account"));
			// Puts the cursor after the restored text; for example, a 9-character account gives
			// position 9.
			accountEt.setSelection(accountEt.getText().toString().length());
		}
		// EventBus rejects registering the same subscriber twice, so this check keeps a repeated
		// init from failing.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void setPresenter(LoginContract.LoginPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public boolean isActive() {
		return isAdded() && getActivity() != null;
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
		// Pairs with the registration in init, so the bus stops delivering SessionData to a
		// destroyed fragment.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so returning to the screen starts the presenter again.
		presenter.start();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Nulls every bound field through the binder; code reached after this must not touch the
		// views.
		ButterKnife.unbind(this);
	}

	@OnClick(R.id.forget_pass_tv)
	void forgetPassTvClick() {
		Intent intent = new Intent(getActivity(), FindPassInputAccountActivity.class);
		startActivity(intent);
	}

	@OnFocusChange(R.id.check_code_et)
	void inputCheckCode() {
		// Guards against a focus event that arrives after ButterKnife.unbind has cleared the
		// field.
		if (checkCodeEt != null) {
			// Validates only when focus leaves the captcha field, not when it arrives.
			if (!checkCodeEt.hasFocus()) {
				checkVerify();
			}
		}
	}

	@OnTextChanged(R.id.check_code_et)
	void changeCheckCode() {
		//隐藏错误提示
		if (checkCodeEt.getText().length() > 0) {
			// Hides the error once at least one character is present; clearing the field leaves
			// any shown error in place.
			showVerifyCode(false);
		}
	}

	/**
	 * 验证验证码
	 */
	private boolean checkVerify() {
		// Works on the trimmed code. Empty shows the empty-code message, and a length outside 4 to
		// 6 shows the format message: "123" fails, " 1234 " passes as 4 characters, and "1234567"
		// fails. Only a length of 4 to 6 hides the error and returns true.
		boolean valid = false;
		String code = checkCodeEt.getText().toString().trim();
		String errorNotice;
		if (TextUtils.isEmpty(code)) {
			//显示验证码为空
			errorNotice = getString(R.string.error_empty_code);
			showVerifyCode(true);
			errorVerifyNotice.setText(errorNotice);
		} else if (code.length() < 4 || code.length() > 6) {
			showVerifyCode(true);
			errorNotice = getString(R.string.error_code_format_error);
			errorVerifyNotice.setText(errorNotice);
		} else {
			//验证码格式正确，隐藏错误提示
			showVerifyCode(false);
			valid = true;
		}
		return valid;
	}

	/**
	 * 显示错误提示验证码
	 */
	private void showVerifyCode(boolean value) {
		// GONE rather than INVISIBLE, so hidden markers take no space in the layout.
		if (value) {
			errorVerifyImg.setVisibility(View.VISIBLE);
			errorVerifyNotice.setVisibility(View.VISIBLE);
		} else {
			errorVerifyImg.setVisibility(View.GONE);
			errorVerifyNotice.setVisibility(View.GONE);
		}
	}

	@OnTextChanged(R.id.account_et)
	void accountEtChange() {
		// INVISIBLE keeps the clear button's space reserved, so the row does not shift as text
		// appears or disappears.
		if (accountEt.getText().toString().isEmpty())
			accountCloseBtn.setVisibility(View.INVISIBLE);
		else
			accountCloseBtn.setVisibility(View.VISIBLE);
		// Any account edit, including setText from init or from the clear button, marks risk as
		// pending. loginSubmitBtnClick then asks for a captcha first whenever the presenter has no
		// session id.
		presenter.setRiskPending(true);
		showAccountError(false);
	}

	@OnFocusChange(R.id.account_et)
	void accountEtFocusChange() {
		if (accountEt != null) {
			// Gaining focus only reveals the clear button when there is text; losing focus
			// validates the account and hides the button.
			if (accountEt.hasFocus()) {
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
	 * 验证用户名是否合格
	 */
	private boolean checkUserName() {
		// Empty trimmed text gets the empty-account hint, and text rejected by
		// ValidateUtil.isValidAccount gets the general account hint. Only accepted text hides the
		// error and returns true.
		boolean valid = false;
		String account = accountEt.getText().toString().trim();
		if (TextUtils.isEmpty(account)) {
			showAccountError(true);
			accountNotice.setText(getString(R.string.hint_account_empty));
		} else if (!ValidateUtil.isValidAccount(account)) {
			showAccountError(true);
			accountNotice.setText(getString(R.string.hint_account));
		} else {
			showAccountError(false);
			valid = true;
		}
		return valid;
	}


	/**
	 * 展示错误信息提示
	 */
	private void showAccountError(boolean b) {
		if (b) {
			errorLoginImg.setVisibility(View.VISIBLE);
			accountNotice.setVisibility(View.VISIBLE);
		} else {
			errorLoginImg.setVisibility(View.GONE);
			accountNotice.setVisibility(View.GONE);
		}
	}

	@OnFocusChange(R.id.pass_et)
	void passEtFocusChange() {
		// Same focus rule as the account field: show the clear button on focus when text exists,
		// and validate and hide it when focus leaves.
		if (passEt != null) {
			if (passEt.hasFocus()) {
				if (!passEt.getText().toString().isEmpty()) {
					passCloseBtn.setVisibility(View.VISIBLE);
				}
			} else {
				checkPassEt();
				passCloseBtn.setVisibility(View.INVISIBLE);
			}
		}

	}

	@OnTextChanged(R.id.pass_et)
	void passEtChange() {
		if (passEt.getText().toString().isEmpty()) {
			passCloseBtn.setVisibility(View.INVISIBLE);
		} else {
			passCloseBtn.setVisibility(View.VISIBLE);
		}
		// Unlike accountEtChange, password edits do not change the presenter's risk flag.
		showPassError(false);
	}

	/**
	 * 密码验证是否通过
	 */
	private boolean checkPassEt() {
		// Length is measured after trim and must be 6 to 20: 5 characters fail, 6 and 20 pass, and
		// 21 fail. The digest sent at login is made from the untrimmed text.
		boolean valid = false;
		String pass = passEt.getText().toString().trim();
		if (TextUtils.isEmpty(pass)) {
			showPassError(true);
			passNotice.setText(getString(R.string.error_empty_pass));

		} else if (pass.length() < 6 || pass.length() > 20) {
			showPassError(true);
			passNotice.setText(getString(R.string.error_wrong_format_pass));
		} else {
			showPassError(false);
			valid = true;
		}
		return valid;
	}

	/**
	 * 显示密码错误提示信息
	 */
	private void showPassError(boolean b) {
		if (b) {
			errorPassImg.setVisibility(View.VISIBLE);
			passNotice.setVisibility(View.VISIBLE);
		} else {
			errorPassImg.setVisibility(View.GONE);
			passNotice.setVisibility(View.GONE);
		}
	}

	/**
	 * 清除用户名
	 */
	@OnClick(R.id.account_close_btn)
	void accountCloseBtnClick() {
		// This setText fires accountEtChange, which also hides the clear button, sets risk pending
		// and hides the account error.
		accountEt.setText("");
		accountCloseBtn.setVisibility(View.INVISIBLE);

	}

	/**
	 * 清除密码
	 */
	@OnClick(R.id.pass_close_btn)
	void setPassCloseBtnClick() {
		// This setText also fires passEtChange, which hides the password error.
		passEt.setText("");
		passCloseBtn.setVisibility(View.INVISIBLE);
	}

	/**
	 * 切换密码是否可见
	 */
	@OnClick(R.id.show_pass_btn)
	void showPassBtnClick() {
		if (!passIsShow) {
			passIsShow = true;
			passEt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
		} else {
			passIsShow = false;
			passEt.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
		}
		// The selected state follows passIsShow, so the button can draw a distinct look while the
		// password is visible.
		showPassBtn.setSelected(passIsShow);

		// Moves the cursor back to the end after the input type change.
		passEt.setSelection(passEt.getText().length());
	}

	@OnClick(R.id.login_submit_btn)
	void loginSubmitBtnClick() {
		// If any check fails, nothing further happens here; the failing check has already shown
		// its error.
		if (checkBeforeLogin()) {
			String mobile = accountEt.getText().toString().trim();

			// The plain account is saved before encryption, so init later restores readable text.
			PrefsManager.getInstance(getActivity()).putString(
					"user_account", mobile);

			try {
				mobile = ThreeDES.encryptMode(mobile);

			} catch (Exception e) {
				e.printStackTrace();
			}

			// With no session id and risk pending, this tap only asks for a captcha through
			// sendVerifyCode and sends no form.
			if (AppUtil.isEmpty(presenter.getSessionId()) && presenter.isRiskPending()) {
				ProgressDialogHelper.show(getActivity());
				presenter.sendVerifyCode("LOGIN", mobile,
						EnctryptUtils.makeMd5Sum(passEt.getText().toString().getBytes()), true);
			} else {
				String code = checkCodeEt.getText().toString().trim();

				// The form carries the encrypted account, the presenter's session id and the
				// makeMd5Sum digest of the password bytes.
				Map<String, String> map = new HashMap();
				//用户名
				map.put("username", mobile);
				//会话id
				map.put("sessionId", presenter.getSessionId());
				//加密后的密码
				map.put("password", EnctryptUtils.makeMd5Sum(passEt.getText().toString().getBytes()));
				// captchaCode is added only while risk is pending. An empty code then stops the
				// submit with a toast, before any progress dialog appears.
				if (presenter.isRiskPending()) {
					//需要验证码的时候验证码不能为空
					map.put("captchaCode", code);
					if (TextUtils.isEmpty(code)) {
						Toast.makeText(getActivity(), getString(R.string.check_veri), Toast.LENGTH_SHORT).show();
						return;
					}
				}
				// The progress dialog is dismissed in onEvent when a "login fail" event arrives.
				ProgressDialogHelper.show(getActivity());
				presenter.submitForm(map);
			}
		}
	}

	/**
	 * 点击之前检测
	 */
	private boolean checkBeforeLogin() {
		// Short-circuits left to right, so an invalid account skips the password check and leaves
		// its error unchanged. The captcha is checked only when checkLayout is VISIBLE: for
		// example, a valid account and password with the captcha row GONE return true without
		// reading the code.
		return checkUserName() && checkPassEt()
				&& (checkLayout.getVisibility() != View.VISIBLE || checkVerify());

	}

	/**
	 * 刷新验证码
	 */
	@OnClick(R.id.secure_check_refresh_IV)
	void refreshSecure() {
		// Clearing the code fires changeCheckCode, which leaves the error state alone at length 0.
		checkCodeEt.setText("");
		String mobile = accountEt.getText().toString().trim();
		try {
			mobile = ThreeDES.encryptMode(mobile);
		} catch (Exception e) {
			e.printStackTrace();
		}
		presenter.isRiskPending();
		// Requests a new captcha for the current account and password, passing false where the
		// submit path passes true.
		presenter.sendVerifyCode("LOGIN", mobile,
				EnctryptUtils.makeMd5Sum(passEt.getText().toString().getBytes()), false);

	}

	/**
	 * 用来控制验证码的展现
	 * 若显示，则显示图片drawable
	 *
	 * @param show 是否显示验证码
	 */
	@Override
	public void showRiskContainer(boolean show, Drawable drawable) {
		// Hiding only changes the container's visibility; the previous image stays in
		// secureCheckPicIV.
		if (show) {
			checkLayout.setVisibility(View.VISIBLE);
			secureCheckPicIV.setImageDrawable(drawable);
		} else {
			checkLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 图片验证码拉去情况
	 * 失败时提示网络繁忙
	 */
	@Override
	public void sendVerifyStatus(boolean result, String errorCode, String message) {
		// A successful fetch shows nothing here.
		if (!result) {
			Toast.makeText(getActivity(), "网络繁忙，请重试", Toast.LENGTH_SHORT).show();
		}
	}

	//登陆状态
	@Override
	public void loginStatus(boolean result, String errorCode, String msg) {
		// A true result does nothing here; onEvent calls the presenter before reporting success.
		if (!result) {
			// Every failure branch calls refreshSecure, either directly or through the dialog
			// action, so a failed attempt leads to a new captcha request. Code 10008 shows the
			// supplied message in a dialog, and 10032 also marks the captcha field as wrong.
			switch (errorCode) {
				case "10008":
					final MessageDialog dialog = new MessageDialog(this.getActivity(), null, 0,
							msg,
							getString(R.string.dialog_btn_know),
							this::onLoginStatusDialogAction);
					dialog.show();
					break;
				case "10005":           //密码错误
					Toast.makeText(getActivity(), "用户名或密码错误", Toast.LENGTH_SHORT).show();
					refreshSecure();
					break;
				case "10032":           //验证码错误
					errorVerifyNotice.setText("验证码有误，请重新输入");
					showVerifyCode(true);
					refreshSecure();
					break;
				default:
					Toast.makeText(getActivity(), "网络繁忙，请重试", Toast.LENGTH_SHORT).show();
					refreshSecure();
					break;
			}
		}
	}

	/**
	 * Ignores the confirm and isUseState flags: any action refreshes the captcha and then cancels
	 * the dialog.
	 */
	final void onLoginStatusDialogAction(Dialog dialog, boolean confirm, boolean isUseState) {
		refreshSecure();
		dialog.cancel();
	}

	@Override
	public void closePage() {
		getActivity().finish();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(SessionData data) {
		// Messages are matched by exact text. "register success" finishes the activity while the
		// fragment is attached, and the login checks below still run for the same event.
		if (data.getMessage().equals("register success")) {
			if (isAdded()) {
				getActivity().finish();
			}

		}

		if (data.getMessage().equals("login fail")) {
			ProgressDialogHelper.dismiss();
			// Dismisses the progress dialog that loginSubmitBtnClick showed, then reports the
			// failure.
			loginStatus(false, data.getErrorCode(), data.getErrorMessage());
		} else if (data.getMessage().equals("login success")) {
			// On success the presenter syncs and closes first; the following loginStatus(true,
			// ...) call then has no effect.
			presenter.syncBudgetAndClose();
			loginStatus(true, "", "");
		}

	}
}
