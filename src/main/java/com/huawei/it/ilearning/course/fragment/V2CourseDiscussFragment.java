/*
 * Shows a course's discussion tab: a paged comment list, plus good, general and bad rating buttons
 * with their counts and a good-percentage. onCreateView builds the view once, and fillDataToView
 * creates the adapter and requests the first page together with the rating counts. A single shared
 * callback handles every reply and picks its branch by request code: 1 for the list, 2 for a new
 * comment, scorerequestCode for a vote and scorerequestCode_NUM for the counts. Tapping a list
 * item stores the quoted comment's fields and opens a reply screen; the text comes back through
 * onActivityResult or the bottom bar's send button, and both post it with those stored fields.
 * ifGrade and grade come from the counts reply and decide whether a rating tap sends a vote or
 * only restores the earlier choice.
 */
package com.huawei.it.ilearning.course.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.huawei.base.utils.PublicUtil;
import com.huawei.it.ilearning.course.CurriculumDetailsActivity;
import com.huawei.it.ilearning.course.R;
import com.huawei.it.ilearning.course.V2CourseDetailCommentActivity;
import com.huawei.it.ilearning.course.adapter.CurriculumDiscussAdapter;
import com.huawei.it.ilearning.course.entity.V2CourseScoreEntity;
import com.huawei.it.ilearning.course.entity.V2CourseScoreNumEntity;
import com.huawei.it.ilearning.course.service.CourseService;
import com.huawei.it.ilearning.libray.AppSupportFragment;
import com.huawei.it.ilearning.libray.app.Session;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;
import com.huawei.it.ilearning.libray.utils.ToastUtils;
import com.huawei.mjet.utility.StringUtils;

import huawei.ilearning.apps.v2.course.entity.V2DiscussEntity;
import huawei.ilearning.apps.v2.course.service.V2CourseService;

import java.util.ArrayList;
import java.util.List;

import widget.LoadMoreRecyclerView;

/**
 * Holds the list, rating and reply state for one course, identified by courseId.
 */
public class V2CourseDiscussFragment extends AppSupportFragment {
    private View view;
    private TextView course_score_tv;
    private RadioButton course_good_rb, course_general_rb, course_bad_rb;
    private CurriculumDiscussAdapter adapter;
    /**
     * Page count from the last non-null list reply; compared with the adapter's current page to
     * decide whether more pages can load. Stays 0 until a list arrives.
     */
    public int totalPage = 0;
    private LoadMoreRecyclerView discuss_list;
    private int courseId;
    private InputMethodManager manager;
    private OnDiscussTextChangeListener discussTextChangeListener;
    /**
     * Cleared after each add-comment reply. "" or "0" means a top-level comment; any other value
     * means a reply, whose result replaces row pos.
     */
    private String quoteId = "";// 评论主贴的id默认为""
    /**
     * When false, item taps and rating taps only show a no-permission toast, and rating taps also
     * uncheck the tapped button.
     */
    private boolean isAuth = true;
    private View emptyView;
    private TextView emptyTxt;
    private OnRecyclerViewScrollListener recyclerViewScrollListener;
    /**
     * Adapter position of the comment being replied to, or -1 when there is none;
     * refreshAfterAddComment uses it once and then resets it.
     */
    private int pos = -1;
    /**
     * Fields of the quoted comment, sent to addResourceComment together with quoteId;
     * clearReplyContent empties them.
     */
    private String rw3account, rcreateName, rcontent, rcourseName;
    private OnAttacherListener aAttacher;
    /**
     * True when the user has already rated. It starts as true, so taps before the counts reply
     * arrives only re-apply grade and send no vote.
     */
    private boolean ifGrade = true;
    /**
     * The user's earlier rating as text from the counts reply. "-1" falls into setGrade's last
     * branch and checks the bad button.
     */
    private String grade = "-1";
    /**
     * Request codes for the vote call and the counts call, both routed to callback.
     */
    static final public int scorerequestCode = 3;
    static final public int scorerequestCode_NUM = 4;
    private V2DetailBottomDiscuss bottomDiscuss;
    /**
     * The logged-in user's account, read once in onCreateView. It is compared with a comment's
     * w3account to block replies to one's own comment, and is sent with votes and count queries.
     */
    private String w3Count;

