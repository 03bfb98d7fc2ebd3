/*
 * One list row: the content view sits on top, and the menu buttons lie under its right edge.
 * Moving the content left with a negative translationX reveals the menu. The list calls setContent
 * to bind or rebind a row, which also snaps it shut. The menu is built on first demand from the
 * list's creator, and a button click is passed back to the list with this row, the menu and the
 * button's index.
 */
package widget.SwipeMenuListView;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 一行：菜单在右侧底层，内容在上层，内容左移时露出菜单
 */
class SwipeMenuLayout extends FrameLayout {

    private final SwipeMenuListView listView;

    private View contentView;

    private LinearLayout menuView;

    private SwipeMenu menu;

    /**
     * The list position this row currently shows. It is updated on each rebind.
     */
    private int position;

    SwipeMenuLayout(SwipeMenuListView listView) {
        super(listView.getContext());
        this.listView = listView;
    }

    void setContent(View content, int position) {
        this.position = position;
        // The same content view on a reused row is kept in place, and a different one replaces it.
        if (contentView != content) {
            if (contentView != null) {
                removeView(contentView);
            }
            contentView = content;
            addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // A reused row must not show an open menu left from its earlier position.
        close();
    }

    View getContentView() {
        return contentView;
    }

    int getPosition() {
        return position;
    }

    /**
     * 菜单宽度；设置了 SwipeMenuCreator 后首次调用时创建菜单，无菜单时为0
     */
    int getMenuWidth() {
        // The menu is built on the first call, and only when the list has a creator. Without a
        // creator the width stays 0 and no menu exists.
        if (menuView == null) {
            if (listView.getMenuCreator() == null) {
                return 0;
            }
            createMenu();
        }
        int width = 0;
        // For example, one 180 px delete item gives a width of 180, which is how far open() slides
        // the content.
        for (SwipeMenuItem item : menu.getMenuItems()) {
            width += item.getWidth();
        }
        return width;
    }

    /**
     * Negative values move the content left. Nothing here clamps the offset.
     */
    void setOffset(float offset) {
        contentView.setTranslationX(offset);
    }

    float getOffset() {
        return contentView.getTranslationX();
    }

    /**
     * Any leftward shift, even a partial drag, counts as open.
     */
    boolean isOpen() {
        return contentView != null && contentView.getTranslationX() < 0;
    }

    void open() {
        // Slides the content over 200 ms by the full menu width. This can build the menu the first
        // time.
        contentView.animate().translationX(-getMenuWidth()).setDuration(200).start();
    }

    void close() {
        if (contentView != null) {
            // A running open or close animation is cancelled first, so it cannot move the content
            // after the jump to 0.
            contentView.animate().cancel();
            contentView.setTranslationX(0);
        }
    }

    void smoothClose() {
        contentView.animate().translationX(0).setDuration(200).start();
    }

    private void createMenu() {
        Context context = getContext();
        menu = new SwipeMenu(context);
        listView.getMenuCreator().create(menu);
        menuView = new LinearLayout(context);
        menuView.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            // Each button captures its own index, which the list receives on a click.
            final int index = i;
            SwipeMenuItem item = menu.getMenuItems().get(i);
            TextView button = new TextView(context);
            button.setGravity(Gravity.CENTER);
            button.setText(item.getTitle());
            // A size of 0 or less leaves the default text size.
            if (item.getTitleSize() > 0) {
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            }
            button.setTextColor(item.getTitleColor());
            button.setBackgroundDrawable(item.getBackground());
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listView.onMenuItemClick(SwipeMenuLayout.this, menu, index);
                }
            });
            menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Index 0 puts the menu under the content in drawing order, and END gravity aligns it with
        // the row's right edge.
        addView(menuView, 0, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.END));
    }
}
