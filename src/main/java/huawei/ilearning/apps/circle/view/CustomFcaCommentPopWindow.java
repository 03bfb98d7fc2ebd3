/*
 * Small popup offering praise (or cancel) and comment for one feed item, shown next to the tapped
 * button. showPopupWindow stores the item and relabels the items only when the item's praise state
 * or the app language differs from what the labels last showed. It then right-aligns the window
 * just above the anchor and posts the show 100 ms later. A click dismisses the window and passes
 * the stored item to the PopupListener, whose handlers are attached only by setOnPopupListener.
 */
package huawei.ilearning.apps.circle.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.android.util.PublicUtil;

import huawei.ilearning.apps.circle.adapter.FactionAdapter;
import huawei.ilearning.apps.circle.utils.CirclePublicConst;

/**
 * <判断是否显示赞或取消赞PopWindow>
 */
public class CustomFcaCommentPopWindow extends PopupWindow
{
    private PopupListener popupListener;
    
    // 用于判断是否更改了语言
    private int language = -1;
    
    // 用于判断是否切换了是否赞过
    private int isAcclaim = -1;
    
    private Context context;
    
    private LayoutInflater inflater = null;
    
    private View view;
    
    private LinearLayout lly_acclaim;
    
    private LinearLayout lly_comment;
    
    private TextView tvw_acclaim, tvw_comment;
    
    private FactionAdapter.AcclaimComment ac;
    
    /**
     * Holds the show that was posted on pendingAnchor and has not run yet, so a newer tap can
     * cancel it.
     */
    private Runnable pendingShow;
    
    private View pendingAnchor;
    
    public CustomFcaCommentPopWindow(Context context)
    {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.popwindow_faction_comment, null);
        lly_acclaim = (LinearLayout)view.findViewById(R.id.lly_acclaim);
        lly_comment = (LinearLayout)view.findViewById(R.id.lly_comment);
        tvw_acclaim = (TextView)view.findViewById(R.id.tvw_acclaim);
        tvw_comment = (TextView)view.findViewById(R.id.tvw_comment);
        setPopupWindow();
    }
    
    /**
     * <PopupWindow设置>
     */
    private void setPopupWindow()
    {
        
        this.setContentView(view);
        
        // Measuring with 0 specs (UNSPECIFIED) gives the content's natural size. That size becomes
        // the window size here and is reused later for positioning.
        view.measure(0, 0);
        ColorDrawable dw = new ColorDrawable(context.getResources()
                .getColor(com.huawei.it.ilearning.course.R.color.transport));
        this.setBackgroundDrawable(dw);
        this.setWidth(view.getMeasuredWidth());
        this.setHeight(view.getMeasuredHeight());
        
        // Outside touches dismiss the window, which relies on the background set above. Focusable
        // lets the window take focus so the back key can close it.
        this.setOutsideTouchable(true);
        // 设置可触
        this.setFocusable(true);
    }
    
    /**
     * 语言切换
     */
    public void onLanguageChange(int isAcclaim)
    {
        this.isAcclaim = isAcclaim;
        language = LanguageInfo.CURRENT_LANGUAGE_INDEX;
        // A praised item offers the cancel label; any other state offers praise. The comment label
        // is set again too, so it follows the current language.
        if (isAcclaim == CirclePublicConst.ACCLAIM)
        {
            tvw_acclaim.setText(context.getString(com.huawei.it.ilearning.exam.R.string.cancel));
        }
        else
        {
            tvw_acclaim.setText(context.getString(R.string.l_praise));
        }
        tvw_comment.setText(context.getString(com.huawei.it.university.R.string.l_comment));
    }
    
    /**
     * 设置赞和评论的点击事件
     */
    private void addPopupListener()
    {
        // Both handlers read popupListener and ac at click time, so they act on the item from the
        // latest showPopupWindow call.
        lly_acclaim.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismissPop();
                popupListener.Acclaim(v, ac);
            }
        });
        lly_comment.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismissPop();
                popupListener.Comment(v, ac);
            }
        });
    }
    
    /**
     * 显示popWindow dialog
     * @param v 点击的按钮
     * @param ac 对应的类型及id
     */
    public void showPopupWindow(final View v, FactionAdapter.AcclaimComment ac)
    {
        this.ac = ac;
        
        if (ac.fd.isParaise != this.isAcclaim
                || language != LanguageInfo.CURRENT_LANGUAGE_INDEX)
        {
            onLanguageChange(ac.fd.isParaise);
        }
        
        if (this.isShowing())
        {
            dismiss();
        }
        
        // 获取点击按钮的坐标
        final int[] location = new int[2];
        v.getLocationOnScreen(location);
        
        // Right-aligns the popup with the anchor and places it 5 px above it. Example: an anchor
        // at (600, 300), 40 px wide, with a 200x80 popup gives x = 440 and y = 215.
        final int x = location[0] - view.getMeasuredWidth()
                + v.getMeasuredWidth();
        int height =
                location[1] - view.getMeasuredHeight() - 5;
        // Near the top of the screen y would land above the usable area, so it is clamped to the
        // status bar height.
        if (height < PublicUtil.getStatusBarHeight(v))
        {
            height = PublicUtil.getStatusBarHeight(v);
        }
        final int y = height;
        // Cancels a still-pending show from an earlier tap on the view it was posted to, so rapid
        // taps open the window only once, at the last anchor.
        if (pendingShow != null)
        {
            pendingAnchor.removeCallbacks(pendingShow);
        }
        pendingAnchor = v;
        pendingShow = new Runnable()
        {
            @Override
            public void run()
            {
                showAtLocation(v, Gravity.NO_GRAVITY, x, y);
            }
        };
        v.postDelayed(pendingShow, 100);
        
    }
    
    /**
     * <隐藏弹出框>
     */
    public void dismissPop()
    {
        if (this.isShowing())
        {
            dismiss();
        }
    }
    
    public void setOnPopupListener(PopupListener popupListener)
    {
        this.popupListener = popupListener;
        // Click handlers exist only from this call on; before it, tapping either item does
        // nothing.
        addPopupListener();
    }
    
    public interface PopupListener
    {
        void Acclaim(View v, FactionAdapter.AcclaimComment ac);
        
        void Comment(View v, FactionAdapter.AcclaimComment ac);
    }
    
}