    public V2CourseDiscussFragment() {
        super();
    }

    public V2CourseDiscussFragment(V2DetailBottomDiscuss bottomDiscuss) {
        super();
        this.bottomDiscuss = bottomDiscuss;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is cached, so a recreated view reuses the same tree without new requests. The
        // order matters: setListener needs the adapter that fillDataToView creates.
        if (view == null) {
            view = inflater.inflate(R.layout.curriculum_discuss, null);
            // Read before fillDataToView, since doRequestCommentLists sends nothing while courseId
            // is 0.
            courseId = getArguments().getInt("courseId");
            w3Count = Session.getSession().getUserInfo().getW3HuaweiAccount();
            // view becomes the result of buildLoadingView, so setviews searches that returned
            // view.
            view = buildLoadingView(view);
            setviews();
            fillDataToView();
            setListener();
        }
        return view;
    }

    private void setviews() {
        course_good_rb = (RadioButton) view.findViewById(R.id.course_good_rb);
        course_general_rb = (RadioButton) view.findViewById(R.id.course_general_rb);
        course_bad_rb = (RadioButton) view.findViewById(R.id.course_bad_rb);
        course_score_tv = (TextView) view.findViewById(R.id.course_score_tv);
        discuss_list = (LoadMoreRecyclerView) view.findViewById(R.id.discuss_list);
        discuss_list.setLayoutManager(new LinearLayoutManager(mContext));
        // Placeholder labels with zero counts and 100% until the counts reply arrives; the same
        // defaults are restored when that reply carries no data.
        course_good_rb.setText(mContext.getResources().getString(R.string.course_good) + "(0)");
        course_general_rb.setText(mContext.getResources().getString(R.string.course_general) + "(0)");
        course_bad_rb.setText(mContext.getResources().getString(R.string.course_bad) + "(0)");
        course_score_tv.setText("100%");
    }

    /**
     * Passes isClickable straight to all three buttons. Vote handlers pass false before sending;
     * the vote reply, failure and no-network paths pass true.
     */
    private void disableScore(boolean isClickable) {
        course_good_rb.setClickable(isClickable);
        course_general_rb.setClickable(isClickable);
        course_bad_rb.setClickable(isClickable);
    }

    /**
     * Switches to another course and re-requests its first page and counts, keeping the adapter
     * and listeners.
     */
    public void refreshView(int courseId) {
        this.courseId = courseId;
        fillDataToView();
    }

    public void setAuth(boolean isAuth) {
        this.isAuth = isAuth;
    }

    public void setDiscussTextChangeListener(
            OnDiscussTextChangeListener l) {
        discussTextChangeListener = l;
    }

