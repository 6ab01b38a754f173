/*
 * Shows one month's series as a line chart with a draggable slider. init looks up the title and
 * return views in the host activity, styles the CustomLineChart slider, turns off drag, zoom and
 * tap highlighting, and shows only the left axis. The presenter pushes the title, date, amount,
 * axis maximum and points through the view methods. Slider moves arrive in onCurChoseEntry and go
 * to onEntrySelected. A single tap on the chart or the return icon finishes the activity.
 */
package com.synerel.jr.jz.report.linechartdetailanalysis;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import butterknife.Bind;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.synerel.jr.jz.R;
import com.synerel.jr.jz.common.base.BaseFragment;
import com.synerel.jr.jz.report.custom.linechart.CurChoseEntryListener;
import com.synerel.jr.jz.report.custom.linechart.CustomLineChart;
import com.synerel.jr.jz.report.custom.linechart.EmptyChartGestureListener;
import com.synerel.jr.jz.report.model.ChartPoint;

import java.util.ArrayList;
import java.util.List;

public class LineChartDetailFragment extends BaseFragment implements View.OnClickListener, CurChoseEntryListener,LineChartDetailContract.LineChartDetailView {
    @Bind(R.id.tv_cur_date)
    protected TextView tvCurDate;
    @Bind(R.id.tv_cur_amount)
    protected TextView tvCurAmount;
    /**
     * Not annotated for binding: init finds it in the host activity's hierarchy with findViewById.
     */
    protected TextView tvTitleMonth;
    @Bind(R.id.tv_slider_guide)
    protected TextView tvSliderGuide;
    @Bind(R.id.lc_line_chart)
    LineChart mLineChart;
    /**
     * Set by the presenter's constructor through setPresenter; onResume depends on it being set
     * before the fragment resumes.
     */
    private LineChartDetailContract.Presenter lineChartPresenter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_detail_line_chart_report;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume; the presenter's own firstLoad makes only the first call redraw.
        lineChartPresenter.start();
    }

    @Override
    public void init() {
        tvTitleMonth = (TextView) activity.findViewById(R.id.tv_title_date);
        activity.findViewById(R.id.iv_return).setOnClickListener(this);
        // Any single tap on the chart closes the screen.
        mLineChart.setOnChartGestureListener(new EmptyChartGestureListener(){
            @Override
            public void onChartSingleTapped(MotionEvent me) {
                activity.finish();
            }
        });
        ((CustomLineChart)mLineChart).setDrawSliderEnable(true)
                .setDrawSliderLineWidth(0.7f)
                .setDrawSliderLineColor(getResources().getColor(R.color.color_64acf7))
                .setDrawSliderCircleRadius(3f)
                .setDrawSliderCircleColor(getResources().getColor(R.color.color_64acf7))
                .setDrawSliderResources(R.drawable.release_slider)
                .setDrawSliderViewHeight(60f)
                .setSliderWorkOffset(5f).setSliderListener(this);
        // The chart is cast to CustomLineChart just above, so the layout must inflate that
        // subclass. With scaling disabled, the minimum visible range of 30 x units keeps a whole
        // month of day indices on screen.
        mLineChart.setVisibleXRangeMinimum(30f);
        mLineChart.setMinOffset(4f);
        mLineChart.setExtraOffsets(15f, 37f, 20f, 4f);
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

        YAxis leftAxis = mLineChart.getAxisLeft();
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridColor(getResources().getColor(R.color.color_eff3ff));
        // Forcing exactly five labels spaces them evenly between the fixed minimum of 0 and the
        // maximum the presenter sets. A maximum of 2000 gives labels 0, 500, 1000, 1500 and 2000.
        leftAxis.setLabelCount(5,true);
        leftAxis.setDrawLimitLinesBehindData(true);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setTextColor(getResources().getColor(R.color.color_98989f));

        XAxis xAxis = mLineChart.getXAxis();
        xAxis.setDrawGridLines(false);
        // The x axis has no labels; the selected day appears in tvCurDate instead.
        xAxis.setDrawLabels(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        mLineChart.getAxisRight().setEnabled(false);
        // Taps do not select points; selection comes only from the slider listener.
        mLineChart.setHighlightPerTapEnabled(false);
        mLineChart.getLegend().setEnabled(false);
    }

    public static LineChartDetailFragment getInstances(){
        LineChartDetailFragment fragment = new LineChartDetailFragment();
        return fragment;
    }

    private void setChartData(List<ChartPoint> chartPoints) {
        // Each ChartPoint becomes an Entry, with the index as x and the value narrowed to float as
        // y.
        ArrayList<Entry> yVals = new ArrayList<>();
        for (ChartPoint p : chartPoints) {
            yVals.add(new Entry(p.getIndex(), (float) p.getValue()));
        }

        // If a data set already exists, only its values are swapped. Both the data and the chart
        // are notified so that bounds and rendering are recomputed, and the styling built below is
        // kept.
        if (mLineChart.getData() != null &&
                mLineChart.getData().getDataSetCount() > 0) {
            ((LineDataSet)mLineChart.getData().getDataSetByIndex(0)).setValues(yVals);
            mLineChart.getData().notifyDataChanged();
            mLineChart.notifyDataSetChanged();

        } else {
            LineDataSet curSet;
            curSet = new LineDataSet(yVals, "DataSet 1");
            curSet.setHighlightEnabled(true);
            curSet.setLineWidth(1f);
            curSet.setColor(getResources().getColor(R.color.color_64acf7));
            curSet.setDrawCircles(false);
            curSet.setDrawCircleHole(false);
            curSet.setDrawValues(false);
            curSet.setDrawFilled(true);
            curSet.setFormLineWidth(1f);
            curSet.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            curSet.setFormSize(15.f);
            // The drawable fill is used on API 18 and newer; older devices get a plain fill
            // colour.
            if (Utils.getSDKInt() >= 18) {
                Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.shape_back_line_chart);
                curSet.setFillDrawable(drawable);
            } else {
                curSet.setFillColor(Color.parseColor("#2064ACf7"));
            }
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(curSet); // add the datasets
            // create a data object with the datasets
            LineData data = new LineData(dataSets);
            // setData is reached only on the first call; later calls take the branch above.
            mLineChart.setData(data);

        }
    }

    @Override
    public void setCurDate(String curDate) {
        tvCurDate.setText(curDate);
    }

    @Override
    public void setCurAmount(String amount) {
        tvCurAmount.setText(amount);
    }

    @Override
    public void setCurTitle(String title) {
        tvTitleMonth.setText(title);
    }

    @Override
    public void setChartYAxisMaxValue(float maxValue) {
        YAxis leftAxis = mLineChart.getAxisLeft();
        leftAxis.setDrawGridLines(true);
        leftAxis.setAxisMaximum(maxValue);
        // The minimum is pinned at 0 so that the axis runs from zero to the presenter's rounded
        // maximum.
        leftAxis.setAxisMinimum(0f);
    }

    @Override
    public void showDataError() {
        // Finishes the host activity, so a missing model closes the screen instead of drawing
        // nothing.
        getActivity().finish();
    }

    @Override
    public void showChartData(List<ChartPoint> chartPoints) {
        setChartData(chartPoints);
        // The line is drawn from left to right over 2500 ms on every call.
        mLineChart.animateX(2500);
    }




    @Override
    public void setPresenter(LineChartDetailContract.Presenter presenter) {
        this.lineChartPresenter = presenter;
    }

    @Override
    public void hideGuide(boolean animated) {
        // Does nothing unless the guide is visible, so repeated slider events start no new fades.
        if (tvSliderGuide.getVisibility() == View.VISIBLE) {
            if (!animated) {
                tvSliderGuide.setVisibility(View.GONE);
            } else {
                ObjectAnimator animator = ObjectAnimator.ofFloat(tvSliderGuide, "alpha", 1f, 0f);
                animator.setDuration(200);
                animator.setInterpolator(new AccelerateInterpolator());
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // The fade leaves alpha at 0; the view is then removed from layout.
                        tvSliderGuide.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }
                });
                animator.start();
            }
        }
    }

    @Override
    public void showGuide() {
        // Alpha is reset because an earlier animated hide leaves it at 0.
        tvSliderGuide.setAlpha(1f);
        tvSliderGuide.setVisibility(View.VISIBLE);
    }

    /**
     * 值改变了
     * @param entry Entry
     */
    @Override
    public void onCurChoseEntry(Entry entry) {
        // Forwards the entry the slider now points at to the presenter.
        lineChartPresenter.onEntrySelected(entry);
    }

    /**
     * 按钮点击事件 回调
     * @param v view
     */
    @Override
    public void onClick(View v) {
        // Only the return icon is handled; it closes the screen.
        switch (v.getId()){
            case R.id.iv_return:
                // return
                activity.finish();
                break;
        }
    }
}
