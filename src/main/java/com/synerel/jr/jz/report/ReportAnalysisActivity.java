/*
 * Shows one month's expense or income totals in a fragment, either as a per-category pie chart or
 * as a day-by-day trend line. All methods share the selected year and month, the current
 * `MonthChartModel`, the chart type and the detail-hidden flag. Every user action (switching kind,
 * stepping months, changing chart mode, selecting a slice) updates that state and then pushes
 * `currentReport` to the fragment through `refreshFragment`. Category reports and daily series
 * come from `AccountDetailsDao` queries and are cached per kind under a year-plus-month key, so
 * returning to a month reuses the same model object. Event bus messages toggle detail visibility
 * or close the page.
 */
package com.synerel.jr.jz.report;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.synerel.vf.android.config.PageTracker;
import com.synerel.vf.android.util.DateUtil;
import com.synerel.vf.android.util.AppUtil;
import com.synerel.jr.jz.JZApplication;
import com.synerel.jr.jz.R;
import com.synerel.jr.jz.common.activity.BaseActivity;
import com.synerel.jr.jz.accountdb.AccountDetailsDao;
import com.synerel.jr.jz.event.FlagEvent;
import com.synerel.jr.jz.event.StringEvent;
import com.synerel.jr.jz.report.model.CategoryItem;
import com.synerel.jr.jz.report.model.ChartPoint;
import com.synerel.jr.jz.report.model.DailyTotal;
import com.synerel.jr.jz.report.model.MonthChartModel;
import com.synerel.jr.jz.uicomponents.menu.OptionMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 收支图表
 */
public class ReportAnalysisActivity extends BaseActivity implements ReportChartListener {
    /**
     * The selected state of `tvExpense` decides whether expense or income data is loaded;
     * `tvIncome` is kept as its opposite.
     */
    @Bind(R.id.tv_title_expense)
    protected TextView tvExpense;//支出
    @Bind(R.id.tv_title_income)
    protected TextView tvIncome;//收入

    protected ReportAnalysisFragment reportFragment;
    protected AccountDetailsDao recordManager;//数据业务处理类
    protected MonthChartModel currentReport;//月视图表格数据模型

    /**
     * Keys concatenate year and month, e.g. 2024 and 3 give "20243". Nothing in this class removes
     * entries, and cached models are later changed in place by selection and trend-series updates.
     */
    protected HashMap<String, MonthChartModel> expenseReportCache = new HashMap<>();
    protected HashMap<String, MonthChartModel> incomeReportCache = new HashMap<>();
    protected HashMap<String, List<ChartPoint>> incomeSeriesCache = new HashMap<>();
    protected HashMap<String, List<ChartPoint>> expenseSeriesCache = new HashMap<>();

    protected OptionMenu chartModeMenu;//视图类型切换弹出菜单

    /**
     * Categories below 8% of the month total are folded into one merged slice. If the folded items
     * together exceed 16%, the first folded item is shown on its own.
     */
    protected float minSliceRatio = 0.080F;
    protected float mergeRatio = 0.16F;

    protected int year;//当前月份所在的年
    protected int month;//当前月份
    /**
     * Toggled by the hide/show event; reset to false on every chart-mode, kind or month change.
     */
    private boolean detailHidden;//记录支出/收入成分子项是否被隐藏

