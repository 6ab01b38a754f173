/*
 * Builds a message dialog from the submit_dialog layout. Each constructor stores the title, style,
 * content, button texts and listener, then buildDialog inflates the layout and binds the title,
 * content and buttons from those fields. There are no setters for them, so text and style are
 * fixed once the object is built. Style picks the title colour and icon, and style 4 adds a header
 * image. Either a left/right pair or a single submit button handles clicks: it dismisses the
 * dialog first and then passes a flag pair to the DialogActionListener.
 */
package com.synerel.jr.jz.uicomponents.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.vf.android.util.AppUtil;
import com.synerel.jr.jz.R;

/**
 * 通用的dialog
 */
public class MessageDialog {

    private Context context;
    private Button leftButton;
    private Button rightButton;
    private String title;
    private TextView titleText;
    private TextView contentText;
    private ImageView titleIcon;
    private String leftText;
    private String rightText;
    /**
     * 1 gives a green title with a success icon, 2 black text, 3 red with an error icon, and 4
     * shows the header image; other values keep the layout's title defaults.
     */
    private int style;
    private String content;
    private Spanned contentSpanned;
    private DialogActionListener listener;
    private Dialog dialog;
    /**
     * A highlighted button uses color_35 and any other uses black; this only applies when that
     * button's text is non-null.
     */
    private boolean leftHighlighted;
    private boolean rightHighlighted;
    private View multiButtonLayout;
    private View contentLayout;
    private View titleLayout;
    private TextView submitButton;
    private View oneButtonLayout;
    private String submitText;
    private View headerImgLayout;
    private ImageView headerImg;
    /**
     * Drawable shown in the header only when style is 4; it stays 0 unless the image constructor
     * is used.
     */
    private int headerImageRes;

    /**
     * Two-button dialog with a title only, style 2 and the right button highlighted; with no
     * content the title gets 40dp margins above and below.
     */
    public MessageDialog(Context context, String title, String leftText, String rightText, DialogActionListener listener) {
        this(context, title, 2, null, leftText, false, rightText, true, listener);
    }

    /**
     * Single-button dialog: left and right text stay null, so that pair is not wired, and
     * submitText switches to the one-button row.
     */
    public MessageDialog(Context context, String title, int style, String content, String submitText, DialogActionListener listener) {
        this(context, title, style, content, null, false, null, false, submitText, listener);
    }

    /**
     * Title-less image dialog; style 4 with content shows the image, the content centred with 24dp
     * margins, and a submit button.
     */
    public MessageDialog(Context context, int style, int headerImgRes, String content, String submitText, DialogActionListener listener) {
        this(context, null, style, headerImgRes, content, null, false, null, false, submitText, listener);
    }

    /**
     * @param context
     * @param title   标题
     * @param style   风格
     * @param content 正文内容
     */
    public MessageDialog(Context context, String title, int style, String content, String leftText, String rightText, DialogActionListener listener) {
        // Like the title-only pair constructor but with content; the right button is highlighted
        // and the left is not.
        this(context, title, style, content, leftText, false, rightText, true, listener);
    }

    /**
     * Leaves submitText null, so the left/right pair is used; buildDialog must run last because
     * binding reads every field set above.
     */
    public MessageDialog(Context context, String title, int style, String content, String leftText, boolean leftHighlight, String rightText, boolean rightHighlight, DialogActionListener listener) {
        this.context = context;
        this.title = title;
        this.style = style;
        this.content = content;
        this.leftText = leftText;
        this.rightText = rightText;
        this.listener = listener;
        this.leftHighlighted = leftHighlight;
        this.rightHighlighted = rightHighlight;
        buildDialog();
    }

    /**
     * When submitText is non-null it replaces the pair on screen, even if left and right text are
     * also given.
     */
    public MessageDialog(Context context, String title, int style, String content, String leftText, boolean leftHighlight, String rightText, boolean rightHighlight, String submitText, DialogActionListener listener) {
        this.context = context;
        this.title = title;
        this.style = style;
        this.content = content;
        this.leftText = leftText;
        this.rightText = rightText;
        this.listener = listener;
        this.leftHighlighted = leftHighlight;
        this.rightHighlighted = rightHighlight;
        this.submitText = submitText;
        buildDialog();
    }

    public MessageDialog(Context context, String title, int style, int headerImageRes, String content, String leftText, boolean leftHighlighted, String rightText, boolean rightHighlighted, String submitText, DialogActionListener listener) {
        this.context = context;
        this.title = title;
        this.headerImageRes = headerImageRes;
        this.style = style;
        this.content = content;
        this.leftText = leftText;
        this.rightText = rightText;
        this.listener = listener;
        this.leftHighlighted = leftHighlighted;
        this.rightHighlighted = rightHighlighted;
        this.submitText = submitText;
        buildDialog();
    }

    /**
     * Forwards to the inner dialog; unlike text and style, these can still change after
     * construction.
     */
    public void setCancelable(boolean aFlag) {
        if (dialog != null) {
            dialog.setCancelable(aFlag);
        }
    }

