/*
 * Shows a popup menu with delete, detail and share rows just above an anchor view, and reports
 * which row was tapped together with an int tag. The constructor inflates and measures the layout
 * once, so the popup's size is fixed at creation. setOnPopupListener must be called before any
 * click can be handled, because it installs the row handlers. showPopupWindow stores the tag that
 * each later click passes back, and every row click dismisses the popup before calling the
 * listener.
 */
package huawei.ilearning.apps.book.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.util.BitmapUtil;
import com.huawei.it.ilearning.android.util.PublicUtil;

public class BookshelfPopupWindow extends PopupWindow{
    
    private Context context;
    private LayoutInflater inflater;
    private View view;
    private LinearLayout lly_delete_item;
    private LinearLayout lly_detail_item;
    private LinearLayout lly_share_item;
    /**
     * Stays -1 until showPopupWindow runs; the last shown tag is what clicks report.
     */
    private int tag = -1;
    
    public interface PopupListener{
        void delete(View v, int tag);
        void detail(View v, int tag);
        void share(View v, int tag);
    }
    
    private PopupListener popupListener;
    
    public BookshelfPopupWindow(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.popwindow_item_bookshelf, null);
        lly_delete_item = (LinearLayout)view.findViewById(R.id.lly_delete_item);
        lly_detail_item = (LinearLayout)view.findViewById(R.id.lly_detail_item);
        lly_share_item = (LinearLayout)view.findViewById(R.id.lly_share_item);
        setPopupWindow();
    }
    
    private void setPopupWindow(){
        setContentView(view);
        // Measuring with zero (unspecified) specs gives the content's natural size, which is then
        // used as the popup's fixed width and height.
        view.measure(0, 0);
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(com.huawei.it.ilearning.course.R.color.transport));
        setBackgroundDrawable(dw);       
        setWidth(view.getMeasuredWidth());    //设置菜单的宽度
        setHeight(view.getMeasuredHeight());  //设置菜单的高度
        // Together with setFocusable(true), a touch outside the popup dismisses it.
        setOutsideTouchable(true);
        setFocusable(true); //获取焦点
    }
    
    /**
     * Rows missing from the layout get no handler; calling this again replaces the handlers, and
     * each handler reads popupListener at click time.
     */
    private void addPopupListener(){
        if (null != lly_delete_item) {
            lly_delete_item.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    dismissPop();
                    popupListener.delete(v, tag);
                }
            });
        }
        if (null != lly_detail_item) {
            lly_detail_item.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    dismissPop();
                    popupListener.detail(v, tag);
                }
            });
        }
        if (null != lly_share_item) {
            lly_share_item.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    dismissPop();
                    popupListener.share(v, tag);
                }
            });
        }
    }
    
    /**
     * An already showing popup is dismissed first, so one instance can be reused across anchors.
     */
    public void showPopupWindow(final View v, int tag){
        this.tag = tag;
        if(this.isShowing()) 
            this.dismiss(); 
        
        int[] location = new int[2];
        v.getLocationOnScreen(location);// 获取v在屏幕上的位置
        //location[0]表示获取X方向的位置,location[1]表示获取Y方向的位置。
        final int x = location[0] + v.getMeasuredWidth()/2 - view.getMeasuredWidth()/2 + BitmapUtil.dip2px(context, 20); 
        int y = location[1] - view.getMeasuredHeight();
        // Keeps the popup below the status bar; e.g. an anchor top of 50 with an 80px popup gives
        // -30, so y becomes the status bar height.
        if (y < PublicUtil.getStatusBarHeight(v)) {
            y = PublicUtil.getStatusBarHeight(v);
        }
        // A final copy is needed because the anonymous Runnable can only capture final or
        // effectively final locals.
        final int yConstant = y; 
        // Showing is posted 100 ms later on v's message queue, after the dismiss above.
        v.postDelayed(new Runnable() {
            
            @Override
            public void run() {
                showAtLocation(v, Gravity.NO_GRAVITY, x, yConstant);
            }
        }, 100);
    }
    
    public void dismissPop(){
        if(this.isShowing()) 
            this.dismiss(); 
    }
    
    /**
     * The listener is stored before the click handlers are attached, so handlers installed here
     * call this listener.
     */
    public void setOnPopupListener(PopupListener popupListener) {
        this.popupListener = popupListener;
        addPopupListener();
    }
}
