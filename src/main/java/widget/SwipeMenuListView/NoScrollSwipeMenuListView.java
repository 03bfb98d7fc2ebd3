/*
 * A SwipeMenuListView for use inside a scrolling parent, measured tall enough to show all of its
 * rows at once.
 */
package widget.SwipeMenuListView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 嵌在滚动容器中的 SwipeMenuListView：按全部条目的高度展开
 */
public class NoScrollSwipeMenuListView extends SwipeMenuListView {

    public NoScrollSwipeMenuListView(Context context) {
        super(context);
    }

    public NoScrollSwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A measure spec keeps its mode in the top two bits, so the largest size that fits is
        // Integer.MAX_VALUE >> 2, and AT_MOST lets the list use the full height of its rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
