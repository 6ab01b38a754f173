/*
 * Lets the user add, rename, re-icon and delete custom categories for one account type, next to
 * the built-in defaults. Custom types come from AccountCategoryDao for the current user code and
 * defaults from TopImageProvider, and allTypes joins both for duplicate-name checks. A header
 * inside the list holds the add form, and one icon picker in mlayout serves both that form and an
 * edited row. EditEvent messages switch edit mode, delete rows and pass renamed titles, while the
 * mode and edit flags decide whether leaving shows a save dialog that writes to the DAO before
 * finishing with RESULT_OK.
 */
package com.synerel.jr.jz.record.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.synerel.vf.android.common.util.InputValidator;
import com.synerel.jr.jz.JZApplication;
import com.synerel.jr.jz.R;
import com.synerel.jr.jz.common.activity.BaseActivity;
import com.synerel.jr.jz.accountdb.AccountCategoryDao;
import com.synerel.jr.jz.accountdb.TopImageProvider;
import com.synerel.jr.jz.event.EditEvent;
import com.synerel.jr.jz.record.adapter.TypeAdapter;
import com.synerel.jr.jz.record.model.TopImageInfo;
import com.synerel.jr.jz.record.view.KeyboardObserver;
import com.synerel.jr.jz.uicomponents.dialog.DialogActionListener;
import com.synerel.jr.jz.uicomponents.dialog.MessageDialog;
import com.synerel.vf.android.util.AppUtil;
import com.synerel.vf.android.common.util.StringUtil;
import com.synerel.vf.android.util.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddTypeActivity extends BaseActivity {

    AccountCategoryDao imageTypeDao;
    /**
     * User code used for every DAO query and write whenever the application has no user info.
     */
    public static final String DEFAULT_USER_CODE = "0";
    /**
     * Replaced wholesale in loadDefinedTypes, then handed to typeAdapter and changed in place by
     * index while editing.
     */
    private List<TopImageInfo> definedTypes = new ArrayList<TopImageInfo>();
    /**
     * Filled once in initViews from the salary set when the account type is 1, otherwise from the
     * other set.
     */
    private List<TopImageInfo> defaultTypes = new ArrayList<TopImageInfo>();
    private int accountType;
    /**
     * Null until showIconPicker first runs, and each call replaces it; closing the picker sets its
     * bottom margin back to 0.
     */
    private RelativeLayout.LayoutParams contentLayoutParams;
    private int[] iconResIds;
    private ImageView typeImageView;
    private TypeAdapter typeAdapter;
    private int iconIndex = 0;
    /**
     * Defaults followed by custom types; it is read only by the duplicate-name checks and is
     * rebuilt after a header save or a delete.
     */
    private List<TopImageInfo> allTypes = new ArrayList<TopImageInfo>();
    private RelativeLayout typeContainer;
    private TextView addTypeButton;
    /**
     * Set when a non-blank name is typed or an icon is picked; together with addMode or editMode
     * it decides whether leaving asks to save.
     */
    private boolean hasEdit = false;
    public boolean addMode = false;
    public boolean editMode = false;
    /**
     * Set by a change_text event, after which pendingTitle holds the new name.
     */
    private boolean titleChanged = false;
    private String pendingTitle = "";//经过重命名的title
    private TopImageInfo editingType;//编辑模式下即将更新的类型
    /**
     * Defaults to 0 and is also read by showIconPicker outside edit mode.
     */
    private int modifyPosition;//编辑模式下被修改的类型的位置
    private View headerView;
    /**
     * Snapshot taken on modify_type so cancel_type can restore the icon and an icon-only edit can
     * keep its old title.
     */
    private int originalImageId;
    private String originalTitle;
    private View topTypeLine;
    private boolean allowIllegalChars = false;// 为false时过滤特殊字符

    @Bind(R.id.userdefine_type_listview)
    ListView defineTypeListView;

    /**
     * Each branch tests the message on its own, so one event runs only the branch whose tag it
     * carries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditEvent(EditEvent event) {
        if ("modify_type".equals(event.getMessage())) {
            editMode = true;
            setSaveButtonState(editMode);
            modifyPosition = event.getPosition();
            // editingType is the list's own element, so icon changes made through it show in the
            // list before anything is saved.
            editingType = definedTypes.get(modifyPosition);
            originalImageId = editingType.getImageId();
            originalTitle = editingType.getTitle();
            // The row's text field is kept so the save dialog can be given it on back.
            modifyTypeEditText = event.getInput();
            showIconPicker();
        }
        if ("save_type".equals(event.getMessage())) {
            editMode = false;
            // 按钮色值变浅蓝
            setSaveButtonState(editMode);
            //自定义类别界面图标隐藏
            mlayout.setVisibility(View.GONE);
            // Relies on showIconPicker having created contentLayoutParams earlier, for example from
            // modify_type.
            contentLayoutParams.setMargins(0, 0, 0, 0);
            // save_type only resets the edit state and hides the picker; this handler writes
            // nothing to imageTypeDao.
            hasEdit = false;
            titleChanged = false;

        }
        // Removes the row at the event's position and rebuilds allTypes so the deleted name no
        // longer counts as taken; the separator hides when no custom type is left.
        if ("delet_type".equals(event.getMessage())) {
            definedTypes.remove(event.getPosition());
            allTypes.clear();
            allTypes.addAll(defaultTypes);
            allTypes.addAll(definedTypes);
            if (definedTypes.size() == 0) {
                topTypeLine.setVisibility(View.GONE);
            }
        }
        if ("cancel_type".equals(event.getMessage())) {
            editMode = false;
            // 按钮色值变浅蓝
            setSaveButtonState(editMode);
            // Only the icon needs restoring, because within this class editingType's title changes
            // only in showSaveConfirmDialog.
            editingType.setImageId(originalImageId);
            definedTypes.set(modifyPosition, editingType);
            typeAdapter.notifyDataSetChanged();

            //自定义类别界面图标隐藏
            mlayout.setVisibility(View.GONE);
            contentLayoutParams.setMargins(0, 0, 0, 0);
            hasEdit = false;
            titleChanged = false;
        }
        if ("show_image".equals(event.getMessage())) {
            showIconPicker();
        }


        // The new title is kept apart from editingType and is applied only when the save dialog is
        // confirmed.
        if ("change_text".equals(event.getMessage())) {
            titleChanged = true;
            pendingTitle = event.getText();
        }
    }

    /**
     * true means an add or edit is in progress, so the add button is disabled and greyed to stop a
     * second one starting; false re-enables it in the normal color.
     */
    public void setSaveButtonState(boolean state) {

        if (state) {
            addTypeButton.setEnabled(false);
            addTypeButton.setTextColor(getResources().getColor(R.color.btn_text_hint));
        } else {
            addTypeButton.setEnabled(true);
            addTypeButton.setTextColor(getResources().getColor(R.color.color_64acf7));
        }
    }

    /**
     * The extra key must match the one read in initViews, spelling included.
     */
    public static Intent createIntent(Context context, int type) {
        Intent intent = new Intent(context, AddTypeActivity.class);
        intent.putExtra("acount_type", type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_type);
        setCenterTitle("自定义类别");
        setLeftTitleButton(R.drawable.title_left_drawable, FinishClickListener.create(this));
        // When the keyboard appears the picker is hidden and the list margin reset;
        // contentLayoutParams must already exist by then.
        KeyboardObserver.observe(this, new KeyboardObserver.Listener() {
            @Override
            public void onKeyboardChanged(boolean keyboardShown, int displayHeight) {
                if (keyboardShown) {
                    mlayout.setVisibility(View.GONE);
                    contentLayoutParams.setMargins(0, 0, 0, 0);
                }
            }
        });
        // Must run before addHeaderView, since it inflates headerView and fills definedTypes for
        // the adapter.
        initViews();
        // Added before setAdapter, which older ListView versions require for header views.
        defineTypeListView.addHeaderView(headerView);

        typeAdapter = new TypeAdapter(AddTypeActivity.this);
        typeAdapter.setData(definedTypes, false, defaultTypes);
        defineTypeListView.setAdapter(typeAdapter);
        setLeftTitleButton(R.drawable.title_left_drawable, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //左上角的backKey，判断如果修改未保存需要弹窗提示，否则直接退出。
                if (!AppUtil.isEmpty(typeNameEditText)) {
                    hideKeyboard(AddTypeActivity.this, typeNameEditText);

                    onTypeNameChanged(typeNameEditText);
                }
                // Add mode asks only if something was typed or picked. In edit mode an icon-only
                // change (hasEdit without titleChanged) resets pendingTitle to originalTitle so
                // saving keeps the old name, no change finishes at once, and any title change
                // asks.
                if (addMode && hasEdit) {

                    showSaveConfirmDialog(typeNameEditText);
                } else if (editMode) {
                    if (hasEdit && !titleChanged) {
                        pendingTitle = originalTitle;
                        showSaveConfirmDialog(modifyTypeEditText);
                    } else if (!hasEdit && !titleChanged) {
                        // RESULT_OK is returned even when nothing was saved.
                        Intent intent = new Intent(AddTypeActivity.this, RecordActivity.class);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {
                        showSaveConfirmDialog(modifyTypeEditText);
                    }
                } else {
                    Intent intent = new Intent(AddTypeActivity.this, RecordActivity.class);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    void finishActivity(View v) {
        finish();
    }

    /**
     * Only ever sets hasEdit; a blank field never clears it, so typing a name and erasing it
     * leaves hasEdit true.
     */
    public void onTypeNameChanged(EditText editText) {
        if (!StringUtil.isBlank(editText.getText().toString())) {
            hasEdit = true;
        }
    }

    @Bind(R.id.image_layout)
    LinearLayout mlayout;
    public int selectedIconRes;

    /**
     * Indexes 0 to 4 follow the order of iconResIds, and any other index keeps the previous
     * selectedIconRes. Edit mode applies the icon to the edited row at once and refreshes the
     * list; otherwise only the header preview changes.
     */
    public void selectIcon(int index) {
        iconIndex = index;
        switch (index) {
            case 0:
                selectedIconRes = R.drawable.release_icon_one_big;
                break;
            case 1:
                selectedIconRes = R.drawable.release_icon_two_big;
                break;
            case 2:
                selectedIconRes = R.drawable.release_icon_three_big;
                break;
            case 3:
                selectedIconRes = R.drawable.release_icon_four_big;
                break;
            case 4:
                selectedIconRes = R.drawable.icon_shopp_big;
                break;
            default:
                break;
        }
        if (editMode) {
            editingType.setImageId(selectedIconRes);
            definedTypes.set(modifyPosition, editingType);
            typeAdapter.notifyDataSetChanged();
        } else {
            typeImageView.setImageResource(selectedIconRes);
        }
    }

    /**
     * Clears the picker's views but leaves mlayout visible. The null check covers taps before
     * showIconPicker has ever run.
     */
    @OnClick(R.id.activity_add_type)
    void dismissImageView() {
        mlayout.removeAllViews();
        if (contentLayoutParams != null) {
            contentLayoutParams.setMargins(0, 0, 0, 0);
        }
    }

    /**
     * clear empties the old list object, then the field points to the DAO's new list, so the
     * adapter must be given definedTypes after this runs, as onCreate does.
     */
    private void loadDefinedTypes(int type) {
        definedTypes.clear();
        definedTypes = imageTypeDao.queryTopImages((JZApplication.getInstance().getUserInfo() == null ? DEFAULT_USER_CODE : JZApplication.getInstance().getUserInfo().getUserCode()), type, false);
    }

    EditText typeNameEditText;
    public EditText modifyTypeEditText;

    public void initViews() {
        // Default icon for a new type, matching picker item 0, which showIconPicker marks as
        // selected.
        selectedIconRes = R.drawable.release_icon_one_big;
        // A missing extra gives -1, which queries custom types for -1 and falls through to the
        // non-salary defaults.
        accountType = getIntent().getIntExtra("acount_type", -1);
        imageTypeDao = AccountCategoryDao.getInstance();
        loadDefinedTypes(accountType);
        if (accountType == 1) {
            defaultTypes.addAll(TopImageProvider.getSalaryTopImages());
            allTypes.addAll(TopImageProvider.getSalaryTopImages());
        } else {
            defaultTypes.addAll(TopImageProvider.getBigTopImages());
            allTypes.addAll(TopImageProvider.getBigTopImages());
        }
        allTypes.addAll(definedTypes);
        // Order must match the switch in selectIcon, since each picker item passes its index as
        // its view id.
        iconResIds = new int[]{R.drawable.release_icon_one_big,
                R.drawable.release_icon_two_big, R.drawable.release_icon_three_big,
                R.drawable.release_icon_four_big, R.drawable.icon_shopp_big};

        //load header view
        headerView = LayoutInflater.from(AddTypeActivity.this).inflate(R.layout.list_head_layout, null);
        typeContainer = (RelativeLayout) headerView.findViewById(R.id.type_view_contain);
        LinearLayout adButtonContain = (LinearLayout) headerView.findViewById(R.id.ad_btn_contain);
        addTypeButton = (TextView) headerView.findViewById(R.id.add_type_btn);
        typeImageView = (ImageView) headerView.findViewById(R.id.image_type);
        topTypeLine = headerView.findViewById(R.id.top_type_line);
        ImageView typeModifyImageView = (ImageView) headerView.findViewById(R.id.type_modify_img);
        ImageView typeSaveImageView = (ImageView) headerView.findViewById(R.id.type_save_image);
        ImageView typeCancelImageView = (ImageView) headerView.findViewById(R.id.type_cancle_img);
        typeNameEditText = (EditText) headerView.findViewById(R.id.type_name_et);
        addTypeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addMode = true;
                setSaveButtonState(addMode);
                typeAdapter.setEditing(addMode);
                topTypeLine.setVisibility(View.VISIBLE);
                typeContainer.setVisibility(View.VISIBLE);
                showIconPicker();

            }
        });
        typeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showIconPicker();
            }
        });
        // Resets the form to empty; the separator stays unless no custom types exist.
        typeCancelImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(AddTypeActivity.this, typeNameEditText);

                mlayout.setVisibility(View.GONE);
                if (definedTypes.size() == 0) {
                    topTypeLine.setVisibility(View.GONE);
                }
                addMode = false;
                typeAdapter.setEditing(addMode);
                setSaveButtonState(addMode);
                typeContainer.setVisibility(View.GONE);
                typeImageView.setImageResource(R.drawable.release_icon_one_small);
                typeNameEditText.setText("");
                hasEdit = false;
            }
        });
        typeSaveImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String typeName = typeNameEditText.getText().toString().trim();
                if (isNameInvalid(typeName)) {
                    return;
                }
                // Defaults count as taken names too, compared exactly after trimming, so ' Food '
                // is rejected when 'Food' exists.
                for (TopImageInfo imageInfo : allTypes) {
                    if (typeName.equals(imageInfo.getTitle())) {
                        ToastUtil.showToast(AddTypeActivity.this, "已有该类别");
                        return;
                    }
                }
                TopImageInfo topImageInfo = new TopImageInfo(typeNameEditText.getText().toString().trim(), selectedIconRes);
                int accountId = imageTypeDao.insertFromTopImage((JZApplication.getInstance().getUserInfo() == null ? DEFAULT_USER_CODE : JZApplication.getInstance().getUserInfo().getUserCode()), topImageInfo, accountType);
                // A DAO result of 0 leaves the new entry without an account id.
                if (accountId != 0) {
                    topImageInfo.setAccountId(accountId);
                }
                // The newest custom type goes first in the list.
                definedTypes.add(0, topImageInfo);
                // allTypes is rebuilt in the same defaults-then-custom order as in
                // initViews.
                allTypes.clear();
                allTypes.addAll(defaultTypes);
                allTypes.addAll(definedTypes);
                typeAdapter.setData(definedTypes, false, defaultTypes);
                hideKeyboard(AddTypeActivity.this, typeNameEditText);
                addMode = false;
                setSaveButtonState(addMode);
                selectedIconRes = R.drawable.release_icon_one_big;
                typeContainer.setVisibility(View.GONE);
                typeImageView.setImageResource(R.drawable.release_icon_one_small);
                typeNameEditText.setText("");
                hasEdit = false;
            }
        });
        // With no custom types the form and picker open at once in add mode.
        if (definedTypes.size() == 0) {
            addMode = true;
            typeContainer.setVisibility(View.VISIBLE);
            topTypeLine.setVisibility(View.VISIBLE);
            setSaveButtonState(addMode);
            showIconPicker();
        } else {
            typeContainer.setVisibility(View.GONE);
        }
    }

    public void hideKeyboard(Context context, View v) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Builds the picker afresh on each call: old items are removed and one item per entry in
     * iconResIds is inflated, with its view id set to its index.
     */
    public void showIconPicker() {
        contentLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayoutParams.setMargins(0, 0, 0, 160);
        // The 160 bottom margin goes to the list only when modifyPosition is the last custom
        // index. With 3 custom types only position 2 qualifies, and with none size-1 is -1, so it
        // never does.
        if (modifyPosition == definedTypes.size() - 1) {
            defineTypeListView.setLayoutParams(contentLayoutParams);

        }
        mlayout.setVisibility(View.VISIBLE);
        mlayout.removeAllViews();
        View container = getLayoutInflater().inflate(
                R.layout.userdefine_image_layout, null);
        final LinearLayout itemContainer = (LinearLayout) container.findViewById(R.id.item_container);
        for (int i = 0; i < iconResIds.length; i++) {
            final View itemView = getLayoutInflater().inflate(R.layout.choose_type_gridveiw_item, null);
            itemView.setId(i);
            final ImageView imageview = (ImageView) itemView.findViewById(R.id.select_image);
            final ImageView selectIconView = (ImageView) itemView.findViewById(R.id.select_icon);
            // Item 0 is marked first whatever icon is currently selected.
            if (i == 0) {
                selectIconView.setVisibility(View.VISIBLE);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears every check mark, then marks the tapped item.
                    for (int j = 0; j < iconResIds.length; j++) {
                        View view = itemContainer.getChildAt(j);
                        view.findViewById(R.id.select_icon).setVisibility(View.INVISIBLE);
                    }
                    selectIconView.setVisibility(View.VISIBLE);
                    // The id set at creation is the icon index that selectIcon expects.
                    int id = v.getId();
                    selectIcon(id);

                    //关闭图标选择区域
                    mlayout.removeAllViews();
                    contentLayoutParams.setMargins(0, 0, 0, 0);
                    hasEdit = true;
                }
            });
            imageview.setImageResource(iconResIds[i]);
            itemContainer.addView(itemView);
        }
        // 直接加载整个视图容器
        mlayout.addView(container);
    }


    /**
     * The left button finishes without saving. The right button saves the edited title in edit
     * mode and inserts the typed name in add mode, then finishes; a failed check shows a toast and
     * returns, leaving the activity open.
     */
    public void showSaveConfirmDialog(final EditText editText) {
        MessageDialog messageDialog = new MessageDialog(AddTypeActivity.this, "你要保存本次修改吗?",
                0, null, "放弃修改", "确认", new DialogActionListener() {
            @Override
            public void onDialogAction(Dialog dialog, boolean leftBtnClicked, boolean rightBtnClicked) {
                if (leftBtnClicked) {
                    dialog.dismiss();
                    Intent intent = new Intent(AddTypeActivity.this, RecordActivity.class);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                if (rightBtnClicked) {
                    // 编辑与新增的重名检查共用同一个迭代器
                    Iterator<TopImageInfo> iterator = allTypes.iterator();
                    if (editMode) {
                        if (isNameInvalid(pendingTitle)) {
                            return;
                        }
                        while (iterator.hasNext()) {
                            TopImageInfo imageInfo = iterator.next();
                            if (pendingTitle.equals(imageInfo.getTitle())) {
                                // A title match with the edited type itself is allowed, as happens
                                // when pendingTitle was reset to originalTitle for an icon-only
                                // change.
                                if (editingType.getAccountId() == imageInfo.getAccountId()) {
                                    continue;
                                }
                                ToastUtil.showToast(AddTypeActivity.this, "已有该类别");
                                return;
                            }
                        }
                        // editingType already carries any new icon chosen through selectIcon.
                        editingType.setTitle(pendingTitle);
                        imageTypeDao.updateFromTopImage(JZApplication.getInstance().getUserInfo() == null ? DEFAULT_USER_CODE : JZApplication.getInstance().getUserInfo().getUserCode(), editingType);
                    }
                    if (addMode) {
                        String typeName = editText.getText().toString().trim();
                        if (isNameInvalid(typeName)) {
                            return;
                        }
                        while (iterator.hasNext()) {
                            if (typeName.equals(iterator.next().getTitle())) {
                                ToastUtil.showToast(AddTypeActivity.this, "已有该类别");
                                return;
                            }
                        }
                        // The new type is not added to definedTypes or allTypes, since the
                        // activity finishes right after.
                        TopImageInfo topImageInfo = new TopImageInfo(typeName, selectedIconRes);
                        int accountId = imageTypeDao.insertFromTopImage((JZApplication.getInstance().getUserInfo() == null ? DEFAULT_USER_CODE : JZApplication.getInstance().getUserInfo().getUserCode()), topImageInfo, accountType);
                        if (accountId != 0) {
                            topImageInfo.setAccountId(accountId);
                        }
                    }
                    //退出页
                    Intent intent = new Intent(AddTypeActivity.this, RecordActivity.class);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
        messageDialog.setCanceledOnTouchOutside(false);
        messageDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!AppUtil.isEmpty(typeNameEditText)) {
                //typeName有内容，更改标记位，后续判断是否提示保存
                onTypeNameChanged(typeNameEditText);
            }
            // The dialog consumes the key only when the active mode has hasEdit set; otherwise
            // finish is called and the key still goes to super.onKeyDown.
            if (addMode && hasEdit) {
                showSaveConfirmDialog(typeNameEditText);
                return true;
            } else if (editMode && hasEdit) {
                showSaveConfirmDialog(modifyTypeEditText);
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns true after showing a toast, so callers just return. Blank names are rejected before
     * the character check, and the character check is skipped when allowIllegalChars is set.
     */
    public boolean isNameInvalid(String name) {
        if (StringUtil.isBlank(name)) {
            ToastUtil.showToast(this, "类别名称不能为空");
            return true;
        }

        if (!allowIllegalChars && InputValidator.containsIllegalChar(name)) {
            ToastUtil.showToast(this, "您输入的名称含有非法字符");
            return true;
        }

        return false;
    }
}
