/*
 * Reuses the comment reply row binding for area announcements, showing noticeCounten as the second
 * line in place of messageContent.
 */
package com.huawei.it.ilearning.home.mine.module.message.adapter;

import android.content.Context;

import com.huawei.it.ilearning.home.mine.module.message.bean.CommentBeanItem;

import java.util.List;

/**
 * 专区公告：标题、公告内容、时间（行与评论回复的相同）
 */
public class V2InfoMessagePrefectureAdapter extends V2InfoMessageCommentAdapter {

    public V2InfoMessagePrefectureAdapter(Context context, List<CommentBeanItem> data) {
        super(context, data);
    }

    @Override
    protected String content(CommentBeanItem item) {
        return item.getNoticeCounten();
    }
}
