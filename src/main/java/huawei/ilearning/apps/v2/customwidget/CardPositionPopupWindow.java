/*
 * A popup attached to a home card that offers two actions, one to move the card to the top and one
 * to remove it. Each constructor that takes a Context inflates the layout and builds a second,
 * inner CardPositionPopupWindow, which is the window actually shown. The outer instance keeps
 * references to the item views and sends showPopupWindow and hidePopwindow to that inner window.
 * aserrtPosition changes those views before showing. Clicking either action only dismisses the
 * inner window. Constructors without a Context build no inner window and no views.
 */
package huawei.ilearning.apps.v2.customwidget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;
import com.huawei.mjet.utility.LogTools;

/**
 * 首页卡片 置顶/移出 的PopupWindow
 *     
 */
public class CardPositionPopupWindow extends PopupWindow {
    
    private static final String TAG = "CardPositionPopupWindow";

    private ImageView iv_popwindow_item3;
    
    private TextView tv_popwindow_item1;
    private TextView tv_popwindow_item2;
    private TextView tv_popwindow_item3;
    /**
     * showPopupWindow writes the position to the inner window, so this field on the outer instance
     * stays 0 unless setPosition is called on it directly.
     */
    private int position;
    private Context mContext;
    /**
     * The window that is shown and dismissed. It is set only by initPopWindow, so it is null for
     * instances built without a Context.
     */
    private CardPositionPopupWindow mMoveUpPopupWindow;
    private ImageView iv_popwindow_item1;

    
    
    public CardPositionPopupWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;
        initPopWindow();
    }

    /**
     * This constructor and the View/size ones below skip initPopWindow, which leaves mContext, the
     * item views and the inner window null.
     */
    public CardPositionPopupWindow() {}

    public CardPositionPopupWindow(View contentView) {
        super(contentView);
    }

    public CardPositionPopupWindow(int width, int height) {
        super(width, height);
    }

    public CardPositionPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public CardPositionPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    public CardPositionPopupWindow(Context context) {
        super(context);
        this.mContext = context;
        initPopWindow();
    }

    public CardPositionPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initPopWindow();
    }

    public CardPositionPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initPopWindow();
    }
    
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * 初始化MoveUpPopupWindow
     */
    private void initPopWindow() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_popwindow_item_v2_home_card,null);
        // The contentView/size constructor does not call initPopWindow, which stops the inner
        // window from creating another window in turn. Using a Context constructor here would
        // recurse without end.
        mMoveUpPopupWindow = new CardPositionPopupWindow(view,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // PopupWindow dismisses on an outside touch only when it has a non-null background, so a
        // transparent ColorDrawable(0) is set together with setOutsideTouchable and setFocusable.
        mMoveUpPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mMoveUpPopupWindow.setOutsideTouchable(true);
        mMoveUpPopupWindow.setFocusable(true);
        tv_popwindow_item1 = (TextView)view.findViewById(R.id.tv_popwindow_item1);
        tv_popwindow_item2 = (TextView) view.findViewById(R.id.tv_popwindow_item2);
        tv_popwindow_item3 = (TextView)view.findViewById(R.id.tv_popwindow_item3);
        
        
        iv_popwindow_item1 = (ImageView)view.findViewById(R.id.iv_popwindow_item1);
        iv_popwindow_item3 = (ImageView)view.findViewById(R.id.iv_popwindow_item3);
        
        tv_popwindow_item1.setText(mContext.getResources().getString(com.huawei.it.university.R.string._zhiding));
        tv_popwindow_item2.setText(mContext.getResources().getString(com.huawei.it.university.R.string._yichu));
        tv_popwindow_item3.setText(mContext.getResources().getString(R.string.l_edit));
        
        // Only the first two items get the listener. The third item is hidden below and has no
        // click handling.
        tv_popwindow_item1.setOnClickListener(popWinOnClickListener);
        tv_popwindow_item2.setOnClickListener(popWinOnClickListener);
        
        
        iv_popwindow_item3.setVisibility(View.GONE);
        tv_popwindow_item3.setVisibility(View.GONE);
    }
    
    /**
     * 隐藏popupwindow
     */
    public void hidePopwindow(){
        if(mMoveUpPopupWindow != null && mMoveUpPopupWindow.isShowing()){
            mMoveUpPopupWindow.dismiss();
        }
    }
    /**
     * 根据position 判断 指定item 是否显示
     * @param position
     * @return
     */
    public boolean aserrtPosition(int position) {
        boolean ishow = false;
        // Position 0 hides the first item's icon and text, and any other position shows them. For
        // example, position 0 hides them and position 3 shows them. The method always returns
        // false.
        if(position == 0 ) {
            iv_popwindow_item1.setVisibility(View.GONE);
            tv_popwindow_item1.setVisibility(View.GONE);
        }
        else {
            iv_popwindow_item1.setVisibility(View.VISIBLE);
            tv_popwindow_item1.setVisibility(View.VISIBLE);
        }
        return ishow;
    }
    
    /**
     * 在parentView下方显示popupwindow
     * @param parentView
     */
    public void showPopupWindow(View parentView,int position) {
        // A call made while the window is already showing is only logged, so the stored position
        // is not replaced. offsetX of -50 moves the popup 50 pixels left of the anchor's left
        // edge, directly below the anchor.
        if (mMoveUpPopupWindow != null) {
            if (!mMoveUpPopupWindow.isShowing()) {
                mMoveUpPopupWindow.setPosition(position);
                int offsetX = -50;
                int offsetY = 0;
                mMoveUpPopupWindow.showAsDropDown(parentView, offsetX, offsetY);
            } else {
                LogTools.i(TAG,"mMoveTopPopupWindow already show");
            }
        }

    }
    
    private View.OnClickListener popWinOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both actions only dismiss the window. Nothing here moves or removes the card itself.
            if (v.getId() == R.id.tv_popwindow_item1) {
                hidePopwindow();
            } else if (v.getId() == R.id.tv_popwindow_item2) {
                hidePopwindow();
            }
        }
    };

}
