/*
 * Shows a centered dialog where the user picks one of a list of MOOC classes and confirms
 * enrolment in it. onCreate sizes the window, binds the views and fills the fields from the entry
 * at the index given to the constructor. Tapping the class name or its icon builds an
 * EnrollClassPopupWindow over the same list the first time, and picking an item there refills the
 * fields through fillData. fillData keeps the chosen entry in mEntity and sets the confirm button
 * from its status code; the confirm tap passes that entry's ids and name to the registered
 * OnEnrollListener.
 */
package huawei.ilearning.apps.mooc.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.it.ilearning.exam.R;

import huawei.ilearning.apps.mooc.service.entity.MoocEnrollEntity;

import java.util.List;

public class MoocEnrollDialog extends Dialog implements View.OnClickListener {
    protected Context mContext;
    private List<MoocEnrollEntity> mlist;
    private MoocEnrollEntity mEntity;
    private ArrayAdapter<String> mAdapter;

    private EnrollClassPopupWindow popWindow;

    private LinearLayout lly_mooc_enroll_root;
    private ImageView ivw_mooc_enroll_class;
    private TextView tvw_mooc_enroll_class;
    private TextView mooc_start;
    private TextView mooc_end;
    private TextView mooc_count;
    private TextView mooc_limit;
    private Button mooc_enroll_sure;
    private View line_mooc_enroll_class;
    private String[] classNames = new String[5];
    /**
     * Records whether the last selector tap opened the popup; onClick flips it, and the popup's
     * dismiss listener, the item click handler and dismiss() set it back to false.
     */
    private boolean isShow = false;
    /**
     * Status codes matched against MoocEnrollEntity.clazzStatus in setBtnStatus; only CLAZZ_ENROLL
     * (2) gives a red, clickable button, and every other code gives a gray, unclickable one with
     * its own message.
     */
    public static final int CLAZZ_ENROLL_START_NO = 1;
    public static final int CLAZZ_ENROLL = 2;
    public static final int CLAZZ_LIMIT = 3;
    public static final int CLAZZ_START = 4;
    public static final int CLAZZ_END = 5;
    public static final int CLAZZ_CANCEL = 6;
    public static final int CLAZZ_COUNT = 7;
    /**
     * Index into mlist of the entry shown when the dialog opens; -1 or any index outside the list
     * leaves the fields as laid out and mEntity null.
     */
    private int currentClassIndex = -1;

    public MoocEnrollDialog(Context context, List<MoocEnrollEntity> list, int currentClassIndex) {
        super(context, R.style.dialog);
        mContext = context;
        mlist = list;
        this.currentClassIndex = currentClassIndex;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(com.huawei.it.ilearning.android.R.layout.mooc_enroll_dialog);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(metrics);
        // The division runs before the multiply, so the width is whole sixths of the screen: 1080
        // pixels gives 180 * 5 = 900, and 1000 pixels gives 166 * 5 = 830.
        wl.width = metrics.widthPixels / 6 * 5;
        wl.gravity = Gravity.CENTER;
        getWindow().setAttributes(wl);
        // Views must be found before listeners are attached to them, and fillData writes into
        // those same views, so this order is required.
        initViews();
        initListener();
        fillData(currentClassIndex);
    }

