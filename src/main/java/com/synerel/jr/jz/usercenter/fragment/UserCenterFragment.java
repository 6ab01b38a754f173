/*
 * Drives the user-center screen: login state and avatar, budget label, reminder time, push toggle,
 * app version and a record-day banner. Taps open other activities or call the presenter. Data
 * arrives two ways: the presenter calls the UserCenterView methods, and EventBus delivers
 * BudgetEvent and SessionData posts to the two onEvent methods. init restores the push switch and
 * reminder time from PrefsHelper, and the click handlers write the same preference keys. The
 * update dialog's view reaches DialogHelper through getCustomerView, and the record-day banner
 * lives inside layoutContain, tracked by isShowRecordDay.
 */
package com.synerel.jr.jz.usercenter.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.synerel.jr.jz.JZApplication;
import com.synerel.jr.jz.R;
import com.synerel.jr.jz.common.JzCMService;
import com.synerel.jr.jz.common.PrefsHelper;
import com.synerel.jr.jz.common.base.BaseFragment;
import com.synerel.jr.jz.common.dialog.CustomerViewProvider;
import com.synerel.jr.jz.common.dialog.DialogHelper;
import com.synerel.jr.jz.common.dialog.DialogUtils;
import com.synerel.jr.jz.record.view.ShowRecordDayDialog;
import com.synerel.jr.jz.session.SessionData;
import com.synerel.jr.jz.session.activity.LoginActivity;
import com.synerel.jr.jz.uicomponents.XCRoundImageView;
import com.synerel.jr.jz.uicomponents.dialog.DialogActionListener;
import com.synerel.jr.jz.uicomponents.dialog.MessageDialog;
import com.synerel.jr.jz.uicomponents.dialog.ProgressDialogHelper;
import com.synerel.jr.jz.usercenter.BudgetEvent;
import com.synerel.jr.jz.usercenter.activity.AccountSecruityActivity;
import com.synerel.jr.jz.usercenter.activity.BudgetActivity;
import com.synerel.jr.jz.usercenter.activity.FeedbackActivity;
import com.synerel.jr.jz.usercenter.contract.UserCenterContract;
import com.synerel.vf.android.api.model.session.VersionInfo;
import com.synerel.vf.android.config.PageTracker;
import com.synerel.vf.android.imageloader.ImageLoaderUtil;
import com.synerel.vf.android.util.AppUtil;
import com.synerel.vf.android.base.util.NetworkUtil;
import com.synerel.vf.android.util.PrefsManager;
import com.synerel.vf.android.common.util.StringUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * View side of UserCenterContract. setPresenter must run before the first onResume, because
 * onResume calls the presenter without a null check. The EventBus registration made in init is
 * released in onDestroyView.
 */
