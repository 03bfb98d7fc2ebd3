/*
 * Builds a tree from arbitrary data objects and shows it as a flat list. refresh reads each
 * object's id, pid and data fields by reflection, links nodes to their parents, and keeps the
 * parentless ones as roots. The visible list mNodes is a pre-order walk that descends only into
 * expanded nodes. expandOrCollapse toggles one node and rebuilds mNodes, and every list position,
 * including click positions, indexes mNodes.
 */
package huawei.ilearning.apps.mooc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import huawei.ilearning.apps.mooc.service.entity.Node;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 树形列表的Adapter：数据对象的id、pid、data字段通过反射转成节点，pid找不到父节点的为根节点；
 * mNodes为当前可见的节点（父节点都已展开）
 * 
 * @param <T>
 */
public abstract class TreeListViewAdapter<T> extends BaseAdapter {

	protected Context mContext;

	/** 可见的节点 */
	protected List<Node> mNodes = new ArrayList<Node>();

	protected LayoutInflater mInflater;

	/** 所有节点，按树的先序排列 */
	private List<Node> mAllNodes = new ArrayList<Node>();

	private List<Node> mRootNodes = new ArrayList<Node>();

	private OnTreeNodeClickListener onTreeNodeClickListener;

	public interface OnTreeNodeClickListener {
		void onClick(Node node, int position);
	}

	/**
	 * Only registers the click forwarding. No data exists until refresh is called, so the list
	 * starts empty.
	 */
	public TreeListViewAdapter(ListView mTree, Context context) throws IllegalArgumentException, IllegalAccessException {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (onTreeNodeClickListener != null) {
					onTreeNodeClickListener.onClick(mNodes.get(position), position);
				}
			}
		});
	}

	public void setOnTreeNodeClickListener(OnTreeNodeClickListener onTreeNodeClickListener) {
		this.onTreeNodeClickListener = onTreeNodeClickListener;
	}

	/**
	 * 重建整棵树，所有节点收起
	 */
	public void refresh(List<T> datas) throws IllegalAccessException {
		// id and pid pass through String.valueOf, so a null becomes "null". With duplicate ids,
		// the last node wins the map, so children attach to that one.
		Map<String, Node> nodeMap = new HashMap<String, Node>();
		List<Node> nodes = new ArrayList<Node>();
		for (T t : datas) {
			Node node = new Node(String.valueOf(getFieldValue(t, "id")), String.valueOf(getFieldValue(t, "pid")),
					getFieldValue(t, "data"));
			nodes.add(node);
			nodeMap.put(node.getId(), node);
		}
		mRootNodes = new ArrayList<Node>();
		for (Node node : nodes) {
			Node parent = nodeMap.get(node.getpId());
			// A node whose pid names itself, or names no loaded id, becomes a root.
			if (parent != null && parent != node) {
				parent.getChildren().add(node);
			} else {
				mRootNodes.add(node);
			}
		}
		mAllNodes = new ArrayList<Node>();
		// New Node objects start collapsed, so refresh discards all expansion state. It does not
		// call notifyDataSetChanged.
		addNodes(mAllNodes, mRootNodes, false);
		filterVisibleNodes();
	}

	private Object getFieldValue(T t, String name) throws IllegalAccessException {
		try {
			// getDeclaredField looks only at the object's own class, so inherited fields are not
			// found. A missing field becomes IllegalArgumentException, while an access failure
			// propagates as IllegalAccessException.
			Field field = t.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(t);
		} catch (NoSuchFieldException e) {
			throw new IllegalArgumentException(t.getClass().getName() + " has no field " + name);
		}
	}

	/**
	 * 先序加入节点；onlyVisible时只加入展开节点的子节点
	 */
	private void addNodes(List<Node> result, List<Node> nodes, boolean onlyVisible) {
		// Example: root R has children C1 (with child G) and C2. The full walk gives R, C1, G, C2.
		// With R expanded and C1 collapsed, the visible walk gives R, C1, C2.
		for (Node node : nodes) {
			result.add(node);
			if (!onlyVisible || node.isExpand()) {
				addNodes(result, node.getChildren(), onlyVisible);
			}
		}
	}

	private void filterVisibleNodes() {
		mNodes = new ArrayList<Node>();
		addNodes(mNodes, mRootNodes, true);
	}

	/**
	 * 展开或收起可见列表中position处的节点
	 */
	public void expandOrCollapse(int position) {
		// Positions outside the visible list, and leaf nodes, are ignored without a redraw.
		if (position < 0 || position >= mNodes.size()) {
			return;
		}
		Node node = mNodes.get(position);
		if (!node.isLeaf()) {
			node.setExpand(!node.isExpand());
			filterVisibleNodes();
			notifyDataSetChanged();
		}
	}

	public List<Node> getAllNodes() {
		return mAllNodes;
	}

	/**
	 * 已展开节点在可见列表中的位置，从小到大；按此顺序依次expandOrCollapse可在refresh后恢复展开状态
	 */
	public List<Integer> getExpandPositions() {
		// Ascending order matters because expanding row p only inserts rows after p, so the
		// smaller positions stay valid while they are replayed, provided the rebuilt tree has the
		// same shape.
		List<Integer> positions = new ArrayList<Integer>();
		for (int i = 0; i < mNodes.size(); i++) {
			if (mNodes.get(i).isExpand()) {
				positions.add(i);
			}
		}
		return positions;
	}

	@Override
	public int getCount() {
		return mNodes.size();
	}

	@Override
	public Object getItem(int position) {
		return mNodes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are list positions, so they change whenever a node above is expanded or collapsed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getConvertView(mNodes.get(position), position, convertView, parent);
	}

	public abstract View getConvertView(Node node, int position, View convertView, ViewGroup parent);

}
