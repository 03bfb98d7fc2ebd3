/*
 * loadData shows the wait dialog and asks SettingService for the cached root categories. The
 * single callback then chains on requestCode: it either reads the roots' children or fetches the
 * whole tree from the server, which is cached before it is shown. mRoots is shared by the adapter,
 * the child click handler and the submit step. Clicks toggle il_isSelected in place, and submit
 * turns each of the four roots into one comma-separated ID string. The wait dialog stays up across
 * the chained requests.
 */
package huawei.ilearning.apps.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;
import com.huawei.base.view.annotation.ViewInject;
import com.huawei.it.ilearning.engine.util.ThreadUtils;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;

import huawei.ilearning.apps.BaseFragmentActivity;
import huawei.ilearning.apps.cases.utils.CasesPublicConst;
import huawei.ilearning.apps.setting.entity.SubscribeEntity;
import huawei.ilearning.apps.setting.service.SettingService;
import huawei.ilearning.service.app.entity.ResultType;

import java.util.ArrayList;
import java.util.List;

/**
 * 订阅设置：四类标签（岗位、产品、部门、通用）下勾选要订阅的分类，提交后保存到本地缓存，
 * 并通知已订阅的案例列表刷新。分类树先从本地缓存读，缓存不全时向服务器取
 */
public class SubscribeActivity extends BaseFragmentActivity
{
    private static final int REQUEST_FIND_ROOT = 1;
    private static final int REQUEST_FIND_ALL = 2;
    private static final int REQUEST_GET_SUBSCRIBE = 3;
    private static final int REQUEST_SUBMIT = 4;

    /** 根分类的类型1~4，按顺序对应提交的四个参数 */
    private static final int ROOT_COUNT = 4;

    @ViewInject(R.id.elv_subscribe)
    private ExpandableListView elv_subscribe;

    private SubscribeAdapter mAdapter;

