/*
 * Shows a month's category totals as a donut pie chart, which sits as the list header above a
 * detail list, with a GIF empty state when there is nothing to show. The presenter drives it
 * through isShowEmpty and loadData. loadData fills the adapter, turns the aggregate's positioned
 * categories into chart entries and colours, and then either redraws or animates. Slice clicks go
 * back to the presenter through selectItem, and EventBus flag events toggle the detail list. init
 * must run before loadData, because init creates mPieChart.
 */
package com.synerel.jr.jz.report.piechartanalysis;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.synerel.jr.jz.R;
import com.synerel.jr.jz.common.base.BaseFragment;
import com.synerel.jr.jz.event.FlagEvent;
import com.synerel.jr.jz.report.custom.piechart.CustomPieChart;
import com.synerel.jr.jz.report.custom.piechart.PieChartClickListener;
import com.synerel.jr.jz.report.model.CategoryAmount;
import com.synerel.jr.jz.report.model.ReportAggregate;
import com.synerel.vf.android.util.AppUtil;
import com.synerel.vf.android.util.Logger;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * pieChart页面
 */

public class PieChartFragment extends BaseFragment implements PieChartClickListener, PieChartContract.PieChartView {
    @Bind(R.id.lv_list_view)
    ListView mListView;
    @Bind(R.id.giv_gif_image_view)
    GifImageView givGifImageView;
    @Bind(R.id.ll_empty)
    View llEmpty;
    /**
     * Two-decimal pattern handed to the PercentFormatter for the slice value labels.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#0.00");

    /**
     * Created lazily the first time the empty state shows, then reused.
     */
    private GifDrawable gifDrawable;
    protected CustomPieChart mPieChart;
    /**
     * Stamp of the latest scheduled highlight message. handleMessage ignores any message whose
     * arg1 differs, so only the newest full load highlights a slice.
     */
    protected int lastTime;
    private PieChartAdapter reportDetailAdapter;
    protected final int BEGIN = 1;
    /**
     * The Y animation runs for 1400 ms, and the BEGIN message is delayed 1450 ms. Slice 0 of data
     * set 0 is therefore highlighted once the animation has finished.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (BEGIN == message.what && lastTime == message.arg1) {
                mPieChart.highlightValue(new Highlight(0, 0));
            }
        }
    };

    private PieChartContract.Presenter mPresenter;

    public PieChartFragment() {
    }

    @Override
    public void isShowEmpty(boolean isShowEmpty) {
        if (isShowEmpty) {
            llEmpty.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            if (gifDrawable == null) {
                try {
                    gifDrawable = new GifDrawable(activity.getResources(), R.drawable.no_bill_data);
                    gifDrawable.setLoopCount(1);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (gifDrawable != null) {
                givGifImageView.setImageDrawable(gifDrawable);
                gifDrawable.start();
            }
        } else {
            llEmpty.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            if (gifDrawable != null && gifDrawable.isPlaying()) {
                gifDrawable.stop();
            }
        }
    }

    @Override
    public void loadData(ReportAggregate aggregate, SpannableString totalText, boolean updateTotalText) {
        boolean justCheck = !updateTotalText;// 是否什么都不改变，只重绘数据？
        if (reportDetailAdapter == null) {
            reportDetailAdapter = new PieChartAdapter(getActivity());
            mListView.setAdapter(reportDetailAdapter);
        }
        // A full update clears both the adapter's detail selection and the chart highlight, so
        // nothing from the previous data stays selected.
        if (updateTotalText) {
            reportDetailAdapter.resetDetailSelection();
        }
        if (updateTotalText) {
            mPieChart.highlightValue(null, false);
        }
        // aggregate is read here without a null check. The presenter calls loadData only after its
        // own emptiness check has passed, and that check rejects a null aggregate.
        reportDetailAdapter.setItems(aggregate.getItems(), mPresenter.getAmountType());
        setPieChartData(aggregate);
        // An empty totalText leaves the previous centre text in place.
        if (!AppUtil.isEmpty(totalText)) {
            mPieChart.setCenterText(totalText);
        }

        // Selection changes only redraw. Full loads animate and then schedule the slice 0
        // highlight.
        if (justCheck) {
            mPieChart.invalidate();
        } else {
            mPieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
            // Drops any highlight still pending from an earlier load.
            mHandler.removeMessages(BEGIN);
            // With exactly one positioned category, no highlight is scheduled and the animation
            // alone redraws the chart.
            if (aggregate == null || aggregate.getPositionCategories() == null || 1 != aggregate.getPositionCategories().size()) {
                Message message = mHandler.obtainMessage();
                message.what = BEGIN;
                // The millisecond clock, truncated to int, serves only as an identity stamp. It is
                // compared with lastTime for equality alone, so wrap-around does not matter.
                message.arg1 = (int) System.currentTimeMillis();
                lastTime = message.arg1;
                mHandler.sendMessageDelayed(message, 1450);
                mPieChart.invalidate();
            }
        }
    }

    /**
     * Delivered on the main thread. Only events whose message is type_hide_show_detail are
     * handled, and event.flag is passed on as the hide flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideShowDetail(FlagEvent event) {
        if ("type_hide_show_detail".equals(event.getMessage())) {
            mPresenter.setDetailHidden(event.flag);
        }
    }

    @Override
    public void setPresenter(PieChartContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The presenter loads data only on the first start call, so later resumes do not reload.
        mPresenter.start();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pie_chart;
    }

    @Override
    public void init() {
        if (mPieChart == null) {
            View headerView = LayoutInflater.from(activity).inflate(R.layout.header_report_chart, mListView, false);
            mPieChart = (CustomPieChart) headerView.findViewById(R.id.pc_pie_chart);
            mPieChart.setHardwareAccelerationEnabled(true);
            mListView.addHeaderView(headerView);
        }
        initPieChartView();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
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
        // Undoes the register done in init.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sets up a non-rotating donut chart that shows percentage values, with the legend hidden and
     * no description or no-data text. The lead-line and click options are CustomPieChart settings.
     * The hole and transparent-ring radii, 46 and 53, are percentages of the chart radius.
     */
    private void initPieChartView() {

        mPieChart.setUsePercentValues(true);
        mPieChart.setDescription(null);
        mPieChart.setLeadLineLimitValue(8);
        mPieChart.setOutClickEnable(false);
        mPieChart.setLeadLineClickEnable(true);
        mPieChart.setLeadLineShowSameBlock(true);
        mPieChart.setOneDateClickNotWork(true);
        mPieChart.setVerySmallDrawCircleEnable(false);

        mPieChart.setDragDecelerationFrictionCoef(0.95f);

        mPieChart.setCenterText("");

        mPieChart.setExtraOffsets(10.f, 15.f, 10.f, 15.f);

        mPieChart.setDrawHoleEnabled(true);
        mPieChart.setHoleColor(Color.WHITE);

        mPieChart.setTransparentCircleColor(activity.getResources().getColor(R.color.color_f0f0f0));
        mPieChart.setTransparentCircleAlpha(150);

        mPieChart.setHoleRadius(46f);
        mPieChart.setTransparentCircleRadius(53f);

        mPieChart.setDrawCenterText(true);

        mPieChart.setRotationEnabled(false);
        mPieChart.setHighlightPerTapEnabled(true);
        mPieChart.setNoDataText("");
        // listener
        mPieChart.setOnChartClickListener(this);
        // 隐藏图例
        Legend legend = mPieChart.getLegend();
        legend.setEnabled(false);
//        设置饼图上文字的颜色
        mPieChart.setEntryLabelColor(Color.WHITE);
//        设置饼图上文字的大小
        mPieChart.setEntryLabelTextSize(12f);
    }

