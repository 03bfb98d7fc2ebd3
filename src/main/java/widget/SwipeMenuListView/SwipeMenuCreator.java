/*
 * Called once for each row to add that row's menu items.
 */
package widget.SwipeMenuListView;

/**
 * 为每行创建侧滑菜单
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
