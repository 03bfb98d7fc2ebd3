package com.huawei.it.ilearning.android.biz.vo.ret;

import java.io.Serializable;

/**
 * 首页的一行. The home fragment keeps a list typed on it; the rows themselves are
 * HomeFindPageListItem.
 */
public class HomeRowVo implements Serializable {

	private static final long serialVersionUID = 1L;
}
