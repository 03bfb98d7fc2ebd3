/*
 * A RecyclerView adapter that inflates the same layout for every row and builds each holder by
 * reflection. The holder class is found on the subclass's generic superclass. Each list item and
 * its holder then go to bindData, which subclasses override and which does nothing by default.
 */
package widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

/**
 * 列表适配器：条目由 layoutId 创建，ViewHolder 为子类声明的类型参数 H（须有 (View) 构造方法），
 * 数据在 bindData 中绑定
 */
public class TRSRecyclerAdapter<T, H extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<T> data;

    protected Context context;

    protected LayoutInflater mInflater;

    private final int layoutId;

    public TRSRecyclerAdapter(List<T> data, Context context, int layoutId) {
        this.data = data;
        this.context = context;
        this.layoutId = layoutId;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no holder is created or bound.
        return data == null ? 0 : data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(layoutId, parent, false);
        try {
            // getConstructor finds only public constructors, so the holder class needs a public
            // one taking a single View. Any reflection failure is rethrown naming the adapter
            // class. The holder class is looked up again for every holder created.
            return holderClass().getConstructor(View.class).newInstance(view);
        } catch (Exception e) {
            throw new IllegalStateException("cannot create view holder of " + getClass().getName(), e);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindData(data.get(position), holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Payloads are ignored, so a partial update always does a full rebind.
        onBindViewHolder(holder, position);
    }

    /**
     * 绑定一条数据到ViewHolder
     */
    public void bindData(T item, RecyclerView.ViewHolder holder) {
    }

    /**
     * 子类声明的ViewHolder类型：继承链上第一个带两个类型参数的父类的第二个参数
     */
    @SuppressWarnings("unchecked")
    private Class<? extends H> holderClass() {
        // The walk goes upward from the runtime class and stops before TRSRecyclerAdapter itself.
        // Example: for NewsAdapter extends TRSRecyclerAdapter<News, NewsHolder>, the first step
        // sees the arguments [News, NewsHolder] and returns NewsHolder.
        Class<?> cls = getClass();
        while (cls != null && cls != TRSRecyclerAdapter.class) {
            Type type = cls.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) type).getActualTypeArguments();
                // A second argument that is still a type variable is not a Class, so the search
                // moves on to the next superclass.
                if (args.length == 2 && args[1] instanceof Class) {
                    return (Class<? extends H>) args[1];
                }
            }
            cls = cls.getSuperclass();
        }
        throw new IllegalStateException(getClass().getName() + " does not declare its view holder type");
    }
}
