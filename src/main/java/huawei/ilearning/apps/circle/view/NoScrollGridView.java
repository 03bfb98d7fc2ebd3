/*
 * Adds no behaviour of its own: each of its three constructors passes its arguments unchanged to
 * the library grid it extends.
 */
package huawei.ilearning.apps.circle.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圈子发帖与动态里的九宫格，即 com.huawei.it.ilearning.libray.widget.NoScrollGridView：按全部条目的高度展开，不自行滚动
 */
public class NoScrollGridView extends com.huawei.it.ilearning.libray.widget.NoScrollGridView {

    public NoScrollGridView(Context context) {
        super(context);
    }

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
