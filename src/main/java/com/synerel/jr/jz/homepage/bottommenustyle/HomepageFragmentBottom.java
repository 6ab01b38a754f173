/*
 * Runs the home screen: a pull-to-refresh list of bill entries under a budget header, a title line
 * that reflects sync and login state, and a wave view whose top edge follows the scroll. A
 * presenter supplied through setPresenter is the data source. The fragment starts it and asks it
 * to refresh on resume, and the presenter answers through the view callbacks that fill the
 * adapter, the header and the update dialog. EventBus events delivered on the main thread rewrite
 * the title after a sync, a notice or a logout. init must run after view binding because it reads
 * the bound views; it registers for events, which onDestroy undoes.
 */
package com.synerel.jr.jz.homepage.bottommenustyle;

import android.app.ActivityManager;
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
import butterknife.OnItemLongClick;

import com.synerel.jr.jz.JZApplication;
import com.synerel.jr.jz.R;
import com.synerel.jr.jz.accountdb.TopImageProvider;
import com.synerel.jr.jz.common.PrefsHelper;
import com.synerel.jr.jz.common.BuildFlavor;
import com.synerel.jr.jz.common.dialog.CustomerViewProvider;
import com.synerel.jr.jz.common.dialog.DialogHelper;
import com.synerel.jr.jz.common.dialog.DialogUtils;
import com.synerel.jr.jz.common.base.BaseFragment;
import com.synerel.jr.jz.event.NotifyEvent;
import com.synerel.jr.jz.event.BaseEvent;
import com.synerel.jr.jz.event.RefreshEvent;
import com.synerel.jr.jz.homepage.HomepageContract;
import com.synerel.jr.jz.homepage.model.BudgetBean;
import com.synerel.jr.jz.homepage.model.HomepageMultipleListItemBean;
import com.synerel.jr.jz.record.activity.RecordActivity;
import com.synerel.jr.jz.session.SessionData;
import com.synerel.jr.jz.session.activity.LoginActivity;
import com.synerel.jr.jz.uicomponents.dialog.DialogActionListener;
import com.synerel.jr.jz.uicomponents.dialog.MessageDialog;
import com.synerel.shop.uicomponents.pullrefresh.MaterialRefreshLayout;
import com.synerel.shop.uicomponents.pullrefresh.MaterialRefreshListener;
import com.synerel.jr.jz.uicomponents.risenumtextview.RiseNumberTextView;
import com.synerel.jr.jz.uicomponents.wave.WaveView;
import com.synerel.jr.jz.usercenter.activity.BudgetActivity;
import com.synerel.vf.android.api.model.session.VersionInfo;
import com.synerel.vf.android.api.model.synbills.AccountDetails;
import com.synerel.vf.android.widget.adapter.DelegateAdapter;
import com.synerel.vf.android.widget.adapter.ItemViewDelegate;
import com.synerel.vf.android.widget.adapter.ViewHolder;
import com.synerel.vf.android.config.PageTracker;
import com.synerel.vf.android.util.AppUtil;
import com.synerel.vf.android.base.util.DisplayUtil;
import com.synerel.vf.android.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */
public class HomepageFragmentBottom extends BaseFragment implements HomepageContract.HomepageView, CustomerViewProvider {
    /**
     * Preferences key. The value "1" is written when the user refuses an optional update, and from
     * then on showUpdateDialog suppresses type "1" prompts.
     */
    public static final String ISUPDATESHOW="isUpdateShow";
    @Bind(R.id.mrl_refresh)
    MaterialRefreshLayout refreshLayout;
    @Bind(R.id.tv_title_message)
    TextView titleMessage;
    @Bind(R.id.tv_title_message_error)
    TextView titleMessageError;
    @Bind(R.id.rl_no_bills_bottom_style)
    RelativeLayout noBillSRelativeLayout;
    @Bind(R.id.ll_bills)
    RelativeLayout billsLinearLayout;
    @Bind(R.id.lv_bills)
    ListView billsListView;
    @Bind(R.id.wv_wave_view)
    WaveView mWaveView;
    /**
     * Views from the budget header are looked up in addBudgetLayout and stay null until init has
     * run.
     */
    RelativeLayout setBudgetLayout, closedBudgetLayout;
    LinearLayout showBudgetLayout, showBudgetRightLayout;
    TextView setBudgetCurMonthExpenses, showBudgetCurMonthExpensesTitle, showBudgetCurMonthLeftTitle, closedBudgetCurMonthExpensesTitle, closedBudgetCurMonthIncomeTitle;
    ProgressBar budgetProgressBar;
    ImageView overspendImage;
    private int billsListViewLastPosition;

    /**
     * 更新的弹窗提示。
     */
    private String UAPDATE_VERSION_DIALOG = "uapdate_version_dialog";

