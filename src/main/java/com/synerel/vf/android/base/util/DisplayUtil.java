/*
 * Static helpers for screen and list measurements. getContentHeight lays out each row of a
 * ListView's adapter off screen and adds up their heights, so the result does not depend on how
 * many rows are on screen at the moment.
 */
package com.synerel.vf.android.base.util;

import android.content.Context;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class DisplayUtil {

    /**
     * The width comes from the context's resources, so it is the full display width in pixels, not
     * a view's width.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The height all rows of the list take when measured at their natural size, dividers included.
     */
    public static int getContentHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        // A list with no adapter has no rows, so it measures as 0.
        if (adapter == null) {
            return 0;
        }
        int height = 0;
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing null as the recycled view makes the adapter build a new row for every
            // position, so every row is measured even if it is off screen.
            View item = adapter.getView(i, null, listView);
            // UNSPECIFIED in both directions lets each row take the size its content asks for.
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += item.getMeasuredHeight();
        }
        // Dividers sit only between rows. For example, 3 rows of 40 px with a 2 px divider give
        // 120 + 2 × 2 = 124. Math.max keeps an empty adapter at 0 rather than subtracting one
        // divider.
        return height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
    }
}
