/*
 * Base for the app's activities: it wraps every content view under a shared toolbar, binds the
 * toolbar titles, listens for token-expiry events and runs a gesture-lock timeout. The timeout
 * state lives in static fields shared by all instances in the process. setContentView builds a
 * root FrameLayout holding a vertical LinearLayout of toolbar then content, and only then binds
 * views and registers with EventBus; onDestroy undoes both. Each onStart of a logged-in activity
 * may launch the lock screen, then restarts a five-minute timer that re-arms lockNeeded. onResume
 * and onStop keep the application's active flag, which decides whether the lock shows on the next
 * start.
 */
package com.synerel.jr.jz.common.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.synerel.vf.android.util.AppUtil;
import com.synerel.jr.jz.FlashActivity;
import com.synerel.jr.jz.JZApplication;
import com.synerel.jr.jz.R;
import com.synerel.jr.jz.session.activity.LoginActivity;
import com.synerel.jr.jz.uicomponents.dialog.MessageDialog;
import com.synerel.jr.jz.uicomponents.dialog.ProgressDialogHelper;
import com.synerel.jr.jz.usercenter.LogoutHelper;
import com.synerel.vf.android.api.TokenEvent;
import com.synerel.vf.android.push.util.PushConfig;
import com.synerel.vf.android.util.Logger;
import com.synerel.vf.android.util.PrefsManager;

import haibison.android.lockpattern.LockPatternActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * BaseActivity.<br/>
 * 所有Activity的基类，需要完成生命周期基本操作，如注册、反注册.
 *
 **/
public abstract class BaseActivity extends AppCompatActivity {
    protected LayoutInflater inflater;
    Toolbar toolbar;
    @Bind(R.id.toolbar_center_title) TextView centerTitleTv;
    @Bind(R.id.toolbar_left_title) TextView leftTitleTv;
    @Bind(R.id.toolbar_right_title) TextView rightTitleTv;

    /**
     * Built by setContentView(View); hideToolbar needs it, so calling that earlier throws.
     */
    private LinearLayout contentLayout;
    private FrameLayout rootLayout;
    private View toolbarView;

    /**
     * Static, so one timer and one set of lock flags serve every BaseActivity instance in the
     * process.
     */
    protected static LockTimeoutHandler lockTimer;
    protected static Runnable lockTimeoutRunnable;
    protected static boolean lockLaunched = false;
    /**
     * Starts true; cleared when the lock is launched or any non-Flash activity starts, and set
     * true again by enableLock when the five-minute timer fires.
     */
    protected static boolean lockNeeded = true;

