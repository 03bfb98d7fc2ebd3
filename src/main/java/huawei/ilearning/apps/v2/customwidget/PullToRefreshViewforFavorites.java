/*
 * Wraps a list, scroll view or layout from XML in a frame that lets the user drag a header down to
 * refresh and a footer up to load more, reporting both through onPullListener.
 * onInterceptTouchEvent uses finger movement and list positions kept by onScroll to set pullState;
 * onTouchEvent then scrolls the frame at FACTOR_PULL of the finger distance and updates texts and
 * icons through releaseState. On release the Scroller animates to a reserved header or footer
 * height, and computeScroll clears both states once the frame returns past zero. Callers end each
 * cycle with onRefreshComplete, onLoadComplete or onRefreshOrLoadComplete, which scroll the frame
 * back.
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

public class PullToRefreshViewforFavorites extends LinearLayout implements AbsListView.OnScrollListener {
	private String TAG = "PullToRefreshView";
	private static final int REFRESH_INTERVAL_TIME = 30;
	/**
	 * Public and static, so changing it affects every instance; at 0.5 a 40 px finger move scrolls
	 * the frame 20 px.
	 */
	public static float FACTOR_PULL = 0.5f;
	private static final int MSG_WHAT_SCROLL_DELAYED = 1;
	private static final int REFRESH_SCROLL_DELAY_TIME = 500;
	private Scroller mScroller;
	/**
	 * Pull distance at which a release starts a refresh, and the height kept revealed while
	 * refreshing; it is the measured header body plus 10, not the 800 px header.
	 */
	private int mHeaderViewHeight;
	/**
	 * Pull-up distance needed before a release starts a load, and the height kept revealed while
	 * loading.
	 */
	private int mFooterViewHeight;
	private View mHeaderView;
	private View mFooterView;
	/**
	 * Together with loadable, decides whether a pull-up may load; when either blocks, the footer
	 * is emptied instead of offering a load.
	 */
	private boolean isLastPage = false; 
	private ScrollView mScrollView;
	private AbsListView mAbsListView;
	/**
	 * Any LinearLayout found between header and footer; while it exists, a downward move in
	 * onTouchEvent can start a pull-down.
	 */
	private LinearLayout mEmptyView;
	private onPullListener pullListener;
	private LayoutInflater mInflater;
	private RotateAnimation mFlipAnimation;
	private RotateAnimation mReverseFlipAnimation;
	private TextView mHeaderTextView;
	private ImageView mHeaderImageView;
	private ImageView mFooterImageView;
	private TextView mFooterTextView;
	private ProgressBar mFooterProgressBar;
	private long lastRefreshTime;
	private float mLastRawY;
	/**
	 * Filled by onScroll; isHandlerTouch also refreshes it straight from the list.
	 */
	private int firstVisibleItem;
	/**
	 * One past the last visible index, so it equals totalItemCount exactly when the last item is
	 * on screen.
	 */
	private int lastVisibleItem;
	private int visibleItemCount;
	private int totalItemCount;
	private boolean touchEmptyView = false;
	/**
	 * Set from page counts in onRefreshOrLoadComplete(int, int) or by setLoadable.
	 */
	private boolean loadable = true;
	
	/**
	 * Read only by refresh(), where false skips the refresh unless it is forced.
	 */
	private boolean refreshable = true;
	private RelativeLayout pull_to_refresh_header;
	private ImageView pb_refresh_head;
	private ImageView img_refresh_head_success;
    public static final int CACHE_COURSE_LIST = 512;
    
    /**
     * pull_dwon and pull_up mark a drag in progress; the two refreshing values block new pulls
     * until computeScroll sees the frame back at zero.
     */
    private enum PullState {
        none, pull_up, pull_dwon, pull_down_refreshing, pull_up_refreshing
    }
    private PullState pullState = PullState.none;
    /**
     * Tracks whether the current drag has crossed its threshold, so texts and animations change
     * once per crossing and ACTION_UP can pick the release action.
     */
    public enum ReleaseState {
        none, release_refresh, release_load
    }
    private ReleaseState releaseState = ReleaseState.none;

    public PullToRefreshViewforFavorites(Context context) {
    	super(context);
    	init(context);
    }
    public PullToRefreshViewforFavorites(Context context, AttributeSet attrs) {
    	super(context, attrs);
        init(context);
    }
    
    public PullToRefreshViewforFavorites(Context context, AttributeSet attrs, int defStyle) {
    	super(context, attrs, defStyle);
        init(context);
    }
    
    /**
     * Builds the 200 ms arrow flip animations, both held at their end angle, and inserts the
     * header as child 0 before any XML children are added, which initContentView relies on.
     */
    public void init(Context context){
        mScroller = new Scroller(context, new DecelerateInterpolator());
        mFlipAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mFlipAnimation.setDuration(200);
        mFlipAnimation.setFillAfter(true);
        mReverseFlipAnimation = new RotateAnimation(-180, 0,RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mReverseFlipAnimation.setDuration(200);
        mReverseFlipAnimation.setFillAfter(true);
        mInflater = LayoutInflater.from(getContext());
        addHeaderView();
    }
    
    /**
     * The header is 800 px tall with a -800 top margin, so it sits wholly above the visible area
     * and only the part a pull scrolls into view shows. The threshold is measured here before
     * layout so it is ready for the first gesture.
     */
    private void addHeaderView() {
       mHeaderView = mInflater.inflate(R.layout.custom_refresh_header, this, false);
       pull_to_refresh_header = (RelativeLayout)mHeaderView.findViewById(R.id.rlt_refresh_head);
       mHeaderImageView = (ImageView) mHeaderView.findViewById(R.id.img_refresh_head);
       img_refresh_head_success = (ImageView)mHeaderView.findViewById(R.id.img_refresh_head_success);
       pb_refresh_head = (ImageView) mHeaderView.findViewById(R.id.pb_refresh_head);
       mHeaderTextView = (TextView) mHeaderView.findViewById(R.id.tv_refresh_head);
       mHeaderTextView.setText(getResources().getString(R.string.l_pull_down));
       measureView(pull_to_refresh_header);
       mHeaderViewHeight = pull_to_refresh_header.getMeasuredHeight() + 10;
       LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 800);
       params.topMargin = -800;
       addView(mHeaderView, params);
    }
    /**
     * Both arguments go through Color.parseColor, which throws IllegalArgumentException for
     * strings it cannot parse.
     */
    public void setHeadColorAndTextColor(String headcolor,String textcolor){
    	mHeaderView.setBackgroundColor(Color.parseColor(headcolor));
    	mHeaderTextView.setTextColor(Color.parseColor(textcolor));
    }
    /**
     * Measures a view that has not been laid out yet so getMeasuredHeight can be read at once; a
     * positive fixed height is used exactly, otherwise the height is UNSPECIFIED and the view
     * reports its natural height.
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
           childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
                   MeasureSpec.EXACTLY);
       } else {
           childHeightSpec = MeasureSpec.makeMeasureSpec(0,
                   MeasureSpec.UNSPECIFIED);
       }
       child.measure(childWidthSpec, childHeightSpec);
    }

    @Override
    protected void onFinishInflate() {
    	super.onFinishInflate();
        initFooterView();
        initContentView();
    }
    
    /**
     * Index 0 is the header and the last index is the footer, so only the children between them
     * are scanned; when several match a type, the last one wins. Registering this class replaces
     * any scroll listener already on the list.
     */
    private void initContentView() {
        int count = getChildCount();
        for (int i = 1; i < count-1; i++) {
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
            mAbsListView.setOnScrollListener(this);
        }
    }
    
    /**
     * 创建底部视图
     */
    private void initFooterView() {
            // Added last, at its natural measured height.
            mFooterView = mInflater.inflate(R.layout.refresh_footer, this, false);
            mFooterImageView = (ImageView) mFooterView.findViewById(R.id.pull_down_image);
            mFooterTextView = (TextView) mFooterView.findViewById(R.id.pull_to_load_text);
            mFooterTextView.setText(getResources().getString(R.string.l_pull_up));
            mFooterProgressBar = (ProgressBar) mFooterView.findViewById(R.id.pull_down_progress);
            measureView(mFooterView);
            mFooterViewHeight = mFooterView.getMeasuredHeight();
            LayoutParams params = new LayoutParams(
                    LayoutParams.MATCH_PARENT, mFooterViewHeight);
            addView(mFooterView, params);
        
    }
    /**
     * 让底部布局隐藏
     */
    public void hidenFooterView(){
    	mFooterView.setVisibility(View.GONE);
    }
    /**
     * 让底部布局显示
     */
    public void showFooterView(){
    	mFooterView.setVisibility(View.VISIBLE);
    }
    /**
     * Decides whether a move starts a pull and sets pullState as a side effect; returns false
     * while a refresh or load runs. An empty list starts a pull-down after 5 px; otherwise the
     * list top needs more than 20 px down, the list end more than 20 px up. Example: deltaY -30
     * with the last item visible goes to handlerFootLoad.
     */
    public boolean isHandlerTouch(float deltaY, MotionEvent ev) {
    	boolean isTouch = false;
    	if (mAbsListView != null && mAbsListView.getCount() == 0 && deltaY > 5
    			&& pullState != PullState.pull_down_refreshing && pullState != PullState.pull_up_refreshing) {
    		pullState = PullState.pull_dwon;
    		isTouch = true;
    	} else if (pullState != PullState.pull_down_refreshing && pullState != PullState.pull_up_refreshing) {
            if (mAbsListView != null){
                firstVisibleItem = mAbsListView.getFirstVisiblePosition();
            }
            if (firstVisibleItem == 0 && deltaY > 20) {
                isTouch = handlerHeadRefresh();
            }else if (lastVisibleItem == totalItemCount && deltaY < -20) {
                isTouch = handlerFootLoad();
            }
    	}
    	return isTouch;
    }
    /**
     * Starts a pull-down only when the first child's top is not above the list edge, meaning the
     * list is scrolled fully up, and the intercept callback, if set, allows it.
     */
    private boolean handlerHeadRefresh() {
        boolean isHeader = false;
        View firstView = mAbsListView != null ? mAbsListView.getChildAt(0) : null;
        if (firstView != null) {
            int top = firstView.getTop();
            LogTools.p(TAG,"firstView.getTop()"+top);
            boolean childArrow = true;
            if(onSuperInterEvent!=null){
            	childArrow = this.onSuperInterEvent.isArrowSuperInterceptEvent();
            }
            if (top >= 0  && childArrow) {
                pullState = PullState.pull_dwon;
                LogTools.i("Pull", "start refresh");
                isHeader = true;
            }
        }
        return isHeader;
    }

    /**
     * Starts a pull-up only when the last visible child's bottom lies within this frame's height,
     * meaning the list end is fully shown.
     */
    private boolean handlerFootLoad() {
        boolean isFoot = false;
        View lastView = mAbsListView != null ? mAbsListView.getChildAt(visibleItemCount - 1) : null;
        if (lastView != null) {
            int bottom = lastView.getBottom();
            if (bottom <= getHeight()) {
                pullState = PullState.pull_up;
                isFoot = true;
            }
        }
        return isFoot;
    }
    /**
     * When null, pull-downs are allowed without asking.
     */
    OnSuperInterceptEvent onSuperInterEvent;
    public interface OnSuperInterceptEvent{
    	/**
    	 * 是否允许拦截事件
    	 */
    	public boolean isArrowSuperInterceptEvent();
    }
    /**
     * Receives each scroll callback of the list after this class has recorded the positions.
     */
    public interface OnListViewScrollListener {
    	void onScrollStateChanged(AbsListView view, int scrollState);
    	void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount); 
    }
    @Override  
    public boolean onInterceptTouchEvent(MotionEvent ev) {
    	// Raw screen Y is used, so the frame's own scrolling does not change the measured
    	// movement.
    	float y = ev.getRawY();
        // Runs on every intercepted event outside a refresh, so the arrow icon is restored and the
        // spinner and success icon are hidden before any new gesture.
        if (pullState != PullState.pull_down_refreshing) {
            setHeadVisibleState(View.VISIBLE, View.GONE,View.GONE);
        }
        switch (ev.getAction()) {
           case MotionEvent.ACTION_DOWN:
               mLastRawY = y;
               break;
           case MotionEvent.ACTION_MOVE:
               float deltaY = y - mLastRawY;
               mLastRawY = y;
               LogTools.p(TAG,"deltaY:  "+deltaY);
               // Only a downward move of more than 45 px in one event takes the gesture from the
               // child; a matching upward move sets pull_up but leaves the event with the child.
               if (isHandlerTouch(deltaY, ev) ) {
               //只有滑动距离大于45时才拦截事件
            	   if(deltaY>45)
            	  {
            		   return true;
            	   }
               } 
               break;
           case MotionEvent.ACTION_CANCEL:
           	break;
           case MotionEvent.ACTION_UP:
               
               break;
           default:
               break;
        }
        return super.onInterceptTouchEvent(ev);
    }
    /**
     * A pull-down on the empty view starts only from the none state, so it never interrupts a
     * running pull, refresh or load.
     */
    private void handlerTouchEmptyView(float deltaY) {
        if (touchEmptyView && deltaY > 0 && pullState == PullState.none) {
            pullState = PullState.pull_dwon;
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        LogTools.i("Pull", "[pullToRefresh.onTouchEvent onTouchEvent]"+event.getAction());
        float y = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                    if (mEmptyView != null) {
                        // Whenever an empty view exists, a later downward move in this gesture
                        // starts a pull-down unless a pull or refresh is under way (see
                        // handlerTouchEmptyView).
                        touchEmptyView = true;
                    }
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: at FACTOR_PULL 0.5 a 30 px move scrolls the frame 15 px.
                float deltaY = y - mLastRawY;
                handlerTouchEmptyView(deltaY);
                if (pullState == PullState.pull_dwon) {
                    changeHeaderView(deltaY);
                }else if (pullState == PullState.pull_up) {
                    changeFooterView(deltaY);
                }
                mLastRawY = y;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                touchEmptyView = false;
                // The refreshing or loading look is set first, then the scroll target is chosen
                // from how far the frame was pulled.
                if (releaseState == ReleaseState.release_refresh){
                    changeheaderRefreshingState();
                }else if (releaseState == ReleaseState.release_load){
                    changefooterLoadingState();
                }
                // Pull-downs give negative scroll values and pull-ups positive ones, so the
                // absolute value is the pulled distance.
                int curY = Math.abs(getScrollY());
                if (pullState == PullState.pull_dwon) {
                    if (curY >= mHeaderViewHeight ) {//执行刷新
                        refresh();
                    }else {//恢复初始状态
                        pullState = PullState.none;
                        resetHeadViewPosition(0);
                    }
                }else if (pullState == PullState.pull_up) {
                    if (curY >= mFooterViewHeight) {
                        // Set even when loading is blocked, so computeScroll resets the footer
                        // once it scrolls back to zero.
                        pullState = PullState.pull_up_refreshing;
                        if (!isLastPage && loadable) {
                            resetFootViewPosition(mFooterViewHeight);//滚动到预留高度
                            if (pullListener != null) {
                                pullListener.onLoadMore();
                            }
                        }else {
                            resetFootViewPosition(0);
                        }
                    }else {//恢复初始状态
                        pullState = PullState.none;
                        resetFootViewPosition(0);
                    }
                }
                break;
            default:
                break;
        }
        // Always true so later events of the gesture keep coming here.
        return true;
    }
    
    
    public void refresh() {
    	refresh(false);
    }
    /**
     * pull_down_refreshing is set before the check, so in both branches computeScroll resets the
     * header once the frame reaches zero; true forces the refresh even when refreshable is false.
     * Otherwise the frame settles at the header height and onRefresh is called.
     */
    public void refresh(boolean isLoadCache) {
        pullState = PullState.pull_down_refreshing;
        //当刷新方式为不可刷新且不强制刷新时，不执行刷新操作
        if (!refreshable && !isLoadCache) {
            resetHeadViewPosition(0);
            return ;
        }
        //滚动到预留区域
        resetHeadViewPosition(mHeaderViewHeight);
        if (pullListener != null) {
            pullListener.onRefresh();
        }
    }
    
    /**
     * 自定执行刷新
     * 
     */
    public void executeRefresh(boolean noCache) {
        //执行滚动
        scrollBy(0, -mHeaderViewHeight);
        // The frame already shows the header at its threshold height, so the refresh below has no
        // distance left to animate; refresh(true) then runs whatever refreshable says.
        changeheaderRefreshingState();
        if(noCache){
        	 refresh(true);
        }else{
        	  refresh(true);
        }
       
    }
    /**
     * 设置最后刷新时间
     * @param lastRefreshTime
     */
    public void setLastRefreshTime(long lastRefreshTime) {
    	this.lastRefreshTime = lastRefreshTime;
    }
    /**
     * 自定执行刷新
     */
    public void executeRefresh() {
    	executeRefresh(false);
    }
    /**
     * 自定执行刷新
     * @param cacheKey
     */
    public void executeRefresh(String cacheKey) {
    	executeRefresh(true);
    }
    
    /**
     * 重置底部视图位置到预留区域
     * @param height
     */
    private void resetFootViewPosition(int height) {
        // Ends at scrollY equal to height: from 120 with height 50, dy is 70 and the frame scrolls
        // back 70 to 50. When the pull is shorter than height, dy is negative and nothing
        // animates.
        int y = getScrollY();
        int dy = Math.abs(y) - height;
        if (dy >= 0) { //滚动到预留区域
            mScroller.startScroll(0, y, 0, -dy, 350);
        }
        invalidate();
    }
    
    /**
     * 重置头部视图位置到头部
     * @param height
     */
    private void resetHeadViewPosition(int height) {
        // Pull-down values are negative, so scrolling forward by dy ends at -height: from -150
        // with height 60, dy is 90 and it stops at -60. Height 0 returns to the rest position.
        int y = getScrollY();
        int dy = Math.abs(y) - height;
        if (dy >= 0) { //滚动到预留位置
            mScroller.startScroll(0, y, 0, dy, 350);
        }
        invalidate();
    }
    /**
     * 实现滚动动画
     */
    @Override
    public void computeScroll() {
        // Each drawing pass reads the Scroller position, applies it with scrollTo and posts
        // another invalidate until the animation ends.
        if (mScroller.computeScrollOffset()) {
            int curY = mScroller.getCurrY();
            // A refresh or load animation that reaches zero ends the cycle, clearing the states so
            // new pulls are accepted.
            if (curY >= 0 && pullState == PullState.pull_down_refreshing) {
                //下拉刷新状态调用
                resetHeadView();
            }else if (curY <= 0 && pullState == PullState.pull_up_refreshing) {
                //上拉加载状态调用
                resetFootView();
            }
            scrollTo(0, mScroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }
    
    private void changeFooterView(float deltaY) {
        int y = this.getScrollY();
        // A pull-up that has been dragged back past zero into the header side is cancelled and
        // animated to rest.
        if (y < 0) { //防止下拉到头部
            pullState = PullState.none;
            resetHeadViewPosition(0);
            return;
        }
        // Example: deltaY -40 gives tmp -20, so the frame scrolls 20 px further up and y grows by
        // 20.
        int tmp = Math.round(FACTOR_PULL * deltaY);
        scrollBy(0, -tmp);
        y -= tmp;
        changeFootViewState(y);
    }

    private void changeHeaderView(float deltaY) {
        int y = this.getScrollY();
        // Cancels a pull-down once the frame has gone past zero into the footer side.
        if (y > 0) { //防止上拉到底部
            pullState = PullState.none;
            resetFootViewPosition(0);
            return ;
        }
        int tmp = Math.round(FACTOR_PULL * deltaY);
        scrollBy(0, -tmp);
        y -= tmp;
        changeHeaderViewState(y);
    }
    /** 
     * 改变头布局显示状态 
     * @param order 刷新图片         
     * @param diaplayProgrss 转动图片       
     * @param successOrFalseOrGone 刷新成功          
     */    
    private void setHeadVisibleState(int order, int diaplayProgrss, int successOrFalseOrGone){               
    	mHeaderImageView.setVisibility(order);               
    	pb_refresh_head.setVisibility(diaplayProgrss);               
    	img_refresh_head_success.setVisibility(successOrFalseOrGone);  
    }  
    /**
     * Text and icons change only when the distance crosses mHeaderViewHeight in either direction;
     * above it the arrow is swapped for the success icon.
     */
    private void changeHeaderViewState(int y) {
        int tmd = Math.abs(y);
        //松开刷新
        if (tmd >= mHeaderViewHeight && releaseState != ReleaseState.release_refresh) {
             mHeaderTextView.setText(getResources().getString(R.string.l_release_refresh));
             setHeadVisibleState(View.GONE, View.GONE,View.VISIBLE); 
             releaseState = ReleaseState.release_refresh;
        }else if (tmd < mHeaderViewHeight && releaseState == ReleaseState.release_refresh) {
        	       mHeaderTextView.setText(getResources().getString(R.string.l_pull_down));
        	       releaseState = ReleaseState.none;
        	       setHeadVisibleState(View.VISIBLE, View.GONE,View.GONE);
        }
    }
    /**
     * The spinner shows only when a threshold was crossed, otherwise the arrow stays. The
     * spinner's background must be an AnimationDrawable or the cast throws ClassCastException; it
     * is kept in anim so onRefreshComplete can stop it.
     */
    private void headRefreshing() {
    	//隐藏箭头和成功标识，显示转动图片
    	mHeaderTextView.setText(getResources().getString(R.string.l_pull_down_refreshing));
    	    if (releaseState == ReleaseState.none){  
    	    	setHeadVisibleState(View.VISIBLE, View.GONE,View.GONE);           
    	    }else{             
    	    	setHeadVisibleState(View.GONE, View.VISIBLE,View.GONE);           
    	    }           
    	    releaseState = ReleaseState.none;           
    			anim=(AnimationDrawable) pb_refresh_head.getBackground();           
    	    anim.start();      
    }
    /**
     * Null until the first refresh, which onRefreshComplete checks before stopping it.
     */
    private AnimationDrawable anim;
    
    /**
     * Rounds dp times display density to the nearest pixel: 25 dp at density 1.5 gives 37.5 + 0.5,
     * truncated to 38.
     */
    public static int DipToPixels(Context context, int dipValue) {
        float SCALE = context.getResources().getDisplayMetrics().density;
        float fpixel = dipValue;
        int pixel = (int)(fpixel * SCALE + 0.5f);
        return pixel;
    }
    /**
     * While loading is allowed, the arrow flips only when the distance crosses mFooterViewHeight;
     * otherwise the footer parts are hidden once, with release_load set so the hiding is not
     * repeated on each move.
     */
    private void changeFootViewState(int y) {
        int tmd = Math.abs(y);
        if (!isLastPage && loadable) {
                if (tmd >= mFooterViewHeight && releaseState != ReleaseState.release_load) {
                    mFooterTextView.setText(getResources().getString(R.string.l_release_Load));
                    mFooterTextView.setVisibility(View.VISIBLE);
                    mFooterImageView.clearAnimation();
                    mFooterImageView.startAnimation(mFlipAnimation);
                    releaseState = ReleaseState.release_load;
                }else if (tmd < mFooterViewHeight && releaseState == ReleaseState.release_load) {
                    mFooterImageView.clearAnimation();
                    mFooterImageView.startAnimation(mReverseFlipAnimation);
                    mFooterTextView.setText(getResources().getString(R.string.l_pull_up));
                    mFooterTextView.setVisibility(View.VISIBLE); 
                    releaseState = ReleaseState.none;
                }
        }else {
            if (isLastPage && releaseState != ReleaseState.release_load){
                mFooterImageView.setVisibility(View.GONE);
                mFooterProgressBar.setVisibility(View.GONE);
                releaseState = ReleaseState.release_load;
            }

            if(!loadable && releaseState != ReleaseState.release_load){
                mFooterImageView.setVisibility(View.GONE);
                mFooterTextView.setVisibility(View.GONE);
                mFooterProgressBar.setVisibility(View.GONE);
                releaseState = ReleaseState.release_load;
            }
        }
    
    }
    
    private void changeheaderRefreshingState() {
        headRefreshing();
    }
    
    /**
     * Clears the arrow image so only the spinner shows; resetFootView restores it later. When
     * loading is blocked, both icons are hidden instead.
     */
    private void changefooterLoadingState() {
        if (!isLastPage && loadable) {
                mFooterImageView.setVisibility(View.GONE);
                mFooterImageView.clearAnimation();
                mFooterImageView.setImageDrawable(null);
                mFooterProgressBar.setVisibility(View.VISIBLE);
                mFooterTextView.setText(getResources().getString(R.string.l_pull_up_loading));
        }else { 
                    mFooterImageView.setVisibility(View.GONE);
                    mFooterProgressBar.setVisibility(View.GONE);
        }

    }
    /**
     * 重置头部视图状态
     */
    private void resetHeadView() {
        // Called from computeScroll when a refresh animation reaches zero.
        pullState = PullState.none;
        releaseState = ReleaseState.none;
        mHeaderTextView.setText(getResources().getString(R.string.l_pull_down));
    }
    
    /**
     * 刷新完成
     */
    public void onRefreshComplete() {
        //延迟执行滚动
        mHandler.sendEmptyMessageDelayed(MSG_WHAT_SCROLL_DELAYED, REFRESH_SCROLL_DELAY_TIME);
        // The scroll back is posted 500 ms later so this completion text stays visible; the
        // Handler then animates to zero, where computeScroll resets the header.
        mHeaderTextView.setText(getResources().getString(R.string.l_refreshcomplete));
       if(anim!=null) anim.stop();
    }
    /**
     * 加载完成
     */
    public void onLoadComplete() {
        // The footer scrolls back to zero, where computeScroll calls resetFootView because
        // pullState is still pull_up_refreshing.
        resetFootViewPosition(0);
        mFooterImageView.setVisibility(View.GONE);
        mFooterTextView.setText(getResources().getString(R.string.l_loadcomplete));
        mFooterProgressBar.setVisibility(View.GONE);
    }
    
    /**
     * 刷新或加载完成后调用的方法，自动判断为刷新或加载
     */
    public void onRefreshOrLoadComplete() {
        // With no refresh or load running, nothing happens.
        if (pullState == PullState.pull_down_refreshing) {
            onRefreshComplete();
        }else if (pullState == PullState.pull_up_refreshing) {
            onLoadComplete();
        }
    }
    /**
     * 刷新或加载完成后调用的方法，自动判断为刷新或加载
     * @param page		当前页面
     * @param maxPage	最大页面
     */
    public void onRefreshOrLoadComplete(int page, int maxPage) {
       onRefreshOrLoadComplete();
       // Example: page 3 of maxPage 3 gives false, so later pull-ups only show an emptied footer.
       loadable = (page < maxPage);
    }
    /**
     * 刷新或加载完成后调用的方法，自动判断为刷新或加载后，并更新刷新时间
     * @param page
     * @param maxPage
     * @param lastRefreshTime
     */
    public void onRefreshOrLoadComplete(int page, int maxPage,long lastRefreshTime) {
       onRefreshOrLoadComplete(page,maxPage);
       this.lastRefreshTime = lastRefreshTime;
    }
    /**
     * 重置底部视图状态
     */
    private void resetFootView() {
        // Restores the arrow image cleared by changefooterLoadingState.
        pullState = PullState.none;
        releaseState = ReleaseState.none;
        mFooterImageView.setVisibility(View.VISIBLE);
        mFooterImageView.setImageResource(R.drawable.x_arrow_up);
        mFooterTextView.setText(getResources().getString(R.string.l_pull_up));
        mFooterProgressBar.setVisibility(View.GONE);
    }
    /**
     * 设置是否可加载更多
     * @param loadable
     */
    public void setLoadable(boolean loadable){
        this.loadable = loadable;
    }
    
    /**
     * Without a listener, pulls still animate but nobody is notified.
     */
    public void setPullListener(onPullListener listener) {
            pullListener = listener;
    }
    
    /**
     * onRefresh comes from refresh(); onLoadMore comes from a pull-up released past the footer
     * height while loading is allowed.
     */
    public interface onPullListener {
        void onRefresh();
        void onLoadMore();
    }
    
    /**
     * Created without a Looper, so it binds to the Looper of the thread that builds the view. For
     * the delayed message it scrolls from the current negative value by its absolute value, ending
     * at zero.
     */
    private Handler mHandler = new Handler() {
       public void handleMessage(android.os.Message msg) {
           switch (msg.what) {
	           case MSG_WHAT_SCROLL_DELAYED:
	               int dy = 0;
	               int y = getScrollY();
	               dy = Math.abs(y) - dy;
	               if (dy >= 0) {
	                   mScroller.startScroll(0, y, 0, dy, 350);
	               }
	               invalidate();
	               break;
           }
       };
    };
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
       if (onScrollLsnr != null) {
           onScrollLsnr.onScrollStateChanged(view, scrollState);
       }
    }
    
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
           int visibleItemCount, int totalItemCount) {
       this.firstVisibleItem = firstVisibleItem;
       // Example: first 10 and visible 5 give 15, matching a totalItemCount of 15 when the list
       // end is shown.
       this.lastVisibleItem = firstVisibleItem + visibleItemCount;
       this.visibleItemCount = visibleItemCount;
       this.totalItemCount = totalItemCount;
       if (onScrollLsnr != null) {
           onScrollLsnr.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
       }
    }
    
    public OnListViewScrollListener onScrollLsnr = null;
    
    public OnListViewScrollListener getOnScrollLsnr() {
        return onScrollLsnr;
    }
    
    /**
     * Needed because this class itself holds the list's scroll listener and forwards every
     * callback here.
     */
    public void setOnScrollLsnr(OnListViewScrollListener onScrollLsnr) {
        this.onScrollLsnr = onScrollLsnr;
    }
    
    /**
     * 设置是否可刷新的接口
     * @param refreshable
     */
    public void setRefreshable(boolean refreshable) {
        this.refreshable = refreshable;
        // The header is shown only while refreshing is enabled.
        if (refreshable) {
            mHeaderView.setVisibility(View.VISIBLE);
        } else {
            hideRefreshView();
        }
    }
    
    /**
     * 隐藏头部刷新区域
     */
     private void hideRefreshView() {
         // INVISIBLE keeps the header's layout space, and pulls still scroll; only refresh()
         // checks refreshable.
         mHeaderView.setVisibility(View.INVISIBLE);
     };
    
    /**
	 * 将刷新时间转换为用户友好提示样式
	 * @param lastTime 最后刷新时间距离1970年的毫秒数
	 * @return
	 */
	public static String convertRefreshTime(long lastTime) {
		// Non-positive times give an empty string. Below 60 minutes the result is in minutes, at
		// least 1; below 24 hours in whole hours; otherwise in whole days: 90 minutes gives 1
		// hour, 3000 minutes gives 2 days. A time in the future gives 1 minute.
		final  String  refreshTime="";
			if(lastTime<=0){
				return refreshTime;
			}
			Date nowDate=new Date();
			long nowTime=nowDate.getTime();
			long minTime=(nowTime-lastTime)/1000/60;//转换成分钟
			if(minTime<60){//一小时内
				if(minTime<=0){//默认补齐1分钟
					minTime=1;
				}
				return l_refreshTime(minTime,1);
			}
			minTime=minTime/60;
			if(minTime<24){//24小时以内
				return l_refreshTime(minTime,2);
			}
			minTime=minTime/(24);//转换成天
			return l_refreshTime(minTime,4);
	
	}
	/**
	 * 根据时间单位，返回多语言化时间描述
	 * @param minTime 时间
	 * @param hourOrday 时间单位，如天、小时、分钟
	 * @return
	 */
	public static  String l_refreshTime(long minTime,int hourOrday){
		// Unit 1 means minutes, 2 hours and any other value days. When Language.getLanguage()
		// returns neither 0 nor 1, the result is empty. Branch 0 gives text such as "Update by 5
		// min ago" with no plural form; branch 1 joins number, unit and suffix without spaces.
		String hourOrOther="";
		String refreshTime="";
		if(Language.getLanguage()==0){
			hourOrOther="";
			if(hourOrday==1){//分钟
				hourOrOther=" min";
			}else if(hourOrday==2){//小时
				hourOrOther=" hour";	
			}else{//天
				
				hourOrOther=" day";
			}
			refreshTime="Update by "+minTime+hourOrOther+" "+"ago";	
		}else if(Language.getLanguage()==1){
			hourOrOther="";
			if(hourOrday==1){//分钟
				hourOrOther="分钟";
			}else if(hourOrday==2){//小时
				hourOrOther="小时";
			}else{//天
				hourOrOther="天";
			}
			refreshTime=minTime+hourOrOther+"前"+"更新";
		}
		return refreshTime;
	}

	public OnSuperInterceptEvent getOnSuperInterEvent() {
		return onSuperInterEvent;
	}
	public void setOnSuperInterEvent(OnSuperInterceptEvent onSuperInterEvent) {
		this.onSuperInterEvent = onSuperInterEvent;
	}
	
}
