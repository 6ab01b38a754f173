/*
 * Loads one month of daily expense and income totals from the account-details DAO and hands them
 * to a line-chart view as either the expense or the income series. The constructor checks its
 * inputs and registers with the view but loads nothing. start() must run once before
 * setDateAndType, setModel or reset do anything, because firstLoad gates them. setDate,
 * changeMonth and a changed setDateAndType call loadMonthData, which queries each day on the io
 * scheduler and then, on the main thread, stores the result in model and calls refreshView. Two
 * preference keys record whether the slider guide has been shown, one for real data and one for
 * example data.
 */
package com.synerel.jr.jz.report.linechartanalysis;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import com.synerel.jr.jz.JZApplication;
import com.synerel.jr.jz.R;
import com.synerel.jr.jz.accountdb.AccountDetailsDao;
import com.synerel.jr.jz.report.model.ChartPoint;
import com.synerel.jr.jz.report.model.DailyStatistic;
import com.synerel.jr.jz.report.model.MonthLineChartModel;
import com.synerel.vf.android.util.AppUtil;
import com.synerel.vf.android.util.DateUtil;
import com.synerel.vf.android.util.PrefsManager;

import java.util.ArrayList;
import java.util.List;

public class LineChartAnalysisPresenter implements LineChartContract.LineChartPresenter {
    /**
     * Read in start() from a preference that defaults to true. It picks whether exampleGuideKey or
     * guideKey governs the guide.
     */
    public boolean isExampleData;
    protected boolean isExpense;
    protected LineChartContract.LineChartView view;
    protected AccountDetailsDao dataSource;
    protected int month;
    protected int year;
    protected MonthLineChartModel model;
    /**
     * Stays true until the first start(). Until then setDateAndType, setModel and reset return at
     * once.
     */
    protected boolean firstLoad = true;
    //是否显示过滑块动画
    public final String guideKey = "hasshowguide";
    public final String exampleGuideKey = "hasshowguideexampledata";

    /**
     * Set by onChartTapped so that the next start() can hide the guide once its preference flag is
     * stored, and then cleared.
     */
    private boolean guidePending;

    /**
     * 更新当前条目文字
     */
    public void refreshTypeAmount() {
        // Needs a non-null model; refreshView calls this only after isEmpty() has returned false.
        String typeStr = JZApplication.getInstance().getString(isExpense ? R.string.total_expense : R.string.total_income);
        double amountDou = isExpense ? model.getTotalExpense() : model.getTotalIncome();
        view.setCurTypeAndAmount(typeStr, AppUtil.formatDecimal(amountDou));
    }

    public LineChartAnalysisPresenter(LineChartContract.LineChartView view,
                                      int year, int month, boolean isExpense, AccountDetailsDao dao) {
        // Null arguments throw NullPointerException. The date check accepts any month from 0
        // through 12 and any year from 1970.
        if (dao == null || view == null) {
            throw new NullPointerException();
        }
        if (month > 12 || month < 0 || year < 1970) {
            throw new RuntimeException("please input right date");
        }
        this.year = year;
        this.month = month;
        this.isExpense = isExpense;
        this.dataSource = dao;
        this.view = view;
        // Registering with the view is the constructor's last step; the first data load waits for
        // a later setDate, changeMonth or setDateAndType.
        this.view.setPresenter(this);
    }

    @Override
    public void onChartTapped() {
        // Opens the detail screen with the current model and type, then sets the guide flag for
        // the current data kind if it is not already set.
        view.toLineChartDetail(model, isExpense);
        if (!isExampleData) {
            if (!PrefsManager.getInstance(JZApplication.getInstance()).getBoolean(guideKey, false))
                PrefsManager.getInstance(JZApplication.getInstance()).putBoolean(guideKey, true);
        } else {
            if (!PrefsManager.getInstance(JZApplication.getInstance()).getBoolean(exampleGuideKey, false))
                PrefsManager.getInstance(JZApplication.getInstance()).putBoolean(exampleGuideKey, true);
        }
        // Lets the next start() (for example on returning from the detail screen) hide the guide.
        guidePending = true;
    }

    public void setDate(int year, int month){
        this.year = year;
        this.month = month;
        // Behaves the same as changeMonth: store the date, then reload and refresh.
        loadMonthData(this.year, this.month, dataSource, true);
    }

    private void refreshView(){
        // The view always receives the empty state; the points and the total are pushed only when
        // there is something to draw.
        boolean isEmpty = isEmpty();
        view.isShowEmpty(isEmpty);
        if (!isEmpty) {
            view.loadData(isExpense ? model.getExpensePoints() : model.getIncomePoints());
            refreshTypeAmount();
        }
    }

