/*
 * Paging details of a V2 list, with getters for the inherited total row count, current page and
 * total page count.
 */
package huawei.ilearning.apps.v2.course.entity;

/**
 * V2列表的分页信息，即 com.huawei.base.http.client.entity.PageVO，另提供读取方法
 */
public class PageVO extends com.huawei.base.http.client.entity.PageVO {

    public int getTotalRows() {
        return totalRows;
    }

    public int getCurPage() {
        return curPage;
    }

    public int getTotalPages() {
        return totalPages;
    }
}
