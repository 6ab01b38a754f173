/*
 * Holds the report screen's state and pushes changes to two child presenters, one per chart page.
 * The state is the shown year and month, expense or income mode, and the example flag read from
 * preferences. Each user action updates the state, refreshes the title and logs a page view. It
 * then either reloads the current page from ReportDataManager when the flag is on, or tells only
 * the visible page's presenter. start builds the pages once, and the child presenters exist only
 * after that, so the action and page methods rely on start having run first.
 */
package com.synerel.jr.jz.report.reportanalysis;

import android.support.v4.app.Fragment;

import com.synerel.jr.jz.JZApplication;
import com.synerel.jr.jz.R;
import com.synerel.jr.jz.accountdb.AccountDetailsDao;
import com.synerel.jr.jz.report.ReportDataManager;
import com.synerel.jr.jz.report.linechartanalysis.LineChartAnalysisPresenter;
import com.synerel.jr.jz.report.linechartanalysis.LineChartFragment;
import com.synerel.jr.jz.report.piechartanalysis.PieChartFragment;
import com.synerel.jr.jz.report.piechartanalysis.PieChartPresenter;
import com.synerel.vf.android.config.PageTracker;
import com.synerel.vf.android.util.DateUtil;
import com.synerel.vf.android.util.PrefsManager;

import java.util.ArrayList;
import java.util.List;

public class ReportAnalysisPresenterImpl implements ReportAnalysisContract.ReportAnalysisPresenter {
    protected ReportAnalysisContract.ReportAnalysisView view;

    /**
     * Stays true until the first start. refresh does nothing before that, because the child
     * presenters don't exist yet.
     */
    protected boolean firstLoad = true;
    protected int year;
    protected int month;
    protected boolean expenseMode = true;
    protected AccountDetailsDao book;

    protected PieChartPresenter pieChartPresenter;
    protected LineChartAnalysisPresenter lineChartPresenter;

    /**
     * Both indexes must match the order in which setupPages adds fragments and the order of
     * tabTitles: pie first, then line.
     */
    protected final int pieTabIndex = 0;
    protected final int lineTabIndex = 1;

    protected String[] tabTitles = {"分类", "趋势"};

    protected boolean exampleShown = false;

    public ReportAnalysisPresenterImpl(ReportAnalysisContract.ReportAnalysisView view) {
        if (null == view) {
            throw new NullPointerException();
        }
        this.view = view;
        // Completes the two-way link. The fragment uses this presenter from init and onResume
        // onward.
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
        if (firstLoad) {
            firstLoad = false;
            // Read with a default of true, so when the key is missing the example image is shown.
            exampleShown = PrefsManager.getInstance(JZApplication.getInstance()).getBoolean(JZApplication.missionThreeRecordLockKey, true);
            if (exampleShown) {
                view.showExampleView();
            } else {
                // false hides the overlay at once, without the fade.
                view.closeExampleView(false);
            }
            setupPages();
        }
    }

    private void setupPages() {
        // Year and month always start at the current date. Each child presenter receives them by
        // value in its constructor, together with the mode and the DAO, so later changes reach it
        // only through the calls below.
        year = DateUtil.getCurrentYear();
        month = DateUtil.getCurrentMonth();
        book = AccountDetailsDao.getInstance();
        view.setTitleDate(year + "年" + month + "月");
        List<Fragment> fragments = new ArrayList<>();
        PieChartFragment pieChartFragment = new PieChartFragment();
        pieChartPresenter = new PieChartPresenter(pieChartFragment, year, month, expenseMode, book);
        fragments.add(pieChartFragment);
        LineChartFragment lineChartFragment = new LineChartFragment();
        lineChartPresenter = new LineChartAnalysisPresenter(lineChartFragment, year, month, expenseMode, book);
        fragments.add(lineChartFragment);
        view.loadData(fragments);
    }

    @Override
    public void onExpenseSelected() {
        // The guard makes choosing the mode already in use a no-op: no title change, no tracking,
        // no reload.
        if (!expenseMode) {
            expenseMode = true;
            view.setAmountTypeText(JZApplication.getInstance().getString(R.string.expenses));
            trackPageView();
            if (exampleShown) {
                loadCurrentPage();
            } else {
                // Only the visible page is told. The other page gets the new mode when
                // onPageSelected passes expenseMode to it.
                switch (view.getCurrentPosition()) {
                    case pieTabIndex:
                        pieChartPresenter.switchToExpense();
                        break;
                    case lineTabIndex:
                        lineChartPresenter.showExpense();
                        break;
                }
            }
        }
    }

    @Override
    public void onIncomeSelected() {
        if (expenseMode) {
            expenseMode = false;
            view.setAmountTypeText(JZApplication.getInstance().getString(R.string.income));
            trackPageView();
            if (exampleShown) {
                loadCurrentPage();
            } else {
                switch (view.getCurrentPosition()) {
                    case pieTabIndex:
                        pieChartPresenter.switchToIncome();
                        break;
                    case lineTabIndex:
                        lineChartPresenter.showIncome();
                        break;
                }
            }
        }
    }

