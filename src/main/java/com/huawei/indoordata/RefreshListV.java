/*
 * Adds list controls to the network-error callback: stop or enable refresh and load-more, and set
 * the items of type T.
 */
package com.huawei.indoordata;

import java.util.List;

public abstract interface RefreshListV<T> extends CommonV {
	public abstract void stopRefresh();

	public abstract void stopLoadMore();

	public abstract void setAdapterData(List<T> paramList);

	public abstract void setLoadMoreEnable(boolean paramBoolean);

	public abstract void setRefreshEnable(boolean paramBoolean);
}
