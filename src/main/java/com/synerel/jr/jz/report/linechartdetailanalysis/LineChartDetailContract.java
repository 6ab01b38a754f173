/*
 * Declares the contract between the detail chart screen and its presenter. The view takes the
 * date, amount, title, y-axis maximum, chart points and guide visibility; the presenter adds the
 * selected chart entry to Startable's start.
 */
package com.synerel.jr.jz.report.linechartdetailanalysis;

import com.github.mikephil.charting.data.Entry;
import com.synerel.jr.jz.common.BaseView;
import com.synerel.jr.jz.common.Startable;
import com.synerel.jr.jz.report.model.ChartPoint;

import java.util.List;

public interface LineChartDetailContract {
    interface LineChartDetailView extends BaseView<Presenter> {
        void setCurDate(String curDate);

        void setCurAmount(String amount);

        void setCurTitle(String string);

        void setChartYAxisMaxValue(float maxValue);

        void showDataError();

        void showChartData(List<ChartPoint> chartPoints);
        void hideGuide(boolean animated);
        void showGuide();
    }

    interface Presenter extends Startable {
        void onEntrySelected(Entry entry);
    }
}
