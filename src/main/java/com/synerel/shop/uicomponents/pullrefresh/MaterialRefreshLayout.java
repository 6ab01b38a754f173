/*
 * Touches first pass through onInterceptTouchEvent, which leaves the gesture to the children until
 * the finger moves vertically past the touch slop while the scroll view cannot scroll further that
 * way. From then on, onTouchEvent moves the content view by translationY and, on release, starts a
 * refresh or load-more or snaps back. isRefreshing and isLoadingMore stop all pull handling until
 * the matching finish method runs. downY and dragMode carry one gesture across both methods.
 */
package com.synerel.shop.uicomponents.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.synerel.jr.jz.R;
import com.synerel.vf.android.util.AppUtil;

/**
 * Pull-to-refresh frame around one content view, with a text hint above and below it. Pulling down past the trigger distance, while
 * the embedded scroll view is at its top, starts a refresh (onRefresh) until finishRefresh().
 * With load-more on, pulling up at the bottom starts loading more (onRefreshLoadMore) until
 * finishRefreshLoadMore(). A pull released short of the distance calls onRefreshCancelled.
 */
public class MaterialRefreshLayout extends FrameLayout implements PullRefreshMarker {

    /**
     * dragMode values: no pull yet, pull down for refresh, pull up for load-more.
     */
    private static final int DRAG_NONE = 0;
    private static final int DRAG_DOWN = 1;
    private static final int DRAG_UP = 2;

    /**
     * Public, so callers can read or set it directly; while it or isLoadingMore is true, no new
     * pull starts.
     */
    public boolean isRefreshing;
    private boolean isLoadingMore;
    /**
     * Off unless setLoadMore(true) is called, so upward pulls are ignored by default.
     */
    private boolean loadMore;
    private View embedView;
    private MaterialRefreshListener listener;
    private TextView headerHint;
    private TextView footerHint;
    private final int touchSlop;
    /**
     * 50dp in pixels: the release threshold, the hints' height and the content's resting offset
     * while busy; pulls are capped at twice this.
     */
    private final int triggerDistance;
    /**
     * Y of the ACTION_DOWN, relative to this layout; every move is measured from it.
     */
    private float downY;
    private int dragMode = DRAG_NONE;

    public MaterialRefreshLayout(Context context) {
        this(context, null);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = AppUtil.dpToPx(context, 50.0F);
        headerHint = createHint(context, R.string.home_refreshing);
        footerHint = createHint(context, R.string.home_loading);
        // The hints are as tall as the trigger distance, so when the content rests triggerDistance
        // away, the hint exactly fills the gap.
        addView(headerHint, new LayoutParams(LayoutParams.MATCH_PARENT, triggerDistance, Gravity.TOP));
        addView(footerHint, new LayoutParams(LayoutParams.MATCH_PARENT, triggerDistance, Gravity.BOTTOM));
    }

    private static TextView createHint(Context context, int textId) {
        TextView hint = new TextView(context);
        hint.setText(textId);
        hint.setGravity(Gravity.CENTER);
        hint.setTextColor(context.getResources().getColor(R.color.color_98989f));
        hint.setVisibility(View.GONE);
        return hint;
    }

    public void setMaterialRefreshListener(MaterialRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * The view whose scroll position decides whether a drag is a pull.
     */
    public void setEmbedCanScrollView(View embedView) {
        this.embedView = embedView;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    /**
     * Must be called by the listener after onRefresh, or the layout keeps ignoring pulls.
     */
    public void finishRefresh() {
        isRefreshing = false;
        headerHint.setVisibility(View.GONE);
        moveContent(0);
    }

    public void finishRefreshLoadMore() {
        isLoadingMore = false;
        footerHint.setVisibility(View.GONE);
        moveContent(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While busy, touches go to the default handling and reach the children unchanged.
        if (isRefreshing || isLoadingMore) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragMode = DRAG_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // canScroll(-1) false means the scroll view is at its top. Example: slop 8px,
                // finger 12px lower, list at top: a downward pull begins.
                if (dy > touchSlop && !canScroll(-1)) {
                    dragMode = DRAG_DOWN;
                } else if (dy < -touchSlop && loadMore && !canScroll(1)) {
                    dragMode = DRAG_UP;
                }
                // Returning true takes the rest of the gesture from the child, which gets
                // ACTION_CANCEL; later moves arrive in onTouchEvent.
                return dragMode != DRAG_NONE;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isRefreshing || isLoadingMore) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Nothing below took the touch, so the pull is followed from here.
                downY = ev.getY();
                dragMode = DRAG_NONE;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dragMode == DRAG_NONE) {
                    // No scroll check here: no child took the touch, so nothing else could scroll.
                    dragMode = dy > touchSlop ? DRAG_DOWN : (dy < -touchSlop && loadMore ? DRAG_UP : DRAG_NONE);
                }
                // pullDistance gives 0 while no mode is chosen, so the content stays still inside
                // the slop.
                moveContent(pullDistance(dy));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float distance = pullDistance(ev.getY() - downY);
                int mode = dragMode;
                dragMode = DRAG_NONE;
                // Only a real release may trigger; ACTION_CANCEL always snaps back. Example at 3x
                // density: trigger 150px, finger 320px down gives a distance of 160, so a refresh
                // starts; 280px gives 140 and the pull is cancelled.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(distance) >= triggerDistance) {
                    if (mode == DRAG_DOWN) {
                        startRefresh();
                    } else if (mode == DRAG_UP) {
                        startLoadMore();
                    }
                } else {
                    moveContent(0);
                    // The cancel callback fires only if a drag mode was set.
                    if (mode != DRAG_NONE && listener != null) {
                        listener.onRefreshCancelled();
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Half the finger's travel, in the drag's direction, at most twice the trigger distance.
     */
    private float pullDistance(float dy) {
        // Example with a 150px trigger: dy 500 gives 250; dy 700 gives 350, capped to 300; a
        // downward drag whose finger goes back above downY gives 0.
        float distance = dy / 2;
        if (dragMode == DRAG_DOWN) {
            return Math.min(Math.max(distance, 0), triggerDistance * 2);
        } else if (dragMode == DRAG_UP) {
            return Math.max(Math.min(distance, 0), -triggerDistance * 2);
        }
        return 0;
    }

    private void startRefresh() {
        isRefreshing = true;
        // Runs before the listener, so isRefreshing is already true if onRefresh calls
        // finishRefresh at once.
        moveContent(triggerDistance);
        headerHint.setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        isLoadingMore = true;
        moveContent(-triggerDistance);
        footerHint.setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.onRefreshLoadMore(this);
        }
    }

    private boolean canScroll(int direction) {
        // Falls back to the content view when no scroll view was set; with neither, it reports
        // false, so a pull can start at any time.
        View target = embedView != null ? embedView : getContentView();
        return target != null && target.canScrollVertically(direction);
    }

    private void moveContent(float offset) {
        View content = getContentView();
        if (content != null) {
            content.setTranslationY(offset);
        }
    }

    /**
     * The first child that is not one of the two hints.
     */
    private View getContentView() {
        // Hints are skipped by identity, so the content may come before or after them; returns
        // null only if the hints are the only children, and moveContent then does nothing.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerHint && child != footerHint) {
                return child;
            }
        }
        return null;
    }
}
