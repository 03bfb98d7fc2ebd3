/*
 * Binds notification detail rows with a title, a second line and a time from a CommentBeanItem.
 * The second line comes from content(), which V2InfoMessagePrefectureAdapter overrides, so both
 * detail lists share this layout and this binding.
 */
package com.huawei.it.ilearning.home.mine.module.message.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.it.ilearning.home.R;
import com.huawei.it.ilearning.home.mine.module.message.bean.CommentBeanItem;
import com.huawei.it.ilearning.libray.BasicAdapter;

import java.util.List;

/**
 * 评论回复：标题、回复内容、时间
 */
public class V2InfoMessageCommentAdapter extends BasicAdapter<CommentBeanItem> {

    public V2InfoMessageCommentAdapter(Context context, List<CommentBeanItem> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A view is inflated only when none is recycled, and all three texts are reset on every
        // call.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_v2_mine_message_detail, parent, false);
        }
        CommentBeanItem item = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_message_detail_title)).setText(item.getMessageTitle());
        ((TextView) convertView.findViewById(R.id.tv_message_detail_content)).setText(content(item));
        ((TextView) convertView.findViewById(R.id.tv_message_detail_time)).setText(item.getLastMessageTime());
        return convertView;
    }

    /**
     * 第二行显示的内容：回复内容
     */
    protected String content(CommentBeanItem item) {
        return item.getMessageContent();
    }
}