    public void changeMonth(int year, int month) {
        this.year = year;
        this.month = month;
        loadMonthData(this.year, this.month, dataSource, true);
    }

    public void setDateAndType(int year, int month, boolean isExpense) {
        if (firstLoad) {
            return;
        }
        // Reuses the cached model only when the year, month and type all match. A change of type
        // alone also triggers a full reload.
        if ((model != null && this.year == year && this.month == month) && isExpense==this.isExpense) {
            refreshView();
        } else {
            this.year = year;
            this.month = month;
            this.isExpense = isExpense;
            loadMonthData(this.year, this.month, dataSource,true);
        }
    }

    public void showExpense() {
        isExpense = true;
        refreshView();
    }

    public void showIncome() {
        isExpense = false;
        refreshView();
    }

    @Override
    public int getAmountType() {
        // Returns 2 for expense and 1 for income.
        return isExpense ? 2 : 1;
    }

    /**
     * 直接设置已加载的月度数据并刷新视图
     */
    public void setModel(Object detailModel, int year, int month, boolean isExpense) {
        if (firstLoad) {
            return;
        }
        this.year = year;
        this.month = month;
        this.isExpense = isExpense;
        // An argument that is not a MonthLineChartModel throws ClassCastException here.
        model = (MonthLineChartModel) detailModel;
        refreshView();
    }

    /**
     * 计算maxVal
     *
     * @return Max val
     */
    @Override
    public long getMaxValue() {
        // Rounds the current series maximum up to an axis top with one leading digit. Values below
        // 100 become 100, and values whose digits after the first are all zero are kept. Example:
        // 1234 has tail 234, so 1234 + 1000 = 2234, whose leading digit gives 2 × 1000 = 2000.
        // Example: 9500 becomes 10500 and then 10000.
        double maxValue = isExpense ? model.getExpenseMax() : model.getIncomeMax();
        // Truncates the fractional part toward zero before the digits are inspected.
        long calMax = new Double(maxValue).longValue();
        if (calMax < 100) {
            calMax = 100;
        } else {
            String calMaxStr = String.valueOf(calMax);
            // For "300" the tail is "00", which parses to 0, so 300 is returned unchanged.
            long subMax = Long.valueOf(calMaxStr.substring(1,calMaxStr.length()));
            if (subMax != 0) {
                long safeMax = calMax + (long) Math.pow(10f, calMaxStr.length() - 1);
                String safeMaxStr = String.valueOf(safeMax);
                double newMaxDouble = Character.getNumericValue(safeMaxStr.charAt(0));
                calMax = (long) (newMaxDouble * Math.pow(10f, safeMaxStr.length() - 1));
            }
        }
        return calMax;
    }

    public void reset() {
        if(firstLoad) {
            return;
        }
        // Clears the date, type, model and example flag.
        month = 0;
        year = 0;
        isExpense = true;
        model = null;
        isExampleData = false;
        // Because isExampleData was cleared just above, guide visibility here is read from
        // guideKey.
        view.showRipperGuide(!PrefsManager.getInstance(JZApplication.getInstance()).getBoolean(isExampleData ? exampleGuideKey : guideKey,false));
    }

