/*
 * A fragment that shows a grid of category images and moves on to a second screen when any cell is
 * tapped, by replacing the container R.id.fra with a new ComeTwoClass. The title and home icons
 * both finish the host activity and start TrainingFirstPageActivity. The plus and more icons
 * rebind the grid to a longer image array. The inflated view is kept in a field, so only the first
 * onCreateView call looks up widgets, binds adapters and sets listeners; later calls return that
 * same view.
 */
package huawei.ilearning.apps.iapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.huawei.it.ilearning.android.R;

import huawei.ilearning.apps.BasicFragment;
import huawei.ilearning.apps.iapp.TrainingFirstPageActivity;
import huawei.ilearning.apps.iapp.adapter.ComListAdapter;
import huawei.ilearning.apps.iapp.adapter.ComeGridViewApater;

/**
 *  *员工业务认知页面
 * 
 */
public class ComeNot extends BasicFragment {

    /**
     * Stores the context used to build intents; when the no-argument constructor is used instead,
     * onCreateView fills it from getActivity().
     */
    public ComeNot(Context context) {
        this.context = context;
    }

    /**
     * Public no-argument constructor, which the framework needs to re-create the fragment; context
     * then stays null until onCreateView.
     */
    public ComeNot() {
    }

    private Context             context;
    private ImageView           comnot_tile1, comnot_home,// 标题和主页
            plus, more;// 加号和更多
    private GridView            classify_gridview;// 分类标题
    private ComListAdapter      adapter;
    private FragmentTransaction ft;
    private FragmentManager     fm;
    private View                view;
    /**
     * Six drawables that setadapter passes to the grid; getlist later reassigns this field to a
     * three-entry array.
     */
    int[]                       id        = { R.drawable.yuan_photo1,
            R.drawable.yuan_photo2, R.drawable.yuan_photo3, R.drawable.yuan_photo4, R.drawable.yuan_photo5,
            R.drawable.yuan_photo6, };

    /**
     * Twelve entries, the six photos twice over, shown in the grid once plus or more is tapped.
     */
    int[]                       id1       = { R.drawable.yuan_photo1,
            R.drawable.yuan_photo2, R.drawable.yuan_photo3, R.drawable.yuan_photo4, R.drawable.yuan_photo5,
            R.drawable.yuan_photo6, R.drawable.yuan_photo1, R.drawable.yuan_photo2, R.drawable.yuan_photo3,
            R.drawable.yuan_photo4, R.drawable.yuan_photo5, R.drawable.yuan_photo6, };
    /**
     * One listener shared by the four icons, dispatching on the clicked view's id.
     */
    View.OnClickListener        clicklixtener             = new View.OnClickListener() {
                                                            public void onClick(View v) {
                                                                switch (v.getId()) {
                                                                    case R.id.comnot_tile1:
                                                                    	// The host activity is finished and the first page
                                                                    	// is started, so this screen is left rather than
                                                                    	// kept underneath it.
                                                                    	getActivity().finish();
                                                                        Intent intent = new Intent(
                                                                                context,
                                                                                TrainingFirstPageActivity.class);
                                                                        context.startActivity(intent);
                                                                        break;
                                                                    case R.id.comnot_home:
                                                                        getActivity().finish();
                                                                        Intent intent1 = new Intent(
                                                                                context,
                                                                                TrainingFirstPageActivity.class);
                                                                        context.startActivity(intent1);
                                                                        break;
                                                                    // More and plus both build a new adapter over id1,
                                                                    // so the grid goes from six cells to twelve; tapping
                                                                    // again only rebuilds the same twelve.
                                                                    case R.id.more:// 更多
                                                                        classify_gridview
                                                                        .setAdapter(new ComeGridViewApater(
                                                                                getActivity(), id1));

                                                                        break;
                                                                    case R.id.plus:
                                                                        classify_gridview
                                                                                .setAdapter(new ComeGridViewApater(
                                                                                        getActivity(), id1));
                                                                        break;

                                                                    // Clicks from any other view are ignored.
                                                                    default:
                                                                        break;
                                                                }

                                                            }

                                                        };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (context == null) {
            context = getActivity();
        }

        // On later calls the cached view comes back unchanged, with the adapters and listeners
        // from the first call still attached.
        if (view != null) {
            return view;
        } else {
            // Inflated with a null parent, so the container is not used to resolve the root's
            // layout parameters.
            view = inflater.inflate(R.layout.come_not, null);
            // setView must run first, because setadapter and setListener read the widget fields it
            // fills.
            setView();
            setadapter();
            setListener();
            // getlist runs after setadapter, so the grid keeps the six-image array already handed
            // to it; only the ComListAdapter built next sees the new three-entry id.
            getlist();
            adapter = new ComListAdapter(getActivity(), id);
            return view;
        }
    }

    /**
     * Replaces id with three copies of the same drawable.
     */
    private void getlist() {
        id = new int[] { R.drawable.citrus_photo1, R.drawable.citrus_photo1,R.drawable.citrus_photo1};
    }

    private void setadapter() {
        // Uses whatever id holds at call time, which in onCreateView is still the six-photo array.
        classify_gridview.setAdapter(new ComeGridViewApater(getActivity(), id));
    }

    private void setView() {
        // Each lookup returns null if the layout lacks that id, and the later setOnClickListener
        // calls would then throw.
        comnot_tile1 = (ImageView)view.findViewById(R.id.comnot_tile1);
        comnot_home = (ImageView)view.findViewById(R.id.comnot_home);
        plus = (ImageView)view.findViewById(R.id.plus);
        classify_gridview = (GridView)view.findViewById(R.id.classify_gridview);
        more = (ImageView)view.findViewById(R.id.more);

    }

   
    /***
     * 监听器
     */
    private void setListener() {

        // Every grid cell, whatever its position, opens the same screen; no back-stack entry is
        // added, so the back key does not bring this grid back.
        classify_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // fm and ft are overwritten on every tap; each transaction is committed at once.
                fm = getFragmentManager();
                ft = fm.beginTransaction();
                ft.replace(R.id.fra, new ComeTwoClass(getActivity()));
                ft.commit();
            }
        });
        more.setOnClickListener(clicklixtener);
        comnot_tile1.setOnClickListener(clicklixtener);
        comnot_home.setOnClickListener(clicklixtener);
        plus.setOnClickListener(clicklixtener);
    }

    /**
     * Left empty; this fragment's content comes only from the fixed drawable arrays.
     */
    @Override
    public void initData() {

    }

    /**
     * Left empty as well; accessType is not used.
     */
    @Override
    public void loadData(int accessType) {

    }

}