    public void setCanceledOnTouchOutside(boolean aFlag) {
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(aFlag);
        }
    }

    /**
     * Only shows when not already visible, so a second call while it is open does nothing.
     */
    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    private void buildDialog() {
        LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.submit_dialog, null);
        dialog = new Dialog(context, R.style.dialog);
        // The content must be set before the bind methods, which look up every view through
        // dialog.findViewById.
        dialog.getWindow().setContentView(view);
        bindTitle();
        bindContent();
        bindButtons();
    }

    private void bindTitle() {
        contentLayout = dialog.findViewById(R.id.ll_dialog_content);
        titleLayout = dialog.findViewById(R.id.title_layout);
        // The title row, header image and icon start hidden and only the checks below reveal them,
        // so an empty title leaves no title row.
        titleLayout.setVisibility(View.GONE);
        headerImgLayout = dialog.findViewById(R.id.ll_header_img);
        headerImgLayout.setVisibility(View.GONE);
        headerImg = (ImageView) dialog.findViewById(R.id.iv_header);
        titleIcon = (ImageView) dialog.findViewById(R.id.title_icon);
        titleIcon.setVisibility(View.GONE);
        titleText = (TextView) dialog.findViewById(R.id.title_text);

        if (!AppUtil.isEmpty(title)) {
            titleLayout.setVisibility(View.VISIBLE);
            titleText.setText(title);

            //没有正文内容时，标题上下要加上空距离
            if (AppUtil.isEmpty(content) && contentSpanned == null) {
                // The cast assumes the title row sits in a LinearLayout; if no params are set, the
                // margins are skipped.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) titleLayout.getLayoutParams();
                if (lp != null) {
                    int topMargin = AppUtil.dpToPx(context, 40.0F);
                    int bottomMargin = AppUtil.dpToPx(context, 40.0F);
                    lp.topMargin = topMargin;
                    lp.bottomMargin = bottomMargin;
                    titleLayout.setLayoutParams(lp);
                }
            }
            // Style only affects the title when it is non-empty; style 2 shows the icon with
            // whatever image the layout gives it, and other values keep the icon hidden.
            switch (style) {
                case 1:
                    titleIcon.setVisibility(View.VISIBLE);
                    titleText.setTextColor(context.getResources().getColor(R.color.dialog_title_green_color));
                    titleIcon.setImageResource(R.drawable.icon_success_green);
                    break;
                case 2:
                    titleIcon.setVisibility(View.VISIBLE);
                    titleText.setTextColor(context.getResources().getColor(R.color.app_text_black));
                    break;
                case 3:
                    titleIcon.setVisibility(View.VISIBLE);
                    titleText.setTextColor(context.getResources().getColor(R.color.dialog_title_red_color));
                    titleIcon.setImageResource(R.drawable.icon_wrong_purple);
                    break;
                default:
                    break;
            }
        }

        //图片类型
        if(style == 4){
            // Shown for style 4 whether or not there is a title, and the content area switches to
            // a white background.
            headerImgLayout.setVisibility(View.VISIBLE);
            headerImg.setImageResource(headerImageRes);
            contentLayout.setBackgroundResource(R.drawable.dialog_viewer_bg_white);
        }
    }

    private void bindContent() {
        contentText = (TextView) dialog.findViewById(R.id.content_view);
        // Hidden unless there is text; if both plain and spanned content are present, the plain
        // content wins because it is set last.
        contentText.setVisibility(View.GONE);
        if (!AppUtil.isEmpty(content) || contentSpanned != null) {
            contentText.setVisibility(View.VISIBLE);
            if (contentSpanned != null) {
                contentText.setText(contentSpanned);
            }
            if (!AppUtil.isEmpty(content)) {
                contentText.setText(content);
            }
            if (AppUtil.isEmpty(title)) {//没有大标题，只有文字内容时上下要加上空距离
                // With no title, the content alone gets 24dp margins and is centred; with a title
                // it keeps the layout's spacing.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentText.getLayoutParams();
                if (lp != null) {
                    int topMargin = AppUtil.dpToPx(context, 24.0F);
                    int bottomMargin = AppUtil.dpToPx(context, 24.0F);
                    lp.topMargin = topMargin;
                    lp.bottomMargin = bottomMargin;
                    contentText.setLayoutParams(lp);
                }
                contentText.setGravity(Gravity.CENTER_HORIZONTAL);
            }
        }
    }

    private void bindButtons() {
        // Left and right are only labelled and wired when their text is non-null; otherwise they
        // keep the layout's text and have no click listener.
        multiButtonLayout = dialog.findViewById(R.id.multi_button);
        leftButton = (Button) dialog.findViewById(R.id.left_button);
        if (leftText != null) {
            leftButton.setText(leftText);
            if (leftHighlighted) {
                leftButton.setTextColor(context.getResources().getColor(R.color.color_35));
            } else {
                leftButton.setTextColor(context.getResources().getColor(R.color.black));
            }
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses before notifying, so the listener receives a dialog that is
                    // already closing; a left click reports (true, false).
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onDialogAction(dialog, true, false);
                    }
                }
            });
        }
        rightButton = (Button) dialog.findViewById(R.id.right_button);
        if (rightText != null) {
            rightButton.setText(rightText);
            if (rightHighlighted) {
                rightButton.setTextColor(context.getResources().getColor(R.color.color_35));
            } else {
                rightButton.setTextColor(context.getResources().getColor(R.color.black));
            }
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A right click reports (false, true).
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onDialogAction(dialog, false, true);
                    }
                }
            });
        }

        oneButtonLayout = dialog.findViewById(R.id.one_button);
        submitButton = (TextView) dialog.findViewById(R.id.submit_button);
        // A non-null submitText hides the two-button row and shows the single button; otherwise
        // row visibility is whatever the layout declares.
        if (submitText != null) {
            multiButtonLayout.setVisibility(View.GONE);
            oneButtonLayout.setVisibility(View.VISIBLE);

            submitButton.setText(submitText);
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) {
                        // Submit reports (true, true), which sets it apart from left (true, false)
                        // and right (false, true).
                        listener.onDialogAction(dialog, true, true);
                    }
                }
            });
        }
    }
}