    private static String currentActivityName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (JZApplication.getInstance().getUserInfo() != null) {
            PushConfig.getInstance().initWithUserId(this, JZApplication.getInstance().getUserInfo().getUserToken());
        } else {
            // 此处未传UserToken
            PushConfig.getInstance().init(this);
        }
    }

    @Override
    public void setContentView(View view) {
        // Result: FrameLayout root, vertical LinearLayout, then the toolbar above the caller's
        // view, whose own layout params are replaced so it fills the rest.
        rootLayout = new FrameLayout(this);
        rootLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentLayout = new LinearLayout(this);
        contentLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        toolbarView = inflater.inflate(R.layout.toolbar, null);

        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        contentLayout.addView(toolbarView);
        contentLayout.addView(view);
        rootLayout.addView(contentLayout);
        super.setContentView(rootLayout);
        // Binding must follow super.setContentView so the toolbar TextViews are in the hierarchy
        // when looked up by id.
        ButterKnife.bind(this);
        // Only activities that set a content view receive TokenEvent; a second setContentView call
        // would register the same instance twice.
        EventBus.getDefault().register(this);
    }

    public void hideToolbar() {
        contentLayout.removeView(toolbarView);
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(inflater.inflate(layoutResID, null));
    }


    public void setCenterTitle(@Nullable String title) {
        // No null check here, so the views must already be bound by setContentView.
        centerTitleTv.setText(title);
    }

    public void setLeftTitleButton(int drawableResId, @Nullable View.OnClickListener listener) {
        if (leftTitleTv != null) {
            leftTitleTv.setVisibility(View.VISIBLE);
            Drawable leftTitleDrawable = getResources().getDrawable(drawableResId);
            // The icon is drawn as a fixed 22dp square left of the text with 9dp left padding,
            // whatever its own size.
            leftTitleDrawable.setBounds(0, 0, AppUtil.dpToPx(this, 22f), AppUtil.dpToPx(this, 22f));
            leftTitleTv.setCompoundDrawables(leftTitleDrawable, null, null, null);
            leftTitleTv.setPadding(AppUtil.dpToPx(this, 9f), 0, 0, 0);
            leftTitleTv.setOnClickListener(listener);
        }
    }

    public void setRightTitleText(String title, @Nullable View.OnClickListener listener) {
        if (rightTitleTv != null) {
            rightTitleTv.setVisibility(View.VISIBLE);
            rightTitleTv.setText(title);
            rightTitleTv.setOnClickListener(listener);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        checkLockAndTimeout();
    }

    public void setRightTitleButton(int drawableResId, @Nullable View.OnClickListener listener) {
        if (rightTitleTv != null) {
            rightTitleTv.setVisibility(View.VISIBLE);
            Drawable rightTitleDrawable = getResources().getDrawable(drawableResId);
            // Unlike the left button, the icon keeps its intrinsic size, with 4dp between it and
            // the text.
            rightTitleDrawable.setBounds(0, 0, rightTitleDrawable.getIntrinsicWidth(), rightTitleDrawable.getIntrinsicHeight());
            rightTitleTv.setCompoundDrawables(rightTitleDrawable, null, null, null);
            rightTitleTv.setCompoundDrawablePadding(AppUtil.dpToPx(this, 4f));
            rightTitleTv.setOnClickListener(listener);
        }
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (toolbar != null && centerTitleTv != null) {
            centerTitleTv.setText(title);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the binding and registration done in setContentView.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When A starts B, B resumes before A stops, so B's name is already here and A's onStop is
        // not taken as leaving the app.
        currentActivityName = this.getClass().getName();
        // FlashActivity never sets the app active, so its successor's onStart still sees an
        // inactive app for the lock check.
        if (!JZApplication.getInstance().isActive() && !(this instanceof FlashActivity)) {
            JZApplication.getInstance().setActive(true);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Marks the app inactive, when this is still the current activity, so the next onStart can
        // show the lock. The stop caused by starting the lock screen is skipped once through
        // lockLaunched.
        if (!lockLaunched) {
            if (this.getClass().getName().equals(currentActivityName)) {
                JZApplication.getInstance().setActive(false);
            }
        } else {
            lockLaunched = false;
        }
        if (TextUtils.isEmpty(PrefsManager.getInstance(this).getString(LockPatternActivity.l))) {
        }
    }

    /**
     * 登录失效时提示用户重新登录
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TokenEvent event) {
        // Shown only while user info is present; the dialog cannot be cancelled, so the user must
        // confirm, which logs out and opens LoginActivity.
        if (JZApplication.getInstance().getUserInfo() != null) {
            Logger.log("Retrofit", "您的登录已失效,需重新登录");
            ProgressDialogHelper.dismiss();
            MessageDialog messageDialog = new MessageDialog(this, null, 0, "您的登录已失效,需重新登录", getString(R.string.dialog_btn_sure_second), (dialog, po, ne) -> this.onLoginExpiredConfirm(dialog, po, ne));
            messageDialog.setCancelable(false);
            messageDialog.show();
        }

    }


    private void onLoginExpiredConfirm(Dialog dialog, boolean po, boolean ne) {
        LogoutHelper.logout();
        startActivity(new Intent(this, LoginActivity.class));
        dialog.cancel();
    }


    /**
     * 检查locker是否已经设置，并且是否没操作过app（5分钟）
     */
    private void checkLockAndTimeout() {
        if (JZApplication.getInstance().getUserInfo() != null) {
            Logger.log("appdev", "Lock --> The value of isNeedLock is " + lockNeeded);
            // 系统已经设置了Locker,才会启动手势解锁
            if (lockNeeded && !"".equals(PrefsManager.getInstance(this).getString(LockPatternActivity.l)) && !"com.synerel.jr.jz.FlashActivity".equals(this.getClass().getName()) &&
                    !JZApplication.getInstance().isActive()) {
                // Marking the app active and clearing lockNeeded stop later starts from launching
                // the lock again.
                JZApplication.getInstance().setActive(true);
                lockLaunched = true;
                lockNeeded = false;
                Intent intent = LockPatternActivity.b_2.a(this, PrefsManager.getInstance(this).getString(LockPatternActivity.l).toCharArray()).a();
                intent.putExtra("user_img", PrefsManager.getInstance(JZApplication.getInstance()).getString("user_img"));
                if (JZApplication.getInstance().getUserInfo() != null) {
                    intent.putExtra("user_token", JZApplication.getInstance().getUserInfo().getUserToken());
                }
                startActivityForResult(intent, 0xc9);
            }
            // Cancels any pending countdown so the five minutes restart from this start.
            if (lockTimer != null) {
                // 取消已经设置了的定时器
                lockTimer.removeCallbacks(lockTimeoutRunnable);
                lockTimer = null;
            }
            // 只略过FlashActivity,
            if (!"com.synerel.jr.jz.FlashActivity".equals(this.getClass().getName())) {
                // FlashActivity leaves the flag as it was, so the lock can still show on the
                // activity after it.
                lockNeeded = false;
            }
            if (lockTimeoutRunnable == null) {
                lockTimeoutRunnable = () -> enableLock();
            }
            // 设置一个 5 * 60 * 1000 = 300000(5分钟) 的定时任务，到时后重新需要手势解锁
            if (lockTimer == null) {
                // The handler is made on the thread running onStart, the main thread, so
                // enableLock runs there.
                lockTimer = new LockTimeoutHandler(this);
                lockTimer.postDelayed(lockTimeoutRunnable, 5 * 60 * 1000L);
            }
        }
    }

    private static void enableLock() {
        lockNeeded = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 202 opens LoginActivity and logs the user out; result 203 clears both lock flags
        // until the timer re-arms them.
        if (requestCode == 0xc9 && resultCode == 202) {
            startActivity(new Intent(this, LoginActivity.class));
            LogoutHelper.logout();
        }
        if (requestCode == 0xc9 && resultCode == 203) {
            lockNeeded = false;
            lockLaunched = false;
        }
    }

    /**
     * Plain Handler used only to post and cancel the timeout Runnable; the activity passed in is
     * not kept.
     */
    public static class LockTimeoutHandler extends Handler {
        public LockTimeoutHandler(Activity host) {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }


}
