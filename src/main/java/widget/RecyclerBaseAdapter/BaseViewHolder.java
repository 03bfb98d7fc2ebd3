/*
 * A view holder that looks views up by id once and caches them, with a chained helper for setting
 * text.
 */
package widget.RecyclerBaseAdapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * 缓存条目中的View，getView 按id查找
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<View>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // A cache hit avoids repeating findViewById on every bind.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        // The id must belong to a TextView or a subclass, or the cast fails with
        // ClassCastException.
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }
}
