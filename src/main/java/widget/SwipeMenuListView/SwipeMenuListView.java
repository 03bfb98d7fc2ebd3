/*
 * A ListView whose rows slide left under a horizontal drag to uncover a menu behind them.
 * setAdapter wraps the caller's adapter so that every row view is a SwipeMenuLayout.
 * onInterceptTouchEvent records the down point, finds the row under it and closes any other open
 * row. It takes over the gesture once the move turns horizontal, and onTouchEvent then drags that
 * row and opens or closes it on release. touchLayout, openLayout, swiping and the down coordinates
 * are shared by both touch methods and by getView. A menu item click comes back through
 * onMenuItemClick, which reports the row position and closes the menu.
 */
package widget.SwipeMenuListView;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * 可左滑露出菜单的ListView：菜单由 SwipeMenuCreator 创建，点击菜单项回调 OnMenuItemClickListener
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    private SwipeMenuCreator menuCreator;

    private OnMenuItemClickListener onMenuItemClickListener;

    private OnSwipeListener onSwipeListener;

    /**
     * Distance in pixels a finger must travel before a move counts as a swipe. It is read once
     * from ViewConfiguration, so it is already scaled for screen density.
     */
    private final int touchSlop;

    /**
     * The down point is written by both touch methods and read by isHorizontalSwipe and by the
     * offset calculation in onTouchEvent.
     */
    private float downX;

    private float downY;

    /**
     * True from the first horizontal move of a gesture until up or cancel. Every down resets it,
     * so a swipe never carries over into the next gesture.
     */
    private boolean swiping;

    /**
     * This is null when the down lands outside a SwipeMenuLayout row. isHorizontalSwipe then
     * returns false, so swiping never becomes true and onTouchEvent never dereferences a null row.
     */
    private SwipeMenuLayout touchLayout;

    /**
     * The single row left open, if any. It is cleared when that row closes, and also when getView
     * rebinds its view.
     */
    private SwipeMenuLayout openLayout;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    SwipeMenuCreator getMenuCreator() {
        return menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        this.onSwipeListener = listener;
    }

    /**
     * 收起已打开的菜单
     */
    public void smoothCloseMenu() {
        // Does nothing when no row is open. Dropping the reference keeps a later down from closing
        // the same row again.
        if (openLayout != null) {
            openLayout.smoothClose();
            openLayout = null;
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A null adapter is passed straight through, which lets a caller clear the list.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /**
     * The listener receives the row's position as the layout holds it at click time. The menu
     * closes afterwards even when no listener is set.
     */
    void onMenuItemClick(SwipeMenuLayout layout, SwipeMenu menu, int index) {
        if (onMenuItemClickListener != null) {
            onMenuItemClickListener.onMenuItemClick(layout.getPosition(), menu, index);
        }
        smoothCloseMenu();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            swiping = false;
            // pointToPosition gives -1 when no row is under the point, and getChildAt then returns
            // null for the negative index. Example: first visible position 5 and a touch on
            // position 7 gives child index 2.
            View child = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
            touchLayout = child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
            // A down on another row, or on empty space, closes the open menu. A down on the open
            // row itself leaves it open so it can be dragged back.
            if (openLayout != null && openLayout != touchLayout) {
                smoothCloseMenu();
            }
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && isHorizontalSwipe(ev)) {
            // Returning true steals the rest of the gesture from the row's children and sends it
            // to onTouchEvent.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down point is recorded here as well, for a down that reaches this view
                // without passing through the intercept branch.
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!swiping && isHorizontalSwipe(ev)) {
                    // Setting the flag on the first qualifying move means onSwipeStart fires only
                    // once per gesture.
                    swiping = true;
                    if (onSwipeListener != null) {
                        onSwipeListener.onSwipeStart(touchLayout.getPosition());
                    }
                }
                if (swiping) {
                    int menuWidth = touchLayout.getMenuWidth();
                    float base = touchLayout == openLayout ? -menuWidth : 0;
                    // The offset is clamped to the range from -menuWidth to 0. Example: with a
                    // width of 200 and a closed row, a drag of -150 gives -150 and a drag of -300
                    // gives -200. With an open row the base is -200, so a drag of +80 gives -120.
                    float offset = Math.max(-menuWidth, Math.min(0, base + ev.getX() - downX));
                    touchLayout.setOffset(offset);
                    // Consuming the move keeps the ListView itself from scrolling while a row is
                    // dragged.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // A row opens only when more than half its menu is showing. Example: with a
                    // width of 200, an offset of -120 opens it because 120 > 100, while -80 closes
                    // it.
                    if (-touchLayout.getOffset() > touchLayout.getMenuWidth() / 2f) {
                        touchLayout.open();
                        openLayout = touchLayout;
                    } else {
                        touchLayout.smoothClose();
                        openLayout = null;
                    }
                    if (onSwipeListener != null) {
                        onSwipeListener.onSwipeEnd(touchLayout.getPosition());
                    }
                    // The superclass is given a copy turned into a cancel, so the ListView ends
                    // its own handling of the gesture and does not treat the release as an item
                    // click. The copy is recycled because obtain took it from the pool.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isHorizontalSwipe(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        // All four must hold: there is a touched row, the movement passes the slop, it is more
        // sideways than vertical, and the row has a menu wider than zero. Example: dx -20, dy 5
        // and slop 16 gives true.
        return touchLayout != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)
                && touchLayout.getMenuWidth() > 0;
    }

    /**
     * 为每行套上 SwipeMenuLayout
     */
    private class MenuAdapter implements WrapperListAdapter {

        /**
         * Only getView adds behaviour; every other method forwards to this adapter.
         */
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled SwipeMenuLayout is reused. Its old content view is passed to the wrapped
            // adapter as convertView, so that adapter can recycle its own row view too.
            SwipeMenuLayout layout = convertView instanceof SwipeMenuLayout ? (SwipeMenuLayout) convertView
                    : new SwipeMenuLayout(SwipeMenuListView.this);
            View content = adapter.getView(position, layout.getContentView(), parent);
            layout.setContent(content, position);
            // Once the view that held the open menu is rebound, it is no longer tracked as open.
            if (layout == openLayout) {
                openLayout = null;
            }
            return layout;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
