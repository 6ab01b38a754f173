/*
 * Runs the bookkeeping home screen: a budget summary panel, a pull-to-refresh list of income,
 * expense, date and end rows, a sync status title and an app-update dialog. The fragment is the
 * view half of HomepageContract. The presenter is injected through setPresenter, which must come
 * before onCreate because onCreate already uses it. onResume starts the presenter and asks for
 * data, and the presenter answers through showBudget, showBills, showNoBills, the pagination
 * methods and showUpdateDialog. EventBus events update the title and end a pull refresh. The
 * axesInLeftSide flag is shared by the slide handlers, the mask views and the row binding.
 */
package com.synerel.jr.jz.homepage;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.skyfishjy.library.RippleBackground;
import com.synerel.jr.jz.JZApplication;
import com.synerel.jr.jz.R;
import com.synerel.jr.jz.accountdb.TopImageProvider;
import com.synerel.jr.jz.common.PrefsHelper;
import com.synerel.jr.jz.common.dialog.CustomerViewProvider;
import com.synerel.jr.jz.common.dialog.DialogHelper;
import com.synerel.jr.jz.common.dialog.DialogUtils;
import com.synerel.jr.jz.common.base.BaseFragment;
import com.synerel.jr.jz.event.RefreshEvent;
import com.synerel.jr.jz.event.BaseEvent;
import com.synerel.jr.jz.event.NotifyEvent;
import com.synerel.jr.jz.homepage.model.BudgetBean;
import com.synerel.jr.jz.homepage.model.HomepageMultipleListItemBean;
import com.synerel.jr.jz.record.activity.RecordActivity;
import com.synerel.jr.jz.session.activity.LoginActivity;
import com.synerel.jr.jz.uicomponents.dialog.DialogActionListener;
import com.synerel.jr.jz.uicomponents.dialog.MessageDialog;
import com.synerel.shop.uicomponents.pullrefresh.MaterialRefreshLayout;
import com.synerel.shop.uicomponents.pullrefresh.MaterialRefreshListener;
import com.synerel.jr.jz.uicomponents.risenumtextview.RiseNumberTextView;
import com.synerel.jr.jz.usercenter.activity.BudgetActivity;
import com.synerel.jr.jz.usercenter.activity.UserCenterActivity;
import com.synerel.vf.android.api.model.session.VersionInfo;
import com.synerel.vf.android.api.model.synbills.AccountDetails;
import com.synerel.vf.android.config.PageTracker;
import com.synerel.vf.android.util.AppUtil;
import com.synerel.vf.android.util.Logger;
import com.synerel.vf.android.widget.adapter.DelegateAdapter;
import com.synerel.vf.android.widget.adapter.ItemViewDelegate;
import com.synerel.vf.android.widget.adapter.ViewHolder;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
* description：首页展示fragment
*/

public class HomepageFragment extends BaseFragment implements HomepageContract.HomepageView, CustomerViewProvider {

    /**
     * Preference key that records a declined optional update as "1". Once it is set,
     * showUpdateDialog stops showing type "1" dialogs.
     */
    public static final String ISUPDATESHOW = "isUpdateShow";
    @Bind(R.id.ll_homepage_title_left)
    LinearLayout titleLeftLayout;
    @Bind(R.id.ll_homepage_title_right)
    LinearLayout titleRightLayout;
    @Bind(R.id.iv_set_budget_next)
    ImageView setBudgetNextIv;
    @Bind(R.id.mrl_refresh)
    MaterialRefreshLayout refreshLayout;
    @Bind(R.id.tv_title_message_error)
    TextView titleMessageError;
    @Bind(R.id.tv_title_message)
    TextView titleMessage;
    @Bind(R.id.ll_budget)
    LinearLayout budgetLayout;
    @Bind(R.id.rl_closed_budget)
    RelativeLayout closedBudgetLayout;
    @Bind(R.id.tv_set_budget_current_month_expenses)
    TextView setBudgetCurMonthExpenses;
    @Bind(R.id.rl_set_budget)
    RelativeLayout setBudgetLayout;
    @Bind(R.id.ll_show_budget_right)
    LinearLayout showBudgetRightLayout;
    @Bind(R.id.pb_progressbar)
    ProgressBar budgetProgressBar;
    @Bind(R.id.iv_overspend)
    ImageView overspendImage;
    @Bind(R.id.tv_show_budget_current_month_expenses_amount)
    RiseNumberTextView showBudgetCurMonthExpensesAmount;
    @Bind(R.id.tv_show_budget_current_month_expenses_title)
    TextView showBudgetCurMonthExpensesTitle;
    @Bind(R.id.tv_show_budget_current_month_left_amount)
    RiseNumberTextView showBudgetCurMonthLeftAmount;
    @Bind(R.id.tv_show_budget_current_month_left_title)
    TextView showBudgetCurMonthLeftTitle;
    @Bind(R.id.rl_show_budget)
    LinearLayout showBudgetLayout;
    @Bind(R.id.tv_closed_budget_current_month_expenses_amount)
    TextView closedBudgetCurMonthExpensesAmount;
    @Bind(R.id.tv_closed_budget_current_month_expenses_title)
    TextView closedBudgetCurMonthExpensesTitle;
    @Bind(R.id.tv_closed_budget_current_month_income_amount)
    TextView closedBudgetCurMonthIncomeAmount;
    @Bind(R.id.tv_closed_budget_current_month_income_title)
    TextView closedBudgetCurMonthIncomeTitle;
    @Bind(R.id.rl_no_bills)
    RelativeLayout noBillSRelativeLayout;
    @Bind(R.id.rb_take_account)
    RippleBackground rippleBackground;
    @Bind(R.id.iv_take_account_btn)
    ImageView takeAccountBtn;
    @Bind(R.id.iv_take_account_btn_2)
    ImageView takeAccountBtn2;
    @Bind(R.id.ll_bills)
    RelativeLayout billsLinearLayout;
    @Bind(R.id.lv_bills)
    ListView billsListView;
    @Bind(R.id.view_mask_left_layout_for_slide_event)
    View leftMaskView;
    @Bind(R.id.view_mask_right_layout_for_slide_event)
    View rightMaskView;


