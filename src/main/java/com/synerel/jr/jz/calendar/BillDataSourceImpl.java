/*
 * Supplies the calendar with per-day totals and raw records read from AccountDetailsDao for the
 * current user. getMonthBills walks every day of the month containing the given date and asks for
 * one type-sum per day. getDayBills reads the records between a single day's start and end
 * timestamps. Both split the Date with the default Calendar and pass a 1-based month to DateUtil.
 */
package com.synerel.jr.jz.calendar;

import com.prolificinteractive.calendarview.calendarofstream.CalendarBill;
import com.prolificinteractive.calendarview.calendarofstream.CalendarDay;
import com.synerel.jr.jz.JZApplication;
import com.synerel.jr.jz.accountdb.AccountDetailsDao;
import com.synerel.jr.jz.report.model.DailyStatistic;
import com.synerel.vf.android.api.model.synbills.AccountDetails;
import com.synerel.vf.android.util.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BillDataSourceImpl implements BillDataSource {

    /**
     * 提供每日的收支结余状态，每个bill都包含了一个calendarDay
     *
     * @param date 传过来的月份，与当前月的天数一致
     * @return 从第1天到最后一天的占位List
     */
    @Override
    public List<CalendarBill> getMonthBills(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        // getActualMaximum gives the month's real length. For a 30-day month the list gets 30
        // entries, and the DAO is queried 30 times, synchronously.
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        List<CalendarBill> billList = new ArrayList<>();
        AccountDetailsDao accDetailDao = AccountDetailsDao.getInstance();
        for (int day = 1; day <= maxDay; day++) {
            long accBegin = DateUtil.getDayStartTimestamp(year, (month + 1), day);
            long accEnd = DateUtil.getDayEndTimestamp(year, (month + 1), day);
            DailyStatistic sta = accDetailDao.queryTypeSums(getUserCode(), accBegin, accEnd);
            CalendarDay calendarDay = CalendarDay.from(year, month, day); // month传0-11,day传1-n
            CalendarBill calendarBill = new CalendarBill(
                    calendarDay, String.valueOf(sta.income), String.valueOf(sta.expense));
            billList.add(calendarBill);
        }
        return billList;
    }

    /**
     * 提供单天流水的。
     * @param date 传过来的某日
     * @return 相应的流水list
     */
    @Override
    public List<AccountDetails> getDayBills(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        long dayStart = DateUtil.getDayStartTimestamp(year,month+1,day);
        long dayEnd = DateUtil.getDayEndTimestamp(year,month+1,day);
        // The range covers only the given day, and the DAO's list is returned as is.
        return AccountDetailsDao.getInstance().queryRange(getUserCode(),dayStart,dayEnd);

    }


    /**
     * Returns null when no user info is set, and that null is passed straight to the DAO queries.
     */
    public String getUserCode() {
        return JZApplication.getInstance().getUserInfo() != null ? JZApplication.getInstance().getUserInfo().getUserCode() : null;
    }
}
