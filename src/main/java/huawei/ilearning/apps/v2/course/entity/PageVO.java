package huawei.ilearning.apps.v2.course.entity;

import java.io.Serializable;

/**
 * V2接口的分页信息（data.pageVO）
 */
public class PageVO implements Serializable {

	private static final long serialVersionUID = 1L;

	public int totalRows; // 总纪录数
	public int curPage; // 当前页数
	public int pageSize; // 每页记录数
	public int totalPages; // 总页数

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
