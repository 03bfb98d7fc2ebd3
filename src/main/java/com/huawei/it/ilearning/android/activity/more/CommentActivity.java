/*
 * Lists the signed-in user's own comments ("aboutMe" is 1) grouped by course in an expandable
 * list, pages them through a pull-to-refresh view, and lets the user reply to any comment. Network
 * calls run on new threads, and their results reach mHandler as messages on the main thread; the
 * handler merges each page into the adapter with classifyData and expands every group. Tapping a
 * group opens a detail screen chosen by courseType. Tapping a child first stores the selected
 * group and comment, then opens ReplyCommentActivity for a result, and onActivityResult sends the
 * reply with requestSendReplyComment or MoocClassService. A successful reply triggers a refresh.
 */
package com.huawei.it.ilearning.android.activity.more;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.course.CourseBaseActivity;
import com.huawei.it.ilearning.android.activity.course.CourseDetail;
import com.huawei.it.ilearning.android.activity.topic.TopicDetailActivity;
import com.huawei.it.ilearning.android.activity.video.VideoDetail;
import com.huawei.it.ilearning.android.adapter.MyCommentAdapter;
import com.huawei.it.ilearning.android.biz.CourseUrl;
import com.huawei.it.ilearning.android.biz.vo.Course;
import com.huawei.it.ilearning.android.biz.vo.CourseCommentEntity;
import com.huawei.it.ilearning.android.biz.vo.ret.Entity;
import com.huawei.it.ilearning.android.customwidget.PullToRefreshView;
import com.huawei.it.ilearning.android.util.CourseUtil;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.android.util.LogUtil;
import com.huawei.it.ilearning.android.util.PhoneMPHttpRequest;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.it.ilearning.libray.app.Session;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;

