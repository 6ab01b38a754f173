/*
 * Builds a toolbar row by inflating R.layout.toolbar into this LinearLayout, and offers setters
 * for its center title, left icon and right text. Every constructor ends in the three-argument
 * one, so inflation and view binding happen once per instance, before any setter can be called.
 */
package com.synerel.jr.jz.common.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.synerel.vf.android.util.AppUtil;
import com.synerel.jr.jz.R;

public class HeaderView extends LinearLayout {
    @Bind(R.id.toolbar_center_title) TextView centerTitleTv;
    @Bind(R.id.toolbar_left_title) TextView leftTitleTv;
    @Bind(R.id.toolbar_right_title) TextView rightTitleTv;

    public HeaderView(Context context) {
        this(context, null);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.toolbar, this);
        // Binding must follow inflation, because the three fields are found among the children
        // just added.
        ButterKnife.bind(this);
    }

    /**
     * Unlike the other setters, this one has no null check on its view.
     */
    public void setTitle(@Nullable String title) {
        centerTitleTv.setText(title);
    }

    public void setLeftIcon(int res, @Nullable OnClickListener clickListener) {
        if(leftTitleTv == null) {
            return;
        }
        leftTitleTv.setVisibility(View.VISIBLE);
        Drawable drawable = getResources().getDrawable(res);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // intrinsic size first; without this step the bounds would be empty.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        leftTitleTv.setCompoundDrawables(drawable, null, null, null);
        leftTitleTv.setCompoundDrawablePadding(AppUtil.dpToPx(getContext(), 4.0F));
        // A null listener removes any earlier click handler.
        leftTitleTv.setOnClickListener(clickListener);
    }

    public void setRightText(@Nullable String title, int color) {
        if(rightTitleTv == null) {
            return;
        }
        rightTitleTv.setText(title);
        rightTitleTv.setTextColor(color);
        rightTitleTv.setVisibility(View.VISIBLE);
    }

    public void setRightTextListener(@Nullable OnClickListener clickListener) {
        if(rightTitleTv == null) {
            return;
        }
        rightTitleTv.setVisibility(View.VISIBLE);
        rightTitleTv.setOnClickListener(clickListener);
    }
}
