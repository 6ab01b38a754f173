/*
 * Shows one month of report data either as a pie chart above a category list or as a line chart,
 * and falls back to an animated empty view when the model has nothing to draw. The hosting
 * ReportAnalysisActivity drives it: onActivityCreated asks it to load the current month, month
 * arrows and pie clicks go back to it, and switchChartType toggles which chart shows.
 * setReportData first runs updateEmptyState to set visibilities, then binds either the pie path
 * (adapter, slices, center text, delayed first-slice highlight) or the line path (axis, entries,
 * total). The pie chart sits in a list header built once, and the line-chart guide ripple stays
 * hidden once a preference flag records that the full line chart was opened.
 */
package com.synerel.jr.jz.report;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.skyfishjy.library.RippleBackground;
import com.synerel.vf.android.util.PrefsManager;
import com.synerel.vf.android.util.AppUtil;
import com.synerel.jr.jz.R;
import com.synerel.jr.jz.record.activity.TakeAcountActivity;
import com.synerel.jr.jz.report.model.CategoryItem;
import com.synerel.jr.jz.report.model.ChartPoint;
import com.synerel.jr.jz.report.model.MonthChartModel;
import com.synerel.jr.jz.report.custom.linechart.ChartGestureListener;
import com.synerel.jr.jz.report.custom.piechart.CustomPieChart;
import com.synerel.jr.jz.report.linechartAnalysis.LineChartActivity;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

@Instrumented
public class ReportAnalysisFragment extends Fragment {

    @Bind(R.id.lv_list_view)
    protected ListView mListView;

    @Bind(R.id.ll_empty)
    protected View emptyView;

    @Bind(R.id.tv_title_date)
    protected TextView mTitleDate;

    @Bind(R.id.lc_line_chart)
    protected LineChart mLineChart;

    @Bind(R.id.fl_line_chart_view)
    protected View lineChartView;

    @Bind(R.id.tv_total_amount)
    protected TextView monthTotalAmount;

    @Bind(R.id.rb_ripple_background)
    RippleBackground rippleBackground;

    @Bind(R.id.giv_gif_image_view)
    GifImageView gifImageView;

    @Bind(R.id.tv_cur_type)
    TextView tvCurType;

    /**
     * Pattern handed to PercentFormatter in fillPieData, so slice percentages show at least one
     * integer digit and exactly two decimals.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#0.00");

    /**
     * Once true, this preference keeps the guide ripple hidden; openLineChart writes it, and
     * onResume and updateEmptyState read it.
     */
    protected final String guidePreferenceKey = "LineChartClickShowGuide";

    protected final int defaultSelection = 1;

    /**
     * Created lazily the first time an empty state is shown, then reused for the fragment's life.
     */
    protected GifDrawable emptyGifDrawable;

    /**
     * Lives inside the list header built by initHeaderChart, so it scrolls with the category rows;
     * null until the first onCreateView.
     */
    protected CustomPieChart pieChart;

    /**
     * Last model that passed the empty check; it is what a tap on the line chart sends to
     * LineChartActivity.
     */
    private MonthChartModel chartModel;

    protected CategoryAdapter adapter;

