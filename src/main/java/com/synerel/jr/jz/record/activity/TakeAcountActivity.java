/*
 * Runs the screen for adding or editing a single income or expense record. A twelve-key pad builds
 * an amount string, the category galleries for the two tabs pick a category id, and a date dialog
 * sets the time. Confirming either inserts a new AccountDetails or updates the one passed in
 * through createIntent. Amount entry is a small state machine shared by the keypad listener and
 * onClick: inputAmount is the operand being typed, firstOperand holds the left side after '+', and
 * operatorState marks a pending '+'. The sure button's text switches between "确认" and "=" to
 * choose between saving and finishing the sum, while accountType (1 income, 2 expense) and
 * accountId are read at save time.
 */
package com.synerel.jr.jz.record.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.synerel.vf.android.common.util.StringUtil;
import com.synerel.vf.android.util.ToastUtil;
import com.synerel.vf.android.util.AppUtil;
import com.synerel.jr.jz.JZApplication;
import com.synerel.jr.jz.R;
import com.synerel.jr.jz.accountdb.AccountDetailsDao;
import com.synerel.jr.jz.accountdb.AccountCategoryDao;
import com.synerel.jr.jz.accountdb.TopImageProvider;
import com.synerel.jr.jz.event.StringEvent;
import com.synerel.jr.jz.common.activity.BaseActivity;
import com.synerel.jr.jz.record.adapter.NumberAdapter;
import com.synerel.jr.jz.record.fragment.CalendarDialogFragment;
import com.synerel.jr.jz.record.model.TopImageInfo;
import com.synerel.jr.jz.record.view.GridViewGallery;
import com.synerel.jr.jz.record.view.FlyImageAnimator;
import com.synerel.jr.jz.record.view.MyScoGridveiw;
import com.synerel.jr.jz.uicomponents.dialog.MessageDialog;
import com.synerel.jr.jz.uicomponents.dialog.DialogActionListener;
import com.synerel.vf.android.config.PageTracker;
import com.synerel.vf.android.api.model.session.UserInfo;
import com.synerel.vf.android.api.model.synbills.AccountDetails;
import com.synerel.vf.android.util.DateUtil;
import com.synerel.vf.android.util.Logger;

