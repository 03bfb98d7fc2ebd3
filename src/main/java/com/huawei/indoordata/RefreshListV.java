/*
 * View contract for a list of T: sets its data, and enables or stops refresh and load-more.
 */
package com.huawei.indoordata;

import java.util.List;

public abstract interface RefreshListV<T> extends CommonV {
	public abstract void stopRefresh();

	public abstract void stopLoadMore();

	public abstract void setAdapterData(List<T> data);

	public abstract void setLoadMoreEnable(boolean enable);

	public abstract void setRefreshEnable(boolean enable);
}
