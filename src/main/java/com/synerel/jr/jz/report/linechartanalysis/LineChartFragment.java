/*
 * Fragment that shows a monthly line chart, or an animated empty state, and forwards chart taps to
 * a presenter. The presenter is injected through setPresenter and started in each onResume. It
 * then drives the view through the LineChartView methods: it chooses empty or chart, pushes points
 * and totals, and opens the detail screen. init configures the chart once. loadData resets the
 * left axis from the presenter's maximum before replacing or creating the single line data set.
 */
package com.synerel.jr.jz.report.linechartanalysis;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.skyfishjy.library.RippleBackground;
import com.synerel.jr.jz.R;
import com.synerel.jr.jz.common.base.BaseFragment;
import com.synerel.jr.jz.report.custom.linechart.CustomLineChart;
import com.synerel.jr.jz.report.custom.linechart.EmptyChartGestureListener;
import com.synerel.jr.jz.report.linechartdetailanalysis.LineChartDetailActivity;
import com.synerel.jr.jz.report.model.ChartPoint;
import com.synerel.jr.jz.report.model.MonthLineChartModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class LineChartFragment extends BaseFragment implements LineChartContract.LineChartView {


    @Bind(R.id.tv_total_amount)
    TextView monthTotalAmount;

    @Bind(R.id.lc_line_chart)
    CustomLineChart mLineChart;
    @Bind(R.id.iv_take_account_btn)
    ImageView ivTakeAccountBtn;
    @Bind(R.id.rb_ripple_background)
    RippleBackground rbRippleBackground;
    @Bind(R.id.tv_cur_type)
    TextView tvCurType;
    @Bind(R.id.fl_line_chart_view)
    FrameLayout flLineChartView;
    @Bind(R.id.giv_gif_image_view)
    GifImageView givGifImageView;
    @Bind(R.id.ll_empty)
    View llEmpty;

    /**
     * Created the first time the empty state is shown and reused afterwards; it stays null if
     * loading the GIF fails.
     */
    private GifDrawable gifDrawable;

    /**
     * Must be set before onResume and before the chart is tapped, since both use it directly.
     */
    private LineChartContract.LineChartPresenter mPresenter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_line_chart_report;
    }

    @Override
    public void init() {
        mLineChart.setHardwareAccelerationEnabled(true);
        initLineChartView();
    }

    @Override
    public void isShowEmpty(boolean isShowEmpty) {
        // The empty layout and the chart container are always toggled together, so exactly one of
        // them is visible.
        if (isShowEmpty) {
            llEmpty.setVisibility(View.VISIBLE);
            flLineChartView.setVisibility(View.GONE);
            if (this.gifDrawable == null) {
                try {
                    this.gifDrawable = new GifDrawable(activity.getResources(), R.drawable.no_bill_data);
                    // Plays the GIF once instead of looping.
                    this.gifDrawable.setLoopCount(1);
                } catch (IOException ex) {
                    // On failure gifDrawable stays null, the check below skips playback, and the
                    // next call tries again.
                    ex.printStackTrace();
                }
            }
            if (this.gifDrawable != null) {
                this.givGifImageView.setImageDrawable(gifDrawable);
                this.gifDrawable.start();
            }
        } else {
            llEmpty.setVisibility(View.GONE);
            flLineChartView.setVisibility(View.VISIBLE);
            // Stops only a playing animation and keeps the drawable for the next empty state.
            if (gifDrawable != null && gifDrawable.isPlaying()) {
                gifDrawable.stop();
            }
        }
    }

    @Override
    public void loadData(List<ChartPoint> data) {
        YAxis leftAxis = mLineChart.getAxisLeft();
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridColor(activity.getResources().getColor(R.color.color_eff3ff));
        // The axis object is reused between loads, so limit lines from an earlier load are cleared
        // first.
        leftAxis.removeAllLimitLines();

        // The presenter's maximum fixes the top of the axis instead of letting the chart compute
        // it from the data.
        leftAxis.setAxisMaximum(mPresenter.getMaxValue());
        leftAxis.setAxisMinimum(0f);
        // Forcing five labels spreads them evenly over the range: with a maximum of 400 they read
        // 0, 100, 200, 300 and 400.
        leftAxis.setLabelCount(5, true);

        leftAxis.setDrawLimitLinesBehindData(true);
        leftAxis.setDrawAxisLine(false);

        leftAxis.setTextColor(activity.getResources().getColor(R.color.color_98989f));
        //设置数据
        setLineChartData(data);
        // Animates along x for 2500 ms after each data load.
        mLineChart.animateX(2500);
    }

    @Override
    public void toLineChartDetail(MonthLineChartModel monthLineChartModel, boolean isCurrentIsExpend) {
        // The model goes in as a Serializable extra, so MonthLineChartModel must be serializable
        // for putSerializable to accept it.
        Intent intent = new Intent(activity, LineChartDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("month_line_chart_model", monthLineChartModel);
        bundle.putBoolean("current_is_expense", isCurrentIsExpend);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public void setCurTypeAndAmount(String curType, String money) {
        tvCurType.setText(curType);
        monthTotalAmount.setText(money);
    }

    @Override
    public void showRipperGuide(boolean isShow) {
        if (isShow) {
            rbRippleBackground.startRippleAnimation();
            rbRippleBackground.setVisibility(View.VISIBLE);
        } else {
            rbRippleBackground.stopRippleAnimation();
            rbRippleBackground.setVisibility(View.GONE);
        }
    }

    @Override
    public void setPresenter(LineChartContract.LineChartPresenter presenter) {
        mPresenter = presenter;
    }

    private void initLineChartView() {
        // A single tap anywhere on the chart is passed to the presenter, whichever point lies
        // nearest.
        mLineChart.setOnChartGestureListener(new EmptyChartGestureListener() {
            @Override
            public void onChartSingleTapped(MotionEvent me) {
                mPresenter.onChartTapped();
            }
        });

        mLineChart.setVisibleXRangeMinimum(30);
        mLineChart.setMinOffset(7);
        // Extra offsets are in dp (left, top, right, bottom) and add space around the plot area.
        mLineChart.setExtraOffsets(15, 15, 15, 8);
        // 绘制线图是否显示网格背景
        mLineChart.setDrawGridBackground(false);
        // 背景色
        mLineChart.setBackgroundColor(Color.TRANSPARENT);
        // 显示描述； 默认显示描述；如果设置描述，必须设置描述的位置（x，y）
        mLineChart.getDescription().setEnabled(false);
        // 设置支持触控手势
        mLineChart.setTouchEnabled(true);
        // 拖拽
        mLineChart.setDragEnabled(false);
        // Scaling and pinch zoom are turned off on every axis, so touch never zooms the chart.
        mLineChart.setScaleEnabled(false);
        mLineChart.setScaleXEnabled(false);
        mLineChart.setScaleYEnabled(false);
        mLineChart.setPinchZoom(false);
        // An empty no-data text keeps the chart blank, while the separate empty layout covers the
        // no-data case.
        mLineChart.setNoDataText("");
        XAxis xAxis = mLineChart.getXAxis();
        xAxis.setDrawGridLines(false);
        // The x axis draws neither labels nor grid lines and the right axis is disabled, so only
        // the left axis labels values.
        xAxis.setDrawLabels(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        mLineChart.getAxisRight().setEnabled(false);
        // With per-tap highlighting off here and data set highlighting off below, taps never mark
        // a point.
        mLineChart.setHighlightPerTapEnabled(false);
        Legend l = mLineChart.getLegend();
        l.setEnabled(false);
    }

    /**
     * 设置图标数据
     *
     * @param data
     */
    private void setLineChartData(List<ChartPoint> data) {
        // Each point becomes an Entry whose x is its list index, starting at 0, so three points
        // give x values 0, 1 and 2.
        ArrayList<Entry> yValues = new ArrayList<Entry>();

        for (int i = 0; i < data.size(); i++) {
            // 注意在这里x值一定要从0开始；不能是1，否则画出来的线是不从零开始的。
            yValues.add(new Entry(i, (float) (data.get(i).getValue())));
        }

        //设置数据
        if (mLineChart.getData() != null && mLineChart.getData().getDataSetCount() > 0) {
            ((LineDataSet) mLineChart.getData().getDataSetByIndex(0)).setValues(yValues);
            // The existing data set keeps the styling it got when it was created and only swaps
            // values. Both notifications are needed: the data object recalculates its bounds from
            // the new values, then the chart recomputes its axes and redraws.
            mLineChart.getData().notifyDataChanged();
            mLineChart.notifyDataSetChanged();
        } else {
            // Runs only on the first load, so the styling below is applied once.
            LineDataSet set1 = new LineDataSet(yValues, "DataSet 1");
            set1.setHighlightEnabled(false);
            set1.setLineWidth(1f);
            // 指定线的颜色
            set1.setColor(activity.getResources().getColor(R.color.color_64acf7));
            set1.setDrawCircles(false);
            set1.setDrawCircleHole(false);
            //不显示y轴上的值
            set1.setDrawValues(false);
            set1.setDrawFilled(true);
            set1.setFormLineWidth(1f);
            set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            set1.setFormSize(15.f);

            //设置渐变色
            if (Utils.getSDKInt() >= 18) {
                // fill drawable only supported on api level 18 and above
                Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.shape_back_line_chart);
                // The gradient drawable is used on API 18 and above; older versions get a flat
                // fill color.
                set1.setFillDrawable(drawable);
            } else {
                set1.setFillColor(Color.parseColor("#2064ACf7"));
            }

            ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
            dataSets.add(set1); // add the datasets

            // create a data object with the datasets
            LineData lineData = new LineData(dataSets);
            // set data
            mLineChart.setData(lineData);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // start is called on every resume, not only the first.
        mPresenter.start();
    }
}
