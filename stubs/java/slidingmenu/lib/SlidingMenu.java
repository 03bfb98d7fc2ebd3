/*
 * Everything goes through show(): it picks the visible menu, slides the content by that menu's
 * width and animates the menu in from its scaled offset and faded alpha; onMeasure sizes the menus
 * from the offsets, and the touch methods call show() for taps on the moved content and for edge
 * swipes.
 */
package slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the SlidingMenu library's view: a content pane above a menu on the left
 * (the "behind" view) and/or a secondary menu on the right. Opening a menu slides the content
 * aside by the menu's width (the parent's width less the offset) and fades the menu in; a tap
 * on the moved content closes it, and in margin mode a swipe from a screen edge opens the
 * menu on that side.
 */
public class SlidingMenu extends FrameLayout {
    /**
     * LEFT is private here, while the library makes it public like RIGHT and LEFT_RIGHT.
     */
    private static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int LEFT_RIGHT = 2;
    public static final int TOUCHMODE_MARGIN = 0;

    private static final int SHOW_CONTENT = 0;
    private static final int SHOW_MENU = 1;
    private static final int SHOW_SECONDARY = 2;

    private final FrameLayout behind;
    private final FrameLayout secondary;
    private final FrameLayout above;
    private int mode = LEFT;
    private int behindOffset;
    private int secondaryOffset;
    private boolean fadeEnabled;
    private float fadeDegree;
    private float behindScrollScale;
    /**
     * Starting at -1 means no edge swipe opens a menu until setTouchModeAbove is called; the
     * library's SlidingMenu starts in margin mode.
     */
    private int touchModeAbove = -1;
    private Drawable secondaryShadow;
    private int state = SHOW_CONTENT;
    private float downX;
    private int edgeSide = SHOW_CONTENT;
    private boolean closeOnUp;

