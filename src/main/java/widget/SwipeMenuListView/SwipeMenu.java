/*
 * The side menu of one row. A SwipeMenuCreator fills it with items, and the row layout reads them
 * in order to build its buttons.
 */
package widget.SwipeMenuListView;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行的侧滑菜单，由 SwipeMenuCreator 添加菜单项
 */
public class SwipeMenu {

    private final Context context;

    private final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

    SwipeMenu(Context context) {
        this.context = context;
    }

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    Context getContext() {
        return context;
    }

    /**
     * Returns the live list, so the order of additions is the order of the buttons, from left to
     * right.
     */
    List<SwipeMenuItem> getMenuItems() {
        return items;
    }
}
