/*
 * A ListView whose measured height grows to fit all of its rows, instead of being limited by the
 * height its parent offers.
 */
package com.synerel.jr.jz.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ContentRelateListView extends ListView{
    public ContentRelateListView(Context context) {
        super(context);
    }

    public ContentRelateListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContentRelateListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Integer.MAX_VALUE shifted right by 6 is 33,554,431, which fits in a MeasureSpec's size bits;
     * AT_MOST lets ListView add up its rows to that cap.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always measure tall enough to show every row
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 6, MeasureSpec.AT_MOST));
    }
}
