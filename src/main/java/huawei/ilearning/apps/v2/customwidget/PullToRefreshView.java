/*
 * Wraps a list or scroll view between a header above it and a footer below it, and turns vertical
 * drags at the list's top or end into pull-to-refresh and pull-to-load gestures. Dragging changes
 * this layout's own scroll offset, scaled by FACTOR_PULL: a negative scrollY reveals the header
 * and a positive one reveals the footer. PullState records which gesture is in progress, and
 * ReleaseState records whether the pull has passed its threshold. onInterceptTouchEvent decides
 * from the list position kept by onScroll whether to take the gesture; onTouchEvent then moves the
 * view and on release either calls onPullListener or animates back with the Scroller, which
 * computeScroll drives frame by frame. Callers report finished work through onRefreshComplete,
 * onLoadComplete or onRefreshOrLoadComplete, which close the header or footer so the states return
 * to none.
 */
package huawei.ilearning.apps.v2.customwidget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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

import com.huawei.it.ilearning.libray.R;
import com.huawei.it.ilearning.libray.utils.Language;
import com.huawei.mjet.utility.LogTools;

import java.util.Date;

public class PullToRefreshView extends LinearLayout implements AbsListView.OnScrollListener {

    private String TAG = "PullToRefreshView";
    /**
     * Gesture phase: pull_dwon or pull_up while dragging, and the two refreshing values after
     * release until computeScroll sees the close animation reach zero scroll; none otherwise.
     * While it holds a refreshing value, isHandlerTouch starts no new pull.
     */
    private PullState pullState = PullState.none;
    /**
     * Whether the current pull has passed its threshold. changeHeaderViewState and
     * changeFootViewState set it so each text and icon switch happens once per crossing, not on
     * every move event.
     */
    private ReleaseState releaseState = ReleaseState.none;
    private static final int REFRESH_INTERVAL_TIME = 30;
    private boolean isLastPage = false;
    private long lastRefreshTime;
    private Scroller mScroller;
    private View mHeaderView;
    private View mFooterView;
    private AbsListView mAbsListView;
    private ScrollView mScrollView;
    private LinearLayout mEmptyView;
    private RelativeLayout pull_to_refresh_header;
    private ImageView mHeaderImageView;
    private ImageView mFooterImageView;
    private ImageView img_refresh_head_success;
    private ImageView pb_refresh_head;
    private TextView mHeaderTextView;
    private TextView mFooterTextView;
    private ProgressBar mFooterProgressBar;
    /**
     * Header threshold in pixels: the measured header content plus 10. A down pull must reach this
     * scroll distance to refresh, and refresh() parks the view at this offset while the work runs.
     */
    private int mHeaderViewHeight;
    private int mFooterViewHeight;
    private LayoutInflater mInflater;
    private RotateAnimation mFlipAnimation;
    private RotateAnimation mReverseFlipAnimation;
    /**
     * Raw screen Y of the previous event, shared by onInterceptTouchEvent and onTouchEvent so
     * deltas stay continuous after the gesture is intercepted.
     */
    private float mLastRawY;
    private AnimationDrawable anim;
    /**
     * Set on ACTION_DOWN in onTouchEvent when an empty-view child was found, and cleared on up or
     * cancel.
     */
    private boolean touchEmptyView = false;
    private boolean loadable = true;
    private boolean refreshable = true;
    private onPullListener pullListener;
    public static final int CACHE_COURSE_LIST = 512;

    private static final int REFRESH_SCROLL_DELAY_TIME = 500;
    private static final int MSG_WHAT_SCROLL_DELAYED = 1;

    /**
     * Drag damping: the finger delta is multiplied by this and rounded, so a 40 px move scrolls
     * the layout 20 px. Being static and public, one value applies to every instance.
     */
    public static float FACTOR_PULL = 0.5f;

    private int firstVisibleItem;

    /**
     * Filled by onScroll as first plus visible count, which is one past the last shown position,
     * so it equals totalItemCount when the list end is on screen: first 7, visible 3, total 10
     * gives 10.
     */
    private int lastVisibleItem;

    private int totalItemCount;

    private int visibleItemCount;