public class UserCenterFragment extends BaseFragment
    implements CustomerViewProvider, UserCenterContract.UserCenterView, TimePickerFragment.OnRemindChangeListener {

    @Bind(R.id.user_img)
    XCRoundImageView userImg;
    @Bind(R.id.user_btn)
    TextView userBtn;
    @Bind(R.id.budget_tv)
    TextView budgetTv;
    @Bind(R.id.advice_tv)
    TextView adviceTv;
    @Bind(R.id.update_tv)
    TextView updateTv;
    @Bind(R.id.logout_tv)
    TextView logoutTv;
    @Bind(R.id.container_account_security)
    RelativeLayout containerAccountSecurity;
    @Bind(R.id.btn_switch)
    ImageButton btnSwitch;
    @Bind(R.id.container_push)
    RelativeLayout containerPush;
    @Bind(R.id.container_bill_reminder)
    RelativeLayout containerBillReminder;
    @Bind(R.id.time_tv)
    TextView timeTv;
    @Bind(R.id.secret_buget_content)
    View secretBugetContent;
    @Bind(R.id.secret_time_content)
    View secretTimeContent;
    @Bind(R.id.budget_content)
    View bugetContent;
    @Bind(R.id.budgetnewlogo_image)
    ImageView budgetNewlogo;
    @Bind(R.id.remindnewlogo_image)
    ImageView remindNewlogo;
    @Bind(R.id.record_day_amount_content)
    LinearLayout layout;
    @Bind(R.id.record_day)
    TextView mRecordDay;
    @Bind(R.id.layout_contain)
    LinearLayout layoutContain;
    /**
     * Set only through setPresenter. Every presenter call in this class is made without a null
     * check.
     */
    UserCenterContract.Presenter presenter;
    /**
     * Holds the inflated update-dialog layout between showDialog and the getCustomerView callback.
     * Each showDialog call replaces it.
     */
    private View mDialogView;
    /**
     * Tag under which DialogHelper shows the update dialog and DialogUtils.dismissByTag looks it
     * up again. Both calls must use this same value.
     */
    private String UAPDATE_VERSION_DIALOG = "uapdate_version_dialog";
    private ShowRecordDayDialog floatDailog = null;
    private WindowManager wm = null;
    /**
     * The animation last set on layoutContain. Each show or dismissal of the banner replaces it.
     */
    private TranslateAnimation mtranslateAnimation;
    /**
     * True from addRecordDayLayout until a tap on the banner or dissRecordLayout clears it.
     * onPause empties the container but leaves this flag set.
     */
    private boolean isShowRecordDay = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_center;
    }

    @Override
    public void init() {

        // Defaults to true, so push shows as on when the key was never written. switchPush writes
        // this key.
        boolean isEnabled = PrefsHelper.getBoolean(getActivity(), "notification_enabled", true);

        if (isEnabled) {
            btnSwitch.setSelected(true);
        }
        else {
            btnSwitch.setSelected(false);
        }
        // When the stored time is absent or empty, the layout's default text in timeTv stays.
        String time = PrefsHelper.getString(getActivity(), "record_remind_time");
        if (!StringUtil.isEmpty(time)) {
            timeTv.setText(time);
        }

        // EventBus throws if the same subscriber registers twice without unregistering, so init
        // must run once per view creation.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.start();
        // The version label is rebuilt from the installed package on every resume, which also
        // overwrites any text refreshVersion set earlier.
        updateTv.setText("版本" + com.synerel.vf.android.util.VersionInfo.getVersionName(getActivity()));
        presenter.refreshSecretView();
        presenter.checkRecordDays();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean isActive() {
        // Both conditions must hold. The delayed banner callback uses this to skip work once the
        // fragment is detached.
        return getActivity() != null && isAdded();
    }

    @Override
    public void setPresenter(UserCenterContract.Presenter presenter) {
        this.presenter = presenter;

    }

    @Override
    public void refreshUserInfo(String avatarUrl, String name) {
        // Logged-in look: show logout, drop the gray login-button background and show the name in
        // place of the login prompt. The logout branch of onEvent(SessionData) reverses these
        // three steps.
        logoutTv.setVisibility(View.VISIBLE);
        userBtn.setBackground(null);
        userBtn.setText(name);

        DisplayImageOptions options = null;

        // showImageForEmptyUri makes the loader fall back to the default avatar when the URI it
        // receives is empty.
        options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.page_list_me)
            .build();

        // A null or empty avatar URL loads the bundled default avatar directly instead of going
        // through a URL load.
        if ("".equals(avatarUrl) || avatarUrl == null) {
            ImageLoaderUtil.displayResourceImage(R.drawable.page_list_me, userImg,
                options);
        }
        else {
            ImageLoaderUtil.displayImageWithOptions(avatarUrl, userImg, options);
        }
    }

    @Override
    public void refreshBudget(int status, String text) {
        // Status 0 and 1 show fixed labels, and 2 shows the caller's text as is. Any other status
        // leaves the label unchanged. The logout handler below derives the status from stored
        // prefs and calls this.
        switch (status) {
            case 0:
                budgetTv.setText("未开启");
                break;
            case 1:
                budgetTv.setText("未设置");
                break;
            case 2:
                budgetTv.setText(text);
                break;
            default:
                break;
        }
    }

    @Override
    public void showSecretview() {
        // Swaps the budget and reminder rows for their secret placeholders. hiddenSecretView
        // undoes exactly these four visibility changes.
        containerBillReminder.setVisibility(View.GONE);
        bugetContent.setVisibility(View.GONE);
        secretBugetContent.setVisibility(View.VISIBLE);
        secretTimeContent.setVisibility(View.VISIBLE);
    }

    @Override
    public void hiddenSecretView(boolean showBudgetNewLogo, boolean showRemindNewLogo) {
        containerBillReminder.setVisibility(View.VISIBLE);
        bugetContent.setVisibility(View.VISIBLE);
        secretBugetContent.setVisibility(View.GONE);
        secretTimeContent.setVisibility(View.GONE);

        // Each badge is set both ways, so a badge hidden earlier can appear again when the caller
        // asks for it.
        if (showBudgetNewLogo) {
            budgetNewlogo.setVisibility(View.VISIBLE);
        }
        else {
            budgetNewlogo.setVisibility(View.GONE);
        }

        if (showRemindNewLogo) {
            remindNewlogo.setVisibility(View.VISIBLE);
        }
        else {
            remindNewlogo.setVisibility(View.GONE);
        }


    }

    /**
     * Not one of the overrides. onResume sets the same label from the installed version.
     */
    public void refreshVersion(String versionName) {
        updateTv.setText("版本" + versionName);

    }

        @OnClick(R.id.budget_tv)
        void budgetTvClick() {
            // Persist that the badge was seen and hide it right away, without waiting for the next
            // checkRecordDays.
            PrefsHelper.putBoolean(getActivity(), "is_show_budgetnewlogo", false);
            budgetNewlogo.setVisibility(View.GONE);
            startActivity(new Intent(getActivity(), BudgetActivity.class));
        }

        @OnClick(R.id.advice_tv)
        void adviceTvClick() {
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
        }

        @OnClick(R.id.update_tv)
        void updateTvClick() {
        // The progress dialog opens before the request is made. Nothing in this class closes it,
        // so closing it is left to code outside this class.
        ProgressDialogHelper.show(getActivity());
        PageTracker.trigEvent("active_jz_about");
        Map<String, String> params = new HashMap<>();
        // The network type goes with the request, along with the app and channel identifiers.
        params.put("net_condiction", NetworkUtil.getNetworkType(getActivity()));
        String qid="15rn040nt:al80ssgp:wz6wvw80:15rn041in";
        params.put("app_name","vipjz_android");
        params.put("cps_id",qid);
        // cps_name is chosen by comparing qid with a second fixed id. Both values reach
        // checkVersion unchanged.
        if(qid.equals("qed002b1:al80ssgp:fjrw0621:qed002ar"))
        {
            params.put("cps_name","默认线上分类");
        }
        else
        {
            params.put("cps_name","示例记账_360手机助手");
        }
        presenter.checkVersion(params);
    }

        @OnClick(R.id.user_btn)
        void userBtnClick() {
        // Only a logged-out user is sent to login. When a user is logged in, the tap does nothing.
        if (JZApplication.getInstance().getUserInfo()==null)
        {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }

    }

        @OnClick(R.id.logout_tv)
        void logoutTvClick() {
        // The method reference sends the dialog's button actions to onLogoutDialogAction. The
        // cancel text is passed before the confirm text.
        MessageDialog dialog = new MessageDialog(getActivity(),
            getString(R.string.user_center_dialog_content),
            getString(R.string.cancel),
            getString(R.string.dialog_btn_sure),
            this::onLogoutDialogAction);
        dialog.show();
    }

    /**
     * left only cancels. right logs out through the presenter, removes a visible record-day banner
     * so it does not outlive the session, then closes the dialog. The two flags are tested
     * independently.
     */
    final void onLogoutDialogAction(Dialog dialog, boolean left, boolean right) {
        if (left) {
            dialog.cancel();
        }
        if (right) {
            presenter.logout();
            if (isShowRecordDay) {
                dissRecordLayout();
            }
            dialog.cancel();

        }
    }

        @OnClick(R.id.container_account_security)
        void containerAccountSecurityClick() {
            // Account security needs a logged-in user. Without one, the tap goes to login instead.
            if (JZApplication.getInstance().getUserInfo() == null) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            } else {
                startActivity(new Intent(getActivity(), AccountSecruityActivity.class));
            }
        }

        @OnClick(R.id.btn_switch)
        void containerPushClick() {
        // The switch's selected state decides the action: a selected switch turns push off, and an
        // unselected one turns it on.
        if (btnSwitch.isSelected()) {
            switchPush(false);
        }
        else {
            switchPush(true);
        }
    }

    /**
     * Turning on starts JzCMService, and turning off sends the shutdown broadcast. Both branches
     * persist notification_enabled so init restores the same state, and the switch's selection is
     * set last to match.
     */
    protected void switchPush(boolean isOpen) {
        if (isOpen) {
            Intent intent = new Intent(getActivity(), JzCMService.class);
            getActivity().startService(intent);
            PrefsHelper.putBoolean(getActivity(), "notification_enabled", true);
        }
        else {
            Intent it = new Intent("com.synerel.vf.jz.android.push.shutdown");
            getActivity().sendBroadcast(it);
            PrefsHelper.putBoolean(getActivity(), "notification_enabled", false);
        }
        btnSwitch.setSelected(isOpen);
    }


    @Override
    public void onDestroyView() {
        // Unregistering before ButterKnife.unbind means events posted after this point no longer
        // reach the handlers that use the bound views.
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
    }

    //修改预算事件
    @Subscribe
    public void onEvent(BudgetEvent info) {
        // Delivered on the posting thread, since no threadMode is given. "budget close" sets the
        // same label as refreshBudget status 0. "budget open" with a null or empty budget, or any
        // other action, leaves the label unchanged.
        if (info.getAction().equals("budget close")) {
            budgetTv.setText("未开启");
        }
        else if (info.getAction().equals("budget open") && info.getBudget() != null && !"".equals(
            info.getBudget())) {
            budgetTv.setText(info.getBudget());
        }
    }

    //监听登录事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SessionData info) {
        // Runs on the main thread and handles three messages; other messages are ignored. "login
        // success" falls back to an empty avatar URL and a fixed nickname when no login user is
        // stored.
        if (info.getMessage().equals("login with user")) {
            refreshUserInfo(JZApplication.getInstance().getLoginUser().getAvatarImg(),
                JZApplication.getInstance().getLoginUser().getNickName());

        }
        else if (info.getMessage().equals("login success")) {
            if (JZApplication.getInstance().getLoginUser() != null) {
                refreshUserInfo(JZApplication.getInstance().getLoginUser().getAvatarImg(),
                    JZApplication.getInstance().getLoginUser().getNickName());
            }
            else {
                refreshUserInfo("", "示例会员");
            }

        }
        else if (info.getMessage().equals("logout success")) {
            // Logout returns the header to its logged-out look, the reverse of refreshUserInfo.
            userImg.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.page_list_me));
            userBtn.setBackground(getResources().getDrawable(R.drawable.btn_gray_bg));
            userBtn.setText(getString(R.string.label_to_login));
            logoutTv.setVisibility(View.GONE);
            // The budget label is rebuilt from stored prefs, and sp_budget_open defaults to 1.
            // Example: status 1 with budget "1500" calls refreshBudget(2, "1500"). Status 1 with
            // budget "0" shows the unset label, and any status other than 1 shows the not-enabled
            // label.
            String budgetValue = PrefsManager.getInstance(JZApplication.getInstance()
                .getApplicationContext()).getString("budget");
            int status = PrefsManager.getInstance(JZApplication.getInstance()
                .getApplicationContext()).getInt("sp_budget_open", 1);
            if (status == 1) {
                if ("0".equals(budgetValue)) {
                    refreshBudget(1, "");
                }
                else {
                    refreshBudget(2, budgetValue);
                }
            }
            else {
                refreshBudget(0, "");
            }

        }
    }

    /**
     * 弹出升级对话框
     *
     * @param isForce 是否强制更新
     * @param updateInfo 更新描述信息
     * @param updateUrl 升级包地址
     */
    public void showDialog(final boolean isForce, final String updateInfo, final String updateUrl) {
        // One listener serves all three buttons and switches on the view id. Only refuse_update
        // dismisses the dialog. Both update branches open updateUrl through ACTION_VIEW and leave
        // the dialog showing.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.to_update:
                        PageTracker.trigEvent("active_jz_normal_update");
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl));
                        startActivity(intent);

                        break;
                    case R.id.refuse_update:
                        PageTracker.trigEvent("active_jz_normal_cancel");
                        DialogUtils.dismissByTag(getChildFragmentManager(),
                            UAPDATE_VERSION_DIALOG);
                        break;
                    case R.id.must_update:
                        PageTracker.trigEvent("active_jz_imposed_update");
                        Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl));
                        startActivity(intent1);
                        break;
                    default:
                        break;

                }
            }
        };

        View rootView = getActivity().getLayoutInflater()
            .inflate(R.layout.update_dialog_layout, null);
        TextView toUpdate = (TextView) rootView.findViewById(R.id.to_update);
        TextView refuse = (TextView) rootView.findViewById(R.id.refuse_update);
        TextView infomation = (TextView) rootView.findViewById(R.id.update_info);
        TextView mustUpdate = (TextView) rootView.findViewById(R.id.must_update);
        LinearLayout upToCancel = (LinearLayout) rootView.findViewById(R.id.update_bt_contian);
        infomation.setText(updateInfo);
        // A forced update hides the update/refuse pair and shows the single must_update button. An
        // optional update does the reverse.
        if (isForce) {
            upToCancel.setVisibility(View.GONE);
            mustUpdate.setVisibility(View.VISIBLE);
        }
        else {
            upToCancel.setVisibility(View.VISIBLE);
            mustUpdate.setVisibility(View.GONE);
        }
        toUpdate.setOnClickListener(listener);
        refuse.setOnClickListener(listener);
        mustUpdate.setOnClickListener(listener);
        // mDialogView must be assigned before showNonCancelableDialog is called, because
        // DialogHelper receives this fragment, whose getCustomerView returns this field.
        mDialogView = rootView;
        FrameLayout.LayoutParams params =
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);
        mDialogView.setLayoutParams(params);
        DialogHelper.showNonCancelableDialog(null, this, UAPDATE_VERSION_DIALOG);
    }

    @Override
    public void showNoUpdailog() {

        // Touching outside does not close the dialog. The listener dismisses it only on the left
        // action.
        MessageDialog dialog = new MessageDialog(getActivity(), "您已经是最新版本了", 0, null, "我知道了",
            new DialogActionListener() {
                @Override
                public void onDialogAction(Dialog dialog, boolean left, boolean right) {
                    if (left) {
                        dialog.dismiss();
                    }
                }
            });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void showUpdateError() {
        Toast.makeText(getActivity(), "网络繁忙，请重试", Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.container_bill_reminder)
    void containerBillReminderClick() {
        // Marks the reminder badge as seen in prefs and hides it before opening the picker, as
        // budgetTvClick does for the budget badge.
        PrefsHelper.putBoolean(getActivity(), "is_show_remaindnewlogo", false);
        remindNewlogo.setVisibility(View.GONE);
        showTimePickerDialog();
    }

    public void showTimePickerDialog() {

        // Shown through the activity's fragment manager rather than getChildFragmentManager. The
        // choice comes back through remindChange.
        TimePickerFragment dialogFragment = new TimePickerFragment();
        dialogFragment.setRemindChangeListener(this);
        dialogFragment.show(getActivity().getFragmentManager(), "TimePickerFragment");
    }

    @Override
    public View getCustomerView(String tag) {
        // Ignores tag and returns whatever showDialog stored last, so it only has a value after
        // showDialog has run.
        return mDialogView;
    }

    @Override
    public void showUpdateDailog(VersionInfo vi) {
        if (!AppUtil.isEmpty(vi) && !AppUtil.isEmpty(vi.updateURL) && !vi.updateURL.substring(0, 4).equals("http")) {
            vi.updateURL = "http://" + vi.updateURL;
        }
        if (vi == null) {
            return;
        }
        // update_type "1" opens the optional dialog and "2" the forced one. "0" and any other
        // value show nothing.
        switch (vi.update_type) {
            case "1":
                showDialog(false, vi.update_info, vi.updateURL);
                break;
            case "2":
                showDialog(true, vi.update_info, vi.updateURL);
                break;
            case "0":
            default:
                break;
        }

    }

    @Override
    public void remindChange(boolean isChecked, String time) {
        // When the reminder is unchecked, a fixed closed label replaces the time.
        if (isChecked) {
            timeTv.setText(time);
        }
        else {
            timeTv.setText("已关闭");
        }
    }

    @Override
    public void showAllRecordDayView(final int recordDays, final int recordCount) {

        // The banner is added 500 ms later on the calling thread's Handler. By then the fragment
        // may be detached or its views unbound, which is why the isActive and null checks come
        // before layoutContain is used.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isActive() || layoutContain == null) {
                    return;
                }
                addRecordDayLayout(recordDays, recordCount);
            }
        }, 500);
        // Stores the start of today, with hour, minute and second zeroed, under
        // show_recordday_time right away, not when the delayed banner appears.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        long time = calendar.getTimeInMillis();
        Log.d("tester3", "isShowRecordDay: " + time);
        PrefsManager.getInstance(getActivity()).putLong("show_recordday_time", time);

    }

    public void addRecordDayLayout(int RecordDay, int amount) {

        isShowRecordDay = true;
        // Clearing first keeps at most one banner in the container, even if this method runs
        // again.
        layoutContain.removeAllViews();
        View rootView = getActivity().getLayoutInflater()
            .inflate(R.layout.record_day_layout, null);
        TextView day = (TextView) rootView.findViewById(R.id.record_day);
        // The format string receives the day count and then the amount, in that order.
        day.setText(String.format(getString(R.string.usercenter_record_day), RecordDay, amount));
        FrameLayout.LayoutParams params =
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP);
        // The banner gets a 100 px top margin, then slides from -100 px to 0 over 500 ms.
        // setFillAfter keeps it at the end position.
        params.setMargins(0, 100, 0, 0);
        rootView.setLayoutParams(params);
        layoutContain.addView(rootView);
        mtranslateAnimation = new TranslateAnimation(0, 0, -100, 0);
        mtranslateAnimation.setDuration(500);
        mtranslateAnimation.setFillAfter(true);
        layoutContain.setAnimation(mtranslateAnimation);
        // Tapping the banner clears the flag and empties the container, the same steps
        // dissRecordLayout takes.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowRecordDay = false;
                mtranslateAnimation = new TranslateAnimation(0, 0, 0, -300);
                mtranslateAnimation.setDuration(500);
                mtranslateAnimation.setFillAfter(true);
                layoutContain.setAnimation(mtranslateAnimation);
                layoutContain.removeAllViews();
            }
        });

    }

    /**
     * Used when logout is confirmed. It sets a 0 to -300 px slide, clears the flag and empties
     * layoutContain.
     */
    public void dissRecordLayout() {
        isShowRecordDay = false;
        mtranslateAnimation = new TranslateAnimation(0, 0, 0, -300);
        mtranslateAnimation.setDuration(500);
        mtranslateAnimation.setFillAfter(true);
        layoutContain.setAnimation(mtranslateAnimation);
        layoutContain.removeAllViews();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Removes a shown banner on pause. isShowRecordDay stays true.
        if (isShowRecordDay) {
            layoutContain.removeAllViews();
        }
    }
}