    /**
     * 核心
     */
    private void loadMonthData(final int year, final int month, final AccountDetailsDao dao, final boolean needRefresh) {
        // Results go into a fresh local model and are published only in onCompleted, so a
        // half-finished load never replaces the current model.
        final MonthLineChartModel modelLocal = new MonthLineChartModel(year, month);
        //需绘制多少个坐标点
        final int daysInMonth = getDaysInMonth(year, month);
        //日期和数值对应的集合
        final List<ChartPoint> exCValue = new ArrayList<>();
        final List<ChartPoint> inCValue = new ArrayList<>();
        // Single-element arrays let the anonymous mapper add to the totals, since captured locals
        // must be effectively final.
        final double[] monthEx = {0};
        final double[] monthIn = {0};
        // Emits day numbers 1..daysInMonth one after another on a single io thread. The lists
        // therefore fill in day order, and only one thread writes to them before onCompleted reads
        // them on the main thread.
        Observable.range(1, daysInMonth)
                .map(new Func1<Integer, Void>() {
                    @Override
                    public Void call(Integer i) {
                        long dayStartTimestamp = DateUtil.getDayStartTimestamp(year, month, i);
                        //当天结束时间戳
                        long dayEndTimestamp = DateUtil.getDayEndTimestamp(year, month, i);
                        //查询指定时间段内的总支出和总收入
                        DailyStatistic dayAmount = dao.queryTypeSums(getUserCode(),dayStartTimestamp, dayEndTimestamp).setDay(i);
                        // Each day adds one point to both series, so each list ends with exactly
                        // daysInMonth entries.
                        double dayEx = dayAmount.getExpense();
                        double dayIn = dayAmount.getIncome();
                        monthEx[0] += dayEx;
                        monthIn[0] += dayIn;
                        exCValue.add(new ChartPoint(dayAmount.getDay(), dayEx));
                        inCValue.add(new ChartPoint(dayAmount.getDay(), dayIn));
                        return null;
                    }
                }).toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Void>>() {
                    @Override
                    public void onCompleted() {
                        // Drops the result if the presenter has moved to another year or month
                        // while the query ran. The type is not checked because the model holds
                        // both series.
                        if (year != LineChartAnalysisPresenter.this.year || month != LineChartAnalysisPresenter.this.month) {
                            return;
                        }
                        modelLocal.setExpensePoints(exCValue)
                                .setIncomePoints(inCValue)
                                .setTotalExpense(monthEx[0])
                                .setTotalIncome(monthIn[0]);
                        // The model is replaced only after all points and totals are set.
                        model = modelLocal;
                        if (needRefresh) {
                            refreshView();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // The same staleness check keeps a failed old request from clearing a
                        // newer month's model.
                        if (year != LineChartAnalysisPresenter.this.year || month != LineChartAnalysisPresenter.this.month) {
                            return;
                        }
                        // The field model is cleared on error, so the view shows empty
                        // instead of another month's data.
                        model = null;
                        if (needRefresh) {
                            refreshView();
                        }
                    }

                    @Override
                    public void onNext(List<Void> tAccountDetail) {

                    }
                });
    }

    /**
     * 获取天数
     * @param year 年
     * @param month 月
     * @return 天数
     */
    private int getDaysInMonth(int year, int month) {
        // Months 4, 6, 9 and 11 return 30, month 2 follows the leap rule, and any other value,
        // including 0, returns 31.
        if (2 != month) { // 非二月
            int[] month30 = {4, 6, 9, 11};
            for (int m30 : month30) {
                if (m30 == month)
                    return 30;
            }
            return 31;
        } else {
            // Gregorian leap rule: 1900 is divisible by 100 but not by 400, so it gives 28; 2000
            // is divisible by 400, so it gives 29.
            return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0 ? 29 : 28;
        }
    }

    public boolean isEmpty(){
        // Empty when there is no model, when the current type's total is zero or negative, or when
        // its point list is null or empty.
        boolean isEmpty = true;
        if (model != null) {
            if (isExpense) {
                if (model.getTotalExpense() <=0 || ((model.getExpensePoints() == null || model.getExpensePoints().size() == 0))) {
                    isEmpty = true;
                } else {
                    isEmpty = false;
                }
            } else {
                if (model.getTotalIncome() <= 0 || (model.getIncomePoints() == null || model.getIncomePoints().size() == 0)) {
                    isEmpty = true;
                } else {
                    isEmpty = false;
                }
            }
        }
        return isEmpty;
    }

    public String getUserCode() {
        // Returns null when the application has no user info; that null is passed straight to
        // queryTypeSums.
        return JZApplication.getInstance().getUserInfo() != null ? JZApplication.getInstance().getUserInfo().getUserCode() : null;
    }

    @Override
    public void start() {
        // The example-data flag defaults to true when the preference is absent. The guide is shown
        // when the flag for that data kind is not yet set.
        this.isExampleData = PrefsManager.getInstance(JZApplication.getInstance()).getBoolean(JZApplication.missionThreeRecordLockKey, true);
        this.view.showRipperGuide(!PrefsManager.getInstance(JZApplication.getInstance()).getBoolean(isExampleData ? exampleGuideKey : guideKey,false));
        if (firstLoad) {
            firstLoad = false;
        }
        // After a chart tap, hides the guide once the tap has stored the matching flag, then
        // clears the pending state.
        if (guidePending) {
            if (!isExampleData&&PrefsManager.getInstance(JZApplication.getInstance()).getBoolean(guideKey, false)
                    || isExampleData&PrefsManager.getInstance(JZApplication.getInstance()).getBoolean(exampleGuideKey, false)) {
                view.showRipperGuide(false);
                guidePending = false;
            }
        }
    }
}
