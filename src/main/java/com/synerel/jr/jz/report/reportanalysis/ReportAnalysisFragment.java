/*
 * Hosts the report analysis screen: a tab layout over a ViewPager of chart pages, a month title
 * with previous and next arrows, an amount-type picker, and an example overlay image. It is the
 * passive view side of ReportAnalysisContract. Every click and page change is forwarded to the
 * presenter, and the presenter calls back to set texts, load pages and show or hide the overlay.
 * setPresenter must run before init and onResume, since both use mPresenter without a null check.
 */
package com.synerel.jr.jz.report.reportanalysis;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.synerel.jr.jz.R;
import com.synerel.jr.jz.common.base.BaseFragment;
import com.synerel.jr.jz.uicomponents.actionsheet.ActionSheetDialog;

import java.util.List;

public class ReportAnalysisFragment extends BaseFragment implements ReportAnalysisContract.ReportAnalysisView {
    @Bind(R.id.tl_tab_layout)
    TabLayout tlTabLayout;
    @Bind(R.id.tv_cur_amount_type)
    TextView tvCurAmountType;
    @Bind(R.id.iv_cur_amount_type)
    ImageView ivCurAmountType;
    @Bind(R.id.ll_show_chose_type)
    LinearLayout llShowChoseType;
    @Bind(R.id.ll_last_month)
    LinearLayout llLastMonth;
    @Bind(R.id.tv_title_date)
    TextView tvTitleDate;
    @Bind(R.id.ll_next_month)
    LinearLayout llNextMonth;
    @Bind(R.id.vp_view_pager)
    ViewPager vpViewPager;
    @Bind(R.id.iv_example_data)
    ImageView ivExampleView;

    private ActionSheetDialog actionSheetDialog;
    private ReportPagerAdapter mAnalysisAdapter;

    private ReportAnalysisContract.ReportAnalysisPresenter mPresenter;
    /**
     * Created on the first animated close and reused afterwards, so the listener that hides the
     * image is attached only once.
     */
    protected ObjectAnimator markViewAnimator;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_report_analysis;
    }

    @Override
    public void onResume() {
        super.onResume();
        // start runs on every resume, but the presenter acts only on its first call, so returning
        // to this screen doesn't rebuild the pages.
        mPresenter.start();
    }

    @Override
    public void init() {
        // Titles come from the presenter before any page fragment exists. The adapter reports zero
        // pages until loadData supplies the list.
        mAnalysisAdapter = new ReportPagerAdapter(activity, getChildFragmentManager(), mPresenter.getTabTitles());
        vpViewPager.setAdapter(mAnalysisAdapter);
        // Links tabs and pages both ways. Tabs are rebuilt from getPageTitle whenever the adapter
        // reports a change, as it does in loadData.
        tlTabLayout.setupWithViewPager(vpViewPager);
        tlTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Each callback is forwarded unchanged. In ReportAnalysisPresenterImpl only onPageSelected
        // does any work.
        vpViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mPresenter.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                mPresenter.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                mPresenter.onPageScrollStateChanged(state);
            }
        });
    }

    @Override
    public void setAmountTypeText(String type) {
        tvCurAmountType.setText(type);
    }

    @Override
    public void toShowChoseAmountType() {
        // A new dialog is built on each call. Income calls onIncomeSelected, which switches the
        // presenter to income; expenses calls onExpenseSelected, which switches it to expense.
        actionSheetDialog = new ActionSheetDialog(activity);
        actionSheetDialog.build()
                .setTitle(getResources().getString(R.string.amount_statues))
                .addItem(getString(R.string.income), ActionSheetDialog.SheetTextColor.Blue, new ActionSheetDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int which) {
                        mPresenter.onIncomeSelected();
                    }
                }).addItem(getString(R.string.expenses), ActionSheetDialog.SheetTextColor.Blue, new ActionSheetDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int which) {
                        mPresenter.onExpenseSelected();
                    }
                }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        }).show();
    }

    @Override
    public void setTitleDate(String dateText) {
        tvTitleDate.setText(dateText);
    }

    @Override
    public void loadData(List<Fragment> fragments) {
        // Hands the presenter-built fragments to the pager. The pager's notifyDataSetChanged also
        // makes the linked TabLayout rebuild its tabs.
        mAnalysisAdapter.setFragments(fragments);
    }

    @Override
    public void toCurrentPage(int position) {
        // Scrolls to the page with animation. If the page actually changes, the listener above
        // forwards it to presenter.onPageSelected.
        vpViewPager.setCurrentItem(position, true);
    }

    @Override
    public void showExampleView() {
        ivExampleView.setVisibility(View.VISIBLE);
    }

    @Override
    public void closeExampleView(boolean dataChanged) {
        // Acts only while the overlay is visible. dataChanged false hides it at once; true fades
        // alpha from 1 to 0 over 500 ms, and the listener sets it to GONE when the fade ends.
        if (ivExampleView.getVisibility() == View.VISIBLE) {
            if (!dataChanged) {
                ivExampleView.setVisibility(View.GONE);
            } else {
                if (markViewAnimator == null) {
                    markViewAnimator = ObjectAnimator.ofFloat(ivExampleView, "alpha", 1.0f, 0.0f);
                    markViewAnimator.setDuration(500);
                    markViewAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            ivExampleView.setVisibility(View.GONE);
                        }
                    });
                }
                markViewAnimator.start();
            }
        }
    }

    @Override
    public int getCurrentPosition() {
        // The presenter uses this to decide which page to reload or update.
        return vpViewPager.getCurrentItem();
    }

    @Override
    public void setPresenter(ReportAnalysisContract.ReportAnalysisPresenter presenter) {
        this.mPresenter = presenter;
    }

    @OnClick({R.id.ll_show_chose_type, R.id.ll_last_month, R.id.ll_next_month})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_show_chose_type:
                mPresenter.onAmountTypeClick();
                break;
            // The previous-month button calls onLastMonthClick, which steps back one month. The
            // next-month button calls onNextMonthClick, which steps forward.
            case R.id.ll_last_month:
                mPresenter.onLastMonthClick();
                break;
            case R.id.ll_next_month:
                mPresenter.onNextMonthClick();
                break;
        }
    }
}
