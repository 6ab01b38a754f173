/*
 * A GridView that measures itself at full height and ignores drag gestures, so it can sit inside a
 * scrolling parent and show every row while the parent does the scrolling.
 */
package com.synerel.jr.jz.record.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 实现嵌套两个Gridvew的方法
 *
 */

public class MyScoGridveiw extends GridView {

    public MyScoGridveiw(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    public MyScoGridveiw(Context paramContext) {
        super(paramContext);
    }

    public MyScoGridveiw(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits in the size bits of a MeasureSpec;
        // with AT_MOST the grid takes the height of all its rows instead of a scrolling window.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only move events are swallowed, so down and up still reach the cells and item clicks
        // keep working while the grid itself never scrolls.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            return true;// 禁止Gridview进行滑动
        }
        return super.dispatchTouchEvent(ev);
    }
}
