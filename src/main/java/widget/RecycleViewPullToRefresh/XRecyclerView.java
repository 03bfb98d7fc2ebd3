/*
 * setAdapter wraps the given adapter in WrapAdapter, which appends one footer row after its items
 * and forwards the inner adapter's change notices. Refresh is triggered from onTouchEvent when a
 * gesture ends after pulling down far enough at the top. Load-more is triggered from
 * onScrollStateChanged when scrolling settles with the footer in view. Both set isLoading, which
 * blocks new triggers until refreshComplete or setNoMore clears it. Those also redraw the footer,
 * whose text is chosen from isNoMore and isLoading.
 */
package widget.RecycleViewPullToRefresh;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.it.ilearning.libray.R;

/**
 * 下拉刷新、上拉加载更多的RecyclerView
 * <p>
 * Pulling down at the top by more than a threshold calls onRefresh; scrolling to the end calls
 * onLoadMore unless no-more is set. refreshComplete ends either. A footer row after the items
 * tells the loading state; positions of the wrapped adapter's items are unchanged.
 */
public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Rows whose type equals this value are built as footers, so the inner adapter must not use it
     * as a view type.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE;

    private LoadingListener loadingListener;

    private boolean isLoading;

    private boolean isNoMore;

    private int loadingMoreProgressStyle;

    /**
     * -1 means no start point is recorded for the current gesture.
     */
    private float downY = -1;

    private final int pullThreshold;

    private WrapAdapter wrapAdapter;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Eight touch slops: with a slop of 24 px, a pull must move more than 192 px.
        pullThreshold = ViewConfiguration.get(context).getScaledTouchSlop() * 8;
    }

    public void setLoadingListener(LoadingListener listener) {
        this.loadingListener = listener;
    }

    /**
     * 加载更多时的进度样式（本控件只有一种样式）
     */
    public void setLoadingMoreProgressStyle(int style) {
        this.loadingMoreProgressStyle = style;
    }

    public void setNoMore(boolean noMore) {
        this.isNoMore = noMore;
        // Also ends any loading, so setNoMore(true) stops load-more triggers and setNoMore(false)
        // allows them again.
        this.isLoading = false;
        updateFooter();
    }

    public boolean isNoMore() {
        return isNoMore;
    }

    /**
     * 刷新或加载更多完成
     */
    public void refreshComplete() {
        isLoading = false;
        updateFooter();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // A null adapter leaves wrapAdapter null, which turns updateFooter and load-more into
        // no-ops.
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getRawY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Example with a 192 px threshold: down at 300 px and up at 420 px is not enough,
                // while up at 500 px starts a refresh if the list is at its top and nothing is
                // loading. CANCEL counts too, so a gesture taken over by a parent can still
                // refresh.
                if (downY >= 0 && e.getRawY() - downY > pullThreshold && !canScrollVertically(-1)
                        && !isLoading && loadingListener != null) {
                    isLoading = true;
                    loadingListener.onRefresh();
                }
                downY = -1;
                break;
            default:
                // If ACTION_DOWN was not seen here, the first later event serves as the start
                // point.
                if (downY < 0) {
                    downY = e.getRawY();
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || loadingListener == null || isLoading || isNoMore) {
            return;
        }
        LayoutManager lm = getLayoutManager();
        // The last position is the footer: with 20 items the count is 21, and a last visible
        // position of 20 triggers load-more. A count above 1 means at least one real item, so an
        // empty list never asks for more.
        if (lm instanceof LinearLayoutManager && wrapAdapter != null
                && ((LinearLayoutManager) lm).findLastVisibleItemPosition() >= wrapAdapter.getItemCount() - 1
                && wrapAdapter.getItemCount() > 1) {
            isLoading = true;
            updateFooter();
            loadingListener.onLoadMore();
        }
    }

    private void updateFooter() {
        if (wrapAdapter != null) {
            // The footer is always the last position, so only it is rebound to show the new text.
            wrapAdapter.notifyItemChanged(wrapAdapter.getItemCount() - 1);
        }
    }

    private class WrapAdapter extends Adapter<ViewHolder> {

        private final Adapter<ViewHolder> inner;

        @SuppressWarnings("unchecked")
        WrapAdapter(Adapter adapter) {
            this.inner = adapter;
            // Positions are the same in both adapters because the footer comes after all inner
            // items, so notices pass through with unchanged positions.
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyItemMoved(fromPosition, toPosition);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The footer is counted even when the inner adapter is empty, so the list then shows
            // only the footer.
            return inner.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position == inner.getItemCount() ? TYPE_FOOTER : inner.getItemViewType(position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                TextView footer = new TextView(parent.getContext());
                footer.setGravity(Gravity.CENTER);
                // 12 dp in pixels: at a density of 2 the padding is 24 px above and below.
                int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
                footer.setPadding(0, padding, 0, padding);
                footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                return new ViewHolder(footer) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (getItemViewType(position) == TYPE_FOOTER) {
                TextView footer = (TextView) holder.itemView;
                // No-more wins over loading, which wins over the idle prompt.
                if (isNoMore) {
                    footer.setText(R.string.l_loadcomplete_datas);
                } else if (isLoading) {
                    footer.setText(R.string.l_pull_up_loading);
                } else {
                    footer.setText(R.string.l_pull_up);
                }
                return;
            }
            inner.onBindViewHolder(holder, position);
        }
    }
}
