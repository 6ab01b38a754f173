/*
 * Pairs the pie chart screen with its presenter. The presenter builds report data and pushes it to
 * the view, and the view sends slice clicks and detail toggles back.
 */
package com.synerel.jr.jz.report.piechartanalysis;

import android.text.SpannableString;

import com.synerel.jr.jz.common.BaseView;
import com.synerel.jr.jz.report.ReportItem;
import com.synerel.jr.jz.report.model.ReportAggregate;

public interface PieChartContract {
    interface PieChartView extends BaseView<Presenter> {
        void isShowEmpty(boolean isShowEmpty);
        /**
         * When updateTotalText is true, the fragment clears the selection and animates; when it is
         * false, it only redraws.
         */
        void loadData(ReportAggregate aggregate, SpannableString totalText, boolean updateTotalText);
    }

    interface Presenter extends ReportItem {
        /**
         * index is the slice index reported by the chart click listener.
         */
        void selectItem(int index);
        void setDetailHidden(boolean isHide);
    }
}
