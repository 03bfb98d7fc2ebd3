/*
 * Nested holder of a header color, flag and message, and a list of items with sub-items. Item and
 * SubItem are inner (non-static) classes, so creating one needs an enclosing instance, for example
 * vo.new Item().
 */
package com.huawei.it.ilearning.android.biz.vo;

import java.util.List;

public class LearningCenterVo {

    public class Item {
        public String title;
        public String newUpdateFlag;
        public String updateTime;
        public List<SubItem> subItems;

        public class SubItem {
            public int resourceType;
            public String startDate;
            public String endDate;
            public String subTitle;
            public int praiseCount;
            public int viewCount;
            public String subImage;
            public String url;
            public int finishPercent;
            public int courseCount;
        }

    }

    public String headBGColor;
    public String flagMsg;
    public int flag;
    public List<Item> items;
}
