/*
 * Shows a month calendar with daily totals, a week calendar that appears once the month view
 * scrolls out, and the selected day's records with their net balance. The month calendar pulls
 * per-day bills through getMonthStream. Day records load through getDayStream on an io thread and
 * are applied on the main thread, where the list, balance and scroll position are rebuilt.
 * currentDay is the selection both calendars share, and the isFrom flags keep the two selection
 * handlers from re-driving each other. Refresh, logout and record-operation events reload
 * currentDay and redraw the month.
 */
package com.synerel.jr.jz.calendar;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.prolificinteractive.calendarview.calendarofstream.CalendarBill;
import com.prolificinteractive.calendarview.calendarofstream.CalendarDay;
import com.prolificinteractive.calendarview.calendarofstream.MaterialCalendarView;
import com.prolificinteractive.calendarview.calendarofstream.OnDateSelectedListener;
import com.prolificinteractive.calendarview.calendarofstream.OnMonthChangedListener;
import com.prolificinteractive.calendarview.calendarofstream.OnStreamAction;
import com.prolificinteractive.calendarview.calendarofstream.format.ArrayWeekdayFormatter;
import com.synerel.jr.jz.R;
import com.synerel.jr.jz.calendar.adapter.BillOfDayAdapter;
import com.synerel.jr.jz.calendar.view.StreamScrollView;
import com.synerel.jr.jz.common.base.BaseFragment;
import com.synerel.jr.jz.event.BaseEvent;
import com.synerel.jr.jz.event.RefreshEvent;
import com.synerel.jr.jz.record.RecordOperation;
import com.synerel.jr.jz.record.activity.RecordActivity;
import com.synerel.jr.jz.session.SessionData;
import com.synerel.jr.jz.uicomponents.ContentRelateListView;
import com.synerel.vf.android.api.model.synbills.AccountDetails;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 流水
 */

public class CalendarFragment extends BaseFragment implements OnDateSelectedListener, OnMonthChangedListener, OnStreamAction {

	@Bind(R.id.calendarView)
	MaterialCalendarView calendarView; // 带有flag数据源的日历
	@Bind(R.id.rest_money_tv)
	TextView restMoneyTv;
	@Bind(R.id.rest_container)
	RelativeLayout restContainer; // 结余父layout
	@Bind(R.id.show_day_rest_lv)
	ContentRelateListView showDayRestLv; // 结余listview
	@Bind(R.id.no_record_tv)
	TextView noRecordTv;
	@Bind(R.id.calendar_week_view)
	MaterialCalendarView calendarWeekView; // 悬浮的周历
	@Bind(R.id.scroll)
	StreamScrollView scroll;
	private BillOfDayAdapter billOfDayAdapter;
	/**
	 * The same instance is given to billOfDayAdapter and indexed by item clicks. It is refilled in
	 * place, never replaced.
	 */
	private List<AccountDetails> mAccountDetails;
	private List<CalendarBill> mMonthBills; // 装有flag的数据源，传给带有文字的calendarview
	private BillDataSource mBillDataSource; // 日,月流水数据层
	private boolean isFromMonthCalendarRefresh = false; // 月历主动刷新的标志位
	/**
	 * Set while the week handler pushes a selection to the month calendar. onDateSelected skips
	 * its work while it is true.
	 */
	private boolean isFromWeekCalendarRefresh = false;
	private ScrollListener mListener;
	private Date currentDay; // 记录当前选中日期
	/**
	 * The next scroll callback clears it and pins the week calendar at Y 0 instead of offsetting
	 * it.
	 */
	private boolean isFromWeekClick = false; // 为true说明是从周日历刷新过来的。


