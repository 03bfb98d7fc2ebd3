/*
 * Carries exactly the id, pid and data fields that the tree adapter reads by name through
 * reflection. It has no getters, so renaming a field breaks that lookup.
 */
package huawei.ilearning.apps.mooc.service.entity;

/**
 * 树形列表的一条数据：id、父节点id（"0"为根）和节点数据，由TreeListViewAdapter通过反射读取
 */
public class TreeEntity {

	private String id;

	private String pid;

	private Object data;

	public TreeEntity(String id, String pid, Object data) {
		this.id = id;
		this.pid = pid;
		this.data = data;
	}

}
