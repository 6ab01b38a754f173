/*
 * Lists account categories as TopImageInfo rows and lets the user rename a category in place or
 * delete it with a long press. Each getView builds a fresh row. The edit state lives in adapter
 * fields (editing, editingPosition, focusPosition, editingText), so it survives every
 * notifyDataSetChanged redraw. Renames and deletions are written through AccountCategoryDao under
 * the current user's code. Each step is announced as an EditEvent on the default EventBus for the
 * hosting screen. setData has to fill the lists before rows can be shown.
 */
package com.synerel.jr.jz.record.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.jr.jz.JZApplication;
import com.synerel.jr.jz.R;
import com.synerel.jr.jz.accountdb.AccountCategoryDao;
import com.synerel.jr.jz.event.EditEvent;
import com.synerel.jr.jz.record.model.TopImageInfo;
import com.synerel.jr.jz.uicomponents.dialog.DialogActionListener;
import com.synerel.jr.jz.uicomponents.dialog.MessageDialog;
import com.synerel.vf.android.common.util.InputValidator;
import com.synerel.vf.android.common.util.KeyboardUtil;
import com.synerel.vf.android.common.util.StringUtil;
import com.synerel.vf.android.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TypeAdapter extends BaseAdapter {

    private Context context;

    /**
     * The rows shown, one per entry; save and delete change this list by position.
     */
    private List<TopImageInfo> types = new ArrayList<TopImageInfo>();

    private List<TopImageInfo> typesBackup = new ArrayList<TopImageInfo>();

    /**
     * Holds allData followed by list; a save checks the new name against every title in it.
     */
    private List<TopImageInfo> allTypes = new ArrayList<TopImageInfo>();

    /**
     * Starts true. While true, tapping an image posts "show_image" and rows not being edited
     * disable their modify button. Save and cancel set it false.
     */
    private boolean editing = true;

    private EditText nameEditText;

    private LayoutInflater inflater;

    /**
     * The row in edit mode, or -1 for none. The modify button sets it, and save and cancel reset
     * it.
     */
    private int editingPosition = -1;

    public int selectedPosition = -1;

    /**
     * The last row whose name field got a finished tap; getView gives focus and text back to that
     * row after a redraw.
     */
    int focusPosition = -1;

    HashMap<Integer, View> viewCache = new HashMap<Integer, View>();

    private NameWatcher nameWatcher;

    /**
     * The text of the row under edit. It is kept outside the views because every getView creates a
     * new EditText. The watcher updates it on each change, and save and cancel clear it.
     */
    private String editingText;

    private AccountCategoryDao typeStore;

    public TypeAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        typeStore = AccountCategoryDao.getInstance();
    }

    /**
     * Replaces all three lists instead of appending, sets the editing flag, then redraws.
     */
    public void setData(List<TopImageInfo> list, boolean editing, List<TopImageInfo> allData) {
        types.clear();
        typesBackup.clear();
        allTypes.clear();
        typesBackup.addAll(allData);
        types.addAll(list);
        allTypes.addAll(allData);
        allTypes.addAll(list);
        this.editing = editing;
        notifyDataSetChanged();
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return types != null ? types.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return types.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {

        public TextView typeName;

        public ImageView image;

        public ImageView cancelButton;

        public ImageView saveButton;

        public ImageView deleteButton;

        public EditText nameEdit;

        public ImageView modifyButton;

        public void showEditMode() {
            modifyButton.setVisibility(View.GONE);
            typeName.setVisibility(View.GONE);
            nameEdit.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
            saveButton.setVisibility(View.VISIBLE);
        }

        public void showNormalMode() {
            modifyButton.setVisibility(View.VISIBLE);
            typeName.setVisibility(View.VISIBLE);
            nameEdit.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            saveButton.setVisibility(View.GONE);
        }
    }

    @SuppressLint({ "ClickableViewAccessibility", "InflateParams" })
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // The recycled view parameter is ignored and a new row is inflated on every call, so the
        // holder and listeners always bind to this call's position; state that must outlive a
        // redraw is kept in adapter fields.
        View convertView = inflater.inflate(R.layout.type_item_layout, null);
        final ViewHolder holder = new ViewHolder();

        holder.typeName = (TextView) convertView.findViewById(R.id.type_name_txt);
        holder.image = (ImageView) convertView.findViewById(R.id.image_type);
        holder.cancelButton = (ImageView) convertView.findViewById(R.id.type_cancle_img);
        holder.saveButton = (ImageView) convertView.findViewById(R.id.type_save_image);
        holder.deleteButton = (ImageView) convertView.findViewById(R.id.tyepe_delet_image);
        holder.nameEdit = (EditText) convertView.findViewById(R.id.type_name_et);
        holder.modifyButton = (ImageView) convertView.findViewById(R.id.type_modify_img);
        holder.modifyButton.setEnabled(true);
        holder.typeName.setText(types.get(position).getTitle());
        holder.image.setImageResource(types.get(position).getImageId());

        holder.image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Image taps are reported only while editing is true.
                if (editing) {
                    EventBus.getDefault().post(new EditEvent("show_image", position));
                }
            }
        });
        // A row that is not being edited has its modify button disabled while editing is true
        // and enabled otherwise. Only the row at editingPosition shows the edit field, filled from
        // editingText.
        if (editingPosition != position) {
            if (editing) {
                holder.modifyButton.setEnabled(false);
            } else {
                holder.modifyButton.setEnabled(true);
            }
            holder.showNormalMode();
        } else {
            holder.showEditMode();
            holder.nameEdit.setText(editingText);
        }
        holder.modifyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The current title is saved before the redraw, because the redrawn row is a new
                // view whose edit field is filled from editingText.
                editingText = holder.typeName.getText().toString();

                setEditText(holder.nameEdit);
                editing = true;
                editingPosition = position;
                notifyDataSetChanged();
                // This setText and the posted event refer to the field built in this call; the row
                // drawn after notifyDataSetChanged takes its text from editingText in getView.
                holder.nameEdit.setText(editingText);
                EventBus.getDefault().post(new EditEvent("modify_type", position, holder.nameEdit));
            }

        });

        holder.nameEdit.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ((ViewGroup) v.getParent()).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                // The parent was just switched to FOCUS_AFTER_DESCENDANTS so the field can take
                // focus; only a finished tap (ACTION_UP) records this row in focusPosition.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    focusPosition = position;
                }
                // Returning false leaves the touch unconsumed, so the EditText still handles it
                // normally.
                return false;
            }
        });

        // 保存名称的点击事件
        holder.saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks run in order: empty after trimming, illegal characters, then a duplicate
                // title. The first failure shows a toast and leaves the row in edit mode.
                String newName = holder.nameEdit.getText().toString().trim();
                String duplicateMessage = "已有该类别";
                if (StringUtil.isEmpty(newName)) {
                    ToastUtil.showToast(context, "类别名称不能为空");
                    return;
                }

                if (InputValidator.containsIllegalChar(newName)) {
                    ToastUtil.showToast(context, "您输入的名称含有非法字符");
                    return;
                }
                TopImageInfo editImageInfo = types.get(position);
                for (TopImageInfo it : allTypes) {
                    // A matching title counts as a duplicate only when it belongs to a different
                    // account id, so saving a row under its unchanged name passes. Example:
                    // renaming id 5 to "Food" fails if id 7 is titled "Food", but passes if only
                    // id 5 has that title.
                    if (newName.equals(it.getTitle())) {
                        if (editImageInfo.getAccountId() != it.getAccountId()) {
                            ToastUtil.showToast(context, duplicateMessage);
                            return;
                        }
                    }
                }
                // Leaves edit mode first: editingPosition goes back to -1 and editing is turned
                // off before the edited entry is stored.
                KeyboardUtil.hideSoftInput(context, holder.nameEdit);
                holder.showNormalMode();
                editingPosition = -1;
                editing = false;
                editImageInfo.setTitle(newName);
                // editImageInfo is the very object taken from types, so the set keeps the entry in
                // place; the DAO then stores the renamed entry.
                types.set(position, editImageInfo);
                // With no logged-in user, the store is keyed with user code "0".
                typeStore.updateFromTopImage(JZApplication.getInstance().getUserInfo() == null ? "0" : JZApplication
                        .getInstance().getUserInfo().getUserCode(), editImageInfo);
                EventBus.getDefault().post(new EditEvent("save_type", position));
                notifyDataSetChanged();
                editingText = "";
            }
        });

        holder.cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                holder.showNormalMode();
                KeyboardUtil.hideSoftInput(context, holder.nameEdit);
                // Cancel drops the typed text without changing types or the store; only the edit
                // fields and the view state are reset.
                editingPosition = -1;
                editing = false;
                EventBus.getDefault().post(new EditEvent("cancel_type", position));
                notifyDataSetChanged();
                editingText = "";
            }
        });

        // 长按删除
        convertView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // A long press on the row opens a confirmation dialog with "取消" as its left button
                // and "确认" as its right one; touching outside does not close it.
                MessageDialog dlg = new MessageDialog(context, "您确认要删除该类别吗?", 0, null, "取消", "确认",
                        new DialogActionListener() {
                            @Override
                            public void onDialogAction(Dialog dialog, boolean left, boolean right) {
                                // left and right are checked separately. The dialog is
                                // dismissed only when left is set, and deletion happens only when
                                // right is set.
                                if (left) {
                                    dialog.dismiss();
                                }
                                if (right) {
                                    // Confirming marks the category deleted in the store for the
                                    // current user, or "0" when there is none, then removes it
                                    // from types, so later rows move up one position.
                                    holder.deleteButton.setVisibility(View.GONE);
                                    TopImageInfo topImageInfo = types.get(position);
                                    typeStore.markDeleted(JZApplication.getInstance().getUserInfo() == null ? "0"
                                            : JZApplication.getInstance().getUserInfo().getUserCode(), topImageInfo);
                                    types.remove(types.get(position));
                                    notifyDataSetChanged();
                                    EventBus.getDefault().post(new EditEvent("delet_type", position));
                                }
                            }
                        });
                dlg.setCanceledOnTouchOutside(false);
                dlg.show();
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        // 这里可以监控editText获得焦点或者失去焦点
        holder.nameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // A single watcher is created lazily and shared by all rows. It is attached only
                // while a field has focus, so only the focused field updates editingText and sends
                // "change_text" events.
                EditText nameEdit = (EditText) view;
                if (nameWatcher == null) {
                    nameWatcher = new NameWatcher();
                }
                if (hasFocus) {
                    nameEdit.addTextChangedListener(nameWatcher);
                } else {
                    nameEdit.removeTextChangedListener(nameWatcher);
                }
            }
        });

        // Focus is cleared on every new row and given back only to the row at focusPosition. That
        // row's text is restored from editingText with the cursor at the end, because the redraw
        // discarded the previous EditText.
        holder.nameEdit.clearFocus();
        if (focusPosition != -1 && focusPosition == position) {
            holder.nameEdit.requestFocus();
            holder.nameEdit.setText(editingText);
            holder.nameEdit.setSelection(holder.nameEdit.getText().length());
        }

        return convertView;
    }

    /**
     * Keeps a reference to the name field of the row whose modify button was pressed.
     */
    public void setEditText(EditText editText) {
        this.nameEditText = editText;
    }

    /**
     * name的TextWatcher
     */
    class NameWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every change overwrites editingText and posts the new text as a "change_text" event.
            editingText = s.toString();
            EventBus.getDefault().post(new EditEvent("change_text", editingText));
        }
    }

}
