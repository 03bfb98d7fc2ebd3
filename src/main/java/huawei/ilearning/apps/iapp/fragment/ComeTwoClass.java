/*
 * A fragment for the second level of the same flow: a rounded header image above a list built by
 * ComListAdapter from six drawables. Tapping any list row only shows a short toast. The back icon
 * replaces container R.id.cometwo with a new ComeNot that carries this fragment's context. The
 * home icon finishes the activity and starts TrainingFirstPageActivity, and the top icon
 * invalidates the list adapter. Unlike ComeNot, it inflates and rebinds a fresh view on every
 * onCreateView call.
 */
package huawei.ilearning.apps.iapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.util.BitmapUtil;

import huawei.ilearning.apps.BasicFragment;
import huawei.ilearning.apps.iapp.TrainingFirstPageActivity;
import huawei.ilearning.apps.iapp.adapter.ComListAdapter;

/**
 *  *员工业务认知页面第二个界面
 * 
 */
public class ComeTwoClass extends BasicFragment {

    /**
     * Set by the one-argument constructor or, failing that, from getActivity() in onCreateView;
     * used for the adapter, the toast and intents.
     */
    public Context              context;
    private FragmentTransaction ft;
    private FragmentManager     fm;
    private ImageView           top, resemble_picture, comnot_tile2, comnot_home2;
    private TextView            resemble_name;
    private ListView            resemble_list;
    private ComListAdapter      adapter;
    /**
     * Six entries, three photos twice over, passed to ComListAdapter when the view is created.
     */
    private int[]               id      = { R.drawable.citrus_photo1, R.drawable.citrus_photo2,
            R.drawable.citrus_photo3, R.drawable.citrus_photo1, R.drawable.citrus_photo2, R.drawable.citrus_photo3, };
    private View                view;
    View.OnClickListener        clicklistener2    = new View.OnClickListener() {
                                                      public void onClick(View v) {
                                                          switch (v.getId()) {

                                                              // Calls notifyDataSetInvalidated on the list
                                                              // adapter; this relies on adapter being assigned in
                                                              // onCreateView before setListener attaches this
                                                              // listener.
                                                              case android.support.design.R.id.top:
                                                                  adapter.notifyDataSetInvalidated();
                                                                  break;
                                                              case R.id.comnot_tile2:
                                                                  fm = getFragmentManager();
                                                                  ft = fm.beginTransaction();
                                                                  // The new ComeNot receives this fragment's context,
                                                                  // so it skips its getActivity() fallback; the layout
                                                                  // hosting this fragment must contain R.id.cometwo.
                                                                  ft.replace(R.id.cometwo, new ComeNot(context));
                                                                  ft.commit();
                                                                  break;
                                                              case R.id.comnot_home2:
                                                                  // Same exit as ComeNot's home icon: finish the host,
                                                                  // then open the first page.
                                                                  getActivity().finish();
                                                                  Intent intent1 = new Intent(context,
                                                                          TrainingFirstPageActivity.class);
                                                                  context.startActivity(intent1);
                                                                  break;

                                                              default:
                                                                  break;
                                                          }

                                                      }
                                                  };

    /**
     * No-argument constructor for framework re-creation; context is then taken from getActivity().
     */
    public ComeTwoClass() {
    }

    public ComeTwoClass(Context context) {
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A new view is inflated on every call, and every widget lookup and listener is set up
        // again.
        view = inflater.inflate(R.layout.monopolize_class, null);
        if (context == null) {
            context = getActivity();
        }
        // setView fills the widget fields, the adapter is attached next, and setListener runs
        // last, since the top icon's handler uses the adapter.
        setView();
        setImg();
        adapter = new ComListAdapter(context, id);
        resemble_list.setAdapter(adapter);
        setListener();
        return view;
    }

    private void setListener() {

        /***
         *  *list监听事件
         */
        resemble_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Shows the same short toast for every row.
                Toast.makeText(context, "暂无此功能", Toast.LENGTH_SHORT).show();
            }
        });
        top.setOnClickListener(clicklistener2);
        comnot_tile2.setOnClickListener(clicklistener2);
        comnot_home2.setOnClickListener(clicklistener2);

    }

    private void setImg() {
        // The drawable comes from a different R class than the layout resources; the rounded
        // bitmap returned by BitmapUtil.toRoundCorner is what gets displayed.
        Bitmap bit = BitmapFactory.decodeResource(getResources(), com.huawei.it.university.R.drawable.not_title);
        Bitmap bitmap = BitmapUtil.toRoundCorner(bit);
        resemble_picture.setImageBitmap(bitmap);
    }

    private void setView() {
        // The top icon is looked up by an id from the design support library's R class, the same
        // id the click listener switches on.
        top = (ImageView)view.findViewById(android.support.design.R.id.top);
        resemble_picture = (ImageView)view.findViewById(R.id.resemble_picture);
        resemble_name = (TextView)view.findViewById(R.id.resemble_name);
        resemble_list = (ListView)view.findViewById(R.id.resemble_list);
        comnot_tile2 = (ImageView)view.findViewById(R.id.comnot_tile2);
        comnot_home2 = (ImageView)view.findViewById(R.id.comnot_home2);
    }

    /**
     * Empty; the list content is the fixed id array.
     */
    @Override
    public void initData() {

    }

    /**
     * Empty; no data is loaded for any accessType.
     */
    @Override
    public void loadData(int accessType) {

    }
}