    /**
     * Set through setPresenter. Every lifecycle method from onCreate onward dereferences it
     * without a null check.
     */
    private HomepageContract.HomepagePresenter mPresenter;
    private Context mContext;
    /**
     * Replaced by a new adapter on every showBills call and null until the first one. The
     * pagination callbacks check it for null for that reason.
     */
    private DelegateAdapter<HomepageMultipleListItemBean> mAdapter;

    /**
     * Tag under which the update dialog is shown, and by which the decline button dismisses it.
     */
    private String UAPDATE_VERSION_DIALOG = "uapdate_version_dialog";
    /**
     * Content of the update dialog. showDialog builds it and getCustomerView hands it out.
     */
    private View mDialogView;

    /**
     * setIsSyncNow sets this to true, and the delayed runnable in roRefreshHeader clears it about
     * 1.5 s after a sync result.
     */
    public boolean isSyncDataNow;


    //边界轴init位于左侧
    boolean axesInLeftSide = true;

    /**
     * Each return to the screen resets layout state and the header, then starts the presenter and
     * reloads. The title is reset to the page title, which undoes any synced, syncing or error
     * text left from before.
     */
    @Override
    public void onResume() {
        super.onResume();
        PageTracker.enterPage("page_jz_channel");

        if (axesInLeftSide) {
            // With the axis on the left, the list gets a left margin of minus 60 dp and a right
            // margin of plus 60 dp. For example, at -180 px it spans from -180 to the parent width
            // minus 180. The list moves left without changing width.
            setMarginParamForView(billsListView, -AppUtil.dpToPx(getActivity(), 60));
        }
        setMaskViewVisibility();
        // The scroll listener may have left the budget panel pushed up, so its margins go back to
        // zero here.
        resetBudgetLayout();
        mPresenter.start();
        titleMessage.setText(mPresenter.getPageTitle());
        titleMessage.setVisibility(View.VISIBLE);
        titleMessageError.setVisibility(View.INVISIBLE);
        mPresenter.refreshData();

    }

