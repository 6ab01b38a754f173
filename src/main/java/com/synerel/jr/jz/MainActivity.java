/*
 * Hosts four tab fragments behind a bottom radio group and a shared add button, and reacts to
 * milestone events with badges and dialogs. onCreate builds one fragment per tab, keys each by its
 * radio button id, restores the badges from preferences and shows the homepage. Every tab change
 * goes through switchTab. It clears that tab's badge, logs a page event, adds or shows the target
 * fragment, then pauses and hides the previous one. onResume acts once on a fromKey extra, which
 * onNewIntent keeps current.
 */
package com.synerel.jr.jz;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.OnClick;

import com.synerel.jr.jz.common.PrefsHelper;
import com.synerel.jr.jz.calendar.CalendarFragment;
import com.synerel.jr.jz.common.JzCMService;
import com.synerel.jr.jz.common.activity.BaseActivity;
import com.synerel.jr.jz.common.base.BaseFragment;
import com.synerel.jr.jz.homepage.HomepagePresenter;
import com.synerel.jr.jz.homepage.bottommenustyle.HomepageFragmentBottom;
import com.synerel.jr.jz.event.BaseEvent;
import com.synerel.jr.jz.event.StringEvent;
import com.synerel.jr.jz.record.activity.RecordActivity;
import com.synerel.jr.jz.record.fragment.RecordFragment;
import com.synerel.jr.jz.report.reportanalysis.ReportAnalysisFragment;
import com.synerel.jr.jz.report.reportanalysis.ReportAnalysisPresenterImpl;
import com.synerel.jr.jz.uicomponents.dialog.DialogActionListener;
import com.synerel.jr.jz.uicomponents.dialog.MessageDialog;
import com.synerel.jr.jz.usercenter.fragment.UserCenterFragment;
import com.synerel.jr.jz.usercenter.presenter.UserCenterPresenter;
import com.synerel.vf.android.util.PrefsManager;
import com.synerel.vf.android.common.util.ServiceUtil;
import com.synerel.vf.android.util.ToastUtil;
import com.synerel.vf.android.config.PageTracker;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    @Bind(R.id.rg_tab)
    RadioGroup bottomRG;

    @Bind(R.id.iv_add)
    ImageView addAccountIv;

    /**
     * Keyed by the ids rb_homepage, rb_calendar, rb_report and rb_my. switchTab expects every
     * checked id it receives to have an entry here.
     */
    private SparseArray<BaseFragment> fragmentsByTabId;
    private int checkedTabId;
    private ReportAnalysisPresenterImpl reportPresenter;
    /**
     * The fragment now shown in fl_content. It is null only before the first switchTab, which is
     * why hideCurrentFragment checks for null.
     */
    private Fragment currentFragment;
    /**
     * Milliseconds of the last back press that showed the exit hint. It starts at 0, so the first
     * press always shows the hint.
     */
    private long lastBackPressTime;

    @Bind(R.id.rb_homepage)
    RadioButton homepageRb;
    @Bind(R.id.rb_calendar)
    RadioButton calendarRb;
    @Bind(R.id.rb_report)
    RadioButton reportRb;

    @Bind(R.id.iv_report_badge)
    ImageView reportNewBadge;

    @Bind(R.id.iv_my_badge)
    ImageView myNewBadge;


    /**
     * Kept as fields because addAccount reads the calendar's current day and onKeyDown reads the
     * homepage's sync flag.
     */
    HomepageFragmentBottom homepageFragment;
    CalendarFragment calendarFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        hideToolbar();
        initTabs();
        startNotificationServiceIfEnabled();
    }


    private void startNotificationServiceIfEnabled() {
        // The flag defaults to true, so the service starts unless it was turned off, and then only
        // when ServiceUtil.canStartService also allows it.
        boolean isEnabled = PrefsHelper.getBoolean(this, "notification_enabled", true);
        if (ServiceUtil.canStartService(this) && isEnabled) {
            Intent notificationListenIntent = new Intent(JZApplication.getInstance(), JzCMService.class);
            startService(notificationListenIntent);
        }
    }

    private void initTabs() {
        bottomRG.setOnCheckedChangeListener(this);
        fragmentsByTabId = new SparseArray<>();
        homepageFragment = new HomepageFragmentBottom();
        fragmentsByTabId.put(R.id.rb_homepage, homepageFragment);
        new HomepagePresenter(homepageFragment);

        calendarFragment = new CalendarFragment();
        fragmentsByTabId.put(R.id.rb_calendar, calendarFragment);

        ReportAnalysisFragment reportFragment = new ReportAnalysisFragment();
        // Kept so switchTab can refresh the report and addAccount can read its amount type. The
        // other presenters are not stored here.
        reportPresenter = new ReportAnalysisPresenterImpl(reportFragment);
        fragmentsByTabId.put(R.id.rb_report, reportFragment);

        UserCenterFragment userCenterFragment = new UserCenterFragment();
        fragmentsByTabId.put(R.id.rb_my, userCenterFragment);
        new UserCenterPresenter(userCenterFragment);

        // A badge shows only when its "new" flag and the matching mission unlock flag are both
        // true. For example, a report "new" flag of true with an unlock of false leaves the report
        // badge invisible. INVISIBLE keeps the badge's layout space.
        reportNewBadge.setVisibility(PrefsManager.getInstance(this).getBoolean("is_show_report_new_logo", false) && PrefsManager.getInstance(this).getBoolean(JZApplication.missionThreeRecordUnlockKey, false) ? View.VISIBLE : View.INVISIBLE);
        myNewBadge.setVisibility(PrefsManager.getInstance(this).getBoolean("is_show_my_new_logo", false) && PrefsManager.getInstance(this).getBoolean(JZApplication.missionFiveDaysUnlockKey, false) ? View.VISIBLE : View.INVISIBLE);

        // Called directly rather than by checking homepageRb, so the first fragment is added and
        // the homepage event is logged without relying on onCheckedChanged.
        switchTab(R.id.rb_homepage); // default show homepage
    }

    /**
     * The per-tab work runs before the same-fragment check, so choosing the current tab again
     * still clears its badge, refreshes the report and logs the event.
     */
    private void switchTab(int checkedId) {
        if (R.id.rb_report == checkedId) {
            if (reportNewBadge.getVisibility() == View.VISIBLE) {
                reportNewBadge.setVisibility(View.INVISIBLE);
                PrefsManager.getInstance(this).putBoolean("is_show_report_new_logo", false);
            }
            reportPresenter.refresh();
            PageTracker.trigEvent("active_jz_report");
        } else if (R.id.rb_my == checkedId) {

            if (myNewBadge.getVisibility() == View.VISIBLE) {
                myNewBadge.setVisibility(View.INVISIBLE);
                PrefsManager.getInstance(this).putBoolean("is_show_my_new_logo", false);
            }
            PageTracker.trigEvent("active_jz_personal");
        } else if (R.id.rb_calendar == checkedId) {
            PageTracker.trigEvent("active_jz_calendar");

        } else if (R.id.rb_homepage == checkedId) {
            PageTracker.trigEvent("active_jz_home");
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment targetFragment = fragmentsByTabId.get(checkedId);
        // Choosing the shown fragment again leaves the view unchanged: nothing is added, shown or
        // hidden.
        if (currentFragment == targetFragment) {
            return;
        }
        // On the first visit the fragment is added, and pending transactions run at once so it is
        // attached before the previous fragment is hidden.
        if (!targetFragment.isAdded()) {
            ft.add(R.id.fl_content, targetFragment).commit();
            fm.executePendingTransactions();
        } else {
            ft.show(targetFragment).commit();
            // Only the user center gets an explicit onResume when shown again. The other tabs get
            // no such call.
            if (targetFragment instanceof UserCenterFragment) {
                targetFragment.onResume();
            }
        }
        // Runs after the target is shown, while currentFragment still points at the previous tab.
        // The next line then moves it.
        hideCurrentFragment();

        currentFragment = targetFragment;
    }

    @OnClick(R.id.iv_add)
    void addAccount() {
        // The report tab passes the report's amount type. The calendar tab passes the selected
        // day's time with the flag true. Any other tab passes the calendar flag false.
        Intent intent = reportRb.isChecked() ? RecordActivity.createIntentWithType(this, reportPresenter.getAmountType())
                : calendarRb.isChecked() ? RecordActivity.createIntentWithCalendarTime(this, true, calendarFragment.getCurrentDay().getTime())
                : RecordActivity.createIntentWithCalendarFlag(this, false);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_down_in, R.anim.fragment_down_in);
        PageTracker.trigEvent("active_jz_add_account");
    }

    private void hideCurrentFragment() {
        if (currentFragment != null) {
            // The outgoing fragment gets onPause called directly. The hide is committed with
            // commitAllowingStateLoss, so it does not throw after state has been saved.
            currentFragment.onPause();
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.hide(currentFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // i is the id of the newly checked radio button, which switchTab uses to look up the
        // fragment.
        checkedTabId = i;
        switchTab(checkedTabId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // fromKey is removed once it is handled, so a later onResume on the same intent does not
        // repeat the action.
        String fromKey = getIntent().getStringExtra("fromKey");
        if (RecordFragment.class.getName().equals(fromKey)) {
            getIntent().removeExtra("fromKey");
            // Checking the button fires onCheckedChanged, which switches to the homepage tab.
            homepageRb.setChecked(true);
        }
        if ("RecordReminder".equals(fromKey)) {
            getIntent().removeExtra("fromKey");
            startActivity(new Intent(this, RecordActivity.class));
            overridePendingTransition(R.anim.activity_down_in, R.anim.fragment_down_in);
        }
    }

    /**
     * Builds the intent that onResume reads. A fromKey equal to RecordFragment's class name
     * selects the homepage, and "RecordReminder" opens RecordActivity.
     */
    public static Intent createIntent(Context c, String fromKey) {
        Intent intent = new Intent(c, MainActivity.class);
        intent.putExtra("fromKey", fromKey);
        return intent;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets the next onResume see the new fromKey instead of the
        // one the activity was started with.
        setIntent(intent);
    }

    /**
     * Delivered on the main thread because it changes views and shows dialogs. Each milestone
     * shows its dialog, reveals its badge, and saves the badge flag and the unlock flag, so
     * initTabs restores the badge on the next launch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        if (event instanceof StringEvent) {
            if ("record_three_pieces".equals(event.getMessage())) {
                this.showMissionOneDialog();
                reportNewBadge.setVisibility(View.VISIBLE);
                PrefsManager.getInstance(this).putBoolean("is_show_report_new_logo", true);
                PrefsManager.getInstance(this).putBoolean(JZApplication.missionThreeRecordUnlockKey, true);

            } else if ("record_five_days_pieces".equals(event.getMessage())) {
                this.showMissionTwoDialog();
                myNewBadge.setVisibility(View.VISIBLE);
                PrefsManager.getInstance(this).putBoolean("is_show_my_new_logo", true);
                PrefsManager.getInstance(JZApplication.getInstance()).putBoolean(JZApplication.missionFiveDaysUnlockKey, true);
            }
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled only while the homepage is not syncing. During a sync the press is
        // ignored and the method returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!homepageFragment.isSyncDataNow) {
                // Two presses within 2000 ms finish the activity. For example, presses at 10000
                // and 11500 ms exit, while presses at 10000 and 12500 ms show the hint again and
                // reset the timer.
                if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                    ToastUtil.showToast(this, getString(R.string.hint_exit));
                    lastBackPressTime = System.currentTimeMillis();
                    return false;
                } else {
                    finish();
                    return true;
                }
            }
        } else {
            // Keys other than back get the default handling.
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    public void showMissionTwoDialog() {

        MessageDialog dialog = new MessageDialog(MainActivity.this, 4, R.drawable.home_pop_bg_n, "恭喜您解锁了以下功能：" + "\n" + "1.预算控制" + "\n" + "2.定时提醒" + "\n" + "还请继续保持记账习惯哦~", "我知道了", new DialogActionListener() {
            @Override
            public void onDialogAction(Dialog dialog, boolean isSure, boolean isRecommend) {
                dialog.dismiss();
                PageTracker.trigEvent("active_jz_mission_b_sure");
            }
        });
        // A tap outside does not close the dialog. Its only action dismisses it and logs the
        // mission b event.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void showMissionOneDialog() {
        MessageDialog dialog = new MessageDialog(MainActivity.this, 4, R.drawable.home_pop_bg_n, "恭喜您已解锁神秘的报表功能" + "\n" + "记满5天就可以解锁所有神秘功能啦~", "我知道了", new DialogActionListener() {
            @Override
            public void onDialogAction(Dialog dialog, boolean isSure, boolean isRecommend) {
                dialog.dismiss();
                PageTracker.trigEvent("active_jz_mission_a_sure");
            }
        });
        // As with the mission two dialog, only the button closes it. The button also logs the
        // mission a event.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
