/*
 * Hosts a screen of collected items split over four tabs: a top bar with a back button, four radio
 * buttons each paired with an indicator image, and four fragments stacked in one container.
 * onCreate binds the views, sets up the title bar, then builds the fragments. initView must run
 * first, because initData attaches listeners to the buttons and its final seletorTab call draws
 * into the image views. A tab click goes through onCheckBoxClick to seletorTab, which shows one
 * fragment via setCurrentFragment, swaps the indicator drawables and closes the swipe state of the
 * other three fragments. The INDEX constants and the positions in collectLists share one
 * numbering.
 */
package com.huawei.it.ilearning.plans;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.huawei.it.ilearning.libray.V2BaseActivity;
import com.huawei.it.ilearning.libray.V2BaseFragment;
import com.huawei.it.ilearning.libray.utils.AnimationUtils;
import com.huawei.it.ilearning.libray.widget.TopBarView;
import com.huawei.it.ilearning.plans.fragment.V2MyCollectCourseFragment;
import com.huawei.it.ilearning.plans.fragment.V2MyCollectExamFragment;
import com.huawei.it.ilearning.plans.fragment.V2MyCollectSubFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏界面
 */
public class V2MyLearningPlanActivity extends V2BaseActivity implements TopBarView.OnClickListener {
    private static final String TAG = "V2MyLearningPlanActivity";
    private TopBarView titleView;
    private RadioButton rtbCollectCourse;
    private RadioButton rtbCollectExam;
    private RadioButton rbt_face_collect;
    private RadioButton rbt_mooc_collect;
    private ImageView ivwCollectCourse;
    private ImageView ivwCollectExam;
    private ImageView ivw_face_collect;
    private ImageView ivw_mooc_collect;

