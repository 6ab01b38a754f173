/*
 * A ScrollView that does nothing when a child gains focus, so focus moving into nested grids does
 * not make it jump.
 */
package com.synerel.jr.jz.record.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 实现嵌套两个Gridvew的方法
 *
 *
 */

public class MyScrollview extends ScrollView {

    public MyScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Leaving out the super call skips ScrollView's scroll toward the newly focused child.
     */
    @Override
    public void requestChildFocus(View child, View focused) {
        //禁止了Gridview内部获得焦点时Scrollview的伸缩
        // 此处不做具体操作，仅仅进行view的复写
    }

}
