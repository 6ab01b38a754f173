/*
 * Drives the detail chart from a MonthLineChartModel given at construction. On the first start it
 * chooses guide visibility from preferences, then sends the view the month title with its total,
 * the date and amount for the first point, a rounded y-axis maximum and the chosen series. Each
 * slider selection fades the guide, records that the guide was used, and shows the selected day
 * and amount.
 */
package com.synerel.jr.jz.report.linechartdetailanalysis;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.github.mikephil.charting.data.Entry;
import com.synerel.jr.jz.JZApplication;
import com.synerel.jr.jz.report.model.ChartPoint;
import com.synerel.jr.jz.report.model.MonthLineChartModel;
import com.synerel.vf.android.util.AppUtil;
import com.synerel.vf.android.util.PrefsManager;

import java.util.List;

public class LineChartDetailPresenter implements LineChartDetailContract.Presenter {
    private final MonthLineChartModel model;
    private List<ChartPoint> data;
    private String monthTitle;
    protected boolean isExpense;
    protected boolean isExampleData;
    /**
     * These keys differ from the list screen's guide keys, so this slider guide is tracked on its
     * own.
     */
    protected final String guideKey = "HasShowSliderGuide";
    protected final String exampleGuideKey = "hasshowsliderguideexample";
    private boolean firstLoad = true;

    private LineChartDetailContract.LineChartDetailView view;
    /**
     * 响应数量用户手点，刷新chart
     * @param model 数据依托
     * @param isExpense 收入or支出
     * @param view 视图
     */
    public LineChartDetailPresenter(@Nullable MonthLineChartModel model, boolean isExpense, @NonNull LineChartDetailContract.LineChartDetailView view) {
        // A null view throws at once. A null model makes the view close the screen, but
        // construction still completes.
        if(view == null) {
            throw new NullPointerException();
        }
        this.view = view;
        if(model == null) {
            reportError();
        }
        this.isExpense = isExpense;
        this.model = model;
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
        // Only the first start draws; later resumes leave the view as the slider left it.
        if (firstLoad) {
           refreshViews();
        }
        firstLoad = false;
    }

    private void refreshViews() {
        // Defaults to true when the preference is absent, as on the list screen.
        this.isExampleData = PrefsManager.getInstance(JZApplication.getInstance()).getBoolean(JZApplication.missionThreeRecordLockKey, true);
        if( !isExampleData&&PrefsManager.getInstance(JZApplication.getInstance()).getBoolean(guideKey, false)
                || isExampleData&&PrefsManager.getInstance(JZApplication.getInstance()).getBoolean(exampleGuideKey, false)){
            view.hideGuide(false);
        } else {
            view.showGuide();
        }

        // Needs a model and a non-empty series, because the first point's value is shown below.
        data = isExpense ? model.getExpensePoints() : model.getIncomePoints();
        // Built from the year, 年, the month and 月, then reused as the prefix of every selected
        // day's date.
        monthTitle = model.getYear() + "年" + model.getMonth() + "月";
        String calAmountStr = AppUtil.formatDecimal(isExpense ? model.getTotalExpense() : model.getTotalIncome());
        view.setCurTitle(monthTitle + "  " + calAmountStr);
        view.setCurDate(monthTitle + "1日");
        view.setCurAmount(AppUtil.formatDecimal(data.get(0).getValue()));
        double maxValue = isExpense ? model.getExpenseMax() : model.getIncomeMax();
        // The fractional part of the maximum is truncated before it is rounded into an axis top.
        view.setChartYAxisMaxValue(roundAxisMax(new Double(maxValue).longValue()));
        view.showChartData(data);
    }


    private void reportError() {
        view.showDataError();
    }
    /**
     * 计算maxVal
     *
     * @return Max val
     */
    private long roundAxisMax(long max) {
        // Same rounding as the list presenter: 50 becomes 100, 300 stays 300, and 9500 becomes
        // 9500 + 1000 = 10500, whose leading digit gives 10000.
        long calMax = max;
        if (calMax < 100) {
            calMax = 100L;
        } else {
            String calMaxStr = String.valueOf(calMax);
            long subMax = Long.valueOf(calMaxStr.substring(1,calMaxStr.length()));
            if (subMax != 0) {
                long safeMax = (long) Math.pow(10f, calMaxStr.length() - 1) + calMax;
                String safeMaxStr = String.valueOf(safeMax);
                double newMaxDouble = Character.getNumericValue(safeMaxStr.charAt(0));
                calMax = (long) (newMaxDouble * Math.pow(10f, safeMaxStr.length() - 1));
            }
        }
        return calMax;
    }

    @Override
    public void onEntrySelected(Entry entry) {
        view.hideGuide(true);
        // The flag is stored under the key chosen by isExampleData as it was read on the first
        // start.
        PrefsManager.getInstance(JZApplication.getInstance()).putBoolean(isExampleData ? exampleGuideKey : guideKey, true);
        // The entry's x is the day number as a float; intValue truncates it, so 15.0 becomes day
        // 15.
        String date = monthTitle + new Float(entry.getX()).intValue() + "日";
        view.setCurDate(date);
        view.setCurAmount(AppUtil.formatDecimal(entry.getY()));
    }
}
