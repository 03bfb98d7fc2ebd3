/*
 * RecyclerView adapter that adds one trailing row after the superclass's rows. That row is a
 * load-more footer whose text and progress bar follow mState, or an empty-state view when the
 * superclass reports no rows. getItemCount and getItemViewType define the extra row, and
 * onCreateViewHolder inflates it and keeps the footer's views in fields. onBindViewHolder
 * refreshes its text from mState, and setState changes mState and rebinds everything.
 */
package widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.it.ilearning.libray.R;

import java.util.List;

public class TRSMoreAdapter<T,H extends RecyclerView.ViewHolder > extends TRSRecyclerAdapter<T, H>
{
    public static final int STATE_LOAD = 0;  //加载
    public static final int STATE_LOADING = 1;//加载中
    public static final int STATE_LOADCOMPLE = 2;//加载完成
    public static final int STATE_NODATA = 3;
    public static final int STATE_EMPTY = 4;
    /**
     * Extreme values keep the two extra view types apart from 0, the type every data row gets.
     */
    public static final int TYPE_FOOT= Integer.MAX_VALUE;
    public static final int TYPE_EMPTY= Integer.MAX_VALUE-1;
    private View footView;
    private TextView tv;
    private ProgressBar pb;
    private int mState = 0;

    public TRSMoreAdapter(List<T> data, Context context, int layoutId)
    {
        super(data, context, layoutId);

    }

    @Override
    public int getItemCount()
    {
        return super.getItemCount() + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads)
    {
        if (holder instanceof FooterHolder)
        {
            // The empty view is a FooterHolder too, so it takes this branch; the text is refreshed
            // only once a footer has been inflated and tv set.
            if (tv != null) tv.setText(getTextByState());
        }else
        {
            super.onBindViewHolder((H)holder,position,payloads);
        }
    }

   private String getTextByState()
  {
      String result=context.getResources().getString(R.string.l_pull_up);
      if (pb!=null)
          pb.setVisibility(View.INVISIBLE);
      // Each call resets the footer to visible and the bar to hidden before applying the state;
      // STATE_EMPTY matches no case and keeps the pull-up text with the footer visible.
      footView.setVisibility(View.VISIBLE);

      switch (mState)
      {
          case STATE_LOAD:
              // In STATE_LOAD the footer is hidden entirely, so the returned text is not shown.
              footView.setVisibility(View.GONE);

              break;
          case STATE_LOADING:
              result=context.getResources().getString(R.string.l_pull_up_loading);
              pb.setVisibility(View.VISIBLE);
              break;
          case STATE_LOADCOMPLE:
              result= context.getResources().getString(R.string.l_loadcomplete);

              break;
          case STATE_NODATA:
              result= context.getResources().getString(R.string.l_loadcomplete_datas);

              break;
      }

      return result;
  }

  public void  setState(int state)
  {
      // Only the five STATE_ values are accepted; notifyDataSetChanged rebinds every row, not just
      // the footer.
      if (state==STATE_EMPTY||state==STATE_LOAD||state==STATE_LOADING||state==STATE_LOADCOMPLE||state==STATE_NODATA)
      {
          this.mState=state;
          notifyDataSetChanged();
      }else
          throw new RuntimeException("status failed");
  }

    public static class FooterHolder extends RecyclerView.ViewHolder
    {

        public TextView title;
        public TextView time;
        public ImageView image;

        public FooterHolder(View itemView)
        {
            super(itemView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {

        RecyclerView.ViewHolder holder=null;
        if(viewType==TYPE_FOOT)
        {
            // These fields point at the most recently inflated footer, which getTextByState then
            // updates.
            footView = mInflater.inflate(R.layout.refresh_footer, parent, false);
            tv = (TextView) footView.findViewById(R.id.pull_to_load_text);
            pb=(ProgressBar)footView.findViewById(R.id.pull_down_progress);
            footView.findViewById(R.id.pull_down_image).setVisibility(View.INVISIBLE);
            holder = new FooterHolder(footView);
        }
       else if(viewType==TYPE_EMPTY)
        {
            View emptyView = mInflater.inflate(R.layout.discuss_empty, parent, false);
            holder = new FooterHolder(emptyView);
        }else
        {
            holder = (H)super.onCreateViewHolder(parent,viewType);
        }

        return holder;
    }

    @Override
    public int getItemViewType(int position)
    {

        // Example: with three data rows getItemCount is 4, position 3 is TYPE_FOOT and positions 0
        // to 2 are 0; with no data rows the count is 1 and position 0 is TYPE_EMPTY.
        return position == getItemCount() - 1 //position是从0开始的
                ? (getItemCount()==1?TYPE_EMPTY:TYPE_FOOT):0;
    }

}