import org.greenrobot.eventbus.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TakeAcountActivity extends BaseActivity implements View.OnClickListener, CalendarDialogFragment.OnDateSelectedListener {
	/**
	 * createIntent stores the record under this key and onCreate reads it back. Its presence alone
	 * switches the screen into edit mode.
	 */
	private static String DETAIL_EXTRA_KEY = "acountdetail_model";
	private static String TIME_EXTRA_KEY = "statement_time";
	private FlyImageAnimator itemAnimator;
	private FrameLayout animLayer;
	@Bind(R.id.time_txt) TextView timeTxt;
	@Bind(R.id.numkey) GridView numKeyGridview;
	@Bind(R.id.show_money_num) TextView showMoneyTxt;
	private CalendarDialogFragment datePicker;
	@Bind(R.id.image_gridview) MyScoGridveiw imageGridview; //自定义gridview
	@Bind(R.id.get_txt) TextView getText;
	@Bind(R.id.pay_txt) TextView payText;
	private GridViewGallery expenseGallery;
	private GridViewGallery incomeGallery;
	@Bind(R.id.sure_btn) TextView sureBtn;
	@Bind(R.id.add_char) TextView addChar;
	@Bind(R.id.delet_char) ImageView deletChar;
	@Bind(R.id.choose_icon) ImageView targetIcon; //底部选中媒体图标,可收支切换
	@Bind(R.id.choose_text) TextView chooseText; //底部选中媒体文本，可收支切换
	@Bind(R.id.one_gallery) LinearLayout payGalleryLayout;
	@Bind(R.id.two_gallery) LinearLayout getGalleryLayout;
	private AccountDetailsDao recordDao;
	private AccountCategoryDao typeDao;
	private AccountDetails accountDetails;
	private TopImageInfo currentType;
	private TopImageInfo clickedType;
	/**
	 * Record time in seconds since the epoch. It is multiplied by 1000 before it goes to the date
	 * picker and is saved as is.
	 */
	private long costTime;
	/**
	 * Left side of a pending addition, kept as a decimal string for BigDecimal. It is empty when
	 * no sum is in progress.
	 */
	public String firstOperand = "";
	/**
	 * Operand being typed. "0.00" means cleared and is emptied on the next key press, and "" right
	 * after '+' lets the next digit start a fresh number.
	 */
	public String inputAmount = "";
	int operatorState=0; //0为无动作，1为加号，2为减号
	/**
	 * Matches "12" and "12.50" but not "12." or "12.5". Once an amount containing '.' matches, the
	 * keypad stops appending digits.
	 */
	String amountPattern="^\\d+(\\.\\d{2})?$"; //包含小数点的正则表达式
	/**
	 * Grid position equals index here: 9 is the clear key, 10 the zero and 11 the point.
	 */
	private String[] keyLabels = {"7", "8", "9", "4", "5", "6", "1", "2", "3", "C", "0", "."};//定义整个自定义的numberkeyboard上面显示数字的数组
	private ArrayList<TopImageInfo> expenseTypes  = new ArrayList<>();//定义支付页签的分类
	private ArrayList<TopImageInfo> incomeTypes=new ArrayList<>();//定义收入页签的分类
	private List<TopImageInfo> expenseCustomTypes = new ArrayList<>();
	private List<TopImageInfo> incomeCustomTypes = new ArrayList<>();
	private boolean isExpense = true;
	private Calendar calendar = Calendar.getInstance();
	/**
	 * Together with accountType 2, a new record starts as expense category 1, the same values the
	 * pay tab restores.
	 */
	private int accountId = 1;
	private int accountType = 2;
	private int pendingIndex = -1;
	int[] windowLocation = new int[2];
	private boolean inputLocked = false;
	private boolean keypadEnabled = true;
	private boolean clearedAfterDelete = false;
	/**
	 * Formatted amount of the loaded record, which confirmExit compares with the current display.
	 */
	private String originalAmount = "";

	/**
	 * A null record leaves the extra null, so onCreate opens in add mode.
	 */
	public static Intent createIntent(Context context, AccountDetails accountDetails) {
		Intent intent = new Intent(context, TakeAcountActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable(DETAIL_EXTRA_KEY, accountDetails);
		intent.putExtras(bundle);
		return intent;
	}
	/**
	 * Returns user-defined categories for accountType 1 or 2 from typeDao. The user code is "0"
	 * when no user info is available.
	 */
	private List<TopImageInfo> queryCustomTypes(int accountType){
	String userCode="0";
		if(JZApplication.getInstance().getUserInfo()==null ){

		}else{
			 userCode=JZApplication.getInstance().getUserInfo().getUserCode();
		}

		return typeDao.queryTopImages(userCode, accountType, true);
	}

	/**
	 * 创建一个收入分类的数据
	 */
	public ArrayList<TopImageInfo> buildIncomeTypes(){
		incomeTypes.add(new TopImageInfo("工资", R.drawable.icon_salary_big, 11));
		incomeTypes.add(new TopImageInfo("红包", R.drawable.icon_hongbao_big, 12));
		incomeTypes.add(new TopImageInfo("奖金", R.drawable.icon_bonus_big, 13));
		incomeTypes.add(new TopImageInfo("投资", R.drawable.icon_invest_big, 14));
		incomeTypes.add(new TopImageInfo("自定义", R.drawable.release_btn_add_custom, 20));

		return incomeTypes;
	}
	/**
	 * 创建一个支出分类的数据
	 */
	public ArrayList<TopImageInfo> buildExpenseTypes(){
		expenseTypes.add(new TopImageInfo("一般", R.drawable.release_icon_normal_big, 1));
		expenseTypes.add(new TopImageInfo("饮食", R.drawable.icon_food_big, 2));
		expenseTypes.add(new TopImageInfo("娱乐", R.drawable.icon_entertainment_big, 3));
		expenseTypes.add(new TopImageInfo("美妆", R.drawable.release_icon_dior_big80, 4));
		expenseTypes.add(new TopImageInfo("服饰", R.drawable.icon_clothes_big, 5));
		expenseTypes.add(new TopImageInfo("交通", R.drawable.release_icon_trip_big, 6));
		expenseTypes.add(new TopImageInfo("买菜", R.drawable.icon_vegetable_big, 7));
		expenseTypes.add(new TopImageInfo("住房", R.drawable.icon_house_big, 8));
		expenseTypes.add(new TopImageInfo("红包", R.drawable.icon_hongbao_big, 9));
		expenseTypes.add(new TopImageInfo("医疗", R.drawable.icon_medicine_big, 10));
 		expenseTypes.add(new TopImageInfo("日用", R.drawable.release_icon_daily_big, 15));
		expenseTypes.add(new TopImageInfo("学习", R.drawable.release_icon_learn_big, 16));
		expenseTypes.add(new TopImageInfo("家居", R.drawable.release_icon_home_big, 17));
		expenseTypes.add(new TopImageInfo("旅游", R.drawable.release_icon_tourism_big, 18));
		expenseTypes.add(new TopImageInfo("自定义", R.drawable.release_btn_add_custom, 19));

		return expenseTypes;
	}
	/**
	 * 获取expengse主页签的页数
	 */
	public int getExpensePageCount(){
		expenseTypes.clear();
		buildExpenseTypes();
		expenseCustomTypes =queryCustomTypes(2);
		// Inserting at size()-1 keeps the 自定义 entry last, which setupGalleries relies on when it
		// wires the add-category click.
		expenseTypes.addAll(expenseTypes.size()-1, expenseCustomTypes);
		//每页显示10个分类
		int pageCnt = expenseTypes.size()%10==0?
				expenseTypes.size()/10:
				expenseTypes.size()/10+1;
		return pageCnt;
	}
	/**
	 * 获取income主页签的页数
	 */
	public int getIncomePageCount(){
		int pageCnt;
		incomeTypes.clear();
		buildIncomeTypes();
		incomeCustomTypes = queryCustomTypes(1);
		incomeTypes.addAll(incomeTypes.size()-1, incomeCustomTypes);
		//每页显示10个分类
		if(incomeTypes.size() > 10 ){
			pageCnt = incomeTypes.size()%10==0?
					incomeTypes.size()/10:
					incomeTypes.size()/10+1;
		}else{
			pageCnt = 0;
		}
		return pageCnt;
	}
	/**
	 * 动态初始化两个页签的gallery
	 */
	public void setupGalleries(int incomePageCount, int expensePageCount) {
		getGalleryLayout.removeAllViews();
		payGalleryLayout.removeAllViews();

		expenseTypes.clear();
		incomeTypes.clear();

		buildExpenseTypes();
		buildIncomeTypes();

		incomeCustomTypes = queryCustomTypes(1);
		expenseCustomTypes = queryCustomTypes(2);
		incomeTypes.addAll(incomeTypes.size()-1, incomeCustomTypes);
		expenseTypes.addAll(expenseTypes.size()-1, expenseCustomTypes);

		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		incomeGallery = new GridViewGallery(this, incomeTypes, incomePageCount);
		// The last entry opens AddTypeActivity with request code 1, which onActivityResult
		// handles. Every other entry flies its icon to the bottom slot and becomes the selected
		// income category.
		for (int i = 0; i < incomeTypes.size(); i++) {
			if(i == incomeTypes.size()-1){
				incomeTypes.get(i).setOnClickListener(new TopImageInfo.onGridViewItemClickListener() {
					@Override
					public void ongvItemClickListener(TopImageInfo info) {
						startActivityForResult(AddTypeActivity.createIntent(TakeAcountActivity.this, 1), 1);
					}
				});
			}else
				incomeTypes.get(i).setOnClickListener(new TopImageInfo.onGridViewItemClickListener() {
					@Override
					public void ongvItemClickListener(TopImageInfo info) {
						// itemAnimator is created in onCreate after the first setupGalleries call.
						// That is fine because it is only read when an item is clicked.
						itemAnimator.fly(getResources().getDrawable(info.getImageId()),info.getStartlocation(),info, 1);
						accountId = info.getAccountId();
						clickedType = info;
					}
				});
		}
		expenseGallery = new GridViewGallery(this, expenseTypes, expensePageCount);
		// Mirrors the income loop for the expense gallery, with request code 2 and fly mode 2.
		for (int i = 0; i < expenseTypes.size(); i++) {
			//最后一个元素，监听点击进入添加分类
			if(i == expenseTypes.size()-1){
				expenseTypes.get(i).setOnClickListener(new TopImageInfo.onGridViewItemClickListener() {
					@Override
					public void ongvItemClickListener(TopImageInfo info) {
						startActivityForResult(AddTypeActivity.createIntent(TakeAcountActivity.this, 2), 2);

					}
				});
			}else
				expenseTypes.get(i).setOnClickListener(new TopImageInfo.onGridViewItemClickListener() {
					@Override
					public void ongvItemClickListener(TopImageInfo info) {
						itemAnimator.fly(getResources().getDrawable(info.getImageId()), info.getStartlocation(),info, 2);
						accountId = info.getAccountId();
						clickedType = info;
					}
				});
		}

		// Because both layouts were emptied at the top, each holds exactly one gallery after these
		// calls.
		getGalleryLayout.addView(incomeGallery, layoutParam);
		payGalleryLayout.addView(expenseGallery, layoutParam);
	}
  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_take_acount);
		recordDao = AccountDetailsDao.getInstance();
        typeDao=AccountCategoryDao.getInstance();
		// A record in the intent means edit mode: the page gets a delete button and the title
		// 记账明细, while add mode gets 记一笔.
		if (getIntent().getSerializableExtra(DETAIL_EXTRA_KEY)!=null){
			accountDetails=(AccountDetails) getIntent().getSerializableExtra(DETAIL_EXTRA_KEY);
			if(accountDetails.equals(null)){

			}else{//为查看记账明细
				// Delete first copies the current type, category, amount and time into the record,
				// then sets isDelete to "1" and isSynchronized to 0. The row is updated rather
				// than removed, and the page closes only when update reports exactly one row.
				setRightTitleButton(R.drawable.release_btn_clear_n, new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						MessageDialog dialog = new MessageDialog(TakeAcountActivity.this, getResources().getString(R.string.del_account_detail),
								0, null,
								"取消", "确认", new DialogActionListener() {
							@Override
							public void onDialogAction(Dialog dlg, boolean left, boolean right) {
								if (left) {
									dlg.dismiss();
								}
								if (right) {//更新数据库
									accountDetails.setAccountType(accountType);
									accountDetails.setAccountId(accountId);
									accountDetails.setCostAmount(Double.parseDouble(showMoneyTxt.getText().toString()));
									accountDetails.setCostTime(costTime);
									accountDetails.setcUpdTime(System.currentTimeMillis()/1000);
									accountDetails.setIsDelete("1");
									accountDetails.setIsSynchronized(0);

									if (1==recordDao.update(accountDetails)){
										Logger.log("TB", "update success ");
										ToastUtil.showToast(TakeAcountActivity.this, TakeAcountActivity.this.getResources().getString(R.string.del_account_success));
										closePage();
									}
								}
							}
						}
						);
						dialog.setCancelable(false);
						dialog.show();
					}
				});
			}

			setCenterTitle("记账明细");
		}else{
			setCenterTitle("记一笔");
		}
		setLeftTitleButton(R.drawable.title_left_drawable, new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				confirmExit();
			}
		});
		//获取顶部层view所在window内的远点坐标，用于计算物品dw移动到TopImageView上的坐标距离
		((View) findViewById(R.id.toolbar_center_title).getParent()).getLocationInWindow( windowLocation);
		//初始化监听事件
		addChar.setOnClickListener(this);//+号
		sureBtn.setOnClickListener(this);//确定按钮
		deletChar.setOnClickListener(this);//撤销按钮
		payText.setOnClickListener(this);//支付按钮
		getText.setOnClickListener(this);//收入按钮
		// The picker opens on the current costTime converted back to milliseconds. The chosen day
		// comes back through onDateSelected, since this activity implements the fragment's
		// listener.
		timeTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				datePicker=CalendarDialogFragment.newInstance(CalendarDay.from(new Date(costTime*1000)));
				FragmentManager fragmentManager = getSupportFragmentManager();
				if (!(datePicker instanceof DialogFragment)) {
					datePicker.show(fragmentManager, "test-simple-calendar");
				} else {
					VdsAgent.showDialogFragment((DialogFragment) datePicker, fragmentManager, "test-simple-calendar");
				}
			}
		});
		// The adapter gets keyLabels, so each grid position maps directly to an index in that
		// array.
		NumberAdapter adapter=new NumberAdapter( keyLabels, this, numKeyGridview);//创建自定义numberkeyboard的适配器对象
		// The first build uses 0 pages for both tabs. onActivityResult later passes real counts.
		setupGalleries(0, 0);
		animLayer = createAnimLayer();
		itemAnimator = new FlyImageAnimator(this, chooseText,animLayer,targetIcon);//创建下部添加收支记录的选中分类的动画
		// Must follow the creation of itemAnimator, because refreshFromDetails calls setEnabled on
		// it.
		refreshFromDetails();
		numKeyGridview.setAdapter(adapter);
		numKeyGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				VdsAgent.onItemClick(this, adapterView, view, position, l);
				/**
				 * 当用户按C时，将输入框置0.00;
				 * 当用户通过按“0”~“9”输入金额数字时，将输入框数字追加显示；
				 * 当用户按“.”时，若已输入“.”，则不生效;否则追加显示.
				 */
				if (inputAmount.equals("0.00")){
					inputAmount="";
				}
				// Digits are positions 0 to 8 and 10. Typing 1, 2, ., 5, 0 gives "1", "12", "12.",
				// "12.5" and then "12.50". "12.50" matches amountPattern, so later digits are
				// ignored until a delete.
				switch (position) {

					case 0:

					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
					case 6:
					case 7:
					case 8:
					case 10://0
						if (inputAmount.contains(".")){
							if ( !inputAmount.matches(amountPattern)){
								//匹配*.00时，不再输入
								inputAmount += keyLabels[position];
								adjustAmountTextSize( showMoneyTxt , inputAmount );
								showMoneyTxt.setText(inputAmount.toString());
							}
						}else {
							if (showMoneyTxt.getText().toString().trim().equals("0")){
								//清除初始金额0
								inputAmount="";
							}
							//输入超过9位数时不再追加
							if ( inputAmount.length()<=9){
								// The length check runs before appending, so at most ten digits
								// fit. "123456789" (9 characters) takes one more digit and then no
								// more.
								inputAmount += keyLabels[position];
								adjustAmountTextSize(showMoneyTxt, inputAmount);
								showMoneyTxt.setText(inputAmount);
							}
						}
						break;
					// Clear resets the amount to "0.00" at the large size and drops any pending
					// '+'. It also restores the 确认 label, so the sure button saves again.
					case 9:
						inputAmount = "0.00";
						showMoneyTxt.setTextSize(35.0f);
						showMoneyTxt.setText(inputAmount);
						reset();
						firstOperand = "";
						sureBtn.setText("确认");
						clearedAfterDelete = false;
						break;
					case 11:
//						当用户按“.”时，若已输入“.”则不生效
						if (!inputAmount.contains(".")){
//							否则追加显示
							inputAmount += keyLabels[position];
							// A first key of "." gives inputAmount ".", which the save check later
							// rejects.
							adjustAmountTextSize( showMoneyTxt , inputAmount );
							showMoneyTxt.setText(inputAmount);
						}else {

						}
						break;
					case 15:
						if (!"".equals(firstOperand)&&!"".equals(showMoneyTxt.getText().toString())){
							BigDecimal decimalFirstOperand = new BigDecimal(firstOperand);
							BigDecimal decimalSecondOperand = new BigDecimal(showMoneyTxt.getText().toString());
							 if ( operatorState ==1 ){ //执行加法后
								 validateAmount(decimalFirstOperand.add(decimalSecondOperand).toString());
								adjustAmountTextSize( showMoneyTxt , decimalFirstOperand.add(decimalSecondOperand).toString() );
								showMoneyTxt.setText(decimalFirstOperand.add(decimalSecondOperand).toString());
							} else if(  operatorState==2  ) { //执行减法后
								 showMoneyTxt.setText(decimalFirstOperand.subtract(decimalSecondOperand).toString());

							}
						}
						inputAmount=showMoneyTxt.getText().toString(); //加减号执行完后，将计算结果并入输入框
						break;
					default:
						break;
				}
			}
		});
	}

	/**
	 *为修改记账明细时刷新前台数据
	 */
	public void refreshFromDetails(){
		if (!AppUtil.isEmpty(accountDetails)){
			//非新增一笔，则获取扣款金额、消费时间、收支分类等，并显示到指定位置
			currentType = TopImageProvider.getTopImage(accountDetails.getAccountId(), accountDetails.getAccountType());
			originalAmount = AppUtil.formatTwoDecimals(accountDetails.getCostAmount());
			adjustAmountTextSize(showMoneyTxt, originalAmount);
			showMoneyTxt.setText(originalAmount);
			inputAmount = showMoneyTxt.getText().toString();
			chooseText.setText(currentType.getTitle());
			targetIcon.setImageResource(currentType.getImageId());
			String date=DateUtil.formatMonth(Long.valueOf(accountDetails.getCostTime()));
			String time=DateUtil.formatDay(Long.valueOf(accountDetails.getCostTime()));
			timeTxt.setText(date+time);
			accountId = accountDetails.getAccountId();
			accountType = accountDetails.getAccountType();
			costTime=accountDetails.getCostTime();
			// Type 1 shows the income tab and turns the fly animation off; any other type shows
			// the expense tab with it on. This matches what the tab buttons do.
			if (accountType==1){
				payText.setBackground(null);
				getText.setBackgroundResource(R.color.color_eaf4ff);
				payGalleryLayout.setVisibility(View.GONE);
				getGalleryLayout.setVisibility(View.VISIBLE);
				itemAnimator.setEnabled( false);
			}else {
				getText.setBackground(null);
				payText.setBackgroundResource(R.color.color_eaf4ff);
				payGalleryLayout.setVisibility(View.VISIBLE);
				getGalleryLayout.setVisibility(View.GONE);
				itemAnimator.setEnabled( true);
			}
		}else{//新增一笔
			payGalleryLayout.setVisibility(View.VISIBLE);
			getGalleryLayout.setVisibility(View.GONE);
			costTime=calendar.getTimeInMillis()/1000;
			CalendarDay day=CalendarDay.today();
			// One is added to getMonth() for the label, so a month value of 0 shows as 1月.
			timeTxt.setText((day.getMonth()+1)+"月"+day.getDay()+"日");
		}
	}
	@Instrumented
	@Override
	public void onClick(View view) {
		VdsAgent.onClick(this, view);
		switch (view.getId()) {
			// Switching tabs resets the category to the first built-in one (1 or 11), so accountId
			// matches the label shown.
			case R.id.pay_txt: //第一个gridview
				payGalleryLayout.setVisibility(View.VISIBLE);
				getGalleryLayout.setVisibility(View.GONE);
				targetIcon.setImageResource( R.drawable.release_icon_normal_small);
				chooseText.setText("一般");
				accountId = 1;
				getText.setBackground(null);
				payText.setBackgroundResource(R.color.color_eaf4ff);
				isExpense = true;
				itemAnimator.setEnabled( isExpense);
				accountType = 2;
				break;
			case R.id.get_txt:
				payGalleryLayout.setVisibility(View.GONE);
				getGalleryLayout.setVisibility(View.VISIBLE);
				targetIcon.setImageResource(R.drawable.icon_salary_small);
				chooseText.setText("工资");
				accountId = 11;
				payText.setBackground(null);
				getText.setBackgroundResource(R.color.color_eaf4ff);
				isExpense = false;
				itemAnimator.setEnabled(isExpense);
				accountType = 1;
				break;
			case R.id.delet_char: //撤销按钮
  				// Without a pending '+', each press drops one character: "12.5" gives "12.", then
  				// "12", then "1", and the next press empties it and shows "0.00".
  				if (operatorState !=1) { //无动作
					if (!"".equals(inputAmount) && !"0.00".equals(inputAmount) ) {
						adjustAmountTextSize(showMoneyTxt, inputAmount.substring(0, inputAmount.length() - 1));
						showMoneyTxt.setText(inputAmount.substring(0, inputAmount.length() - 1));
						inputAmount = showMoneyTxt.getText().toString();
						if (inputAmount.length() == 0) {
							showMoneyTxt.setText("0.00");
							inputAmount = "0.00";
						}
					}
				}else { //点击加号后
  					// With '+' pending and firstOperand "12", deleting the typed "3" shows "12"
  					// again. inputAmount is left "" so the next digit starts the second operand.
  					if (!"".equals(inputAmount) && !"0.00".equals(inputAmount) ){
						adjustAmountTextSize( showMoneyTxt, inputAmount.substring(0, inputAmount.length() - 1) );
						showMoneyTxt.setText(inputAmount.substring(0, inputAmount.length() - 1));
						inputAmount = showMoneyTxt.getText().toString();
						if (inputAmount.length() == 0) {
							inputAmount = firstOperand;
							showMoneyTxt.setText(inputAmount);
							inputAmount = "";
							clearedAfterDelete = true;
						}
					}

				}
				break;
			case R.id.add_char:
				// '+' is ignored while the display is empty, "0" or "0.00".
				if (!showMoneyTxt.getText().toString().trim().equals("0.00") && !StringUtil.isEmpty( showMoneyTxt.getText().toString().trim() ) && !showMoneyTxt.getText().toString().trim().equals("0") ){
 					if ( operatorState ==1 ){ //若已经输入+过，则执行运算结果赋给输入框,否则将已输入值赋给firstOperand
						BigDecimal decimalFirstOperand = new BigDecimal(firstOperand);
						// An empty or lone "." second operand counts as 0. For example, with
						// firstOperand "12" and "3" typed, '+' shows "15" and stores it as
						// firstOperand.
						if (inputAmount.equals("") || inputAmount.equals(".")){
							inputAmount="0";
						}
						BigDecimal decimalSecondOperand = new BigDecimal(inputAmount);
						inputAmount = decimalFirstOperand.add(decimalSecondOperand).toString();
						showMoneyTxt.setText(inputAmount);
						firstOperand=inputAmount;
						inputAmount = "";
					}else {
						inputAmount=showMoneyTxt.getText().toString();
						firstOperand=inputAmount;
						inputAmount = "";
					}
					//改变按钮的背景
					sureBtn.setText("=");
					addChar.setBackgroundResource(R.color.color_eaf4ff);
					addChar.setTextColor(getResources().getColor( R.color.color_64acf7));
					operatorState = 1;
				}
				break;
			case R.id.sure_btn:
				// "=" adds firstOperand and inputAmount through validateAmount, which turns an
				// over-long result into "0.00". The result becomes both operands, '+' is cleared
				// and the label goes back to 确认.
				if ( sureBtn.getText().toString().equals("=")  ){
 					if (!"".equals(firstOperand)&&!"".equals(showMoneyTxt.getText().toString())){
						BigDecimal decimalFirstOperand = new BigDecimal(firstOperand);
						if (inputAmount.equals("") || inputAmount.equals(".")){
							inputAmount="0";
						}
						BigDecimal decimalSecondOperand = new BigDecimal(inputAmount);
						showMoneyTxt.setText(validateAmount(decimalFirstOperand.add(decimalSecondOperand).toString()));
					}
					inputAmount=showMoneyTxt.getText().toString();
					firstOperand=inputAmount;
					reset();
					clearedAfterDelete = false;
					sureBtn.setText("确认");
				}else { //已没有增加记录分类直接点击确认
					// Saving needs a non-zero amount. "0", "0.00" and a lone "." count as empty.
					if (!showMoneyTxt.getText().toString().trim().equals("0.00") && !StringUtil.isEmpty( showMoneyTxt.getText().toString().trim() ) && !showMoneyTxt.getText().toString().trim().equals("0") && !showMoneyTxt.getText().toString().trim().equals(".")) {
 						saveRecord();
					}else {
						ToastUtil.showToast(TakeAcountActivity.this, getResources().getString(R.string.num_cannot_null));
					}
				}
		}
	}

	/**
	 * 点击确认后，判断是修改记账明细还是添加明细，将明细保存到数据库后，通知主页签更新列表
	 */
	public void saveRecord(){

		// Editing asks for confirmation in a non-cancelable dialog. The page closes only when
		// update changes exactly one row.
		if(accountDetails!=null){
			//对当前记账明细进行修改
			MessageDialog dialog = new MessageDialog(TakeAcountActivity.this, getResources().getString(R.string.sure_modify_detail),
					0, null,
					"取消", "确认", new DialogActionListener() {
				@Override
				public void onDialogAction(Dialog dlg, boolean left, boolean right) {
					if (left) {
						dlg.dismiss();
					}
					if (right) {//更新数据库
						accountDetails.setAccountType(accountType);
						accountDetails.setAccountId(accountId);
						accountDetails.setCostAmount(Double.parseDouble(showMoneyTxt.getText().toString()));
						accountDetails.setCostTime(costTime);
						accountDetails.setcUpdTime(System.currentTimeMillis()/1000);
						accountDetails.setIsSynchronized(0);
						if (1==recordDao.update(accountDetails)){
							Logger.log("TB", "update success ");
							ToastUtil.showToast(TakeAcountActivity.this, getResources().getString(R.string.modify_date_success));
							closePage();
						}
					}
				}
			}
			);
			dialog.setCancelable(false);
			dialog.show();
		}else {
			// 获取数据库对象保存到数据库，关闭页面，跳转回主页签刷新列表
			//创建一个builder实体对象，调用这个builder完成account的创建工作，同时将这个实体对象插入到数据库

			AccountDetails ad = new AccountDetails.Builder(accountType)
					.accountId(accountId)
					.costAmount(Double.parseDouble(showMoneyTxt.getText().toString()))
					.costTime(costTime)
					.createTime(System.currentTimeMillis()/1000)
					.updateTime(System.currentTimeMillis() / 1000)
					.build();

			JZApplication jzApplication=JZApplication.getInstance();
			UserInfo user = jzApplication.getUserInfo();
			// The user code is attached only when user info is present. Otherwise the record is
			// inserted without it.
			if(user!=null){
				ad.setUserCode(user.getUserCode());
			}
			recordDao.insert(ad);
			ToastUtil.showToast(TakeAcountActivity.this, getResources().getString(R.string.add_date_success));
			// Only new records send the "record_success" event. Edits and deletes do not.
			EventBus.getDefault().post(new StringEvent("record_success"));
			closePage();
		}
	}


	@Override
	public void onDateSelected(CalendarDay day) {
		timeTxt.setText((day.getMonth()+1)+"月"+day.getDay()+"日");
		costTime= day.getCalendar().getTimeInMillis()/1000;
	}

	/**
	 * The exit animation is set after finish so the page slides down as it closes.
	 */
	public void closePage() {
		finish();
		overridePendingTransition(0, R.anim.activity_down_out);
	}

	/**
	 * Text longer than seven characters uses 20sp with 10 pixels of top padding. "12345.67" (8
	 * characters) is drawn small and "1234.56" (7 characters) large.
	 */
	public void adjustAmountTextSize(TextView textview,String showamount){
		if (showamount.length() > 7 ){
			textview.setPadding(0, 10, 0, 0);
			textview.setTextSize(20.0f);
		}else{
			textview.setPadding(0, 0, 0, 0);
			textview.setTextSize(35.0f);
		}
	}
	/**
	 * Only clears the '+' state and its highlight. Callers restore the sure label and firstOperand
	 * themselves.
	 */
	public void reset(){
		   operatorState=0;
		addChar.setBackground(null);
		addChar.setTextColor(getResources().getColor( R.color.color_585c64));
	}

	/**
	 * Returns "0.00" with a toast when the integer part exceeds eleven digits. For example,
	 * "123456789012.5" has twelve digits before the point, while "12345678901" passes unchanged.
	 */
	public String validateAmount(String num) {
		if (num.contains(".")) {
			String beforePoint = num.substring(0, num.indexOf("."));
			if (beforePoint.length() > 11) {
				ToastUtil.showToast(this, "整数位不能超过11个哟");
				num = "0.00";
			}
		} else {
			if (num.length() > 11) {
				ToastUtil.showToast(this, "整数位不能超过11个哟");
				num = "0.00";
			}
		}
		adjustAmountTextSize(showMoneyTxt, num);
		return num;
	}

	/**
	 * In edit mode the page closes without asking only when amount, time, category title and type
	 * all equal the loaded values. Add mode always asks.
	 */
	public void confirmExit(){
		if ( !AppUtil.isEmpty(accountDetails) ) {
			String recentAountAmount = showMoneyTxt.getText().toString();
			String recentCostType = chooseText.getText().toString();
			long recentCostTime = costTime;
			if ( originalAmount.equals( recentAountAmount ) &&
					recentCostTime==accountDetails.getCostTime() &&
					recentCostType.equals( currentType.getTitle() ) &&
					accountType==accountDetails.getAccountType() ){
				closePage();
			}else{
				showConfirmDialog( getResources().getString(R.string.sure_giveup_modify) );
			}
		}else {
			showConfirmDialog(getResources().getString(R.string.sure_giveup_add));
		}
	}
	/**
	 * Left (取消) only dismisses the dialog and right (确认) closes the page. The dialog is
	 * non-cancelable, so one of the two buttons must be pressed.
	 */
	public void showConfirmDialog(String contentText){
		MessageDialog dialog = new MessageDialog(TakeAcountActivity.this, contentText,
				0, null, "取消", "确认",
				new DialogActionListener() {
					@Override
					public void onDialogAction(Dialog dlg, boolean left, boolean right) {
						if (left) {
							dlg.dismiss();
						}
						if (right) {
							closePage();
						}
					}
				});
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Adds a transparent full-window FrameLayout to the decor view and returns it as the drawing
	 * layer for FlyImageAnimator.
	 */
	private FrameLayout createAnimLayer() {
		ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();
		FrameLayout animLayer = new FrameLayout(this);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		animLayer.setLayoutParams(lp);
		animLayer.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayer);
		return animLayer;
	}


	/**
	 * resultCode is not checked. Request 1 comes from the income add entry and shows the income
	 * tab again; both cases rebuild the lists so a newly added category appears.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 1:
				//切换页签
				payGalleryLayout.setVisibility(View.GONE);
				getGalleryLayout.setVisibility(View.VISIBLE);
				setupGalleries( getIncomePageCount(), 0);
				break;
			case 2:
				setupGalleries( 0, getExpensePageCount());
				break;
			default:
				break;
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * Reports the edit or the add page name, depending on whether a record was loaded.
	 */
	@Override
	protected void  onResume() {
		super.onResume();
		if( !AppUtil.isEmpty(accountDetails) ){
			PageTracker.enterPage("page_jz_edit_accounts");
		}else {
			PageTracker.enterPage("page_jz_add_accounts");
		}

	}
	/**
	 * Back is consumed and returns true, so the activity closes only through confirmExit and its
	 * dialog.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				confirmExit();
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
