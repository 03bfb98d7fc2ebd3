/*
 * Shows the comment list for one course identified by ftfId, together with good, general and bad
 * rating counts and a rounded good-rate percentage, and lets the user rate once, post top-level
 * comments or reply to a listed comment. onCreateView builds everything once: it finds the views,
 * creates the adapter, wires the listeners and requests the first page. Every network response
 * returns through the single callback field, which dispatches on request code: 1 for a list page,
 * 2 for an added comment, 3 for a submitted rating and 4 for the rating counts. Tapping a list
 * item stores the reply target in quoteId, pos and the r-prefixed fields. Sending a comment
 * consumes that target, and a successful post or clearReplyContent resets it.
 */
package com.huawei.it.ilearning.ftf.fragment;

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
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.base.utils.PublicUtil;
import com.huawei.hwpromise.ilearningftf.R;
import com.huawei.it.ilearning.ftf.V2FtfDetailActivity;
import com.huawei.it.ilearning.ftf.V2FtfDetailCommentActivity;
import com.huawei.it.ilearning.ftf.adapter.FtfDiscussAdapter;
import com.huawei.it.ilearning.ftf.entity.V2FtfDiscussEntity;
import com.huawei.it.ilearning.ftf.entity.V2FtfScoreNumEntity;
import com.huawei.it.ilearning.ftf.service.V2FtfService;
import com.huawei.it.ilearning.libray.AppSupportFragment;
import com.huawei.it.ilearning.libray.app.Session;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;
import com.huawei.it.ilearning.libray.utils.ToastUtils;
import com.huawei.mjet.utility.StringUtils;

import java.util.ArrayList;
import java.util.List;

import widget.LoadMoreRecyclerView;

/**
 * Description 课程简介评论列表界面
 */
public class V2FtfDiscussFragment extends AppSupportFragment {
  /**
   * Request code for submitting the user's rating; its success re-enables the radio buttons and
   * refetches the counts.
   */
  public static final int scorerequestCode = 3;
  /**
   * Request code for the rating counts and good-rate, requested with every list load and after
   * every rating attempt.
   */
  public static final int scorerequestCode_NUM = 4;
  private View view;
  private RadioButton course_good_rb;
  private RadioButton course_general_rb;
  private RadioButton course_bad_rb;
  private TextView course_score_tv;
  private LoadMoreRecyclerView discuss_list;
  private FtfDiscussAdapter adapter;
  /**
   * Filled from list responses; loadComplete uses totalPage to decide whether more pages exist and
   * totalRow to decide whether to show the empty state.
   */
  public int totalPage = 0;
  public int totalRow = 0;
  /**
   * While this is 0, doRequestCommentLists sends no request.
   */
  private int ftfId;
  private View emptyView;
  private TextView emptyTxt;
  private OnAttacherListener aAttacher;

  private OnDiscussTextChangeListener discussTextChangeListener;
  private OnRecyclerViewScrollListener recyclerViewScrollListener;

  /**
   * Set for each list request; when true, onFinish stops the host activity's pull-to-refresh and
   * then clears it.
   */
  private boolean isNeedStopRefresh = false;
  /* 被回复人信息 */
  private String rw3account, rcreateName, rcontent;
  /* 当前登录帐号 */
  private String w3Count;
  /* 课程名称 */
  private String rcourseName;
  /**
   * Comment id being replied to; "" or "0" means the next post is top-level, which selects the
   * branch taken in the request-code-2 response.
   */
  private String quoteId = "";
  private boolean isAuth = true;
  /**
   * Adapter position of the comment being replied to, -1 when there is none.
   */
  private int pos = -1;

