/*
 * A ListView that pins the current section's title over the top of the list and draws its own
 * letter index strip on the right edge. Both are painted in dispatchDraw after the rows. The
 * pinned title uses SectionedBaseAdapter for section lookup, and the strip uses the adapter's
 * SectionIndexer sections. onTouchEvent captures gestures that start on the strip and turns the
 * finger's height into a section jump. The nested OnItemClickListener maps raw click positions
 * back to a section and a row.
 */
package com.huawei.it.ilearning.home.widget.pinned;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * 分组列表：当前组的标题固定在顶部，下一组标题到来时将其顶出；
 * setFastScrollEnabled(true) 时右侧显示字母索引条（取适配器的 SectionIndexer），按住索引条滑动跳到对应分组。
 */
public class PinnedHeaderListView extends ListView {

    /**
     * Null when the adapter is not a SectionedBaseAdapter, which turns off both the pinned title
     * and the index strip.
     */
    private SectionedBaseAdapter mAdapter;

    /**
     * Cached title view for mCurrentSection; a new one is requested when the section changes.
     */
    private View mCurrentHeader;

    /**
     * -1 means no title has been built yet.
     */
    private int mCurrentSection = -1;

    private boolean mIndexEnabled;

    /**
     * True from an ACTION_DOWN on the strip until ACTION_UP or ACTION_CANCEL.
     */
    private boolean mIndexScrollerIn;

    private Paint mIndexPaint;

    private float mIndexWidth;

    public PinnedHeaderListView(Context context) {
        this(context, null);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        // The strip width of 20dp and the label size of 11dp are converted to pixels with the
        // screen density.
        mIndexWidth = 20 * density;
        mIndexPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mIndexPaint.setTextSize(11 * density);
        mIndexPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The cache is reset so that the next draw builds a title from the new adapter.
        mAdapter = adapter instanceof SectionedBaseAdapter ? (SectionedBaseAdapter) adapter : null;
        mCurrentHeader = null;
        mCurrentSection = -1;
        super.setAdapter(adapter);
    }

    /**
     * 打开右侧的字母索引条（代替系统的快速滚动条）
     */
    @Override
    public void setFastScrollEnabled(boolean enabled) {
        // super is not called, so the platform fast scroller is not turned on; the flag only
        // controls the custom strip.
        mIndexEnabled = enabled;
        invalidate();
    }

    /**
     * 当前这次触摸是否落在字母索引条上
     */
    public boolean isIndexScrollerIn() {
        return mIndexScrollerIn;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children so that the title and the strip paint over the rows.
        super.dispatchDraw(canvas);
        drawPinnedHeader(canvas);
        drawIndex(canvas);
    }

    private void drawPinnedHeader(Canvas canvas) {
        if (mAdapter == null || mAdapter.getCount() == 0 || getChildCount() == 0) {
            return;
        }
        // Converts the first visible list position to an adapter position by removing the
        // addHeaderView rows. While those rows are on top, no title is pinned.
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        if (first < 0 || first >= mAdapter.getCount()) {
            return;
        }
        int section = mAdapter.getSectionIndex(first);
        if (section != mCurrentSection || mCurrentHeader == null) {
            // A new title view is requested whenever the section changes or nothing is cached.
            mCurrentHeader = mAdapter.getSectionHeaderView(section, section == mCurrentSection ? mCurrentHeader : null, this);
            mCurrentSection = section;
        }
        // The view is not a child of this list, so it is measured at full list width with free
        // height and laid out by hand on every draw.
        mCurrentHeader.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int headerHeight = mCurrentHeader.getMeasuredHeight();
        mCurrentHeader.layout(0, 0, getWidth(), headerHeight);
        // 下一组的标题行进入顶部区域时，把固定标题向上顶出
        int offset = 0;
        // Starts at the second visible child and looks for the first title row below the top one.
        // With a 40 px title and the next title row at top 25, offset is -15, so the pinned title
        // is drawn 15 px higher.
        for (int i = 1; i < getChildCount(); i++) {
            int position = first + i;
            if (position < mAdapter.getCount() && mAdapter.isSectionHeader(position)) {
                int top = getChildAt(i).getTop();
                if (top < headerHeight) {
                    offset = top - headerHeight;
                }
                // Stops at the first title row found, even when that row is still below the pinned
                // title.
                break;
            }
        }
        // save and restore keep the translation from shifting the index strip drawn next.
        canvas.save();
        canvas.translate(0, offset);
        mCurrentHeader.draw(canvas);
        canvas.restore();
    }