    /**
     * Optional veto consulted before a top pull starts; when it returns false the list keeps the
     * gesture.
     */
    OnSuperInterceptEvent onSuperInterEvent;

    public enum ReleaseState {
        none, release_refresh, release_load
    }

    public PullToRefreshView(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToRefreshView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private enum PullState {
        none, pull_up, pull_dwon, pull_down_refreshing, pull_up_refreshing
    }

    /**
     * Builds the decelerating scroller and two 200 ms arrow rotations about the centre (0 to -180
     * and back, held at the end through fillAfter), then adds the header, which becomes the first
     * child so initContentView can skip index 0.
     */
    public void init(Context context) {
        mScroller = new Scroller(context, new DecelerateInterpolator());
        mFlipAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mFlipAnimation.setDuration(200);
        mFlipAnimation.setFillAfter(true);

        mReverseFlipAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mReverseFlipAnimation.setDuration(200);
        mReverseFlipAnimation.setFillAfter(true);

        mInflater = LayoutInflater.from(getContext());
        addHeaderView();
    }

    /**
     *add HeaderView
     */
    private void addHeaderView() {
        mHeaderView = mInflater.inflate(R.layout.custom_refresh_header, this, false);
        pull_to_refresh_header = (RelativeLayout) mHeaderView.findViewById(R.id.rlt_refresh_head);
        mHeaderImageView = (ImageView) mHeaderView.findViewById(R.id.img_refresh_head);
        img_refresh_head_success = (ImageView) mHeaderView.findViewById(R.id.img_refresh_head_success);
        pb_refresh_head = (ImageView) mHeaderView.findViewById(R.id.pb_refresh_head);

        mHeaderTextView = (TextView) mHeaderView.findViewById(R.id.tv_refresh_head);
        mHeaderTextView.setText(getResources().getString(R.string.l_pull_down));
        // Only the inner content is measured, because the header view itself gets a fixed 800 px
        // height below.
        measureView(pull_to_refresh_header);

        mHeaderViewHeight = pull_to_refresh_header.getMeasuredHeight() + 10;

        // The 800 px header is lifted by an equal negative top margin, so it sits just above the
        // visible area and is revealed from its bottom edge as scrollY goes negative.
        LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, 800);
        params.topMargin = -800;
        addView(mHeaderView, params);
    }

    /**
     * Both arguments go through Color.parseColor, which throws IllegalArgumentException for
     * strings it cannot parse.
     */
    public void setHeadColorAndTextColor(String headColor, String textColor) {
        mHeaderView.setBackgroundColor(Color.parseColor(headColor));
        mHeaderTextView.setTextColor(Color.parseColor(textColor));
    }

