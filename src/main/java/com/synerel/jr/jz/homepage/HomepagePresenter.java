/*
 * Drives the home screen of a bookkeeping app: it reads bill counts, mission lock flags and budget
 * preferences, builds the bill list with day headers and hands the results to the view, loading
 * further bills 100 at a time. It also runs a server sync chain. Local categories are posted
 * first, then unsynced bills are uploaded in 100-bill chunks, and finally bills changed since the
 * stored update time are pulled page by page and written to the database by AsyncTasks. Sync
 * progress and outcome are reported as RefreshEvent posts on the EventBus rather than as return
 * values. The paging fields, the chunk fields and lastDateKey are mutable state shared between
 * methods, so start must run before loadNextPage, and syncBills must fill billPages before
 * SaveDetailsTask walks through it.
 */
package com.synerel.jr.jz.homepage;

import android.os.AsyncTask;
import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.synerel.jr.jz.ApiServiceFactory;
import com.synerel.jr.jz.JZApplication;
import com.synerel.jr.jz.accountdb.AccountCategoryDao;
import com.synerel.jr.jz.accountdb.AccountDetailsDao;
import com.synerel.jr.jz.event.RefreshEvent;
import com.synerel.jr.jz.homepage.bottommenustyle.HomepageFragmentBottom;
import com.synerel.jr.jz.homepage.model.BudgetBean;
import com.synerel.jr.jz.homepage.model.HomepageMultipleListItemBean;
import com.synerel.jr.jz.homepage.model.UpdateDatabaseAsyncTaskFromGetParam;
import com.synerel.jr.jz.uicomponents.dialog.ProgressDialogHelper;
import com.synerel.jr.jz.usercenter.activity.BudgetActivity;
import com.synerel.vf.android.api.model.session.UserInfo;
import com.synerel.vf.android.api.model.session.VersionInfo;
import com.synerel.vf.android.api.model.synbills.AccountDetails;
import com.synerel.vf.android.api.model.synbills.GetAccountDetailsResponse;
import com.synerel.vf.android.api.model.synbills.PostAccountDetailsResponse;
import com.synerel.vf.android.api.model.syncatalog.AccountCategory;
import com.synerel.vf.android.api.model.syncatalog.AccountCategoryResponse;
import com.synerel.vf.android.api.model.usercenter.BudgetContainer;
import com.synerel.vf.android.api.response.HttpAction;
import com.synerel.vf.android.api.response.HttpFunc;
import com.synerel.vf.android.api.response.HttpResponse;
import com.synerel.vf.android.util.AppUtil;
import com.synerel.vf.android.util.DateUtil;
import com.synerel.vf.android.util.Logger;
import com.synerel.vf.android.base.util.NetworkUtil;
import com.synerel.vf.android.util.PrefsManager;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds one view, set by whichever constructor is used, and pushes list, budget and dialog results
 * to it through HomepageContract.HomepageView calls.
 */
public class HomepagePresenter implements HomepageContract.HomepagePresenter {
    private HomepageContract.HomepageView view;
    /**
     * Number of 100-bill chunks the current upload was split into; syncBills sets it and
     * SaveDetailsTask compares pageIndex against it.
     */
    private int pageTotal;
    /**
     * Index of the chunk now being posted; it starts at 0 and is advanced only after every row of
     * a chunk has been marked synced.
     */
    private int pageIndex;
    /**
     * JSON text of each upload chunk, built once per syncBills run; entry i holds bills i*100 up
     * to i*100+99.
     */
    private String[] billPages;
    /**
     * Next page of the list to load: loadNextPage reads rows from offset pageNumber*100, and start
     * resets it to 1 after loading the first 100.
     */
    public int pageNumber = 1;
    /**
     * Snapshot of category id to accountId, taken before categories are posted; saveCategories
     * compares the server's categories against it to detect a changed accountId.
     */
    HashMap<Integer, Integer> categoryAccountMap;
    // 同步时间
    private long syncUpdateTime;
    /**
     * Day key (yyyy-MM-dd) of the last bill turned into a list item. It is kept across
     * toHomepageItems calls so that a page continuing the same day adds no second date header, and
     * it is emptied before each full reload.
     */
    public String lastDateKey = "";
    /**
     * Counts read from the database by start for the current user code: active bills, all bills
     * and deleted bills.
     */
    public int activeRecordCount;
    public int allRecordCount;
    public int deletedRecordCount;
    /**
     * Number of distinct days that have bills; it feeds the five-day mission count and the
     * end-of-list check in loadNextPage.
     */
    private int recordDayCount;
    /**
     * Lock states of the two missions, read from preferences in start; true means the mission is
     * still locked.
     */
    private boolean threeRecordLocked;
    private boolean fiveDaysLocked;
    /**
     * -1 until getPageSize has measured the screen once; later calls reuse the cached value.
     */
    private int cachedPageSize = -1;
    /**
     * Budget amount as stored text and its on/off switch (1 means on); loadBudgetPrefs fills both
     * before buildBudgetBean reads them, and refreshBudget also rewrites budgetOpen.
     */
    String budgetAmountText = "";
    int budgetOpen;