    public SlidingMenu(Context context) {
        super(context);
        behind = new FrameLayout(context);
        secondary = new FrameLayout(context);
        above = new FrameLayout(context);
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(secondary, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        behind.setVisibility(View.INVISIBLE);
        secondary.setVisibility(View.INVISIBLE);
        setWillNotDraw(false);
    }

    /** Puts the activity's content in the pane above the menus. */
    public void setContent(View view, ViewGroup.LayoutParams params) {
        above.removeAllViews();
        above.addView(view, params != null ? params
                : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public FrameLayout getContentFrame() {
        return above;
    }

    /** The menu shown by showMenu(): on the left, or on the right in RIGHT mode. */
    public void setMenu(View view) {
        behind.removeAllViews();
        behind.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public FrameLayout getMenuFrame() {
        return behind;
    }

    /** The right-hand menu of LEFT_RIGHT mode, shown by showSecondaryMenu(). */
    public void setSecondaryMenu(int layoutRes) {
        secondary.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutRes, secondary, true);
    }

    /**
     * Any int is kept here; the library throws IllegalStateException for a mode other than LEFT,
     * RIGHT or LEFT_RIGHT.
     */
    public void setMode(int mode) {
        this.mode = mode;
        requestLayout();
    }

    public void setBehindOffset(int offset) {
        behindOffset = offset;
        requestLayout();
    }

    public void setSecondaryMenuOffset(int offset) {
        secondaryOffset = offset;
        requestLayout();
    }

    public void setSecondaryShadowDrawable(int resId) {
        secondaryShadow = getContext().getResources().getDrawable(resId);
        invalidate();
    }

    public void setFadeEnabled(boolean enabled) {
        fadeEnabled = enabled;
    }

    public void setFadeDegree(float degree) {
        fadeDegree = degree;
    }

    /** How far the menu travels with the content (0: the menu stays still under it). */
    public void setBehindScrollScale(float scale) {
        behindScrollScale = scale;
    }

    public void setTouchModeAbove(int touchMode) {
        touchModeAbove = touchMode;
    }

    public void showMenu() {
        show(SHOW_MENU);
    }

    public void showSecondaryMenu() {
        show(SHOW_SECONDARY);
    }

    public void showContent() {
        show(SHOW_CONTENT);
    }

    public boolean isMenuShowing() {
        return state != SHOW_CONTENT;
    }

    private boolean menuOnRight() {
        return mode == RIGHT;
    }

    private void show(final int newState) {
        if (getWidth() == 0) {
            state = newState;
            post(new Runnable() {
                @Override
                public void run() {
                    show(newState);
                }
            });
            return;
        }
        state = newState;
        float target = 0;
        FrameLayout menu = null;
        if (newState == SHOW_MENU) {
            menu = behind;
            target = menuOnRight() ? -behind.getWidth() : behind.getWidth();
        } else if (newState == SHOW_SECONDARY && mode == LEFT_RIGHT) {
            menu = secondary;
            target = -secondary.getWidth();
        }
        if (menu == null) {
            state = SHOW_CONTENT;
            // The menus go once the content covers them again.
            above.animate().translationX(0).withEndAction(new Runnable() {
                @Override
                public void run() {
                    if (state == SHOW_CONTENT) {
                        behind.setVisibility(View.INVISIBLE);
                        secondary.setVisibility(View.INVISIBLE);
                    }
                }
            }).start();
            invalidate();
            return;
        }
        behind.setVisibility(menu == behind ? View.VISIBLE : View.INVISIBLE);
        secondary.setVisibility(menu == secondary ? View.VISIBLE : View.INVISIBLE);
        float start = menuOnRight() || menu == secondary ? menu.getWidth() : -menu.getWidth();
        menu.setTranslationX(start * behindScrollScale);
        menu.setAlpha(fadeEnabled ? 1 - fadeDegree : 1);
        menu.animate().translationX(0).alpha(1).start();
        above.animate().translationX(target).start();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        LayoutParams lp = (LayoutParams) behind.getLayoutParams();
        lp.width = Math.max(0, width - behindOffset);
        lp.gravity = menuOnRight() ? Gravity.RIGHT : Gravity.LEFT;
        lp = (LayoutParams) secondary.getLayoutParams();
        lp.width = Math.max(0, width - secondaryOffset);
        lp.gravity = Gravity.RIGHT;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (state != SHOW_CONTENT) {
            show(state);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        float x = above.getTranslationX();
        if (secondaryShadow != null && x < 0) {
            int w = secondaryShadow.getIntrinsicWidth() > 0 ? secondaryShadow.getIntrinsicWidth()
                    : (int) (10 * getResources().getDisplayMetrics().density);
            int left = (int) (above.getRight() + x);
            secondaryShadow.setBounds(left, above.getTop(), left + w, above.getBottom());
            secondaryShadow.draw(canvas);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            closeOnUp = false;
            edgeSide = SHOW_CONTENT;
            if (state != SHOW_CONTENT) {
                // A touch on the slid content closes the menu.
                float x = ev.getX() - above.getTranslationX();
                closeOnUp = x >= above.getLeft() && x < above.getRight();
                return closeOnUp;
            }
            if (touchModeAbove == TOUCHMODE_MARGIN) {
                int margin = (int) (48 * getResources().getDisplayMetrics().density);
                downX = ev.getX();
                if (mode != RIGHT && downX < margin) {
                    edgeSide = SHOW_MENU;
                } else if (mode != LEFT && downX > getWidth() - margin) {
                    edgeSide = mode == RIGHT ? SHOW_MENU : SHOW_SECONDARY;
                }
            }
            return false;
        }
        return edgeSwipe(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (closeOnUp && ev.getActionMasked() == MotionEvent.ACTION_UP) {
            closeOnUp = false;
            showContent();
            return true;
        }
        edgeSwipe(ev);
        return closeOnUp || edgeSide != SHOW_CONTENT || super.onTouchEvent(ev);
    }

    /** Opens the menu on the side of a swipe that began at that screen edge. */
    private boolean edgeSwipe(MotionEvent ev) {
        if (ev.getActionMasked() != MotionEvent.ACTION_MOVE || edgeSide == SHOW_CONTENT) {
            return false;
        }
        // Unlike the library, whose content follows the finger, the menu here snaps fully open
        // once the swipe passes the touch slop and cannot be dragged part way.
        float dx = ev.getX() - downX;
        int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        boolean fromLeft = downX < getWidth() / 2;
        if ((fromLeft && dx > slop) || (!fromLeft && -dx > slop)) {
            show(edgeSide);
            edgeSide = SHOW_CONTENT;
            return true;
        }
        return false;
    }
}
