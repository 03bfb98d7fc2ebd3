/*
 * Backs a list of course rows with a database Cursor. The row count comes from the cursor, and
 * each getView moves the cursor to its position and maps that row into a CourseEntity through
 * BeanUtils, reusing the entity already held by the row's ViewHolder when there is one. Until
 * setCursor supplies a cursor, the list is empty; close releases the cursor.
 */
package huawei.ilearning.apps.circle.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.engine.util.BeanUtils;
import com.huawei.it.ilearning.engine.util.IOUtils;
import com.huawei.it.ilearning.engine.util.LogUtils;
import com.huawei.it.ilearning.engine.view.IOCUtils;
import com.huawei.it.ilearning.engine.view.ImageLoader;
import com.huawei.base.view.annotation.ViewInject;

import huawei.ilearning.App;
import huawei.ilearning.apps.circle.service.entity.CourseEntity;

public class TestCursorAdapterTest extends BaseAdapter implements View.OnClickListener {

    protected Cursor mCursor;
    protected Context mContext;
    private ImageLoader mImageLoader;

    private boolean isReloading = false;

    public TestCursorAdapterTest(Context context) {
        mContext = context;
        mImageLoader = new ImageLoader(context);
    }

    private int mTotalCount;

    public void setCursor(Cursor cursor) {
        mCursor = cursor;
    }

    public void setTotalCount(int totalCount) {
        mTotalCount = totalCount;
    }

    public void setReloading(boolean isReaload) {
        isReloading = isReaload;
    }

    @Override
    public int getCount() {
        // With no cursor set there are no rows, so the list shows nothing before setCursor.
        return mCursor == null ? 0: mCursor.getCount();
    }

    @Override
    public Object getItem(int position) {
        // Builds a fresh CourseEntity from the cursor row on every call, moving the shared cursor
        // as a side effect.
        CourseEntity entity = null;
        if (mCursor.getCount() >= position) {
            mCursor.moveToPosition(position);
            if (mCursor != null) {
                entity = BeanUtils.cursonToBean(mCursor, CourseEntity.class);
            }
        }
        return entity;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_list_item, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder vh = (ViewHolder) convertView.getTag();
        try {
            mCursor.moveToPosition(position);
            // A recycled holder's entity is filled in place instead of allocating a new one each
            // bind.
            CourseEntity ge = vh.entity;
            if (ge == null) {
                ge = BeanUtils.cursonToBean(mCursor, CourseEntity.class);
            } else {
                ge = BeanUtils.cursonToBean(mCursor, ge);
            }
            vh.setValues(ge);
        } catch (Exception e) {
            LogUtils.e("load Goods list error", e);
            vh.entity = null;
            vh.title.setText("");
        }
        return vh.v;
    }

    class ViewHolder {

        public ViewHolder(View v) {
            this.v = v;
            IOCUtils.inject(this, v);
        }

        View v;

        @ViewInject(R.id.ico_type)
        ImageView icon;

        @ViewInject(R.id.course_title)
        TextView title;

        CourseEntity entity;

        /**
         * A null entity leaves both the stored entity and the title from the previous bind.
         */
        public void setValues(CourseEntity entity) {
            if (entity != null) {
                this.entity = entity;
                title.setText(this.entity.title);
            }
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getTag() != null && v.getTag() instanceof ViewHolder) {
            App.showToast("你使用的是onClick而不是OnItemClick");
        }
    }

    public void close() {
        // Closes the cursor without throwing.
        IOUtils.closeQuietly(mCursor);
    }

}