    /**
     * Measures a view that has not been laid out yet so its height can be read. A positive fixed
     * height is measured exactly; any other height gets an unspecified spec, so the view reports
     * its natural height. Width is measured against an unspecified parent of size 0.
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    @Override
    protected void onFinishInflate() {
        // Runs after the XML children are attached, so the footer lands after them as the last
        // child. initContentView relies on that order and so must run after initFooterView.
        super.onFinishInflate();
        initFooterView();
        initContentView();
    }

    private void initContentView() {

        int count = getChildCount();
        // Indexes 1 to count-2 skip the header at 0 and the footer at the end. A later child of
        // the same type overwrites an earlier match, and any LinearLayout child is taken as the
        // empty view.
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

        if (mAbsListView != null) {
            // This view becomes the list's scroll listener so it can track positions. Other code
            // should use setOnScrollLsnr to receive the forwarded events, since setting the list's
            // listener directly would replace this one.
            mAbsListView.setOnScrollListener(this);
        }
    }

    /**
     * footerView 的初始化
     */
    private void initFooterView() {
        mFooterView = mInflater.inflate(R.layout.refresh_footer, this, false);
        mFooterImageView = (ImageView) mFooterView.findViewById(R.id.pull_down_image);
        mFooterTextView = (TextView) mFooterView.findViewById(R.id.pull_to_load_text);
        mFooterTextView.setText(getResources().getString(R.string.l_pull_up));
        mFooterProgressBar = (ProgressBar) mFooterView.findViewById(R.id.pull_down_progress);
        measureView(mFooterView);
        // Unlike the header, the footer gets its natural measured height and no negative margin,
        // so it sits after the content child and shows as scrollY goes positive.
        mFooterViewHeight = mFooterView.getMeasuredHeight();
        LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, mFooterViewHeight);
        addView(mFooterView, params);

    }

    public void hidenFooterView() {
        mFooterView.setVisibility(View.GONE);
    }

    public void showFooterView() {
        mFooterView.setVisibility(View.VISIBLE);
    }

    /**
     * Decides whether a move event starts a pull. deltaY is the movement since the previous event,
     * not since touch down, so the thresholds (5 px for an empty list, 20 px otherwise) apply to a
     * single step. Nothing starts while a refresh or load is running.
     */
    public boolean isHandlerTouch(float deltaY, MotionEvent ev) {
        boolean intercept = false;
        // ListView 没有数据时
        if (mAbsListView != null && mAbsListView.getCount() == 0 && deltaY > 5
            && pullState != PullState.pull_down_refreshing && pullState != PullState.pull_up_refreshing) {
            pullState = PullState.pull_dwon;
            intercept = true;
        }

        else if (pullState != PullState.pull_down_refreshing && pullState != PullState.pull_up_refreshing) {
            // 获得ListView 第一个可见的item.
            if (mAbsListView != null) {
                // Without an AbsListView child, firstVisibleItem keeps its last value and both
                // helpers below return false, because they need the list's children.
                firstVisibleItem = mAbsListView.getFirstVisiblePosition();
            }
            // 当ListView 第一项显示时,开启下拉刷新.

            if (firstVisibleItem == 0 && deltaY > 20) {
                intercept = handlerHeadRefresh();
            }
            // 当ListView 最后可见的item项和ListView总共Item相等时开启上拉加载.
            else if (lastVisibleItem == totalItemCount && deltaY < -20) {
                intercept = handlerFootLoad();
            }
        }
        return intercept;
    }

    private boolean handlerHeadRefresh() {
        boolean intercept = false;
        // A top pull needs the first attached child's top at or below this view's top edge (top >=
        // 0), meaning the list cannot scroll up further; the veto listener, if set, can still
        // refuse.
        View firstView = mAbsListView != null ? mAbsListView.getChildAt(0) : null;
        if (firstView != null) {
            int top = firstView.getTop();
            LogTools.p(TAG, "firstView.getTop()" + top);
            //判断和设置拦截事件.
            boolean childArrow = true;

            if (onSuperInterEvent != null) {
                childArrow = onSuperInterEvent.isArrowSuperInterceptEvent();
            }

            if (top >= 0 && childArrow) {
                pullState = PullState.pull_dwon;
                LogTools.i("Pull", "start refresh");
                intercept = true;
            }
        }
        return intercept;
    }

    private boolean handlerFootLoad() {
        boolean intercept = false;
        // Child index visibleItemCount - 1 is the last attached row; the pull starts only if its
        // bottom lies within this view's height, so the last row is fully on screen.
        View lastView = mAbsListView != null ? mAbsListView.getChildAt(visibleItemCount - 1) : null;
        if (lastView != null) {
            int bottom = lastView.getBottom();
            if (bottom <= getHeight()) {
                pullState = PullState.pull_up;
                intercept = true;
            }
        }
        return intercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Raw screen coordinates are used. ACTION_DOWN only records the start; returning true on a
        // qualifying move hands the rest of the gesture to onTouchEvent.
        float y = ev.getRawY();
        // Outside a refresh, every intercepted event resets the header to show only the arrow.
        if (pullState != PullState.pull_down_refreshing) {
            setHeadVisibleState(View.VISIBLE, View.GONE, View.GONE);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastRawY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = y - mLastRawY;
                mLastRawY = y;
                LogTools.p(TAG, "deltaY:" + "  " + deltaY);
                if (isHandlerTouch(deltaY, ev)) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Lets a downward move start a header pull when the empty view is being touched and no pull is
     * in progress, covering gestures that interception did not start.
     */
    private void handlerTouchEmptyView(float deltaY) {
        // 触摸空视图并向下拉时
        if (touchEmptyView && deltaY > 0 && pullState == PullState.none) {
            pullState = PullState.pull_dwon;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returns true, so once events reach here the whole gesture is consumed. Moves
        // scroll the layout through changeHeaderView or changeFooterView; release decides between
        // starting work and snapping back.
        LogTools.i("Pull", "[pullToRefresh.onTouchEvent onTouchEvent]" + event.getAction());
        float y = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mEmptyView != null) {
                    touchEmptyView = true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                touchEmptyView = false;
                // Switches the indicators to their busy look before the distance check.
                // releaseState is only release_refresh or release_load when the threshold was
                // crossed during the drag.
                if (releaseState == ReleaseState.release_refresh) {
                    changeheaderRefreshingState();
                } else if (releaseState == ReleaseState.release_load) {
                    changefooterLoadingState();
                }
                // Compared as an absolute value because header pulls give a negative scrollY and
                // footer pulls a positive one.
                int curY = Math.abs(getScrollY());
                if (pullState == PullState.pull_dwon) {
                    // With a 70 px threshold, releasing at scrollY -90 refreshes, while -50
                    // animates back to 0 with state none.
                    if (curY >= mHeaderViewHeight) {
                        refresh();
                    } else {
                        pullState = PullState.none;
                        resetHeadViewPosition(0);
                    }
                } else if (pullState == PullState.pull_up) {
                    if (curY >= mFooterViewHeight) {
                        // The state becomes pull_up_refreshing even when no load starts; the snap
                        // back to 0 then lets computeScroll reset the footer. Otherwise the footer
                        // stays open at its full height while onLoadMore runs.
                        pullState = PullState.pull_up_refreshing;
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
                float deltaY = y - mLastRawY;
                handlerTouchEmptyView(deltaY);
                if (pullState == PullState.pull_dwon) {
                    changeHeaderView(deltaY);
                } else if (pullState == PullState.pull_up) {
                    changeFooterView(deltaY);
                }
                mLastRawY = y;
                break;
        }
        return true;
    }

    public void refresh() {
        // Respects setRefreshable; the forced variant skips that check.
        refresh(false);
    }

    public void refresh(boolean force) {
        // The refreshing state is set first. When disabled and not forced, the header just closes
        // and computeScroll clears the state at zero scroll; otherwise the header is parked at the
        // threshold, e.g. released at -120 with threshold 70 it scrolls by 50 to -70, and
        // onRefresh is called.
        pullState = PullState.pull_down_refreshing;
        if (!refreshable && !force) {
            resetHeadViewPosition(0);
        } else {
            resetHeadViewPosition(mHeaderViewHeight);
            if (pullListener != null) {
                pullListener.onRefresh();
            }
        }
    }

    public void executeRefresh(boolean isExecuteTime) {
        // Starts a refresh from code: scrolls the header open at once, shows the busy state, then
        // forces a refresh regardless of setRefreshable.
        scrollBy(0, -mHeaderViewHeight);
        changeheaderRefreshingState();
        if (isExecuteTime) {
            refresh(true);
        } else {
            refresh(true);
        }
    }

    public void setLastRefreshTime(long time) {
        lastRefreshTime = time;

    }

    public void executeRefresh() {
        executeRefresh(false);

    }

    public void executeRefresh(String str) {
        // The string argument is not read; it only selects this overload.
        executeRefresh(true);
    }

    public static int DipToPixels(Context context, int dip) {
        int valuePixels;
        final float SCALE = context.getResources().getDisplayMetrics().density;
        float valueDips = dip;
        // Converts dp to pixels by density and rounds half up: 7 dp at density 1.5 is 10.5 + 0.5 =
        // 11 px.
        valuePixels = (int) (valueDips * SCALE + 0.5f);
        return valuePixels;
    }

    private void resetFootViewPosition(int y) {
        // Animates a footer offset (positive scrollY) to y over 350 ms: from 120 to y 50 it
        // scrolls by -70. If the view is already nearer than y, dy is negative and no animation
        // starts; invalidate leads to computeScroll either way.
        int scrollY = getScrollY();
        int dy = Math.abs(scrollY) - y;

        if (dy >= 0) {
            mScroller.startScroll(0, scrollY, 0, -dy, 350);
        }

        invalidate();
    }

    private void resetHeadViewPosition(int y) {
        // Header counterpart for negative scrollY: from -150 to y 60 it scrolls by +90, ending at
        // -60 so 60 px of header stay shown.
        int scrollY = getScrollY();
        int dy = Math.abs(scrollY) - y;

        if (dy >= 0) {
            mScroller.startScroll(0, scrollY, 0, dy, 350);
        }

        invalidate();
    }

    @Override
    public void computeScroll() {
        // Advances the scroller one frame at a time. The header state resets on any frame with
        // currY at least 0, the footer state on any frame with currY at most 0. postInvalidate
        // keeps frames coming until the scroller finishes.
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

    private void changeFooterView(float detay) {
        // If the header is showing (scrollY below 0), the pull is dropped and the layout returns
        // to 0. Otherwise an upward move, a negative delta, raises scrollY by the damped amount,
        // and the predicted new offset scrollY - tmp drives the footer text.
        int scrollY = getScrollY();
        if (scrollY < 0) {
            pullState = PullState.none;
            resetHeadViewPosition(0);
        } else {
            int tmp = Math.round(FACTOR_PULL * detay);
            scrollBy(0, -tmp);
            changeFootViewState(scrollY - tmp);
        }
    }

    private void changeHeaderView(float detay) {
        // Mirror of changeFooterView: a downward move makes scrollY more negative, e.g. scrollY
        // -20 and delta 30 give tmp 15 and a new offset of -35. If the footer is showing, the
        // layout returns to 0 instead.
        int scrollY = getScrollY();
        if (scrollY > 0) {
            pullState = PullState.none;
            resetFootViewPosition(0);
        } else {
            int tmp = Math.round(FACTOR_PULL * detay);
            scrollBy(0, -tmp);
            changeHeaderViewState(scrollY - tmp);
        }
    }

    private void setHeadVisibleState(int headImageVisibility, int progressVisibility, int successVisibility) {
        // Arguments are, in order, the arrow, the progress image and the success image visibility.
        mHeaderImageView.setVisibility(headImageVisibility);
        pb_refresh_head.setVisibility(progressVisibility);
        img_refresh_head_success.setVisibility(successVisibility);
    }

    private void changeHeaderViewState(int scrollY) {
        // Changes text and icons only when the threshold is crossed in either direction; the
        // releaseState guard makes repeated moves on the same side do nothing.
        int tmd = Math.abs(scrollY);
        if (tmd >= mHeaderViewHeight && releaseState != ReleaseState.release_refresh) {

            mHeaderTextView.setText(getResources().getString(R.string.l_release_refresh));
            setHeadVisibleState(View.GONE, View.GONE, View.VISIBLE);
            releaseState = ReleaseState.release_refresh;
        } else if (tmd < mHeaderViewHeight && releaseState == ReleaseState.release_refresh) {

            mHeaderTextView.setText(getResources().getString(R.string.l_pull_down));
            releaseState = ReleaseState.none;
            setHeadVisibleState(View.VISIBLE, View.GONE, View.GONE);
        }
    }

    private void headRefreshing() {

        // Shows the refreshing text. The arrow stays if no threshold crossing was recorded,
        // otherwise the progress image replaces it. The cast requires pb_refresh_head's background
        // to be an AnimationDrawable, which anim keeps so onRefreshComplete can stop it.
        mHeaderTextView.setText(getResources().getString(R.string.l_pull_down_refreshing));
        if (releaseState == ReleaseState.none) {
            setHeadVisibleState(View.VISIBLE, View.GONE, View.GONE);
        } else {
            setHeadVisibleState(View.GONE, View.VISIBLE, View.GONE);
        }

        releaseState = ReleaseState.none;

        anim = (AnimationDrawable) pb_refresh_head.getBackground();
        anim.start();
    }

    private void changeFootViewState(int scrollY) {
        // With the last page reached or loading off, icons are hidden once and releaseState is set
        // to release_load to avoid repeats; the text stays for the last page but is hidden when
        // loading is off. Otherwise the arrow flips and the text changes when the threshold is
        // crossed either way.
        int tmd = Math.abs(scrollY);
        if (isLastPage || !loadable) {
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
        } else {
            if (tmd >= mFooterViewHeight && releaseState != ReleaseState.release_load) {

                mFooterTextView.setText(getResources().getString(R.string.l_release_Load));
                mFooterTextView.setVisibility(View.VISIBLE);
                mFooterImageView.clearAnimation();
                mFooterImageView.startAnimation(mFlipAnimation);
                releaseState = ReleaseState.release_load;
            } else if (tmd < mFooterViewHeight && releaseState == ReleaseState.release_load) {

                mFooterImageView.clearAnimation();
                mFooterImageView.startAnimation(mReverseFlipAnimation);
                mFooterTextView.setText(getResources().getString(R.string.l_pull_up));
                mFooterTextView.setVisibility(View.VISIBLE);
                releaseState = ReleaseState.none;
            }
        }
    }

    private void changeheaderRefreshingState() {
        headRefreshing();
    }

    private void changefooterLoadingState() {
        // Busy look for the footer on release past the threshold; when loading cannot happen, only
        // the icons are hidden and no loading text is shown.
        if (isLastPage || !loadable) {
            mFooterImageView.setVisibility(View.GONE);
            mFooterProgressBar.setVisibility(View.GONE);
        } else {
            mFooterImageView.setVisibility(View.GONE);
            mFooterImageView.clearAnimation();
            mFooterImageView.setImageDrawable(null);
            mFooterProgressBar.setVisibility(View.VISIBLE);
            mFooterTextView.setText(getResources().getString(R.string.l_pull_up_loading));
        }
    }

    private void resetHeadView() {
        // Called from computeScroll once the header has closed; returns both states to none so new
        // pulls are accepted.
        pullState = PullState.none;
        releaseState = ReleaseState.none;
        mHeaderTextView.setText(getResources().getString(R.string.l_pull_down));
    }

    public void onRefreshComplete() {
        // Shows the completion text at once and closes the header 500 ms later through the
        // handler, so the text stays visible for a moment.
        mHandler.sendEmptyMessageDelayed(MSG_WHAT_SCROLL_DELAYED, REFRESH_SCROLL_DELAY_TIME);
        mHeaderTextView.setText(getResources().getString(R.string.l_refreshcomplete));
        if (anim != null) {
            anim.stop();
        }
    }

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    // Delayed close: scrolls by |scrollY| from the current offset, bringing a
                    // negative header offset back to 0 in 350 ms, after which computeScroll resets
                    // the header state.
                    int scrollY = getScrollY();
                    int dy = Math.abs(scrollY) + 0;
                    if (dy >= 0) {
                        mScroller.startScroll(0, scrollY, 0, dy, 350);
                    }
                    invalidate();
                    break;
                default:
                    break;
            }
        }

    };

    public void onLoadComplete() {
        // Closes the footer at once; computeScroll resets the footer state when the scroll reaches
        // 0.
        resetFootViewPosition(0);
        mFooterImageView.setVisibility(View.GONE);
        mFooterTextView.setText(getResources().getString(R.string.l_loadcomplete));
        mFooterProgressBar.setVisibility(View.GONE);
    }

    public void onRefreshOrLoadComplete() {
        // Dispatches on the current phase; if neither a refresh nor a load is running, nothing
        // happens.
        if (pullState == PullState.pull_down_refreshing) {
            onRefreshComplete();
        } else if (pullState == PullState.pull_up_refreshing) {
            onLoadComplete();
        }
    }

    public void onRefreshOrLoadComplete(int currentPageNo, int pageCount) {
        onRefreshOrLoadComplete();
        // Loading stays on only while pages remain: page 3 of 3 gives false, so later up pulls
        // show no loading indicator and do not call onLoadMore.
        loadable = currentPageNo < pageCount;
    }

    public void onRefreshOrLoadComplete(int currentPageNo, int pageCount, long lastRefreshTime) {
        onRefreshOrLoadComplete(currentPageNo, pageCount);
        this.setLastRefreshTime(lastRefreshTime);
    }

    private void resetFootView() {
        pullState = PullState.none;
        releaseState = ReleaseState.none;
        mFooterImageView.setVisibility(View.VISIBLE);
        mFooterImageView.setImageResource(R.drawable.x_arrow_up);
        mFooterTextView.setText(getResources().getString(R.string.l_pull_up));
        mFooterProgressBar.setVisibility(View.GONE);
    }

    public void setLoadable(boolean loadable) {
        this.loadable = loadable;
    }

    public void setPullListener(onPullListener lsnr) {
        pullListener = lsnr;
    }

    public interface onPullListener {

        void onRefresh();

        void onLoadMore();
    }

    public OnListViewScrollListener onScrollLsnr = null;

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (onScrollLsnr != null) {
            onScrollLsnr.onScrollStateChanged(view, scrollState);
        }
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Records positions for isHandlerTouch before forwarding the event to onScrollLsnr.
        this.firstVisibleItem = firstVisibleItem;
        lastVisibleItem = firstVisibleItem + visibleItemCount;
        this.visibleItemCount = visibleItemCount;
        this.totalItemCount = totalItemCount;
        if (onScrollLsnr != null) {
            onScrollLsnr.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    public OnListViewScrollListener getOnScrollLsnr() {
        return onScrollLsnr;
    }

    /**
     * 滚动监听器.
     *
     */
    public static interface OnListViewScrollListener {
        void onScrollStateChanged(AbsListView view, int scrollState);

        void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    public void setOnScrollLsnr(OnListViewScrollListener onScrollLsnr) {
        this.onScrollLsnr = onScrollLsnr;
    }

    public void setRefreshable(boolean refreshable) {
        // Disabling hides the header and makes refresh() close without calling onRefresh;
        // executeRefresh still forces one.
        this.refreshable = refreshable;
        if (refreshable) {
            mHeaderView.setVisibility(View.VISIBLE);
        } else {
            hideRefreshView();
        }
    }

    private void hideRefreshView() {
        mHeaderView.setVisibility(View.INVISIBLE);
    }

    public static String convertRefreshTime(long time) {
        String result = "";
        // Formats the age of a millisecond timestamp: under 60 minutes in minutes (at least 1,
        // also for future times), under 24 hours in whole hours, otherwise whole days. For
        // example, 3000 minutes is 50 hours, so it shows 3000 / 1440 = 2 days. A time of 0 or less
        // gives an empty string.
        if (time <= 0) {
            return result;
        }
        Date date = new Date();
        long nowTime = date.getTime();
        long timeSubtraction = nowTime - time;
        long minus = timeSubtraction / (1000 * 60);
        if (minus < 60) {
            if (minus <= 0)
                minus = 1;
            result = l_refreshTime(minus, 1);
        }

        else if (minus / 60 < 24) {
            minus = minus / 60;
            result = l_refreshTime(minus, 2);
        } else {
            minus = minus / (60 * 24);
            result = l_refreshTime(minus, 4);
        }
        return result;
    }

    public static String l_refreshTime(long timeArg, int hourOrday) {
        String str = "";
        // hourOrday 1 selects minutes, 2 hours and any other value days. Language code 0 gives
        // English text, 1 the Chinese form, and any other code an empty string.
        if (Language.getLanguage() == 0) {
            String hourOrOther;
            if (hourOrday == 1) {
                hourOrOther = " min";
            } else if (hourOrday == 2) {
                hourOrOther = " hour";
            } else {
                hourOrOther = " day";
            }
            str = "Update by " + timeArg + hourOrOther + " ago";
        } else if (Language.getLanguage() == 1) {
            String hourOrOther;
            if (hourOrday == 1) {
                hourOrOther = "分钟";
            } else if (hourOrday == 2) {
                hourOrOther = "小时";
            } else {
                hourOrOther = "天";

            }
            str = timeArg + hourOrOther + "前更新";
        }
        return str;
    }

    /**
     * Implemented by a host to block the top pull; handlerHeadRefresh consults it.
     */
    public interface OnSuperInterceptEvent {
        boolean isArrowSuperInterceptEvent();
    }

    public OnSuperInterceptEvent getOnSuperInterEvent() {
        return onSuperInterEvent;
    }

    public void setOnSuperInterEvent(OnSuperInterceptEvent onSuperInterEvent) {
        this.onSuperInterEvent = onSuperInterEvent;
    }

}