    /**
     * Registers with EventBus here and unregisters in onDestroy. Events can therefore arrive while
     * the view fields are null, which is why onMessageEvent checks titleMessage first.
     * unlockMissions runs before any view exists.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter.unlockMissions();
        EventBus.getDefault().register(this);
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

    /**
     * Runs on the main thread, so it may touch views directly. A NotifyEvent shows its message in
     * the title, disables the title's click and restarts the presenter. A RefreshEvent reports a
     * finished sync: true shows the synced text and restarts the presenter, false swaps in the
     * error text. In both RefreshEvent cases the refresh spinner stops, the record button is
     * re-enabled and the title returns to the page title after 1.5 s.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final BaseEvent event) {
        if (event instanceof NotifyEvent) {
            if (null != titleMessage) {
                titleMessage.setText(event.getMessage());
                // Disabled so that tapping the notice does not open the login screen through
                // toLogin.
                titleMessage.setEnabled(false);
                mPresenter.start();
            }
        } else if (event instanceof RefreshEvent) {
            // With no bound views, only the delayed header reset is scheduled. Its runnable also
            // checks each view for null before touching it.
            if (null == titleMessage) {
                roRefreshHeader();
                return;
            }
            if (((RefreshEvent) event).refresh) {
                titleMessage.setText("数据已同步");
                titleMessage.setVisibility(View.VISIBLE);
                titleMessageError.setVisibility(View.INVISIBLE);
                mPresenter.start();
            } else {
                titleMessage.setVisibility(View.INVISIBLE);
                titleMessageError.setVisibility(View.VISIBLE);
            }
            roRefreshHeader();
            refreshLayout.finishRefresh();
            // Re-enables the record button that onRefresh disabled when the sync began.
            takeAccountBtn2.setEnabled(true);
        }
    }


    /**
     * Schedules the header to go back to the page title with the error text hidden, and clears
     * isSyncDataNow, 1500 ms later. new Handler() binds to the calling thread's looper, which is
     * the main thread when called from onMessageEvent.
     */
    private void roRefreshHeader() {
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // wait a moment before recovering to the idle state
                    if (titleMessage != null) {
                        titleMessage.setVisibility(View.VISIBLE);
                        titleMessage.setText(mPresenter.getPageTitle());
                    }

                    if (titleMessageError != null) {
                        titleMessageError.setVisibility(View.INVISIBLE);
                    }
                    isSyncDataNow = false;
                }
            }, 1500);
        } catch (Exception e) {
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_homepage;
    }

    /**
     * Wires the list once the views are bound. Pulling down either asks a logged-out user to log
     * in or starts a sync, and pulling up loads the next page. A blank list header of the budget
     * panel's height reserves room at the top of the list, and the scroll listener moves the panel
     * along with that header.
     */
    @Override
    public void init() {
        refreshLayout.setEmbedCanScrollView(billsListView);
        refreshLayout.setLoadMore(true);
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // No user info counts as logged out. The refresh is ended at once and a dialog
                // offers a choice: the left button dismisses it, and the right button opens
                // LoginActivity.
                if (null == JZApplication.getInstance().getUserInfo()) {
                    refreshLayout.finishRefresh();
                    new MessageDialog(getActivity(), "同步提示", 0, "您需要先登录才可以同步记账记录哦", "暂不同步", "登录", new DialogActionListener() {
                        @Override
                        public void onDialogAction(Dialog d, boolean leftAction, boolean rightAction) {
                            if (leftAction) {
                                d.dismiss();
                                PageTracker.trigEvent("active_jz_notlogin_cancel");
                            }
                            if (rightAction) {
                                PageTracker.trigEvent("active_jz_notlogin_login");
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                            }
                        }
                    }).show();
                } else {
                    PageTracker.trigEvent("active_jz_sync");
                    // Stays disabled until a RefreshEvent reports the sync result.
                    takeAccountBtn2.setEnabled(false);
                    mPresenter.onSyncClick();
                    showSyncHint();
                }
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                mPresenter.loadNextPage();
            }
        });
        // 85 dp in pixels, for example 255 px at density 3. The blank header row and the scroll
        // threshold both use this value.
        budgetLayoutHeight = AppUtil.dpToPx(getActivity(), 85);
        TextView tv = new TextView(getActivity());
        tv.setHeight(budgetLayoutHeight);
        billsListView.addHeaderView(tv);
        billsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // y is the list's estimated scroll offset from getScrollY. While y is below the
                // header height, the panel gets a top margin of -y and a bottom margin of y, so it
                // rises with the content. With a 255 px header and y = 100, it sits 100 px higher.
                // From y = 255 on, it is hidden.
                int y = getScrollY(billsListView);
                if (y < budgetLayoutHeight) {
                    budgetLayout.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) budgetLayout.getLayoutParams();
                    params.setMargins(0, -y, 0, y);
                    budgetLayout.setLayoutParams(params);
                } else {
                    budgetLayout.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Pixel height of the blank list header, set in init.
     */
    int budgetLayoutHeight;

    public void resetBudgetLayout() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) budgetLayout.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        budgetLayout.setLayoutParams(params);
    }

    /**
     * Swaps the list for the empty state, hides the second record button and starts the ripple
     * animation. showBills hides that state again and stops the ripple.
     */
    @Override
    public void showNoBills() {
        takeAccountBtn2.setVisibility(View.INVISIBLE);
        noBillSRelativeLayout.setVisibility(View.VISIBLE);
        billsLinearLayout.setVisibility(View.INVISIBLE);
        rippleBackground.startRippleAnimation();
    }

    String currentMonthBudgetAmount;
    String currentMonthExpenseAmount;
    private double budgetUsedPercent;

    /**
     * Shows one of three budget panels according to budgetViewType, or none for the null type. The
     * show type parses the expense and budget strings as numbers, so they must be numeric.
     */
    @Override
    public void showBudget(BudgetBean model) {
        switch (model.budgetViewType) {
            case BudgetBean.BUDGET_VIEW_NULL_TYPE:
                setBudgetLayout.setVisibility(View.GONE);
                showBudgetLayout.setVisibility(View.GONE);
                closedBudgetLayout.setVisibility(View.GONE);
                break;
            case BudgetBean.BUDGET_VIEW_SET_TYPE:
                setBudgetLayout.setVisibility(View.VISIBLE);
                showBudgetLayout.setVisibility(View.GONE);
                closedBudgetLayout.setVisibility(View.GONE);
                setBudgetCurMonthExpenses.setText(model.currentMonth + "月支出" + model.curMonthExpenseAmount);
                break;
            case BudgetBean.BUDGET_VIEW_SHOW_TYPE:
                setBudgetLayout.setVisibility(View.GONE);
                showBudgetLayout.setVisibility(View.VISIBLE);
                closedBudgetLayout.setVisibility(View.GONE);
                showBudgetCurMonthExpensesAmount.withNumber(Float.valueOf(model.curMonthExpenseAmount)).start();
                showBudgetCurMonthExpensesTitle.setText(model.currentMonth + "月支出");
                // A remaining amount that starts with a minus sign means overspent. The sign is
                // dropped and the title switches from remaining to exceeded, so "-35.00" is
                // displayed as 35.00 under the exceeded label.
                if (model.curMonthBudgetLeftAmount.startsWith("-")) {
                    String newDisplayValue = model.curMonthBudgetLeftAmount.substring(1);
                    showBudgetCurMonthLeftAmount.setText(newDisplayValue);
                    showBudgetCurMonthLeftTitle.setText(model.currentMonth + "月超出");
                } else {
                    showBudgetCurMonthLeftAmount.setText(model.curMonthBudgetLeftAmount);
                    showBudgetCurMonthLeftTitle.setText(model.currentMonth + "月剩余");
                }
                currentMonthExpenseAmount = model.curMonthExpenseAmount;
                currentMonthBudgetAmount = model.curMonthBudgetAmount;
                // Percent of the budget spent, rounded up: an expense of 180 on a budget of 250
                // gives 72, which picks the yellow bar. Up to 70 is blue, above 70 up to 90 is
                // yellow, and above 90 is red. A zero budget with a positive expense gives
                // Infinity, which takes the red branch. ProgressBar clamps progress above its
                // maximum.
                budgetUsedPercent = Math.ceil(Double.parseDouble(currentMonthExpenseAmount) * 100 / Double.parseDouble(currentMonthBudgetAmount));
                if (budgetUsedPercent <= 70) {
                    Drawable drawable = getResources().getDrawable(R.drawable.progressbar_blue);
                    // The replacement drawable takes the current drawable's bounds so it draws
                    // over the same area.
                    drawable.setBounds(budgetProgressBar.getProgressDrawable().getBounds());
                    budgetProgressBar.setProgressDrawable(drawable);
                } else if (70 < budgetUsedPercent && budgetUsedPercent <= 90) {
                    Drawable drawable = getResources().getDrawable(R.drawable.progressbar_yellow);
                    drawable.setBounds(budgetProgressBar.getProgressDrawable().getBounds());
                    budgetProgressBar.setProgressDrawable(drawable);
                } else if (90 < budgetUsedPercent) {
                    Drawable drawable = getResources().getDrawable(R.drawable.progressbar_red);
                    drawable.setBounds(budgetProgressBar.getProgressDrawable().getBounds());
                    budgetProgressBar.setProgressDrawable(drawable);
                }
                budgetProgressBar.setProgress((int) budgetUsedPercent);
                break;
            case BudgetBean.BUDGET_VIEW_CLOSED_TYPE:
                setBudgetLayout.setVisibility(View.GONE);
                showBudgetLayout.setVisibility(View.GONE);
                closedBudgetLayout.setVisibility(View.VISIBLE);
                closedBudgetCurMonthExpensesAmount.setText(model.curMonthExpenseAmount);
                closedBudgetCurMonthExpensesTitle.setText(model.currentMonth + "月支出");
                closedBudgetCurMonthIncomeAmount.setText(model.curMonthIncomeAmount);
                closedBudgetCurMonthIncomeTitle.setText(model.currentMonth + "月收入");
                break;
        }
    }

    /**
     * Builds a fresh adapter over models on every call; pages loaded later are appended through
     * showLoadMorePaginationView. Row layouts follow each item's type, and what a row shows
     * depends on axesInLeftSide when it is bound.
     */
    @Override
    public void showBills(ArrayList<HomepageMultipleListItemBean> models) {
        takeAccountBtn2.setVisibility(View.VISIBLE);
        noBillSRelativeLayout.setVisibility(View.INVISIBLE);
        billsLinearLayout.setVisibility(View.VISIBLE);
        rippleBackground.stopRippleAnimation();
        // The first color marks the emphasised amount on the axis side, and the second marks the
        // muted one.
        final int fontColor_high = Color.parseColor("#585C64");
        final int fontColor_less = Color.parseColor("#98989f");
        ItemViewDelegate<HomepageMultipleListItemBean> delegate = new ItemViewDelegate<HomepageMultipleListItemBean>() {

            @Override
            public int getItemViewType(int offset, HomepageMultipleListItemBean s) {
                return s.type;
            }

            @Override
            public int getLayoutId(int offset, HomepageMultipleListItemBean model) {
                switch (model.type) {
                    case HomepageMultipleListItemBean.TYPE_INCOME:
                        return R.layout.item_homepage_multiple_type_income;
                    case HomepageMultipleListItemBean.TYPE_EXPENSE:
                        return R.layout.item_homepage_multiple_type_expense;
                    case HomepageMultipleListItemBean.TYPE_DATE:
                        return R.layout.item_homepage_multiple_type_date;
                    case HomepageMultipleListItemBean.TYPE_END:
                        return R.layout.item_homepage_multiple_type_end;
                }
                // Any type outside the four known ones falls back to the date layout.
                return R.layout.item_homepage_multiple_type_date;
            }

            @Override
            public int getViewTypeCount() {
                return HomepageMultipleListItemBean.TYPE_NUM;
            }
        };
        mAdapter = new DelegateAdapter<HomepageMultipleListItemBean>(getActivity(), models, delegate) {
            @Override
            protected void bindViewHolder(ViewHolder holder, HomepageMultipleListItemBean item, int position) {
                // In left-axis mode, expense rows show their icon, category title and a dark 14 sp
                // amount. Income rows hide the icon and title and use a light 12 sp amount. The
                // right-axis branch swaps these roles. Each branch sets visibility, color and size
                // every time because recycled rows keep whatever the previous binding left.
                if (axesInLeftSide) {
                    switch (holder.layoutId) {
                        case R.layout.item_homepage_multiple_type_date: {
                            // The first row hides the upper half of the axis line, so the line
                            // does not rise above the first date.
                            if (position == 0) {
                                holder.getView(R.id.view_axes_top_half_date).setVisibility(View.INVISIBLE);
                            } else {
                                holder.getView(R.id.view_axes_top_half_date).setVisibility(View.VISIBLE);
                            }
                            holder.setText(R.id.tv_homepage_multi_type_date, item.date);
                        }
                        break;
                        case R.layout.item_homepage_multiple_type_expense: {
                            // TopImageProvider maps the bill's account id and type to the icon and
                            // category title shown here.
                            holder.getView(R.id.iv_icon_type_expense).setVisibility(View.VISIBLE);
                            ((ImageView) holder.getView(R.id.iv_icon_type_expense)).setImageResource(TopImageProvider.getTopImage(item.detail.getAccountId(), item.detail.getAccountType()).getImageId());
                            holder.getView(R.id.tv_account_type_expense).setVisibility(View.VISIBLE);
                            ((TextView) holder.getView(R.id.tv_account_amount_expense)).setTextColor(fontColor_high);
                            ((TextView) holder.getView(R.id.tv_account_amount_expense)).setTextSize(14);
                            holder.setText(R.id.tv_account_type_expense, TopImageProvider.getTopImage(item.detail.getAccountId(), item.detail.getAccountType()).getTitle());
                            holder.setText(R.id.tv_account_amount_expense, AppUtil.formatTwoDecimals(item.detail.getCostAmount()));
                        }
                        break;
                        case R.layout.item_homepage_multiple_type_income: {
                            holder.getView(R.id.iv_icon_type_income).setVisibility(View.GONE);
                            holder.getView(R.id.tv_account_type_income).setVisibility(View.GONE);
                            ((TextView) holder.getView(R.id.tv_account_amount_income)).setTextColor(fontColor_less);
                            ((TextView) holder.getView(R.id.tv_account_amount_income)).setTextSize(12);
                            holder.setText(R.id.tv_account_amount_income, AppUtil.formatTwoDecimals(item.detail.getCostAmount()));
                        }
                        break;
                        case R.layout.item_homepage_multiple_type_end: {
                            holder.getView(R.id.tv_homepage_multi_left_message_end).setVisibility(View.INVISIBLE);
                            holder.getView(R.id.tv_homepage_multi_right_message_end).setVisibility(View.VISIBLE);
                            // The end row's position is compared with the presenter's page size. A
                            // position beyond one page, such as 25 with a page size of 20, means
                            // more pages were loaded, so the text reads "can't pull any further".
                            // Otherwise it reads "reached the bottom".
                            if (position > mPresenter.getPageSize()) {
                                holder.setText(R.id.tv_homepage_multi_right_message_end, "亲~已经拉不动啦！");
                            } else {
                                holder.setText(R.id.tv_homepage_multi_right_message_end, "见底啦！");
                            }
                        }
                        break;

                    }
                } else {
                    // Mirror of the left-axis case: income gets the icon and emphasis, expense is
                    // muted, and the end text moves to the left side.
                    switch (holder.layoutId) {
                        case R.layout.item_homepage_multiple_type_date: {
                            if (position == 0) {
                                holder.getView(R.id.view_axes_top_half_date).setVisibility(View.INVISIBLE);
                            } else {
                                holder.getView(R.id.view_axes_top_half_date).setVisibility(View.VISIBLE);
                            }
                            holder.setText(R.id.tv_homepage_multi_type_date, item.date);
                        }
                        break;
                        case R.layout.item_homepage_multiple_type_expense: {
                            holder.getView(R.id.iv_icon_type_expense).setVisibility(View.GONE);
                            holder.getView(R.id.tv_account_type_expense).setVisibility(View.GONE);
                            ((TextView) holder.getView(R.id.tv_account_amount_expense)).setTextColor(fontColor_less);
                            ((TextView) holder.getView(R.id.tv_account_amount_expense)).setTextSize(12);
                            holder.setText(R.id.tv_account_amount_expense, AppUtil.formatTwoDecimals(item.detail.getCostAmount()));

                        }
                        break;
                        case R.layout.item_homepage_multiple_type_income: {
                            holder.getView(R.id.iv_icon_type_income).setVisibility(View.VISIBLE);
                            ((ImageView) holder.getView(R.id.iv_icon_type_income)).setImageResource(TopImageProvider.getTopImage(item.detail.getAccountId(), item.detail.getAccountType()).getImageId());
                            holder.getView(R.id.tv_account_type_income).setVisibility(View.VISIBLE);
                            ((TextView) holder.getView(R.id.tv_account_amount_income)).setTextColor(fontColor_high);
                            ((TextView) holder.getView(R.id.tv_account_amount_income)).setTextSize(14);
                            holder.setText(R.id.tv_account_type_income, TopImageProvider.getTopImage(item.detail.getAccountId(), item.detail.getAccountType()).getTitle());
                            holder.setText(R.id.tv_account_amount_income, AppUtil.formatTwoDecimals(item.detail.getCostAmount()));
                        }
                        break;
                        case R.layout.item_homepage_multiple_type_end: {
                            holder.getView(R.id.tv_homepage_multi_left_message_end).setVisibility(View.VISIBLE);
                            holder.getView(R.id.tv_homepage_multi_right_message_end).setVisibility(View.INVISIBLE);
                            if (position > mPresenter.getPageSize()) {
                                holder.setText(R.id.tv_homepage_multi_left_message_end, "亲~已经拉不动啦！");
                            } else {
                                holder.setText(R.id.tv_homepage_multi_left_message_end, "见底啦！");
                            }
                        }
                        break;

                    }
                }
            }
        };
        billsListView.setAdapter(mAdapter);
    }

    @OnClick(R.id.ll_show_budget_right)
    void gotoBudgetActivity2() {
        startActivity(new Intent(getActivity(), BudgetActivity.class));
    }

    @OnClick(R.id.rl_set_budget)
    void gotoBudgetActivity() {
        startActivity(new Intent(getActivity(), BudgetActivity.class));
    }

    /**
     * overridePendingTransition is called right after startActivity, so the record screen slides
     * in with these animations.
     */
    @OnClick(R.id.iv_take_account_btn)
    void goToTakeAccount() {
        startActivity(new Intent(getActivity(), RecordActivity.class));
        getActivity().overridePendingTransition(R.anim.activity_down_in, R.anim.fragment_down_in);
    }

    @OnClick(R.id.iv_take_account_btn_2)
    void goToTakeAccount2() {
        startActivity(RecordActivity.createIntentWithCalendarFlag(getActivity(), false));
        getActivity().overridePendingTransition(R.anim.activity_down_in, R.anim.fragment_down_in);
    }

    @OnClick(R.id.ll_homepage_title_left)
    void goToUserCenter() {
        startActivity(new Intent(getActivity(), UserCenterActivity.class));
    }

    /**
     * Animates translationX from 0 to 120 dp and flips the flag at once. notifyDataSetChanged then
     * rebinds the visible rows so the emphasis moves to income. Both masks stay disabled until the
     * animation ends.
     */
    @OnClick(R.id.view_mask_left_layout_for_slide_event)
    void slideListViewToRight() {
        moveViewWithObjectAnimator(billsListView, 0, AppUtil.dpToPx(getActivity(), 120));
        axesInLeftSide = false;
        mAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.tv_title_message)
    void toLogin(){
        startActivity(new Intent(getActivity(), LoginActivity.class));
    }

    @OnClick(R.id.view_mask_right_layout_for_slide_event)
    void slideListViewToLeft() {
        moveViewWithObjectAnimator(billsListView, AppUtil.dpToPx(getActivity(), 120), 0);
        axesInLeftSide = true;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The position includes the blank header added in init, so position 0 is ignored and the
     * adapter index is position - 1. For example, position 3 maps to item 2. Only expense and
     * income rows open RecordActivity with that bill, and taps on date and end rows are ignored.
     */
    @OnItemClick(R.id.lv_bills)
    void onItemClick(int position) {
        if (position != 0) {
            HomepageMultipleListItemBean model = mAdapter.getItem(position - 1);
            if (model.type == HomepageMultipleListItemBean.TYPE_EXPENSE || model.type == HomepageMultipleListItemBean.TYPE_INCOME) {
                AccountDetails billInfoBean = model.getDetail();
                startActivity(RecordActivity.createIntent(getActivity(), billInfoBean));
                getActivity().overridePendingTransition(R.anim.activity_down_in, R.anim.fragment_down_in);
            }
        }
    }

    @OnClick(R.id.iv_set_budget_next)
    void setBudget() {
        Logger.log("add", "b");
    }

    @OnClick(R.id.ll_homepage_title_right)
    void toReport() {
    }

    private int billsListViewLastPosition;

    @Override
    public void showSyncHint() {
        titleMessage.setText("同步中...");
        titleMessage.setVisibility(View.VISIBLE);
        titleMessageError.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showCanPullMoreView() {
        refreshLayout.setLoadMore(true);
    }

    /**
     * Appends the next page to the current adapter and ends the load-more state. If showBills has
     * not yet built an adapter, neither step happens.
     */
    @Override
    public void showLoadMorePaginationView(ArrayList<HomepageMultipleListItemBean> models) {
        if (mAdapter != null) {
            mAdapter.addAll(models);
            refreshLayout.finishRefreshLoadMore();
        }
    }

    @Override
    public void showLastPositionNoBottomAxes(int billsListViewLastPosition) {
        this.billsListViewLastPosition = billsListViewLastPosition;
    }

    /**
     * Null-checked because the presenter may call this when no view is bound.
     */
    @Override
    public void setTitleEnableByLoginStatus(boolean enable) {
        if (null != titleMessage) {
            titleMessage.setEnabled(enable);
        }
    }

    @Override
    public void showOverspendImage() {
        overspendImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideOverspendImage() {
        overspendImage.setVisibility(View.INVISIBLE);
    }

    /**
     * Appends the given row to the list and turns off pull-up loading. showCanPullMoreView turns
     * it back on.
     */
    @Override
    public void showCanNotPullMoreView(HomepageMultipleListItemBean model) {
        if (mAdapter != null) {
            mAdapter.add(model);
        }
        refreshLayout.setLoadMore(false);
    }

    @Override
    public void showCanNotPullMoreView(int unlockType, HomepageMultipleListItemBean model, int count) {
    }

    @Override
    public void setPresenter(HomepageContract.HomepagePresenter presenter) {
        this.mPresenter = presenter;
    }

    /**
     * TranslateAnimation moves only the drawing, not the layout. When it ends, the view's left
     * edge plus toX is written into its margins and the animation is cleared, so the view stays
     * where it was drawn. For example, left 0 and toX 120 give a left margin of 120 and a right
     * margin of -120. Both masks are disabled while it runs.
     */
    public void slideView(final View view, final float toX) {
        TranslateAnimation animation = new TranslateAnimation(
                0, toX, 0, 0);
        animation.setDuration(200);
        animation.setInterpolator(new AccelerateInterpolator()); //加速
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                leftMaskView.setEnabled(false);
                rightMaskView.setEnabled(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                int left = view.getLeft() + (int) toX;
                view.clearAnimation();
                setMarginParamForView(view, left);
                setMaskViewVisibility();
            }
        });
        view.startAnimation(animation);
    }

    /**
     * translationX moves both where the view draws and where it takes touches, so no margin update
     * follows. The list uses a hardware layer during the 150 ms run and drops it at the end. Both
     * masks are disabled meanwhile, so a tap cannot start a second slide.
     */
    public void moveViewWithObjectAnimator(View view, float startPostion, float endPostion) {
        billsListView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", startPostion, endPostion);

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                leftMaskView.setEnabled(false);
                rightMaskView.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                setMaskViewVisibility();
                billsListView.setLayerType(View.LAYER_TYPE_NONE, null);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(150).start();
    }

    /**
     * 滑动事件后重新设置maskView的可见性
     */
    private void setMaskViewVisibility() {
        // Re-enables both masks after an animation disabled them. It then shows only the mask
        // whose tap slides the list away from its current side: the left mask while the axis is on
        // the left.
        leftMaskView.setEnabled(true);
        rightMaskView.setEnabled(true);
        if (axesInLeftSide) {
            leftMaskView.setVisibility(View.VISIBLE);
            rightMaskView.setVisibility(View.INVISIBLE);
        } else {
            leftMaskView.setVisibility(View.INVISIBLE);
            rightMaskView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces the view's layout params with fresh MATCH_PARENT by WRAP_CONTENT RelativeLayout
     * params, so any rules or other margins from the layout file are lost. A left margin of x with
     * a right margin of -x shifts the view by x at the same width.
     */
    void setMarginParamForView(View view, int left) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = left;
        params.rightMargin = -left;
        view.setLayoutParams(params);
    }

    /**
     * Branches on update_type. "0" shows nothing, "1" shows an optional dialog unless the user
     * declined one before, and "2" shows a mandatory dialog. Any other value shows nothing.
     */
    @Override
    public void showUpdateDialog(VersionInfo model) {
        if (!AppUtil.isEmpty(model) && !AppUtil.isEmpty(model.updateURL)) {
            if (!model.updateURL.substring(0, 4).equals("http")) {
                model.updateURL = "http://" + model.updateURL;
            }
        }
        switch (model.update_type) {
            case "0":
                break;
            case "1":
                // The decline button in showDialog writes "1" under this key, which suppresses
                // later optional dialogs.
                if (!PrefsHelper.getString(getActivity(), ISUPDATESHOW).equals("1")) {
                    showDialog(false, model.update_info, model.updateURL);
                }
                break;
            case "2":
                showDialog(true, model.update_info, model.updateURL);
                break;
        }
    }

    /**
     * The tag argument is ignored. This returns whatever view showDialog last built, which is how
     * DialogHelper gets the dialog content from this provider.
     */
    @Override
    public View getCustomerView(String s) {
        return mDialogView;
    }

    /**
     * Inflates the update layout and shows either the update and decline pair or the single
     * mandatory button. The view is stored in mDialogView before DialogHelper shows a
     * non-cancelable dialog, because the dialog fetches its content through getCustomerView. Both
     * update buttons open updateURL with ACTION_VIEW.
     */
    public void showDialog(final boolean must, String versionInfo, final String updateURL) {
        final View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.to_update:
                        PageTracker.trigEvent("active_jz_normal_update");
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateURL));
                        startActivity(intent);
                        break;
                    case R.id.refuse_update:
                        PageTracker.trigEvent("active_jz_normal_cancel");
                        PrefsHelper.putString(getActivity(), ISUPDATESHOW, "1");
                        // Only the decline path dismisses the dialog. The update buttons leave it
                        // showing, and with the dialog non-cancelable the mandatory version has no
                        // close action.
                        DialogUtils.dismissByTag(getChildFragmentManager(), UAPDATE_VERSION_DIALOG);
                        break;
                    case R.id.must_update:
                        PageTracker.trigEvent("active_jz_imposed_update");
                        Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(updateURL));
                        startActivity(intent2);
                        break;
                }
            }
        };

        //显示dialog
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.update_dialog_layout, null);

        TextView to_update = (TextView) view.findViewById(R.id.to_update);
        TextView refuse_update = (TextView) view.findViewById(R.id.refuse_update);
        TextView update_info = (TextView) view.findViewById(R.id.update_info);
        TextView must_update = (TextView) view.findViewById(R.id.must_update);
        LinearLayout update_layout = (LinearLayout) view.findViewById(R.id.update_bt_contian);
        update_info.setText(versionInfo);
        if (must) {
            update_layout.setVisibility(View.GONE);
            must_update.setVisibility(View.VISIBLE);
        } else {
            update_layout.setVisibility(View.VISIBLE);
            must_update.setVisibility(View.GONE);
        }
        to_update.setOnClickListener(listener);
        refuse_update.setOnClickListener(listener);
        must_update.setOnClickListener(listener);
        // Must be assigned before showNonCancelableDialog below, which reads it back through
        // getCustomerView.
        mDialogView = view;
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        mDialogView.setLayoutParams(fl);
        DialogHelper.showNonCancelableDialog(null, this, UAPDATE_VERSION_DIALOG);
    }

    @Override
    public boolean isActive() {
        // False once the fragment has no activity or is no longer added.
        return (getActivity() != null && isAdded());
    }

    @Override
    public void setIsSyncNow(boolean isSyncNow) {
        isSyncDataNow = true;
    }

    @Override
    public void removeFooterView() {
    }

    /**
     * Estimates the scroll offset from the first visible child. At position 0, it is how far that
     * child's top sits above the list. Past position 0, the child's height is counted once plus
     * once per earlier position, assuming equal rows: 60 px rows at position 3 give 60 + 3 × 60 =
     * 240. With no children, it returns 0.
     */
    public int getScrollY(ListView listView) {
        View c = listView.getChildAt(0);
        View c2 = listView.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int top;
        if (firstVisiblePosition == 0) {
            top = -c.getTop();
        } else {
            top = c.getHeight() + firstVisiblePosition * c2.getHeight();
        }
        return top;
    }
}