    @Override
    public void onClick(int index, @Nullable Entry e, @Nullable Highlight highlight) {
        mPresenter.selectItem(index);
    }

    @Override
    public void onNothingClick() {

    }

    /**
     * Builds one entry per positioned category, with its amount as the value. Slices under 8% get
     * an empty label: a percent of 0.05 shows no text, while 0.20 shows the formatted amount.
     */
    private void setPieChartData(ReportAggregate data) {
        ArrayList<PieEntry> yVals1 = new ArrayList<>();

        for (CategoryAmount categoryAmount : data.getPositionCategories()) {
            yVals1.add(new PieEntry((float) categoryAmount.amount, categoryAmount.getPercent() < 0.08 ? "" : String.valueOf(AppUtil.formatDecimal(categoryAmount.amount))));
        }
        PieDataSet dataSet = new PieDataSet(yVals1, "Election Results");
        dataSet.setSliceSpace(7f);
        dataSet.setSelectionShift(10f);
        ArrayList<Integer> colors = new ArrayList<>();
        // Picks the palette by slice count, with each threshold one higher when an others slice
        // exists, since that slice takes OTHER_COLOR instead. For example, 5 slices without others
        // use SMALL, 7 slices with others use MEDIUM (7 < 9), and 12 slices without others fall to
        // the final LARGE branch.
        int sliceNum = yVals1.size();
        if (sliceNum < (data.hasOthers ? 7 : 6))
            Collections.addAll(colors, PieChartColors.SMALL_PALETTE);
        else if (sliceNum < (data.hasOthers ? 9 : 8))
            Collections.addAll(colors, PieChartColors.MEDIUM_PALETTE);
        else if (sliceNum < (data.hasOthers ? 13 : 12))
            Collections.addAll(colors, PieChartColors.LARGE_PALETTE);
        else // 暂时没用，定义了一样的颜色而已
            Collections.addAll(colors, PieChartColors.LARGE_PALETTE);
        int otherIndex = data.otherIndex;
        // Inserting at otherIndex gives that slice the reserved colour and shifts later colours
        // one place. An index outside the palette is logged and the others slice then takes a
        // normal palette colour.
        if (data.hasOthers && otherIndex >= 0 && otherIndex <= colors.size()) { // 插入特殊颜色
            colors.add(otherIndex, PieChartColors.OTHER_COLOR);
        } else if (data.hasOthers) { // 提示出错了
            Logger.logError("the pie chart data has calculate wrong");
        }
        // MPAndroidChart cycles through the colour list when there are more entries than colours.
        dataSet.setColors(colors);
        // The value lines start at the slice edge and run out to the percentage labels, which are
        // placed outside the slices.
        dataSet.setValueLinePart1OffsetPercentage(100.f);
        dataSet.setValueLinePart1Length(0.6f);
        dataSet.setValueLinePart2Length(.05f);

        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        PieData d = new PieData(dataSet);

        // Because setUsePercentValues(true) is set, the values are percentages, shown with two
        // decimals.
        d.setValueFormatter(new PercentFormatter(decimalFormat));
        d.setValueTextSize(11f);
        d.setValueTextColor(Color.BLACK);

        mPieChart.setData(d);
    }
}