    private Object[] getIndexSections() {
        // The strip needs both setFastScrollEnabled(true) and an adapter that implements
        // SectionIndexer.
        if (mIndexEnabled && mAdapter instanceof SectionIndexer) {
            return ((SectionIndexer) mAdapter).getSections();
        }
        return null;
    }

    private void drawIndex(Canvas canvas) {
        Object[] sections = getIndexSections();
        if (sections == null || sections.length == 0 || mAdapter.getCount() == 0) {
            return;
        }
        float left = getWidth() - mIndexWidth;
        // Each label gets an equal slot of the padded height. A view 540 px tall with 10 px top
        // and bottom padding and 26 sections gives 20 px slots.
        float slot = (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / sections.length;
        // While a touch is on the strip, a translucent backdrop marks it.
        if (mIndexScrollerIn) {
            mIndexPaint.setColor(0x33000000);
            canvas.drawRect(left, 0, getWidth(), getHeight(), mIndexPaint);
        }
        mIndexPaint.setColor(Color.GRAY);
        for (int i = 0; i < sections.length; i++) {
            // ascent is negative, so this expression centres the text vertically within its slot.
            float baseline = getPaddingTop() + slot * i + (slot - mIndexPaint.ascent() - mIndexPaint.descent()) / 2;
            canvas.drawText(String.valueOf(sections[i]), left + mIndexWidth / 2, baseline, mIndexPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Object[] sections = getIndexSections();
        if (sections != null && sections.length > 0 && mAdapter.getCount() > 0) {
            int action = ev.getActionMasked();
            // Index mode starts only for a touch that begins inside the right strip. Later moves
            // still count even if the finger leaves the strip.
            if (action == MotionEvent.ACTION_DOWN && ev.getX() >= getWidth() - mIndexWidth) {
                mIndexScrollerIn = true;
            }
            if (mIndexScrollerIn) {
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    mIndexScrollerIn = false;
                } else {
                    scrollToIndex(sections.length, ev.getY());
                }
                invalidate();
                // Consuming every event of that gesture keeps the list from scrolling under the
                // finger.
                return true;
            }
        }
        return super.onTouchEvent(ev);
    }

    private void scrollToIndex(int sectionCount, float y) {
        float slot = (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / sectionCount;
        // With 20 px slots and 10 px top padding, y = 105 gives (105 - 10) / 20 = 4, the fifth
        // section. Touches above or below the strip are clamped to the first or last section.
        int index = (int) ((y - getPaddingTop()) / slot);
        index = Math.max(0, Math.min(sectionCount - 1, index));
        int position = ((SectionIndexer) mAdapter).getPositionForSection(index);
        // The header row count is added back because setSelection takes a raw list position.
        setSelection(getHeaderViewsCount() + position);
    }

    /**
     * 分组列表的点击：区分列表头（addHeaderView）、组标题与组内的行
     */
    public static abstract class OnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int rawPosition, long id) {
            // Raw ListView positions include the addHeaderView rows, so the count supplied by the
            // subclass is removed first.
            int position = rawPosition - getListViewHeaderCount();
            ListAdapter adapter = (ListAdapter) adapterView.getAdapter();
            // ListView wraps its adapter in a HeaderViewListAdapter when headers or footers are
            // added, so the sectioned adapter has to be unwrapped.
            if (adapter instanceof HeaderViewListAdapter) {
                adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
            }
            // List headers, footers and any adapter that is not sectioned all go to
            // onHeaderViewClick with the raw position.
            if (position < 0 || !(adapter instanceof SectionedBaseAdapter)
                    || position >= adapter.getCount()) {
                onHeaderViewClick(adapterView, view, rawPosition, id);
                return;
            }
            SectionedBaseAdapter sectioned = (SectionedBaseAdapter) adapter;
            int section = sectioned.getSectionIndex(position);
            int inSection = sectioned.getPositionInSection(position);
            // A position of -1 within the section marks a section title row.
            if (inSection < 0) {
                onSectionClick(adapterView, view, section, id);
            } else {
                onItemClick(adapterView, view, section, inSection, id);
            }
        }

        public abstract void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id);

        public abstract void onSectionClick(AdapterView<?> adapterView, View view, int section, long id);

        public abstract void onHeaderViewClick(AdapterView<?> adapterView, View view, int position, long id);

        /**
         * 列表头（addHeaderView）的个数
         */
        public abstract int getListViewHeaderCount();
    }
}
