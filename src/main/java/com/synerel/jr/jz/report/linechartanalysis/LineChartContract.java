/*
 * Pairs the line-chart view with its presenter. The view shows data, totals, the guide ripple and
 * the empty state. The presenter reacts to chart taps and supplies the y axis maximum.
 */
package com.synerel.jr.jz.report.linechartanalysis;

import com.synerel.jr.jz.common.BaseView;
import com.synerel.jr.jz.report.ReportItem;
import com.synerel.jr.jz.report.model.ChartPoint;
import com.synerel.jr.jz.report.model.MonthLineChartModel;

import java.util.List;

public class LineChartContract {

    public interface LineChartView extends BaseView<LineChartPresenter> {


        void isShowEmpty(boolean isShowEmpty);

        void loadData(List<ChartPoint> data);

        void toLineChartDetail(MonthLineChartModel monthLineChartModel, boolean isCurrentIsExpend);

        void setCurTypeAndAmount(String curType, String money);

        void showRipperGuide(boolean isShow);
    }

    interface LineChartPresenter extends ReportItem {

        void onChartTapped();

        /**
         * LineChartFragment.loadData uses this as the top of the left axis.
         */
        long getMaxValue();
    }
}