    /**
     * Set by setIsSyncNow and cleared in roRefreshHeader 1.5 s after a sync result arrives.
     */
    public boolean isSyncDataNow;
    /**
     * 收支明细
     */
    private DelegateAdapter<HomepageMultipleListItemBean> mAdapter;
    /**
     * The end-of-list footer is inflated once in addBudgetLayout. It is only attached by
     * showCanNotPullMoreView, and only when the content is taller than the screen.
     */
    private View footerView;
    private HomepageContract.HomepagePresenter mPresenter;

    /**
     * Animated amount views; each has a matching LastValue string that holds its previous value.
     */
    RiseNumberTextView showBudgetCurMonthExpensesAmount, showBudgetCurMonthLeftAmount, closedBudgetCurMonthExpensesAmount, closedBudgetCurMonthIncomeAmount;
    private double budgetUsedPercent;
    /**
     * These hold the last shown amounts as strings so the next animation starts from the number
     * currently on screen. They begin at "0", so the first animation counts up from zero.
     */
    String showBudgetCurMonthExpenseAmountLastValue = "0", showBudgetCurMonthLeftAmountLastValue = "0", closedBudgetCurMonthExpensesAmountLastValue = "0", closedBudgetCurMonthIncomeAmountLastValue = "0";
    /**
     * Pixel heights set in init from 138 dp and 56 dp. The wave view's top margin moves between
     * these two values as the list scrolls.
     */
    int titleAndBudgetLayoutHeight, titleLayoutHeight;

    String currentMonthExpenseAmount;
    String currentMonthBudgetAmount;

    /**
     * Bordered background shown only while the title is the tappable login prompt.
     */
    private Drawable titleBackgroundWithBorder;

    //当前是否处于前台运行，默认是true
    private boolean isCurrentRunningForeground = true;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_homepage_bottom_style;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mPresenter arrives through setPresenter. If that has not happened yet, the mission
        // unlock check is skipped here.
        if (mPresenter != null) {
            mPresenter.unlockMissions();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A refresh spinner left running while the screen was away is stopped on return.
        if(refreshLayout.isRefreshing){
            refreshLayout.finishRefresh();
        }
        // The presenter must be started before getPageTitle and refreshData are called.
        if (isCurrentRunningForeground && mPresenter != null) {
            mPresenter.start();
            final String title = mPresenter.getPageTitle();
            titleMessage.setText(title);
            // The title text doubles as state: toLogin and the logout branch use the same literal,
            // so all three must match exactly for the login tap to work.
            if ("登录后可同步".equals(title)) {
                titleMessage.setBackground(this.titleBackgroundWithBorder);
            } else {
                titleMessage.setBackground(null);
            }
            titleMessage.setVisibility(View.VISIBLE);
            titleMessageError.setVisibility(View.INVISIBLE);
            mPresenter.refreshData();
        }
    }