    private void setListener() {
        discuss_list.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // On every scroll, reports to the host whether the list sits exactly at the top
                // (offset 0).
                recyclerViewScrollListener.onScroll(discuss_list.computeVerticalScrollOffset() == 0);
            }
        });
        discuss_list.SetOnLoadMoreLister(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void OnLoad() {
                // The adapter's paging state supplies the next page number to request.
                doRequestCommentLists(adapter.loadingNextPage(), false);
            }
        });
        adapter.setOnItemClickListener(new CurriculumDiscussAdapter.OnItemClickListener() {
            @Override
            public void itemClick(V2DiscussEntity entity, int gpos) {
                // Replies are refused without permission and for the user's own comments; the
                // account comparison ignores case.
                if (!isAuth) {
                    ToastUtils.toastShort(getActivity(), getResources().getString(R.string.ilearning_status_no_auth));
                    return;
                }

                if (w3Count.equalsIgnoreCase(entity.w3account)) {
                    ToastUtils.toastShort(getActivity(), getString(R.string.discuss_canot_msg));
                    return;
                }

                // Stored so the reply answered on request code 2 can replace this row.
                pos = gpos;
                if (discussTextChangeListener != null) {
                    // Shows a reply hint naming the comment's author; OnReplyEvent then sets the
                    // same hint again and opens the reply screen.
                    discussTextChangeListener.textChange(null, getResources()
                            .getString(R.string.v2_learning_tips_discussion) + entity.createName, false, false, true);
                    OnReplyEvent(entity);
                }
                // The quote fields are set even when no text listener is present, so a later send
                // from the bottom bar still goes out as a reply.
                quoteId = entity.commentId;
                rw3account = entity.w3account;
                rcreateName = entity.createName;
                rcontent = entity.content;
                rcourseName = ((CurriculumDetailsActivity) getActivity()).getCourseTitle();

                PublicUtil.showSoftInput(getActivity(), view);
            }
        });
        course_good_rb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // An unauthorized tap undoes the check the RadioButton applied on click.
                if (!isAuth) {
                    ((RadioButton) view).setChecked(false);
                    ToastUtils.toastShort(getActivity(), getResources().getString(R.string.ilearning_status_no_auth));
                    return;
                }
                // If already rated, a toast shows and setGrade re-checks the saved grade, undoing
                // this tap. Otherwise a tap that leaves the button checked locks all buttons and
                // sends score 5, which setGrade maps back to this button.
                if (ifGrade) {
                    ToastUtils.toastShort(getActivity(), getResources().getString(R.string.grade_already));
                    setGrade();
                } else {
                    if (((RadioButton) view).isChecked()) {
                        disableScore(false);
                        mScoreRequest(5);
                    }
                }
            }
        });
        course_general_rb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (!isAuth) {
                    ((RadioButton) view).setChecked(false);
                    ToastUtils.toastShort(getActivity(), getResources().getString(R.string.ilearning_status_no_auth));
                    return;
                }
                if (ifGrade) {
                    ToastUtils.toastShort(getActivity(), getResources().getString(R.string.grade_already));
                    setGrade();
                } else {
                    if (((RadioButton) view).isChecked()) {
                        disableScore(false);
                        // Same flow as the good button, with score 3, which setGrade maps to the
                        // middle button.
                        mScoreRequest(3);
                    }
                }
            }
        });
        course_bad_rb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (!isAuth) {
                    ((RadioButton) view).setChecked(false);
                    ToastUtils.toastShort(getActivity(), getResources().getString(R.string.ilearning_status_no_auth));
                    return;
                }
                if (ifGrade) {
                    ToastUtils.toastShort(getActivity(), getResources().getString(R.string.grade_already));
                    setGrade();
                } else {
                    if (((RadioButton) view).isChecked()) {
                        disableScore(false);
                        // Score 1, which lands in setGrade's last branch and checks the bad
                        // button.
                        mScoreRequest(1);
                    }
                }
            }
        });

        // The bottom bar is taken from the host's follow list at index 2, and its send button
        // posts through onButtonClick.
        if (getActivity() instanceof CurriculumDetailsActivity) {
            ((V2DetailBottomDiscuss) ((CurriculumDetailsActivity) getActivity()).getFollowList().get(2)).setDiscussClickListener(new V2DetailBottomDiscuss.DisscussClickListener() {

                @Override
                public void onClick(TextView edt, Button btn) {
                    onButtonClick(edt, btn);
                }
            });
        }
    }

    /**
     * Opens the reply screen with request code 8. It passes the reply hint and the bottom bar's
     * current text, so a draft survives the round trip.
     */
    private void OnReplyEvent(V2DiscussEntity entity) {
        discussTextChangeListener.textChange(null, getResources().getString(R.string.v2_learning_tips_discussion) + entity.createName, false, false, true);
        Intent intent = new Intent();
        intent.setClass(mContext, V2CourseDetailCommentActivity.class);
        intent.putExtra("course_curriculm_edt", getResources().getString(R.string.v2_learning_tips_discussion) + entity.createName);
        intent.putExtra("course_curriculm_edt_text", ((V2DetailBottomDiscuss) ((CurriculumDetailsActivity) getActivity()).getFollowList().get(2)).getText());
        startActivityForResult(intent, 8);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode, not requestCode. Result 4 carries text to post; result 8 carries
        // draft text to put back in the bottom bar.
        switch (resultCode) {
            case 4:
                if (data != null) {
                    Bundle extras = data.getExtras();
                    String msg = (String) extras.get("current_msg");
                    // Applies the same checks as onButtonClick: a network connection, non-empty
                    // text, and at most 150 characters. For example, 151 characters shows the
                    // too-long toast and nothing is sent.
                    if (!PublicUtil.isNetworkConnected(getActivity())) {
                        ToastUtils.toastShort(getActivity(), getString(R.string.network_unconnected));
                    } else if (TextUtils.isEmpty(msg)) {
                        Toast.makeText(getActivity(), R.string.content_not, Toast.LENGTH_SHORT).show();
                    } else if (msg.length() > 150) {
                        Toast.makeText(getActivity(), R.string.content_more, Toast.LENGTH_SHORT).show();
                    } else {
                        // Request code 2 routes the answer to the callback's add-comment branch,
                        // and the stored quote fields travel with it.
                        V2CourseService.addResourceComment(getActivity(),
                                2, callback, 1,/* 课程评论 *//* 课程 */
                                courseId, msg, quoteId,/* 0课程评论 */
                                rcourseName, /* 引用课程名称 */
                                rw3account, /* 引用用户W3账号 */
                                rcontent); /* 引用评论内容 */
                        // Resets the bottom bar's text and hint to the default discussion prompt.
                        discussTextChangeListener.textChange("", getResources().getString(R.string.curriculum_discuss), false, false, true);
                    }
                }
                break;
            case 8:
                Bundle extras = data.getExtras();
                String common = (String) extras.get("current_msg");
                // A non-empty draft is restored. An empty one cancels the reply by clearing
                // quoteId and pos, so the next post is top-level.
                if (!StringUtils.isEmptyOrNull(common)) {
                    discussTextChangeListener.textChange(common, null, false, false, true);
                } else {
                    quoteId = "";
                    pos = -1;
                    discussTextChangeListener.textChange("", getResources().getString(R.string.curriculum_discuss), false, false, true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts the bottom bar's text, re-reading the course title from the host into rcourseName on
     * every send.
     */
    private void onButtonClick(TextView v, Button btn) {
        rcourseName = ((CurriculumDetailsActivity) getActivity()).getCourseTitle();
        String text = v.getText()
                .toString();
        if (!PublicUtil.isNetworkConnected(getActivity())) {
            ToastUtils.toastShort(getActivity(), getString(R.string.network_unconnected));
        } else if (TextUtils.isEmpty(text)) {
            Toast.makeText(getActivity(), R.string.content_not, Toast.LENGTH_SHORT).show();
        } else if (text.length() > 150) {
            Toast.makeText(getActivity(), R.string.content_more, Toast.LENGTH_SHORT)
                    .show();
        } else {
            // 评论
            V2CourseService.addResourceComment(getActivity(),
                    2, callback, 1,/* 课程评论 *//* 课程 */
                    courseId, "" + v.getText(), quoteId,/* 0课程评论 */
                    rcourseName, /* 引用课程名称 */
                    rw3account, /* 引用用户W3账号 */
                    rcontent); /* 引用评论内容 */
            // After sending, the bar is cleared, its hint reset, the keyboard hidden and the send
            // button made unclickable.
            v.setText("");
            v.setHint(getActivity().getResources().getString(R.string.curriculum_discuss));
            PublicUtil.hidenSoftInput(getActivity(), v);
            btn.setClickable(false);
        }

    }

    /***
     * 添加评论之后调用
     */
    private void refreshAfterAddComment(V2DiscussEntity v2DiscussEntity) {
        // Runs only when a reply target row was recorded. It replaces row pos with the returned
        // entity and clears pos, so a later reply cannot hit the same row.
        if (pos != -1) {
            adapter.refresh(v2DiscussEntity, pos);
            pos = -1;
        }
    }

    /**
     * Sent with scorerequestCode, so the answer arrives in the callback's raw-JSON onSuccess.
     */
    private void mScoreRequest(int score) {
        CourseService.iCourseGrade(getActivity(), scorerequestCode,
                callback, courseId, 1, score, w3Count);
    }

    @Override
    public void fillDataToView() {
        initEmptyView();
        // The adapter is created once; each call restarts at the page number loadingFirstPage
        // supplies.
        if (adapter == null) {
            adapter = new CurriculumDiscussAdapter(new ArrayList(), getActivity());
            discuss_list.setAdapter(adapter);
        }
        doRequestCommentLists(adapter.loadingFirstPage(), false);
    }

    /**
     * Set by each list request. onFinish stops the host's refresh indicator only when this is
     * true, then clears it.
     */
    private boolean isNeedStopRefresh = false;

    /**
     * Public entry that reloads from the first page, passing the caller's flag for stopping the
     * refresh indicator.
     */
    public void doRequestCommentLists(boolean isNeedStopRefresh) {
        doRequestCommentLists(adapter.loadingFirstPage(), isNeedStopRefresh);
    }

    private void doRequestCommentLists(int pager, boolean isNeedStopRefresh) {
        this.isNeedStopRefresh = isNeedStopRefresh;
        // Load-more stays off until onFinish turns it back on, so scrolling cannot start a second
        // page request mid-load.
        discuss_list.setNeedLoadMore(false);
        // With courseId 0 no request goes out, so onFinish does not run and load-more stays off.
        if (courseId != 0) {
            V2CourseService.findResourceComment(getActivity(),
                    1, callback, courseId,// 课程评论列表
                    1, pager, adapter.getPageSize());
            // Every list load, next-page loads included, also refreshes the rating counts.
            CourseService.getGradeScaleAndNum(getActivity(), scorerequestCode_NUM, callback, courseId,
                    1, w3Count);
        }

    }

    /**
     * Shared by every request in this fragment; requestCode selects the branch in each method.
     */
    EntityCallbackHandlerExtra callback = new EntityCallbackHandlerExtra() {


        @Override
        public void onFinish(int requestCode) {
            // Runs after each request whatever its code: it turns load-more back on and resets
            // only the bottom bar's text, passing a null hint.
            discuss_list.setNeedLoadMore(true);
            if (discussTextChangeListener != null) {
                discussTextChangeListener.textChange("", null, false, false, true);
            }
            if (getActivity() instanceof CurriculumDetailsActivity) {
                if (isNeedStopRefresh) {
                    ((CurriculumDetailsActivity) getActivity()).setRefreshing(false);
                    isNeedStopRefresh = false;
                }
            }

        }

        @Override
        public void onSuccess(int requestCode, ResultEntity re) {
            switch (requestCode) {
                case 1:// 获取评论列表
                    if (re != null) {
                        List<V2DiscussEntity> list = re.getV2List(V2DiscussEntity.class);
                        adapter.refresh(list);
                        if (list != null) {
                            totalPage = re.getV2TotalPages();
                        }
                    }
                    // More pages can be loaded while the current page is below totalPage. For
                    // example, page 2 of 3 allows more, while page 3 of 3 does not. totalPage only
                    // changes when the list is non-null.
                    discuss_list.loadComplete(adapter.getCurrentPage() < totalPage, adapter.getCurrentPage() == 1 && totalPage == 0);
                    // Scrolls back to the top only after a first-page load, so appended pages keep
                    // their position.
                    if (adapter.getCurrentPage() == 1) {
                        discuss_list.scrollToPosition(0);
                    }
                    break;
                case 2: // 课程评论
                    // For a top-level comment, the list reloads from page 1. For a reply, the
                    // first returned entity replaces the stored row. In both cases quoteId is
                    // cleared afterwards.
                    if (quoteId.equals("0") || quoteId.equals("")) {
                        ToastUtils.toastShort(mContext, mContext.getResources().getString(R.string.comment_success));
                        doRequestCommentLists(adapter.loadingFirstPage(), false);
                    } else {
                        List<V2DiscussEntity> list = re.getV2List(V2DiscussEntity.class);
                        if (list != null && list.size() > 0) {
                            refreshAfterAddComment(list.get(0));
                        }
                        ToastUtils.toastShort(mContext, mContext.getResources().getString(R.string.v2_learning_tips_reply_success));
                    }
                    quoteId = "";
                    break;
                case scorerequestCode_NUM:
                    // Fills in the counts and the good percentage. goodScale arrives as text such
                    // as "66.7%", is stripped and rounded to 67, shown as "67%" and passed to
                    // aAttacher.
                    V2CourseScoreNumEntity Entity = (V2CourseScoreNumEntity) re.getSingleT_data(V2CourseScoreNumEntity.class);
                    if (Entity != null) {
                        course_good_rb.setText(mContext.getResources().getString(R.string.course_good) + "(" + Entity.getGoodNum() + ")");
                        course_general_rb.setText(mContext.getResources().getString(R.string.course_general) + "(" + Entity.getMidleNum() + ")");
                        course_bad_rb.setText(mContext.getResources().getString(R.string.course_bad) + "(" + Entity.getBadNum() + ")");
                        float goodScale = Float.valueOf(Entity.getGoodScale()
                                .replace("%", ""));
                        String goodScales = "" + Math.round(goodScale);
                        course_score_tv.setText(goodScales + "%");
                        aAttacher.onChange(goodScales);
                        // ifGrade "1" marks the user as having rated and checks the earlier grade;
                        // any other value lets the next tap vote.
                        if ("1".equals(Entity.ifGrade)) {
                            ifGrade = true;
                            grade = Entity.gradeByLoginer;
                            setGrade();
                        } else {
                            ifGrade = false;
                        }
                    } else {
                        // With no data, the placeholders return while ifGrade and grade keep their
                        // values.
                        course_good_rb.setText(mContext.getResources().getString(R.string.course_good) + "(0)");
                        course_general_rb.setText(mContext.getResources().getString(R.string.course_general) + "(0)");
                        course_bad_rb.setText(mContext.getResources().getString(R.string.course_bad) + "(0)");
                        course_score_tv.setText("100%");
                    }
                    break;
            }
        }

        @Override
        public void onFailure(int requestCode, int errorCode) {
            super.onFailure(requestCode, errorCode);
            // A list failure shows the no-data state, and a vote failure unlocks the buttons;
            // other codes get only the base handling.
            if (requestCode == 1) {
                showNoData();
            } else if (requestCode == scorerequestCode) {
                ToastUtils.toastShort(getActivity(), mContext.getResources().getString(R.string.grade_failure));
                disableScore(true);
            }
        }

        @Override
        public void onSuccess(int requestCode, String jsonResult) {
            super.onSuccess(requestCode, jsonResult);
            switch (requestCode) {
                case scorerequestCode:
                    if (!TextUtils.isEmpty(jsonResult)) {
                        V2CourseScoreEntity mV2CourseScoreEntity = JSON.parseObject(jsonResult, V2CourseScoreEntity.class);
                        // Status "1" means success and sets ifGrade, so later taps only re-apply
                        // grade. Either way the buttons unlock and the counts are re-requested,
                        // and that reply also refreshes grade.
                        if ("1".equalsIgnoreCase(mV2CourseScoreEntity.getStatus())) {
                            ToastUtils.toastShort(getActivity(), getResources().getString(R.string.grade_success));
                            disableScore(true);
                            ifGrade = true;
                        } else {
                            ToastUtils.toastShort(getActivity(), mContext.getResources().getString(R.string.grade_failure));
                            disableScore(true);
                        }
                        CourseService.getGradeScaleAndNum(getActivity(), scorerequestCode_NUM, callback, courseId,
                                1, w3Count);
                    }
                    break;
            }
        }

        @Override
        public void onNoNetWork(int requestCode) {
            super.onNoNetWork(requestCode);
            // A list request shows the network error view, and a vote request unlocks the buttons.
            if (requestCode == 1) {
                showNetWorkException();
            }
            if (requestCode == scorerequestCode) {
                disableScore(true);
            }
        }
    };

    /**
     * Maps grade to exactly one checked button: "5" or "4" checks good, "3" or "2" checks general,
     * and anything else, including the initial "-1" and null, checks bad.
     */
    private void setGrade() {
        if ("5".equals(grade) || "4".equals(grade)) {
            course_good_rb.setChecked(true);
            course_general_rb.setChecked(false);
            course_bad_rb.setChecked(false);
        } else if ("3".equals(grade) || "2".equals(grade)) {
            course_good_rb.setChecked(false);
            course_general_rb.setChecked(true);
            course_bad_rb.setChecked(false);
        } else {
            course_good_rb.setChecked(false);
            course_general_rb.setChecked(false);
            course_bad_rb.setChecked(true);
        }
    }

    /**
     * Host callback for the bottom bar. Every call in this fragment passes false, false, true for
     * the three flags and sometimes null for content or hint.
     */
    public interface OnDiscussTextChangeListener {
        public void textChange(String content, String hint, boolean isEditable,
                               boolean isVisibility, boolean isKeepState);
    }

    @Override
    public void onRequestExceptionTry() {
        // Both retry hooks reload page 1 directly, without asking the adapter, and do not stop the
        // refresh indicator.
        doRequestCommentLists(1, false);
    }

    @Override
    public void onNetworkDisableTry() {
        doRequestCommentLists(1, false);
    }

    @Override
    public void beginLoadDataFromService(int index) {

    }

    /**
     * 评论列表是否在最顶部
     */
    public boolean isTop() {
        // Counts as the top when the list has not been built yet.
        return discuss_list == null || discuss_list.computeVerticalScrollOffset() == 0;
    }

    /**
     * Built once and added as a full-size sibling of the list inside the list's parent; it is not
     * added when the list has no parent.
     */
    private void initEmptyView() {
        if (emptyView == null) {
            emptyView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.empty_layout, null);
            emptyTxt = (TextView) emptyView.findViewById(R.id.emptyTxt);
            Drawable drawable1 = getResources().getDrawable(R.drawable.sofast);
			/* 这一步必须要做,否则不会显示. */
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),
                    drawable1.getMinimumHeight());
            emptyTxt.setCompoundDrawables(drawable1, null, null, null);
            emptyView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            ViewGroup parent = (ViewGroup) discuss_list.getParent();
            if (parent != null) {
                parent.addView(emptyView);
            }
        }
    }

    @Override
    public void onLanguageChange(int languageIndex) {
        super.onLanguageChange(languageIndex);
        // Only the empty-view text is re-localised here; emptyTxt exists once fillDataToView has
        // run.
        emptyTxt.setText(mContext.getResources().getString(R.string.v2_safa_no));
    }

    public interface OnAttacherListener {
        public void onChange(String score);
    }

    public interface OnRecyclerViewScrollListener {
        void onScroll(boolean isTop);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // aAttacher is set only when the host implements OnAttacherListener.
        if (activity instanceof OnAttacherListener) {
            aAttacher = (OnAttacherListener) activity;
        }
    }

    public void setRecyclerViewScrollListener(OnRecyclerViewScrollListener l) {
        recyclerViewScrollListener = l;
    }

    /**
     * Drops the pending reply target, so the next post goes out as a top-level comment.
     */
    public void clearReplyContent() {
        /*
         * 由于评论对象传递时String参数，需要清空字符串。
         */
        quoteId = "";
        rcourseName = "";
        rw3account = "";
        rcreateName = "";
        rcontent = "";
        pos = -1;
    }

}
