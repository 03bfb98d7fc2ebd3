package com.huawei.it.ilearning.android.activity.more;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.adapter.SettingListviewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * White popup menu that shows a list of strings and passes the tapped position to a listener.
 */
public class SettingPopupWindow extends PopupWindow
{
    /**
     * Kept so initView can get the layout inflater and build the adapter.
     */
    private Context mContext;

    private List<String> strings = new ArrayList<String>();

    private SettingListviewAdapter adapter;

    private OnPopupWindowClickListener listener;

    /**
     * Replaces the default empty list with the caller's list, so later appends through changeData
     * also change that same caller-owned list.
     */
    public SettingPopupWindow(Context context, List<String> strings)
    {
        super(context);
        this.mContext = context;
        this.strings = strings;
        initView();
    }

    private void initView()
    {
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.setting_popupwindow, null);
        setContentView(popupView);

        // 设置SettingPopupWindow的尺寸
        setWidth(LayoutParams.WRAP_CONTENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        // Focus, a background drawable and outside-touch together let a tap outside the popup
        // close it.
        setFocusable(true);// 获取焦点

        // 设置背景颜色
        Drawable background = new ColorDrawable(Color.WHITE);
        this.setBackgroundDrawable(background);
        this.setOutsideTouchable(true); // 设置所在点外 退出菜单
        ListView listView = (ListView) popupView.findViewById(R.id.popupwindow);

        adapter = new SettingListviewAdapter(mContext, strings);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The popup is closed before the listener runs, so the listener may open another
                // window without this one still covering it.
                SettingPopupWindow.this.dismiss();
                // The listener is optional; with none set, a tap only closes the popup.
                if (listener != null)
                {
                    listener.onPopupWindowItemClick(position);
                }
            }
        });
    }

    /** 向popupwindow里追加内容 */
    public void changeData(List<String> mList)
    {
        // Appends rather than replaces, so calling it twice with the same list shows those entries
        // twice; a null list makes addAll throw.
        strings.addAll(mList);
        adapter.notifyDataSetChanged();
    }

    public void setOnPopupWindowClickListener(OnPopupWindowClickListener listener)
    {
        this.listener = listener;
    }

    public interface OnPopupWindowClickListener
    {
        public void onPopupWindowItemClick(int position);
    }
}
