/*
 * Shows the account security settings: rows to change the login password and the bound phone, and
 * a switch for a gesture lock whose stored value decides the switch state. Row clicks arrive
 * through the generated binder and open other screens. The switch launches the lock-pattern screen
 * for a result, and the outcome comes back through onActivityResult or as an event on the default
 * EventBus; both paths update the switch and post a toast through toastHandler. The host activity
 * hears about launches and outcomes through SecurityListener, and setPresenter must be called
 * before onResume calls start on the presenter.
 */
package com.synerel.jr.jz.usercenter.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.synerel.jr.jz.JZApplication;
import com.synerel.jr.jz.R;
import com.synerel.jr.jz.common.base.BaseFragment;
import com.synerel.jr.jz.session.SessionData;
import com.synerel.jr.jz.session.activity.LoginActivity;
import com.synerel.jr.jz.usercenter.LogoutHelper;
import com.synerel.jr.jz.usercenter.activity.BindPhoneActivity;
import com.synerel.jr.jz.usercenter.activity.ModifyBindPhoneActivity;
import com.synerel.jr.jz.usercenter.activity.ModifyPwdActivity;
import com.synerel.jr.jz.usercenter.contract.AccountContract;
import com.synerel.vf.android.util.PrefsManager;

import haibison.android.lockpattern.LockPatternActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AccountSecruityFragment extends BaseFragment implements AccountContract.AccountView {

    @Bind(R.id.container_login_pass)
    RelativeLayout containerLoginPass;
    @Bind(R.id.container_bind_phone)
    RelativeLayout containerBindPhone;
    @Bind(R.id.btn_switch)
    ImageButton btnSwitch;
    @Bind(R.id.container_gusture_pass)
    RelativeLayout containerGusturePass;

    /**
     * Injected through setPresenter; onResume dereferences it, so it must be set before the
     * fragment resumes.
     */
    AccountContract.Presenter presenter;

    private SecurityListener listener;
    /**
     * Bound to the looper of the thread that constructs the fragment, and emptied in onDestroy.
     */
    private final Handler toastHandler = new Handler();
    @Bind(R.id.tv_bind_phone_num)
    TextView bindPhoneNumTv;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_account_secruity;
    }

    @Override
    public void init() {

        // A stored non-empty gesture password means the lock is on, so the switch starts selected;
        // a null or empty value leaves it off.
        String gesturePwdSpKey = PrefsManager.getInstance(getActivity()).getString("gesture_pwd_sp_key");
        btnSwitch.setSelected(gesturePwdSpKey != null && !"".equals(gesturePwdSpKey));

        // EventBus throws if one subscriber registers twice, so the check keeps a repeated init
        // from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The host activity must implement SecurityListener, or this cast throws
        // ClassCastException when the fragment attaches.
        listener = (SecurityListener) activity;
    }


    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.start();
        // The phone label is overwritten only when a logged-in user has a non-empty bound number;
        // otherwise it keeps its layout text, which containerBindPhoneClick relies on.
        if (JZApplication.getInstance().getLoginUser() != null) {
            if (JZApplication.getInstance().getLoginUser().getBindmobile() != null && !"".equals(JZApplication.getInstance().getLoginUser().getBindmobile())) {
                bindPhoneNumTv.setText(JZApplication.getInstance().getLoginUser().getBindmobile());
            }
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
        // The toasts need an attached fragment, so pending ones go with it.
        toastHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void setPresenter(AccountContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }


    @OnClick(R.id.container_login_pass)
    void containerLoginPassClick() {
        startActivity(new Intent(getActivity(), ModifyPwdActivity.class));
    }

    @OnClick(R.id.container_bind_phone)
    void containerBindPhoneClick() {

        // The label text decides which screen opens, not the user record: text containing the
        // fixed marker string leads to binding, and any other text leads to modifying the current
        // number.
        if (bindPhoneNumTv.getText().toString().contains("未绑定")) {
            startActivity(new Intent(getActivity(), BindPhoneActivity.class));
        } else {
            Intent intent = new Intent(getActivity(), ModifyBindPhoneActivity.class);
            intent.putExtra("phone", JZApplication.getInstance().getLoginUser().getBindmobile());
            startActivity(intent);
        }
    }


    @OnClick(R.id.btn_switch)
    void btnSwitchClick() {

        // A selected switch means a lock exists, so the stored pattern is handed over with request
        // 201 and the reset flag; otherwise a new pattern is requested with 200. Both branches
        // call onLockPatternLaunched before starting the screen.
        if (this.btnSwitch.isSelected()) {
            char[] gusturePass = PrefsManager.getInstance(getActivity()).getString("gesture_pwd_sp_key").toCharArray();

            Intent intent = LockPatternActivity.b_2.a(getActivity(), gusturePass).a();

            if (JZApplication.getInstance().getLoginUser() != null) {
                intent.putExtra("user_token", JZApplication.getInstance().getUserInfo().getUserToken());
                intent.putExtra("user_img", PrefsManager.getInstance(JZApplication.getInstance()).getString("user_img"));
            }
            intent.putExtra("reset_pass", true);

            listener.onLockPatternLaunched();
            startActivityForResult(intent, 201);
            // Called after startActivityForResult so that the transition applies to the screen
            // just launched.
            getActivity().overridePendingTransition(R.anim.activity_down_in, R.anim.activity_up_out);

        } else {
            Intent intent = LockPatternActivity.b_2.a(getActivity()).a();
            if (JZApplication.getInstance().getUserInfo() != null) {
                intent.putExtra("user_token", JZApplication.getInstance().getUserInfo().getUserToken());
            }
            listener.onLockPatternLaunched();
            startActivityForResult(intent, 200);
            getActivity().overridePendingTransition(R.anim.activity_down_in, R.anim.activity_up_out);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request and result codes must both match; for example, request 200 with result 201
        // changes nothing here.
        if (requestCode == 200 && resultCode == 200) {
    /* SUCCESS */
            btnSwitch.setSelected(true);
            listener.onLockPatternSet();

            // Posting defers the toast until this result handling has returned.
            toastHandler.post(this::lockAddedToastResult);


        } else if (requestCode == 201 && resultCode == 201) {/* DELETE */
            btnSwitch.setSelected(false);
            listener.onLockPatternCleared();
            toastHandler.postDelayed(this::passCloseToastResult, 500);

        }

        // Result 202 is checked for any request code: it starts the login screen and then logs the
        // session out.
        if (resultCode == 202) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            LogoutHelper.logout();
        }
    }

    final void lockAddedToastResult() {

        showToast(getString(R.string.tip_add_lock_success), Toast.LENGTH_SHORT);
    }

    final void passCloseToastResult() {
        showToast(getString(R.string.tip_close_pass), Toast.LENGTH_SHORT);
    }


    /**
     * Builds a Toast centered on screen from the custom layout, with message in its text view and
     * duration passed through unchanged.
     */
    private void showToast(String message, final int duration) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View layout = inflater.inflate(R.layout.custom_toast, (ViewGroup) getActivity().findViewById(R.id.toast_container));

        TextView text = (TextView) layout.findViewById(R.id.toastTv);
        text.setText(message);

        Toast toast = new Toast(getActivity());
        toast.setDuration(duration);
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();

    }

    @Subscribe
    public void onEvent(SessionData event) {
        // Only a session event whose message is exactly this string closes the hosting activity;
        // other messages are ignored.
        if (event.getMessage().equals("logout success")) {
            getActivity().finish();
        }
    }


    @Subscribe
    public void onEvent(haibison.android.lockpattern.b.a_2 event) {
        // Follows onActivityResult for outcomes reported on the bus: SUCCESS selects the switch
        // and DELETE clears it, but neither branch calls the listener.
        if (event.a() == haibison.android.lockpattern.b.a_2.a_3.SUCCESS) {

            btnSwitch.setSelected(true);

            toastHandler.post(this::lockAddedToastEvent);

        } else if (event.a() == haibison.android.lockpattern.b.a_2.a_3.DELETE) {
            btnSwitch.setSelected(false);

            toastHandler.postDelayed(this::passCloseToastEvent, 500);

        }
    }


    final void lockAddedToastEvent() {
        showToast(getString(R.string.tip_add_lock_success), Toast.LENGTH_SHORT);
    }

    final void passCloseToastEvent() {
        showToast(getString(R.string.tip_close_pass), Toast.LENGTH_SHORT);
    }

    /**
     * Implemented by the host activity. onLockPatternLaunched fires before each lock-pattern
     * launch, and the other two fire only from onActivityResult.
     */
    public interface SecurityListener {
        void onLockPatternLaunched();

        void onLockPatternCleared();

        void onLockPatternSet();
    }

}
