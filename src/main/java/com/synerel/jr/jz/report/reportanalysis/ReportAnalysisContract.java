/*
 * Pairs a presenter and a view for a paged report analysis screen: the view forwards pager
 * callbacks, the expense or income choice, and amount-type and month clicks to the presenter, and
 * the presenter drives the view's title date, example overlay, amount-type text and fragment list.
 */
package com.synerel.jr.jz.report.reportanalysis;

import android.support.v4.app.Fragment;

import com.synerel.jr.jz.common.BaseView;
import com.synerel.jr.jz.common.Startable;

import java.util.List;

public interface ReportAnalysisContract {

    interface ReportAnalysisPresenter extends Startable {
        void onPageSelected(int position);

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onExpenseSelected();

        void onPageScrollStateChanged(int state);

        void onIncomeSelected();

        void onAmountTypeClick();

        void onLastMonthClick();

        void onNextMonthClick();

        String[] getTabTitles();
    }


    interface ReportAnalysisView extends BaseView<ReportAnalysisPresenter> {
        void setTitleDate(String date);

        void showExampleView();

        void closeExampleView(boolean animate);

        void toShowChoseAmountType();

        void setAmountTypeText(String typeText);

        void loadData(List<Fragment> fragmentList);

        /**
         * Together with toCurrentPage, this lets the presenter read the pager position and move
         * it.
         */
        int getCurrentPosition();

        void toCurrentPage(int position);
    }

}
