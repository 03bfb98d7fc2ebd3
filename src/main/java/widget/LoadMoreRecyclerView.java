/*
 * Extends RecyclerView so that a registered OnLoadMoreListener is asked for more data when
 * scrolling stops with the last adapter row visible. Any scroll listener given to the view is
 * wrapped in LoadMoreListener, which records the last visible position on each scroll and forwards
 * every event to the caller's listener. The adapter must be a TRSMoreAdapter. Its footer state is
 * set to loading just before OnLoad, and the caller reports the outcome through loadComplete. That
 * call updates haveData and the footer state, and haveData together with isNeedLoadMore decides
 * whether later scrolls trigger another load.
 */
package widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class LoadMoreRecyclerView   extends RecyclerView
{
    /**
     * When false, scrolling never triggers OnLoad, and loadComplete with data leaves the footer
     * state unchanged.
     */
    private boolean isNeedLoadMore = true;

    public boolean isNeedLoadMore()
    {
        return isNeedLoadMore;
    }

    public void setNeedLoadMore(boolean needLoadMore)
    {
        isNeedLoadMore = needLoadMore;
    }

    public LoadMoreRecyclerView(Context context) {
        this(context,null) ;
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Passing null still installs the wrapper, so load-more detection works even if no scroll
        // listener is ever set.
        setOnScrollListener(null);
    }

    /**
     * Each call replaces the previous wrapper, so only the most recently given listener receives
     * forwarded events.
     */
    @Override
    public void setOnScrollListener(OnScrollListener listener)
    {
        LoadMoreListener scrollListener = new LoadMoreListener(listener);
        super.setOnScrollListener(scrollListener);
    }

    public interface  OnLoadMoreListener
    {
        public void OnLoad();
    }

    /**
     * Null disables loading even when the list reaches its end.
     */
    OnLoadMoreListener mOnloadmoreLister = null;

   public void SetOnLoadMoreLister(OnLoadMoreListener onloadmore)
    {
            this.mOnloadmoreLister = onloadmore;
    }

    /**
     * Set only by loadComplete; once false, no OnLoad call happens until loadComplete reports data
     * again.
     */
    private boolean haveData = true;

    private class LoadMoreListener extends OnScrollListener
    {
        private OnScrollListener listener;
        /**
         * Starts at 0 and is refreshed in onScrolled, so a list that was never scrolled is treated
         * as showing position 0.
         */
        private int lastVisibleItem;

        public LoadMoreListener(OnScrollListener listener)
        {
            this.listener = listener;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState)
        {
            // 当不滚动时
            if (newState == RecyclerView.SCROLL_STATE_IDLE
                    && lastVisibleItem + 1 == getAdapter().getItemCount()
                    && isNeedLoadMore
                    )
            {
                // 有监听器且还有数据时加载更多
                if (mOnloadmoreLister != null && haveData)
                {
                    refreshAdapter.setState(TRSMoreAdapter.STATE_LOADING);
                    mOnloadmoreLister.OnLoad();
                }
            }
            // Forwarding happens after the load check, whether or not a load started, so the
            // caller's listener sees every state change.
            if (listener != null) {
                listener.onScrollStateChanged(recyclerView, newState);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy)
        {
            //判断显示的item的position
            LayoutManager layoutManager = getLayoutManager();
            // 通过LayoutManager找到当前显示的最后的item的position
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                lastVisibleItem = linearManager.findLastVisibleItemPosition();
            }else if(layoutManager instanceof GridLayoutManager)
            {
                GridLayoutManager gm=(GridLayoutManager)layoutManager;
                lastVisibleItem=gm.findLastVisibleItemPosition();
            }
            if (listener != null) {
                listener.onScrolled(recyclerView, dx, dy);
            }
        }
    }

    private TRSMoreAdapter refreshAdapter;

    @Override
    public void setAdapter(Adapter adapter)
    {
        if( ! (adapter instanceof TRSMoreAdapter))
        {
            throw new IllegalArgumentException("请使用TRSMoreAdapter");
        }
        this.refreshAdapter = (TRSMoreAdapter) adapter;
        super.setAdapter(refreshAdapter);
    }

    /**
     * Without data, a first load shows the empty state and a later load shows the no-more-data
     * state. With data, the footer returns to its idle load state only when load-more is enabled.
     */
    public void loadComplete(boolean havedata, boolean isFisrtLoad)
    {
        this.haveData = havedata;
        if (!havedata)
        {
            refreshAdapter.setState(isFisrtLoad ? TRSMoreAdapter.STATE_EMPTY : TRSMoreAdapter.STATE_NODATA);
        } else
        {
            if (isNeedLoadMore ) refreshAdapter.setState(TRSMoreAdapter.STATE_LOAD);
        }

    }
}
