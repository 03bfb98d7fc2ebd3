/*
 * A popup that lists class names, one row per entry, and reports which row was tapped by its
 * index. The constructor stores the list and runs init. init inflates the layout, builds the rows
 * once, lets outside touches reach the window and sets the content view. The listener can be set
 * after construction, because each row reads it at click time.
 */
package huawei.ilearning.apps.mooc.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;

import huawei.ilearning.apps.mooc.service.entity.MoocEnrollEntity;

import java.util.List;

public class EnrollClassPopupWindow extends PopupWindow {

    private View view;
    private Context mContext;
    private LayoutInflater inflater;
    private LinearLayout lly_mooc_enroll_class;

    /**
     * Rows are built from this list only during construction, so later changes to it do not show
     * unless rows are rebuilt. The list must not be null.
     */
    public List<MoocEnrollEntity> datas;
    private EnrollClassItemClickListener listener;

    public EnrollClassPopupWindow(Context context, List<MoocEnrollEntity> data) {
        super(context);
        this.mContext = context;
        this.datas = data;
        init();
    }

    public void init() {
        inflater = LayoutInflater.from(mContext);
        view = inflater.inflate(R.layout.mooc_enroll_pop, null);
        lly_mooc_enroll_class = (LinearLayout)view
                .findViewById(R.id.lly_mooc_enroll_class);
        lly_mooc_enroll_class.setOrientation(LinearLayout.VERTICAL);

        fillData();

        setOutsideTouchable(true);
        // A background drawable, here fully transparent, is needed for touches outside the popup
        // to be handled and dismiss it.
        setBackgroundDrawable(new ColorDrawable(0x00000000));

        setContentView(view);
    }

    /**
     * 显示所有班级名称
     */
    public void fillData() {
        // Rows are appended without clearing the container first, so calling this a second time
        // adds duplicate rows.
        for (int i = 0; i < datas.size(); i++) {
            View cview = LayoutInflater.from(mContext).inflate(
                    R.layout.mooc_enroll_pop_item, null);
            TextView mooc_enroll_class_name = (TextView)cview
                    .findViewById(R.id.mooc_enroll_class_name);
            mooc_enroll_class_name.setText(datas.get(i).className);
            // The loop variable is copied into a final local so that each row's click handler
            // keeps its own position, which matches its position in datas.
            final int index = i;
            mooc_enroll_class_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap before any listener is set does nothing.
                    if(listener!=null)
                        listener.onItemClick(index);
                }
            });
            lly_mooc_enroll_class.addView(cview);
        }
    }
    
    /**
     * 班级选中.
     */
    public void setEnrollClassItemClickListener(EnrollClassItemClickListener l) {
        this.listener = l;
    }
    
    public interface EnrollClassItemClickListener {
        public void onItemClick(int index);
    }

}