	@Override
	public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
		// A pick on the month calendar hides the week calendar, moves it to the same date and
		// loads that day. The month flag is set around the week calendar updates, so the week
		// handler ignores any callback they cause. Both flags are reset at the end, so they last
		// only for this call.
		if (!isFromWeekCalendarRefresh) {
			calendarWeekView.setVisibility(View.GONE);
			currentDay = date.getDate();
			isFromMonthCalendarRefresh = true;
			calendarWeekView.setCurrentDate(date, true);
			calendarWeekView.setDateSelected(currentDay, true);
			getDayStream(currentDay);
		}
		isFromWeekCalendarRefresh = false;
		isFromMonthCalendarRefresh = false;
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_calendar;
	}

	@Override
	public void init() {
		mBillDataSource = new BillDataSourceImpl();
		calendarView.setOnStreamAction(this); // 增加给日历view加dot和文字的adapter
		calendarView.setShowOtherDates(1); // 添加上月月末和下月月初的选项
		calendarView.setHeaderTextAppearance(R.style.text_17_585c64);
		calendarView.setLeftArrowMask(getResources().getDrawable(R.drawable.release_btn_left_n));
		calendarView.setRightArrowMask(getResources().getDrawable(R.drawable.release_btn_right_n));
		calendarView.setWeekDayTextAppearance(R.style.text_12_64acf7);
		calendarView.setWeekDayFormatter(new ArrayWeekdayFormatter(
				getResources().getTextArray(R.array.custom_weekdays)));
		calendarView.setOnDateChangedListener(this); // 单日选中的监听
		calendarView.setOnMonthChangedListener(this); // 月历滑动的监听
		currentDay = new Date();
		// position indexes mAccountDetails directly, so the list must stay in the adapter's order.
		showDayRestLv.setOnItemClickListener((parent, view, position, id) -> {
			startActivity(RecordActivity.createIntentWithDetailsAndCalendarFlag(getActivity(),
					mAccountDetails.get(position), true));
		});
		calendarWeekView.setHeaderTextAppearance(R.style.text_17_585c64);
		calendarWeekView.setLeftArrowMask(getResources().getDrawable(R.drawable.release_btn_left_n));
		calendarWeekView.setRightArrowMask(getResources().getDrawable(R.drawable.release_btn_right_n));
		calendarWeekView.setOnDateChangedListener(DateSelectListener.create(this)); // 记录选中日期周
		mListener = ScrollListenerAdapter.create(this);
		scroll.setOnScrollListener(mListener);
		// The list must exist before the adapter is built on it, and the adapter must exist before
		// getDayStream, whose result handler notifies it.
		mAccountDetails = new ArrayList<>();
		billOfDayAdapter = new BillOfDayAdapter(getActivity(), mAccountDetails);
		showDayRestLv.setAdapter(billOfDayAdapter);
		getDayStream(currentDay);
		calendarView.setDateSelected(currentDay, true);
		calendarWeekView.setDateSelected(currentDay, true);
		// EventBus throws if a subscriber registers twice, so this check lets init run again
		// without failing. onDestroy unregisters.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	/**
	 * Unless the month calendar caused this call, it records and loads the date, then selects it
	 * on the month calendar with the week flag set so onDateSelected skips its own work.
	 * isFromWeekClick tells the next scroll callback to pin the week calendar.
	 */
	void _lambda$init$1(MaterialCalendarView widget, CalendarDay date, boolean selected) {
		if (!isFromMonthCalendarRefresh) {
			currentDay = date.getDate();
			getDayStream(currentDay);
			isFromWeekCalendarRefresh = true;
			calendarView.setDateSelected(currentDay, true);
			isFromWeekClick = true;
		}
		isFromMonthCalendarRefresh = false;
		isFromWeekCalendarRefresh = false;
	}

	void _lambda$init$2(float x, float y, float oldX, float oldY) {
		Log.i("fyales", "the scrollY is " + y);
		Log.i("fyales", "the oldScrollY is " + oldY);
		int[] location = new int[2];
		calendarView.getLocationOnScreen(location);
		// location[1] is the month calendar's top on screen. At density 1, a top of -200 gives
		// temp -36, so the week calendar sits at Y -76 and slides down as scrolling goes on. At a
		// top of -276, temp is -112 and Y is 0. Past that, the else branch holds Y at 0.
		if (location[1] < -dpToPx(164)) { // 隐去calendarView的一部分了
			int temp = location[1] + dpToPx(164);
			// 如果为true说明是从周日历刷新过来的，不做偏移量刷新。
			if (temp >= -dpToPx(112) && !isFromWeekClick) {
				calendarWeekView.setVisibility(View.VISIBLE);
				calendarWeekView.setY(-dpToPx(112) - temp);
			} else {
				isFromWeekClick = false;
				calendarWeekView.setVisibility(View.VISIBLE);
				calendarWeekView.setY(0);
			}
		} else { // 月历完整可见，隐藏周历
			isFromWeekClick = false;
			calendarWeekView.setVisibility(View.GONE);
		}
	}

	/**
	 * Both branches scroll the same way: to 350dp when the week calendar is showing, otherwise to
	 * the top. Only the empty case hides the balance and list and shows the no-record text.
	 */
	private void initBillOfDayUI() {
		if (mAccountDetails.size() == 0) {
			noRecordTv.setVisibility(View.VISIBLE);
			restContainer.setVisibility(View.GONE);
			showDayRestLv.setVisibility(View.GONE);
			if (calendarWeekView.getVisibility() == View.VISIBLE) {
				scroll.smoothScrollTo(0, dpToPx(350));
			} else {
				scroll.smoothScrollTo(0, 0);
			}
		} else {
			setBillOfDay();
			noRecordTv.setVisibility(View.GONE);
			restContainer.setVisibility(View.VISIBLE);
			showDayRestLv.setVisibility(View.VISIBLE);
			if (calendarWeekView.getVisibility() == View.VISIBLE) {
				scroll.smoothScrollTo(0, dpToPx(350));
			} else {
				scroll.smoothScrollTo(0, 0);
			}
		}
	}

	private void setBillOfDay() {
		double sum = getSumOfDay();
		// Only a strictly positive sum gets "+". For example, -12.5 shows "- 12.50". A value of
		// 0.001 formats to "0.00" and shows no sign, because the zero check comes first.
		boolean isPositive = sum > 0; // flag=true是正数,否则负数
		double positive = Math.abs(sum);
		DecimalFormat format = new DecimalFormat("0.00");
		String money = format.format(positive);
		if ("0.00".equals(money)) {
			restMoneyTv.setText(money);
		} else if (isPositive) {
			restMoneyTv.setText("+ " + money);
		} else {
			restMoneyTv.setText("- " + format.format(positive));
		}
	}

	@Override
	public List<CalendarBill> getMonthStream(Date date) {
		// The same list is cleared and refilled rather than replaced, so a holder of the returned
		// reference sees the new month. calendarView was given this fragment as its stream action
		// in init.
		if (mMonthBills == null) {
			mMonthBills = new ArrayList<>();
		} else {
			mMonthBills.clear();
		}
		mMonthBills.addAll(mBillDataSource.getMonthBills(date));
		return mMonthBills;
	}

	// 查询当日流水并刷新列表
	private void getDayStream(Date date) {
		// The query runs on the io scheduler, and its result is delivered on the main thread,
		// where views may be touched.
		Observable.just(date).map(DayStreamMapper.create(this, date)).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(DayStreamConsumer.create(this));
	}

	List<AccountDetails> _lambda$getDayStream$3(Date date, Date itDate) {
		return mBillDataSource.getDayBills(date);
	}

	/**
	 * Runs on the main thread: it replaces the shared list's contents, notifies the adapter, then
	 * rebuilds the empty state, balance and scroll position.
	 */
	void _lambda$getDayStream$4(List<AccountDetails> billList) {
		mAccountDetails.clear();
		mAccountDetails.addAll(billList);
		billOfDayAdapter.notifyDataSetChanged();
		initBillOfDayUI();
	}

	/**
	 * 根据mAccountDetails统计当日结余
	 */
	private double getSumOfDay() {
		// Type 1 amounts are added and all others subtracted. For example, a type 1 amount of 100
		// and another of 30 give 70.
		double sum = 0.00;
		for (int i = 0; i < mAccountDetails.size(); i++) {
			if (1 == mAccountDetails.get(i).getAccountType()) {
				sum += mAccountDetails.get(i).getCostAmount();
			} else {
				sum -= mAccountDetails.get(i).getCostAmount();
			}
		}
		return sum;
	}

	private int dpToPx(int dp) {
		// The cast truncates: 164dp at density 2.625 is 430.5 and becomes 430.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	public Date getCurrentDay() {
		return currentDay;
	}

	/**
	 * 普通事件
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(BaseEvent events) {
		Log.i("mate", "action arrived");
		// A reload happens only for a RefreshEvent whose flag is true or a SessionData event whose
		// message is "logout success". Both reload currentDay, reselect it in both calendars and
		// notify the month adapter to redraw.
		if (events instanceof RefreshEvent) {
			if (((RefreshEvent) events).refresh) {
				getDayStream(currentDay);
				calendarView.setDateSelected(currentDay, true);
				calendarWeekView.setDateSelected(currentDay, true);
				calendarView.getAdapter().notifyDataSetChanged();
			}
		} else if (events instanceof SessionData) {
			if (events.getMessage().equals("logout success")) {
				getDayStream(currentDay);
				calendarView.setDateSelected(currentDay, true);
				calendarWeekView.setDateSelected(currentDay, true);
				calendarView.getAdapter().notifyDataSetChanged();
			}
		}
	}

	/**
	 * 记录操作事件
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(RecordOperation events){
		Log.i("mate", "action arrived");
		// Every operation except CANCEL reloads. The month adapter is notified 100 ms later
		// through a Handler on this thread's looper, which is the main thread because the
		// subscription uses MAIN mode. The delay counts from when the load starts.
		if (!events.equals(RecordOperation.CANCEL)) {
				getDayStream(currentDay);
				calendarView.setDateSelected(currentDay, true);
				calendarWeekView.setDateSelected(currentDay, true);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						calendarView.getAdapter().notifyDataSetChanged();
					}
				}, 100);
		}
	}
}