    /**
     * Binds to the fragment variant and registers this presenter on it, so the view can call back
     * straight away.
     */
    public HomepagePresenter(@NonNull HomepageFragment view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    /**
     * Same binding for the bottom-menu fragment variant.
     */
    public HomepagePresenter(@NonNull HomepageFragmentBottom view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    /**
     * Rebuilds the home screen from the local database. The counts are read first because the
     * branch taken depends on them. While the three-record mission is locked, the whole list is
     * shown with a present box saying how many bills are still needed. While the five-day mission
     * is locked, a lock box shows the missing day count. Once both missions are unlocked, the list
     * is shown in full or, above 100 active bills, as a first page that can be extended.
     */
    @Override
    public void start() {
        AccountDetailsDao db = AccountDetailsDao.getInstance();
        recordDayCount = db.countDistinctDays(getUserCode());
        activeRecordCount = db.countActive(getUserCode());
        allRecordCount = db.countAll(getUserCode());
        deletedRecordCount = db.countDeleted(getUserCode());
        // Both mission flags default to true, which means locked, until unlockMissions clears them.
        threeRecordLocked = PrefsManager.getInstance(JZApplication.getInstance()).getBoolean
                (JZApplication.missionThreeRecordLockKey, true);
        fiveDaysLocked = PrefsManager.getInstance(JZApplication.getInstance())
                .getBoolean(JZApplication.missionFiveDaysLockKey, true);
        // The budget header is built before the list, and building it also decides whether the
        // overspend image is shown.
        view.showBudget(buildBudgetBean());
        view.removeFooterView();
        Logger.log("TB", "table has " + activeRecordCount + "lines");
        if (threeRecordLocked) {
            // With a mission locked, every bill is loaded at once and no paging is offered.
            List<AccountDetails> allList = db.queryByUserCode(getUserCode());
            // lastDateKey is emptied before each full reload so that the first bill always gets a
            // date header.
            lastDateKey = "";
            view.showBills(toHomepageItems(allList));
            // 任务一未解锁, 显示还需新增几条
            int displayRestCount = 3 - allRecordCount;
            if (displayRestCount < 0) {
                displayRestCount = 0;
            }
            view.showCanNotPullMoreView(HomepageMultipleListItemBean.TYPE_PRESENT_BOX,
                    null, displayRestCount);
        } else if (fiveDaysLocked) {
            // 任务二未解锁, 显示还差几个
            List<AccountDetails> allList = db.queryByUserCode(getUserCode());
            lastDateKey = "";
            view.showBills(toHomepageItems(allList));
            // Days still missing for the second mission, floored at zero: 3 distinct days give 2,
            // and 7 give 0.
            view.showCanNotPullMoreView(HomepageMultipleListItemBean.TYPE_LOCK_BOX,
                    null, Math.max(0, 5 - recordDayCount));
        } else {
            // Equal counts mean no visible bill is left, and this includes the case of no bills at
            // all (0 == 0).
            if (deletedRecordCount == allRecordCount) {
                view.showNoBills();
            } else {
                view.showLastPositionNoBottomAxes(activeRecordCount);
                // Up to 100 bills are shown in one go with the end marker (type 4). Above that,
                // only the first 100 are loaded and the rest come page by page in loadNextPage.
                if (activeRecordCount <= 100) {
                    List<AccountDetails> allList = db.queryByUserCode(getUserCode());
                    lastDateKey = "";
                    view.showBills(toHomepageItems(allList));
                    HomepageMultipleListItemBean homepageMultipleListItemBean = new HomepageMultipleListItemBean();
                    homepageMultipleListItemBean.type = HomepageMultipleListItemBean.TYPE_END;
                    view.showCanNotPullMoreView(homepageMultipleListItemBean);
                } else {
                    lastDateKey = "";
                    // Only the first 100 rows are loaded; pageNumber 1 makes the next loadNextPage
                    // read from offset 100.
                    List<AccountDetails> recentList = db.queryPage(getUserCode(), 0, 100);
                    pageNumber = 1;
                    view.showBills(toHomepageItems(recentList));
                    view.showCanPullMoreView();
                }
            }
        }
    }

    /**
     * Appends the next 100 rows, starting at pageNumber*100. lastDateKey is not reset here, so a
     * page that begins on the same day as the previous one adds no new date header. Example:
     * pageNumber 2 reads rows 200 to 299.
     */
    @Override
    public void loadNextPage() {
        List<AccountDetails> recentList = AccountDetailsDao.getInstance().queryPage(getUserCode(), pageNumber * 100, 100);
        if (recentList.size() > 0) {
            view.showLoadMorePaginationView(toHomepageItems(recentList));
        }
        // A short page shows the end marker only once at least five distinct days exist. In every
        // other case pageNumber moves on, so the next call reads the following offset.
        if (recentList.size() < 100 && recordDayCount >= 5) {
            HomepageMultipleListItemBean homepageMultipleListItemBean = new HomepageMultipleListItemBean();
            homepageMultipleListItemBean.type = HomepageMultipleListItemBean.TYPE_END;
            view.showCanNotPullMoreView(homepageMultipleListItemBean);
        } else {
            pageNumber++;
        }
    }

    /**
     * Chooses one of three header layouts. With the budget switched on and a non-zero amount, it
     * shows the budget, this month's spending (sumAmount with type "2") and what is left. With the
     * switch on but an empty or zero-like amount, it shows the set-budget layout. With the switch
     * off, it shows the month's spending and income (type "1"). Both switched-on branches also
     * toggle the overspend image on the view.
     */
    private BudgetBean buildBudgetBean() {
        // Must run first, because it fills budgetAmountText and budgetOpen from preferences.
        loadBudgetPrefs();
        BudgetBean bb = new BudgetBean();
        AccountDetailsDao db = AccountDetailsDao.getInstance();
        if (budgetOpen == 1) {
            // These four literals are the text forms that are treated as no budget set.
            if (!"".equals(budgetAmountText) && !"0".equals(budgetAmountText) && !".00".equals(budgetAmountText) && !"0.00".equals(budgetAmountText)) {
                bb.setBudgetViewType(BudgetBean.BUDGET_VIEW_SHOW_TYPE);
                String expenseAmount = db.sumAmount(getUserCode(), DateUtil.getCurrentMonthStart(), DateUtil.getCurrentMonthEnd(), "2");
                bb.setCurrentMonth(DateUtil.getCurrentMonth() + "");
                bb.setCurMonthExpenseAmount(expenseAmount);
                bb.setCurMonthBudgetAmount(budgetAmountText);
                // Example: budget "500" and expense "120.5" give 379.5, which is above zero, so
                // the overspend image is hidden; expense "500" gives 0 and shows it.
                double lastAmountD = Double.parseDouble(budgetAmountText) - Double.parseDouble(expenseAmount);
                Logger.log("jdoe", "The userCode is " + getUserCode() + "The budget is " + budgetAmountText);
                Logger.log("jdoe", "The expense is " + expenseAmount);
                bb.setCurMonthBudgetLeftAmount(AppUtil.formatTwoDecimals(lastAmountD));
                if (lastAmountD <= 0) {
                    view.showOverspendImage();
                } else {
                    view.hideOverspendImage();
                }
            } else {
                bb.setBudgetViewType(BudgetBean.BUDGET_VIEW_SET_TYPE);
                bb.setCurrentMonth(DateUtil.getCurrentMonth() + "");
                bb.setCurMonthBudgetAmount(budgetAmountText);
                bb.setCurMonthExpenseAmount(db.sumAmount(getUserCode(), DateUtil.getCurrentMonthStart(), DateUtil.getCurrentMonthEnd(), "2") + "");
                String expenseAmount = db.sumAmount(getUserCode(), DateUtil.getCurrentMonthStart(), DateUtil.getCurrentMonthEnd(), "2");

                // An empty budget is read as 0, so the check below compares 0 minus this month's
                // spending with zero.
                double budgetAmountD = "".equals(budgetAmountText) ? 0 : Double.parseDouble(budgetAmountText);
                if (budgetAmountD - Double.parseDouble(expenseAmount) <= 0) {
                    view.showOverspendImage();
                } else {
                    view.hideOverspendImage();
                }
            }
        } else {
            bb.setBudgetViewType(BudgetBean.BUDGET_VIEW_CLOSED_TYPE);
            String expenseAmount = db.sumAmount(getUserCode(), DateUtil.getCurrentMonthStart(), DateUtil.getCurrentMonthEnd(), "2");
            bb.setCurrentMonth(DateUtil.getCurrentMonth() + "");
            bb.setCurMonthExpenseAmount(expenseAmount);
            String incomeAmount = db.sumAmount(getUserCode(), DateUtil.getCurrentMonthStart(), DateUtil.getCurrentMonthEnd(), "1");
            bb.setCurMonthIncomeAmount(incomeAmount);
        }

        return bb;
    }

    /**
     * 未登录用户userCode为0
     *
     * @return userCode
     */
    private String getUserCode() {
        // Every DAO query in this class is keyed by this code, so bills stored while logged out
        // sit under "0", apart from any logged-in user's bills.
        String userCode = "0";
        if (JZApplication.getInstance().getUserInfo() != null) {
            Logger.log("TB", "userCode is " + JZApplication.getInstance().getUserInfo().getUserCode());
            userCode = JZApplication.getInstance().getUserInfo().getUserCode();
        }
        return userCode;
    }

    /**
     * Starts an automatic first sync only for a logged-in user whose per-user sync time in
     * preferences is still 0, meaning no pull result has stored a time yet. This automatic path
     * (flag 2) pulls bills without uploading local ones.
     */
    @Override
    public void refreshData() {
        UserInfo userInfo = JZApplication.getInstance().getUserInfo();
        if (userInfo != null) {
            String sp_key = "sp_update_time_sync_bill" + JZApplication.getInstance().getUserInfo().getUserCode();
            long last = PrefsManager.getInstance(JZApplication.getInstance()).getLong(sp_key, 0L);
            if (last == 0) {
                view.showSyncHint();
                syncCategories(2);
            }
        }
    }

    /**
     * When logged in, the title is disabled and reads the stored user name, falling back to a
     * fixed default. When logged out, the title is enabled and shows a prompt that syncing needs a
     * login.
     */
    @Override
    public String getPageTitle() {
        String title;
        if (JZApplication.getInstance().getUserInfo() != null) {
            view.setTitleEnableByLoginStatus(false);
            title = PrefsManager.getInstance(JZApplication.getInstance()).getStringWithDefault("user_name", "示例商城会员");
        } else {
            view.setTitleEnableByLoginStatus(true);
            title = "登录后可同步";
        }
        return title;
    }

    /**
     * A manual sync (flag 1) uploads local bills after the categories, unlike the automatic first
     * sync.
     */
    @Override
    public void onSyncClick() {
        syncCategories(1);
    }

    /**
     * 上传本地分类并保存服务器返回的分类，完成后根据flag继续同步账单
     *
     * @param flag 1为手动同步，2为首次自动同步
     */
    private void syncCategories(final int flag) {
        // The view is put into syncing state before the login check runs.
        view.setIsSyncNow(true);
        UserInfo userInfo = JZApplication.getInstance().getUserInfo();
        if (userInfo != null) {
            List<AccountCategory> list = AccountCategoryDao.getInstance().queryByUserCode(userInfo.getUserCode());
            // The snapshot must be taken before the server reply arrives, because saveCategories
            // compares the returned accountIds with these local values.
            categoryAccountMap = buildCategoryMap(list);
            String getParam = JSON.toJSONString(list);

            ApiServiceFactory.userService.postCustomCategoryToServer(userInfo.getUserToken(), getParam)
                    .observeOn(Schedulers.io()).subscribeOn(Schedulers.computation())
                    .subscribe(new HttpAction<AccountCategoryResponse>() {
                        @Override
                        public void onSuccess(AccountCategoryResponse accountCategoryResponse) {
                            handleResponse(accountCategoryResponse);
                        }

                        // Any failure of the category post ends the whole sync here, before any
                        // bill is uploaded or pulled.
                        @Override
                        public void onFailure(String errorCode, String errorMessage) {
                            // 同步失败，更新 UI
                            EventBus.getDefault().post(new RefreshEvent(false));
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // 同步失败，更新 UI
                            EventBus.getDefault().post(new RefreshEvent(false));
                        }

                        // Categories from the server are saved before the bill step starts. An
                        // empty or missing list skips the save but still continues the chain.
                        public void handleResponse(AccountCategoryResponse accountCategoryResponse) {
                            // 需要更新分类数据到本地
                            if (accountCategoryResponse != null && accountCategoryResponse.getCategoryResponseList() != null
                                    && accountCategoryResponse.getCategoryResponseList().size() > 0) {
                                saveCategories(accountCategoryResponse.getCategoryResponseList());
                            }

                            // Flag 1 goes through syncBills (upload, then pull), and flag 2 goes
                            // straight to the paged pull; any other flag stops after the
                            // categories.
                            if (flag == 1) {
                                // 手动同步
                                syncBills();
                            } else if (flag == 2) {
                                //自动同步第一次同步
                                fetchNextBillsPage();
                            }
                        }
                    });
        }
    }

    /**
     * 构建 key-分类id  value-accountId 的Map
     *
     * @param categories 本地分类列表
     * @return 返回Map集合
     */
    private HashMap<Integer, Integer> buildCategoryMap(List<AccountCategory> categories) {
        // Null or empty input gives an empty map; a repeated category id keeps the last accountId
        // seen.
        HashMap<Integer, Integer> accountIdsByCategoryId = new HashMap<>();
        if (categories != null && categories.size() > 0) {
            for (int i_id = 0; i_id < categories.size(); i_id++) {
                accountIdsByCategoryId.put(categories.get(i_id).getId(), categories.get(i_id).getAccountId());
            }
        }
        return accountIdsByCategoryId;
    }

    /**
     * 将比较后得到的分类数据保存在数据库
     *
     * @param cateGoryResponseList 返回的list集合
     */
    private void saveCategories(List<AccountCategory> cateGoryResponseList) {
        // A category with id 0 is inserted as a new row; any other id updates the existing row.
        AccountCategoryDao categoryDao = AccountCategoryDao.getInstance();
        AccountDetailsDao detailsDao = AccountDetailsDao.getInstance();
        int listSize = cateGoryResponseList.size();
        AccountCategory category;
        for (int i = 0; i < listSize; i++) {
            category = cateGoryResponseList.get(i);
            if (category.getId() == 0) {
                categoryDao.insert(category);
            } else {
                categoryDao.update(category);
                // 判断accountId是否有变化
                if (category.getAccountId() != categoryAccountMap.get(category.getId())) {
                    detailsDao.updateAccountId(category, categoryAccountMap.get(category.getId()));
                }
            }
        }
    }

    /**
     * 将post的数据拆分包，如果只是一包，则直接调用postBillsPage()方法，
     * 否则先调用postBillsChunk()逐包上传；没有待上传账单时直接从服务器拉取账单
     */
    private void syncBills() {
        // Reads the stored sync time first, because the pull that ends the chain sends it to the
        // server. Unsynced bills are split into 100-bill JSON chunks. With more than one chunk,
        // postBillsChunk starts and SaveDetailsTask walks through the rest. With one chunk,
        // postBillsPage posts and pulls in one chain. With none, only the pull runs.
        UserInfo userInfo = JZApplication.getInstance().getUserInfo();
        if (userInfo != null) {
            String sp_key = "sp_update_time_sync_bill" + JZApplication.getInstance().getUserInfo().getUserCode();
            syncUpdateTime = PrefsManager.getInstance(JZApplication.getInstance()).getLong(sp_key, 0L);
            List<AccountDetails> accountList = AccountDetailsDao.getInstance().queryUnsynced(JZApplication.getInstance().getUserInfo().getUserCode());

            if (accountList != null && accountList.size() > 0) {
                // 获取账单总页数
                double totalPageCount = Math.ceil(accountList.size() / 100.0);
                pageTotal = (int) totalPageCount;
                billPages = new String[pageTotal];
                for (int i = 0; i < totalPageCount; i++) {
                    // Every chunk except the last holds exactly 100 bills; the last one runs to
                    // the end of the list, so 200 bills give two full chunks.
                    if (i < totalPageCount - 1) {
                        billPages[i] = JSON.toJSONString(accountList.subList(i * 100, i * 100 + 100));
                    } else {
                        // 最后一页账单个数不固定
                        billPages[i] = JSON.toJSONString(accountList.subList(i * 100, accountList.size()));
                    }
                }
                pageIndex = 0;
                if (pageTotal > 1) {
                    postBillsChunk(userInfo, billPages[pageIndex]);
                } else {
                    postBillsPage(userInfo, billPages[pageIndex]);
                }
            } else {
                fetchBillsFromServer(userInfo);
            }
            // Called right after the upload or pull is started, not after it ends, so the budget
            // request runs alongside the sync.
            refreshBudget();
        }
    }

    /*
    此方法为分包post时最后一次post调用和不分包情况post调用
     */
    private void postBillsPage(final UserInfo userInfo, String getParam) {
        // Posts the last (or only) chunk and, through flatMap, chains the pull of server changes
        // since syncUpdateTime onto it, so the pull starts only after the post has returned. Rows
        // returned by the post are marked synced by a SaveDetailsTask that the pull does not wait
        // for.
        ApiServiceFactory.userService.postBillsToServer(userInfo.getUserToken(), getParam)
                .observeOn(Schedulers.io()).subscribeOn(Schedulers.computation())
                .flatMap(new HttpFunc<PostAccountDetailsResponse, GetAccountDetailsResponse>() {
                    @Override
                    public Observable<HttpResponse<GetAccountDetailsResponse>> onSuccess(PostAccountDetailsResponse postAccountDetailsResponse) {
                        return handlePostResponse(postAccountDetailsResponse);
                    }

                    @Override
                    public Observable<HttpResponse<GetAccountDetailsResponse>> onFailure(String errorCode, String errorMessage) {
                        // 同步失败，更新 UI
                        EventBus.getDefault().post(new RefreshEvent(false));
                        return null;
                    }

                    public Observable<HttpResponse<GetAccountDetailsResponse>> handlePostResponse(PostAccountDetailsResponse postAccountDetailsResponse) {
                        Logger.log("TB", "success");
                        // A reply with accounts starts a SaveDetailsTask; the pull below is
                        // returned whether or not that task has finished.
                        if (postAccountDetailsResponse.getAccounts() != null && postAccountDetailsResponse.getAccounts().size() > 0) {
                            // 修改数据库同步状态
                            SaveDetailsTask saveDetailsTask = new SaveDetailsTask();
                            saveDetailsTask.execute(postAccountDetailsResponse.getAccounts());
                        }
                        // syncUpdateTime here is the value syncBills read from preferences.
                        return ApiServiceFactory.userService.getBillsFromServer(userInfo.getUserToken(), syncUpdateTime);
                    }
                }).observeOn(Schedulers.io()).subscribeOn(Schedulers.computation()).subscribe(new HttpAction<GetAccountDetailsResponse>() {
            @Override
            public void onSuccess(GetAccountDetailsResponse getAccountDetailsResponse) {
                handleGetResponse(getAccountDetailsResponse);
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                Logger.log("TB", "failure");
                EventBus.getDefault().post(new RefreshEvent(false));
            }

            @Override
            public void onError(Throwable e) {
                Logger.log("TB", "error");
                super.onError(e);
                EventBus.getDefault().post(new RefreshEvent(false));
            }

            // Writes the page through UpdateDatabaseTask, stores update_time under the per-user
            // key, then either requests the next page or ends. When the last page is empty, the
            // success event is posted here, because no UpdateDatabaseTask runs to post it.
            public void handleGetResponse(GetAccountDetailsResponse getAccountDetailsResponse) {
                Logger.log("TB", "success");
                if (getAccountDetailsResponse.getAccounts() != null && getAccountDetailsResponse.getAccounts().size() > 0) {
                    UpdateDatabaseTask updateDatabaseTask = new UpdateDatabaseTask();
                    updateDatabaseTask.execute(new UpdateDatabaseAsyncTaskFromGetParam(getAccountDetailsResponse.is_last, getAccountDetailsResponse.getAccounts()));
                }
                // The time is stored before the next request because fetchNextBillsPage reads it
                // again from preferences, not from this field.
                syncUpdateTime = getAccountDetailsResponse.update_time;
                String sp_key = "sp_update_time_sync_bill" + userInfo.getUserCode();
                PrefsManager.getInstance(JZApplication.getInstance()).putLong(sp_key, syncUpdateTime);
                // If this is not the last page, the next page is requested. If it is the last page
                // and has data, UpdateDatabaseTask posts the success event after writing.
                if (!getAccountDetailsResponse.is_last) {
                    // 未取完, 继续获取
                    fetchNextBillsPage();
                } else {
                    // 同步结果判断
                    if (getAccountDetailsResponse.getAccounts() == null || getAccountDetailsResponse.getAccounts().size() == 0) {
                        // 同步全部完成
                        EventBus.getDefault().post(new RefreshEvent(true));
                    }
                }

            }
        });
    }

    /*
    此方法为分包post时第一次和中间的post调用
     */
    private void postBillsChunk(final UserInfo userInfo, String getParam) {
        // Posts one non-final chunk. It does not move on by itself:
        // SaveDetailsTask.onDetailsWritten posts the next chunk once the returned rows are marked
        // synced. A reply with no accounts starts no task, so the chain stops there.
        ApiServiceFactory.userService.postBillsToServer(userInfo.getUserToken(), getParam)
                .observeOn(Schedulers.io()).subscribeOn(Schedulers.computation())
                .subscribe(new HttpAction<PostAccountDetailsResponse>() {
                    @Override
                    public void onSuccess(PostAccountDetailsResponse postAccountDetailsResponse) {
                        handlePostChunkResponse(postAccountDetailsResponse);
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        EventBus.getDefault().post(new RefreshEvent(false));
                    }

                    @Override
                    public void onError(Throwable e) {
                        EventBus.getDefault().post(new RefreshEvent(false));
                    }

                    public void handlePostChunkResponse(PostAccountDetailsResponse postAccountDetailsResponse) {
                        if (postAccountDetailsResponse.getAccounts() != null && postAccountDetailsResponse.getAccounts().size() > 0) {
                            //  修改数据库同步状态
                            SaveDetailsTask saveDetailsTask = new SaveDetailsTask();
                            saveDetailsTask.execute(postAccountDetailsResponse.getAccounts());
                        }
                    }
                });
    }

    /**
     * 从服务器拉取账单
     */
    private void fetchBillsFromServer(final UserInfo userInfo) {
        // Pull used when no bill is waiting to upload. It sends the syncUpdateTime that syncBills
        // has just read, and it handles each page the same way postBillsPage does.
        ApiServiceFactory.userService.getBillsFromServer(userInfo.getUserToken(), syncUpdateTime)
                .observeOn(Schedulers.io()).subscribeOn(Schedulers.computation())
                .subscribe(new HttpAction<GetAccountDetailsResponse>() {
                    @Override
                    public void onSuccess(GetAccountDetailsResponse getAccountDetailsResponse) {
                        handleGetResponse(getAccountDetailsResponse);
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        Logger.log("TB", "failure");
                        EventBus.getDefault().post(new RefreshEvent(false));
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.log("TB", "error");
                        super.onError(e);
                        EventBus.getDefault().post(new RefreshEvent(false));
                    }

                    public void handleGetResponse(GetAccountDetailsResponse getAccountDetailsResponse) {
                        Logger.log("TB", "success");
                        if (getAccountDetailsResponse.getAccounts() != null && getAccountDetailsResponse.getAccounts().size() > 0) {
                            UpdateDatabaseTask updateDatabaseTask = new UpdateDatabaseTask();
                            updateDatabaseTask.execute(new UpdateDatabaseAsyncTaskFromGetParam(getAccountDetailsResponse.is_last, getAccountDetailsResponse.getAccounts()));
                        }
                        syncUpdateTime = getAccountDetailsResponse.update_time;
                        String sp_key = "sp_update_time_sync_bill" + userInfo.getUserCode();
                        PrefsManager.getInstance(JZApplication.getInstance()).putLong(sp_key, syncUpdateTime);
                        // Further pages go through fetchNextBillsPage, which reads the time that
                        // was just saved.
                        if (!getAccountDetailsResponse.is_last) {
                            fetchNextBillsPage();
                        } else {
                            if (getAccountDetailsResponse.getAccounts() == null || getAccountDetailsResponse.getAccounts().size() == 0) {
                                EventBus.getDefault().post(new RefreshEvent(true));//更新UI
                            }
                        }
                    }
                });
    }

    /*
   更新预算逻辑
    */
    public void refreshBudget() {

        // Runs only for a logged-in user whose per-user budget switch is on (1 when unset). It
        // sends the stored budget, the current year-month, the stored budget update time and
        // isClose "0". A missing budget or update time is first written back as "0" so that later
        // reads find a value. The reply is handled on the main thread.
        if (JZApplication.getInstance().getUserInfo() != null) {
            HashMap<String, String> map2 = new HashMap<>();
            map2.put("userToken", JZApplication.getInstance().getUserInfo().getUserToken());

            String sp_budget_open = "sp_budget_open" + JZApplication.getInstance().getUserInfo().getUserCode();
            budgetOpen = PrefsManager.getInstance(JZApplication.getInstance().getApplicationContext()).
                    getInt(sp_budget_open, 1);
            if (budgetOpen == 1) {
                final String sp_budget = "budget" + JZApplication.getInstance().getUserInfo().getUserCode();
                String budget = PrefsManager.getInstance(JZApplication.getInstance().getApplicationContext()).getStringWithDefault(sp_budget, null);
                if (budget == null) {
                    budget = "0";
                    PrefsManager.getInstance(JZApplication.getInstance().getApplicationContext()).putString(sp_budget, "0");
                }

                map2.put("budgetAmount", budget);
                map2.put("budgetTime", DateUtil.getCurrentYearMonth());
                final String sp_budget_update_time = "sp_budget_update_time" + JZApplication.getInstance().getUserInfo().getUserCode();

                String updateTime = PrefsManager.getInstance(JZApplication.getInstance().getApplicationContext()).getStringWithDefault(sp_budget_update_time, null);
                Logger.log("jdoe", "Home Page update value is " + updateTime);
                if (updateTime == null) {
                    updateTime = "0";
                    PrefsManager.getInstance(JZApplication.getInstance().getApplicationContext()).putString(sp_budget_update_time, "0");
                }
                map2.put("updateTime", updateTime);
                map2.put("isClose", "0");
                ApiServiceFactory.userService.updateBudget(map2)
                        .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                        .subscribe(new HttpAction<BudgetContainer>() {
                            @Override
                            public void onSuccess(BudgetContainer budgetContainer) {
                                handleBudget(budgetContainer);
                            }

                            @Override
                            public void onFailure(String errorCode, String errorMessage) {
                                // Any failure of the budget request posts the failure event, which
                                // is the same event the bill sync uses.
                                EventBus.getDefault().post(new RefreshEvent(false));
                            }

                            @Override
                            public void onError(Throwable e) {
                                EventBus.getDefault().post(new RefreshEvent(false));
                            }

                            public void handleBudget(BudgetContainer budgetResponse) {
                                // Nothing is written or posted once the view is no longer active.
                                if (view.isActive()) {
                                    ProgressDialogHelper.dismiss();
                                    // The success event is posted before the reply is examined, so
                                    // it fires even when the reply is empty.
                                    EventBus.getDefault().post(new RefreshEvent(true));//更新UI
                                    if (budgetResponse != null) {
                                        if (budgetResponse.getBudget() != null) {
                                            // The server's update time is kept so that the next
                                            // request sends it back.
                                            if (budgetResponse.getBudget().getUpdateTime() != null) {
                                                PrefsManager.getInstance(JZApplication.getInstance().getApplicationContext()).putString(sp_budget_update_time, budgetResponse.getBudget().getUpdateTime());
                                            }

                                            // A zero amount from the server leaves the stored
                                            // budget unchanged.
                                            if (budgetResponse.getBudget().getBudgetAmount() != 0) {
                                                String budget = AppUtil.formatTwoDecimals(budgetResponse.getBudget().getBudgetAmount());
                                                // Pads the value to two decimals. If formatting
                                                // gives "12.5", the dot is second to last and
                                                // "12.50" is stored; "12" becomes "12.00". A result
                                                // of "0.00" is stored as "0", one of the forms
                                                // buildBudgetBean treats as unset.
                                                if (budget.contains(".")) {
                                                    if (budget.indexOf(".") == (budget.length() - 2)) {
                                                        budget = budget + "0";
                                                    }
                                                } else {
                                                    budget = budget + ".00";
                                                }
                                                if ("0.00".equals(budget)) {
                                                    budget = "0";
                                                }
                                                PrefsManager.getInstance(JZApplication.getInstance().getApplicationContext()).putString(sp_budget, budget);
                                            }
                                        }
                                    }
                                }
                            }
                        });
            }
        }
    }


    /**
     * 从服务器拉取账单并存入数据库，未取完时继续拉取
     */
    private void fetchNextBillsPage() {
        // Pulls one page of server changes since the stored per-user time, then calls itself again
        // until the server reports is_last. Each page's time is saved before the next call, so
        // each request asks only for what comes after the previous page. Any failure ends the loop
        // with RefreshEvent(false).
        final UserInfo userInfo = JZApplication.getInstance().getUserInfo();

        if (userInfo != null) {
            String sp_key = "sp_update_time_sync_bill" + JZApplication.getInstance().getUserInfo().getUserCode();
            syncUpdateTime = PrefsManager.getInstance(JZApplication.getInstance()).getLong(sp_key, 0L);
            ApiServiceFactory.userService.getBillsFromServer(userInfo.getUserToken(), syncUpdateTime)
                    .observeOn(Schedulers.io()).subscribeOn(Schedulers.computation())
                    .subscribe(new HttpAction<GetAccountDetailsResponse>() {
                        @Override
                        public void onSuccess(GetAccountDetailsResponse getAccountDetailsResponse) {
                            handleGetResponse(getAccountDetailsResponse);
                        }

                        @Override
                        public void onFailure(String errorCode, String errorMessage) {
                            Logger.log("TB", "failure");
                            EventBus.getDefault().post(new RefreshEvent(false));
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.log("TB", "error");
                            super.onError(e);
                            EventBus.getDefault().post(new RefreshEvent(false));
                        }

                        public void handleGetResponse(GetAccountDetailsResponse getAccountDetailsResponse) {
                            Logger.log("TB", "success");
                            if (getAccountDetailsResponse.getAccounts() != null && getAccountDetailsResponse.getAccounts().size() > 0) {
                                UpdateDatabaseTask updateDatabaseTask = new UpdateDatabaseTask();
                                updateDatabaseTask.execute(new UpdateDatabaseAsyncTaskFromGetParam(getAccountDetailsResponse.is_last, getAccountDetailsResponse.getAccounts()));
                            }
                            syncUpdateTime = getAccountDetailsResponse.update_time;
                            String sp_key = "sp_update_time_sync_bill" + userInfo.getUserCode();
                            PrefsManager.getInstance(JZApplication.getInstance()).putLong(sp_key, syncUpdateTime);
                            if (!getAccountDetailsResponse.is_last) {
                                fetchNextBillsPage();
                            } else {
                                if (getAccountDetailsResponse.getAccounts() == null || getAccountDetailsResponse.getAccounts().size() == 0) {
                                    EventBus.getDefault().post(new RefreshEvent(true));//更新UI
                                }
                            }
                        }
                    });
        }
    }


    /**
     * 将从数据库取出的账单数据构建成支持分页加载的ListView要求的样式，每一天为一个ListView的item,账单的详情为另一个item。
     * 分页加载时不能直接把lastDateKey置空，如果此次请求的第一条数据的年月日和上次最后一条相同，
     * 则不再插入日期item，否则同一天会重复显示。lastDateKey记录上一条账单的年月日
     *
     * @param mList 从数据库取出，没有处理过的账单data
     * @return 账单
     */
    public ArrayList<HomepageMultipleListItemBean> toHomepageItems(@NonNull List<AccountDetails> mList) {
        // Example, with lastDateKey empty and bills dated 05-02, 05-02 and 05-01: the result is
        // date 05-02, bill, bill, date 05-01, bill. A bill item's type is the bill's account type.
        // The caller decides whether to reset lastDateKey; this method does not reset it.
        ArrayList<HomepageMultipleListItemBean> processedList = new ArrayList<>();
        AccountDetails account;
        String key;
        for (int i = 0, count = mList.size(); i < count; i++) {
            account = mList.get(i);
            key = DateUtil.formatTimestamp(account.getCostTime(), "yyyy-MM-dd");
            if (!lastDateKey.equals(key)) {
                HomepageMultipleListItemBean item1 = new HomepageMultipleListItemBean(null, key, HomepageMultipleListItemBean.TYPE_DATE);
                HomepageMultipleListItemBean item2 =
                        new HomepageMultipleListItemBean(account, null, account.getAccountType());
                processedList.add(item1);
                processedList.add(item2);
                lastDateKey = DateUtil.formatTimestamp(account.getCostTime(), "yyyy-MM-dd");
            } else {
                HomepageMultipleListItemBean multipleItem =
                        new HomepageMultipleListItemBean(account, null, account.getAccountType());
                processedList.add(multipleItem);
                lastDateKey = DateUtil.formatTimestamp(account.getCostTime(), "yyyy-MM-dd");
            }
        }
        return processedList;
    }

    /**
     * 类作用: 将服务器拉取的账单写入数据库
     */
    private class UpdateDatabaseTask extends AsyncTask<UpdateDatabaseAsyncTaskFromGetParam, Void, Integer> {
        /**
         * Size of the page being written and whether it is the server's last page; writeBills sets
         * both on the background thread and onWriteDone reads them on the main thread.
         */
        int listSize = 0;
        boolean isLast;

        @Override
        protected Integer doInBackground(UpdateDatabaseAsyncTaskFromGetParam... params) {
            return writeBills(params);
        }

        @Override
        protected void onPostExecute(Integer result) {
            onWriteDone(result);
        }

        // 更新数据
        protected Integer writeBills(UpdateDatabaseAsyncTaskFromGetParam... params) {
            // Only params[0] is used. Each bill is updated for the current user; when no row
            // matched, it is inserted marked as synchronized and counted as one row. Example:
            // update results 1, 0 and 1 insert the second bill and give 3.
            listSize = params[0].list.size();
            isLast = params[0].isLast;
            Logger.log("TB", "update date_id all is " + listSize);
            AccountDetails account;
            AccountDetailsDao detailsDao = AccountDetailsDao.getInstance();
            UserInfo userInfo = JZApplication.getInstance().getUserInfo();
            int row = 0;
            for (int i = 0, count = params[0].list.size(); i < count; i++) {
                account = params[0].list.get(i);
                int flag = detailsDao.updateDetails(userInfo.getUserCode(), account);
                // 没有可更新的账单，新增一条账单
                if (flag == 0) {
                    account.setIsSynchronized(1);
                    detailsDao.insert(account);
                    flag = 1;
                }
                row += flag;
            }
            Logger.log("TB", "update date_id success," + row + "lines");
            return row;
        }

        /**
         * Success means the row count equals the page size; a mismatch, such as an update that
         * touched two rows, posts RefreshEvent(false). The success event is posted only for the
         * last page, because earlier pages are followed by further pulls.
         */
        protected void onWriteDone(Integer result) {
            if (listSize == result.intValue()) {
                Logger.log("TB", "write getData in DB success");
                // 取完所有数据
                if (isLast) {
                    EventBus.getDefault().post(new RefreshEvent(true));  // 更新 UI
                }
            } else {
                EventBus.getDefault().post(new RefreshEvent(false));
            }
            super.onPostExecute(result);
        }
    }

    /**
     * @return 返回当前页数据条数
     */
    @Override
    public int getPageSize() {
        // Number of 50 dp rows that fit below the status bar and the 141 dp budget header,
        // computed once. Example: a 1920 px screen with a 72 px status bar, where the two dp
        // values come to 423 px and 150 px, gives (1920 - 72 - 423) / 150 = 9 by integer division.
        int pageSize = 10;
        if (-1 != cachedPageSize) {
            pageSize = cachedPageSize;
        } else {
            JZApplication app = JZApplication.getInstance();
            int screenHeight = AppUtil.getScreenHeight(app);

            int statusHeight = AppUtil.getStatusBarHeight(app);
            int budgetHeight = AppUtil.dpToPx(app, 141.0F);
            int homeItemHeight = AppUtil.dpToPx(app, 50.0F);
            cachedPageSize = (screenHeight - statusHeight - budgetHeight) / homeItemHeight;

            if (-1 == cachedPageSize) {
                pageSize = 10;
            } else {
                pageSize = cachedPageSize;
            }
        }

        return pageSize;
    }

    // 根据用户实际任务情况加载预算信息
    private void loadBudgetPrefs() {
        // A logged-in user whose five-day mission is unlocked reads the per-user keys ending in
        // the user code; in every other case the unsuffixed budget and sp_budget_open keys are
        // read. The switch is 1 (on) when unset.
        if (JZApplication.getInstance().getUserInfo() != null && !PrefsManager.getInstance(JZApplication.getInstance()).
                getBoolean(JZApplication.missionFiveDaysLockKey, true)) {
            String sp_budget = "budget" + JZApplication.getInstance().getUserInfo().getUserCode(); //根据userCode取budget值
            budgetAmountText = PrefsManager.getInstance(JZApplication.getInstance().getApplicationContext()).getString(sp_budget);

            String sp_budget_open = "sp_budget_open" + JZApplication.getInstance().getUserInfo().getUserCode();
            this.budgetOpen = PrefsManager.getInstance(JZApplication.getInstance().getApplicationContext()).
                    getInt(sp_budget_open, 1);

        } else {
            budgetAmountText = PrefsManager.getInstance(JZApplication.getInstance().getApplicationContext()).getString("budget");
            budgetOpen = PrefsManager.getInstance(JZApplication.getInstance().getApplicationContext()).
                    getInt("sp_budget_open", 1);
        }
    }

    /**
     * 根据账单数量解锁任务
     */
    @Override
    public void unlockMissions() {
        // Each flag here only goes from locked to unlocked. Mission one unlocks once all bills
        // reach 3, and mission two once distinct days reach 5. Unlocking mission two also calls
        // BudgetActivity.saveBudgetOpened.
        boolean missionOne = PrefsManager.getInstance(JZApplication.getInstance()).getBoolean(JZApplication.missionThreeRecordLockKey, true);
        boolean missionTwo = PrefsManager.getInstance(JZApplication.getInstance()).getBoolean(JZApplication.missionFiveDaysLockKey, true);
        if (missionOne && (AccountDetailsDao.getInstance().countAll(getUserCode()) >= 3)) {
            PrefsManager.getInstance(JZApplication.getInstance()).putBoolean(JZApplication.missionThreeRecordLockKey, false);
        }
        if (missionTwo && (AccountDetailsDao.getInstance().countDistinctDays(getUserCode()) >= 5)) {
            PrefsManager.getInstance(JZApplication.getInstance()).putBoolean(JZApplication.missionFiveDaysLockKey, false);
            BudgetActivity.saveBudgetOpened();
        }
    }

    // 更新上传账单同步状态的任务类
    private class SaveDetailsTask extends AsyncTask<List<PostAccountDetailsResponse.Details>, Void, Integer> {
        /**
         * Number of rows the server returned for this chunk, compared with the number actually
         * marked synced.
         */
        int listSize = 0;

        @Override
        protected Integer doInBackground(List<PostAccountDetailsResponse.Details>... params) {
            return writeDetails(params);
        }

        @Override
        protected void onPostExecute(Integer result) {
            onDetailsWritten(result);
        }

        // 更新账单同步状态
        protected Integer writeDetails(List<PostAccountDetailsResponse.Details>... params) {
            // Marks each returned row synced for the current user and adds up what markSynced
            // reports, so that onDetailsWritten can tell whether every row was matched.
            listSize = params[0].size();
            Logger.log("TB", "update date_id all is " + listSize);
            PostAccountDetailsResponse.Details accountDetails;
            AccountDetailsDao detailsDao = AccountDetailsDao.getInstance();
            UserInfo userInfo = JZApplication.getInstance().getUserInfo();
            int row = 0;
            for (int i = 0, count = params[0].size(); i < count; i++) {
                accountDetails = params[0].get(i);
                int flag = detailsDao.markSynced(userInfo.getUserCode(), accountDetails);
                row += flag;
            }
            Logger.log("TB", "update date_id success," + row + "lines");
            return row;
        }

        /**
         * Drives the chunked upload. The next chunk is posted only when every row of this chunk
         * was marked synced. The final chunk goes through postBillsPage so the pull from the
         * server follows it. If any row fails to update, the chain stops here and
         * RefreshEvent(false) is posted.
         */
        protected void onDetailsWritten(Integer result) {
            if (listSize == result.intValue()) {
                Logger.log("TB", "update date_id success");
                // pageIndex now names the chunk to post next; after the final chunk it equals
                // pageTotal and nothing more is posted.
                pageIndex++;
                if (pageIndex < pageTotal) {
                    if (pageIndex == pageTotal - 1) {
                        postBillsPage(JZApplication.getInstance().getUserInfo(), billPages[pageIndex]);
                    } else {
                        postBillsChunk(JZApplication.getInstance().getUserInfo(), billPages[pageIndex]);
                    }
                }
            } else {
                EventBus.getDefault().post(new RefreshEvent(false));
            }
            super.onPostExecute(result);
        }
    }


    /**
     * 检测版本信息
     */
    @Override
    public void checkUpdate() {
        // Requests version info on an io thread and shows the update dialog on the main thread
        // when the reply is not empty; a failure is ignored and shows nothing.
        ApiServiceFactory.userService
                .getVersionInfo(buildRequestParams())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpAction<VersionInfo>() {
                    @Override
                    public void onSuccess(VersionInfo versionInfo) {
                        handleVersionInfo(versionInfo);
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {

                    }

                    public void handleVersionInfo(VersionInfo versionInfo) {
                        if (!AppUtil.isEmpty(versionInfo)) {
                            view.showUpdateDialog(versionInfo);
                        }
                    }
                });
    }

    /**
     * 组装成检测版本更新的请求参数
     */
    public Map<String, String> buildRequestParams() {
        // Parameters for the version check: the current network type, a fixed app name and a fixed
        // channel id, plus a channel name chosen by comparing that id with a second fixed literal.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("net_condiction", NetworkUtil.getNetworkType(JZApplication.getInstance()));
        paramsMap.put("app_name", "vipjz_android");
        paramsMap.put("cps_id", "15rn040nt:al80ssgp:wz6wvw80:15rn041in");
        if ("15rn040nt:al80ssgp:wz6wvw80:15rn041in".equals("qed002b1:al80ssgp:fjrw0621:qed002ar")) {
            paramsMap.put("cps_name", "默认线上分类");
        } else {
            paramsMap.put("cps_name", "示例记账_360手机助手");
        }
        return paramsMap;
    }
}
