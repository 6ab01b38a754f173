/*
 * Builds a month's income or expense report for the pie chart and pushes it to the view.
 * buildReportData sums per-category amounts from the DAO, merges categories under smallSliceRatio
 * into one others slice placed by amount, and stores each percentage. reloadData then builds the
 * detail items, and refreshView shows either the empty state or the data. Nothing reaches the view
 * until start has run once, because initPending blocks refreshView, updateYearMonth, restoreData
 * and resetDate. Clicks and detail toggles rebuild the items on the current aggregate and redraw
 * without animation.
 */
package com.synerel.jr.jz.report.piechartanalysis;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import com.synerel.jr.jz.JZApplication;
import com.synerel.jr.jz.R;
import com.synerel.jr.jz.accountdb.AccountDetailsDao;
import com.synerel.jr.jz.report.ReportDataManager;
import com.synerel.jr.jz.report.model.CategoryAmount;
import com.synerel.jr.jz.report.model.ReportAggregate;
import com.synerel.vf.android.util.AppUtil;
import com.synerel.vf.android.util.DateUtil;
import com.synerel.vf.android.util.PrefsManager;
import com.synerel.vf.android.config.PageTracker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PieChartPresenter implements PieChartContract.Presenter {
	protected PieChartContract.PieChartView view;
	protected int year;
	protected int month;
	protected boolean expense;
	// 占比小于smallSliceRatio的归为其他项；其他项占比超过maxMergeRatio时从中取出一项
	protected float smallSliceRatio = 0.08f;
	protected float maxMergeRatio = 0.16f;
	// 是否使用示例数据
	protected boolean isExampleData = false;
	// 是否是启动后第一次初始化
	protected boolean initPending = true;
	protected AccountDetailsDao dataSource;
	private ReportAggregate aggregate;

	/**
	 * Rejects a null view or DAO, a month outside 0..12 and a year before 1970. Month 0 passes
	 * here, but buildReportData returns null for it, so it shows as empty. The constructor
	 * registers itself with the view, so the view's setPresenter runs before it returns.
	 */
	public PieChartPresenter(PieChartContract.PieChartView pieChartView, int year,
			int month, boolean expense, AccountDetailsDao dataSource) {
		if (dataSource == null || pieChartView == null) {
			throw new NullPointerException();
		}
		if (month > 12 || month < 0 || year < 1970) {
			throw new RuntimeException("please input right date");
		}

		this.year = year;
		this.month = month;
		this.dataSource = dataSource;
		this.expense = expense;

		this.view = pieChartView;
		this.view.setPresenter(this);
	}

	@Override
	public void selectItem(int index) {
		if(aggregate == null || aggregate.getPositionCategories() == null){
			return;
		}
		PageTracker.trigEventWithData("active_jz_circle_graph",
				"{\"kinds\":\"" + aggregate.getCategoryLabel(index) + "\"}");
		if (aggregate.getPositionCategories().size() > 1) {
			aggregate.refreshItems(index);
			view.loadData(aggregate, buildTotalText(), false);
		} // else 就一项的情况不需要操作
	}

	@Override
	public void setDetailHidden(boolean isHide) {
		boolean show = !isHide;
		if (aggregate != null){
			aggregate.setDetailVisible(show);
		}
		boolean empty = isDataEmpty();
		view.isShowEmpty(empty);
		if(!empty){
			view.loadData(aggregate, buildTotalText(), false);
		}
		PageTracker.trigEventWithData("active_jz_sheet_detail",
				"{\"status\":\"" + (show ? 1 : 0) + "\"}");
	}

	/**
	 * This and resetYearMonth both set the date and rebuild from the DAO; the view changes only
	 * after start has run.
	 */
	public void setYearMonth(int year, int month) {
		this.month = month;
		this.year = year;
		reloadData();
	}

	/**
	 * An invalid date gives a null aggregate, which refreshView shows as empty.
	 */
	private void reloadData(){
		aggregate = buildReportData(year, month, dataSource, expense);
		if (aggregate != null) {
			aggregate.buildItems(0, false);
		}
		refreshView();
	}

	private void refreshView(){
		if(!initPending){
			boolean empty = isDataEmpty();
			view.isShowEmpty(empty);
			if(!empty){
				view.loadData(aggregate, buildTotalText(), true);
			}
		}
	}

	public void resetYearMonth(int year, int month) {
		this.month = month;
		this.year = year;
		reloadData();
	}

	/**
	 * Queries the DAO again only when year, month or type changed; otherwise it keeps the current
	 * aggregate. Either way it rebuilds the items from index 0 and reloads with a full reset.
	 */
	public void updateYearMonth(int year, int month, boolean expense) {
		if(!initPending){
			if (this.year != year || this.month != month || expense != this.expense){
				this.year = year;
				this.month = month;
				this.expense = expense;
				aggregate = buildReportData(this.year, this.month, dataSource, expense);
			}
			aggregate.buildItems(0, false);
			boolean empty = isDataEmpty();
			view.isShowEmpty(empty);
			if(!empty){
				view.loadData(aggregate, buildTotalText(), true);
			}
		}
	}


	public void switchToExpense() {
		expense = true;
		refreshData();
	}

	public void switchToIncome() {
		expense = false;
		refreshData();
	}

	@Override
	public int getAmountType() {
		return expense ? 2 : 1;
	}

	/**
	 * Takes an aggregate built earlier instead of querying the DAO. The object must be a
	 * ReportAggregate, or the cast throws ClassCastException.
	 */
	public void restoreData(Object reportAggregateData, int year, int month,
			boolean expense) {
		if (!initPending) {
			this.year = year;
			this.month = month;
			this.expense = expense;
			this.aggregate = (ReportAggregate) reportAggregateData;
			this.aggregate.buildItems(0, false);
			refreshView();
		}
	}

	/**
	 * Sets the date to 0, which buildReportData returns null for until another date is set.
	 */
	public void resetDate() {
		if (!initPending) {
		year = 0;
		month = 0;
		this.expense = true;
		}
	}

	protected void refreshData() {

		reloadData();
	}

	@Override
	public void start() {
		// Runs only once; later onResume calls do nothing. The preference defaults to true, so
		// example data is used unless it was stored as false.
		if (initPending) {
			initPending = false;
			isExampleData = PrefsManager.getInstance(
					JZApplication.getInstance()).getBoolean(
					JZApplication.missionThreeRecordLockKey, true);
			if (isExampleData) {
				// Example data comes from ReportDataManager rather than the DAO, and it is not
				// merged by buildReportData.
				ReportDataManager dataManager = ReportDataManager.getInstance();
				aggregate = dataManager.getAccountReport(year, month, expense);

				aggregate.buildItems(0, false);
				refreshView();
			} else {
				reloadData();
			}
		}
	}

	/**
	 * Counts as empty when there is no aggregate, the total is zero or negative, or categories or
	 * built items are missing. A month with no records gives totalAmount 0, so it is empty.
	 */
	private boolean isDataEmpty() {
		return (aggregate == null || aggregate.totalAmount <= 0 || aggregate.categories == null
				|| aggregate.items == null
				|| aggregate.items.size() == 0);
	}

	/**
	 * Returns null for an invalid date. When the DAO has no rows, it returns an aggregate with
	 * only the year and month set.
	 */
	private ReportAggregate buildReportData(int year, int month, AccountDetailsDao dataSource,
			boolean expense) {
		if (year < 1970 || month < 1 || month > 12) { // 异常处理
			return null;
		}
		ReportAggregate reportAggregate = new ReportAggregate().setYear(year).setMonth(month);
		long startTime = DateUtil.getMonthStartTimestamp(year, month);
		long endTime = DateUtil.getMonthEndTimestamp(year, month);
		String tag = expense ? String.valueOf(2) :
				String.valueOf(1);
		List<CategoryAmount> sourceData = dataSource.queryAccountSums(getUserCode(), startTime, endTime, tag);
		if (AppUtil.isEmpty(sourceData) || sourceData.size() == 0) {
			return reportAggregate;
		}

		List<CategoryAmount> copy = new ArrayList<>();
		// 先整体copy一份
		copy.addAll(sourceData);

		List<CategoryAmount> unProminent = new ArrayList<>();
		int otherIndexX = -1;
		double totalAmount = 0;
		if (!AppUtil.isEmpty(sourceData)) {
			Iterator<CategoryAmount> iter;
			CategoryAmount categoryAmount;
			// 求总和
			for (CategoryAmount data : sourceData) {
				totalAmount += data.amount;
			}
			// 聚合小于阈值的部分
			iter = sourceData.iterator();
			double unProminentSum = 0;
			while (iter.hasNext()) {
				CategoryAmount data = iter.next();
				if ((data.amount / totalAmount) < smallSliceRatio) {
					unProminent.add(data);
					unProminentSum += data.amount;
					iter.remove();
				}
			}
			// 对某些特殊项的处理
			if (unProminent.size() > 0) {
				CategoryAmount commonShow;
				// 其他项如果大于maxMergeRatio
				if ((unProminentSum / totalAmount) > maxMergeRatio) {
					// 取出第一项
					commonShow = unProminent.remove(0);
					// 建立特殊显示项
					categoryAmount = new CategoryAmount().setCategoryId(-1).setAmount(unProminentSum - commonShow.amount);
					// 将取出的一项加入普通项中
					sourceData.add(commonShow);
				} else {
					// 建立其他项
					categoryAmount = new CategoryAmount().setCategoryId(-1).setAmount(unProminentSum);
				}
				int index;
				int length;
				// 将建立的其他项插入到sourceData中合适的地方
				if ((length = sourceData.size()) > 0) {
					// 比第一项还大
					if (categoryAmount.amount >= sourceData.get(0).amount) {
						// 插入到最前面，index为0
						sourceData.add(0, categoryAmount);
						otherIndexX = 0;
					} else if (categoryAmount.amount <= sourceData.get(length - 1).amount) {
						// 插入到最尾部
						sourceData.add(categoryAmount);
						otherIndexX = sourceData.size() - 1;
					} else {
						// 插入到中间
						for (index = length-1; index >= 0; index--) {
							if (categoryAmount.amount > sourceData.get(index).amount &&
									categoryAmount.amount <= sourceData.get(index - 1).amount) {
								sourceData.add(index, categoryAmount);
								otherIndexX = index;
								break;
							}
						}
					}
				}
			}
			// 求百分比
			for (CategoryAmount data : sourceData) {
				data.setPercent((float) (data.amount / totalAmount));
			}
			for (CategoryAmount data : copy) {
				data.setPercent((float) (data.amount / totalAmount));
			}
			for (CategoryAmount data : unProminent) {
				data.setPercent((float) (data.amount / totalAmount));
			}
		}
		// copy keeps every original category, sourceData holds the chart slices in order including
		// the others slice, and unProminent holds the merged categories.
		reportAggregate.setCategories(copy).setPositionCategories(sourceData).setOtherCategories(unProminent).setTotalAmount(totalAmount);

		if (!AppUtil.isEmpty(unProminent) && unProminent.size() > 0) {
			reportAggregate.setHasOthers(true).setOtherIndex(otherIndexX);
		}
		return reportAggregate;
	}

	/**
	 * Builds the title, a newline and the formatted total. Totals above 100000000 show million_100
	 * with a plus sign, and exactly 100000000 shows it without one. The first three characters get
	 * color_98989f at 1.1x size, and the rest get color_585c64 at 1.5x.
	 */
	private SpannableString buildTotalText() {
		double amount = 0;
		if (aggregate != null) {
			amount = aggregate.totalAmount;
		}
		String title = JZApplication.getInstance().getString(
				expense ? R.string.total_expense : R.string.total_income)
				+ "\n";
		String content = "";
		if (amount < 100000000) {
			content = title + AppUtil.formatDecimal(amount);
		} else if (amount > 100000000) {
			content = title
					+ JZApplication.getInstance().getString(
							R.string.million_100) + "+";
		} else {
			content = title
					+ JZApplication.getInstance().getString(
							R.string.million_100);
		}
		SpannableString spannableString = new SpannableString(content);
		spannableString.setSpan(
				new ForegroundColorSpan(JZApplication.getInstance()
						.getResources().getColor(R.color.color_98989f)), 0, 3,
				0);
		spannableString.setSpan(new RelativeSizeSpan(1.1f), 0, 3, 0);
		spannableString.setSpan(
				new ForegroundColorSpan(JZApplication.getInstance()
						.getResources().getColor(R.color.color_585c64)), 3,
				spannableString.length(), 0);
		spannableString.setSpan(new RelativeSizeSpan(1.5f), 3,
				spannableString.length(), 0);
		return spannableString;
	}

	/**
	 * Returns null when the application has no user info, and that null is then passed to the DAO
	 * query as the user code.
	 */
	public String getUserCode() {
		return JZApplication.getInstance().getUserInfo() != null ? JZApplication.getInstance()
				.getUserInfo().getUserCode() : null;
	}
}
