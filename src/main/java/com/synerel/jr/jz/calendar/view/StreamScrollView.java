/*
 * A ScrollView that reports every scroll offset change to at most one ScrollListener, passing the
 * new and old offsets widened to float. It ignores child focus requests so focus changes do not
 * move the scroll position.
 */
package com.synerel.jr.jz.calendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.synerel.jr.jz.calendar.ScrollListener;

public class StreamScrollView extends ScrollView {

    private ScrollListener mListener;
    private Scroller mScroller;

    public StreamScrollView(Context context) {
        super(context);
    }

    public StreamScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StreamScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init(Context context){
        mScroller = new Scroller(context, new DecelerateInterpolator());
    }

    /**
     * Replaces any earlier listener; pass null or call removeScrollListener to stop notifications.
     */
    public void setOnScrollListener(ScrollListener mListener){
        this.mListener = mListener;
    }

    public void removeScrollListener(){
        mListener = null;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The listener is called only after the superclass has handled the change.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener != null){
            mListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();

    }

    @Override
    public void requestChildFocus(View child, View focused) {
        // Intentionally empty: keeps the view from scrolling to a newly focused child.
    }
}