    /**
     * Receives events on the main thread once init has registered the fragment. The NotifyEvent
     * branch skips everything when the view is unbound; the other branches assume bound views and
     * a presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        // A notice replaces the title and disables the title tap, so toLogin cannot fire while the
        // notice is showing.
        if (event instanceof NotifyEvent) {
            if (titleMessage != null) {
                titleMessage.setText(event.getMessage());
                titleMessage.setBackground(null);
                titleMessage.setEnabled(false);
                mPresenter.start();
            }
        } else if (event instanceof RefreshEvent) {
            // A sync result arrived. Success shows the synced text; failure hides the title and
            // shows the error view instead. In both cases the update check and presenter restart
            // run, the title is restored after a delay, and the pull-down spinner is closed.
            if (((RefreshEvent) event).refresh) {
                titleMessage.setText("数据已同步");
                titleMessage.setVisibility(View.VISIBLE);
                titleMessage.setBackground(null);
                titleMessageError.setVisibility(View.INVISIBLE);
            } else {
                titleMessage.setVisibility(View.INVISIBLE);
                titleMessage.setBackground(null);
                titleMessageError.setVisibility(View.VISIBLE);
            }
            mPresenter.checkUpdate();
            mPresenter.start();
            roRefreshHeader();
            refreshLayout.finishRefresh();
        } else if (event instanceof SessionData && event.getMessage().equals("logout success")) {
            titleMessage.setText("登录后可同步");
            titleMessage.setBackground(this.titleBackgroundWithBorder);
            titleMessage.setEnabled(true);
            mPresenter.start();
        }
    }

    /**
     * Posts a 1500 ms delayed restore of the page title and ends the sync flag. The Handler binds
     * to the calling thread's looper; its caller runs on the main thread. The null checks cover
     * views that were unbound during the delay.
     */
    private void roRefreshHeader() {
        try {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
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
    public void init() {
        // The isRegistered check stops a repeated init from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // For example, at a density of 3 these become 414 px and 168 px.
        titleAndBudgetLayoutHeight = AppUtil.dpToPx(getActivity(), 138);
        titleLayoutHeight = AppUtil.dpToPx(getActivity(), 56);
        titleBackgroundWithBorder = getActivity().getResources().getDrawable(R.drawable.homepage_title_radio_textview_blue_color);
        // The refresh layout is told which child scrolls, so a pull-down only starts a refresh
        // when the list is at its top.
        refreshLayout.setEmbedCanScrollView(billsListView);
        refreshLayout.setLoadMore(true);
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Without a logged-in user the spinner is closed at once and a dialog is shown.
                // The first button dismisses it and the second opens login; both are tracked.
                if (JZApplication.getInstance().getUserInfo() == null) {
                    refreshLayout.finishRefresh();
                    new MessageDialog(getActivity(), "同步提示", 0, "您需要先登录才可以同步记账记录哦", "暂不同步", "登录", new DialogActionListener() {
                        @Override
                        public void onDialogAction(Dialog dialog, boolean onOneClicked, boolean onTwoClicked) {
                            if (onOneClicked) {
                                dialog.dismiss();
                                PageTracker.trigEvent("active_jz_notlogin_cancel");
                            }
                            if (onTwoClicked) {
                                PageTracker.trigEvent("active_jz_notlogin_login");
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                            }
                        }
                    }).show();
                    return;
                }
                // For a logged-in user the presenter syncs and the title shows the syncing text.
                // The later RefreshEvent reports the result and closes the spinner.
                PageTracker.trigEvent("active_jz_sync");
                mPresenter.onSyncClick();
                showSyncHint();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Pulling up at the bottom of the list loads the next page of bills.
                mPresenter.loadNextPage();
            }
        });
        // The header is added before setListViewAdapter, because older Android versions reject
        // addHeaderView once an adapter is set.
        addBudgetLayout();//增加预算控件的布局
        setListViewAdapter();
        // Every scroll callback recomputes the wave view's top margin so it tracks the header.
        billsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                setWaveViewLayout();
            }
        });
    }

    /**
     * ListView增加头布局，内容为预算相关。
     */
    private void addBudgetLayout() {
        // The header is inflated without a parent; the ListView supplies the layout parameters
        // when it adds the view.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_budget, null);
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_listview_end, null);
        billsListView.addHeaderView(headerView);
        setBudgetLayout = (RelativeLayout) headerView.findViewById(R.id.rl_set_budget);
        // Both the set-budget panel and the right half of the shown-budget panel open the budget
        // screen.
        setBudgetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), BudgetActivity.class));
            }
        });
        showBudgetLayout = (LinearLayout) headerView.findViewById(R.id.rl_show_budget);
        showBudgetRightLayout = (LinearLayout) headerView.findViewById(R.id.ll_show_budget_right);
        showBudgetRightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), BudgetActivity.class));
            }
        });
        closedBudgetLayout = (RelativeLayout) headerView.findViewById(R.id.rl_closed_budget);
        setBudgetCurMonthExpenses = (TextView) headerView.findViewById(R.id.tv_set_budget_current_month_expenses);
        budgetProgressBar = (ProgressBar) headerView.findViewById(R.id.pb_progressbar);
        overspendImage = (ImageView) headerView.findViewById(R.id.iv_overspend);
        showBudgetCurMonthExpensesAmount = (RiseNumberTextView) headerView.findViewById(R.id.tv_show_budget_current_month_expenses_amount);
        showBudgetCurMonthExpensesTitle = (TextView) headerView.findViewById(R.id.tv_show_budget_current_month_expenses_title);
        showBudgetCurMonthLeftAmount = (RiseNumberTextView) headerView.findViewById(R.id.tv_show_budget_current_month_left_amount);
        showBudgetCurMonthLeftTitle = (TextView) headerView.findViewById(R.id.tv_show_budget_current_month_left_title);
        closedBudgetCurMonthExpensesAmount = (RiseNumberTextView) headerView.findViewById(R.id.tv_closed_budget_current_month_expenses_amount);
        closedBudgetCurMonthExpensesTitle = (TextView) headerView.findViewById(R.id.tv_closed_budget_current_month_expenses_title);
        closedBudgetCurMonthIncomeAmount = (RiseNumberTextView) headerView.findViewById(R.id.tv_closed_budget_current_month_income_amount);
        closedBudgetCurMonthIncomeTitle = (TextView) headerView.findViewById(R.id.tv_closed_budget_current_month_income_title);
    }

    /**
     * setListViewAdapter
     */
    private void setListViewAdapter() {
        // Maps each item type to a row layout. Income, expense and any other type not listed fall
        // through to the default bill row.
        ItemViewDelegate<HomepageMultipleListItemBean> itemViewDelegate = new ItemViewDelegate<HomepageMultipleListItemBean>() {

            @Override
            public int getLayoutId(int position, HomepageMultipleListItemBean homepageMultipleListItemBean) {
                int resourceId = R.layout.item_homepage_multiple_type_bottom_style;
                switch (homepageMultipleListItemBean.type) {
                    case HomepageMultipleListItemBean.TYPE_DATE:
                        resourceId = R.layout.item_homepage_multiple_type_date_bottom_style;
                        break;
                    case HomepageMultipleListItemBean.TYPE_END:
                        resourceId = R.layout.item_homepage_multiple_end_type_bottom_style;
                        break;
                    case HomepageMultipleListItemBean.TYPE_MISSION:
                        resourceId = R.layout.item_homepage_multiple_type_mission_bottom_style;
                        break;
                    case HomepageMultipleListItemBean.TYPE_PRESENT_BOX:
                        resourceId = R.layout.item_homepage_multiple_type_present_bottom_style;
                        break;
                    case HomepageMultipleListItemBean.TYPE_LOCK_BOX:
                        resourceId = R.layout.item_homepage_multiple_type_lock_bottom_style;
                        break;
                }
                return resourceId;
            }

            @Override
            public int getViewTypeCount() {
                // getItemViewType returns the type value itself, so every type must lie between 0
                // and TYPE_NUM - 1, which ListView requires of view types.
                return HomepageMultipleListItemBean.TYPE_NUM;
            }

            @Override
            public int getItemViewType(int position, HomepageMultipleListItemBean homepageMultipleListItemBean) {
                return homepageMultipleListItemBean.type;
            }
        };


        /**
         * 收支详列表adapter
         */
        mAdapter = new DelegateAdapter<HomepageMultipleListItemBean>(getActivity(), new ArrayList<HomepageMultipleListItemBean>(), itemViewDelegate) {
            @Override
            protected void bindViewHolder(ViewHolder holder, HomepageMultipleListItemBean item, int position) {
                // The holder's layoutId is the one chosen by getLayoutId, so each case fills only
                // the views that layout contains.
                switch (holder.layoutId) {
                    case R.layout.item_homepage_multiple_type_date_bottom_style://日期
                        holder.setText(R.id.tv_homepage_multi_type_date, item.date);
                        break;
                    case R.layout.item_homepage_multiple_type_mission_bottom_style:
                        holder.setText(R.id.tv_mission_content, item.getContent());
                        break;
                    case R.layout.item_homepage_multiple_type_present_bottom_style:
                        holder.setText(R.id.tv_present_content, item.getContent());
                        break;
                    case R.layout.item_homepage_multiple_type_lock_bottom_style:
                        holder.setText(R.id.tv_lock_content, item.getContent());
                        break;
                    // A bill row takes its icon and title from the account id and type, shows the
                    // amount with two decimals, and colours income and expense differently.
                    case R.layout.item_homepage_multiple_type_bottom_style:
                        ((ImageView) holder.getView(R.id.iv_icon_type_item)).setImageResource(TopImageProvider.getTopImage(item.detail.getAccountId(), item.detail.getAccountType()).getImageId());
                        holder.setText(R.id.tv_account_type_item, TopImageProvider.getTopImage(item.detail.getAccountId(), item.detail.getAccountType()).getTitle());
                        holder.setText(R.id.tv_account_amount_item, AppUtil.formatTwoDecimals((item.detail.getCostAmount())));
                        if (item.type == HomepageMultipleListItemBean.TYPE_INCOME) {
                            ((TextView) holder.getView(R.id.tv_account_amount_item)).setTextColor(Color.parseColor("#64acf7"));
                        } else if (item.type == HomepageMultipleListItemBean.TYPE_EXPENSE) {
                            ((TextView) holder.getView(R.id.tv_account_amount_item)).setTextColor(Color.parseColor("#585c64"));
                        }

                        // A null or empty remark hides both the remark text and its middle axis
                        // segment; any other remark shows both.
                        if (item.detail.getRemark() == null || "".equals(item.detail.getRemark())) {
                            holder.getView(R.id.view_axes_middle_item_for_remark).setVisibility(View.GONE);
                            holder.getView(R.id.tv_remark_item).setVisibility(View.GONE);
                        } else {
                            holder.getView(R.id.view_axes_middle_item_for_remark).setVisibility(View.VISIBLE);
                            holder.getView(R.id.tv_remark_item).setVisibility(View.VISIBLE);
                            holder.setText(R.id.tv_remark_item, item.detail.getRemark());
                        }

                        break;
                    // The last row has the same content as a bill row, but its layout has no
                    // middle axis, so only the remark text is toggled.
                    case R.layout.item_homepage_multiple_end_type_bottom_style://最后一条
                        ((ImageView) holder.getView(R.id.iv_icon_type_item)).setImageResource(TopImageProvider.getTopImage(item.detail.getAccountId(), item.detail.getAccountType()).getImageId());
                        holder.setText(R.id.tv_account_type_item, TopImageProvider.getTopImage(item.detail.getAccountId(), item.detail.getAccountType()).getTitle());
                        holder.setText(R.id.tv_account_amount_item, AppUtil.formatTwoDecimals((item.detail.getCostAmount())));
                        if (item.type == HomepageMultipleListItemBean.TYPE_INCOME) {
                            ((TextView) holder.getView(R.id.tv_account_amount_item)).setTextColor(Color.parseColor("#64acf7"));
                        } else if (item.type == HomepageMultipleListItemBean.TYPE_EXPENSE) {
                            ((TextView) holder.getView(R.id.tv_account_amount_item)).setTextColor(Color.parseColor("#585c64"));
                        }
                        if (item.detail.getRemark() == null || "".equals(item.detail.getRemark())) {
                            holder.getView(R.id.tv_remark_item).setVisibility(View.GONE);
                        } else {
                            holder.getView(R.id.tv_remark_item).setVisibility(View.VISIBLE);
                            holder.setText(R.id.tv_remark_item, item.detail.getRemark());
                        }
                        break;
                }
            }
        };
        billsListView.setAdapter(mAdapter);
    }

    /**
     * listview点击事件
     */
    @OnItemClick(R.id.lv_bills)
    void onItemClick(int pos) {
        // Position 0 is the header. With a footer attached, positions from header count + item
        // count onward are the footer. For example, with 10 items the rows are 1..10 and the
        // footer is 11. Both cases are ignored before pos - 1 indexes the adapter.
        if (pos == 0 || (billsListView.getFooterViewsCount() > 0 && pos >= billsListView.getHeaderViewsCount() + mAdapter.getCount())) {
            return;
        }
        HomepageMultipleListItemBean o = mAdapter.getItem(pos - 1);
        // Bill and last rows open the record screen for that entry, a mission row opens a new
        // record, and date, present and lock rows do nothing.
        if (o.type == HomepageMultipleListItemBean.TYPE_EXPENSE || o.type == HomepageMultipleListItemBean.TYPE_INCOME || o.type == HomepageMultipleListItemBean.TYPE_END) {
            AccountDetails detail = o.getDetail();
            startActivity(RecordActivity.createIntent(getActivity(), detail));
            getActivity().overridePendingTransition(R.anim.activity_down_in, R.anim.fragment_down_in);
        } else if (o.type == HomepageMultipleListItemBean.TYPE_MISSION) {
            startActivity(RecordActivity.createIntentWithCalendarFlag(getActivity(), false));
            getActivity().overridePendingTransition(R.anim.activity_down_in, R.anim.fragment_down_in);
        }

    }

    @OnItemLongClick(R.id.lv_bills)
    boolean onItemLongClick(int pos) {

        //内部版或debug版本可以长按添加测试数据
        if (BuildFlavor.isInnerBuild() || BuildFlavor.isDebugMode()){

            if (pos == 0) {
                return false;
            }

            HomepageMultipleListItemBean o = mAdapter.getItem(pos - 1);

            if (o == null) {
                return false;
            }

            if (o.type == HomepageMultipleListItemBean.TYPE_DATE) {
                startActivity(new Intent(getActivity(), AddDataForTestActivity.class));
                getActivity().overridePendingTransition(R.anim.activity_down_in, R.anim.fragment_down_in);
                return true;
            }
        }
        return false;
    }

    /**
     * 登陆
     */
    @OnClick(R.id.tv_title_message)
    void toLogin() {
        // The tap leads to login only while the title shows the login prompt; synced or notice
        // texts ignore it.
        if ("登录后可同步".equals(titleMessage.getText().toString())) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }

    @Override
    public void showNoBills() {
        // Clearing the list, turning off load-more and showing the empty view go together. The
        // wave is pinned at the full header height because nothing can scroll.
        ArrayList<HomepageMultipleListItemBean> o = new ArrayList<>();
        mAdapter.setItems(o);
        refreshLayout.setLoadMore(false);
        noBillSRelativeLayout.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mWaveView.getLayoutParams();
        params.setMargins(0, titleAndBudgetLayoutHeight, 0, 0);
        mWaveView.setLayoutParams(params);
    }

    /**
     * 添加预算布局状态改变
     */
    @Override
    public void showBudget(BudgetBean budgetBean) {
        // Each budget mode shows at most one of the three header panels; the null mode hides them
        // all.
        switch (budgetBean.budgetViewType) {
            case BudgetBean.BUDGET_VIEW_NULL_TYPE:
                setBudgetLayout.setVisibility(View.GONE);
                showBudgetLayout.setVisibility(View.GONE);
                closedBudgetLayout.setVisibility(View.GONE);
                break;
            case BudgetBean.BUDGET_VIEW_SET_TYPE:
                setBudgetLayout.setVisibility(View.VISIBLE);
                showBudgetLayout.setVisibility(View.GONE);
                closedBudgetLayout.setVisibility(View.GONE);
                setBudgetCurMonthExpenses.setText(budgetBean.currentMonth + "月支出" + budgetBean.curMonthExpenseAmount);
                break;
            case BudgetBean.BUDGET_VIEW_SHOW_TYPE:
                setBudgetLayout.setVisibility(View.GONE);
                showBudgetLayout.setVisibility(View.VISIBLE);
                closedBudgetLayout.setVisibility(View.GONE);
                // Animates from the last shown value to the new one, then stores the new value as
                // the start of the next animation. Float.valueOf throws NumberFormatException for
                // a non-numeric amount.
                showBudgetCurMonthExpensesAmount
                        .withNumber(Float.valueOf(showBudgetCurMonthExpenseAmountLastValue), Float.valueOf(budgetBean.curMonthExpenseAmount))
                        .start();
                showBudgetCurMonthExpenseAmountLastValue = budgetBean.curMonthExpenseAmount;
                showBudgetCurMonthExpensesTitle.setText(budgetBean.currentMonth + "月支出");
                // A leading minus means the budget is overspent. The sign is stripped, so "-25.5"
                // animates as 25.5 under the overspent title.
                if (budgetBean.curMonthBudgetLeftAmount.startsWith("-")) {
                    String overspendAmount = budgetBean.curMonthBudgetLeftAmount.substring(1);
                    showBudgetCurMonthLeftAmount.withNumber(Float.valueOf(showBudgetCurMonthLeftAmountLastValue), Float.valueOf(overspendAmount))
                            .start();
                    showBudgetCurMonthLeftAmountLastValue = overspendAmount;
                    showBudgetCurMonthLeftTitle.setText(budgetBean.currentMonth + "月超出");
                } else {
                    showBudgetCurMonthLeftAmount.setText(budgetBean.curMonthBudgetLeftAmount);
                    showBudgetCurMonthLeftAmount.withNumber(Float.valueOf(showBudgetCurMonthLeftAmountLastValue), Float.valueOf(budgetBean.curMonthBudgetLeftAmount))
                            .start();
                    showBudgetCurMonthLeftAmountLastValue = budgetBean.curMonthBudgetLeftAmount;
                    showBudgetCurMonthLeftTitle.setText(budgetBean.currentMonth + "月剩余");
                }
                currentMonthExpenseAmount = budgetBean.curMonthExpenseAmount;
                currentMonthBudgetAmount = budgetBean.curMonthBudgetAmount;
                // The percentage is rounded up. For example, 150 spent of a 400 budget gives 37.5,
                // which becomes 38 on the progress bar.
                budgetUsedPercent = (Math.ceil(Double.parseDouble(currentMonthExpenseAmount) * 100 / Double.parseDouble(currentMonthBudgetAmount)));
                budgetProgressBar.setProgress((int) budgetUsedPercent);
                break;
            case BudgetBean.BUDGET_VIEW_CLOSED_TYPE:
                setBudgetLayout.setVisibility(View.GONE);
                showBudgetLayout.setVisibility(View.GONE);
                closedBudgetLayout.setVisibility(View.VISIBLE);
                closedBudgetCurMonthExpensesAmount
                        .withNumber(Float.valueOf(closedBudgetCurMonthExpensesAmountLastValue), Float.valueOf(budgetBean.curMonthExpenseAmount))
                        .start();
                closedBudgetCurMonthExpensesAmountLastValue = budgetBean.curMonthExpenseAmount;
                closedBudgetCurMonthExpensesTitle.setText(budgetBean.currentMonth + "月支出");
                closedBudgetCurMonthIncomeAmount
                        .withNumber(Float.valueOf(closedBudgetCurMonthIncomeAmountLastValue), Float.valueOf(budgetBean.curMonthIncomeAmount))
                        .start();
                closedBudgetCurMonthIncomeAmountLastValue = budgetBean.curMonthIncomeAmount;
                closedBudgetCurMonthIncomeTitle.setText(budgetBean.currentMonth + "月收入");
                break;
        }
    }

    @Override
    public void showBills(ArrayList<HomepageMultipleListItemBean> list) {
        // Replacing the items re-enables load-more and hides the empty view; the wave is then
        // recomputed for the new content.
        mAdapter.setItems(list);
        refreshLayout.setLoadMore(true);
        noBillSRelativeLayout.setVisibility(View.INVISIBLE);
        setWaveViewLayout();
    }

    @Override
    public void showSyncHint() {
        titleMessage.setText("同步中...");
        titleMessage.setVisibility(View.VISIBLE);
        titleMessageError.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showCanNotPullMoreView(HomepageMultipleListItemBean bean) {
        if (mAdapter != null) {
            HomepageMultipleListItemBean item = mAdapter.getItem(mAdapter.getCount() - 1);
            if (item.getType() == HomepageMultipleListItemBean.TYPE_INCOME && item.getType() == HomepageMultipleListItemBean.TYPE_EXPENSE) {
                mAdapter.add(bean);
            } else {
                // The current last item is turned into the end type so it is drawn with the end
                // layout. The end footer is attached only when the content is taller than the
                // screen, and detached otherwise.
                item.setType(HomepageMultipleListItemBean.TYPE_END);
                mAdapter.notifyDataSetChanged();
                if (DisplayUtil.getContentHeight(billsListView) > AppUtil.getScreenHeight(getActivity())) {
                    if (billsListView.getFooterViewsCount() < 1) {
                        billsListView.addFooterView(footerView);
                    }
                } else {
                    if (billsListView.getFooterViewsCount() > 0) {
                        billsListView.removeFooterView(footerView);
                    }
                }
            }
        }

        // Load-more stays off once the presenter reports that there are no more pages.
        refreshLayout.setLoadMore(false);
    }

    /**
     * 设置解锁记账第N笔
     */
    @Override
    public void showCanNotPullMoreView(int unlockType, HomepageMultipleListItemBean bean, int count) {
        //显示解锁第N笔UI显示
        if (mAdapter != null) {
            // Adds count mission rows numbered 4 - count + i. For example, count 2 gives rows
            // numbered 2 and 3, followed by a present row that repeats the count.
            if (unlockType == HomepageMultipleListItemBean.TYPE_PRESENT_BOX) {
                HomepageMultipleListItemBean[] homepageBean = new HomepageMultipleListItemBean[count];
                for (int i = 0; i < count; i++) {
                    String finalString = "记录我的第" + (4 - count + i) + "笔账目";
                    homepageBean[i] = new HomepageMultipleListItemBean(HomepageMultipleListItemBean.TYPE_MISSION, finalString);
                    //添加任务
                    mAdapter.add(homepageBean[i]);
                }
                String finalString = "亲，还剩 " + count + " 笔就可以解锁报表功能啦~";
                HomepageMultipleListItemBean homepageBean1 = new HomepageMultipleListItemBean(HomepageMultipleListItemBean.TYPE_PRESENT_BOX, finalString);
                //添加送出的话
                mAdapter.add(homepageBean1);
            } else if (unlockType == HomepageMultipleListItemBean.TYPE_LOCK_BOX) {
                // The lock row carries only the count as its content text.
                String finalString = "" + (count);
                HomepageMultipleListItemBean homepageBean1 = new HomepageMultipleListItemBean(HomepageMultipleListItemBean.TYPE_LOCK_BOX, finalString);
                homepageBean1.type = HomepageMultipleListItemBean.TYPE_LOCK_BOX;
                //添加锁的图
                mAdapter.add(homepageBean1);
            }
        }
        // Load-more is switched off after either kind of row is added.
        refreshLayout.setLoadMore(false);
    }

    @Override
    public void showCanPullMoreView() {
        refreshLayout.setLoadMore(true);
    }

    @Override
    public void showLoadMorePaginationView(ArrayList<HomepageMultipleListItemBean> list) {
        if (mAdapter != null) {
            // The next page is appended and the load-more spinner is stopped. With no adapter yet,
            // only nothing happens and the spinner keeps running.
            mAdapter.addAll(list);
            refreshLayout.finishRefreshLoadMore();
        }
    }

    @Override
    public void showLastPositionNoBottomAxes(int lastPosition) {
        billsListViewLastPosition = lastPosition;
    }

    @Override
    public void setTitleEnableByLoginStatus(boolean enable) {
    }

    @Override
    public void showUpdateDialog(VersionInfo info) {

        //如果updateURL 没有HTTP 头则，添加一个头
        if(!AppUtil.isEmpty(info)&&!AppUtil.isEmpty(info.updateURL)){
            String temp=info.updateURL.substring(0,4);
            if(!temp.equals("http")){
                info.updateURL="http://"+info.updateURL;
            }
        }
        // Type "1" is skipped once the refuse flag is stored; type "2" is always shown in forced
        // form. Any other value shows nothing.
        switch (info.update_type) {
            case "0"://不弹更新提示框
                break;
            case "1":
                //弹出更新框，一旦点x不再提示
                if(PrefsHelper.getString(getActivity(),ISUPDATESHOW).equals("1")){
                   return;
                }
                showDialog(false, info.update_info, info.updateURL);
                break;
            case "2":
                showDialog(true, info.update_info, info.updateURL);
              break;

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
     * 判断fragment是否与Activity关联
     *
     * @return true 关联，false fragment与Activity关联已经断开
     */
    @Override
    public boolean isActive() {
        // The presenter can use this to skip callbacks after the fragment has left its activity.
        return (getActivity() != null && isAdded());
    }

    @Override
    public void setIsSyncNow(boolean isSyncDataNow) {
        // The flag is cleared again by the delayed runnable in roRefreshHeader.
        this.isSyncDataNow = true;
    }

    @Override
    public void removeFooterView() {
        if (billsListView.getFooterViewsCount() > 0) {
            billsListView.removeFooterView(footerView);
        }
    }

    @Override
    public void setPresenter(HomepageContract.HomepagePresenter homepagePresenter) {
        // Must be called before onResume for data to load; a presenter set after onCreate also
        // misses the mission unlock.
        mPresenter = homepagePresenter;
    }

    /**
     * 代表客户端想要传入的类似 dialog这种自定义的view.
     */
    private View mDialogView;

    @Override
    public View getCustomerView(String key) {
        return mDialogView;
    }

    /**
     * 弹出一个更新对话框 。
     */
    public void showDialog(boolean isForcedUpdate, final String updateInfo, final String updateUrl) {

        // One listener serves all three buttons by switching on the view id. Refusing stores the
        // flag and closes the dialog; both update buttons open the URL but leave the
        // non-cancelable dialog in place.
        final View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.to_update:
                        //日志埋点
                        PageTracker.trigEvent("active_jz_normal_update");
                        //启动一个system page 进行升级。
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl));
                        startActivity(intent);
                        break;
                    case R.id.refuse_update:
                        //写入SharedPre
                        PageTracker.trigEvent("active_jz_normal_cancel");
                        PrefsHelper.putString(getActivity(),ISUPDATESHOW,"1");
                        //关闭掉。。
                        DialogUtils.dismissByTag(getChildFragmentManager(), UAPDATE_VERSION_DIALOG);
                        break;
                    case R.id.must_update:
                        //启动一个system page 进行升级。
                        PageTracker.trigEvent("active_jz_imposed_update");
                        Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl));
                        startActivity(intent1);
                        break;
                }
            }
        };

        View viewContainer = getActivity().getLayoutInflater().inflate(R.layout.update_dialog_layout, null);
        TextView toUpdate = (TextView) viewContainer.findViewById(R.id.to_update);
        TextView refuseUpdate = (TextView) viewContainer.findViewById(R.id.refuse_update);
        TextView updateInfoView = (TextView) viewContainer.findViewById(R.id.update_info);
        TextView mustUpdate = (TextView) viewContainer.findViewById(R.id.must_update);
        LinearLayout updateButtonsContainer = (LinearLayout) viewContainer.findViewById(R.id.update_bt_contian);
        updateInfoView.setText(updateInfo);
        // A forced update hides the update/refuse pair and shows only the single must-update
        // button, so it cannot be refused.
        if (isForcedUpdate) {
            updateButtonsContainer.setVisibility(View.GONE);
            mustUpdate.setVisibility(View.VISIBLE);
        } else {
            updateButtonsContainer.setVisibility(View.VISIBLE);
            mustUpdate.setVisibility(View.GONE);
        }
        toUpdate.setOnClickListener(onClickListener);
        refuseUpdate.setOnClickListener(onClickListener);
        mustUpdate.setOnClickListener(onClickListener);


        mDialogView = viewContainer;
        // The dialog content is wrapped to its own size and centred in its container.
        FrameLayout.LayoutParams layoutPar = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        mDialogView.setLayoutParams(layoutPar);
        DialogHelper.showNonCancelableDialog(null, this, UAPDATE_VERSION_DIALOG);

    }

    /**
     * 获取listview 滚动的高度
     */
    public int getScrollY(ListView listView) {
        View c = listView.getChildAt(0);
        View firstChild = listView.getChildAt(0);
        int scrollY = 0;

        if (c != null) {
            int firstVisiblePosition = listView.getFirstVisiblePosition();
            if (firstVisiblePosition == 0) {
                scrollY = -c.getTop();
            } else {
                scrollY = titleAndBudgetLayoutHeight - titleLayoutHeight + firstVisiblePosition * firstChild.getHeight();
            }
        }
        return scrollY;
    }

    /**
     * 设置waveview layout
     */
    public void setWaveViewLayout() {
        // The margin is the header height minus the scroll, floored at the title height. For
        // example, with 414 and 168: a scroll of 100 gives 314, and a scroll of 300 gives 168.
        int scrollY = getScrollY(billsListView);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mWaveView.getLayoutParams();
        int marginTop = (titleAndBudgetLayoutHeight - scrollY > titleLayoutHeight) ? titleAndBudgetLayoutHeight - scrollY : titleLayoutHeight;
        params.setMargins(0, marginTop, 0, 0);
        mWaveView.setLayoutParams(params);
    }


    @Override
    public void onStart() {
        super.onStart();
        // The flag still holds the value from the last onStop, so this only logs a return from the
        // background.
        if (!isCurrentRunningForeground) {
            Logger.log("TB", ">>>>>>>>>>>>>>>>>>>切到前台 activity process");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping because another screen of the same app covers this one leaves the flag true;
        // leaving the app sets it false.
        isCurrentRunningForeground = isRunningForeground();
        if (!isCurrentRunningForeground) {
            Logger.log("TB", ">>>>>>>>>>>>>>>>>>>切到后台 activity process");
        }
    }

    public boolean isRunningForeground() {
        // Scans the running processes for one at foreground importance whose name matches this
        // app's process name.
        ActivityManager am = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        //枚举进程
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                if (appProcess.processName.equals(getActivity().getApplicationInfo().processName)) {
                    Logger.log("TB", "EntryActivity isRunningForeGround");
                    return true;
                }
            }

        }
        Logger.log("TB", "EntryActivity isRunningBackGround");
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register in init so the bus no longer holds this fragment after
        // destruction.
        EventBus.getDefault().unregister(this);
    }
}
