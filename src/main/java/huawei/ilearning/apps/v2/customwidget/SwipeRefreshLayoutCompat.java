/*
 * A pull-to-refresh layout that lets horizontally scrolling children keep their swipes. On each
 * gesture it records the down point. Once a move has travelled past the touch slop more sideways
 * than up or down, it stops intercepting until the next down, so the child receives those events.
 * All other movement goes to the standard refresh interception.
 */
package huawei.ilearning.apps.v2.customwidget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 下拉刷新布局：只在竖直方向的滑动上拦截触摸，页面中横向滑动的控件（ViewPager等）不受影响
 */
public class SwipeRefreshLayoutCompat extends SwipeRefreshLayout {

	private int mTouchSlop;
	private float mStartX;
	private float mStartY;
	/**
	 * Set on the first sideways move of a gesture; it keeps that gesture from being intercepted
	 * until up, cancel or the next down.
	 */
	private boolean mIsHorizontal;

	public SwipeRefreshLayoutCompat(Context context) {
		this(context, null);
	}

	public SwipeRefreshLayoutCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mStartX = ev.getX();
			mStartY = ev.getY();
			// Each new gesture starts undecided, so a sideways swipe does not block a later
			// vertical pull.
			mIsHorizontal = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mIsHorizontal) {
				return false;
			}
			float dx = Math.abs(ev.getX() - mStartX);
			float dy = Math.abs(ev.getY() - mStartY);
			// Example with a slop of 8 px: dx 10 and dy 4 marks the gesture horizontal, while dx
			// 10 and dy 12 is left to the refresh layout.
			if (dx > mTouchSlop && dx > dy) {
				mIsHorizontal = true;
				return false;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsHorizontal = false;
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
