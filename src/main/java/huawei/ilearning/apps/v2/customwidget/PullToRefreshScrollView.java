/*
 * Adds pull-to-refresh to a scroll view by animating the top padding of the inner content layout,
 * which holds the refresh header above the content. A padding of minus the header height hides the
 * header, and 0 shows all of it. The view listens to its own touches and passes them to a gesture
 * detector; while the scroll position is at the top, drags move the padding and switch the header
 * between the pull and release views. Lifting the finger animates either to the refresh position,
 * which shows the refreshing view and calls the listener, or back to hidden. Callers end a refresh
 * with notifyRefreshingSuccess. The children are found by id on attach, so the padding methods
 * need an attached content layout.
 */
package huawei.ilearning.apps.v2.customwidget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.it.ilearning.libray.R;
import com.huawei.it.university.common.widget.ScrollViewExtend;
import com.huawei.mjet.utility.LogTools;

public class PullToRefreshScrollView extends ScrollViewExtend implements
		View.OnTouchListener {
	private static final String TAG = "PullToRefreshScrollView";

	private RelativeLayout rlt_refresh_head;
	private AnimationDrawable anim;

	// 刷新头文字内容
	private TextView tv_refresh_head;
	// 刷新头图片Img
	private ImageView img_refresh_head;
	private ImageView pb_refresh_head;// 刷新图片旋转内容
	private ImageView img_refresh_head_success;

	/**
	 * 下拉
	 */
	private static final int STATE_PULL = 1;
	/**
	 * 释放刷新，再下拉不动，进行刷新
	 */
	private static final int STATE_RELEASE = 2;
	/**
	 * 刷新状态
	 */
	private static final int STATE_REFRESHING = 3;

	/**
	 * Starts in the pull state. The pull and release setters redraw the header only when this
	 * differs from their own state, and touches are passed on while it is the refreshing state.
	 */
	private int STATE_CURRENT = STATE_PULL;

	/**
	 * 刷新头高度
	 */
	int headheight;
	/**
	 * 刷新头距离顶部高度
	 */
	float refreshPaddingHeight;

	Context context;

	public PullToRefreshScrollView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	private GestureDetector gestureDetector;

	private float moveDeltaY = 0f;

	// 最大移动长度
	private float max_translation_per;

	private void init() {
		// Holds minus 60 dp in pixels for a moment; the next lines turn it into the refresh
		// padding.
		refreshPaddingHeight = -TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 60, context.getResources()
						.getDisplayMetrics());

		headheight = (int) (context.getResources()
				.getDimension(R.dimen.v2_refresh_header));
		// Padding at which 60 dp of the header shows: minus the header height, plus 60 dp. Example
		// at density 1 with an 80 px header: -80 - (-60) = -20.
		refreshPaddingHeight = -headheight - refreshPaddingHeight;
		// Per-event cap on how far one drag step moves the padding: a fifth of the refresh
		// padding's size, which is 4 px in the example above. If the header is exactly 60 dp tall,
		// both values are 0 and drags cannot move it.
		max_translation_per = Math.abs(this.refreshPaddingHeight / 5f);

		// The view is its own touch listener, so onTouch sees each event before the scroll view
		// handles it.
		setOnTouchListener(this);
		MyGuestureListener mGuestureListener = new MyGuestureListener();
		gestureDetector = new GestureDetector(mGuestureListener);

		LogTools.i(TAG, "[init] max translaction: " + max_translation_per);
	}

	/**
	 * Spins the view between the two angles over 150 ms.
	 */
	private void rotateAnimator(View view, int animatevalue1, int animatevalue2) {
		ObjectAnimator oa = ObjectAnimator.ofFloat(view, "rotation",
				animatevalue1, animatevalue2);
		oa.setDuration(150);
		oa.start();

	}

	/**
	 * 回滚到原来的位置
	 */
	private void scrollBack() {
		LogTools.i(TAG, "[scrollBack] currentStatus:" + STATE_CURRENT);
		// Only the release state snaps to the refresh position and the pull state hides the
		// header; the refreshing state leaves the padding where it is.
		if (STATE_CURRENT == STATE_RELEASE) {
			// 滚动到刷新位置
			scrollToRefreshLocation();
		} else if (STATE_CURRENT == STATE_PULL) {
			// 滚动到隐藏刷新头
			scrollToHidHead(false);
		}

	}

	/**
	 * 滚动到隐藏刷新头
	 */
	public void scrollToHidHead(boolean isRefreshSucess) {
		if (llt_content != null) {
			LogTools.i(TAG, "[scrollToHidHead] isRefreshSucess:"
					+ isRefreshSucess);
			LogTools.i(TAG, "[scrollToHidHead] llt_content.getPaddingTop():"
					+ llt_content.getPaddingTop() + " , -headheight:"
					+ headheight);
			// Animates only when the header is not already hidden. Otherwise the success flag just
			// returns the scroll to the top, and no animation runs to show the success view.
			if (llt_content.getPaddingTop() != (-headheight)) {
				scroll(llt_content.getPaddingTop(), -headheight, false,
						isRefreshSucess);
			} else {
				// 刷新头已经隐藏，不需要再滚动
				LogTools.i(TAG, "[scrollToHidHead] in header");
				if (isRefreshSucess) {
					this.scrollTo(0, 0);
				}
			}
		}
	}

	/**
	 * 滚动到刷新的位置
	 */
	public void scrollToRefreshLocation() {
		// The end of this animation switches to the refreshing state and calls the listener.
		scroll(llt_content.getPaddingTop(), refreshPaddingHeight, true, false);
	}

	/**
	 * 隐藏刷新头
	 */
	public void scrollToZoneLocation() {
		scrollToHidHead(false);
	}

	public void scrollToZoneHeader(int zoneHeight) {
		// Moves the padding down by zoneHeight from where it is now. The success flag makes the
		// animation's start show the success view, and its end returns the header to the pull
		// state.
		scroll(llt_content.getPaddingTop(),
				llt_content.getPaddingTop() + zoneHeight, false, true);
	}

	/**
	 * 滚动
	 * 
	 * @param s
	 *            开始滚动的位置
	 * @param e
	 *            直到此位置结束
	 */
	private void scroll(float s, float e,
			final boolean isScrollToRefreshLocation,
			final boolean isRefreshSucess) {
		// Both branches use 200 ms, so the success flag matters only to the listener.
		ValueAnimator va = ValueAnimator.ofFloat(s, e);
		if (isRefreshSucess) {
			va.setDuration(200);
		} else {
			va.setDuration(200);
		}
		va.setInterpolator(new DecelerateInterpolator());
		// Each frame writes the interpolated value as the top padding, which moves the header and
		// the content together.
		va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float animatedValue = (Float) animation.getAnimatedValue();
				LogTools.i(TAG, "[onAnimationUpdate]animatedValue"
						+ animatedValue + " ");
				// The animated value is truncated to int. Left, right and bottom keep the
				// content's own padding.
				llt_content.setPadding(llt_content.getPaddingLeft(),
						(int) animatedValue, llt_content.getPaddingRight(),
						llt_content.getPaddingBottom());
			}
		});
		// The listener, not this method, changes the header state, at the start and at the end of
		// the animation.
		va.addListener(new MyAnimatorListenerAdapter(
				isScrollToRefreshLocation, isRefreshSucess));
		va.start();

	}

	/**
	 * 设置下拉状态的view
	 */
	private void setPullStateView() {
		// The guard keeps repeated drag events from resetting the text and the layout params on
		// every move.
		if (STATE_CURRENT != STATE_PULL) {
			tv_refresh_head.setText(R.string.l_pull_down);
			// 箭头
			android.widget.LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
					DipToPixels(context, 20), DipToPixels(context, 20));
			// The arrow becomes a centred 20 dp square here, while the release state gives it
			// wrap_content.
			mParams.gravity = Gravity.CENTER;
			img_refresh_head.setLayoutParams(mParams);
			// 切换状态
			setHeadVisibleState(View.VISIBLE, View.GONE, View.GONE);
			STATE_CURRENT = STATE_PULL;
			LogTools.i(TAG, "[setPullStateView] 设置为下拉状态的View成功");
		}
	}

	/**
	 * 语言切换
	 */
	public void onLanguageChange(int language) {
		// The language argument is not read: the text is reloaded from the current resources, and
		// only the pull and release states get new text.
		if (tv_refresh_head != null) {
			if (STATE_CURRENT == STATE_PULL) {
				tv_refresh_head.setText(R.string.l_pull_down);
			} else if (STATE_CURRENT == STATE_RELEASE) {
				tv_refresh_head.setText(R.string.l_release_refresh);
			}
		}
	}

	/**
	 * dip转化pixels
	 * 
	 * @param context
	 * @param dip
	 * @return 像素值
	 */
	public static int DipToPixels(Context context, int dip) {
		final float SCALE = context.getResources().getDisplayMetrics().density;
		float valueDips = dip;
		// Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
		// 20 dp at density 1.33 gives 26.6 + 0.5, so 27.
		int valuePixels = (int) (valueDips * SCALE + 0.5f);
		return valuePixels;
	}

	/**
	 * 设置释放状态的view
	 */
	private void setReleaseStateView() {
		if (STATE_CURRENT != STATE_RELEASE) {
			tv_refresh_head.setText(R.string.l_release_refresh);
			LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			img_refresh_head.setLayoutParams(mParams);
			// 切换
			setHeadVisibleState(View.VISIBLE, View.GONE, View.GONE);
			STATE_CURRENT = STATE_RELEASE;
			LogTools.i(TAG, "[setReleaseStateView] 设置为释放刷新的View成功");
		}
	}

	/**
	 * 设置正在刷新的状态
	 */
	private void setRefreshingStateView() {
		// 切换
		setHeadVisibleState(View.GONE, View.VISIBLE, View.GONE);
		tv_refresh_head.setText(R.string.l_pull_down_refreshing);
		STATE_CURRENT = STATE_REFRESHING;
		LogTools.i(TAG, "[setRefreshingStateView] 设置为正在刷新状态的View成功");

		// The progress image's background must be an AnimationDrawable or this cast throws. The
		// drawable is kept so that the success view can stop it.
		anim = (AnimationDrawable) pb_refresh_head.getBackground();
		anim.start();
	}

	/**
	 * 刷新成功的View
	 */
	private void setRefreshSuccessView() {
		// 设置为刷新成功的视图
		LogTools.i(TAG, "[setRefreshSuccessView] 已经请求数据刷新成功，设置为刷新成功的样式");
		// 切换
		setHeadVisibleState(View.GONE, View.GONE, View.VISIBLE);
		tv_refresh_head.setText(R.string.l_refreshcomplete);
		// anim is null if the refreshing view has never been shown.
		if (anim != null) {
			anim.stop();
		}

	}

	/**
	 * 切换刷新状态布局
	 */
	private void setHeadVisibleState(int arrowVisibility,
			int progressVisibility, int successVisibility) {
		img_refresh_head.setVisibility(arrowVisibility);

		pb_refresh_head.setVisibility(progressVisibility);

		img_refresh_head_success.setVisibility(successVisibility);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		if (llt_content == null) {
			llt_content = (LinearLayout) findViewById(R.id.llt_content);
		}
		if (rlt_refresh_head == null) {
			rlt_refresh_head = (RelativeLayout) findViewById(R.id.rlt_refresh_head);
		}
		if (tv_refresh_head == null) {
			tv_refresh_head = (TextView) findViewById(R.id.tv_refresh_head);
		}
		if (img_refresh_head == null) {
			img_refresh_head = (ImageView) findViewById(R.id.img_refresh_head);
		}
		if (pb_refresh_head == null) {
			pb_refresh_head = (ImageView) findViewById(R.id.pb_refresh_head);
		}
		if (img_refresh_head_success == null) {
			img_refresh_head_success = (ImageView) findViewById(R.id.img_refresh_head_success);
		}
		// The content layout is looked up again on each attach and its padding is reset to minus
		// the header height, so each attach starts with the header hidden.
		llt_content = (LinearLayout) findViewById(R.id.llt_content);
		if (llt_content != null) {
			llt_content.setPadding(llt_content.getPaddingLeft(), -headheight,
					llt_content.getPaddingRight(),
					llt_content.getPaddingBottom());
		}
		LogTools.i(TAG, "[onAttachedToWindow] 刷新头高:" + headheight
				+ " padding值:" + refreshPaddingHeight);

	}

	/**
	 * 刷新头露出时消费触摸事件，刷新中或刷新头隐藏时交给滚动控件处理
	 */
	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		boolean result = true;
		// While refreshing, returning false lets the scroll view handle the event itself, so the
		// content scrolls and the padding is left alone.
		if (STATE_CURRENT == STATE_REFRESHING) {
			LogTools.i(TAG, "[onTouch] status = STATE_REFRESHING not response click");
			result = false;
		} else {
			// The detector gets every event, including down, so it can work out the scroll
			// distances it reports to onScroll.
			gestureDetector.onTouchEvent(ev);
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			}
			// ACTION_UP and ACTION_CANCEL snap the header back.
			if (ev.getAction() == MotionEvent.ACTION_UP
					|| ev.getAction() == MotionEvent.ACTION_CANCEL) {
				scrollBack();
			}

			// Once the header is fully hidden the event is not consumed and the scroll view
			// scrolls. While any part of the header shows, the event is consumed here.
			if (llt_content.getPaddingTop() == -headheight) {
				result = false;

			}
		}
		return result;
	}

	/**
	 * 滚动
	 * 
	 * @param distance
	 */
	private void changeByTouch(int distance) {
		// 添加阻力值
		distance = (int) (0.3f * distance);
		// After the 0.3 resistance, the step is clamped to plus or minus the per-event cap.
		// Example with a cap of 4: a 20 px drag gives 6, which is clamped to 4, so padding -80
		// becomes -76.
		distance = (int) (distance > max_translation_per ? max_translation_per
				: distance);
		distance = (int) (distance < -max_translation_per ? -max_translation_per
				: distance);
		int childPaddingTop = getChildPaddingTop();
		childPaddingTop = childPaddingTop + distance;

		// Keeps the padding between minus the header height (hidden) and 0 (fully shown).
		if (childPaddingTop > 0) {
			childPaddingTop = 0;
		}
		if (childPaddingTop < -headheight) {
			childPaddingTop = -headheight;
		}
		setChildPaddingTop(childPaddingTop);
		updateStateByPadingTop();
	}

	/**
	 * 更新状态根据padingTop的值(动态的决定显示样式)
	 */
	private void updateStateByPadingTop() {
		// Padding below the refresh padding shows the pull view, and padding at or past it shows
		// release. With a refresh padding of -20, -76 is pull and -20 is release.
		if (getChildPaddingTop() < refreshPaddingHeight) {
			setPullStateView();
		} else {
			setReleaseStateView();
		}
	}

	/**
	 * 获得子控件的Padding配置
	 */
	private int getChildPaddingTop() {

		return llt_content.getPaddingTop();

	}

	/**
	 * 设置子控件的Padding
	 * 
	 * @param paddingTop
	 */
	private void setChildPaddingTop(int paddingTop) {
		LogTools.i(TAG, "[setChildPaddingTop]paddingTop:" + paddingTop
				+ " , llt_content is null : " + llt_content);
		if (llt_content != null) {
			llt_content.setPadding(llt_content.getPaddingLeft(), paddingTop,
					llt_content.getPaddingRight(),
					llt_content.getPaddingBottom());
		}
	}

	class MyGuestureListener extends GestureDetector.SimpleOnGestureListener {

		/**
		 * 滑动事件
		 */
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			LogTools.p("MyGuestureListener: ",
					"getScrollY(): " + getScrollY());
			// Drags move the header only while the content is scrolled to the top. distanceY is
			// positive for an upward drag, so it is negated to make a downward pull grow the
			// padding.
			if (getScrollY() == 0) {
				changeByTouch(-(int) distanceY);
			}
			return false;
		}
	}

	/** 给刷新头准备的 */
	LinearLayout llt_content;

	/**
	 * 刷新完成
	 */
	public void notifyRefreshingSuccess() {
		// With the success flag, the hide animation shows the success view at its start and the
		// pull state at its end.
		scrollToHidHead(true);
		this.scrollTo(0, 0);
	}


	/**
	 * 滚动到指定的纵向位置
	 */
	public void scrollToY(int Y) {
		this.scrollTo(getScrollX(), Y);
	}

	/**
	 * 刷新监听
	 * 
	 * @param refreshBack
	 */
	public void setRefreshListener(RefreshListenBack refreshBack) {
		this.refreshBack = refreshBack;
	}

	RefreshListenBack refreshBack;

	/**
	 * 集成此控件，必须实现此接口
	 */
	public interface RefreshListenBack {
		/**
		 * 正在刷新
		 */
		void onRefreshing();
	}

	class MyAnimatorListenerAdapter extends AnimatorListenerAdapter {

		boolean isScrollToRefreshLocation = false;
		boolean isRefreshSucess = false;

		public MyAnimatorListenerAdapter(boolean isScrollToRefreshLocation,
				boolean isRefreshSucess) {
			super();
			this.isScrollToRefreshLocation = isScrollToRefreshLocation;
			this.isRefreshSucess = isRefreshSucess;
		}

		@Override
		public void onAnimationEnd(Animator animation) {
			super.onAnimationEnd(animation);
			if (this.isScrollToRefreshLocation) {
				// setRefreshingStateView sets this state as well and starts the progress
				// animation. The listener is called only after the header reaches the refresh
				// position.
				STATE_CURRENT = STATE_REFRESHING;
				setRefreshingStateView();
				if (refreshBack != null) {
					refreshBack.onRefreshing();
				}
			} else {
				LogTools.i(TAG, "[onAnimationEnd]回滚隐藏结束，开始设置为下拉状态");
				// 先设为释放状态，使下拉状态的视图能够重新设置
				STATE_CURRENT = STATE_RELEASE;
				setPullStateView();
			}
		}

		@Override
		public void onAnimationStart(Animator animation) {
			super.onAnimationStart(animation);
			if (this.isRefreshSucess) {
				setRefreshSuccessView();
			}
		}
	}
}
