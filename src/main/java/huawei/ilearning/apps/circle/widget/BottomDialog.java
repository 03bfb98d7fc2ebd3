/*
 * Presents a full-width dialog pinned to the bottom of the screen with one or two action rows and
 * a cancel row. Callers configure the labels and the first row's colour through chained setters
 * before the dialog is first shown, since onCreate reads those fields once when building the
 * views. A tap on an action row runs the matching OnBtnClickListener if one is set, otherwise an
 * overridable clickBtnOne or clickBtnTwo hook, and then dismisses the dialog; cancel only
 * dismisses.
 */
package huawei.ilearning.apps.circle.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.huawei.it.university.R;

/**
 * <底部dialog>
 */
public class BottomDialog extends Dialog implements View.OnClickListener
{

    private TextView txtOne, txtTwo;
    private TextView txtCancel;
    protected Context mContext;
    protected View view_line;
    private String txtOneText, txtTwoText;
    /**
     * Colour resource for the first row; black unless setTxtOneColorId is called before onCreate.
     */
    private int colorId = R.color.black;
    /**
     * When null, a tap on the first row falls back to clickBtnOne.
     */
    private OnBtnClickListener txtOneListener = null;
    private OnBtnClickListener txtTwoListener = null;

    public BottomDialog(Context context)
    {
        super(context, com.huawei.it.ilearning.exam.R.style.dialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(com.huawei.it.ilearning.android.R.layout.dialog_pick_photo);

        setCanceledOnTouchOutside(true);

        WindowManager.LayoutParams wl = getWindow().getAttributes();
        // 设置显示位置
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay()
                .getMetrics(dm);

        // Width comes from the display metrics, so the dialog spans the full screen width, and
        // BOTTOM gravity pins it to the lower edge.
        wl.width = dm.widthPixels;
        wl.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(wl);

        initViews();
        initListener();
    }

    private void initViews()
    {
        txtOne = (TextView)findViewById(com.huawei.it.ilearning.android.R.id.btn_pick_album);
        txtTwo = (TextView)findViewById(com.huawei.it.ilearning.android.R.id.btn_pick_camera);
        txtCancel = (TextView)findViewById(com.huawei.it.ilearning.android.R.id.btn_cancel);
        view_line = findViewById(com.huawei.it.ilearning.course.R.id.view_line);

        txtOne.setText(txtOneText);
        txtOne.setTextColor(mContext.getResources().getColor(colorId));
        txtOne.setVisibility(View.VISIBLE);
        // A null second label hides both the second row and the divider, leaving a one-action
        // dialog.
        if (txtTwoText != null)
        {
            txtTwo.setText(txtTwoText);
            txtTwo.setVisibility(View.VISIBLE);
            view_line.setVisibility(View.VISIBLE);
        }
        else
        {
            txtTwo.setVisibility(View.GONE);
            view_line
                    .setVisibility(View.GONE);
        }

    }

    private void initListener()
    {
        txtOne.setOnClickListener(this);
        txtTwo.setOnClickListener(this);
        txtCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {

        switch (v.getId())
        {
            // The second row is matched by the camera id and the first by the album id, the same
            // views bound in initViews.
            case com.huawei.it.ilearning.android.R.id.btn_pick_camera:
                if (txtTwoListener != null)
                {
                    txtTwoListener.onClick();
                }
                else
                {
                    clickBtnTwo();
                }

                // Dismissal follows the action in both paths, so listeners and hooks run while the
                // dialog is still showing.
                dismiss();
                break;
            case com.huawei.it.ilearning.android.R.id.btn_pick_album:
                if (txtOneListener != null)
                {
                    txtOneListener.onClick();
                }
                else
                {
                    clickBtnOne();
                }
                dismiss();
                break;
            case com.huawei.it.ilearning.android.R.id.btn_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    public BottomDialog setTxtOneText(String txtOneText)
    {
        this.txtOneText = txtOneText;
        return this;
    }

    public BottomDialog setTxtTwoText(String txtTwoText)
    {
        this.txtTwoText = txtTwoText;
        return this;
    }

    public BottomDialog setTxtOneColorId(int colorId)
    {
        this.colorId = colorId;
        return this;
    }

    /**
     * Returns null until onCreate has run, because the views are looked up there.
     */
    public TextView getTxtOne()
    {
        return txtOne;
    }

    public TextView getTxtTwo()
    {
        return txtTwo;
    }

    /**
     * Empty hooks for subclasses; each is called only when no listener was set for that row.
     */
    protected void clickBtnOne()
    {

    };

    protected void clickBtnTwo()
    {

    };

    /**
     * Replaces any earlier listener and may be set before or after showing, since onClick reads it
     * at tap time.
     */
    public void onBtnOneListener(OnBtnClickListener lsnr)
    {
        txtOneListener = lsnr;
    }

    public void onBtnTwoListener(OnBtnClickListener lsnr)
    {
        txtTwoListener = lsnr;
    }

    public interface OnBtnClickListener
    {
        void onClick();
    }
}
