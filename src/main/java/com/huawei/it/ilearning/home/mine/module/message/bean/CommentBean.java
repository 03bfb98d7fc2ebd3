/*
 * Response of the notification detail request. Its data holds a PageVO for paging and the
 * CommentBeanItem list of the current page, which the detail adapters display. The fields stay
 * null until set.
 */
package com.huawei.it.ilearning.home.mine.module.message.bean;

import huawei.ilearning.apps.v2.course.entity.PageVO;

import java.io.Serializable;
import java.util.List;

/**
 * 通知明细的返回：data 中为分页信息与本页的通知
 */
public class CommentBean implements Serializable {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data mData) {
        data = mData;
    }

    public static class Data implements Serializable {
        private PageVO pageVO;
        /**
         * Items of this page, in the element type the comment and announcement adapters bind.
         */
        private List<CommentBeanItem> result;

        public PageVO getPageVO() {
            return pageVO;
        }

        public void setPageVO(PageVO mPageVO) {
            pageVO = mPageVO;
        }

        public List<CommentBeanItem> getResult() {
            return result;
        }

        public void setResult(List<CommentBeanItem> mResult) {
            result = mResult;
        }
    }
}
