/*
 * A ListView that asks for a very large AT_MOST height when measured, so it takes the height of
 * all its rows instead of scrolling inside a parent.
 */
package com.synerel.jr.jz.record.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 可嵌套在滚动视图中、展开显示全部条目的ListView
 *
 */

public class MyScoListView extends ListView {
    public MyScoListView(Context context) {
        super(context);
    }

    public MyScoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScoListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting by 6 still leaves a bound far larger than any screen, so the height is
        // effectively set by the rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 6, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
