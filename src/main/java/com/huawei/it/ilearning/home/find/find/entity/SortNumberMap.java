/*
 * Groups values into lists under keys that keep insertion order. putValueWithKey appends to a
 * key's list and creates the list on first use, and getPositionKey lets a section index select a
 * key.
 */
package com.huawei.it.ilearning.home.find.find.entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class SortNumberMap<Key, Value> extends LinkedHashMap<Key, List<Value>> {
public void putValueWithKey(Key key, Value value) {
if (this.containsKey(key)) {
	this.get(key).add(value);
} else {
	List<Value> mList = this.genenEmptyList();
	mList.add(value);
	this.put(key, mList);
}
}

private ArrayList genenEmptyList() {
return new ArrayList();
}

// Returns the key at the given insertion position, or null if out of range
public Key getPositionKey(int section) {
Set<Key> set = this.keySet();
Object[] keys = set.toArray();
Key key = null;
if (section >= 0 && section < keys.length)
 key = (Key)keys[section];
return key;
}

}
