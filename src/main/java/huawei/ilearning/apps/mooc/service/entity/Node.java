/*
 * One tree node: ids as strings, an opaque payload, an expanded flag and a mutable child list that
 * the adapter fills through getChildren.
 */
package huawei.ilearning.apps.mooc.service.entity;

import com.huawei.it.ilearning.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 树形列表的节点
 */
public class Node {

	private String id;

	/** 父节点id，"0"为根节点 */
	private String pId;

	private Object date;

	private boolean isExpand = false;

	private List<Node> children = new ArrayList<Node>();

	public Node(String id, String pId, Object date) {
		this.id = id;
		this.pId = pId;
		this.date = date;
	}

	public String getId() {
		return id;
	}

	public String getpId() {
		return pId;
	}

	public Object getDate() {
		return date;
	}

	public boolean isExpand() {
		return isExpand;
	}

	/**
	 * 收起时同时收起所有子节点
	 */
	public void setExpand(boolean isExpand) {
		this.isExpand = isExpand;
		if (!isExpand) {
			for (Node node : children) {
				node.setExpand(false);
			}
		}
	}

	public List<Node> getChildren() {
		return children;
	}

	/**
	 * A node is a leaf only while no children have been added, whatever its pid.
	 */
	public boolean isLeaf() {
		return children.isEmpty();
	}

	/**
	 * 展开状态的图标
	 */
	public int getIcon() {
		return isExpand ? R.drawable.content_arrow_up : R.drawable.content_arrow_down;
	}

}
