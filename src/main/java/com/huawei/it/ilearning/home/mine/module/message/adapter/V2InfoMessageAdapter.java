/*
 * Binds notification category rows. Each InfoMessageBean's type picks an icon and a title, and its
 * unread count string decides whether a badge is shown. The caller chooses the row layout, so any
 * layout passed in must contain the iv_message_icon, tv_message_title and tv_message_count views.
 */
package com.huawei.it.ilearning.home.mine.module.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.it.ilearning.home.R;
import com.huawei.it.ilearning.home.mine.module.message.V2InfoMessageFragment;
import com.huawei.it.ilearning.home.mine.module.message.bean.InfoMessageBean;
import com.huawei.it.ilearning.libray.BasicAdapter;

import java.util.List;

/**
 * 通知分类：图标与名称按类型（作业、评论、专区公告），有未读时显示未读数
 */
public class V2InfoMessageAdapter extends BasicAdapter<InfoMessageBean> {

    /**
     * Layout resource inflated for each new row, as given by the caller.
     */
    private int layoutRes;

    public V2InfoMessageAdapter(Context context, int layoutRes, List<InfoMessageBean> data) {
        super(context, data);
        this.layoutRes = layoutRes;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(layoutRes, parent, false);
        }
        InfoMessageBean bean = getItem(position);
        ImageView icon = (ImageView) convertView.findViewById(R.id.iv_message_icon);
        TextView title = (TextView) convertView.findViewById(R.id.tv_message_title);
        TextView count = (TextView) convertView.findViewById(R.id.tv_message_count);
        String type = bean.getMessageType();
        // The constants are the receivers of equals, so a null type falls through to the generic
        // branch instead of throwing.
        if (V2InfoMessageFragment.MSG_TASK.equals(type)) {
            icon.setImageResource(R.drawable.content_ico_task);
            title.setText(R.string.mine_task);
        } else if (V2InfoMessageFragment.MSG_COMMONT.equals(type)) {
            icon.setImageResource(R.drawable.content_ico_comment);
            title.setText(R.string.discuss_comment);
        } else if (V2InfoMessageFragment.MSG_PREFECTURE.equals(type)) {
            icon.setImageResource(R.drawable.content_ico_prefecture);
            title.setText(R.string.prefecture_announcement);
        } else {
            icon.setImageResource(R.drawable.content_ico_msg);
            title.setText(R.string.mine_message);
        }
        String noRead = bean.getNoReadCount();
        // The badge is hidden for null, empty or exactly "0"; any other string is shown as it is,
        // so "12" shows 12. Both branches set visibility because a recycled row keeps the previous
        // row's state.
        if (TextUtils.isEmpty(noRead) || "0".equals(noRead)) {
            count.setVisibility(View.GONE);
        } else {
            count.setVisibility(View.VISIBLE);
            count.setText(noRead);
        }
        return convertView;
    }
}