    private ChartType chartType = ChartType.PieChart;//图表类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_analysis);
        initViews();
        initFragment();
    }

    private void initViews() {
        initBase();
        // Expense starts selected, so the first load queries expense data.
        tvExpense.setSelected(true);
    }

    /**
     * 初始化内容Fragment
     */
    private void initFragment() {
        this.recordManager = AccountDetailsDao.getInstance();
        // The fragment starts without data; `currentReport` reaches it only through
        // `refreshFragment`.
        reportFragment = ReportAnalysisFragment.newInstance(0);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, reportFragment).commit();
    }

    /**
     * 刷新Fragment中的数据内容
     */
    protected void refreshFragment(boolean notifyData, boolean render, boolean refreshTitle) {
        // `currentReport` can be null here when the year or month was rejected by `buildReport`,
        // and it is passed on as is.
        reportFragment.setData(currentReport, notifyData, render, refreshTitle, chartType);
    }

    /**
     * 事件：监听显示/隐藏明细
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideShowDetail(FlagEvent event) {
        if ("type_hide_show_detail".equals(event.getMessage())) {
            if (reportFragment != null) {
                // The flag is copied into the model so the fragment reads it from the data; this
                // refresh notifies the fragment but does not re-render.
                detailHidden = !detailHidden;
                if (currentReport != null) {
                    currentReport.setDetailHidden(detailHidden);
                }
                refreshFragment(true, false, false);

                //埋点
                int status = 0;
                // Tracked status is 1 when details are hidden and 0 when they are shown.
                if (detailHidden) status = 1;
                PageTracker.trigEventWithData("active_jz_sheet_detail", "{\"status\":\"" + status + "\"}");
            }
        }
    }


    /**
     * 事件：记录成功
     *
     * @param event 事件对象
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recordSuccessFinish(StringEvent event) {
        if ("record_success".equals(event.getMessage())) {
            finish();
        }
    }


    /**
     * 载入月数据
     */
    public void loadCurrentMonth() {
        //当月数据
        year = DateUtil.getCurrentYear();
        month = DateUtil.getCurrentMonth();
        // With `isCurrent` true, `loadReport` replaces `currentReport`; the selection is then
        // reset to the first item while keeping the current hidden state.
        loadReport(year, month, recordManager, true, isExpenseSelected());
        if (!AppUtil.isEmpty(currentReport)) {
            currentReport.resetSelection(0, detailHidden);
        }
        refreshFragment(false, false, false);
    }


    /**
     * 将查询的月数据载入currentReport变量
     *
     * @param year      年
     * @param month     月
     * @param manager   数据业务处理类
     * @param isCurrent true 是当前月的数据
     * @param isExpense true 表示显示的是支出的数据，false 表示显示的是收入的数据
     */
    protected MonthChartModel loadReport(int year, int month, AccountDetailsDao manager, boolean isCurrent, boolean isExpense) {
        // `currentReport` is replaced only for the current-month load; month stepping assigns the
        // result itself.
        MonthChartModel data = buildReport(year, month, manager, isExpense);
        if (isCurrent) {
            currentReport = data;
        }
        return data;
    }

    /**
     * 查询指定年月的数据
     *
     * @param year      年
     * @param month     月
     * @param manager   数据业务处理类
     * @param isExpense 是否支出
     * @return 当月数据（模型）
     */
    private MonthChartModel buildReport(int year, int month, AccountDetailsDao manager, boolean isExpense) {
        //判断日期是否有效
        MonthChartModel report = null;

        // Returns null for years before 1970 or months outside 1–12. A month whose query returns
        // nothing yields a model holding only year and month, and that model is not cached.
        if (year >= 1970 &&
                month >= 1 && month <= 12) {

            report = new MonthChartModel().setYear(year).setMonth(month);
            String key = Integer.toString(year) + Integer.toString(month);


            if (isExpense && !AppUtil.isEmpty(expenseReportCache) &&
                    expenseReportCache.containsKey(key)) {
                report = expenseReportCache.get(key);
            } else if (!isExpense && !AppUtil.isEmpty(incomeReportCache) && incomeReportCache.containsKey(key)) {
                report = incomeReportCache.get(key);
            } else {
                long monthStart = DateUtil.getMonthStartTimestamp(year, month);
                long monthEnd = DateUtil.getMonthEndTimestamp(year, month);

                //类型：2 支出，1 收入
                List<CategoryItem> categories = manager.queryAccountSums(getUserCode(), monthStart, monthEnd, isExpense ? String.valueOf(2) : String.valueOf(1));

                if (!AppUtil.isEmpty(categories) && categories.size() != 0) {
                    // `sortCharts` keeps the full query list in its original order, with the same
                    // item objects, before small items are removed from `categories`.
                    List<CategoryItem> sortCharts = new ArrayList<>();
                    sortCharts.addAll(categories);

                    //占比过小的分类，合并为一项显示
                    List<CategoryItem> smallItems = new ArrayList<>();
                    double total = 0.0;
                    int mergePosition = -1;

                    if (!AppUtil.isEmpty(categories)) {
                        for (CategoryItem item : categories) {
                            total = item.amount + total;
                        }

                        Iterator<CategoryItem> iterator = categories.iterator();
                        double smallTotal = 0.0;
                        while (iterator.hasNext()) {
                            CategoryItem item = iterator.next();
                            // Example: amounts 50, 30, 10, 5, 3 and 2 give a total of 100, so 5, 3
                            // and 2 fall below 0.08, are removed, and `smallTotal` becomes 10.
                            // When the total is zero, every ratio is NaN and nothing is folded.
                            if (item.amount / total < minSliceRatio) {
                                smallItems.add(item);
                                smallTotal = item.amount + smallTotal;
                                iterator.remove();
                            }
                        }

                        if (smallItems.size() > 0) {
                            CategoryItem mergedItem;
                            // In the example 10/100 = 0.10 does not exceed 0.16, so the merged
                            // amount is 10. Had `smallTotal` been 20, the first folded item would
                            // go back to `categories` and the merged amount would be 20 minus its
                            // amount.
                            if (smallTotal / total > mergeRatio) {
                                //合并项占比仍过大时，第一项单独显示
                                CategoryItem first = smallItems.remove(0);
                                mergedItem = new CategoryItem().setCategoryId(-1).setAmount(smallTotal - first.amount);
                                categories.add(first);
                            } else {
                                mergedItem = new CategoryItem().setCategoryId(-1).setAmount(smallTotal);
                            }

                            //按金额从大到小插入合并项
                            if (categories.size() > 0) {
                                if (mergedItem.amount > categories.get(0).amount) {
                                    categories.add(0, mergedItem);
                                    mergePosition = 0;
                                } else if (mergedItem.amount <= categories.get(categories.size() - 1).amount) {
                                    categories.add(mergedItem);
                                    mergePosition = categories.size() - 1;
                                } else {
                                    // Walks from the end to find the slot between a larger
                                    // neighbour and a smaller one.
                                    for (int index = categories.size() - 1; index >= 0; index--) {
                                        if (mergedItem.amount > categories.get(index).amount
                                                && mergedItem.amount <= categories.get(index - 1).amount) {
                                            categories.add(index, mergedItem);
                                            mergePosition = index;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Percent is amount divided by the month total; a zero total makes every
                    // percent NaN.
                    for (CategoryItem item : categories) {
                        item.setPercent((float) (item.amount / total));
                    }
                    // The merged item (id -1) exists only in `categories`, so only the first loop
                    // sets its percent.
                    for (CategoryItem item : sortCharts) {
                        item.setPercent((float) (item.amount / total));
                    }
                    for (CategoryItem item : smallItems) {
                        item.setPercent((float) (item.amount / total));
                    }

                    // `allItems` is the full original list, `chartItems` is the drawn list with
                    // the merged slice, and `mergedItems` holds the folded categories.
                    report.setAllItems(sortCharts).setChartItems(categories).setMergedItems(smallItems).setTotal(total);

                    if (!AppUtil.isEmpty(smallItems) && smallItems.size() > 0) {
                        report.setHasMerged(true).setMergePosition(mergePosition);
                    }

                    // Kind 2 is expense and 1 is income, matching the query type; only non-empty
                    // reports reach the cache.
                    if (isExpense) {
                        expenseReportCache.put(key, report.setKind(2));
                    } else {
                        incomeReportCache.put(key, report.setKind(1));
                    }
                }
            }
        }
        return report;
    }

    /**
     * Runs one `queryTypeSums` call per day, for example 31 calls for a 31-day month. Both income
     * and expense series are built and cached together, so switching kind later hits the cache.
     * Each point's x value is the day number.
     */
    private List<ChartPoint> buildTrendSeries(int year, int month, AccountDetailsDao manager, boolean isExpense) {
        String key = Integer.toString(year) + Integer.toString(month);
        List<ChartPoint> current;
        if (isExpense && !AppUtil.isEmpty(expenseSeriesCache) && expenseSeriesCache.containsKey(key)) {
            current = expenseSeriesCache.get(key);
        } else if (!isExpense && !AppUtil.isEmpty(incomeSeriesCache) && incomeSeriesCache.containsKey(key)) {
            current = incomeSeriesCache.get(key);
        } else {
            int daysInCurrentMonth = daysInMonth(year, month);
            List<DailyTotal> dailyTotals = new ArrayList<>();

            for (int day = 1; day <= daysInCurrentMonth; day++) {
                long start = DateUtil.getDayStartTimestamp(year, month, day);
                long end = DateUtil.getDayEndTimestamp(year, month, day);
                DailyTotal total = manager.queryTypeSums(getUserCode(), start, end).setDay(day);
                dailyTotals.add(total);
            }

            List<ChartPoint> incomeSeries = new ArrayList<>();
            List<ChartPoint> expenseSeries = new ArrayList<>();

            for (DailyTotal total : dailyTotals) {
                incomeSeries.add(new ChartPoint(total.getDay(), total.getIncome()));
                expenseSeries.add(new ChartPoint(total.getDay(), total.getExpense()));
            }

            incomeSeriesCache.put(key, incomeSeries);
            expenseSeriesCache.put(key, expenseSeries);

            current = isExpense ? expenseSeries : incomeSeries;

        }

        return current;
    }

    /**
     * Uses the Gregorian leap rule: 2024 and 2000 give 29 days and 1900 gives 28. Any month other
     * than 2, 4, 6, 9 and 11 gives 31, including out-of-range values.
     */
    private int daysInMonth(int year, int month) {
        if (2 == month) {
            if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
                return 29;
            } else {
                return 28;
            }
        }

        //30天的月份
        int[] smallMonths = {4, 6, 9, 11};
        for (int i = 0; i < smallMonths.length; i++) {
            if (smallMonths[i] == month) return 30;
        }

        return 31;
    }


    /**
     * 点击事件
     *
     * @param view 被点击的view
     */
    @OnClick({R.id.iv_return, R.id.tv_title_expense, R.id.tv_title_income, R.id.tv_to_line_chart})
    @Instrumented
    void onClick(View view) {
        // Reports the click to the analytics agent before dispatching it.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.iv_return:
                finish();

                break;

            case R.id.tv_title_expense:
                switchRecordType(true);
                break;

            case R.id.tv_title_income:
                switchRecordType(false);
                break;

            case R.id.tv_to_line_chart://切换图表类型
                showChartMenu();
                break;
        }
    }

    /**
     * 图表类型切换
     */
    private void showChartMenu() {
        // A new menu is built on each tap. Both options only set `chartType` and call
        // `refreshChart`.
        chartModeMenu = new OptionMenu(this);
        chartModeMenu.create()
                .setTitle(getResources().getString(R.string.analysis_mode))
                .addItem(getString(R.string.class_distribution), OptionMenu.OptionMenuColor.Blue, new OptionMenu.OptionMenuListener() {
                    @Override
                    public void onItemClick(int position) {
                        chartType = ChartType.PieChart;
                        refreshChart();
                    }
                })
                .addItem(getString(R.string.month_trend), OptionMenu.OptionMenuColor.Blue, new OptionMenu.OptionMenuListener() {
                    @Override
                    public void onItemClick(int position) {
                        chartType = ChartType.LineChart;
                        refreshChart();
                    }
                })
                .show();
    }

    /**
     * 切换图表类型刷新图表
     */
    public void refreshChart() {
        // The trend series is built lazily, only in line mode and only when the model lacks one.
        // It is stored on the model, which may be the cached one, so later switches reuse it.
        reportFragment.switchChartType(chartType);
        if (ChartType.LineChart == chartType && currentReport.trendSeries == null) {
            List<ChartPoint> series = buildTrendSeries(year, month, recordManager, isExpenseSelected());
            currentReport.setTrendSeries(series);
        }

        if (currentReport != null) {
            // The selection is reset to the first item with details shown, matching the
            // `detailHidden` reset below.
            currentReport.resetSelection(0, false);
        }

        detailHidden = false;
        refreshFragment(false, true, true);
    }


    /**
     * 切换数据类别
     */
    private void switchRecordType(boolean isExpense) {
        // Tapping the already-selected tab returns early, with no reload and no page tracking.
        if ((isExpense && tvExpense.isSelected()) || (!isExpense && tvIncome.isSelected())) {
            return;
        }

        // Selection must change before `loadReport`, because `isExpenseSelected` reads
        // `tvExpense`.
        if (isExpense) {
            tvExpense.setSelected(true);
            tvIncome.setSelected(false);
        } else {
            tvExpense.setSelected(false);
            tvIncome.setSelected(true);
        }

        loadReport(year, month, recordManager, true, isExpenseSelected());
        if (ChartType.LineChart == chartType && currentReport.trendSeries == null) {
            List<ChartPoint> series = buildTrendSeries(year, month, recordManager, isExpenseSelected());
            currentReport.setTrendSeries(series);
        }

        if (currentReport != null) {
            currentReport.resetSelection(0, false);
        }

        detailHidden = false;
        refreshFragment(false, true, true);
        // Tracks the page for the month being viewed and the newly chosen kind.
        trackPageView();
    }

    /**
     * 载入上个月数据
     */
    public void showPreviousMonth() {
        //获取上个月数据
        int year = this.year;
        // Computes the neighbour month in locals, e.g. January 2024 becomes December 2023; the
        // fields are updated only after the model is loaded.
        int month = this.month;

        if (1 == this.month) {
            year -= 1;
            month = 12;
        } else {
            month -= 1;
        }

        // `isCurrent` is false, so `currentReport` is assigned here only after the trend series
        // and selection are prepared.
        MonthChartModel data = loadReport(year, month, recordManager, false, isExpenseSelected());
        if (AppUtil.isEmpty(data.trendSeries) && ChartType.LineChart == chartType) {
            List<ChartPoint> series = buildTrendSeries(year, month, recordManager, isExpenseSelected());
            data.setTrendSeries(series);
        }

        if (!AppUtil.isEmpty(data)) {
            data.resetSelection(0, false);
        }

        currentReport = data;
        refreshFragment(false, true, true);

        // The year and month fields are copied back from the model that was just shown.
        this.year = currentReport.getYear();
        this.month = currentReport.getMonth();
        detailHidden = false;
    }

    /**
     * 载入下个月数据
     */
    public void showNextMonth() {
        //获取下个月数据
        int year = this.year;
        int month = this.month;

        // December 2024 steps to January 2025.
        if (12 == this.month) {
            year += 1;
            month = 1;
        } else {
            month += 1;
        }

        MonthChartModel data = loadReport(year, month, recordManager, false, isExpenseSelected());
        if (AppUtil.isEmpty(data.trendSeries) && ChartType.LineChart == chartType) {
            List<ChartPoint> series = buildTrendSeries(year, month, recordManager, isExpenseSelected());
            data.setTrendSeries(series);
        }
        if (!AppUtil.isEmpty(data)) {
            data.resetSelection(0, false);
        }

        currentReport = data;
        refreshFragment(false, true, true);

        this.year = currentReport.getYear();
        this.month = currentReport.getMonth();
        detailHidden = false;
    }

    /**
     * 实现图表点击事件接口
     */
    @Override
    public void onValueSelected(int position, @Nullable Entry e, @Nullable Highlight h) {
        if (currentReport != null && currentReport.getChartItems() != null) {
            //记录点击事件
            PageTracker.trigEventWithData("active_jz_circle_graph", "{\"kinds\":\"" + currentReport.getItemName(position) + "\"}");

            // The click is tracked for any position, but selection changes only when the chart has
            // more than one slice.
            if (currentReport.getChartItems().size() > 1) {
                currentReport.selectItem(position);
                refreshFragment(true, false, false);
            }
        }
    }

    /**
     * 选择为空方法
     */
    @Override
    public void onNothingSelected() {
    }

    public boolean isExpenseSelected() {
        return tvExpense.isSelected();
    }

    /**
     * 获取用户code
     */
    public String getUserCode() {
        // Returns null when no user is logged in; the value goes straight into the DAO queries.
        if (JZApplication.getInstance().getLoginUser() != null) {
            return JZApplication.getInstance().getLoginUser().getUserCode();
        } else {
            return null;
        }
    }

    /**
     * 埋点 - 收支图表页面
     */
    private void trackPageView() {
        // The month is zero-padded, so 2024 and 3 give "202403".
        String date = String.valueOf(year) + (month < 10 ? "0" + String.valueOf(month) : String.valueOf(month));
        String data = "{\"yymm\":\"" + date + "\"}";
        String pageCode = isExpenseSelected() ? "page_jz_cost_sheet" : "page_jz_income_sheet";
        PageTracker.trigEventWithData(pageCode, data);
    }
}
