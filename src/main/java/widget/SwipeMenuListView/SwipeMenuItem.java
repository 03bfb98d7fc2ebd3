/*
 * The settings of one side-menu button. Callers set them publicly, and the row layout reads them
 * through package-private getters when it builds the button.
 */
package widget.SwipeMenuListView;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单中的一项：背景、宽度（像素）、标题、标题字号（sp）与颜色
 */
public class SwipeMenuItem {

    private final Context context;

    private Drawable background;

    /**
     * The width in pixels. The menu width is the sum of these.
     */
    private int width;

    private String title;

    /**
     * Applied in sp only when it is above 0. The default of 0 keeps the TextView's own size.
     */
    private int titleSize;

    /**
     * Used as given, so an unset value of 0 is fully transparent black.
     */
    private int titleColor;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    Context getContext() {
        return context;
    }

    Drawable getBackground() {
        return background;
    }

    int getWidth() {
        return width;
    }

    String getTitle() {
        return title;
    }

    int getTitleSize() {
        return titleSize;
    }

    int getTitleColor() {
        return titleColor;
    }
}