    private void initViews() {
        lly_mooc_enroll_root = (LinearLayout) findViewById(com.huawei.it.ilearning.android.R.id.lly_mooc_enroll_root);
        ivw_mooc_enroll_class = (ImageView) findViewById(com.huawei.it.ilearning.android.R.id.ivw_mooc_enroll_class);
        mooc_start = (TextView) findViewById(com.huawei.it.ilearning.android.R.id.mooc_start);
        mooc_end = (TextView) findViewById(com.huawei.it.ilearning.android.R.id.mooc_end);
        mooc_count = (TextView) findViewById(com.huawei.it.ilearning.android.R.id.mooc_count);
        mooc_limit = (TextView) findViewById(com.huawei.it.ilearning.android.R.id.mooc_limit);
        tvw_mooc_enroll_class = (TextView) findViewById(com.huawei.it.ilearning.android.R.id.tvw_mooc_enroll_class);
        mooc_enroll_sure = (Button) findViewById(com.huawei.it.ilearning.android.R.id.mooc_enroll_sure);
        line_mooc_enroll_class = findViewById(com.huawei.it.ilearning.android.R.id.line_mooc_enroll_class);
        mooc_enroll_sure.setClickable(false);
        mAdapter = new ArrayAdapter<String>(mContext,
                android.R.layout.simple_list_item_1, classNames);

        mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    private void initListener() {
        tvw_mooc_enroll_class.setOnClickListener(this);
        mooc_enroll_sure.setOnClickListener(this);
        ivw_mooc_enroll_class.setOnClickListener(this);
    }

    private void initPopWindow() {
        // Runs on the first selector tap, when the dialog is already laid out; before layout,
        // getHeight returns 0 and the popup would get no usable height.
        popWindow = new EnrollClassPopupWindow(mContext, mlist);
        popWindow.setWidth(getWindow().getAttributes().width);
        int[] location = new int[2];
        // location[1] is the line's y offset in the window, so a 800-pixel-tall root with the line
        // at y 300 gives a popup 500 pixels high.
        line_mooc_enroll_class.getLocationInWindow(location);
        // the popup fills the dialog below the class selector line
        popWindow.setHeight(lly_mooc_enroll_root.getHeight() - location[1]);
        // Focusable, so a touch outside only dismisses it and a tap on the selector does not
        // reopen it.
        popWindow.setFocusable(true);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                isShow = false;
            }
        });
        popWindow.setEnrollClassItemClickListener(new EnrollClassPopupWindow.EnrollClassItemClickListener() {

            @Override
            public void onItemClick(int position) {
                // position indexes the same mlist the popup was built from, so it selects the
                // matching entry.
                fillData(position);
                popWindow.dismiss();
                // Kept false, so the next tap on the selector shows the
                // popup again.
                isShow = false;
            }
        });
    }

    public void fillData(int pos) {
        // Out-of-range positions, including the -1 default, return early and keep the previous
        // entry, texts and button state.
        if (pos < 0 || pos >= mlist.size()) {
            return;
        }
        mEntity = mlist.get(pos);
        tvw_mooc_enroll_class.setText(mEntity.className);
        // Only the text before the first "T" is shown, so a date-and-time string keeps its date
        // part and a string without "T" is shown whole; a null date field throws
        // NullPointerException here.
        mooc_start.setText(mEntity.classBeginDate.split("T")[0]);
        mooc_end.setText(mEntity.classEndDate.split("T")[0]);
        // Enrolled count over class capacity, e.g. 12 and 30 show as "12/30".
        mooc_count.setText(mEntity.peopleCount + "/" + mEntity.clazzMaxStudent);
        mooc_limit.setText(mEntity.enrollEndDate.split("T")[0]);

        setBtnStatus(mEntity.clazzStatus);
    }

    private void setBtnStatus(int status) {
        // A status outside 1 to 7 matches no case and leaves the button as the previous entry set
        // it.
        switch (status) {
        case CLAZZ_ENROLL_START_NO:
            mooc_enroll_sure.setBackgroundResource(com.huawei.it.ilearning.android.R.drawable.btn_mooc_enroll_gray);
            mooc_enroll_sure.setClickable(false);
            mooc_enroll_sure.setText(com.huawei.it.ilearning.android.R.string.l_mooc_enroll_start_no);
            break;
        case CLAZZ_ENROLL:
            mooc_enroll_sure.setBackgroundResource(com.huawei.it.ilearning.android.R.drawable.btn_mooc_enroll_red);
            mooc_enroll_sure.setClickable(true);
            mooc_enroll_sure.setText(com.huawei.it.ilearning.android.R.string.l_ok);
            break;
        case CLAZZ_LIMIT:
            mooc_enroll_sure.setBackgroundResource(com.huawei.it.ilearning.android.R.drawable.btn_mooc_enroll_gray);
            mooc_enroll_sure.setClickable(false);
            mooc_enroll_sure.setText(com.huawei.it.ilearning.android.R.string.l_mooc_enroll_time);
            break;
        case CLAZZ_START:
            mooc_enroll_sure.setBackgroundResource(com.huawei.it.ilearning.android.R.drawable.btn_mooc_enroll_gray);
            mooc_enroll_sure.setClickable(false);
            mooc_enroll_sure.setText(com.huawei.it.ilearning.android.R.string.l_mooc_class_start);
            break;
        case CLAZZ_END:
            mooc_enroll_sure.setBackgroundResource(com.huawei.it.ilearning.android.R.drawable.btn_mooc_enroll_gray);
            mooc_enroll_sure.setClickable(false);
            mooc_enroll_sure.setText(com.huawei.it.ilearning.android.R.string.l_mooc_class_end);
            break;
        case CLAZZ_CANCEL:
            mooc_enroll_sure.setBackgroundResource(com.huawei.it.ilearning.android.R.drawable.btn_mooc_enroll_gray);
            mooc_enroll_sure.setClickable(false);
            mooc_enroll_sure.setText(com.huawei.it.ilearning.android.R.string.l_mooc_class_cancel);
            break;
        case CLAZZ_COUNT:
            mooc_enroll_sure.setBackgroundResource(com.huawei.it.ilearning.android.R.drawable.btn_mooc_enroll_gray);
            mooc_enroll_sure.setClickable(false);
            mooc_enroll_sure.setText(com.huawei.it.ilearning.android.R.string.l_mooc_enroll_count);
            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case com.huawei.it.ilearning.android.R.id.tvw_mooc_enroll_class:
        case com.huawei.it.ilearning.android.R.id.ivw_mooc_enroll_class:
            if (popWindow == null) {
                initPopWindow();
            }
            // The popup takes the touches while shown, so a tap here always finds it dismissed
            // and isShow reset.
            if (!popWindow.isShowing() && !isShow) {
                popWindow.showAsDropDown(line_mooc_enroll_class);
            }
            // After a show this makes isShow true; the dismiss listener or the item click resets
            // it once the popup closes.
            isShow = !isShow;
            break;
        case com.huawei.it.ilearning.android.R.id.mooc_enroll_sure:
            // mEntity is still null when no valid entry has been filled, so the tap then does
            // nothing.
            if (listener != null && mEntity != null) {
                listener.enrollListener(mEntity.courseId, mEntity.clazzId, mEntity.className);
            }
            break;
        }
    }

    @Override
    public void dismiss() {
        // Clears the flag so that a later show of the same dialog starts with the popup treated as
        // closed.
        isShow = false;
        super.dismiss();
    }

    /**
     * Holds one listener at a time; a later setOnEnrollListener call replaces it, and null stops
     * the confirm callback.
     */
    private OnEnrollListener listener;

    public void setOnEnrollListener(OnEnrollListener enrollListener) {
        listener = enrollListener;
    }

    public interface OnEnrollListener {
        /**
         * Receives courseId, clazzId and className of the entry on screen when confirm is tapped.
         */
        public void enrollListener(int courseId, int classId, String className);
    }
}
