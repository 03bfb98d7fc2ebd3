/*
 * A small indicator that shows either a lock icon or a round progress ring in the same spot. init
 * stacks the ring first and the image on top, both filling the frame. setStateOrProgress then
 * shows one and hides the other, depending on the sign of percent.
 */
package huawei.ilearning.apps.mooc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.customwidget.RoundProgressBar;
import com.huawei.it.ilearning.android.util.BitmapUtil;

public class ChapterStateView extends FrameLayout {

    private ImageView stateImg;

    private RoundProgressBar roundProBar;


    public ChapterStateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // All constructors chain down to this one, so init runs once and the child views exist
        // before setStateOrProgress can be called.
        init(getContext());
    }

    public ChapterStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChapterStateView(Context context) {
        this(context, null);
    }
    
    private void init(Context context) {
        roundProBar = new RoundProgressBar(context);
        roundProBar.setTextColor(getResources().getColor(R.color.white_gray));
        roundProBar.setTextSize(BitmapUtil.sp2px(context, 12));
        FrameLayout.LayoutParams rpParams = new FrameLayout.LayoutParams (
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);    
        addView(roundProBar, rpParams);
        
        stateImg = new ImageView(context);
        FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams (
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(stateImg, imgParams);
    }
    
    /**
     * A negative percent means locked. For example, -1 shows the lock icon, while 0 and up shows
     * the ring with that value. Values are passed to the ring without any upper bound check.
     */
    public void setStateOrProgress(int percent) {
        if (percent < 0) {
            roundProBar.setVisibility(View.GONE);
            stateImg.setVisibility(View.VISIBLE);
            stateImg.setImageResource(R.drawable.icon_state_locked);
        } else {
            stateImg.setVisibility(View.GONE);
            roundProBar.setVisibility(View.VISIBLE);
            roundProBar.setProgress(percent);
        }
    }
    

}
