/*
 * A ListView whose last row is a footer container that stretches as the user drags up at the
 * bottom of the list. On release, a Scroller animates the footer back to its resting height
 * through computeScroll, and onLoadMore fires. The view registers itself as its own scroll
 * listener so it can record the item count used for the bottom check, and it forwards each scroll
 * event to the caller's listener. replaceFooterView swaps the empty placeholder for a loading view
 * and changes the resting height.
 */
package com.synerel.shop.uicomponents.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Scroller;

import com.synerel.vf.android.util.AppUtil;

public class ScrollListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * ScrollListView listener
	 */
	public interface ScrollListViewListener {
		void onLoadMore();

		void onFooterHeightChanged(int newFooterViewHeight);
	}

	/**
	 * A value of -1 means no previous y is known; it is set back to -1 on every event that is
	 * neither DOWN nor MOVE.
	 */
	private float mLastY = -1; // save event y

	private static final int SCROLLBACK_HEADER = 0; // 回弹header
	private static final int SCROLLBACK_FOOTER = 1; // 回弹footer

	private static final int SCROLL_DURATION = 400; // scroll back duration
	/**
	 * Finger travel is divided by this value, so an 18 px drag upward makes the footer 10 px
	 * taller.
	 */
	private static final float OFFSET_RADIO = 1.8f;

	private Scroller mScroller;
	private OnScrollListener mScrollListener; // user's scroll listener

	private LinearLayout mFooterView;

	private View mEmptyFooterView;

	/**
	 * The height the footer springs back to: 0 while the placeholder shows, finalBottomHeight
	 * while a loading view shows.
	 */
	private int curBottomHeight;

	private int finalBottomHeight;

	private int finalTopHeight;

	// listener
	private ScrollListViewListener listener;

	private int mTotalItemCount;

	private int mScrollBack;

	private View mFishView;

	/**
	 * While true, onTouchEvent returns false without calling super, so the list ignores touches.
	 */
	public boolean isSynchronizeNow;

	public ScrollListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public ScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public ScrollListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		mScroller = new Scroller(context, new DecelerateInterpolator());
		// footerView
		// make ScrollListView listener the onScrollListener to listen for
		// onScroll
		super.setOnScrollListener(this);
		mEmptyFooterView = new View(getContext());
		mFooterView = new LinearLayout(context);
		mFooterView.addView(mEmptyFooterView);
		addFooterView(mFooterView);
		finalBottomHeight = AppUtil.dpToPx(context, 50.0f);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (isSynchronizeNow) {
			return false;
		}
		// Gives deltaY a valid base if a MOVE arrives without a preceding DOWN.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// The delta is negative when the finger moves up.
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The footer resizes only at the bottom, when it is already above its resting height
			// or the finger moves up; a delta of -9 adds 5 px.
			if (getLastVisiblePosition() == mTotalItemCount - 1
					&& (getFootHeight() > curBottomHeight || deltaY < 0)) {
				// 最后一个可见的和总的最后一个相等并且footer的内部的剧的推拉高度大于当前高度显示loading或者在拉
				// update footer height
				// deltaY< 0 是由于液面可见的是list的最后一个所以才拉
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		default:
			// This branch covers UP, CANCEL and any other action.
			mLastY = -1; // reset
			if (getLastVisiblePosition() == mTotalItemCount - 1) {
				// last item, already pulled up or want to pull up.
				if (getFootHeight() > curBottomHeight) {
					// 回弹
					resetFooterHeight();
				}
				// 调用loadmore就会加载
				if (listener != null) {
					// This call fires on every release at the bottom, even if the footer was never
					// pulled.
					listener.onLoadMore();
				}
			}
			break;
		}

		return super.onTouchEvent(ev);
	}

	/**
	 * reset footer view height, automatically scroll back when pull up release.
	 */
	private void resetFooterHeight() {
		// For example, a height of 120 with a rest of 50 animates from 120 by -70 over 400 ms.
		int height = getFootHeight();
		if (height > curBottomHeight) {
			mScrollBack = SCROLLBACK_FOOTER;
			mScroller.startScroll(0, height, 0, curBottomHeight - height,
					SCROLL_DURATION);
			invalidate();
		}
	}

	@Override
	public void computeScroll() {
		// Each frame advances the scroller, applies its height and asks for another frame until
		// the animation ends.
		if (mScroller.computeScrollOffset()) {
			setFooterViewHeight(mScroller.getCurrY());
			postInvalidate();
		}
		super.computeScroll();
	}

	private void setFooterViewHeight(int newHeight) {
		LayoutParams params = (LayoutParams) mFooterView.getLayoutParams();
		params.height = newHeight;
		if (listener != null) {
			listener.onFooterHeightChanged(newHeight);
		}
		mFooterView.setLayoutParams(params);
	}

	// footer活动或者mFishView的高度
	public int getFootHeight() {
		LayoutParams params = (LayoutParams) mFooterView.getLayoutParams();
		return params.height;
	}

	public void setFinalTopHeight(int finalTopHeight) {
		this.finalTopHeight = finalTopHeight;
	}

	public void setFinalBottomHeight(int finalBottomHeight) {
		this.curBottomHeight = finalBottomHeight;
	}

	@Override
	public void addFooterView(View v) {
		super.addFooterView(v);
	}

	public void replaceFooterView(View v) {
		// The view is added only while the container holds just the placeholder; on later calls v
		// is only made visible.
		if (mFooterView.getChildCount() < 2) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			mFooterView.addView(v, params);
			mFishView = v;
		}
		mEmptyFooterView.setVisibility(View.GONE);
		v.setVisibility(View.VISIBLE);
		// A release now springs back to 50 dp, so the loading view stays shown.
		curBottomHeight = finalBottomHeight;
	}

	public void replaceFooterView() {
		mEmptyFooterView.setVisibility(View.VISIBLE);
		// A rest height of 0 lets a release collapse the footer completely.
		curBottomHeight = 0;
		if (mFishView != null) {
			mFishView.setVisibility(View.GONE);
		}
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mScrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// send to user's listener
		mTotalItemCount = totalItemCount;
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	}

	private void updateFooterHeight(float delta) {
		// The cast truncates the fraction toward zero.
		int height = (int) (getFootHeight() + delta);
		setFooterViewHeight(height);
	}

	public void setScrollListViewListener(ScrollListViewListener l) {
		listener = l;
	}
}
