/*
 * A ListView that, after drawing its rows, paints the header of the top row's section over the
 * list top, reusing one view from the sectioned adapter. The next section header pushes that
 * pinned header up as it reaches the top. Clicks pass through a wrapper that removes list header
 * views from the position and asks the adapter for the section and in-section index. With any
 * other adapter, no header is pinned and every click goes to onHeaderViewClick.
 */
package com.huawei.it.ilearning.zone.widget.pinned;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 组头悬停的分组列表：列表顶部始终画出当前组的组头，下一组组头到达顶部时把它顶上去。
 * 点击按列表头、组头、条目分别回调，条目给出组号和组内序号。
 */
public class PinnedHeaderListView extends ListView {

    private SectionedBaseAdapter mAdapter;

    private View mPinnedView;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mAdapter = adapter instanceof SectionedBaseAdapter ? (SectionedBaseAdapter) adapter : null;
        // Dropping the cached view stops a header built by the previous adapter from being handed
        // to the new one as convertView.
        mPinnedView = null;
        super.setAdapter(adapter);
    }

    /**
     * This overloads rather than overrides the ListView method, since it takes the nested
     * interface; the header count comes from the listener, not from the list.
     */
    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int headerCount = listener.getListViewHeaderCount();
                if (position < headerCount || mAdapter == null) {
                    listener.onHeaderViewClick(parent, view, position, id);
                    return;
                }
                // Example: with 2 list headers, list position 5 is adapter row 3.
                int rawPosition = position - headerCount;
                int section = mAdapter.getSectionIndex(rawPosition);
                int inSection = mAdapter.getPositionInSection(rawPosition);
                // A negative in-section index is taken as the section's own header row.
                if (inSection < 0) {
                    listener.onSectionClick(parent, view, section, id);
                } else {
                    listener.onItemClick(parent, view, section, inSection, id);
                }
            }
        });
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Rows draw first, so the pinned header lands on top of them.
        super.dispatchDraw(canvas);
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return;
        }
        // Adapter position of the top visible row; it is below 0 while list headers are still on
        // screen, so nothing is pinned then.
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        if (first < 0 || first >= mAdapter.getCount()) {
            return;
        }
        mPinnedView = mAdapter.getSectionHeaderView(mAdapter.getSectionIndex(first), mPinnedView, this);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // The width is exactly the list's inner width; the height is whatever the header asks for.
        mPinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = mPinnedView.getMeasuredHeight();
        mPinnedView.layout(0, 0, width, height);
        int offset = 0;
        // 下一组的组头进入悬停区域时，悬停的组头随之上移
        for (int i = 1; i < getChildCount() && first + i < mAdapter.getCount(); i++) {
            if (mAdapter.isSectionHeader(first + i)) {
                int top = getChildAt(i).getTop();
                if (top < height) {
                    // Example: a header height of 40 and a next header top at 25 give offset -15,
                    // so the pinned header ends at 25, touching it.
                    offset = top - height;
                }
                break;
            }
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), offset);
        mPinnedView.draw(canvas);
        canvas.restore();
    }

    public interface OnItemClickListener {

        void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id);

        void onSectionClick(AdapterView<?> adapterView, View view, int section, long id);

        void onHeaderViewClick(AdapterView<?> adapterView, View view, int position, long id);

        /**
         * 列表头（addHeaderView）的个数
         */
        int getListViewHeaderCount();
    }
}
