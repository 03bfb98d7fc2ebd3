/*
 * Left-hand category list of the case classification screen. It loads every case label through
 * queryListDateForCache with a one-day request limit, parses the raw response, and preselects the
 * entry whose type equals the host activity's il_lableType. Tapping an entry writes its type into
 * CaseClassifyActivity. If the entry has children, they are shown in a new
 * CaseClassifyRightFragment in the right pane. A childless entry of type 0 instead clears the
 * activity's label id and calls its sendBroadCast. The host must be a CaseClassifyActivity, since
 * the code casts to it.
 */
package huawei.ilearning.apps.cases.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.engine.view.IOCUtils;
import com.huawei.base.view.annotation.ViewInject;
import com.huawei.it.ilearning.engine.view.annotation.event.OnItemClick;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;

import huawei.ilearning.apps.BasicFragment;
import huawei.ilearning.apps.cases.CaseClassifyActivity;
import huawei.ilearning.apps.cases.adapter.CaseClassifyAdapter;
import huawei.ilearning.apps.cases.entity.CaseClassify;

import java.util.ArrayList;
import java.util.List;

public class CaseClassifyLeftFragment extends BasicFragment implements AdapterView.OnItemClickListener {

    @ViewInject(R.id.progressBar)
    private ProgressBar progressBar;

    @ViewInject(android.R.id.list)
    private ListView mListView;

    private CaseClassifyAdapter mAdapter;

    /**
     * Starts empty so the adapter has a list before any response arrives; parsed results later
     * replace it through setData.
     */
    private List<CaseClassify> data = new ArrayList<CaseClassify>();

    private View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and loaded only on the first call; later calls return the same
        // view.
        if (mView == null) {
            mView = inflater.inflate(R.layout.classify_list_left, null);
            IOCUtils.inject(this, mView);
            initData();
        }
        return mView;
    }

    @Override
    public void loadData(int pageNum) {
    }

    @Override
    public void initData() {
        mAdapter = new CaseClassifyAdapter(getActivity(), data);
        mListView.setDivider(null);
        mListView.setAdapter(mAdapter);
        // Request code 0; results arrive through the raw-string onSuccess in callback.
        queryListDateForCache(callback, 0, CaseClassify.GET_ALL_LABLE_FOR_CASE,
                CaseClassify.class, true);
    }

    @Override
    protected long setRequestTimeLimit() {
        // 24 * 60 * 60 * 1000 = 86,400,000 ms, which is one day.
        return 24 * 60 * 60 * 1000;
    }

    private EntityCallbackHandlerExtra callback = new EntityCallbackHandlerExtra() {

        @Override
        public void onSuccess(int requestCode, String response) {
            // Parsing happens in this string overload, while the ResultEntity overload below does
            // nothing.
            if (!TextUtils.isEmpty(response)) {
                try {
                    List<CaseClassify> result = CaseClassify.parseResult(response);
                    if (result != null) {
                        for (int i = 0; i < result.size(); i++) {
                            // The first entry whose type matches wins; if none matches,
                            // selectIndex keeps its previous value.
                            if (result.get(i).getIl_type() == ((CaseClassifyActivity) getActivity()).il_lableType) {
                                mAdapter.selectIndex = i;
                                break;
                            }
                        }
                        mAdapter.setData(result);
                        mAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    // A parse failure is printed and the list is left as it was.
                    e.printStackTrace();
                }
            }

        }

        @Override
        public void onFinish(int requestCode) {
            // Runs after the request finishes, so the spinner is hidden whether the request
            // succeeded or not.
            progressBar.setVisibility(ViewGroup.GONE);
        }

        @Override
        public void onSuccess(int requestCode, ResultEntity resultBase) {

        }

    };

    @OnItemClick(android.R.id.list)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CaseClassify classify = mAdapter.getItem(position);
        // This local list shadows the field of the same name and holds the tapped entry's
        // children.
        List<CaseClassify> data = classify.il_childrenList;

        CaseClassifyActivity activity = (CaseClassifyActivity) getActivity();
        // The type is stored before branching, so a childless entry with a non-zero type still
        // updates the activity but sends no broadcast.
        activity.il_lableType = classify.il_type;

        if (data != null && data.size() > 0) {
            // Each tap on an entry with children builds a new right fragment and replaces whatever
            // the right pane held.
            CaseClassifyRightFragment rightListFragment = CaseClassifyRightFragment.getInstance();
            rightListFragment.setData(data);
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.case_classify_right_list, rightListFragment);
            transaction.commit();
            mAdapter.selectIndex = position;
            mAdapter.notifyDataSetChanged();
        } else {
            // Only a childless entry of type 0 resets the label id and notifies listeners.
            if (activity.il_lableType == 0) {
                activity.il_lableId = 0;
                activity.sendBroadCast();
            }
        }
    }
}
