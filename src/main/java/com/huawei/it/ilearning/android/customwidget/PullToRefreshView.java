/*
 * A LinearLayout that adds a pull-to-refresh header, placed above its top edge, and a load-more
 * footer after the inflated content; dragging scrolls the whole layout, so a negative scrollY
 * reveals the header and a positive one the footer. onInterceptTouchEvent uses the list position
 * recorded by onScroll to decide whether a drag becomes a header or footer pull, then onTouchEvent
 * moves the layout at FACTOR_PULL of the finger travel and, on release, starts a refresh or load
 * through onPullListener. pullState and releaseState are shared by the touch, scroll and
 * completion methods, and each refresh or load must be ended by a completion call, which scrolls
 * back so computeScroll can reset the header or footer. The other methods read and write a course
 * cache through CacheListDbBiz and keep lastRefreshTime for the header's update label; some query
 * the cache on a worker thread and post the result to a caller's Handler.
 */
package com.huawei.it.ilearning.android.customwidget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Scroller;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.biz.vo.CacheList;
import com.huawei.it.ilearning.android.biz.vo.Course;
import com.huawei.it.ilearning.android.biz.vo.ret.HistoryRetVo;
import com.huawei.it.ilearning.android.db.CacheListDbBiz;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.android.util.PublicUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class PullToRefreshView extends LinearLayout implements AbsListView.OnScrollListener {

	// refresh times
	private static final int REFRESH_INTERVAL_TIME = 1 * 30;

	/**
	 * Message.what for every cache result the executeRefreshFor methods post to the caller's
	 * Handler, so the caller can tell them from its other messages.
	 */
	public static final int CACHE_COURSE_LIST = 512;

	/**
	 * Phase of the current gesture: pull_dwon and pull_up last while the header or footer is
	 * dragged; the two refreshing states last from release until computeScroll sees the return
	 * scroll reach zero.
	 */
	private enum PullState {
		none, pull_up, pull_dwon, pull_down_refreshing, pull_up_refreshing
	}

	/**
	 * Whether the drag has crossed its threshold; ACTION_UP reads it to switch the header or
	 * footer to its busy look.
	 */
	public enum ReleaseState {
		none, release_refresh, release_load
	}

	private View mHeaderView;

	private View mFooterView;

	private AbsListView mAbsListView;

	private ScrollView mScrollView;

	private RelativeLayout pull_to_refresh_header;

	private LinearLayout mEmptyView;

	private ImageView mHeaderImageView, mFooterImageView;

	private TextView mHeaderTextView, mHeaderUpdateTextView, mFooterTextView;

	private CacheListDbBiz dbBiz = null;

	private long lastRefreshTime;

	private ProgressBar mHeaderProgressBar, mFooterProgressBar;

	private ProgressBar pull_to_refresh_progress_no_time;

	private RotateAnimation mFlipAnimation, mReverseFlipAnimation;

	private LayoutInflater mInflater;

	private PullState pullState = PullState.none;

	private ReleaseState releaseState = ReleaseState.none;

	private Scroller mScroller;

	/**
	 * Pull thresholds in pixels, measured before layout; refresh() also parks the header at
	 * mHeaderViewHeight while busy.
	 */
	private int mHeaderViewHeight, mFooterViewHeight;

	private static final int MSG_WHAT_SCROLL_DELAYED = 1;

	private static final int REFRESH_SCROLL_DELAY_TIME = 500;

	/**
	 * Filled by onScroll; lastVisibleItem is first plus visible count, one past the last shown
	 * position.
	 */
	private int firstVisibleItem;
	private int lastVisibleItem;
	private int totalItemCount;
	private int visibleItemCount;

	private boolean isLastPage = false;

	private boolean touchEmptyView = false;

	/**
	 * Raw Y of the last handled event, set on ACTION_DOWN in onInterceptTouchEvent and after each
	 * move in onTouchEvent, so the first move after interception is measured from the down point.
	 */
	private float mLastRawY;

	/**
	 * Bound to the looper of the thread that creates the view. A MSG_WHAT_SCROLL_DELAYED message
	 * scrolls by the absolute scrollY over 350 ms: a header at -80 gets a +80 scroll ending at 0,
	 * where computeScroll resets it.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_WHAT_SCROLL_DELAYED:
				int scrollY = getScrollY();
				int scrollYDis = 0 + Math.abs(scrollY);
				if (scrollYDis >= 0) {
					mScroller.startScroll(0, scrollY, 0, scrollYDis, 350);
				}
				invalidate();
				break;
			}
		}
	};

	/**
	 * Ratio of layout scroll to finger travel: a 40 px drag moves the layout 20 px. It is static,
	 * so a change affects every instance.
	 */
	public static float FACTOR_PULL = 0.5f;

	private boolean loadable = true; // 是否分页载入

	private boolean refreshable = true; // 是否可刷新

	public PullToRefreshView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public void init(Context context) {
		// Load all of the animations we need in code rather than through XML
		mScroller = new Scroller(context, new DecelerateInterpolator());
		// Both rotations turn the arrow half a turn about its centre in 200 ms; setFillAfter keeps
		// the end angle until the other animation runs.
		mFlipAnimation = new RotateAnimation(0, -180f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		mFlipAnimation.setDuration(200);
		mFlipAnimation.setFillAfter(true);
		mReverseFlipAnimation = new RotateAnimation(-180f, 0,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		mReverseFlipAnimation.setDuration(200);
		mReverseFlipAnimation.setFillAfter(true);
		mInflater = LayoutInflater.from(getContext());
		// Called from the constructor, so the header becomes child 0 before any inflated children
		// are added; initContentView relies on that index.
		addHeaderView();

		dbBiz = new CacheListDbBiz(getContext());
	}

	private void addHeaderView() {

		// header layout
		mHeaderView = mInflater.inflate(R.layout.refresh_header, this, false);

		mHeaderImageView = (ImageView) mHeaderView
				.findViewById(R.id.pull_to_refresh_image);

		pull_to_refresh_header = (RelativeLayout) mHeaderView
				.findViewById(R.id.pull_to_refresh_header);

		mHeaderTextView = (TextView) mHeaderView
				.findViewById(R.id.pull_to_refresh_text);
		mHeaderTextView.setText(LanguageInfo.l_pull_down[LanguageInfo.CURRENT_LANGUAGE_INDEX]);

		mHeaderUpdateTextView = (TextView) mHeaderView
				.findViewById(R.id.pull_to_refresh_updated_at);

		mHeaderProgressBar = (ProgressBar) mHeaderView
				.findViewById(R.id.pull_to_refresh_progress);

		pull_to_refresh_progress_no_time = (ProgressBar) mHeaderView.findViewById(R.id.pull_to_refresh_progress_no_time);

		// Measured now because the header has not been laid out and getHeight would still be zero.
		measureView(pull_to_refresh_header);

		// The inner block's height plus 10 px: a 70 px block gives 80, reached after a 160 px drag
		// at FACTOR_PULL 0.5.
		mHeaderViewHeight = pull_to_refresh_header.getMeasuredHeight() + 10;

		// With height 800 and top margin -800 the header lies wholly above the top edge, and its
		// bottom part shows as scrollY goes negative.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 800);// 800
																				// 隐藏Header
		params.topMargin = -800;
		addView(mHeaderView, params);

	}

	/**
	 * Sets the header background color and the header text color
	 * 
	 * @param headColor
	 * @param textColor
	 */

	public void setHeadColorAndTextColor(String headColor, String textColor) {

		// Color.parseColor throws IllegalArgumentException for a string it cannot parse; the
		// update label keeps its color.
		mHeaderView.setBackgroundColor(Color.parseColor(headColor));

		mHeaderTextView.setTextColor(Color.parseColor(textColor));

	}

	/**
	 * Measures a view before layout: the width spec comes from getChildMeasureSpec with a zero
	 * parent spec, and the height is EXACTLY for a positive fixed height and UNSPECIFIED
	 * otherwise, so wrap_content gets its natural height.
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight,
					View.MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * Runs after the XML children are added, so the footer lands last and initContentView can find
	 * the content between header and footer.
	 */
	protected void onFinishInflate() {

		super.onFinishInflate();

		initFooterView();

		initContentView();

	}

	private void initContentView() {

		int count = getChildCount();

		// Bounds skip the header at index 0 and the footer at the end. If several children match a
		// type, the last is kept, and any LinearLayout child becomes mEmptyView.
		for (int i = 1; i < count - 1; i++) {
			View view = getChildAt(i);

			if (view instanceof AbsListView) {
				mAbsListView = (AbsListView) view;
			}

			if (view instanceof ScrollView) {
				mScrollView = (ScrollView) view;
			}

			if (view instanceof LinearLayout) {
				mEmptyView = (LinearLayout) view;
			}

		}

		// This keeps firstVisibleItem and the counts current; a caller's listener must go through
		// setOnScrollLsnr, since setting one on the list directly would replace this one.
		if (mAbsListView != null) {
			mAbsListView.setOnScrollListener(this);
		}
	}

	/**
	 * FooterView
	 */
	private void initFooterView() {

		mFooterView = mInflater.inflate(R.layout.refresh_footer, this, false);

		mFooterImageView = (ImageView) mFooterView
				.findViewById(R.id.pull_down_image);

		mFooterTextView = (TextView) mFooterView
				.findViewById(R.id.pull_to_load_text);
		mFooterTextView
				.setText(LanguageInfo.l_pull_up[LanguageInfo.CURRENT_LANGUAGE_INDEX]);

		mFooterProgressBar = (ProgressBar) mFooterView
				.findViewById(R.id.pull_down_progress);

		// The whole footer is measured, and that height serves both as its layout height and as
		// the load threshold.
		measureView(mFooterView);

		mFooterViewHeight = mFooterView.getMeasuredHeight();

		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				mFooterViewHeight);

		addView(mFooterView, params);

	}

	/**
	 * GONE drops the footer from layout, but handlerFootLoad does not check visibility, so a
	 * footer pull can still start.
	 */
	public void hidenFooterView() {
		mFooterView.setVisibility(View.GONE);
	}

	public void showFooterView() {
		mFooterView.setVisibility(View.VISIBLE);
	}

	/**
	 * 
	 * Analyze user-triggered behavior
	 * 
	 * @param dy
	 * @return
	 */

	public boolean isHandlerTouch(float dy) {
		// Returns true to claim the gesture and sets pullState as a side effect. The 12 px dead
		// zone leaves taps and small moves to the children. Branch order matters: an empty list
		// takes a header pull first, then a busy state refuses, then the top and bottom checks.
		boolean retValue = false;
		if (mAbsListView != null && mAbsListView.getCount() == 0 && dy > 12
				&& pullState != PullState.pull_down_refreshing
				&& pullState != PullState.pull_up_refreshing) {

			// Empty list: a downward move is handled as a header pull
			pullState = PullState.pull_dwon;
			retValue = true;

		} else if (pullState == PullState.pull_down_refreshing
				|| pullState == PullState.pull_up_refreshing) {

			// Already refreshing or loading, do not intercept
			retValue = false;

		} else if (firstVisibleItem == 0 && dy > 12) {
			// If the first entry is visible and the move distance is greater
			// than 12, to intercept
			if (handlerHeadRefresh()) {
				mHeaderUpdateTextView.setText(PublicUtil
                        .convertRefreshTime(lastRefreshTime));
				retValue = true;
			} else {
				retValue = false;
			}

		} else if (lastVisibleItem == totalItemCount && dy < -12) {
			// The last term is visible, and the moving distance is greater than
			// 12, so the interception
			if (handlerFootLoad()) {
				retValue = true;
			} else {
				retValue = false;
			}

		} else {
			// Other case not to intercept
			retValue = false;
		}

		return retValue;

	}

	/**
	 * Succeeds only when the list's first child starts at or below the list's top, so a first row
	 * scrolled partly out of view starts no pull; with no list or no children it returns false.
	 */
	private boolean handlerHeadRefresh() {
		boolean retValue = false;
		View firstView = mAbsListView != null ? mAbsListView.getChildAt(0) : null;

		if (firstView != null) {
			int firstViewTop = firstView.getTop();
			if (firstViewTop >= 0) {
				pullState = PullState.pull_dwon;
				retValue = true;
			}
		}

		return retValue;
	}

	/**
	 * Takes the child at visibleItemCount - 1 as the last shown row, for example child 7 when 8
	 * are visible, and succeeds when its bottom is within this view's height.
	 */
	private boolean handlerFootLoad() {

		boolean retValue = false;
		View lastView = mAbsListView != null ? mAbsListView.getChildAt(visibleItemCount - 1) : null;

		if (lastView != null) {
			int bottom = lastView.getBottom();

			if (bottom <= getHeight()) {
				pullState = PullState.pull_up;
				retValue = true;
			}
		}

		return retValue;
	}

	/**
	 * Major intercept events
	 */
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		// Raw Y is screen based, so deltas stay correct while the layout scrolls under the finger.
		float rawY = ev.getRawY();

		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:

			// Positive dy means the finger moved down since ACTION_DOWN; mLastRawY is not advanced
			// here.
			float dy = rawY - mLastRawY;
			boolean intercept = isHandlerTouch(dy);
			if (intercept) {
				// Returning true takes the rest of the gesture from the children, which get
				// ACTION_CANCEL, and later events go to onTouchEvent.
				return true;
			}
			break;
		case MotionEvent.ACTION_DOWN:
			mLastRawY = rawY;

			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * Starts a header pull for a downward move without the list checks of isHandlerTouch.
	 */
	private void handlerTouchEmptyView(float dy) {

		if (touchEmptyView && dy > 0 && pullState == PullState.none) {
			pullState = PullState.pull_dwon;
		}
	}

	/**
	 * Pull-to-refresh processing logic
	 */
	public boolean onTouchEvent(MotionEvent event) {

		float rawY = event.getRawY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			if (null != mEmptyView) {
				// Cleared when the gesture ends. A downward move through onTouchEvent then starts a
				// header pull unless a pull or refresh is under way.
				touchEmptyView = true;
			}

			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			touchEmptyView = false;
			// The busy look is applied from releaseState before pullState is checked, so a header
			// released past the threshold shows its spinner before refresh() runs.
			if (releaseState == ReleaseState.release_refresh) {
				changeheaderRefreshingState();
			} else if (releaseState == ReleaseState.release_load) {
				changefooterLoadingState();
			}

			// Only the distance is used; pullState gives the side.
			int curY = Math.abs(getScrollY());

			if (pullState == PullState.pull_dwon) {

				// With threshold 80, release at scrollY -60 scrolls back with no refresh, and
				// release at -90 calls refresh().
				if (curY >= mHeaderViewHeight) {
					refresh();
				} else {
					pullState = PullState.none;
					resetHeadViewPosition(0);
				}

			} else if (pullState == PullState.pull_up) {
				if (curY >= mFooterViewHeight) {
					pullState = PullState.pull_up_refreshing;

					// With more to load the footer stays fully shown while onLoadMore runs;
					// otherwise it scrolls back and computeScroll resets it at 0 with no load.
					if (!isLastPage && loadable) {
						resetFootViewPosition(mFooterViewHeight);

						if (pullListener != null) {
							pullListener.onLoadMore();
						}
					} else {
						resetFootViewPosition(0);
					}

				} else {
					pullState = PullState.none;
					resetFootViewPosition(0);
				}

			}

			break;
		case MotionEvent.ACTION_MOVE:

			float dy = rawY - mLastRawY;
			// On a fresh empty-view touch this can set pullState to pull_dwon before the branch
			// below reads it.
			handlerTouchEmptyView(dy);

			if (pullState == PullState.pull_dwon) {
				changeHeaderView(dy);

			} else if (pullState == PullState.pull_up) {
				changeFooterView(dy);
			}

			// Advanced only here, so each later move is measured from the previous one.
			mLastRawY = rawY;

			break;
		}

		// Consumes every event that reaches this view, even with no pull under way.
		return true;
	}

	/**
	 * Triggered by external
	 */
	public void refresh() {
		refresh(false);

	}

	/**
     * @param force 强制刷新
     */
	public void refresh(boolean force) {
		// pullState turns to pull_down_refreshing even when refreshing is off, so the return
		// scroll to 0 still lets computeScroll reset the header. With refreshing on, from scrollY
		// -150 and height 80 the header scrolls +70 and stays at -80; from -50 no scroll starts.
		pullState = PullState.pull_down_refreshing;
		if (refreshable || force) {
			resetHeadViewPosition(mHeaderViewHeight);
			if (pullListener != null) {
				pullListener.onRefresh();
			}
		}else{
			resetHeadViewPosition(0);
		}
	}

    /**
     * @param showTime 是否显示
     */
    public void executeRefresh(boolean showTime) {

		// Shows the header at once by scrolling up its threshold, so refresh(true) finds nothing
		// left to scroll; force makes it run even after setRefreshable(false).
		scrollBy(0, -mHeaderViewHeight);
		// The spinner chosen here depends on the update label's text and visibility as they are
		// before the lines below change them.
		changeheaderRefreshingState();
		if (showTime) {
			refresh(true);
			mHeaderUpdateTextView.setVisibility(View.VISIBLE);
			mHeaderUpdateTextView.setText(PublicUtil
					.convertRefreshTime(lastRefreshTime));
		} else {
			refresh(true);
			mHeaderUpdateTextView.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Shown by the header label through PublicUtil.convertRefreshTime; a value of 0 makes
	 * isNeedUpdate load it from the database.
	 */
	public void setLastRefreshTime(long lastRefreshTime){
		this.lastRefreshTime = lastRefreshTime;
	}

	public void executeRefresh() {
		executeRefresh(false);
	}

	/**
	 * Refreshes only when PublicUtil.isNeedupdate reports the label's refresh time due against
	 * REFRESH_INTERVAL_TIME; the header label is updated either way.
	 */
	public void executeRefresh(String label) {

		if (isNeedUpdate(label))
			executeRefresh(true);

	}

	/**
	 * 异步查询
	 * 
	 * @param label
	 * @param handler
	 */
	public void executeRefreshForCacheMap(final String label,
			final Handler handler) {

		// The database is read on a new thread and the map is handled on the given Handler's
		// thread; no refresh is started here.
		new Thread(new Runnable() {

			public void run() {
				HashMap<CacheList, List<Course>> cacheMap = getRefreshCacheMap(label);

				Message msg = handler.obtainMessage();
				msg.what = CACHE_COURSE_LIST;
				msg.obj = cacheMap;
				handler.sendMessage(msg);

			}
		}).start();

	}

	/**
	 * The worker's message and the refresh started on the calling thread run independently, so the
	 * cached list may arrive before or after onRefresh is called.
	 */
	@Deprecated
	public void executeRefreshForCache(final String label,
			final Handler handler) {

		// searchCache
		new Thread(new Runnable() {

			public void run() {
				List<Course> cachedCourseList = getRefreshCache(label);

				Message msg = handler.obtainMessage();
				msg.what = CACHE_COURSE_LIST;
				msg.obj = cachedCourseList;
				handler.sendMessage(msg);

			}
		}).start();

		if (isNeedUpdate(label))
			executeRefresh(true);

	}

	/**
	 * 搜索
	 * 
	 * @param label
	 * @param max
	 * @param handler
	 */
	@Deprecated
	public void executeRefreshForHistoryCache(final String label,
			final int max, final Handler handler) {
		// Same pattern as executeRefreshForCache, with a history result and the caller's max as
		// the interval passed to isNeedUpdate.
		new Thread(new Runnable() {

			public void run() {
				HistoryRetVo cachedCourseList = getRefreshHistoryCache(label);

				Message msg = handler.obtainMessage();
				msg.what = CACHE_COURSE_LIST;
				msg.obj = cachedCourseList;
				handler.sendMessage(msg);

			}
		}).start();

		if (isNeedUpdate(label, max))
			executeRefresh(true);

	}

	/**
	 * 
	 * getCacheList
	 * 
	 * @param label
	 * @return
	 */
	public CacheList getRefreshItem(String label) {

		// Also sets lastRefreshTime from the item's stored time string, with -1 given to
		// PublicUtil.parseLong as the fallback.
		CacheList cacheList = dbBiz.queryCacheItem(label);
		lastRefreshTime = PublicUtil.parseLong(cacheList.getRefreshTime(), -1);
		return cacheList;
	}

	/**
	 * 
	 * getCacheList
	 * 
	 * @param label
	 * @return
	 */
	public List<Course> getRefreshCache(String label) {

		List<Course> courses = dbBiz.queryCourse(label);
		return courses;
	}

    /**
     * @param label
     * @return
     */
    public HistoryRetVo getRefreshHistoryCache(String label) {

        HistoryRetVo retVo = dbBiz.queryHistoryCourse(label);
        return retVo;
    }

	/**
	 * 
	 * getCacheList
	 * 
	 * @param label
	 * @return
	 */
	public HashMap<CacheList, List<Course>> getRefreshCacheMap(String label) {

		// Two separate queries; the result is a one-entry map from the cache item to its course
		// list.
		CacheList cacheList = dbBiz.queryCacheItem(label);
		List<Course> courses = dbBiz.queryCourse(label);
		HashMap<CacheList, List<Course>> coursesMap = new HashMap<CacheList, List<Course>>();
		coursesMap.put(cacheList, courses);

		return coursesMap;

	}

	private boolean isNeedUpdate(String label, int max) {
		// Only a zero value triggers the lookup, so a value set earlier, including -1 from
		// getRefreshItem, is kept.
		if (lastRefreshTime == 0) {
			lastRefreshTime = dbBiz.queryRefreshTime(label);
		}
		mHeaderUpdateTextView.setText(PublicUtil
				.convertRefreshTime(lastRefreshTime));
		return PublicUtil.isNeedupdate(lastRefreshTime, max);
	}

	private boolean isNeedUpdate(String label) {

		return isNeedUpdate(label, REFRESH_INTERVAL_TIME);

	}

	/**
	 * Scrolls by -(|scrollY| - startYAdds) so the footer ends startYAdds pixels into view: from
	 * 150 with 100 it scrolls -50; with 0 it returns to 0. When |scrollY| is below startYAdds no
	 * scroll starts.
	 */
	private void resetFootViewPosition(int startYAdds) {
		int scrollY = getScrollY();

		scrollY = Math.abs(scrollY) - startYAdds;

		if (scrollY >= 0) {
			mScroller.startScroll(0, getScrollY(), 0, -scrollY, 350);
		}
		// invalidate leads to a draw, which calls computeScroll and drives the Scroller.
		invalidate();

	}

	/**
	 * Header counterpart: scrolls by |scrollY| - startYAdds, so from -150 with 80 it ends at -80,
	 * and with 0 it ends at 0.
	 */
	private void resetHeadViewPosition(int startYAdds) {
		int scrollY = getScrollY();

		scrollY = Math.abs(scrollY) - startYAdds;

		if (scrollY >= 0) {
			mScroller.startScroll(0, getScrollY(), 0, scrollY, 350);
		}
		invalidate();
	}

	/**
	 * Called by the framework on each draw; while the Scroller runs the layout follows it and
	 * postInvalidate requests the next frame. The first frame at or past 0 after a refresh resets
	 * the header, and at or below 0 after a load the footer; resetting sets pullState to none, so
	 * it happens once.
	 */
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {

			int currY = mScroller.getCurrY();
			if (currY >= 0 && pullState == PullState.pull_down_refreshing) {
				resetHeadView();
			} else if (currY <= 0 && pullState == PullState.pull_up_refreshing) {
				resetFootView();
			}

			scrollTo(0, mScroller.getCurrY());
			postInvalidate();
		}
		super.computeScroll();
	}

	/**
	 * An upward drag has negative dy, so -tmp is positive and the layout moves further toward the
	 * footer. If the layout is on the header side, the footer pull ends and it scrolls back to 0.
	 */
	private void changeFooterView(float dy) {

		int scrollY = getScrollY();

		if (scrollY < 0) {
			pullState = PullState.none;
			resetHeadViewPosition(0);
		} else {

			int tmp = Math.round(FACTOR_PULL * dy);

			scrollBy(0, -tmp);

			changeFootViewState(scrollY - tmp);

		}

	}

	/**
	 * A downward drag of 30 px from scrollY -40 gives tmp 15 and scrolls to -55, the value passed
	 * to changeHeaderViewState. If the layout is on the footer side, the header pull ends instead.
	 */
	private void changeHeaderView(float dy) {

		int scrollY = getScrollY();
		if (scrollY > 0) {
			pullState = PullState.none;
			resetFootViewPosition(0);
		} else {
			int tmp = Math.round(FACTOR_PULL * dy);
			scrollBy(0, -tmp);
			changeHeaderViewState(scrollY - tmp);
		}

	}

	/**
	 * Changes arrow and text only when crossing mHeaderViewHeight, since releaseState remembers
	 * the side seen last; moves that stay on one side start no new animation.
	 */
	private void changeHeaderViewState(int scrollY) {
		int tmd = Math.abs(scrollY);

		if (tmd >= mHeaderViewHeight && releaseState != ReleaseState.release_refresh) {
			mHeaderTextView.setText(LanguageInfo.l_release_refresh[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
			mHeaderImageView.clearAnimation();
			mHeaderImageView.startAnimation(mFlipAnimation);
			releaseState = ReleaseState.release_refresh;
		} else if (tmd < mHeaderViewHeight && releaseState == ReleaseState.release_refresh) {
			mHeaderImageView.clearAnimation();
			mHeaderImageView.startAnimation(mReverseFlipAnimation);
			mHeaderTextView.setText(LanguageInfo.l_pull_down[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
			releaseState = ReleaseState.none;
		}
	}

	/**
	 * When no load can follow, the release text never appears: on the first call the arrow and
	 * spinner are hidden, and the text too when not loadable, and release_load marks that this was
	 * done.
	 */
	private void changeFootViewState(int scrollY) {

		int tmd = Math.abs(scrollY);

		if (!isLastPage && loadable) {

			if (tmd >= mFooterViewHeight && releaseState != ReleaseState.release_load) {
				mFooterTextView.setText(LanguageInfo.l_release_Load[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
				mFooterTextView.setVisibility(View.VISIBLE);

				mFooterImageView.clearAnimation();

				mFooterImageView.startAnimation(mFlipAnimation);
				releaseState = ReleaseState.release_load;
			} else if (tmd < mFooterViewHeight
					&& releaseState == ReleaseState.release_load) {
				mFooterImageView.clearAnimation();

				mFooterImageView.startAnimation(mReverseFlipAnimation);
				mFooterTextView
						.setText(LanguageInfo.l_pull_up[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
				mFooterTextView.setVisibility(View.VISIBLE);
				releaseState = ReleaseState.none;
			}
		} else {
			if (isLastPage && releaseState != ReleaseState.release_load) {
				mFooterImageView.setVisibility(View.GONE);
				mFooterProgressBar.setVisibility(View.GONE);
				releaseState = ReleaseState.release_load;
			}
			if (!loadable && releaseState != ReleaseState.release_load) {
				mFooterImageView.setVisibility(View.GONE);
				mFooterTextView.setVisibility(View.GONE);
				mFooterProgressBar.setVisibility(View.GONE);
				releaseState = ReleaseState.release_load;
			}
		}
	}

	/**
	 * Clears the arrow's drawable and shows the spinner paired with the update label when that
	 * label is visible and not empty, otherwise pull_to_refresh_progress_no_time.
	 */
	private void changeheaderRefreshingState() {

		mHeaderImageView.setVisibility(View.GONE);
		mHeaderImageView.clearAnimation();
		mHeaderImageView.setImageDrawable(null);
		String labelIsEmpty = mHeaderUpdateTextView.getText().toString();
		if (!labelIsEmpty.isEmpty()
				&& mHeaderUpdateTextView.getVisibility() == View.VISIBLE) {
			mHeaderProgressBar.setVisibility(View.VISIBLE);
		} else {
			pull_to_refresh_progress_no_time.setVisibility(View.VISIBLE);
		}
		mHeaderTextView.setText(LanguageInfo.l_pull_down_refreshing[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
	}

	private void changefooterLoadingState() {
		if (!isLastPage && loadable) {
			mFooterImageView.setVisibility(View.GONE);
			mFooterImageView.clearAnimation();
			mFooterImageView.setImageDrawable(null);
			mFooterProgressBar.setVisibility(View.VISIBLE);
			mFooterTextView.setText(LanguageInfo.l_pull_up_loading[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
		} else {
			mFooterImageView.setVisibility(View.GONE);
			mFooterProgressBar.setVisibility(View.GONE);
		}

	}

	/**
	 * Restores the down arrow that changeheaderRefreshingState cleared.
	 */
	private void resetHeadView() {

		pullState = PullState.none;
		releaseState = ReleaseState.none;

		mHeaderImageView.setVisibility(View.VISIBLE);
		mHeaderImageView.setImageResource(R.drawable.x_arrow_down);
		mHeaderTextView.setText(LanguageInfo.l_pull_down[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
		mHeaderProgressBar.setVisibility(View.GONE);
		pull_to_refresh_progress_no_time.setVisibility(View.GONE);
	}

	/**
	 * The complete text stays for 500 ms before the delayed message scrolls the header away.
	 */
	public void onRefreshComplete() {
		// refresh complete
		mHandler.sendEmptyMessageDelayed(MSG_WHAT_SCROLL_DELAYED,
				REFRESH_SCROLL_DELAY_TIME);

		mHeaderImageView.setVisibility(View.GONE);
		mHeaderTextView.setText(LanguageInfo.l_refreshcomplete[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
		mHeaderProgressBar.setVisibility(View.GONE);
		pull_to_refresh_progress_no_time.setVisibility(View.GONE);

	}

	/**
	 * Unlike the header, the footer scrolls back at once.
	 */
	public void onLoadComplete() {
		resetFootViewPosition(0);

		mFooterImageView.setVisibility(View.GONE);
		mFooterTextView.setText(LanguageInfo.l_loadcomplete[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
		mFooterProgressBar.setVisibility(View.GONE);

	}

	/**
	 * Chooses by pullState, so a call while nothing is busy does nothing.
	 */
	public void onRefreshOrLoadComplete() {

		if (pullState == PullState.pull_down_refreshing) {
			onRefreshComplete();
		} else if (pullState == PullState.pull_up_refreshing) {
			onLoadComplete();
		}

	}

	/**
	 * Overrides setLoadable: page 3 of maxPage 3 gives false, page 2 gives true.
	 */
	public void onRefreshOrLoadComplete(int page, int maxPage) {

		onRefreshOrLoadComplete();

		if (page >= maxPage) {
			loadable = false;
		} else {
			loadable = true;
		}
	}

	/**
	 * Saves courses under label with the current epoch time in milliseconds as text; the long
	 * returned by updateCacheList becomes lastRefreshTime, and -1 makes it reread the stored time.
	 */
	public void onRefreshComplete(List<Course> courses, String label) {

		onRefreshComplete();
		CacheList cacheList = new CacheList();
		cacheList.setLabel(label);
		cacheList
				.setRefreshTime(String.valueOf((new Date()).getTime()));
		lastRefreshTime = dbBiz.updateCacheList(cacheList, courses);
		if (lastRefreshTime == -1) {
			lastRefreshTime = dbBiz.queryRefreshTime(label);
		}

	}

    /**
     * 缓存历史记录
     *
     * @param retVo
     * @param label
     * @param page
     * @param maxPage
     */
    public void onRefreshOrLoadComplete(HistoryRetVo retVo, String label,
                                        int page, int maxPage) {

        onRefreshOrLoadComplete(page, maxPage);
        CacheList cacheList = new CacheList();
        cacheList.setLabel(label);
        cacheList
                .setRefreshTime(String.valueOf((new Date()).getTime()));
        lastRefreshTime = dbBiz.updateCacheList(cacheList, retVo);
        if (lastRefreshTime == -1) {
            lastRefreshTime = dbBiz.queryRefreshTime(label);
        }

    }

	public void onRefreshOrLoadComplete(int page, int maxPage,
			List<Course> courses, String label) {

		onRefreshOrLoadComplete(page, maxPage);
		CacheList cacheList = new CacheList();
		cacheList.setLabel(label);
		cacheList
				.setRefreshTime(String.valueOf((new Date()).getTime()));
		lastRefreshTime = dbBiz.updateCacheList(cacheList, courses);
		if (lastRefreshTime == -1) {
			lastRefreshTime = dbBiz.queryRefreshTime(label);
		}

	}

	/**
	 * The ids and sort are stored as text, so rootId 12 becomes "12".
	 */
	public void onRefreshOrLoadComplete(int page, int maxPage,
			List<Course> courses, String label, long rootId, long secondId,
			int sort, String title) {

		onRefreshOrLoadComplete(page, maxPage);
		CacheList cacheList = new CacheList();
		cacheList.setLabel(label);
		cacheList
				.setRefreshTime(String.valueOf((new Date()).getTime()));
		cacheList.setRootId(rootId + "");
		cacheList.setSecondId(secondId + "");
		cacheList.setSort(sort + "");
		cacheList.setClassifyName(title);
		lastRefreshTime = dbBiz.updateCacheList(cacheList, courses);
		if (lastRefreshTime == -1) {
			lastRefreshTime = dbBiz.queryRefreshTime(label);
		}

	}

	/**
	 * Takes the refresh time from the caller and writes no cache.
	 */
	public void onRefreshOrLoadComplete(int page, int maxPage, long time) {
		onRefreshOrLoadComplete(page, maxPage);
		this.lastRefreshTime = time;
	}

	/**
	 * Restores the up arrow and text that the loading and last-page states changed.
	 */
	private void resetFootView() {

		pullState = PullState.none;
		releaseState = ReleaseState.none;

		mFooterImageView.setVisibility(View.VISIBLE);
		mFooterImageView.setImageResource(R.drawable.x_arrow_up);
        mFooterTextView
                .setText(LanguageInfo.l_pull_up[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
		mFooterProgressBar.setVisibility(View.GONE);
	}

	private onPullListener pullListener;

	public void setLoadable(boolean load) {
		this.loadable = load;
	}

	public void setPullListener(onPullListener lsnr) {
		this.pullListener = lsnr;
	}

	/**
	 * isHandlerTouch refuses new pulls while busy, so every onRefresh or onLoadMore must be
	 * answered by a completion call.
	 */
	public interface onPullListener {

		public void onRefresh();

		public void onLoadMore();

	}

	/**
	 * Forwarded because this view holds the list's only scroll listener slot.
	 */
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		if (onScrollLsnr != null) {
			onScrollLsnr.onScrollStateChanged(view, scrollState);
		}

	}

	/**
	 * First 5, visible 10 and total 15 give lastVisibleItem 15, equal to the total, so a footer
	 * pull may start.
	 */
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
		lastVisibleItem = firstVisibleItem + visibleItemCount;
		this.visibleItemCount = visibleItemCount;
		this.totalItemCount = totalItemCount;

		if (onScrollLsnr != null) {
			onScrollLsnr.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	}

	public OnListViewScrollListener getOnScrollLsnr() {
		return onScrollLsnr;
	}

	public void setOnScrollLsnr(OnListViewScrollListener onScrollLsnr) {
		this.onScrollLsnr = onScrollLsnr;
	}

	public interface OnListViewScrollListener {

		/**
		 * When transformed position or dragging the drop-down bottom
		 * 
		 * @param view
		 * @param scrollState
		 */
		public void onScrollStateChanged(AbsListView view, int scrollState);

		/**
		 * Scroll distance
		 * 
		 * @param view
		 * @param firstVisibleItem
		 * @param visibleItemCount
		 * @param totalItemCount
		 */
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount);
	}

	/**
	 * Public, so it can also be set directly; both scroll callbacks call it after their own
	 * bookkeeping.
	 */
	public OnListViewScrollListener onScrollLsnr = null;

	public void setRefreshable(boolean refreshable) {
		this.refreshable = refreshable;

		// The header is shown when refreshing is enabled and hidden otherwise.
		if (refreshable) {
			mHeaderView.setVisibility(View.VISIBLE);
		} else {
			hideRefreshView();
		}
	}

	/**
	 * INVISIBLE keeps the header's layout space, so the content does not shift; a pull still moves
	 * the layout, but refresh() without force only scrolls back.
	 */
	private void hideRefreshView() {
		mHeaderView.setVisibility(View.INVISIBLE);

	}

}
