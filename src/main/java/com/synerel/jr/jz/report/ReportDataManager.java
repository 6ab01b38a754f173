/*
 * Builds and caches the data behind monthly reports: per-account pie slices, with small accounts
 * merged into an "others" wedge, and per-day income and expense line-chart points. The source
 * lists come from loadSampleData, which groups fixed sample entries by account and by day; both
 * report methods call it when their lists are missing or do not fit. Each result is cached on the
 * singleton, and later calls only restamp year and month, while the daily model also pads or trims
 * its points to the month's length. daysInMonth is shared state, set by both report methods and
 * read by groupByDay, so it must be set before data is grouped.
 */
package com.synerel.jr.jz.report;

import com.synerel.jr.jz.report.model.CategoryAmount;
import com.synerel.jr.jz.report.model.ChartPoint;
import com.synerel.jr.jz.report.model.MonthLineChartModel;
import com.synerel.jr.jz.report.model.ReportAggregate;
import com.synerel.vf.android.util.AppUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ReportDataManager {

    /**
     * Created on the first getInstance call, with AccountAmount.class as the lock for the second
     * check.
     */
    private static ReportDataManager instance = null;

    private List<AccountAmount> accountTotalsIncome;
    private List<AccountAmount> accountTotalsExpense;
    private List<AccountAmount> dailyIncome;
    private List<AccountAmount> dailyExpense;

    private ReportAggregate incomeReport;
    private ReportAggregate expenseReport;
    private MonthLineChartModel monthReport;

    /**
     * Set from the requested year and month by getDailyReport, and by getAccountReport only when
     * it builds a new report; groupByDay pads its list up to this count, and it stays 0 until one
     * of them runs.
     */
    protected int daysInMonth;
    /**
     * A category under 8% of the total is moved into the others group.
     */
    protected float minSlicePercent = 0.08f;
    /**
     * If the others together exceed 16%, the first of them, the largest since the source is sorted
     * descending, is shown on its own again.
     */
    protected float othersLimitPercent = 0.16f;

    private ReportDataManager() { }

    public static ReportDataManager getInstance() {
        if(instance == null) {
            synchronized(AccountAmount.class) {
                if (instance == null) {
                    instance = new ReportDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * Entries are (accountId, amount, day). Expense account 2 appears twice, 80 and 25, so
     * groupByAccount reports it as 105.
     */
    private void loadSampleData() {
        List<AccountAmount> expenseData = new ArrayList<>();
        expenseData.add(new AccountAmount(8, 1200.0, 1));
        expenseData.add(new AccountAmount(2, 80.0, 2));
        expenseData.add(new AccountAmount(3, 200.0, 2));
        expenseData.add(new AccountAmount(6, 45.0, 4));
        expenseData.add(new AccountAmount(10, 150.0, 5));
        expenseData.add(new AccountAmount(5, 500.0, 5));
        expenseData.add(new AccountAmount(17, 800.0, 7));
        expenseData.add(new AccountAmount(1, 400.0, 9));
        expenseData.add(new AccountAmount(16, 150.0, 9));
        expenseData.add(new AccountAmount(2, 25.0, 10));


        List<AccountAmount> incomeData = new ArrayList<>();
        incomeData.add(new AccountAmount(11, 8000.0, 1));
        incomeData.add(new AccountAmount(12, 200.0, 3));
        incomeData.add(new AccountAmount(13, 1000.0, 3));
        incomeData.add(new AccountAmount(14, 500.0, 4));
        incomeData.add(new AccountAmount(14, 800.0, 8));


        this.accountTotalsExpense = groupByAccount(expenseData);
        this.accountTotalsIncome = groupByAccount(incomeData);
        // Day grouping pads to whatever daysInMonth holds at this moment.
        this.dailyExpense = groupByDay(expenseData);
        this.dailyIncome = groupByDay(incomeData);
    }

    /**
     * Returns the cached report for the chosen type when there is one, changing only its year and
     * month; the categories are not recomputed for the new month.
     */
    public ReportAggregate getAccountReport(int year, int month, boolean forExpense) {
        ReportAggregate report = null;
        if(forExpense && this.expenseReport != null) {
            report = this.expenseReport.setYear(year).setMonth(month);
        }
        else if(!forExpense && this.incomeReport != null) {
            report = this.incomeReport.setYear(year).setMonth(month);
        }
        else {
            Calendar c = Calendar.getInstance();
            // Calendar months start at 0, so month 2 maps to index 1 (February), and
            // getActualMaximum then gives 28 or 29.
            c.set(year, month - 1, 1);
            this.daysInMonth = c.getActualMaximum(Calendar.DAY_OF_MONTH);

            // Both lists are reloaded together when either is null or empty.
            if(this.accountTotalsExpense == null || this.accountTotalsIncome == null
                  || this.accountTotalsExpense.size() == 0 || this.accountTotalsIncome.size() == 0) {
                loadSampleData();
            }

            List<AccountAmount> sourceCalc = forExpense ? this.accountTotalsExpense : this.accountTotalsIncome;
            List<AccountAmount> source = sourceCalc;
            report = new ReportAggregate().setYear(year).setMonth(month);

            double totalAmount = 0;
            List<CategoryAmount> totals = new ArrayList<>();
            for(AccountAmount item : source) {
                totalAmount += item.amount;
                totals.add(new CategoryAmount(item.accountId, item.amount));
            }
            // all keeps every category in source order; totals is thinned below to the wedges
            // actually drawn.
            List<CategoryAmount> all = new ArrayList<>();
            all.addAll(totals);

            List<CategoryAmount> others = new ArrayList<>();
            double othersAmount = 0;
            Iterator<CategoryAmount> iterCategory = totals.iterator();
            // With the sample expense data the sorted totals are 1200, 800, 500, 400, 200, 150,
            // 150, 105, 45, summing to 3550. 400 is 11.3% and stays; 200 is 5.6%, so it and every
            // smaller entry move to others, 650 in all.
            while(iterCategory.hasNext()) {
                CategoryAmount category = iterCategory.next();
                double percent = category.amount / totalAmount;
                if(percent < minSlicePercent) {
                    others.add(category);
                    othersAmount += category.amount;
                    iterCategory.remove();
                }
            }

            /**to calculate position of wedge others*/
            int wedgeOthers = -1;
            if(others.size() > 0) {
                CategoryAmount otherCategory = null;
                // Sample: 650 / 3550 is 18.3%, above 16%, so the 200 goes back to totals and the
                // others wedge holds 450 (12.7%).
                if(othersAmount / totalAmount > othersLimitPercent) {
                    CategoryAmount largerOne = others.remove(0);
                    // Category id -1 marks the others wedge.
                    otherCategory = new CategoryAmount().setCategoryId(-1).setAmount(othersAmount - largerOne.amount);
                    totals.add(largerOne);
                }
                else {
                    otherCategory = new CategoryAmount().setCategoryId(-1).setAmount(othersAmount);
                }
                // Inserts the wedge so totals stay in descending order: at the front if it is at
                // least the first amount, at the end if it is at most the last, otherwise at the
                // slot between a larger and a smaller neighbour, scanning from the end. Sample:
                // 450 lands at index 3, giving 1200, 800, 500, 450, 400, 200.
                if(totals.size() > 0) {
                    if(otherCategory.amount >= totals.get(0).amount) {
                        wedgeOthers = 0;
                        totals.add(0, otherCategory);
                    }
                    else if(otherCategory.amount <= totals.get(totals.size() - 1 ).amount) {
                        totals.add(otherCategory);
                        wedgeOthers = totals.size() - 1;
                    }
                    else {
                         for(int i = totals.size() - 1; i >= 0; i--) {
                            if(otherCategory.amount > totals.get(i).amount && otherCategory.amount <= totals.get(i - 1).amount) {
                                wedgeOthers = i;
                                totals.add(i, otherCategory);
                                break;
                            }
                        }
                    }
                }
            }

            //to calculate wedge percentage
            for(CategoryAmount item : totals) {
                item.setPercent((float)(item.amount / totalAmount));
            }
            for(CategoryAmount item : all) {
                item.setPercent((float)(item.amount / totalAmount));
            }
            for(CategoryAmount item : others) {
                item.setPercent((float)(item.amount / totalAmount));
            }

            report.setCategories(all).setPositionCategories(totals).setOtherCategories(others).setTotalAmount(totalAmount);
            // hasOthers and otherIndex are only set here when some category was merged; otherwise
            // this method leaves them untouched.
            if(!AppUtil.isEmpty(others) && others.size() > 0) {
                report.setHasOthers(true).setOtherIndex(wedgeOthers);
            }

            // Cached per type, so the next call for this type takes the early branch.
            if(forExpense) {
                this.expenseReport = report;
            }
            else {
                this.incomeReport = report;
            }
        }

        return report;
    }

    public MonthLineChartModel getDailyReport(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.set(year, month - 1, 1);
        this.daysInMonth = c.getActualMaximum(Calendar.DAY_OF_MONTH);

        MonthLineChartModel report = null;

        // A cached model is reused: points are added as zero entries numbered from the current
        // size plus one, or removed from the end; a 31-point list for a 30-day month loses index
        // 30, day 31. Both lists change in step by the expense list's size, so they are expected
        // to have equal length.
        if(this.monthReport != null) {

            this.monthReport.setYear(year).setMonth(month);
            List<ChartPoint> points = this.monthReport.getExpensePoints();
            List<ChartPoint> incomePoints = this.monthReport.getIncomePoints();
            int curSize = points.size();
            while (curSize < this.daysInMonth) {
                curSize++;
                points.add(new ChartPoint(curSize, 0.0));
                incomePoints.add(new ChartPoint(curSize, 0.0));
            }
            while (curSize > this.daysInMonth) {
                curSize--;
                points.remove(curSize);
                incomePoints.remove(curSize);
            }
            report = this.monthReport;
        }
        else {

            // Reloads when either list is missing, empty, or not one entry per day of the
            // requested month. Since daysInMonth was just set, groupByDay pads to it: the sample
            // expense data ends at day 10, so a 30-day month yields 30 entries.
            if(this.dailyExpense == null || this.dailyIncome == null
                  || this.dailyExpense.size() == 0|| this.dailyIncome.size() == 0
                  || this.dailyExpense.size() != this.daysInMonth || this.dailyIncome.size() != this.daysInMonth) {
                loadSampleData();
            }

            report = new MonthLineChartModel(year, month);
            double totalMonthExpense = 0;
            double totalMonthIncome = 0;
            List<ChartPoint> pointsExpense = new ArrayList<>();
            List<ChartPoint> pointsIncome = new ArrayList<>();

            for(final AccountAmount item : dailyExpense) {
                totalMonthExpense += item.amount;
                // Each point is (day number, amount), so x runs over the days of the month.
                pointsExpense.add(new ChartPoint(item.day, item.amount));
            }
            for(final AccountAmount item : dailyIncome) {
                totalMonthIncome += item.amount;
                pointsIncome.add(new ChartPoint(item.day, item.amount));
            }

            this.monthReport = report.setTotalIncome(totalMonthIncome).setTotalExpense(totalMonthExpense).setIncomePoints(pointsIncome).setExpensePoints(pointsExpense);
        }

        return report;
    }

    /**
     * Sums amounts per accountId into new objects, so the input items are not changed, and keeps
     * the day of the first entry seen for each account. Sample income account 14: 500 on day 4
     * plus 800 on day 8 gives 1300 on day 4. The result is sorted largest first.
     */
    public List<AccountAmount> groupByAccount(List<AccountAmount> items) {
        List<AccountAmount> totals = new ArrayList<>();
        Map<Integer, AccountAmount> group = new HashMap<>();
        for(AccountAmount item : items) {
            int accountId = item.accountId;
            if(group.containsKey(accountId)) {
                group.get(accountId).amount += item.amount;
            }
            else {
                group.put(accountId, new AccountAmount(item.accountId, item.amount, item.day));
            }
        }
        for(Map.Entry<Integer, AccountAmount> entry : group.entrySet()) {
            totals.add(entry.getValue());
        }

        //sort by account total amount
        Collections.sort(totals, AmountDescComparator.getInstance());
        return totals;
    }

    static int compareByAmount(AccountAmount a, AccountAmount b) {
        // Positive when b is larger, so larger amounts sort first. The difference is cast to int,
        // so amounts less than 1 apart compare as equal.
        return (int)(b.amount - a.amount);
    }

    /**
     * Sums per day, orders the day entries with DayKeyComparator, then fills every missing day
     * from 1 to daysInMonth with a zero entry. Sample expense days are 1, 2, 4, 5, 7, 9 and 10, so
     * days 3, 6, 8 and from 11 on get zero entries.
     */
    public List<AccountAmount> groupByDay(List<AccountAmount> items) {
        List<AccountAmount> totals = new ArrayList<>();
        Map<Integer, AccountAmount> group = new HashMap<>();
        for(AccountAmount item : items) {
            int day = item.day;
            if(group.containsKey(day)) {
                group.get(day).amount += item.amount;
            }
            else {
                group.put(day, new AccountAmount(item.accountId, item.amount, item.day));
            }
        }

        // The next day number that still has no entry; days start at 1.
        int index = 1;
        List<Map.Entry<Integer, AccountAmount>> entries = new ArrayList<>(group.entrySet());
        Collections.sort(entries, DayKeyComparator.getInstance());
        for(Map.Entry<Integer, AccountAmount> entry : entries) {
            AccountAmount datum = entry.getValue();
            int dayOfDatum = datum.day;
            // 补齐没有数据的天
            while(index < dayOfDatum) {
                totals.add(new AccountAmount(index, 0.0));
                index++;
            }
            totals.add(datum);
            // After data for day d, the next day still to fill is d + 1.
            index = dayOfDatum + 1;
        }

        /**补齐当月剩余天数的空数据*/
        while(index <= this.daysInMonth) {
            totals.add(new AccountAmount(index, 0.0));
            index++;
        }

        return totals;
    }

    static int compareByKey(Map.Entry<Integer, AccountAmount> a, Map.Entry<Integer, AccountAmount> b) {
        // Ascending by day key, the subtraction being within range for day numbers.
        return a.getKey() - b.getKey();
    }

    /**
     * Mutable record; the grouping methods add into the amount of their own copies.
     */
    class AccountAmount {
        int accountId;
        double amount;
        int day;

        public AccountAmount(int accountId, double amount, int day) {
            this.accountId = accountId;
            this.amount = amount;
            this.day = day;
        }

        /**
         * Leaves accountId at 0; groupByDay uses this form for padding days.
         */
        public AccountAmount(int day, double amount) {
            this.amount = amount;
            this.day = day;
        }

        @Override
        public String toString() {
            return "ExampleDataModel{" + "accountId=" + this.accountId + ", amount=" + this.amount + ", day=" + this.day + "}";
        }
    }
}
