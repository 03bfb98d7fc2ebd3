/*
 * Left-hand list of root categories in the classify window. When the activity is created it adds
 * an "all" header row, then loads the roots on a background thread. That thread refreshes the
 * local database from the server when it is empty or a refresh is due, filters the roots, drops
 * the childless -10 and -11 entries, marks other childless roots as leaves, and posts the result
 * to a handler that fills the adapter. Taps are announced as local broadcasts that ClassifyHelper
 * receives: leaf rows and the header close the screen, while other rows show their children in
 * ClassifyRightListView.
 */
package com.huawei.it.ilearning.android.activity.course;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.CourseFragmentActivity;
import com.huawei.it.ilearning.android.activity.topic.TopicMainActivity;
import com.huawei.it.ilearning.android.activity.video.VideoMainActivity;
import com.huawei.it.ilearning.android.biz.CourseBizFactory;
import com.huawei.it.ilearning.android.biz.CoursesBiz;
import com.huawei.it.ilearning.android.biz.vo.Classify;
import com.huawei.it.ilearning.android.db.ClassifyDbBiz;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.it.ilearning.libray.Common;

import java.util.ArrayList;
import java.util.List;

public class ClassifyLeftListView extends ListFragment {

    private ListView mListView;
    private View rootView;
    private MyLeftAdapter mAdapter;
    private ArrayList<Classify> rootList = new ArrayList<Classify>();
    private ClassifyRightListView rightListFragment;
    /**
     * The row currently drawn or clicked as selected; the next click resets its background to
     * white.
     */
    private View oldClickrowLayout;
    /**
     * -101 matches no id handled here, so nothing is highlighted until setSelectId runs; -12
     * highlights the header.
     */
    private long select_rootId = -101;
    private long select_secondId;
    private Context mAppContext;
    private ProgressBar progressBar;
    private static final int HANDLE_CLASSIFY = 16;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.classify_list_left, container, false);
        rootView.setBackgroundColor(Color.WHITE);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        TextView v = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.classify_list_text, null);

        mListView = getListView();
        v.setText(LanguageInfo.l_all[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
        v.setOnClickListener(new HeadViewOnClickListener());
        // The header is added before setListAdapter, which older Android versions require.
        mListView.addHeaderView(v);
        mListView.setDividerHeight(0);
        mListView.setFadingEdgeLength(0);
        mAdapter = new MyLeftAdapter(getActivity(), rootList);
        setListAdapter(mAdapter);
        // The application context is used by the worker thread, the database helpers and the
        // broadcasts.
        mAppContext = getActivity().getApplicationContext();
        // Highlights the header only when -12 was selected before this method runs.
        if (select_rootId == -12) {
            v.setBackgroundColor(getResources().getColor(R.color.classify_background));
        }
        requestData();
    }

    /**
     * Called only from the worker thread in requestData. It fetches all categories when the
     * database has no roots or Common.isRefreshClassify returns true. The table and the refresh
     * date are replaced only when the fetch returns non-null, so a failed fetch keeps the cached
     * rows.
     */
    private void refreshClassfyFromServer() {
        ClassifyDbBiz oClassifyDbBiz = new ClassifyDbBiz(mAppContext);
        List<Classify> lstClassify = oClassifyDbBiz.getAllRoot();
        boolean isRefresh = false;
        if (lstClassify == null || lstClassify.size() == 0) {
            isRefresh = true;
        }
        if (!isRefresh) {
            isRefresh = Common.isRefreshClassify(mAppContext);
        }
        if (isRefresh) {
            CoursesBiz courseBiz = CourseBizFactory.getInstance(mAppContext);
            lstClassify = courseBiz.requestAllClassify();
            if (lstClassify != null) {
                oClassifyDbBiz.deleteAll();
                for (Classify classify : lstClassify) {
                    oClassifyDbBiz.addOne(classify);
                }
                Common.saveRefreshClassifyDate(mAppContext);
            }
        }
    }

    /**
     * The progress bar shows and the list stays hidden until the handler delivers the roots.
     */
    private void requestData() {

        progressBar.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);

        new Thread(new Runnable() {
            @Override
            public void run() {
                refreshClassfyFromServer();
                ClassifyDbBiz biz = new ClassifyDbBiz(mAppContext);
                List<Classify> root = biz.getAllRoot();
                List<Classify> filtrate = PublicUtil.filtrateClassify(root);
                if (filtrate != null) {
                    List<Classify> reRoot = new ArrayList<Classify>();
                    for (Classify c : filtrate) {
                        // Each filtered root is kept or marked as a leaf according to how many
                        // filtered children it has.
                        List<Classify> second = biz.getAllSecond(c.getId());
                        second = PublicUtil.filtrateClassify(second);
                        if (second == null || second.size() == 0) {
                            // Roots -10 and -11 are dropped when they have no children. Any other
                            // childless root is kept as a leaf, so it shows no arrow and a click
                            // on it selects it directly.
                            if (-10L == c.getId() || -11L == c.getId()) {
                                continue;
                            } else {
                                c.setLeaf(true);
                            }
                        }
                        reRoot.add(c);
                    }
                    // When filtering returns null, the unfiltered roots are posted instead.
                    root = reRoot;
                }
                // Results go through mHandler, so rootList and the views are changed only on the
                // handler's thread.
                Message msg = new Message();
                msg.what = HANDLE_CLASSIFY;
                msg.obj = root;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    private void refresh() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Wraps rootList itself, so the handler's clear and addAll, followed by notifyDataSetChanged,
     * update it in place.
     */
    private class MyLeftAdapter extends BaseAdapter {

        private List<Classify> datas = null;
        private Context mContext = null;
        protected LayoutInflater inflater;

        public MyLeftAdapter(Context context, List<Classify> datas) {
            this.datas = datas;
            this.mContext = context;
            inflater = LayoutInflater.from(mContext);
        }

        @Override
        public Classify getItem(int position) {
            return datas.get(position);
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are inflated once and then reused through the ViewHolder stored in the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.classify_list_text2, null);
                holder = new ViewHolder();
                holder.tv = (TextView) convertView.findViewById(R.id.listText);
                holder.rowLayout = convertView.findViewById(R.id.rowlayout);
                holder.ico_next = (ImageView) convertView.findViewById(R.id.ico_next);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Classify classify = datas.get(position);

            holder.tv.setText(classify.getName());
            // A new listener is set on each bind, because a reused row may now show a different
            // category.
            holder.rowLayout.setOnClickListener(new MyClickListener(classify));
            if (classify.isleaf()) {
                holder.ico_next.setVisibility(View.GONE);
            } else {
                holder.ico_next.setVisibility(View.VISIBLE);
            }
            long id = classify.getId();
            long rootId = classify.getRootId();

            Log.d("info", "rootId=" + rootId + " id=" + id);
            // The row matching select_rootId is remembered in oldClickrowLayout so that the next
            // click can clear its colour.
            if (id == select_rootId) {
                holder.rowLayout.setBackgroundColor(getResources().getColor(R.color.classify_background));
                oldClickrowLayout = holder.rowLayout;
            } else {
                holder.rowLayout.setBackgroundResource(R.drawable.classifyleft_selector);
            }

            // For every row except -12, the screen chosen by ClassifyHelper.flag overrides the
            // background set above. A row matching that screen's static currentRootId gets theme
            // red with black text, and any other row gets the selector. The text colour is set in
            // both branches so a reused row never keeps the previous row's colour. With any other
            // flag value, the background set above stays.
            if (id != -12) {
                // 选中颜色
                switch (ClassifyHelper.flag) {
                    case ClassifyHelper.FLAG_TOPIC:
                        if (id == TopicMainActivity.currentRootId) {
                            holder.rowLayout.setBackgroundColor(getResources().getColor(R.color.theme_red));
                            holder.tv.setTextColor(Color.BLACK);
                        } else {
                            holder.rowLayout.setBackgroundResource(R.drawable.classifyleft_selector);
                            holder.tv.setTextColor(getResources().getColor(R.color.holo_black));
                        }
                        break;
                    case ClassifyHelper.FLAG_COURSE:
                        if (id == CourseFragmentActivity.currentRootId) {
                            holder.rowLayout.setBackgroundColor(getResources().getColor(R.color.theme_red));
                            holder.tv.setTextColor(Color.BLACK);
                        } else {
                            holder.rowLayout.setBackgroundResource(R.drawable.classifyleft_selector);
                            holder.tv.setTextColor(getResources().getColor(R.color.holo_black));
                        }
                        break;
                    case ClassifyHelper.FLAG_VIDEO:
                        if (id == VideoMainActivity.currentRootId) {
                            holder.rowLayout.setBackgroundColor(getResources().getColor(R.color.theme_red));
                            holder.tv.setTextColor(Color.BLACK);
                        } else {
                            holder.rowLayout.setBackgroundResource(R.drawable.classifyleft_selector);
                            holder.tv.setTextColor(getResources().getColor(R.color.holo_black));
                        }
                        break;
                }
            }
            return convertView;
        }

        private class ViewHolder {
            public View rowLayout;
            public TextView tv;
            public ImageView ico_next;
        }
    }

    private class MyClickListener implements View.OnClickListener {

        private Classify classify = null;

        public MyClickListener(Classify classify) {
            this.classify = classify;
        }

        @Override
        public void onClick(View v) {

            if (oldClickrowLayout != null)
                oldClickrowLayout.setBackgroundColor(getResources().getColor(android.R.color.white));
            v.setBackgroundColor(getResources().getColor(R.color.popwindow_backgroud));
            oldClickrowLayout = v;
            // A leaf sends its id as the root, -1 as the second id and request "yes", so
            // ClassifyHelper notifies its listener at once; the screen then closes.
            if (classify.isleaf()) {
                Intent intent = new Intent("com.huawei.action.classify");
                intent.putExtra("rootId", classify.getId());
                intent.putExtra("secondId", (long) -1);
                intent.putExtra("classify_txt", classify.getName());
                intent.putExtra("request", "yes");
                LocalBroadcastManager.getInstance(mAppContext).sendBroadcast(intent);
                ClassifyLeftListView.this.hide();
            } else {
                // A non-leaf only updates the root and label (request "no"). It then puts a
                // ClassifyRightListView for its children into the right container and leaves the
                // screen open.
                Intent intent = new Intent("com.huawei.action.classify");
                intent.putExtra("rootId", classify.getId());
                intent.putExtra("classify_txt", classify.getName());
                intent.putExtra("request", "no");
                LocalBroadcastManager.getInstance(mAppContext).sendBroadcast(intent);

                rightListFragment = ClassifyRightListView.getInstance();
                rightListFragment.setRoot(classify);
                FragmentManager mgr = getFragmentManager();
                FragmentTransaction ft = mgr.beginTransaction();
                ft.replace(R.id.classify_right_list, rightListFragment);
                ft.commit();

            }
        }
    }

    private class HeadViewOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent("com.huawei.action.classify");
            intent.putExtra("request", "yes");
            intent.putExtra("rootId", -12L);
            intent.putExtra("classify_txt", LanguageInfo.l_all[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
            LocalBroadcastManager.getInstance(mAppContext).sendBroadcast(intent);
            ClassifyLeftListView.this.hide();
        }
    }

    /**
     * Hides this fragment in a transaction and finishes the hosting activity, which closes the
     * classify popup.
     */
    private void hide() {
        FragmentManager mgr = getFragmentManager();
        FragmentTransaction ft = mgr.beginTransaction();
        ft.hide(this);
        ft.commit();
        getActivity().finish();
    }

    /**
     * onActivityCreated and getView compare row ids with select_rootId when they draw, so a change
     * appears at the next bind.
     */
    public void setSelectId(long rootid, long secondid) {
        this.select_rootId = rootid;
        this.select_secondId = secondid;
    }

    private Handler mHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case HANDLE_CLASSIFY:
                    @SuppressWarnings("unchecked")
                    ArrayList<Classify> root = (ArrayList<Classify>) msg.obj;
                    // rootList is refilled in place so the adapter keeps its reference; the
                    // spinner is then hidden and the list shown.
                    rootList.clear();
                    rootList.addAll(root);
                    refresh();
                    progressBar.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };
}
