/*
 * Ready-made creators for common swipe menus.
 */
package widget.SwipeMenuListView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.huawei.it.ilearning.libray.utils.Language;

/**
 * 常用的侧滑菜单
 */
public final class SwipeMenuControl {

    private SwipeMenuControl() {
    }

    /**
     * 只有一个"删除"项的菜单（索引0）
     */
    public static SwipeMenuCreator getDeleteItem(final Context context) {
        // Builds a new item every time it is called, so each row's menu has its own delete button.
        return new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(context);
                // A red background for the delete button.
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                // 90 dp converted to pixels and rounded. For example, at density 2, 180 + 0.5
                // truncates to 180.
                deleteItem.setWidth((int) (90 * context.getResources().getDisplayMetrics().density + 0.5f));
                // The title depends on the app language: Chinese when it is ZH, English otherwise.
                deleteItem.setTitle(Language.getLanguage() == Language.ZH ? "删除" : "Delete");
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };
    }
}