    @Override
    public void onAmountTypeClick() {
        view.toShowChoseAmountType();
    }

    @Override
    public void onLastMonthClick() {
        // Wraps across years: month 1 becomes 12 of the previous year, and any other month just
        // decreases, so month 5 becomes 4.
        if (1 == month) {
            month = 12;
            year--;
        } else {
            month--;
        }
        view.setTitleDate(year + "年" + month + "月");
        trackPageView();
        if (exampleShown) {
            loadCurrentPage();
        } else {
            switch (view.getCurrentPosition()) {
                case pieTabIndex:
                    pieChartPresenter.setYearMonth(year, month);
                    break;
                case lineTabIndex:
                    lineChartPresenter.setDate(year, month);
                    break;
            }
        }
    }

    @Override
    public void onNextMonthClick() {
        // Month 12 becomes 1 of the next year, and any other month just increases.
        if (12 == month) {
            month = 1;
            year++;
        } else {
            month++;
        }
        view.setTitleDate(year + "年" + month + "月");
        trackPageView();

        if (exampleShown) {
            loadCurrentPage();
        } else {
            switch (view.getCurrentPosition()) {
                case pieTabIndex:
                    pieChartPresenter.resetYearMonth(year, month);
                    break;
                case lineTabIndex:
                    lineChartPresenter.changeMonth(year, month);
                    break;
            }
        }
    }

    /**
     * Resets to the current month in expense mode and re-reads the example flag. With the flag on,
     * it moves to the pie tab and reloads it from ReportDataManager. With the flag off, it fades
     * out the overlay and resets both charts. It then updates the pie page directly if that page
     * is visible, or moves to it so onPageSelected loads it.
     */
    public void refresh() {
        if (!firstLoad) {
            year = DateUtil.getCurrentYear();
            month = DateUtil.getCurrentMonth();
            expenseMode = true;
            view.setTitleDate(year + "年" + month + "月");
            view.setAmountTypeText(JZApplication.getInstance().getString(expenseMode ? R.string.expenses : R.string.income));
            trackPageView();
            exampleShown = PrefsManager.getInstance(JZApplication.getInstance()).getBoolean(JZApplication.missionThreeRecordLockKey, true);
            if (exampleShown) {
                view.toCurrentPage(0);
                view.showExampleView();
                loadCurrentPage();
            } else {
                view.closeExampleView(true);
                //重置折线图
                lineChartPresenter.reset();
                //重置饼图
                pieChartPresenter.resetDate();
                if (view.getCurrentPosition() == pieTabIndex) {
                    pieChartPresenter.updateYearMonth(year, month, expenseMode);
                } else {
                    view.toCurrentPage(0);
                }
            }
        }
    }

    /**
     * Shows the overlay, then gives the visible page its data from ReportDataManager. The pie page
     * gets the account report for the month and mode; the line page gets the daily report for the
     * month plus the mode. A position matching neither tab loads nothing.
     */
    public void loadCurrentPage() {
        int position = view.getCurrentPosition();
        view.showExampleView();
        switch (position) {
            case pieTabIndex:
                pieChartPresenter.restoreData(ReportDataManager.getInstance().getAccountReport(year, month, expenseMode), year, month, expenseMode);
                break;
            case lineTabIndex:
                lineChartPresenter.setModel(ReportDataManager.getInstance().getDailyReport(year, month), year, month, expenseMode);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // With the flag on, the selected page reloads through loadCurrentPage. Otherwise the full
        // state is passed to that page's presenter, which keeps it in step after changes made
        // while another page was visible.
        if (exampleShown) {
            loadCurrentPage();
        } else {
            switch (position) {
                case pieTabIndex:
                    pieChartPresenter.updateYearMonth(year, month, expenseMode);
                    break;
                case lineTabIndex:
                    lineChartPresenter.setDateAndType(year, month, expenseMode);
                    break;
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public int getAmountType() {
        // Returns 2 for expense and 1 for income. PieChartAdapter's amountType defaults to 2.
        return expenseMode ? 2 : 1;
    }

    @Override
    public String[] getTabTitles() {
        return tabTitles;
    }

    /**
     * Pads the month to two digits and logs under the expense or income page name. For example,
     * month 3 gives mmStr "03", and data becomes {"yymm":"<year>03"}.
     */
    private void trackPageView() {
        String mmStr = String.valueOf(month);
        if (month < 10) {
            mmStr = "0" + mmStr;
        }
        String data = "{\"yymm\":\"" + String.valueOf(year) + mmStr + "\"}";
        if (expenseMode) {
            PageTracker.enterPageWithParent("page_jz_cost_sheet", data);
        } else {
            PageTracker.enterPageWithParent("page_jz_income_sheet", data);
        }
    }
}
