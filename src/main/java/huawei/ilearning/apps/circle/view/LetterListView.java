/*
 * Draws a vertical strip of 28 index entries and turns a touch's y position into an entry index.
 * The band height comes from singleHeight, and drawing and touch handling both use it, so they
 * always agree. The highlighted entry, the listener callback and the background all follow the
 * touch state that dispatchTouchEvent keeps in choose and showBkg.
 */
package huawei.ilearning.apps.circle.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 通讯录右侧的字母索引条："^"回到顶部，A-Z，"#"为非字母。按下或滑过某个字母时回调
 */
public class LetterListView extends View {

    private static final String[] LETTERS = { "^", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    /**
     * Index of the highlighted entry; -1 means no finger is down.
     */
    private int choose = -1;
    private Paint paint = new Paint();
    private boolean showBkg = false;
    /** 用于排列字母的高度（软键盘弹出时视图变矮，仍按此高度排列） */
    private int heigh;
    private boolean isResetHeight;

    public LetterListView(Context context) {
        super(context);
    }

    public LetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LetterListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setHeigh(int heigh) {
        this.heigh = heigh;
    }

    public void setisResetHeight(boolean isResetHeight) {
        this.isResetHeight = isResetHeight;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.onTouchingLetterChangedListener = listener;
    }

    /**
     * 每个字母所占的高度
     */
    private float singleHeight() {
        int height = getHeight();
        if (isResetHeight && heigh > 0 && heigh < height) {
            height = heigh;
        }
        return height / (float) LETTERS.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showBkg) {
            canvas.drawColor(Color.parseColor("#40000000"));
        }
        int width = getWidth();
        float single = singleHeight();
        paint.setAntiAlias(true);
        // The text fits both the band and the width: with a band of 20 and a width of 40, the size
        // is min(16, 24) = 16.
        paint.setTextSize(Math.min(single * 0.8f, width * 0.6f));
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#C01600") : Color.parseColor("#666666"));
            paint.setFakeBoldText(i == choose);
            float x = width / 2f - paint.measureText(LETTERS[i]) / 2f;
            // Entry i has its baseline at the bottom of its band, (i+1) times the band height.
            float y = single * i + single;
            canvas.drawText(LETTERS[i], x, y, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // With 20 px bands, y=95 gives index 4, which is "D".
        int c = (int) (event.getY() / singleHeight());
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                showBkg = true;
                changeChoose(c);
                break;
            case MotionEvent.ACTION_MOVE:
                changeChoose(c);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                showBkg = false;
                choose = -1;
                invalidate();
                if (onTouchingLetterChangedListener != null) {
                    onTouchingLetterChangedListener.onTouchUp();
                }
                break;
            default:
                break;
        }
        // Returning true for every event keeps MOVE and UP events coming to this view after DOWN.
        return true;
    }

    private void changeChoose(int c) {
        // The listener fires only when the index actually changes and lies in 0..27. Sliding
        // within one band, or beyond either end, gives no callback, but the view is still redrawn.
        if (c != choose && c >= 0 && c < LETTERS.length) {
            choose = c;
            if (onTouchingLetterChangedListener != null) {
                onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[c]);
            }
        }
        invalidate();
    }

    public interface OnTouchingLetterChangedListener {

        void onTouchingLetterChanged(String s);

        void onTouchUp();
    }
}
