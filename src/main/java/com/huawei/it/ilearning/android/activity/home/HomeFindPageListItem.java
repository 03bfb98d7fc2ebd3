/*
 * Serializable holder for the resources of one home list row; the getter returns a new empty list
 * when none is set, so callers never receive null.
 */
package com.huawei.it.ilearning.android.activity.home;

import com.huawei.it.ilearning.android.biz.vo.ret.FoundResourceVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeFindPageListItem implements Serializable{
	
	private static final long serialVersionUID = 1L;
	private List<FoundResourceVo> itemVos;

	public List<FoundResourceVo> getItemVos() {
		return itemVos == null ? new ArrayList<FoundResourceVo>() : itemVos;
	}

	public void setItemVos(List<FoundResourceVo> itemVos) {
		this.itemVos = itemVos;
	}
	
	
}
