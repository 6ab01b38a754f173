/*
 * An EditText that rejects any insertion of two or more characters containing one outside its
 * allowed character set, restoring the previous text with a toast. beforeTextChanged saves the
 * text and the change start, and onTextChanged checks the inserted range. The resetText flag stops
 * the watcher from reacting to its own setText call. containsEmoji is public and static, so other
 * code can run the same check on any string.
 */
package com.synerel.jr.jz.record.view;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.synerel.vf.android.util.ToastUtil;

public class EmojiEditText extends EditText {
    /**
     * Set just before the text is restored and cleared by the next onTextChanged, which is the one
     * that restore triggers.
     */
    private boolean resetText;
    /**
     * Start index of the pending change, saved before the change so onTextChanged can cut out
     * exactly the inserted characters.
     */
    private int cursorPos;
    private String inputAfterText;
    private Context mContext;

    public EmojiEditText(Context context) {
        super(context);
        mContext = context;
        initEditText();
    }

    public EmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initEditText();
    }

    public EmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initEditText();
    }

    /**
     * All three constructors end here, so the emoji filter is attached however the view is
     * created.
     */
    private void initEditText() {

        addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!resetText) {
                    cursorPos = start;
                    // 这里用s.toString()而不直接用s是因为如果用s，
                    // 那么，inputAfterText和s在内存中指向的是同一个地址，s改变了，
                    // inputAfterText也就改变了，那么表情过滤就失败了
                    inputAfterText = s.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!resetText) {
                    // Single-character inputs are never checked, so one character outside the
                    // allowed set typed on its own is kept.
                    if (count >= 2) {//表情符号的字符长度最小为2
                        CharSequence input = "";
                        try {
                            // The inserted text is taken from the change start saved before the
                            // change. If the range is invalid, the exception is caught, input
                            // stays empty and nothing is rejected.
                            input = s.subSequence(cursorPos, cursorPos + count);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (containsEmoji(input.toString())) {
                            // The flag must be set before setText, or the restore would run
                            // through this same check again.
                            resetText = true;
                            ToastUtil.showToast(mContext, "暂不支持输入表情符号");
                            //是表情符号就将文本还原为输入表情符号之前的内容
                            setText(inputAfterText);
                            CharSequence text = getText();
                            if (text instanceof Spannable) {
                                Spannable spanText = (Spannable) text;
                                // After the restore the cursor goes to the end of the text, not
                                // back to where the rejected input started.
                                Selection.setSelection(spanText, text.length());
                            }
                        }
                    }

                } else {
                    // Consumes the callback caused by the restore and re-arms the filter for the
                    // next real edit.
                    resetText = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 检测是否有emojiCharacter
     */
    public static boolean containsEmoji(String source) {
        // Returns true as soon as one char fails isEmojiCharacter. Chars are UTF-16 units, so a
        // character such as U+1F600 arrives as surrogates in 0xD800–0xDFFF, which no allowed range
        // covers; the string is flagged, as is any other supplementary character.
        int len = source.length();
        boolean isEmoji = false;
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isEmojiCharacter(codePoint)) { //如果不能匹配,则该字符是Emoji表情
                isEmoji = true;
                break;
            }
        }
        return isEmoji;
    }

    /**
     * 判断是否是非Emoji的普通字符
     *
     * @param codePoint 比较的单个字符
     */
    private static boolean isEmojiCharacter(char codePoint) {
        // Despite its name, true means the char is allowed: tab, newline, carriage return, NUL, or
        // a code in 0x20–0xD7FF or 0xE000–0xFFFD.
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) ||
                (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000)
                && (codePoint <= 0x10FFFF));
    }

}
