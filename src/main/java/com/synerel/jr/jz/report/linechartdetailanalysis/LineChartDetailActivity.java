/*
 * Hosts the line-chart detail screen. It reads the serialized MonthLineChartModel and the expense
 * flag from the intent extras, wires a new LineChartDetailPresenter to a new
 * LineChartDetailFragment, and puts the fragment into fl_container.
 */
package com.synerel.jr.jz.report.linechartdetailanalysis;

import android.os.Bundle;

import com.synerel.jr.jz.R;
import com.synerel.jr.jz.common.activity.BaseActivity;
import com.synerel.jr.jz.report.model.MonthLineChartModel;

/**
 * 管理Detail的显示
 * 控制Presenter的设置
 */
public class LineChartDetailActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_line_chart);
        initFragment();
    }

    private void initFragment() {
        hideToolbar();

        // The presenter is built before the fragment is committed because its constructor calls
        // setPresenter on the fragment, and the fragment's onResume calls start on that presenter.
        LineChartDetailFragment detailFragment = LineChartDetailFragment.getInstances();
        // Create the presenter
        new LineChartDetailPresenter((MonthLineChartModel) getIntent().getExtras().getSerializable("month_line_chart_model"),
                getIntent().getExtras().getBoolean("current_is_expense"), detailFragment);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_container, detailFragment)
                .commit();
    }
}
