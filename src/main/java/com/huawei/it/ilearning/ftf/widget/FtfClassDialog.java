/*
 * Shows a dialog at the bottom of the screen that lists a course's classes and lets the user pick
 * one. onCreate sets the window to full screen width at the bottom gravity, then fillData inflates
 * one row per class with name, open time and classroom, marking the row at currentClassIndex.
 * Tapping a row reports its index to the OnItemListener and closes the dialog, while the
 * tvw_enroll view only closes it. setCurrentClassIndex moves the check mark between existing rows,
 * using oldClassIndex to clear the previous one.
 */
package com.huawei.it.ilearning.ftf.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huawei.hwpromise.ilearningftf.R;
import com.huawei.it.ilearning.ftf.entity.V2FtfClassEntity;
import com.huawei.mjet.utility.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 切换班级 选择对话框
 */
public class FtfClassDialog extends Dialog implements android.view.View.OnClickListener{
    private OnItemListener listener;
    private List<V2FtfClassEntity> mlist = new ArrayList<V2FtfClassEntity>();
    protected Context mContext;
    WindowManager.LayoutParams wl;
    DisplayMetrics metrics;
    private ScrollView svw_class;
    private LinearLayout lly_class;
    private TextView tvw_enroll;
    /**
     * Number of rows shown in full; with more classes the list is sized to four and a half rows
     * and scrolls.
     */
    private final int MAX_LINE = 4;
    /**
     * Index of the checked row, -1 for none; oldClassIndex keeps the previous index so
     * notifySelected can clear it. In the constructor oldClassIndex just copies the initial -1.
     */
    private int currentClassIndex = -1;
    private int oldClassIndex = -1;


    public FtfClassDialog(Context context, List<V2FtfClassEntity> list, int classIndex) {
        super(context, R.style.dialog);
        mContext = context;
        // A null list keeps the empty default, so fillData adds no rows.
        if(list!=null){
            mlist = list;
        }
        oldClassIndex = currentClassIndex;
        currentClassIndex = classIndex;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.class_dialog);

        setCanceledOnTouchOutside(true);
        // Window attributes are changed after setContentView. Width is the default display width
        // in pixels, and fillData sets the height later.
        wl = this.getWindow().getAttributes();
        metrics = new DisplayMetrics();
        ((WindowManager) (mContext.getSystemService(Context.WINDOW_SERVICE)))
                .getDefaultDisplay().getMetrics(metrics);
        wl.width = metrics.widthPixels;
        wl.gravity = Gravity.BOTTOM;
        this.getWindow().setAttributes(wl);
        initViews();
        initListener();
        fillData();
    }

    private void initViews() {
        svw_class = (ScrollView) findViewById(R.id.svw_class);
        lly_class = (LinearLayout) findViewById(R.id.lly_class);
        tvw_enroll = (TextView) findViewById(R.id.tvw_enroll);
    }

    private void initListener() {
        tvw_enroll.setOnClickListener(this);
    }

    /**
     * Before onCreate there are no rows, so notifySelected changes nothing and the index only
     * takes effect when fillData draws the check marks.
     */
    public void setCurrentClassIndex(int index) {
        oldClassIndex = currentClassIndex;
        currentClassIndex = index;
        notifySelected();
    }

    public void fillData() {
        // Each call appends rows to lly_class without removing the ones already there.
        if(mlist!=null&&mlist.size()>0){
            int height = 0;
            for (int i = 0; i < mlist.size(); i++) {
                LayoutInflater inflat = LayoutInflater.from(mContext);
                View cview = inflat.inflate(R.layout.item_class_dialog, null);
                LinearLayout lly_class_item = (LinearLayout) cview.findViewById(R.id.lly_class_item) ;
                TextView className = (TextView) cview.findViewById(R.id.tvw_class_name);
                TextView tvw_open_time = (TextView) cview.findViewById(R.id.tvw_open_time);
                TextView tvw_classroom = (TextView) cview.findViewById(R.id.tvw_classroom);
                ImageView ivw_class_selected = (ImageView) cview.findViewById(R.id.ivw_class_selected);
                className.setText(mlist.get(i).studyclassName);
                tvw_open_time.setText(mContext.getString(R.string.ftf_open_time, mlist.get(i).openDate));
                tvw_classroom.setText(mContext.getString(R.string.ftf_classroom, mlist.get(i).address));
                ivw_class_selected.setVisibility(currentClassIndex == i ? View.VISIBLE : View.INVISIBLE);
                // Final copy of i so each row's click handler reports its own position.
                final int index = i;
                lly_class_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a listener a tap does nothing and the dialog stays open.
                        if (listener != null) {
                            listener.itemClick(index);
                            dismiss();
                        }
                    }
                });
                // Only the first row is measured with unspecified size specs, and its height
                // stands for every row.
                if (height <= 0) {
                    cview.measure(0, 0);
                    height = cview.getMeasuredHeight();
                }
                lly_class.addView(cview);
            }
            // The window adds 56 dp to the list height. Example: rows of 120 px at density 3 (56
            // dp = 168 px). Three classes give a 360 px list and a 528 px window. Six classes give
            // 4 × 120 + 60 = 540 px and a 708 px window.
            if (mlist.size() <= MAX_LINE) {
                svw_class.getLayoutParams().height = mlist.size() * height;
                wl.height = mlist.size() * height + DisplayUtils.dip2px(mContext, 56);
            } else {
                svw_class.getLayoutParams().height = MAX_LINE * height + height / 2;
                wl.height = MAX_LINE * height + height / 2 + DisplayUtils.dip2px(mContext, 56);
            }
            this.getWindow().setAttributes(wl);
        }
    }

    /**
     * Both indexes are bounds-checked against the real row count, so an index set before the rows
     * exist, or past the end, is ignored.
     */
    public void notifySelected() {
        if (lly_class != null) {
            if (-1 != oldClassIndex && oldClassIndex < lly_class.getChildCount()) {
                lly_class.getChildAt(oldClassIndex).findViewById(R.id.ivw_class_selected).setVisibility(View.INVISIBLE);
            }
            if (currentClassIndex >= 0 && currentClassIndex < lly_class.getChildCount()) {
                lly_class.getChildAt(currentClassIndex).findViewById(R.id.ivw_class_selected).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvw_enroll) {
            dismiss();
        }
    }


    /**
     * Receives the zero-based position of the tapped row in the list given to the constructor.
     */
    public interface OnItemListener {
        void itemClick(int position);
    }

    public void setOnItemListener(OnItemListener itemListener) {
        this.listener = itemListener;
    }
}