  /**
   * True means the user has already rated, so rating taps only show a toast. It starts true, so
   * taps are refused until a counts response reports an ifGrade other than "1".
   */
  private boolean ifGrade = true;
  /**
   * User's earlier rating as text; setGrade checks the bad button for any value other than 5, 4, 3
   * or 2, including the default "-1".
   */
  private String grade = "-1";

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // The inflated view is cached, so a recreated view hierarchy reuses it and skips both setup
    // and the first request.
    if (view == null) {
      view = inflater.inflate(R.layout.ftf_discuss, null);
      ftfId = getArguments().getInt("ftfId");
      w3Count = Session.getSession().getUserInfo().getW3HuaweiAccount();
      // setviews finds its children through the view returned here, so this call must come first.
      view = buildLoadingView(view);
      setviews();
      // Order matters: fillDataToView attaches the adapter to the list found by setviews,
      // setListener registers on that adapter, and the first request asks the adapter for its page
      // index.
      fillDataToView();
      setListener();
      doRequestCommentLists(false);
    }
    return view;
  }

  private void setviews(){
    course_good_rb = view.findViewById(R.id.course_good_rb);
    course_general_rb = view.findViewById(R.id.course_general_rb);
    course_bad_rb = view.findViewById(R.id.course_bad_rb);
    course_score_tv = view.findViewById(R.id.course_score_tv);
    discuss_list = view.findViewById(R.id.discuss_list);
    // Shows placeholder counts until the first counts response replaces them.
    discuss_list.setLayoutManager(new LinearLayoutManager(this.mContext));
    //默认显示0条评论 100% 的好评率
    course_good_rb.setText(mContext.getResources().getString(R.string.course_good) + "(0)");
    course_general_rb.setText(mContext.getResources().getString(R.string.course_general) + "(0)");
    course_bad_rb.setText(mContext.getResources().getString(R.string.course_bad) + "(0)");
    course_score_tv.setText("100%");
  }

  /**
   * Passing false blocks all three rating buttons while a rating request runs; the success,
   * failure and no-network paths for request code 3 pass true.
   */
  private void disableScore(boolean bl) {
    course_good_rb.setClickable(bl);
    course_general_rb.setClickable(bl);
    course_bad_rb.setClickable(bl);
  }

  /**
   * Only stores the id and makes sure the adapter exists; no data is requested here.
   */
  public void refreshView(int ftfId) {
    this.ftfId = ftfId;
    fillDataToView();
  }

  /**
   * 接口回调的具体实现者
   */
  public void setDiscussTextChangeListener(OnDiscussTextChangeListener discussTextChangeListener) {
    this.discussTextChangeListener = discussTextChangeListener;
  }

  private void setListener() {
    discuss_list.setOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Called on every scroll with no null check, so setRecyclerViewScrollListener must be
        // called before the list can scroll.
        recyclerViewScrollListener.onScroll(isTop());
      }
    });
    discuss_list.SetOnLoadMoreLister(new LoadMoreRecyclerView.OnLoadMoreListener() {
      @Override
      public void OnLoad() {
        // Asks the adapter for the next page index and loads it without stopping pull-to-refresh.
        doRequestCommentLists(adapter.loadingNextPage(), false);
      }
    });

    adapter.setOnItemClickListener(new FtfDiscussAdapter.OnItemClickListener() {
      @Override
      public void itemClick(V2FtfDiscussEntity entity, int gpos) {
        if (isAuth) {
          // 被回复人自己的帐号-->当前浏览帐号
          if (w3Count.equalsIgnoreCase(entity.w3account)) {
            ToastUtils.toastShort(getActivity(), getString(R.string.discuss_canot_msg));
          } else {
            // Remembered so that only this row is replaced once the reply succeeds.
            pos = gpos;
            if (discussTextChangeListener != null) {
              // OnReplyEvent runs only inside this check because it calls the listener without
              // checking for null.
              discussTextChangeListener.textChange(null, getResources().getString(R.string.v2_learning_tips_discussion) + entity.createName, false, false, true);
              OnReplyEvent(entity);
            }
            // The stored target is later passed to addResourceComment as the quote id and the
            // replied-to account.
            quoteId = entity.commentId;
            rw3account = entity.w3account;
            rcreateName = entity.createName;
            rcontent = entity.content;
            // Casts the host to V2FtfDetailActivity, so this fragment must be hosted by that
            // activity.
            rcourseName = ((V2FtfDetailActivity) getActivity()).getCourseTitle();
            PublicUtil.showSoftInput(getActivity(), view);
          }
        } else {
          ToastUtils.toastShort(getActivity(), getResources().getString(R.string.ilearning_status_no_auth));
        }
      }
    });

    //评价好评
    course_good_rb.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Undoes the check state the tap just set before showing the no-permission toast.
        if (!isAuth) {
          ((RadioButton) view).setChecked(false);
          ToastUtils.toastShort(getActivity(), getResources().getString(R.string.ilearning_status_no_auth));
        } else {
          if (ifGrade) {
            ToastUtils.toastShort(getActivity(), getResources().getString(R.string.grade_already));
            // Restores the check state from the stored grade, undoing the user's tap.
            setGrade();
          } else if (((RadioButton) view).isChecked()) {
            // All three buttons stay unclickable until the response arrives; good sends 5, general
            // 3 and bad 1, which setGrade maps back to the same buttons.
            disableScore(false);
            mScoreRequest(5);
          }
        }

      }
    });
    //评价中评
    course_general_rb.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (!isAuth) {
          ((RadioButton) view).setChecked(false);
          ToastUtils.toastShort(getActivity(), getResources().getString(R.string.ilearning_status_no_auth));
        } else {
          if (ifGrade) {
            ToastUtils.toastShort(getActivity(), getResources().getString(R.string.grade_already));
            setGrade();
          } else if (((RadioButton) view).isChecked()) {
            disableScore(false);
            mScoreRequest(3);
          }
        }

      }
    });
    //评价差评
    course_bad_rb.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (!isAuth) {
          ((RadioButton) view).setChecked(false);
          ToastUtils.toastShort(getActivity(), getResources().getString(R.string.ilearning_status_no_auth));
        } else {
          if (ifGrade) {
            ToastUtils.toastShort(getActivity(), getResources().getString(R.string.grade_already));
            setGrade();
          } else if (((RadioButton) view).isChecked()) {
            disableScore(false);
            mScoreRequest(1);
          }
        }
      }
    });
    // The item at index 2 of the host's follow list is treated as the bottom input bar; its send
    // button routes to onButtonClick.
    if(getActivity() instanceof V2FtfDetailActivity){
      ((V2DetailBottomDiscuss) ((V2FtfDetailActivity)getActivity()).getFollowList().get(2)).setDiscussClickListener(new V2DetailBottomDiscuss.DisscussClickListener(){
        @Override
        public void onClick(TextView v, Button btn) {
          onButtonClick(v, btn);
        }
      });
    }
  }

  /**
   * 带回复人的回复事件处理
   *
   * @param entity
   */
  private void OnReplyEvent(V2FtfDiscussEntity entity) {
    //修改当前编辑控件提示信息
    discussTextChangeListener.textChange(null, getResources().getString(R.string.v2_learning_tips_discussion) + entity.createName, false, false, true);
    Intent it = new Intent();
    it.setClass(mContext, V2FtfDetailCommentActivity.class);
    // The editor activity shows the reply prompt plus the author's name as its hint.
    it.putExtra("course_curriculm_edt", getResources().getString(R.string.v2_learning_tips_discussion) + entity.createName);

    //用户如果在学习评论框输入内容，跳转到评论的页面时需要将原先输入框中的内容带过来
    String lastedt = ((V2DetailBottomDiscuss) ((V2FtfDetailActivity) getActivity()).getFollowList().get(2)).getText();
    it.putExtra("course_curriculm_edt_text", lastedt);

    // 8 is the request code; onActivityResult branches on the result code the editor returns.
    startActivityForResult(it, 8);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Result 4 means the editor returned text to send; result 8 means it returned a draft to keep
    // in the bottom bar.
    switch (resultCode) {
      case 4:
        if (data != null) {
          String content = (String) data.getExtras().get("current_msg");
          if (!PublicUtil.isNetworkConnected(getActivity())) {
            ToastUtils.toastShort(getActivity(), getString(R.string.network_unconnected));
          } else if (TextUtils.isEmpty(content)) {
            Toast.makeText(getActivity(), R.string.content_not, Toast.LENGTH_SHORT).show();
          } else if (content.length() > 150) {
            Toast.makeText(getActivity(), R.string.content_more, Toast.LENGTH_SHORT).show();
          } else {
            // Request code 2 routes the response to the add-comment branch; quoteId decides
            // whether this is a reply.
            V2FtfService.addResourceComment(getActivity(), 2, callback, 6, ftfId, content, quoteId, rcourseName, rw3account);
            discussTextChangeListener.textChange("", getResources().getString(R.string.curriculum_discuss), false, false, true);
          }
        }
        break;
      case 8:
        String current_text = (String) data.getExtras().get("current_msg");
        // A non-empty draft is kept and the reply target stays. An empty one cancels the reply, so
        // the next send is top-level.
        if (!StringUtils.isEmptyOrNull(current_text)) {
          discussTextChangeListener.textChange(current_text, null, false, false, true);
        } else {
          quoteId = "";
          pos = -1;
          discussTextChangeListener.textChange("", getResources().getString(R.string.curriculum_discuss), false, false, true);
        }
        break;
    }
  }

  private void onButtonClick(TextView v, Button btn) {
    // Reread on every send because clearReplyContent may have emptied it.
    rcourseName = ((V2FtfDetailActivity) getActivity()).getCourseTitle();
    String str = v.getText().toString();
    if (!PublicUtil.isNetworkConnected(getActivity())) {
      ToastUtils.toastShort(getActivity(), getString(R.string.network_unconnected));
    } else if (TextUtils.isEmpty(str)) {
      Toast.makeText(getActivity(), R.string.content_not, Toast.LENGTH_SHORT).show();
    } else if (str.length() > 150) {
      Toast.makeText(getActivity(), R.string.content_more, Toast.LENGTH_SHORT).show();
    } else {
      // With no item tapped, quoteId is "" and this posts a top-level comment.
      V2FtfService.addResourceComment(getActivity(), 2, callback, 6, ftfId, "" + v.getText(), quoteId, rcourseName, rw3account);
      //恢复原貌
      v.setText("");
      v.setHint(getActivity().getResources().getString(R.string.curriculum_discuss));
      PublicUtil.hidenSoftInput(getActivity(), v);
      // The send button stops taking clicks after a successful submit.
      btn.setClickable(false);
    }
  }


  /**
   * 刷新
   *
   * @param entity
   */
  private void refreshAfterAddComment(V2FtfDiscussEntity entity) {
    // Only replies that began from a list tap carry a position; that row is replaced in place and
    // no page reload happens.
    if (pos != -1) {
      adapter.refresh(entity, pos);
      pos = -1;
    }
  }

  @Override
  public void fillDataToView() {
    initEmptyView();
    // The adapter is created only once, so later calls keep the loaded rows.
    if (adapter == null) {
      adapter = new FtfDiscussAdapter(new ArrayList<V2FtfDiscussEntity>(), getActivity());
      discuss_list.setAdapter(adapter);
    }
  }


  public void doRequestCommentLists(boolean isNeedStop) {
    // Starts from the adapter's first page; isNeedStop decides whether onFinish ends
    // pull-to-refresh.
    doRequestCommentLists(adapter.loadingFirstPage(), isNeedStop);
  }

  public void setFtfId(int id) {
    this.ftfId = id;
  }

  /**
   * 根据学习类型,资源Id拉取资源评论列表
   *
   * @param pageIndex
   */
  private void doRequestCommentLists(int pageIndex, boolean isNeedStop) {
    this.isNeedStopRefresh = isNeedStop;
    // Load-more stays off until onFinish turns it back on, so no second page request overlaps this
    // one.
    discuss_list.setNeedLoadMore(false);
    if (ftfId != 0) {
      V2FtfService.findResourceComment(getActivity(), 1, callback, ftfId, 6, pageIndex, adapter.getPageSize());
      // Each list load also refreshes the rating counts and the user's own rating.
      V2FtfService.getGradeScaleAndNum(getActivity(), scorerequestCode_NUM, callback, ftfId, 6);
    }
  }

  /**
   * A single handler for all four request codes, sharing the fragment's reply and rating fields.
   */
  EntityCallbackHandlerExtra callback = new EntityCallbackHandlerExtra() {
    @Override
    public void onFinish(int requestCode) {
      discuss_list.setNeedLoadMore(true);
      //数据请求完毕后结束下拉刷新的进度
      if (discussTextChangeListener != null)
        discussTextChangeListener.textChange("", null, false, false, true);
      // Ends the host's pull-to-refresh only when the last list request asked for it, then clears
      // the flag.
      if (getActivity() instanceof V2FtfDetailActivity && isNeedStopRefresh) {
        ((V2FtfDetailActivity) getActivity()).setRefreshing(false);
        isNeedStopRefresh = false;
      }
    }

    @Override
    public void onSuccess(int requestCode, ResultEntity re) {
      switch (requestCode) {
        case scorerequestCode:
          if (re != null) {
            // Appending "" turns status into text, so both a number and a string "1" are treated
            // as success.
            if ("1".equalsIgnoreCase(re.status + "")) {
              ToastUtils.toastShort(getActivity(), getResources().getString(R.string.grade_success));
              disableScore(true);
              ifGrade = true;
            } else {
              ToastUtils.toastShort(getActivity(), mContext.getResources().getString(R.string.grade_failure));
              disableScore(true);
            }
            // Refetched on success and on failure, so the counts and the checked button follow the
            // server's state.
            V2FtfService.getGradeScaleAndNum(getActivity(), scorerequestCode_NUM, callback, ftfId, 6);
          }
          break;
        case scorerequestCode_NUM:
          V2FtfScoreNumEntity Entity = (V2FtfScoreNumEntity) re.getSingleT_data(V2FtfScoreNumEntity.class);
          if (Entity != null) {
            course_good_rb.setText(mContext.getResources().getString(R.string.course_good) + "(" + Entity.getGoodNum() + ")");
            course_general_rb.setText(mContext.getResources().getString(R.string.course_general) + "(" + Entity.getMidleNum() + ")");
            course_bad_rb.setText(mContext.getResources().getString(R.string.course_bad) + "(" + Entity.getBadNum() + ")");
            // The "%" is stripped before parsing and the value is rounded, for example "66.7%"
            // becomes 66.7, then 67, then "67%".
            float preparese = Float.valueOf(Entity.getGoodScale().replace("%", ""));
            String pStr = Math.round(preparese) + "";
            course_score_tv.setText(pStr + "%");
            //通知宿主界面好评率
            if (aAttacher != null) {
              // The host receives the rounded number without the "%".
              aAttacher.onChange(pStr);
            }
            // "1" means the user already rated, and gradeByLoginer holds that rating; setGrade
            // then checks the matching button.
            if ("1".equals(Entity.ifGrade)) {
              ifGrade = true;
              grade = Entity.gradeByLoginer;
            } else {
              ifGrade = false;
            }
            setGrade();
          } else {
            // A response without data resets the display to the same defaults that setviews shows.
            course_good_rb.setText(mContext.getResources().getString(R.string.course_good) + "(" + 0 + ")");
            course_general_rb.setText(mContext.getResources().getString(R.string.course_general) + "(" + 0 + ")");
            course_bad_rb.setText(mContext.getResources().getString(R.string.course_bad) + "(" + 0 + ")");
            course_score_tv.setText(100 + "%");
          }
          break;
        case 1:
          if (re != null) {
            List<V2FtfDiscussEntity> entityList = re.getV2List(V2FtfDiscussEntity.class);
            adapter.refresh(entityList);
            if (entityList != null) {
              totalPage = re.getV2TotalPages();
              totalRow = re.getV2PageVo().getTotalRows();
            }
          }
          // For example, page 2 of 3 keeps load-more active, and page 1 with totalRow 0 shows the
          // empty state.
          discuss_list.loadComplete(adapter.getCurrentPage() < totalPage, adapter.getCurrentPage() == 1 && totalRow == 0);
          if (adapter.getCurrentPage() == 1) {
            // A fresh first page scrolls back to the top.
            discuss_list.scrollToPosition(0);
          }
          break;
        case 2:
          // For a reply, only the replied row is refreshed with the first returned entity; a
          // top-level comment reloads the list from the first page.
          if (!"0".equals(quoteId) && !"".equals(quoteId)) {
            List<V2FtfDiscussEntity> quoteEntityList = re.getV2List(V2FtfDiscussEntity.class);
            if (quoteEntityList != null && quoteEntityList.size() > 0) {
              refreshAfterAddComment(quoteEntityList.get(0));
            }
            ToastUtils.toastShort(mContext, mContext.getResources().getString(R.string.v2_learning_tips_reply_success));
          } else {
            ToastUtils.toastShort(mContext, mContext.getResources().getString(R.string.comment_success));
            doRequestCommentLists(adapter.loadingFirstPage(), false);
          }
          // Cleared after either kind of success so the next post is top-level; pos is reset
          // separately in refreshAfterAddComment.
          quoteId = "";
          break;
      }
    }

    @Override
    public void onFailure(int requestCode, int statusCode) {
      super.onFailure(requestCode, statusCode);
      if (requestCode == 1) {
        // A failed list load shows the no-data view; a failed rating shows a toast and re-enables
        // the buttons.
        showNoData();
      } else if (requestCode == scorerequestCode) {
        ToastUtils.toastShort(getActivity(), mContext.getResources().getString(R.string.grade_failure));
        disableScore(true);
      }
    }

    @Override
    public void onNoNetWork(int requestCode) {
      super.onNoNetWork(requestCode);
      if (requestCode == 1) {
        // Only the list request shows the network error view; a rating request just re-enables the
        // buttons.
        showNetWorkException();
      }
      if (requestCode == scorerequestCode) {
        disableScore(true);
      }
    }
  };

  private void mScoreRequest(int grade) {
    // grade is 5, 3 or 1, depending on which radio button was tapped.
    V2FtfService.iCourseGrade(getActivity(), scorerequestCode, callback, ftfId, 6, grade);
  }

  /**
   * If the user has not rated, all buttons are cleared; otherwise "5" or "4" checks good, "3" or
   * "2" checks general, and anything else checks bad.
   */
  private void setGrade() {
    if (!ifGrade) {
      course_good_rb.setChecked(false);
      course_general_rb.setChecked(false);
      course_bad_rb.setChecked(false);
    } else {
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
  }


  @Override
  public void onRequestExceptionTry() {
    // Both retry paths reload page 1 and leave pull-to-refresh alone.
    doRequestCommentLists(1, false);
  }

  @Override
  public void onNetworkDisableTry() {
    doRequestCommentLists(1, false);
  }

  @Override
  public void beginLoadDataFromService(int requestCode) {
  }


  /**
   * 判断RecyclerView是否滑动的顶部，调用 computeVerticalScrollOffset() 方法判断是否滑动到顶部
   * 返回一个y方向的垂直滚动偏移量，0表示当前是顶部，正数表示当前list已经向上滚动，其值表示滚动的距离
   *
   * @return
   */
  public boolean isTop() {
    if (null == discuss_list) {
      // Before the views exist, the list counts as being at the top.
      return true;
    } else {
      return discuss_list.computeVerticalScrollOffset() == 0;
    }
  }

  /**
   * 初始化空数据视图
   */
  private void initEmptyView() {
    // Inflated only once and added as a sibling of the list; if the list has no parent yet,
    // nothing is added.
    if (emptyView == null) {
      emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_layout, null);
      emptyTxt = (TextView) emptyView.findViewById(R.id.emptyTxt);
      Drawable dr = getResources().getDrawable(R.drawable.sofast);
      // setCompoundDrawables draws using the drawable's bounds, so the bounds are set to its
      // minimum size first.
      dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
      //添加Drawable
      emptyTxt.setCompoundDrawables(dr, null, null, null);
      emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      ViewGroup p = (ViewGroup) discuss_list.getParent();
      if (p != null) {
        p.addView(emptyView);
      }
    }
  }

  @Override
  public void onLanguageChange(int language) {
    super.onLanguageChange(language);
    // Only the empty-state text is re-translated here; emptyTxt is set in initEmptyView, so this
    // relies on the view having been built.
    emptyTxt.setText(mContext.getResources().getString(R.string.v2_safa_no));
  }

  /**
   * recyclerview滑动事件暴露给调用者
   *
   * @param recyclerViewScrollListener
   */
  public void setRecyclerViewScrollListener(OnRecyclerViewScrollListener recyclerViewScrollListener) {
    this.recyclerViewScrollListener = recyclerViewScrollListener;
  }

  /**
   * 回退并清空评论相关内容
   */
  public void clearReplyContent() {
    // Drops the stored reply target so the next send posts a top-level comment.
    quoteId = "";
    rcourseName = "";
    rw3account = "";
    rcreateName = "";
    rcontent = "";
    pos = -1;
  }

  /**
   * description ：关联到课程界面的好评率回调接口定义
   */
  public interface OnAttacherListener {
    void onChange(String grade);
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // The good-rate is reported only to a host activity that implements OnAttacherListener.
    if (activity instanceof OnAttacherListener) {
      aAttacher = (OnAttacherListener) activity;
    }
  }

  /**
   * 课程评论输入框监听
   */
  public interface OnDiscussTextChangeListener {
    /**
     * msg sets the input text and hintMsg its hint. Every call here passes false, false, true for
     * the three flags, and onFinish passes "" with a null hint.
     */
    void textChange(String msg, String hintMsg, boolean one, boolean two, boolean three);
  }

  /**
   * recyclerview滑动监听
   */
  public interface OnRecyclerViewScrollListener {
    /**
     * top is the result of isTop at the moment of the scroll.
     */
    void onScroll(boolean top);
  }
}
