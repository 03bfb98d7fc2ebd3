/*
 * A LinkedHashMap whose value is a list per key, so rows are grouped under keys that keep their
 * first-insertion order.
 */
package com.huawei.it.ilearning.zone.entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class SortNumberMap<Key, Value> extends LinkedHashMap<Key, List<Value>> {
	
	public void putValueWithKey(Key key, Value value) {
		if(containsKey(key)){
			get(key).add(value);
		}else{
			List<Value> emptyList = genenEmptyList();
			emptyList.add(value);
			put(key,emptyList);
		}
	}
	
	@SuppressWarnings("rawtypes")
	private ArrayList genenEmptyList(){
		return new ArrayList();
	}

	@SuppressWarnings("unchecked")
	public Key getPositionKey(int position){
		Set<Key> set = keySet();
		Object[] array = set.toArray();
		if(position >= 0 && position < array.length){
			return (Key) array[position];
		}
		return null;
	}
}
