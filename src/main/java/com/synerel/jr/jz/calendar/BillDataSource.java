package com.synerel.jr.jz.calendar;

import com.prolificinteractive.calendarview.calendarofstream.CalendarBill;
import com.synerel.vf.android.api.model.synbills.AccountDetails;

import java.util.Date;
import java.util.List;

/**
 * 流水数据层，可提供日流水和月流水
 */

public interface BillDataSource {

	/**
	 * 根据日期提供月流水
	 */
    List<CalendarBill> getMonthBills(Date date);

	/**
	 * 根据日期提供日流水
	 */
	List<AccountDetails> getDayBills(Date date);
}
