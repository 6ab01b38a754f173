/*
 * Declares the homepage presenter and view as a pair. The presenter loads bill pages and handles
 * sync, mission unlocks and update checks. The view renders bills, the budget, sync state, update
 * dialogs and whichever list footer state it is told to show.
 */
package com.synerel.jr.jz.homepage;

import com.synerel.jr.jz.common.BaseView;
import com.synerel.jr.jz.common.Startable;
import com.synerel.jr.jz.homepage.model.BudgetBean;
import com.synerel.jr.jz.homepage.model.HomepageMultipleListItemBean;
import com.synerel.vf.android.api.model.session.VersionInfo;

import java.util.ArrayList;

public interface HomepageContract {
    /**
     * Startable supplies the start hook, and loadNextPage loads the next 100 bills.
     */
    interface HomepagePresenter extends Startable {
        void loadNextPage();
        int getPageSize();
        String getPageTitle();
        void unlockMissions();
        void onSyncClick();
        void refreshData();
        void checkUpdate();
    }

    /**
     * BaseView's type parameter ties the view to its presenter type.
     */
    interface HomepageView extends BaseView<HomepagePresenter> {
        void showBills(ArrayList<HomepageMultipleListItemBean> billList);
        void showNoBills();
        void showBudget(BudgetBean budget);

        void showSyncHint();
        void setIsSyncNow(boolean isSyncNow);

        void setTitleEnableByLoginStatus(boolean enable);
        void showUpdateDialog(VersionInfo versionInfo);

        boolean isActive();

        void showOverspendImage();
        void hideOverspendImage();
        void removeFooterView();
        void showCanPullMoreView();
        void showCanNotPullMoreView(HomepageMultipleListItemBean bean);
        /**
         * Overload of the method above that also takes an unlock type and a count.
         */
        void showCanNotPullMoreView(int unlockType, HomepageMultipleListItemBean bean, final int count);
        void showLastPositionNoBottomAxes(int itemCount);
        void showLoadMorePaginationView(ArrayList<HomepageMultipleListItemBean> list);
    }
}