    // highlights the first slice when the latest delayed message arrives
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each message carries a millisecond-derived tag, and only the one matching
            // highlightMessageId (the newest sent) acts. A highlight queued by an earlier bind
            // that was superseded within 1450 ms therefore does nothing.
            if (1 == msg.what && highlightMessageId == msg.arg1) {
                pieChart.highlightValue(new Highlight(0, 0));
            }
        }
    };

    /**
     * Overwritten every time bindPieChart schedules a highlight, which invalidates any message
     * still pending.
     */
    protected int highlightMessageId;
    /**
     * Kept across view recreation, so the inflated layout, header and charts are reused instead of
     * rebuilt.
     */
    protected View rootView;
    protected ReportAnalysisActivity activity;

    /**
     * Set when the full line chart is opened while the guide ripple shows, so onResume hides the
     * ripple on return.
     */
    private boolean guideTriggered;

    public static ReportAnalysisFragment newInstance(int index) {
        ReportAnalysisFragment fragment = new ReportAnalysisFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflation and the activity lookup happen only on the first call; binding runs every time
        // and reassigns the fields from the kept rootView.
        if (AppUtil.isEmpty(rootView)) {
            rootView = inflater.inflate(R.layout.fragment_report_analysis, container, false);
            activity = (ReportAnalysisActivity) getActivity();
        }
        ButterKnife.bind(this, rootView);
        initHeaderChart();

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Runs after onCreateView, so the views are bound before the hosting activity is asked to
        // load the current month.
        super.onActivityCreated(savedInstanceState);

        ((ReportAnalysisActivity) getActivity()).loadCurrentMonth();
    }

    private void initHeaderChart() {
        // pieChart stays set after the first pass, so the header is inflated and added to
        // mListView only once even when onCreateView runs again.
        if (null == pieChart) {

            // mListView is passed only for layout parameters (attach is false); addHeaderView
            // below does the attaching.
            View headerView = LayoutInflater.from(activity).inflate(R.layout.header_report_chart,
                    mListView, false);

            pieChart = (CustomPieChart) headerView.findViewById(R.id.pc_pie_chart);
            pieChart.setHardwareAccelerationEnabled(true);
            mLineChart.setHardwareAccelerationEnabled(true);

            setupPieChart();
            setupLineChart();

            mListView.addHeaderView(headerView);
        }
    }

    protected void openLineChart() {
        Intent intent = new Intent(activity, LineChartActivity.class);
        Bundle bundle = new Bundle();
        // chartModel is the last non-empty model, sent as a Serializable extra under the key
        // MonthChartModel.
        bundle.putSerializable("MonthChartModel", chartModel);
        intent.putExtras(bundle);
        activity.startActivity(intent);

        // Opening the full chart while the ripple shows counts as having seen the guide: the flag
        // is persisted, and guideTriggered lets onResume act on it.
        if (rippleBackground.getVisibility() == View.VISIBLE) {
            guideTriggered = true;
            PrefsManager.getInstance(activity).putBoolean(guidePreferenceKey, true);
        }
    }

    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        super.onResume();
        // All three must hold: the open happened from this fragment, the ripple still shows, and
        // the flag was saved. Only then is the ripple hidden and the trigger reset.
        if (guideTriggered && rippleBackground.getVisibility() == View.VISIBLE
                && PrefsManager.getInstance(activity).getBoolean(guidePreferenceKey, false)){
            rippleBackground.setVisibility(View.GONE);
            guideTriggered = false;
        }
    }

    private void setupLineChart() {
        // A single tap opens the full line-chart screen; dragging, scaling and per-tap highlights
        // are turned off below, so a tap does nothing else.
        mLineChart.setOnChartGestureListener(new ChartGestureListener() {
            @Override
            public void onChartSingleTapped(MotionEvent me) {
                openLineChart();
            }
        });

        mLineChart.setVisibleXRangeMinimum(30);
        mLineChart.setMinOffset(7);
        mLineChart.setExtraOffsets(15, 15, 15, 8);

        mLineChart.setDrawGridBackground(false);
        mLineChart.setBackgroundColor(Color.TRANSPARENT);
        // no description text
        mLineChart.getDescription().setEnabled(false);
        // enable touch gestures
        mLineChart.setTouchEnabled(true);

        // disable scaling and dragging
        mLineChart.setDragEnabled(false);
        mLineChart.setScaleEnabled(false);
        mLineChart.setScaleXEnabled(false);
        mLineChart.setScaleYEnabled(false);

        // if disabled, scaling can be done on x- and y-axis separately
        mLineChart.setPinchZoom(false);

        XAxis xAxis = mLineChart.getXAxis();
        xAxis.setDrawGridLines(false);
        // X labels are hidden because updateLineChart uses each point's list position as x, not a
        // calendar value.
        xAxis.setDrawLabels(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        YAxis rightAxis = mLineChart.getAxisRight();
        rightAxis.setEnabled(false);
        mLineChart.setHighlightPerTapEnabled(false);
        mLineChart.getLegend().setEnabled(false);
    }

    private void updateLineChart(MonthChartModel chartModel) {
        ArrayList<Entry> entries = new ArrayList<>();
        List<ChartPoint> chartPoints = chartModel.getChartPoints();
        // Three points with values 5, 0 and 12.5 become entries (0,5), (1,0) and (2,12.5).
        for (int i = 0; i < chartPoints.size(); i++) {
            entries.add(new Entry(i, (float) chartPoints.get(i).getValue()));
        }

        // An existing data set is reused so the styling from the else branch is kept.
        // notifyDataChanged recomputes the data's min and max, and notifyDataSetChanged makes the
        // chart pick them up.
        if (null != mLineChart.getData() &&
                mLineChart.getData().getDataSetCount() > 0) {
            ((LineDataSet) mLineChart.getData().getDataSetByIndex(0)).setValues(entries);
            mLineChart.getData().notifyDataChanged();
            mLineChart.notifyDataSetChanged();
        } else {
            // create a data set
            LineDataSet dataSet = new LineDataSet(entries, "DataSet 1");
            // Turn off highlight
            dataSet.setHighlightEnabled(false);

            dataSet.setLineWidth(1f);
            dataSet.setColor(activity.getResources().getColor(R.color.color_64acf7));
            // no circle dots
            dataSet.setDrawCircles(false);
            dataSet.setDrawCircleHole(false);
            dataSet.setDrawValues(false);
            dataSet.setDrawFilled(true);

            dataSet.setFormLineWidth(1f);
            dataSet.setFormLineDashEffect(new DashPathEffect(new float[] { 10f, 5f }, 0f));
            dataSet.setFormSize(15.f);

            // fill drawable only on api level 18 and above
            if (Utils.getSDKInt() >= 18) {
                dataSet.setFillDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.shape_back_line_chart));
            }else{
                dataSet.setFillColor(android.graphics.Color.parseColor("#2064ACf7"));
            }

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(dataSet); // add the datasets

            LineData data = new LineData(dataSets);
            mLineChart.setData(data);
        }
    }

    private void setupPieChart() {
        // Slice values are shown as percentages of the total and formatted in fillPieData.
        pieChart.setUsePercentValues(true);
        pieChart.setDescription(null);

        pieChart.setLeadLineLimitValue(8);

        // 是否允许点击区域外、view范围内的地方关闭已展开的引导线
        pieChart.setOutClickEnable(false);

        // 是否允许点击引导线关闭已展开的引导线
        pieChart.setLeadLineClickEnable(true);
        pieChart.setLeadLineShowSameBlock(true);
        pieChart.setOneDateClickNotWork(true);

        // 很小时是否显示
        pieChart.setVerySmallDrawCircleEnable(false);

        pieChart.setDragDecelerationFrictionCoef(0.95f);

        pieChart.setCenterText("");

        // 设置圆盘距离view的Offset
        pieChart.setExtraOffsets(10.f, 15.f, 10.f, 15.f);

        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);

        pieChart.setTransparentCircleColor(activity.getResources().getColor(R.color.color_f0f0f0));
        pieChart.setTransparentCircleAlpha(150);

        // Both radii are percentages of the pie radius, leaving a translucent ring between 46 and
        // 53.
        pieChart.setHoleRadius(46f);
        pieChart.setTransparentCircleRadius(53f);

        pieChart.setDrawCenterText(true);

        pieChart.setRotationEnabled(false);
        pieChart.setHighlightPerTapEnabled(true);

        // activity is passed as the click listener, so ReportAnalysisActivity has to implement the
        // listener type CustomPieChart expects.
        pieChart.setOnChartClickListener(activity);

        // 关闭图标
        pieChart.getLegend().setEnabled(false);

        pieChart.setEntryLabelColor(Color.WHITE);
        pieChart.setEntryLabelTextSize(12f);
    }

    @OnClick(R.id.iv_to_record)
    protected void toRecord() {
        startActivity(new Intent(getActivity(), TakeAcountActivity.class));
    }

    public void setReportData(@Nullable MonthChartModel chartModel,
                              boolean animateX,
                              boolean hightSomething, boolean refreshData,
                              ChartType chartType) {

        // updateEmptyState returns true when there is nothing to draw. Only non-empty models are
        // stored and bound, so after an empty month chartModel still holds the previous month's
        // data.
        if (!updateEmptyState(chartModel, chartType)) {
            this.chartModel = chartModel;
            setMonthTitle(chartModel.getYear(), chartModel.getMonth(), mTitleDate);

            // Any other chart type stores the model and sets the title but binds no chart.
            if (ChartType.PieChart == chartType) {
                bindPieChart(chartModel, animateX, hightSomething, refreshData);
            } else if ( ChartType.LineChart == chartType) {
                bindLineChart(chartModel, animateX);
            }
        }

    }

    private boolean updateEmptyState(MonthChartModel chartModel, ChartType chartType) {

        boolean isEmpty;

        if ( ChartType.LineChart == chartType ) {
            // A lineTotal of 0 shows the empty view even when entries are present.
            isEmpty = null == chartModel || chartModel.lineTotal <= 0
                    || null == chartModel.lineEntries || chartModel.lineEntries.size() == 0;
        } else if (ChartType.PieChart == chartType) {
            // Pie data needs both a summary and at least one item.
            isEmpty = null == chartModel || null == chartModel.pieSummary
                    || null == chartModel.pieItems || chartModel.pieItems.size() == 0;
        } else {
            // Types other than line and pie are never treated as empty.
            isEmpty = false;
        }

        if (isEmpty) {
            emptyView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            lineChartView.setVisibility(View.GONE);

            // The GIF is decoded only once. A failed decode leaves it null, and the empty view
            // then shows without animation.
            if (null == emptyGifDrawable) {
                try {
                    emptyGifDrawable = new GifDrawable(activity.getResources(), R.drawable.no_bill_data);
                    emptyGifDrawable.a(1);
                    gifImageView.setImageDrawable(emptyGifDrawable);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if ( null != emptyGifDrawable) {
                emptyGifDrawable.c();
            }
            // The title is still set for an empty month, so the header names the month that has no
            // data.
            if (null != chartModel) {
                setMonthTitle(chartModel.getYear(), chartModel.getMonth(), mTitleDate);
            }

        } else {
            emptyView.setVisibility(View.GONE);

            // The empty animation belongs to the now hidden view, so it is stopped when data
            // appears.
            if (null != emptyGifDrawable && emptyGifDrawable.isPlaying()) {
                emptyGifDrawable.stop();
            }

            if ( ChartType.LineChart == chartType ) {

                lineChartView.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);

                // The guide ripple shows and animates on every line-chart bind until openLineChart
                // saves the flag.
                if (PrefsManager.getInstance(activity).getBoolean(guidePreferenceKey, false)) {
                    rippleBackground.setVisibility(View.GONE);
                }else {
                    rippleBackground.setVisibility(View.VISIBLE);
                    rippleBackground.startRippleAnimation();
                }
            } else {
                lineChartView.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
            }

        }

        return isEmpty;
    }

    private void bindLineChart(MonthChartModel chartModel, boolean animateXAheadAction) {

        // When animateXAheadAction is true, only the total text is refreshed; the axis setup,
        // entries and the 2500 ms animation run only when it is false.
        if ( !animateXAheadAction ) {
            YAxis leftAxis = mLineChart.getAxisLeft();
            leftAxis.setDrawGridLines(true);
            leftAxis.setGridColor(activity.getResources().getColor(R.color.color_eff3ff));
            leftAxis.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines

            // rounded-up axis maximum
            leftAxis.setAxisMaximum( roundUpAxisMax(  new Double(chartModel.getMaxAmount()).longValue()) );
            // The rounded maximum, a zero minimum and 5 forced labels work together: a max amount
            // of 1234 gives an axis top of 2000 with labels at 0, 500, 1000, 1500 and 2000.
            leftAxis.setAxisMinimum(0f);
            leftAxis.setLabelCount(5, true);

            // limit lines drawn behind data
            leftAxis.setDrawLimitLinesBehindData(true);
            leftAxis.setDrawAxisLine(false);

            leftAxis.setTextColor(activity.getResources().getColor(R.color.color_98989f));

            // Type 2 selects the expense label; every other type shows the income label.
            tvCurType.setText((2 == chartModel.getType()) ? activity.getText(R.string.total_expense):activity.getText(R.string.total_income));

            updateLineChart(chartModel);

            mLineChart.animateX(2500);
        }
        monthTotalAmount.setText(AppUtil.formatTwoDecimals(chartModel.getTotalAmount()));

    }

    private void bindPieChart(@Nullable MonthChartModel chartModel,
                              boolean animateX,
                              boolean hightSomething, boolean refreshData) {

        // The adapter is created and attached on the first pie bind only; later binds reuse it.
        if (null == adapter) {
            adapter = new CategoryAdapter(getActivity());
            mListView.setAdapter(adapter);
        }

        // refreshData empties the adapter before the new items and category details are set.
        if (refreshData) {
            adapter.clear();
        }

        adapter.setData(chartModel.getListItems(), chartModel.categoryDetail);

        fillPieData(chartModel);

        double monthAmount = chartModel.getTotalAmount();
        // When AppUtil.isEmpty treats the amount as empty, the center text keeps its previous
        // value, which starts as the empty string from setupPieChart.
        if (!AppUtil.isEmpty(monthAmount)) {
            pieChart.setCenterText(buildCenterText(monthAmount));
        }

        // Clears any slice highlight without calling the selection listener.
        if (hightSomething) {
            pieChart.highlightValue(null, false);
        }

        // animateX true redraws at once with no animation. False runs a 1400 ms Y animation and,
        // unless there is exactly one category, schedules the first-slice highlight at 1450 ms,
        // just after the animation ends.
        if (animateX) {
            pieChart.invalidate();
        } else {
            pieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

            if (null != chartModel && null != chartModel.getCategoryItems() && 1 == chartModel.getCategoryItems().size()) {
                // nothing
            } else {
                Message message = handler.obtainMessage();
                message.what = 1;
                // The current millis, cast to int, serve as the tag; storing it in
                // highlightMessageId makes this message the only valid one in handleMessage.
                message.arg1 = (int) System.currentTimeMillis();
                highlightMessageId = message.arg1;
                handler.sendMessageDelayed(message, 1450);
                pieChart.invalidate();
            }
        }
    }

    private SpannableString buildCenterText(double monthAmount) {
        // The label follows the activity's expense or income mode and is followed by a line break
        // before the amount.
        String prefix = (activity.isExpenseMode() ? activity.getString(R.string.total_expense) : activity.getString(R.string.total_income)) + "\n";
        String content;
        // Below 100000000 the amount shows with two decimals. Above it, the million_100 string
        // plus a plus sign is shown, and at exactly 100000000 the string alone; 123456789.0 gives
        // the label, a newline and million_100+.
        if (monthAmount < 100000000) {
            content = prefix + AppUtil.formatTwoDecimals(monthAmount);
        } else if (monthAmount > 100000000) {
            content = prefix + activity.getString(R.string.million_100) + "+";
        } else {
            content = prefix + activity.getString(R.string.million_100);
        }

        SpannableString s = new SpannableString(content);

        // The first three characters get the muted color at 1.1x size; everything from index 3 on
        // gets the darker color at 1.5x.
        s.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.color_98989f)), 0, 3, 0);
        s.setSpan(new RelativeSizeSpan(1.1f), 0, 3, 0);

        s.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.color_585c64)), 3, s.length(), 0);
        s.setSpan(new RelativeSizeSpan(1.5f), 3, s.length(), 0);

        return s;
    }


    private void fillPieData(MonthChartModel chartModel) {
        float explodeShift = 10f;
        float pieSpaceValue = 7f;
        float linePart1Length = 0.6f;
        float linePart2Length = 0.05f;
        int amountFor100 = 8;

        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();

        List<CategoryItem> items = chartModel.getCategoryItems();
        for (CategoryItem item : items) {

            // Slices under 8 percent of the total get an empty label, and the rest show the
            // two-decimal amount; the slice size itself comes from item.value.
            entries.add(new PieEntry((float) item.value, item.getRatio() < 0.08 ? "" : String.valueOf(AppUtil.formatTwoDecimals(item.amount))));
        }

        PieDataSet dataSet = new PieDataSet(entries, "Election Results");

        dataSet.setSliceSpace(pieSpaceValue);
        dataSet.setSelectionShift(explodeShift);

        int drawableLength = entries.size();

        final List<Integer> colors = new ArrayList<>();
        // The palette depends on the slice count n. With an other slice, n below 7 uses
        // FEW_COLORS, below 9 MORE_COLORS, and otherwise MANY_COLORS; without one the cut-offs are
        // 6 and 8. For example, 7 slices with an other slice take MORE_COLORS.
        if (drawableLength < (chartModel.hasOther ? amountFor100 - 1 : amountFor100 - 2)) {
            Collections.addAll(colors, PieColors.FEW_COLORS);
        } else if (drawableLength < (chartModel.hasOther ? amountFor100 + 1 : amountFor100)) {
            Collections.addAll(colors, PieColors.MORE_COLORS);
        } else if (drawableLength < (chartModel.hasOther ? amountFor100 * 2 - 3 : amountFor100 * 2 - 4)) {
            Collections.addAll(colors, PieColors.MANY_COLORS);
        } else {
            Collections.addAll(colors, PieColors.MANY_COLORS);
        }

        // When otherIndex is -1, the color at the last slice's position is replaced by
        // OTHER_COLOR. Otherwise OTHER_COLOR is inserted at otherIndex, and each later slice takes
        // the palette color one place earlier.
        if (chartModel.hasOther) {
            int other = chartModel.otherIndex;
            if (-1 == other) {
                colors.set(entries.size() - 1, PieColors.OTHER_COLOR);
            } else {
                colors.add(other, PieColors.OTHER_COLOR);
            }
        }
        dataSet.setColors(colors);

        // 设置引导线第一段的偏移百分比
        dataSet.setValueLinePart1OffsetPercentage(100.f);
        // 设置引导线第一段长度
        dataSet.setValueLinePart1Length(linePart1Length);
        // 设置引导线第二段长度
        dataSet.setValueLinePart2Length(linePart2Length);

        // Values are drawn outside the slices at the ends of the two-part lead lines set above.
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        PieData data = new PieData(dataSet);
        // Because the chart uses percent values, labels are percentages in decimalFormat's
        // two-decimal pattern.
        data.setValueFormatter(new PercentFormatter(decimalFormat));
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.BLACK);
        pieChart.setData(data);

    }

    private void setMonthTitle(int year, int month, TextView textView) {
        if (null != textView) {
            // Only years above 1970 and months 1 to 12 are shown; month 0 or 13 hides the title.
            if (year > 1970 && month > 0 && month < 13) {
                textView.setText(year + activity.getString(R.string.year) + month + activity.getString(R.string.month));
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }
        }
    }

    @OnClick({R.id.ll_last_month, R.id.ll_next_month})
    @Instrumented
    void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Any other id is ignored.
        switch (view.getId()) {
            case R.id.ll_last_month:
                activity.showPreviousMonth();
                break;

            case R.id.ll_next_month:
                activity.showNextMonth();
                break;
        }

    }

    public void switchChartType(ChartType chartType) {

        // Hiding the pie also clears its highlight without a listener call, so it reappears
        // unselected.
        if (ChartType.LineChart.equals(chartType)) {
            pieChart.setVisibility(View.GONE);
            pieChart.highlightValue(null, false);
            mLineChart.setVisibility(View.VISIBLE);
        } else {
            pieChart.setVisibility(View.VISIBLE);
            mLineChart.setVisibility(View.GONE);
        }

    }

    // rounds up to the next leading digit, e.g. 1234 -> 2000; at least 100
    private long roundUpAxisMax(long originalMax) {

        long newMax;

        // Values below 100 become 100. A number whose digits after the first are all zero is kept,
        // so 3000 stays 3000. Otherwise one unit of the leading place is added and all digits
        // after the new leading digit are dropped: 9500 + 1000 = 10500 gives 10000.
        if (originalMax < 100) {
            newMax = 100;
        } else {
            String maxStr = String.valueOf(originalMax);
            String leftStr = maxStr.substring(1, maxStr.length());
            if (Long.valueOf(leftStr) != 0) {
                String newNum = String.valueOf(originalMax + (long) Math.pow(10, maxStr.length() - 1));
                int highestNum = Character.getNumericValue(newNum.charAt(0));
                newMax = (long) (Math.pow(10, newNum.length() - 1) * highestNum);
            } else {
                newMax = originalMax;
            }
        }

        return newMax;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The GIF exists only if an empty state was shown at some point.
        if ( null != emptyGifDrawable) {
            emptyGifDrawable.a();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);

    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The instrumentation hook receives each visibility hint after the fragment has recorded
        // it.
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
