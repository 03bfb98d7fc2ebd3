/*
 * A horizontally scrolling row that shows every adapter item inside one horizontal LinearLayout.
 * Setting an adapter moves the data observer to it and rebuilds the row. Each data change rebuilds
 * all item views from scratch, and each item's click is forwarded with its position and the
 * adapter's item id.
 */
package widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 横向列表：按适配器的条目横向排列，可横向滚动，点击条目回调 OnItemClickListener（parent 为 null）
 */
public class HorizontalListView extends HorizontalScrollView {

    /**
     * The only child of the scroll view. It holds one view per adapter item.
     */
    private final LinearLayout container;

    private ListAdapter adapter;

    private AdapterView.OnItemClickListener onItemClickListener;

    /**
     * Both change and invalidation trigger a full rebuild, which drops every previous item view.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillItems();
        }

        @Override
        public void onInvalidated() {
            fillItems();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        // Wrapping the content width lets the row grow wider than the screen so it can scroll, and
        // the row fills the height.
        addView(container, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        // The observer is removed from the old adapter so its changes no longer rebuild this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Runs even for a null adapter, which empties the row.
        fillItems();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * 横向滚动到 x 位置
     */
    public void scrollTo(int x) {
        smoothScrollTo(x, 0);
    }

    private void fillItems() {
        container.removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // With no convertView passed, the adapter builds a fresh view for every item on every
            // rebuild, and no views are recycled.
            View item = adapter.getView(i, null, container);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // There is no AdapterView here, so parent is null. The item id is read
                        // from the adapter at click time.
                        onItemClickListener.onItemClick(null, v, position, adapter.getItemId(position));
                    }
                }
            });
            container.addView(item);
        }
    }
}
