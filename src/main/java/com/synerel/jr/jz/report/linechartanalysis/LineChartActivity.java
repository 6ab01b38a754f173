/*
 * Shows a line chart by placing the chart fragment in the layout's container and wiring a new
 * presenter to it. The presenter gets the MonthChartModel passed in the launching intent, if there
 * is one.
 */
package com.synerel.jr.jz.report.linechartAnalysis;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.synerel.jr.jz.R;
import com.synerel.jr.jz.common.activity.BaseActivity;
import com.synerel.jr.jz.report.model.MonthChartModel;

public class LineChartActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_line_chart);
        setupFragment();

    }


    private void setupFragment() {
        initBaseView();
        LineChartFragment lineChartFragment = LineChartFragment.getInstances();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fl_container, lineChartFragment).commit();

        // Stays null when the intent has no "MonthChartModel" extra, so the presenter must handle
        // a missing model.
        MonthChartModel monthChartModel=null;
        Intent intent= getIntent();
        if(intent.hasExtra("MonthChartModel")) {
            Bundle bundle=intent.getExtras();
            monthChartModel=(MonthChartModel)bundle.get("MonthChartModel");
        }
        // The presenter is built after commit(), which only schedules the transaction, so the
        // fragment may not be attached yet when the presenter receives it.
        new LineChartPresenter(monthChartModel,lineChartFragment);

    }
}
