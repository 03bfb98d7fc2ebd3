/*
 * Static helpers that build and drive a drop-down list of course chapters in a PopupWindow. A
 * caller inflates web_pop_v2 with getInflaterView, takes its pop_list with getPopListView and
 * wraps the layout with getPopWindow. initPopwindow then fills the list with section names and
 * wires item clicks, and showPop and hidePop open the window below an anchor and close it. A
 * chosen chapter, picked by click or through setPop, gets the #bebebe highlight. The window is
 * dismissed and the position, list and course id go to OnClickUtils.setactity.
 */
package com.huawei.it.ilearning.course.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.huawei.it.ilearning.course.R;
import com.huawei.it.ilearning.libray.app.AppProxy;
import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;
import com.huawei.it.ilearning.video.VideoPlayActivityV2;

import huawei.ilearning.apps.v2.course.adapter.PopAdapter;
import huawei.ilearning.apps.v2.course.entity.V2CourseChaptersEntity;

import java.util.ArrayList;

public class RightPopUtils {

	

    /**
     * 创建自定义view
     * 
     * @return
     */
    public static View getInflaterView(Context mContext) {
        View inflatView = LayoutInflater.from(mContext).inflate(R.layout.web_pop_v2, null);
        return inflatView;
    }

    /**
     * 生成PopWindow
     * 
     * @param inflatView
     * @return
     */
    public static PopupWindow getPopWindow(View inflatView) {
    	// Width is 150 dp converted with the application context's density, and height wraps the
    	// content.
    	PopupWindow mpopWindow = new PopupWindow(inflatView, RightPopUtils.dip2px(AppProxy.app().getAppApplication(),150), ViewGroup.LayoutParams.WRAP_CONTENT);
        return mpopWindow;
    }

    
    /**
     * selfPosition is the current chapter: the adapter receives it, and the list scrolls to it
     * after setup.
     */
    public static void initPopwindow(final Context context,final PopupWindow mpopWindow,final ListView poplist,final ArrayList<V2CourseChaptersEntity> list,final int selfPosition,final int courseId){
        ArrayList<String> nameList = getNameList(list);
        final PopAdapter adapter = new PopAdapter(context, selfPosition);
        poplist.setAdapter(adapter);
        adapter.refresh(nameList);
        int count = adapter.getCount();
        // Lists of 1 to 4 rows get a fixed height of 30 dp per row, so 3 rows give 90 dp. Longer
        // lists and an empty one keep the height from the layout.
        if (count < 5 && count != 0) {
            ViewGroup.LayoutParams layoutParams = poplist.getLayoutParams();
            layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30 * count, context.getResources()
                    .getDisplayMetrics());
            poplist.setLayoutParams(layoutParams);
        }
        adapter.setOnItemListner(new PopAdapter.OnItemListner() {

            @Override
            public void onItemClick(int position) {
                if (poplist != null) {
                    // getChildCount covers only the rows on screen, and any of them still carrying
                    // the #bebebe background is reset to white. Each row root is cast to
                    // RelativeLayout, so the row layout must use one.
                    int count = poplist.getChildCount();
                    for (int i = 0; i < count; i++) {
                        RelativeLayout childView = (RelativeLayout) poplist.getChildAt(i);
                        Drawable bg = childView.getBackground();
                        if (bg instanceof ColorDrawable) {
                            ColorDrawable bgc = (ColorDrawable) bg;
                            ColorDrawable scd = new ColorDrawable(Color.parseColor("#bebebe"));
                            if (bgc.getColor() == scd.getColor()) {
                                childView.setBackgroundColor(Color.WHITE);
                            }
                        }
                    }
                    // Child indices start at the first visible row, so the adapter position is
                    // offset by getFirstVisiblePosition. A row scrolled off screen gives null and
                    // gets no highlight.
                    RelativeLayout childView = (RelativeLayout) poplist.getChildAt(position - poplist.getFirstVisiblePosition());
                    if (childView != null) {
                        childView.setBackgroundColor(Color.parseColor("#bebebe"));
                    }
                }
                hidePop(mpopWindow);
                
                // Lets the video activity run updateVideoRecord before setactity is called.
                if(context instanceof VideoPlayActivityV2){
                	((VideoPlayActivityV2)context).updateVideoRecord();
                }
                OnClickUtils.setactity(context, list, courseId, position, true);
            }
        });
        // Runs 500 ms later on the list's message queue.
        poplist.postDelayed(new Runnable() {

            @Override
            public void run() {
                poplist.smoothScrollToPosition(selfPosition);
            }
        }, 500);
    }

    /**
     * 获取章节名称，生成数据源的方法
     * 
     * @param list
     * @return
     */
    private static ArrayList<String> getNameList(ArrayList<V2CourseChaptersEntity> list) {
        // One name per chapter, in the same order, so an adapter position is also an index into
        // list, which the click passes on.
        ArrayList<String> data = new ArrayList<String>();
        int len = list.size();
        for (int i = 0; i < len; i++) {
        	V2CourseChaptersEntity entity = list.get(i);
            String name = entity.sectionName;
            data.add(name);
        }
        return data;
    }

    /**
     * 创建自定义ListView
     * 
     * @param inflatView
     * @return
     */
    public static ListView getPopListView(View inflatView) {
        ListView poplist = (ListView) inflatView.findViewById(R.id.pop_list);
        return poplist;
    }

    /**
     * 显示弹出窗口
     * 
     * @param mpopWindow
     * @param rightBtn
     */
    public static void showPop(PopupWindow mpopWindow, ImageButton rightBtn) {
        // Does nothing for a null window, a null anchor, or a window that is already showing.
        if (mpopWindow != null && !mpopWindow.isShowing()) {
            if (rightBtn != null) {
            	// Both values of the is_new_version preference lead to the same drop-down at zero
            	// offset under the button.
            	if(SharedPreferencesUtil.getBoolean(rightBtn.getContext(), "is_new_version", false)){
            		mpopWindow.showAsDropDown(rightBtn, 0, 0);
            	}else{
            		mpopWindow.showAsDropDown(rightBtn, 0, 0);
            	}
            }
        }
    }
    
    public static void showPop(PopupWindow mpopWindow,View v) {
        if (mpopWindow != null && !mpopWindow.isShowing()) {
            if (v != null) {
            	mpopWindow.showAsDropDown(v, 0, 0);
            }
        }
    }

    /**
     * 隐藏弹出窗口
     * 
     * @param mpopWindow
     */
    public static void hidePop(PopupWindow mpopWindow) {
        // Dismisses only a window that exists and is showing, so calling it on a closed window
        // does nothing.
        if (mpopWindow != null && mpopWindow.isShowing()) {
            mpopWindow.dismiss();
        }
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel for positive values. For example,
     * 30 dp at density 1.33 is 39.9, plus 0.5 is 40.4, which gives 40 instead of 39.
     */
    public static int dip2px(Context context, int dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Applies the same highlight, dismiss and setactity steps as a click, but for selfPosition and
     * without updateVideoRecord. Rows are touched only when poplist is non-null, but the window is
     * hidden and setactity is called either way.
     */
    public static void setPop(final Context context,final PopupWindow mpopWindow,final ListView poplist,final ArrayList<V2CourseChaptersEntity> list,final int selfPosition,final int courseId){
    	   if (poplist != null) {
               int count = poplist.getChildCount();
               for (int i = 0; i < count; i++) {
                   RelativeLayout childView = (RelativeLayout) poplist.getChildAt(i);
                   Drawable bg = childView.getBackground();
                   if (bg instanceof ColorDrawable) {
                       ColorDrawable bgc = (ColorDrawable) bg;
                       ColorDrawable scd = new ColorDrawable(Color.parseColor("#bebebe"));
                       if (bgc.getColor() == scd.getColor()) {
                           childView.setBackgroundColor(Color.WHITE);
                       }
                   }
               }
               RelativeLayout childView = (RelativeLayout) poplist.getChildAt(selfPosition - poplist.getFirstVisiblePosition());
               if (childView != null) {
                   childView.setBackgroundColor(Color.parseColor("#bebebe"));
               }
           }
           hidePop(mpopWindow);
           OnClickUtils.setactity(context, list, courseId, selfPosition, true);
    }
}