    /**
     * These four constants are positions in collectLists, so they must stay in step with the order
     * initData adds the fragments; seletorTab and setCurrentFragment both rely on that match.
     */
    private static final int INDEX_COURSE = 0;
    private static final int INDEX_EXAM = 1;
    private static final int INDEX_FACE = 2;
    private static final int INDEX_MOOC = 3;
    /**
     * Holds the four tab fragments in tab order; initData clears and refills it each time it runs.
     */
    private List<V2BaseFragment> collectLists = new ArrayList<V2BaseFragment>();
    private V2MyCollectCourseFragment courseFragment;
    private V2MyCollectExamFragment examFragment;
    /**
     * faceFragment and moocFragment share one class and differ only by the int passed to
     * newInstance in initData.
     */
    private V2MyCollectSubFragment faceFragment;
    private V2MyCollectSubFragment moocFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain every id looked up in initView, plus ll_main, the container that
        // receives the fragments.
        setContentView(R.layout.activity_mine_learning_collect);
        initView();
        showTitile();
        initData();
    }

    private void initView() {
        titleView = (TopBarView) findViewById(R.id.titleView);

        rtbCollectCourse = (RadioButton) findViewById(R.id.rbt_course_collect);
        rtbCollectExam = (RadioButton) findViewById(R.id.rbt_exam_collect);
        rbt_face_collect = (RadioButton) findViewById(R.id.rbt_face_collect);
        rbt_mooc_collect = (RadioButton) findViewById(R.id.rbt_mooc_collect);

        ivwCollectCourse = (ImageView) findViewById(R.id.ivw_course_collect);
        ivwCollectExam = (ImageView) findViewById(R.id.ivw_exam_collect);
        ivw_face_collect = (ImageView) findViewById(R.id.ivw_face_collect);
        ivw_mooc_collect = (ImageView) findViewById(R.id.ivw_mooc_collect);
    }

    private void initData() {
        // Clearing first keeps the list at exactly four entries, so the index constants stay valid
        // if this method runs again.
        collectLists.clear();
        courseFragment = new V2MyCollectCourseFragment();
        examFragment = new V2MyCollectExamFragment();
        faceFragment = V2MyCollectSubFragment.newInstance(6);
        moocFragment = V2MyCollectSubFragment.newInstance(5);
        collectLists.add(courseFragment);
        collectLists.add(examFragment);
        collectLists.add(faceFragment);
        collectLists.add(moocFragment);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Fragments restored with a recreated activity are dropped, so only these four show.
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            ft.remove(restored);
        }
        // All four fragments go into the same ll_main container at once, and tabs are then
        // switched by hide and show rather than replace. Each fragment therefore keeps its view
        // and state while hidden.
        for (int i = 0, size = collectLists.size(); i < size; i++) {
            V2BaseFragment target = collectLists.get(i);
            ft.add(R.id.ll_main, target);
        }
        // commitAllowingStateLoss does not throw if the activity state was already saved.
        // Transactions run in the order they are committed, so this add runs before the hide/show
        // transaction that seletorTab queues next.
        ft.commitAllowingStateLoss();

        rtbCollectCourse.setOnClickListener(onCheckBoxClick);
        rtbCollectExam.setOnClickListener(onCheckBoxClick);
        rbt_face_collect.setOnClickListener(onCheckBoxClick);
        rbt_mooc_collect.setOnClickListener(onCheckBoxClick);

        // Opens on the course tab; this hides the other three fragments in a second transaction.
        seletorTab(INDEX_COURSE);
    }

    /**
     * Hides every fragment except the one at index and shows that one, all in a single
     * transaction. Index must be 0 to 3, otherwise get throws IndexOutOfBoundsException. For
     * example, index 2 hides entries 0, 1 and 3 and shows faceFragment.
     */
    private void setCurrentFragment(int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0, size = collectLists.size(); i < size; i++) {
            if (i != index) {
                V2BaseFragment target = collectLists.get(i);
                ft.hide(target);
            }
        }
        V2BaseFragment target = collectLists.get(index);
        ft.show(target);
        ft.commitAllowingStateLoss();
    }

    private void showTitile() {
        titleView.toggleLeftViewDefaul();
        titleView.toggleCenterView(getResources().getString(R.string.v2course_mine_favourite));
        // Registers this activity as the bar's listener, so bar clicks arrive in onLeftBtnClick
        // and onRightBtnClick.
        titleView.setClickListener(this);
    }

    /**
     * The right bar button has no action on this screen.
     */
    @Override
    public void onRightBtnClick(View view) {

    }

    @Override
    public void onLeftBtnClick(View title) {
        // Closes the screen, then runs the shared back animation helper for this activity.
        finish();
        AnimationUtils.playBackAnimation(this);
    }


    /**
     * One listener serves all four buttons and dispatches on the view id; a view with any other id
     * does nothing.
     */
    private View.OnClickListener onCheckBoxClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.rbt_course_collect) {
                seletorTab(INDEX_COURSE);
            } else if (v.getId() == R.id.rbt_exam_collect) {
                seletorTab(INDEX_EXAM);
            }
            else if (v.getId() == R.id.rbt_face_collect) {
                seletorTab(INDEX_FACE);
            }
            else if (v.getId() == R.id.rbt_mooc_collect) {
                seletorTab(INDEX_MOOC);
            }
        }
    };

    /**
     * For the chosen index this shows that fragment, gives its indicator the arrow drawable and
     * gives the other three the line drawable. It then asks each of the other three fragments to
     * close its swipe state. The exam fragment uses closeExamSwipe and the others
     * closeCourseSwipe.
     */
    private void seletorTab(int index) {
        switch (index) {
            case INDEX_COURSE:// 课程收藏
                setCurrentFragment(INDEX_COURSE);
                ivwCollectCourse.setImageDrawable(getResources().getDrawable(R.drawable.content_course_arrow));
                ivwCollectExam.setImageDrawable(getResources().getDrawable(R.drawable.content_course_line));
                ivw_face_collect.setImageDrawable(getResources().getDrawable(R.drawable.content_course_line));
                ivw_mooc_collect.setImageDrawable(getResources().getDrawable(R.drawable.content_course_line));
                // Only the three fragments being hidden get the close call; the fragment just
                // shown is left as it was.
                examFragment.closeExamSwipe();
                faceFragment.closeCourseSwipe();
                moocFragment.closeCourseSwipe();
                break;
            case INDEX_EXAM: //考试收藏
                setCurrentFragment(INDEX_EXAM);
                ivwCollectExam.setImageDrawable(getResources().getDrawable(R.drawable.content_course_arrow));
                ivwCollectCourse.setImageDrawable(getResources().getDrawable(R.drawable.content_course_line));
                ivw_face_collect.setImageDrawable(getResources().getDrawable(R.drawable.content_course_line));
                ivw_mooc_collect.setImageDrawable(getResources().getDrawable(R.drawable.content_course_line));
                courseFragment.closeCourseSwipe();
                faceFragment.closeCourseSwipe();
                moocFragment.closeCourseSwipe();
                break;
            case INDEX_FACE://face收藏
                setCurrentFragment(INDEX_FACE);
                ivw_face_collect.setImageDrawable(getResources().getDrawable(R.drawable.content_course_arrow));
                ivwCollectCourse.setImageDrawable(getResources().getDrawable(R.drawable.content_course_line));
                ivwCollectExam.setImageDrawable(getResources().getDrawable(R.drawable.content_course_line));
                ivw_mooc_collect.setImageDrawable(getResources().getDrawable(R.drawable.content_course_line));
                examFragment.closeExamSwipe();
                courseFragment.closeCourseSwipe();
                moocFragment.closeCourseSwipe();
                break;
            case INDEX_MOOC://mooc收藏
                setCurrentFragment(INDEX_MOOC);
                ivw_mooc_collect.setImageDrawable(getResources().getDrawable(R.drawable.content_course_arrow));
                ivwCollectCourse.setImageDrawable(getResources().getDrawable(R.drawable.content_course_line));
                ivwCollectExam.setImageDrawable(getResources().getDrawable(R.drawable.content_course_line));
                ivw_face_collect.setImageDrawable(getResources().getDrawable(R.drawable.content_course_line));
                examFragment.closeExamSwipe();
                courseFragment.closeCourseSwipe();
                faceFragment.closeCourseSwipe();
                break;

            // An index outside 0 to 3 leaves the fragments and indicators unchanged.
            default:
                break;
        }
    }

}