    /**
     * Replaced wholesale by showTree; it starts empty, so the list shows no groups and submit does
     * nothing until a tree arrives.
     */
    private List<SubscribeEntity> mRoots = new ArrayList<SubscribeEntity>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subscribe_main);
    }

    @Override
    public void initData()
    {
        setTitle(R.string.mine_subscribe);
        openHeaderLeftBtn();
        openHeaderRightBtn(R.string.l_submit, 0);
        mAdapter = new SubscribeAdapter();
        elv_subscribe.setAdapter(mAdapter);
        elv_subscribe.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
        {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
            {
                // Toggles in place: 1 becomes 0, and 0 or any other value becomes 1. getChildView
                // draws the checkbox from this field, so the refresh shows the change; returning
                // true marks the click handled.
                SubscribeEntity child = mAdapter.getChild(groupPosition, childPosition);
                child.il_isSelected = child.il_isSelected == 1 ? 0 : 1;
                mAdapter.notifyDataSetChanged();
                return true;
            }
        });
    }

    @Override
    public void loadData(int m)
    {
        showWaitDialog();
        SettingService.findRootSubscribe(this, REQUEST_FIND_ROOT, callback);
    }

    @Override
    protected void onRightBtnClick()
    {
        // Submit needs one ID string per root, read by index 0 to 3; with fewer roots loaded, for
        // example before any answer, the click is ignored.
        if (mRoots.size() < ROOT_COUNT)
        {
            return;
        }
        // A root's position in mRoots decides which parameter it fills, so the order the tree
        // arrives in sets which category each string goes to.
        String[] ids = new String[ROOT_COUNT];
        for (int i = 0; i < ROOT_COUNT; i++)
        {
            ids[i] = getSelectedIds(mRoots.get(i));
        }
        showWaitDialog();
        SettingService.submitSubscribe(this, REQUEST_SUBMIT, callback, ids[0], ids[1], ids[2], ids[3]);
    }

    /**
     * 一个根分类下勾选的子分类ID，以逗号分隔
     */
    private String getSelectedIds(SubscribeEntity root)
    {
        // Example: children with IDs 7, 8 and 9 where 7 and 9 are selected give "7,9"; a root with
        // no children or no selection gives an empty string.
        StringBuilder sb = new StringBuilder();
        if (root.il_childrenList != null)
        {
            for (SubscribeEntity child : root.il_childrenList)
            {
                if (child.il_isSelected == 1)
                {
                    if (sb.length() > 0)
                    {
                        sb.append(",");
                    }
                    sb.append(child.il_id);
                }
            }
        }
        return sb.toString();
    }

    private void showTree(List<SubscribeEntity> roots)
    {
        mRoots = roots;
        mAdapter.notifyDataSetChanged();
        // Each group is expanded after the refresh so every category's children are visible
        // without a tap.
        for (int i = 0; i < mRoots.size(); i++)
        {
            elv_subscribe.expandGroup(i);
        }
    }

    EntityCallbackHandlerExtra callback = new EntityCallbackHandlerExtra()
    {
        @Override
        public void onSuccess(int requestCode, ResultEntity re)
        {
            if (re.flag != ResultType.SUCCESS.code)
            {
                // For FIND_ROOT the dialog is closed here because onFinish leaves it open for that
                // code.
                if (requestCode == REQUEST_FIND_ROOT)
                {
                    dismissWaitDialog();
                }
                showToast(R.string.l_get_data_failure);
                return;
            }
            // Parsed for every code; the submit answer's list is not used.
            List<SubscribeEntity> list = re.getList(SubscribeEntity.class);
            switch (requestCode)
            {
                case REQUEST_FIND_ROOT:
                    // 缓存中四个根分类都在时再读它们的子分类，否则向服务器取整棵树
                    if (list != null && list.size() == ROOT_COUNT)
                    {
                        // The cached roots are handed on so their children can be read for them;
                        // this answer is shown without caching again.
                        SettingService.findAllSubscribe(SubscribeActivity.this, REQUEST_FIND_ALL, callback, list);
                    }
                    else
                    {
                        SettingService.getSubscribe(SubscribeActivity.this, REQUEST_GET_SUBSCRIBE, callback);
                    }
                    break;
                case REQUEST_FIND_ALL:
                    showTree(list);
                    break;
                case REQUEST_GET_SUBSCRIBE:
                    if (list != null)
                    {
                        saveToCache(list);
                        showTree(list);
                    }
                    break;
                case REQUEST_SUBMIT:
                    // Caches mRoots with the selections as toggled on this screen, so the cache
                    // matches what was submitted.
                    saveToCache(mRoots);
                    showToast(R.string.subscribe_saved);
                    // 已订阅的案例随之刷新
                    sendBroadcast(new Intent(CasesPublicConst.INTENT_CASES_REFRESH));
                    // Sets OK before finishing so the screen that started this one can tell the
                    // subscription was saved.
                    setResult(RESULT_OK);
                    finish();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFailure(int requestCode, int errorCode)
        {
            // As in the error branch of onSuccess, FIND_ROOT closes the dialog itself. A failed
            // submit gets its own message; every other code gets the fetch-failure one.
            if (requestCode == REQUEST_FIND_ROOT)
            {
                dismissWaitDialog();
            }
            showToast(requestCode == REQUEST_SUBMIT ? R.string.tip_toast_handle_failed : R.string.l_get_data_failure);
        }

        @Override
        public void onFinish(int requestCode)
        {
            // FIND_ROOT is skipped because its success starts a second request whose own onFinish
            // closes the dialog, so the dialog stays up for the whole load.
            if (requestCode != REQUEST_FIND_ROOT)
            {
                dismissWaitDialog();
            }
        }
    };

    private void saveToCache(final List<SubscribeEntity> roots)
    {
        // The write runs off the main thread and uses the application context, since after a
        // submit the activity is finishing while the write happens.
        ThreadUtils.execute(new Runnable()
        {
            @Override
            public void run()
            {
                SettingService.saveSubscribe(getApplicationContext(), roots);
            }
        });
    }

    /**
     * Groups are the roots and children are their il_childrenList entries, both read live from
     * mRoots, so replacing mRoots and notifying is enough to redraw.
     */
    private class SubscribeAdapter extends BaseExpandableListAdapter
    {
        @Override
        public int getGroupCount()
        {
            return mRoots.size();
        }

        @Override
        public int getChildrenCount(int groupPosition)
        {
            List<SubscribeEntity> children = mRoots.get(groupPosition).il_childrenList;
            // A root without a child list shows as an empty group.
            return children == null ? 0 : children.size();
        }

        @Override
        public SubscribeEntity getGroup(int groupPosition)
        {
            return mRoots.get(groupPosition);
        }

        @Override
        public SubscribeEntity getChild(int groupPosition, int childPosition)
        {
            return mRoots.get(groupPosition).il_childrenList.get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition)
        {
            // Positions serve as IDs, and hasStableIds is false to match, since a new tree can put
            // other categories at the same positions.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition)
        {
            return childPosition;
        }

        @Override
        public boolean hasStableIds()
        {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
        {
            if (convertView == null)
            {
                // Uses the platform's expandable list row, whose text1 view holds the root name.
                convertView = LayoutInflater.from(SubscribeActivity.this).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
            }
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(getGroup(groupPosition).il_name);
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
        {
            if (convertView == null)
            {
                // Rows are inflated only when there is no view to reuse; title and checkbox are
                // set on every bind, so a reused row never keeps an old state.
                convertView = LayoutInflater.from(SubscribeActivity.this).inflate(R.layout.setting_checkbox_item, parent, false);
            }
            SubscribeEntity child = getChild(groupPosition, childPosition);
            ((TextView) convertView.findViewById(R.id.tvw_title)).setText(child.il_name);
            ((ImageView) convertView.findViewById(R.id.ivw_select)).setBackgroundResource(
                    child.il_isSelected == 1 ? R.drawable.checkbox_chioce_16 : R.drawable.checkbox_16);
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition)
        {
            // Children must be selectable, or the list would not call the child click listener
            // that toggles them.
            return true;
        }
    }
}
