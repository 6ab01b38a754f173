/*
 * Builds and shows a bottom-anchored action sheet made of tappable text rows, an optional title
 * and a cancel view. Callers must construct it and call build, which inflates the layout and
 * creates the Dialog. Only after that may they call setTitle, setOnDismissListener or show,
 * because these use the views and the Dialog that build creates. addItem only records entries.
 * show clears the content area, and populateItems then turns each recorded item into a styled
 * TextView. Tapping any row or the cancel view dismisses the dialog.
 */
package com.synerel.jr.jz.uicomponents.actionsheet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.synerel.jr.jz.R;

import java.util.ArrayList;
import java.util.List;

public class ActionSheetDialog {
    private Context context;
    private Dialog dialog;
    private TextView titleView;

    private LinearLayout contentLayout;
    private ScrollView scrollView;

    private TextView cancelView;
    private Display display;

    private boolean titleShown = false;

    private List<ActionSheetItem> items;

    /**
     * The default display is kept so that build and populateItems can size the sheet from the
     * screen width and height.
     */
    public ActionSheetDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    @SuppressWarnings("deprecation")
    public ActionSheetDialog build() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.layout_actionsheet, null);
        // Setting the minimum width to the display width makes the sheet span the screen.
        view.setMinimumWidth(display.getWidth());
        scrollView = (ScrollView) view
                .findViewById(R.id.sLayout_content);
        contentLayout = (LinearLayout) view
                .findViewById(R.id.lLayout_content);
        titleView = (TextView) view.findViewById(R.id.txt_title);
        cancelView = (TextView) view.findViewById(R.id.txt_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // Bottom-left gravity with zero offsets pins the sheet to the bottom edge of the screen.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        return this;
    }

    /**
     * Needs build first, because titleView is created there. Call it before show, since titleShown
     * changes which row backgrounds populateItems picks.
     */
    public ActionSheetDialog setTitle(String title) {
        titleShown = true;
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
        return this;
    }

    /**
     * Entries are kept in call order, and the list is created on first use. A null color later
     * means blue, and a null listener only dismisses.
     */
    public ActionSheetDialog addItem(String strItem,
                                     SheetTextColor color, OnItemClickListener listener) {
        if (items == null) {
            items = new ArrayList<ActionSheetItem>();
        }
        items.add(new ActionSheetItem(strItem, color, listener));
        return this;
    }

    /**
     * Needs build first; a null listener is ignored rather than clearing one set earlier.
     */
    public ActionSheetDialog setOnDismissListener(
            DialogInterface.OnDismissListener listener) {
        if (listener != null) {
            dialog.setOnDismissListener(listener);
        }
        return this;
    }

    private void populateItems() {
        if (items == null || items.size() <= 0) {
            return;
        }

        int size = items.size();

        // Limit the list to half the screen when there are many items
        if (size >= 7) {
            // Seven or more items trigger this; on a display 1920 pixels tall, the scroll area is
            // set to 960 pixels.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scrollView
                    .getLayoutParams();
            params.height = display.getHeight() / 2;
            scrollView.setLayoutParams(params);
        }

        for (int i = 1; i <= size; i++) {
            ActionSheetItem action = items.get(i - 1);
            String strItem = action.text;
            SheetTextColor color = action.textColor;
            final OnItemClickListener listener = action.listener;

            TextView textView = new TextView(context);
            textView.setText(strItem);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            textView.setGravity(Gravity.CENTER);
            // The selector chosen depends on the row's place in the list. Three items without a
            // title get top, middle and bottom; with a title they get middle, middle and bottom. A
            // lone item gets bottom under a title and single otherwise.
            if (size == 1) {
                if (titleShown) {
                    textView.setBackgroundResource(R.drawable.selector_action_sheet_bottom);
                } else {
                    textView.setBackgroundResource(R.drawable.selector_action_sheet_single);
                }
            } else {
                if (titleShown) {
                    if (i >= 1 && i < size) {
                        textView.setBackgroundResource(R.drawable.selector_action_sheet_middle);
                    } else {
                        textView.setBackgroundResource(R.drawable.selector_action_sheet_bottom);
                    }
                } else {
                    if (i == 1) {
                        textView.setBackgroundResource(R.drawable.selector_action_sheet_top);
                    } else if (i < size) {
                        textView.setBackgroundResource(R.drawable.selector_action_sheet_middle);
                    } else {
                        textView.setBackgroundResource(R.drawable.selector_action_sheet_bottom);
                    }
                }
            }

            // A null color falls back to Blue, and the hex strings in SheetTextColor are parsed by
            // Color.parseColor.
            if (color == null) {
                textView.setTextColor(Color.parseColor(SheetTextColor.Blue
                        .getValue()));
            } else {
                textView.setTextColor(Color.parseColor(color.getValue()));
            }



            // Every row gets the same fixed height from resources and fills the width.
            int height = (int) context.getResources().getDimension(R.dimen.item_height);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, height);
            textView.setLayoutParams(params);

            // Item positions passed to the listener start at 1
            final int position = i;
            textView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                    // The dialog is dismissed after each tap, whether or not a listener was given.
                    dialog.dismiss();
                }
            });

            contentLayout.addView(textView);
        }
    }

    public void show() {
        // Clearing old rows first stops a second show from adding every item twice.
        contentLayout.removeAllViews();
        populateItems();
        dialog.show();
    }

    /**
     * Holds one row's label, color and listener until populateItems renders it.
     */
    public class ActionSheetItem {
        String text;
        SheetTextColor textColor;
        OnItemClickListener listener;

        public ActionSheetItem(String text, SheetTextColor textColor,
                                    OnItemClickListener listener) {
            this.text = text;
            this.textColor = textColor;
            this.listener = listener;
        }
    }

    /**
     * Receives the tapped row's position, counted from 1 in addItem order.
     */
    public interface OnItemClickListener {
        void onItemClick(int which);
    }

    public enum SheetTextColor {
        Blue("#0076FF"), Red("#FD4A2E");

        private String value;

        private SheetTextColor(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

    }
}
