/*
 * List of icon items with operations to add, swap, remove and delete by index, all acting on the
 * list passed to setItems.
 */
package com.huawei.it.ilearning.home.main.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/** 
 * 有积分体系
 */
public class V2HomeScoreEntity extends BaseRequestEntity implements Serializable {

	private List<V2HomeSecondListEntityItem> items;

	public List<V2HomeSecondListEntityItem> getItems() {
		return items;
	}
	
	/**
	 * Nothing here creates the list, so setItems must supply a non-null list before this or any
	 * index operation is used.
	 */
	public void addItem(V2HomeSecondListEntityItem item){
		items.add(item);
	}

	public void setItems(List<V2HomeSecondListEntityItem> mItems) {
		items = mItems;
	}
	
	/**
	 * 交换两个Item的位置
	 * @param itemA
	 * @param itemB
	 */
	public void swapItems(int itemA,int itemB){
		// Throws IndexOutOfBoundsException when either index lies outside 0 to size minus one.
		Collections.swap(items, itemA, itemB);
	}
	
	/**
	 * 移除一个元素 返回被移除的元素
	 * @param itemIndex
	 * @return
	 */
	public V2HomeSecondListEntityItem removeItem(int itemIndex){
		// The element is read before remove so it can be returned. Later items shift down one, so
		// removing index 1 of [a,b,c] returns b and leaves [a,c].
		V2HomeSecondListEntityItem item = items.get(itemIndex);
		items.remove(itemIndex);
		return item;
	}

	public void deleteItem(int itemIndex){
		items.remove(itemIndex);
	}
}