import huawei.ilearning.apps.mooc.MoocClassDetailActivity;
import huawei.ilearning.apps.mooc.service.MoocClassService;
import huawei.ilearning.service.app.entity.ResultType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class CommentActivity extends CourseBaseActivity implements ExpandableListView.OnGroupClickListener,
        ExpandableListView.OnChildClickListener, PullToRefreshView.onPullListener {

    public static final String TAG = "CommentActivity";
    public static final int TYPE_MOOC = 20;
    private static final int TYPE_TOPIC = 11;
    private static final int TYPE_VIDEO = 12;
    private static final int REQUEST_CODE_REPLY = 100;
    public static final int RESULT_CODE_REPLY_OK = 200;
    public static final int RESULT_CODE_REPLY_CANCEL = 404;
    public static final int RESULT_CODE_MOOC_REPLY_OK = 201;
    private static final int WHAT_MSG_DATA_REQUEST_SUCCESS = 0;
    private static final int WHAT_MSG_DATA_REQUEST_FAILURE = 2;
    private static final int WHAT_MSG_SENDREPLY_SUCCESS = 1;
    private static final int WHAT_MSG_SENDREPLY_FAILURE = 3;
    private static final int DEFAULT_PAGE_SIZE = 10;
    private static final int ARG_REFRESH = 1;
    private static final int ARG_LOADMORE = 2;
    private static final int WHAT_MSG_NO_NETWORK = 4;
    /**
     * Maps course type codes to drawable ids and is filled once by the static block below; the
     * MOOC type 20 gets no entry there.
     */
    public static SparseIntArray typePics = new SparseIntArray();
    public static final String REPLY_COMMENT = "replyComment";
    /**
     * Static, so it is shared by every instance; it is set after a reply succeeds so that the next
     * successful page load binds the adapter to the list again, once.
     */
    private static boolean needRefreshCaseReply = false;

    private PullToRefreshView mRefreshView;
    private ExpandableListView mExLV;
    private MyCommentAdapter mAdapter;
    private View mEmptyLayout;
    private TextView mEmptyHint;

    /**
     * Both selection fields are null until onChildClick runs; onActivityResult reads them to know
     * which comment the reply belongs to.
     */
    private CourseComment mCurrentSelectedCC;
    private Comment mCurrentSelectedComment;
    static {
        typePics.put(0, R.drawable.style_test);
        typePics.put(1, R.drawable.style_video);
        typePics.put(2, R.drawable.style_picture);
        typePics.put(3, R.drawable.style_simulation);
        typePics.put(4, R.drawable.style_read);
        typePics.put(5, R.drawable.style_video);
        typePics.put(6, R.drawable.style_read);
        typePics.put(7, R.drawable.style_test);
        typePics.put(8, R.drawable.style_word);
        typePics.put(11, R.drawable.style_topic);
        typePics.put(12, R.drawable.style_video);
    }

    /**
     * 评论条目类
     */
    public class CourseComment {
        public int courseType;
        public int classId;
        public int courseId;
        public String className;
        public String courseName;
        public String courseTitle;
        /**
         * Holds only the entries from the current response whose courseId and courseType match
         * this group; classifyData never sets rattingCount.
         */
        public List<Comment> rattingList;
        public int rattingCount;
    }

    /**
     * 具体评论
     */
    public class Comment {
        public long createUserId;
        public String content;
        public String isReply;
        // 如果是回复，则parContent不为null
        public String parContent;
        public String ratingW3Account;
        public String parCreateUserId;
        public String parRattingW3Account;
        public int rattingId;
        public String rattingDate;
        public int postId;
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_MSG_DATA_REQUEST_FAILURE:
                    showToast(LanguageInfo.l_get_data_failure[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
                    // Also ends the pull or load animation so the view can be pulled again.
                    mRefreshView.onRefreshOrLoadComplete();
                    break;
                case WHAT_MSG_DATA_REQUEST_SUCCESS:
                    @SuppressWarnings("unchecked")
                    List<CourseCommentEntity> courses = (List<CourseCommentEntity>) msg.obj;
                    // On an empty page the handler stops the refresh, shows the empty hint and
                    // breaks before the adapter is cleared or touched.
                    if (courses == null || courses.isEmpty()) {
                        mRefreshView.onRefreshComplete();
                        mExLV.setEmptyView(mEmptyLayout);
                        mEmptyHint.setText(LanguageInfo.l_nomycomment[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
                        break;
                    }
                    // arg2 carries the flag from requestCommentList; only a refresh clears the
                    // adapter before setData, while a load-more page goes to setData without
                    // clearing it.
                    switch (msg.arg2) {
                        case ARG_REFRESH:
                            mAdapter.clear();
                            break;
                        default:
                            break;
                    }
                    List<CourseComment> CourseComments = classifyData(courses);
                    mAdapter.setData(CourseComments);
                    // Set only after a reply succeeds; binding the adapter again and clearing the
                    // flag means this happens once per reply.
                    if (needRefreshCaseReply) {
                        mExLV.setAdapter(mAdapter);
                        needRefreshCaseReply = false;
                    }
                    mAdapter.notifyDataSetChanged();
                    // Hands the view the adapter's current page and the total page count, which
                    // the worker thread computed and sent in arg1.
                    mRefreshView.onRefreshOrLoadComplete(mAdapter.currentPage, msg.arg1);
                    // Every group is expanded in code because onGroupClick returns true, and that
                    // stops the list from expanding or collapsing a group when it is tapped.
                    for (int i = 0; i < mAdapter.getGroupCount(); i++) {
                        mExLV.expandGroup(i);
                    }
                    break;
                case WHAT_MSG_SENDREPLY_SUCCESS:
                    dismissWaitDialog();
                    showToast(LanguageInfo.l_discuss_success[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
                    mRefreshView.executeRefresh();
                    // The flag is set after executeRefresh, but the refresh result is posted to
                    // this same handler and cannot be handled until this call returns, so the flag
                    // is already true when it arrives.
                    needRefreshCaseReply = true;
                    break;
                case WHAT_MSG_SENDREPLY_FAILURE:
                    dismissWaitDialog();
                    showToast(LanguageInfo.l_discuss_failed[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
                    break;
                case WHAT_MSG_NO_NETWORK:
                    showToast(getResources().getString(R.string.network_unconnected));
                    mRefreshView.onRefreshOrLoadComplete();
                    break;
                default:
                    break;
            }
        }

        // Each distinct entity left by sortAndSetData becomes one group, and the full response is
        // then scanned for that group's comments. Example: if a group has courseId 5 and
        // courseType 1, an entry for course 7 is skipped, a reply marked "true" with no
        // parRattingW3Account is skipped, and every other entry for 5/1 is kept in response order.
        // A group that ends up with no comments is left out.
        private List<CourseComment> classifyData(List<CourseCommentEntity> courses) {
            List<CourseCommentEntity> setCEs2List = sortAndSetData(courses);

            List<CourseComment> CourseComments = new ArrayList<CourseComment>();
            for (CourseCommentEntity ce : setCEs2List) {
                CourseComment courseComment = new CourseComment();
                courseComment.courseName = ce.courseName;
                courseComment.className = ce.clazzName;
                courseComment.courseId = ce.courseId;
                courseComment.courseTitle = ce.courseTitle;
                courseComment.courseType = ce.courseType;
                courseComment.classId = ce.clazzId;
                List<Comment> comments = new ArrayList<Comment>();
                for (CourseCommentEntity cEntity : courses) {
                    // A reply is kept only when it names the parent author's account; replies
                    // without it never appear in the list.
                    if ("true".equals(cEntity.isReply) && cEntity.parRattingW3Account == null) {
                        // 若为回复消息，则跳过；
                        continue;
                    }
                    if (cEntity.courseId != courseComment.courseId || cEntity.courseType != courseComment.courseType) {
                        // 找到当前课程的所有评论，将其添加进课程评论列表
                        continue;
                    }
                    Comment c = new Comment();
                    c.content = cEntity.content;
                    c.createUserId = cEntity.createUserId;
                    c.isReply = cEntity.isReply;
                    // 如果是回复，则parContent不为null

                    c.parContent = cEntity.parContent;
                    c.parCreateUserId = ce.parCreateUserId;
                    c.ratingW3Account = cEntity.ratingW3Account;
                    c.parRattingW3Account = cEntity.parRattingW3Account;
                    c.rattingId = cEntity.rattingId;
                    c.rattingDate = cEntity.rattingDate;
                    c.postId = cEntity.postId;
                    comments.add(c);
                }
                // Dropping empty groups keeps the group count equal to the number of courses that
                // still have visible comments.
                if (!comments.isEmpty()) {
                    courseComment.rattingList = comments;
                    CourseComments.add(courseComment);
                }
            }
            return CourseComments;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_main_comment);
        initLayout();
        // Triggers the first load; initLayout must run first so the pull listener and adapter are
        // in place.
        mRefreshView.executeRefresh();
    }

    /**
     * 初始基础资源类
     */
    private void initLayout() {
        initTopLayout(48);
        mExLV = (ExpandableListView) findViewById(R.id.comment_ex_lv);
        // Removes the default expand arrow.
        mExLV.setGroupIndicator(null);
        mRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        mEmptyLayout = findViewById(R.id.layout_empty_comment);
        mEmptyHint = (TextView) findViewById(R.id.emptyTxt);
        mAdapter = new MyCommentAdapter(this);
        mExLV.setAdapter(mAdapter);
        mExLV.setOnGroupClickListener(this);
        mExLV.setOnChildClickListener(this);

        mRefreshView.setPullListener(this);
    }

    /**
     * Chooses the detail screen by courseType: 11 opens the topic screen, 12 the video screen, 20
     * the MOOC class screen, and any other type the course detail screen. Returning true consumes
     * the click, which is why groups are expanded in code.
     */
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        CourseComment cc = mAdapter.mList.get(groupPosition);
        int type = cc.courseType;
        Intent intent = new Intent();
        switch (type) {
            case TYPE_TOPIC:
                intent.setClass(this, TopicDetailActivity.class);
                Course topic = new Course(2);
                topic.setId(cc.courseId);
                intent.putExtra("course", topic);
                break;
            case TYPE_VIDEO:
                intent.setClass(this, VideoDetail.class);
                Course video = new Course(3);
                video.setId(cc.courseId);
                intent.putExtra("course", video);
                break;
            case TYPE_MOOC:
                intent.setClass(this, MoocClassDetailActivity.class);
                // The MOOC course id goes in as a long, while the task id is put as the int
                // classId.
                intent.putExtra("intent_extra_mooc_course_id", (long) cc.courseId);
                intent.putExtra("intent_extra_course_name", cc.courseName);
                intent.putExtra("intent_extra_mooc_task_id", cc.classId);
                intent.putExtra("intent_extra_mooc_title", cc.className);
                break;
            default:
                // 跳转到课程详情
                intent.setClass(this, CourseDetail.class);
                Course course = new Course(1);
                course.setId(cc.courseId);
                intent.putExtra("course", course);
                break;
        }

        // Added for every target screen, whatever its type.
        intent.putExtra("isFromMyComment", true);
        startActivity(intent);
        return true;
    }

    /**
     * Saves the tapped group and comment in fields before opening the reply screen, because the
     * reply is sent later from onActivityResult. The commenter's account is passed as "userName".
     */
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        mCurrentSelectedCC = mAdapter.mList.get(groupPosition);
        mCurrentSelectedComment = mCurrentSelectedCC.rattingList.get(childPosition);
        Intent intent = new Intent();
        intent.putExtra("userName", mCurrentSelectedComment.ratingW3Account);
        if (mAdapter.getGroup(groupPosition).courseType == TYPE_MOOC) {
            intent.putExtra("isMoocComment", true);
        }
        intent.setClass(this, ReplyCommentActivity.class);
        startActivityForResult(intent, REQUEST_CODE_REPLY);
        return true;
    }

    public void onRefresh() {
        // The refresh path asks the adapter for its first page; ARG_REFRESH makes the handler
        // clear old data.
        requestCommentList(mAdapter.getFirstPage(), ARG_REFRESH);
    }

    public void onLoadMore() {
        // The load-more path asks for the adapter's next page; ARG_LOADMORE keeps existing groups.
        requestCommentList(mAdapter.getNextPage(), ARG_LOADMORE);
    }

    /**
     * 对评论进行排序（去重后倒序）
     * 
     * @param list
     * @return 排序后的评论列表
     */
    private List<CourseCommentEntity> sortAndSetData(List<CourseCommentEntity> list) {
        // TreeSet orders entities by CourseCommentEntity's natural ordering, so the entity type
        // must be Comparable. Entities that compare as equal collapse into one. A null list gives
        // an empty result.
        TreeSet<CourseCommentEntity> setCEs = new TreeSet<CourseCommentEntity>();
        if (list != null) {
            setCEs.addAll(list);
        }
        List<CourseCommentEntity> setCEs2List = new ArrayList<CourseCommentEntity>(setCEs);
        // Reversing the ascending set order gives a descending order.
        Collections.reverse(setCEs2List);
        return setCEs2List;
    }

    /**
     * 请求评论列表
     * 
     * @param currentPage 当前页编号
     * @param flag 判断是刷新还是加载更多
     */
    private void requestCommentList(final int currentPage, final int flag) {
        // A new thread is made for each request; results return only through mHandler, because
        // views must not be touched here.
        Thread t = new Thread() {
            @SuppressWarnings("unchecked")
            public void run() {
                Map<String, String> requestMap = new HashMap<String, String>();
                requestMap.put("currentPage", String.valueOf(currentPage));
                requestMap.put("pageSize", String.valueOf(DEFAULT_PAGE_SIZE));
                requestMap.put("aboutMe", String.valueOf(1));
                Map<String, Object> resultMap = PhoneMPHttpRequest.requestGet(CommentActivity.this,
                        CourseUrl.COMMENTS_LIST, requestMap);
                // The result map must contain "code". A value that does not parse becomes -1 and
                // takes the failure branch; 200 means success and 10009 means no network.
                int code = PublicUtil.parseInt(resultMap.get("code").toString(), -1);
                if (code == 200) {
                    String result = resultMap.get("result").toString();

                    LogUtil.d("HTTP", "CourseComment Result=" + result);
                    Gson gson = new Gson();
                    Entity<CourseCommentEntity> entity = gson.fromJson(result,
                            new TypeToken<Entity<CourseCommentEntity>>() {
                            }.getType());
                    List<CourseCommentEntity> list = entity.items;
                    // Ceiling division over the page size. Example: totalCount 25 gives 2 + 1 = 3
                    // pages, 30 gives 3 + 0 = 3, and 0 gives 0.
                    int totalPage = entity.totalCount / DEFAULT_PAGE_SIZE +
                            (entity.totalCount % DEFAULT_PAGE_SIZE == 0 ? 0 : 1);
                    LogUtil.d("totalPage = " + totalPage);
                    // Both flags send the same message with the flag in arg2 and totalPage in
                    // arg1; any other flag sends nothing.
                    switch (flag) {
                        case ARG_REFRESH:
                            mHandler.obtainMessage(WHAT_MSG_DATA_REQUEST_SUCCESS, totalPage, ARG_REFRESH, list)
                                    .sendToTarget();
                            break;
                        case ARG_LOADMORE:
                            mHandler.obtainMessage(WHAT_MSG_DATA_REQUEST_SUCCESS, totalPage, ARG_LOADMORE, list)
                                    .sendToTarget();
                            break;
                        default:
                            break;
                    }
                } else if (code == 10009) {
                    // 网络未连接显示
                    mHandler.obtainMessage(WHAT_MSG_NO_NETWORK).sendToTarget();
                } else {
                    mHandler.obtainMessage(WHAT_MSG_DATA_REQUEST_FAILURE).sendToTarget();
                }
            }
        };
        t.start();
    }

    @Override
    protected void onLanguageChange(int extra) {
        updateLanguage();
        super.onLanguageChange(extra);
    }

    public void updateLanguage() {
        getCenterTextVew().setText(LanguageInfo.l_mycomment[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // For REQUEST_CODE_REPLY the result Intent is read before the result code is checked, so
        // the reply screen must always return data, even on cancel.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_REPLY:
                String commentContent = data.getStringExtra(REPLY_COMMENT);
                switch (resultCode) {
                    case RESULT_CODE_REPLY_OK:
                        showWaitDialog();
                        // Sends the reply for the group and comment stored in onChildClick.
                        requestSendReplyComment(mCurrentSelectedCC, mCurrentSelectedComment, commentContent);
                        break;
                    case RESULT_CODE_REPLY_CANCEL:
                        break;
                    case RESULT_CODE_MOOC_REPLY_OK:
                        showWaitDialog();
                        try {
                            // MOOC replies use the service instead of the HTTP path, with the
                            // class and course ids and the comment's rattingId, postId and author
                            // id. The outcome arrives at replyCallback.
                            MoocClassService.replyMoocComment(getApplicationContext(), -1, replyCallback,
                                    mCurrentSelectedCC.classId,
                                    mCurrentSelectedCC.courseId,
                                    mCurrentSelectedComment.rattingId,
                                    mCurrentSelectedComment.postId,
                                    2,
                                    commentContent,
                                    Session.getSession().getUserInfo().getW3HuaweiAccount(),
                                    mCurrentSelectedComment.createUserId, null // il_topicCategory: the list does not give it
                                    );
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * A flag equal to ResultType.SUCCESS.code posts the same success message as the HTTP path,
     * which triggers a refresh. A flag of 2 dismisses the dialog and shows the "class not started"
     * text directly. Any other flag posts the failure message.
     */
    EntityCallbackHandlerExtra replyCallback = new EntityCallbackHandlerExtra() {

        @Override
        public void onSuccess(int requestCode, ResultEntity resultEntity) {
            if (resultEntity.flag == ResultType.SUCCESS.code) {
                mHandler.obtainMessage(WHAT_MSG_SENDREPLY_SUCCESS).sendToTarget();
            } else if (resultEntity.flag == 2) {
                dismissWaitDialog();
                showToast(getString(R.string.l_mooc_class_not_start));
            } else {
                mHandler.obtainMessage(WHAT_MSG_SENDREPLY_FAILURE).sendToTarget();
            }
        }

        @Override
        public void onFinish(int requestCode) {
        }
    };

    /**
     * The reply is sent as a comment on the group's course, with parentId set to the replied
     * comment's rattingId and fromreplyUserId set to its author. The outcome goes back through
     * mHandler.
     */
    private void requestSendReplyComment(final CourseComment cc, final Comment c, final String commentContent) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> requestMap = new HashMap<String, String>();
                requestMap.put("targetId", "" + cc.courseId);
                int type = 10;
                // Topic (11) and video (12) pass their own type through; every other course type
                // is sent as 10. Example: courseType 1 sends "10", and courseType 12 sends "12".
                if (cc.courseType == TYPE_TOPIC
                        || cc.courseType == TYPE_VIDEO) {
                    type = cc.courseType;
                }
                requestMap.put("requestType", String.valueOf(type));
                requestMap.put("rating", "0");
                requestMap.put("contentDesc", commentContent);
                requestMap.put("parentId", "" + c.rattingId);
                requestMap.put("isReply", "true");
                requestMap.put("fromreplyUserId", "" + c.createUserId);
                CourseUtil.showLog(CourseUtil.HTTP_TAG, "request COMMENT:  " + requestMap);
                Map<String, Object> resultMap = PhoneMPHttpRequest.requestGet(CommentActivity.this,
                        CourseUrl.COMMENT_SUBMIT, requestMap);

                // Success here is the string "200", while requestCommentList parses the code to an
                // int.
                if ("200".equals(resultMap.get("code").toString())) {
                    mHandler.obtainMessage(WHAT_MSG_SENDREPLY_SUCCESS).sendToTarget();
                } else
                    mHandler.obtainMessage(WHAT_MSG_SENDREPLY_FAILURE).sendToTarget();
            }
        }).start();
    }
}
