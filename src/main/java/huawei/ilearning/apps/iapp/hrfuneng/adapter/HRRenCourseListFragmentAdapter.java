/*
 * Feeds a list view with a flat sequence of history rows in which date header rows are interleaved
 * with course rows, each type drawn from its own layout. Pages arrive through refresh: the first
 * page replaces the list, and later pages are appended. lastDate carries the date of the last
 * loaded row, so a page that starts with that same date header does not show it twice. removeItem
 * deletes a row and drops a header left with no rows under it. getView reuses recycled views
 * through Holder1 and Holder2 tags, and picks which icons, texts and click tag to show from the
 * row's MTYPE category and finish state.
 */
package huawei.ilearning.apps.iapp.hrfuneng.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.biz.vo.Course;
import com.huawei.it.ilearning.android.biz.vo.ret.HistoryItemVo;
import com.huawei.it.ilearning.android.biz.vo.ret.HistoryRetVo;
import com.huawei.it.ilearning.android.customwidget.AsyImageView;
import com.huawei.it.ilearning.android.listener.LearningStateImgClickListener;
import com.huawei.it.ilearning.android.util.BitmapUtil;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.mjet.utility.LogTools;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter
 */
public class HRRenCourseListFragmentAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Date string of the final row of the most recently loaded page; compared with the first
     * header of the next page in refresh.
     */
    private String lastDate = null;
    private String todayStr;

    public String getTodayStr() {
        return todayStr;
    }

    public void setTodayStr(String todayStr) {
        this.todayStr = todayStr;
    }

    public String getYesterdayStr() {
        return yesterdayStr;
    }

    public void setYesterdayStr(String yesterdayStr) {
        this.yesterdayStr = yesterdayStr;
    }

    private String yesterdayStr;
    /**
     * Fallback width in pixels; the constructor replaces it with the real display width, which
     * drives thumbnail and play button sizes in getView.
     */
    private int screenWidth = 720;

	/**
	 * Stores the today and yesterday labels from the response and forwards its rows; a null
	 * response changes nothing and triggers no redraw.
	 */
	public void refresh(HistoryRetVo retVo,int currentPage){
		if(retVo!=null){
			this.todayStr=retVo.getToday();
			this.yesterdayStr=retVo.getYesterday();
			List<HistoryItemVo> newItems = retVo.getItemVos();
			refresh(newItems,currentPage);
		}
	}

    /**
     * Empties the rows without notifying the list view, so the screen only changes at the next
     * notification.
     */
    public void reset() {
        if (itemVos != null) {
            itemVos.clear();
        }

    }

    /**
     * Removes the item at pos, together with its date header if no other item remains under it.
     *
     * @param pos
     */
    public void removeItem(int pos) {
        // Header removal needs both neighbours: the next row must be a header or absent, and the
        // previous row must be a header. For rows [D1, A, D2, B], removeItem(1) sees D2 next and
        // D1 before, so A and then D1 go, leaving [D2, B]. No redraw is requested here.
        if (itemVos != null && itemVos.size() > pos) {
            boolean bflay = false;
            if (itemVos.size() > pos + 1) {
                HistoryItemVo vo = itemVos.get(pos + 1);
                if (vo.getType() == HistoryItemVo.TYPE_DATE) {
                    bflay = true;
                }
            } else {
                bflay = true;
            }
            if (bflay) {
                HistoryItemVo vo = itemVos.get(pos - 1);
                if (vo.getType() == HistoryItemVo.TYPE_DATE) {
                    bflay = true;
                } else {
                    bflay = false;
                }
            }

            // The item goes first; its header at pos - 1 keeps the same index afterwards, so the
            // second removal still hits it.
            itemVos.remove(pos);
            if (bflay) {
                itemVos.remove(pos - 1);
            }

        }
    }

    public void refresh(List<HistoryItemVo> items, int currentPage) {
        // An empty or null page leaves the list and lastDate untouched.
        if (items == null || items.isEmpty()) {
            return;
        }
        // Page 1 replaces everything; any other page number is treated as a continuation of what
        // is already held.
        if (currentPage == 1) {
            itemVos.clear();
            if (items != null) {
                itemVos.addAll(items);
                HistoryItemVo vo = itemVos.get(getCount() - 1);
                lastDate = vo.getDateString();
            }

        } else {
            HistoryItemVo vo = items.get(0);
            if (vo.getType() == HistoryItemVo.TYPE_DATE) {
                String newDate = vo.getDateString();
                // Removes the leading header from the caller's own list when it repeats lastDate,
                // e.g. with lastDate "X" and page [header X, C], only C is appended under the
                // existing header.
                if (lastDate.equals(newDate)) {
                    items.remove(0);
                    itemVos.addAll(items);

                } else {
                    itemVos.addAll(items);
                }
            } else {
                // A page not starting with a header is still appended, only logged as an error.
                Log.e("history", "refresh Data Error=" + items);
                itemVos.addAll(items);
            }
            // lastDate comes from the page's own last row, which is also the last row of the
            // merged list after addAll.
            HistoryItemVo lastVo = items.get(items.size() - 1);
            lastDate = lastVo.getDateString();


        }

        Log.d("history", itemVos.toString());


        notifyDataSetChanged();
    }


    private List<HistoryItemVo> itemVos = new ArrayList<HistoryItemVo>();

    public HRRenCourseListFragmentAdapter(Context ctx) {
        mContext = ctx;
        inflater = LayoutInflater.from(mContext);
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;

    }

    @Override
    public int getCount() {
        return itemVos.size();
    }

    @Override
    public HistoryItemVo getItem(int position) {
        return itemVos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * The row's type is used directly as the view type, so it must lie between 0 and
     * getViewTypeCount() - 1 as BaseAdapter requires.
     */
    @Override
    public int getItemViewType(int position) {
        HistoryItemVo vo = itemVos.get(position);
        int type = vo.getType();
        return type;

    }

	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	final HistoryItemVo vo = getItem(position);
    	int type=getItemViewType(position);
        Holder2 holder2;
        Holder1 holder1;
        // A new view is inflated only when none is recycled; the holder keeps the looked-up child
        // views in the view's tag so later binds skip findViewById.
        if (convertView == null) {
            if (type == HistoryItemVo.TYPE_DATE) {
                holder1 = new Holder1();

                convertView = inflater
                        .inflate(R.layout.item_myhistory_date, null);
                holder1.tv_date = (TextView) convertView
                        .findViewById(R.id.tv_date);
                holder1.layout_row_time = convertView.findViewById(R.id.layout_row_time);
                convertView.setTag(holder1);

            } else {
                holder2 = new Holder2();

                convertView = inflater.inflate(
                        R.layout.item_myhistory_list2, null);

                holder2.history_image = (AsyImageView) convertView.findViewById(R.id.history_image);
                holder2.history_image_style =(ImageView) convertView.findViewById(R.id.history_image_style);
                holder2.tv_size = (TextView) convertView.findViewById(R.id.tv_size);
                holder2.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder2.tv_title = (TextView) convertView.findViewById(com.huawei.mjet.R.id.tv_title);
                holder2.topic_mark = convertView.findViewById(R.id.topic_mark);
                holder2.btnplay = (ImageView) convertView.findViewById(R.id.btnplay);
                holder2.learningStateImg = (ImageView) convertView.findViewById(R.id.img_learning_state);
                holder2.learningStateTxt = (TextView) convertView.findViewById(R.id.txt_learning_state);
                holder2.layout_row_data = (RelativeLayout) convertView.findViewById(R.id.layout_row_data);
                // Thumbnail height is a seventh of the screen width and its width 1.6 times that:
                // at 720 pixels, 102 by 163. The play button is a thirteenth of the width and 1.16
                // times as tall: 55 by 63.
                holder2.history_image.getLayoutParams().height = screenWidth / 7;
                // 屏幕比例
                holder2.history_image.getLayoutParams().width = (int) ((screenWidth / 7) * 1.6f);
                holder2.btnplay.getLayoutParams().width = (screenWidth / 13);
                holder2.btnplay.getLayoutParams().height = (int) ((screenWidth / 13) * 1.16f);

                // Attached once per inflated view; each bind later replaces this image's tag with
                // the current row's Course.
                holder2.learningStateImg.setOnClickListener(new LearningStateImgClickListener(mContext));

                convertView.setTag(holder2);
            }

        }
        Object mObjectTag = convertView.getTag();

        if (type == HistoryItemVo.TYPE_DATE) {
            holder1 = (Holder1) mObjectTag;
            String name = vo.getDateString();
            LogTools.i("hr时间----="+name);
            
            holder1.tv_date.setText(name);
            // The listener does nothing, but setting one makes the header layout clickable, so
            // taps on a header are taken by this view.
            holder1.layout_row_time.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				
				}
			});

        } else if (type == HistoryItemVo.TYPE_ITEM) {
            holder2 = (Holder2) mObjectTag;
            String title = vo.getTITLE();
            String swimageid = vo.getSWIMAGEID();
            holder2.tv_title.setText(title);
            String size = vo.getFILESIZE();
            String category = vo.getMTYPE();
            String id = vo.getCOURSEID();
            int finishState = vo.getFinishState();
            String time = vo.getCOURSETIME();
            String il_author = vo.getIl_author();
            // Category 16 rows show the author instead of size and minutes: text before the last
            // space becomes the name, the rest, leading space included, the account. "ab cd" gives
            // "ab" and " cd"; with no space the whole string is the name and the account is empty.
            // A null author becomes empty.
            if(!TextUtils.isEmpty(category)&&"16".equals(category)){
            	String author = il_author == null ? "" : il_author;
            	int cut = author.lastIndexOf(" ");
            	if (cut < 0) {
            		cut = author.length();
            	}
            	String name=author.substring(0,cut);
            	String account=author.substring(cut);
            	holder2.tv_time.setText(name);
            	holder2.tv_time.setPadding(0, 0, 0, 0);
            	holder2.tv_size.setText(account);
            	// Recycled views may carry the other branch's clickability, so both branches set
            	// it.
            	holder2.learningStateImg.setClickable(false);
            }else{
	            if (TextUtils.isEmpty(size)) {
	                // Missing size and time show as 0, e.g. "0MB"; the minute suffix comes from
	                // LanguageInfo's table at the current language index.
	                size = "0";
	            }
	            holder2.tv_size.setText(size + "MB");
	            holder2.learningStateImg.setClickable(true);
				holder2.history_image.loadImage(swimageid);
	            if (TextUtils.isEmpty(time)) {
	                time = "0";
	            }
	            holder2.tv_time.setPadding(0, 0, BitmapUtil.dip2px(12), 0);
	            holder2.tv_time.setText(time+LanguageInfo.l_minute[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
            }
            // Reset to visible on each bind because category 2 hides both, and a recycled view
            // could still be hidden.
            holder2.learningStateTxt.setVisibility(View.VISIBLE);
            holder2.learningStateImg.setVisibility(View.VISIBLE);

            /**学习状态图片*/
            switch (finishState) {
                // Finish states 1 to 3 pick an icon and label; any other value clears both so a
                // recycled row shows none.
                case 1:
                    holder2.learningStateImg.setImageResource(R.drawable.icon_start);
                    holder2.learningStateTxt.setText("START");
                    break;
                case 2:
                    holder2.learningStateImg.setImageResource(R.drawable.icon_in_progress);
                    holder2.learningStateTxt.setText("IN PROGRESS");
                    break;
                case 3:
                    holder2.learningStateImg.setImageResource(R.drawable.icon_attended);
                    holder2.learningStateTxt.setText("ATTENDED");
                    break;
                default:
                    holder2.learningStateImg.setImageDrawable(null);
                    holder2.learningStateTxt.setText("");
                    break;
            }


            // With an empty category, the visibility of the marks and the image's tag are left as
            // the recycled view had them.
            if (!TextUtils.isEmpty(category)) {
            	Course course;
                if ("1".equals(category)) {
                    try {
                        // The background comes from a row of Course.typePics chosen by the parsed
                        // course type; any exception, such as an index past the table, falls back
                        // to row 0.
                        holder2.history_image_style.setBackgroundResource(Course.typePics[PublicUtil.parseInt(vo.getCOURSETYPE())][1]);
                    } catch (Exception e) {
                        holder2.history_image_style.setBackgroundResource(Course.typePics[0][1]);
                    }
                    holder2.topic_mark.setVisibility(View.GONE);
                    holder2.btnplay.setVisibility(View.GONE);
                    holder2.history_image_style.setVisibility(View.VISIBLE);
                    course = new Course(1);

                } else if ("2".equals(category)) {
                    holder2.topic_mark.setVisibility(View.VISIBLE);
                    holder2.btnplay.setVisibility(View.GONE);
                    holder2.history_image_style.setVisibility(View.GONE);
                    holder2.learningStateImg.setVisibility(View.GONE);
                    holder2.learningStateTxt.setVisibility(View.GONE);
                    course = new Course(2);

                } else if ("3".equals(category)) {
                    holder2.history_image_style.setBackgroundResource(Course.typePics[1][1]);
                    holder2.topic_mark.setVisibility(View.GONE);
                    holder2.btnplay.setVisibility(View.VISIBLE);
                    holder2.btnplay.setImageResource(com.huawei.it.university.R.drawable.video_play);
                    holder2.history_image_style.setVisibility(View.VISIBLE);
                    course = new Course(3);

                } else if ("4".equals(category)) {
                    // Category 4 builds the same Course type as category 3.
                    course = new Course(3);
                    holder2.topic_mark.setVisibility(View.GONE);
                    holder2.history_image_style.setVisibility(View.VISIBLE);
                	holder2.btnplay.setVisibility(View.VISIBLE);
                	holder2.btnplay.setImageResource(com.huawei.it.university.R.drawable.video_play);
                    
                } else if("16".equals(category)){
                	course = new Course(16);
                    holder2.topic_mark.setVisibility(View.GONE);
                    holder2.btnplay.setVisibility(View.VISIBLE);
                    holder2.btnplay.setImageResource(R.drawable.icon_case_play_new);
                    holder2.history_image_style.setBackgroundResource(com.huawei.it.university.R.drawable.style_case);
                    holder2.history_image_style.setVisibility(View.VISIBLE);
                    holder2.history_image.setImageResource(R.drawable.case_bg);
                }else{
                	// Unknown categories still get a Course, with type -1, but their mark and
                	// button visibility is not touched.
                	course = new Course(-1);
                }
                
                course.setTitle(vo.getTITLE());
                course.setImageUrl(vo.getSWIMAGEID());
                // Long.valueOf throws NumberFormatException when COURSEID is null or not a decimal
                // number, and that exception escapes getView.
                course.setId(Long.valueOf(vo.getCOURSEID()));
        	    holder2.learningStateImg.setTag(course);
        	    
            }
        }
        
        return convertView;
    }

    /**
     * Holds the child views of a date header row.
     */
    public class Holder1 {
        TextView tv_date;
		View layout_row_time;
    }

    /**
     * Holds the child views of a course row, filled once when the row's layout is inflated.
     */
    public class Holder2 {

        LinearLayout ll_date;
        LinearLayout ll_item;

        AsyImageView history_image;
        ImageView history_image_style;
        TextView tv_title;
        TextView tv_time;
        TextView tv_size;
        View topic_mark;
        ImageView btnplay;
        ImageView learningStateImg;
        TextView learningStateTxt;
        RelativeLayout layout_row_data;
    }

}
