/*
 * Lets the user enter a budget for the current month. Through showContainer, a presenter chooses
 * between a prompt to open a budget and the amount input. The save row sends the entered amount
 * and the current year-month to the presenter, makes itself unclickable and shows a hook animation
 * view. When that view reports completion through onLoadFinished, the screen closes 500 ms later.
 * A text watcher keeps the input a plain decimal with at most two fraction digits.
 */
package com.synerel.jr.jz.usercenter.fragment;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.synerel.jr.jz.R;
import com.synerel.jr.jz.common.base.BaseFragment;
import com.synerel.jr.jz.uicomponents.DrawHookView;
import com.synerel.jr.jz.uicomponents.dialog.ProgressDialogHelper;
import com.synerel.jr.jz.usercenter.contract.BudgetContract;
import com.synerel.vf.android.util.DateUtil;
import com.synerel.vf.android.util.Logger;

public class BudgetFragment extends BaseFragment implements DrawHookView.OnLoadListener, BudgetContract.BudgetView {

    @Bind(R.id.no_budget_img)
    ImageView noBudgetImg;
    @Bind(R.id.open_budget_btn)
    TextView openBudgetBtn;
    @Bind(R.id.no_budget_container)
    LinearLayout noBudgetContainer;
    @Bind(R.id.label_set_budget_tv)
    TextView labelSetBudgetTv;
    @Bind(R.id.budget_et)
    EditText budgetEt;
    @Bind(R.id.save_budget_btn)
    RelativeLayout saveBudgetBtn;
    @Bind(R.id.budget_container)
    LinearLayout budgetContainer;
    @Bind(R.id.hook_view)
    DrawHookView hookView;
    @Bind(R.id.save_btn)
    TextView saveBtn;

    BudgetContract.Presenter presenter;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_budget;
    }

    @Override
    public void init() {
        // Each rule below that rewrites the text calls setText, which fires onTextChanged again
        // with the new text, so the rules run again on the corrected input.
        budgetEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                Logger.log("dev_user", "onTextChanged -> The s is " + s.toString());
                // 删除.后面超过2位后的数据
                if (s.toString().contains(".")) {
                    // The number of digits after the dot is length minus 1 minus the dot index;
                    // for 12.345 that is 6-1-2=3, so the text is cut at index 5 to give 12.34.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        budgetEt.setText(s);
                        budgetEt.setSelection(s.length());
                    }

                }
                // 以.开头时在前面补0
                if (s.toString().trim().substring(0).equals(".")) {
                    // A lone . becomes 0. with the cursor after the dot.
                    s = "0" + s;
                    budgetEt.setText(s);
                    budgetEt.setSelection(2);
                }

                // 如果第一个数字为0，第二个不为点，就不允许输入
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    // For 05 the second character is not a dot, so the field is reset to 0 and the
                    // return skips the remaining rules.
                    if (!s.toString().substring(1, 2).equals(".")) {
                        budgetEt.setText(s.subSequence(0, 1));
                        budgetEt.setSelection(1);
                        return;
                    }
                }
                // 没有小数点时最多输入10位数字
                if (!s.toString().trim().contains(".")) {
                    // An eleventh digit without a dot is removed: 12345678901 becomes 1234567890,
                    // with the cursor at the end.
                    if (s.length() == 11) {
                        String mm = s.toString().subSequence(0, s.toString().length() - 1).toString();
                        budgetEt.setText(mm);
                        budgetEt.setSelection(mm.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The label is built from the year and month parts of the current year-month.
        labelSetBudgetTv.setText(DateUtil.getYearPart(DateUtil.getCurrentYearMonth())+"年"+DateUtil.getMonthPart(DateUtil.getCurrentYearMonth())+"月预算");
        hookView.setOnLoadListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // start runs on every resume, not only the first.
        presenter.start();
    }

    @Override
    public boolean isActive() {
        // Guards UI work that may run after the fragment has detached, as in the delayed finish in
        // onLoadFinished.
        return isAdded()&&getActivity() != null;
    }

    @Override
    public void setPresenter(BudgetContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showContainer(int mode, String budget) {
        // 0 shows the no-budget prompt, 1 an empty input, and 2 the input prefilled with
        // budget and the cursor at its end. Any other value leaves visibility as it was.
        switch (mode){
            case 0:
                budgetContainer.setVisibility(View.GONE);
                noBudgetContainer.setVisibility(View.VISIBLE);
                break;
            case 1:
                budgetContainer.setVisibility(View.VISIBLE);
                noBudgetContainer.setVisibility(View.GONE);
                budgetEt.setText("");
                break;
            case 2:
                budgetContainer.setVisibility(View.VISIBLE);
                noBudgetContainer.setVisibility(View.GONE);
                budgetEt.setText(budget);
                budgetEt.setSelection(budgetEt.getText().toString().length());
                break;
        }

    }

    @Override
    public void onBudgetSaved(boolean success, String msg) {
        // Re-enables the save row and dismisses the progress dialog whatever the outcome; success
        // and msg are not read.
        saveBudgetBtn.setEnabled(true);
        ProgressDialogHelper.dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }



    @OnClick(R.id.open_budget_btn)
    void openBudgetBtnClick(){
        presenter.openBudget();
    }

    @OnClick(R.id.save_budget_btn)
    void saveBudgetBtnClick(){
        saveBudgetBtn.setClickable(false);
        String amountStr = budgetEt.getText().toString();
        // An empty field and a bare 0. are both saved as 0; other values, such as 12.5, are passed
        // exactly as typed.
        if("".equals(amountStr) || "0.".equals(amountStr)){
            amountStr = "0";
        }

        saveBtn.setText("保存中");
        // The hook view, whose load listener was set to this fragment in init, is shown and
        // redrawn before the presenter is asked to save.
        hookView.setVisibility(View.VISIBLE);
        hookView.invalidate();
        presenter.saveBudget(amountStr, DateUtil.getCurrentYearMonth());
    }

    @Override
    public void onLoadFinished() {
        saveBtn.setText("保存成功");
        // The delay keeps the new label visible for 500 ms. isActive stops the finish if the
        // fragment has detached in the meantime, in which case the row stays unclickable.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isActive()) {
                    saveBudgetBtn.setClickable(true);
                    getActivity().finish();
                }
            }
        },500);

    }
}
