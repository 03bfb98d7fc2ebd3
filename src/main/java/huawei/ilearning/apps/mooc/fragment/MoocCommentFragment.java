/*
 * Lists the discussion or answer entries of a class course page by page, and lets the user post
 * new entries or reply to existing ones. loadData fetches a page through MoocClassService, and
 * commentCallback converts the raw entities using the shared sections set and tempTopicId so
 * grouping carries on from one page to the next. Posting is a round trip through
 * SentCommentAcitvity with request code 17: onClickComment fills a Comment and starts that
 * activity, and onActivityResult either keeps the draft text or hands the result to getArgs and
 * sentComment. isComment chooses between a new top-level post and a reply to moocComment, and
 * currentPage (0 discuss, 1 answer) chooses the tab. The host activity must be a
 * MoocClassDetailActivity.
 */
package huawei.ilearning.apps.mooc.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.course.SentCommentAcitvity;
import com.huawei.it.ilearning.android.biz.vo.Comment;
import com.huawei.it.ilearning.android.customwidget.PullToRefreshView;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.it.ilearning.engine.util.LogUtils;
import com.huawei.it.ilearning.engine.view.IOCUtils;
import com.huawei.base.view.annotation.ViewInject;
import com.huawei.it.ilearning.engine.view.annotation.event.OnClick;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;

import huawei.ilearning.apps.BasicFragment;
import huawei.ilearning.apps.mooc.MoocClassDetailActivity;
import huawei.ilearning.apps.mooc.adapter.CommentListAdapter;
import huawei.ilearning.apps.mooc.service.MoocClassService;
import huawei.ilearning.apps.mooc.service.entity.MoocCommentEntity;
import huawei.ilearning.apps.mooc.service.entity.MoocCommentNewEntity;
import huawei.ilearning.service.app.entity.ResultType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class MoocCommentFragment extends BasicFragment implements View.OnClickListener {
	
	/**
	 * Request codes passed to the service and echoed back to the callbacks; REPLY_COMMENT_NONE
	 * marks a new top-level post and REPLY_COMMENT a reply.
	 */
	private static final int GET_COMMENT_LIST = 35;
	private static final int REPLY_COMMENT = 36;
	private static final int REPLY_COMMENT_NONE = 37;
	
	private int classId  ;
	private long courseId ;
	
	
	public void setClassId(int classId){
		this.classId = classId;
	}
	
	public void setCourseId(long courseId){
		this.courseId = courseId;
	}
	
	private MoocClassDetailActivity attachActivity;
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException under any other host; the activity is also registered as the
		// adapter's reply listener in initData.
		attachActivity = (MoocClassDetailActivity) activity;
	}
	

	@ViewInject(R.id.listview) private ListView mListView;
	@ViewInject(R.id.refresh_view) private PullToRefreshView refreshView;
	@ViewInject(R.id.btn_discuss) private Button btn_discuss;
	@ViewInject(R.id.btn_answer) private Button btn_answer;
	@ViewInject(R.id.btn_mooc_comment_reply)  private Button btn_mooc_comment_reply ;
	

	@Override
	public void initData() {
		comments = new ArrayList<MoocCommentEntity>();
		commentAdapter = new CommentListAdapter(getActivity(),comments);
		commentAdapter.setOnReplyClickListener(attachActivity);
		mListView.setAdapter(commentAdapter);
		refreshView.setLoadable(false);
		refreshView.executeRefresh();
		initListener();
	}

	@Override
	public void loadData(int page) {
		// Sends the requested page, the adapter's page size and currentPage as the tab type; if
		// the call throws, the error is logged and the pull state is closed.
		try {
			MoocClassService.getMoocCommentsListV2(mContext,
					GET_COMMENT_LIST,
					commentCallback, 
					classId,
					courseId,
					page,
					commentAdapter.getPageSize(),
					currentPage); 
        } catch (Exception e) {
        	LogUtils.e(e.toString());
        	refreshView.onRefreshOrLoadComplete();
        }
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mooc_comment_fragment, null);
		IOCUtils.inject(this, view);
		// The footer is added before initData sets the adapter, which older ListView versions
		// require for addFooterView.
		initFooter();
		initData();
		return view;
	}

	@ViewInject(com.huawei.it.university.R.id.rl_item_container_empty) private RelativeLayout rl_item_container_empty;
	@ViewInject(com.huawei.it.university.R.id.emptyRange) private View emptyRange;
	@ViewInject(com.huawei.it.university.R.id.emptyTxt) private TextView emptyTxt;
	private View emptyView;

	public void initFooter() {
		emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.comment_footer_empty, null);
		// These fields are reassigned from the separately inflated footer, because their ids live
		// in that layout rather than in the fragment layout.
		rl_item_container_empty = (RelativeLayout) emptyView.findViewById(com.huawei.it.university.R.id.rl_item_container_empty);
		emptyRange = emptyView.findViewById(com.huawei.it.university.R.id.emptyRange);
		emptyTxt = (TextView) emptyView.findViewById(com.huawei.it.university.R.id.emptyTxt);
		Drawable drawable = getResources().getDrawable(com.huawei.it.university.R.drawable.sofast);
		emptyTxt.setText(LanguageInfo.l_no_discuss[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
		// setCompoundDrawables draws nothing unless the drawable's bounds are set first.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		emptyTxt.setCompoundDrawables(drawable, null, null, null);
		mListView.addFooterView(emptyView);
	}
	
	private void initListener() {
		refreshView.setPullListener(new PullToRefreshView.onPullListener() {
			@Override
			public void onRefresh() {
				// Clearing sections and resetting tempTopicId makes the converter treat the first
				// page as a fresh start.
				sections.clear();
				tempTopicId = -1;
				// The adapter decides which page number to fetch; onLoadMore asks it for the next
				// one.
				loadData(commentAdapter.loadingFirstPage());
			}
			
			@Override
			public void onLoadMore() {
				loadData(commentAdapter.loadingNextPage());
			}
		});
		refreshView.executeRefresh();
		rl_item_container_empty.setOnClickListener(new CommentListener());
		emptyRange.setOnClickListener(new CommentListener());
	}
	
	
	
	private int totalPage;
	
	
	private CommentListAdapter commentAdapter;
	private volatile List<MoocCommentEntity> comments;
	private MoocCommentEntity moocComment;

	
	/**
	 * Shared with the converter across pages so groups already seen are recognised on later pages.
	 */
	HashSet<String> sections = new HashSet<String>();
	
	long tempTopicId = -1;//topicId=  当前页面最后一个的topicId
	
	EntityCallbackHandlerExtra commentCallback = new EntityCallbackHandlerExtra() {
		@Override
		public void onSuccess(int requestCode, ResultEntity result) {
			List<MoocCommentEntity> list = new ArrayList<MoocCommentEntity>();
			List<MoocCommentNewEntity> tempList = result.getList(MoocCommentNewEntity.class);
			// Conversion depends on the sections and tempTopicId left by the previous page;
			// tempTopicId is then taken from the last raw entity, not the last converted one.
			comments = MoocCommentNewEntity.converMoocCommentEntity(tempList,sections,tempTopicId);
			if(comments != null && comments.size() > 0){
				tempTopicId =  tempList.get(tempList.size()-1).topicId;
			}
			// Ceiling division for the page count: totalCount 45 with page size 10 gives 4 + 1 = 5
			// pages, while 40 gives exactly 4.
			totalPage = result.totalCount / commentAdapter.getPageSize()+ (result.totalCount % commentAdapter.getPageSize() == 0 ? 0: 1) ;
			if (result.flag == ResultType.SUCCESS.code) {
				if (comments != null && comments.size() != 0) {
					hidenEmptyView();
					// The divider is hidden when the list is empty so only the empty footer shows.
					mListView.setDividerHeight(1);
					commentAdapter.refresh(comments);
					commentAdapter.notifyDataSetChanged();
				}else {
					showEmptyView();
					mListView.setDividerHeight(0);
				}
			}  else {
				showToast(LanguageInfo.l_get_data_failure[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
			}
			refreshView.onRefreshOrLoadComplete();
		}
		
		@Override
		public void onSuccess(int requestCode, String jsonResult) {
		}
		
		@Override
		public void onFinish(int requestCode) {
			// Reports the adapter's current page and the totalPage computed in onSuccess to the
			// pull view.
			refreshView.onRefreshOrLoadComplete(commentAdapter.getCurrentPage(),
					totalPage);
		} 
	};
	
	EntityCallbackHandlerExtra replyCallback = new EntityCallbackHandlerExtra() {
		@Override
		public void onSuccess(int requestCode, ResultEntity result) {
			String message = "" ;
			if (result.flag == ResultType.SUCCESS.code) {
				if (requestCode == REPLY_COMMENT_NONE) {
					message = LanguageInfo.l_discuss_success[LanguageInfo.CURRENT_LANGUAGE_INDEX];
				} else {
					message = LanguageInfo.l_discuss_success[LanguageInfo.CURRENT_LANGUAGE_INDEX];			
				}
				PublicUtil.squareToast(attachActivity ,
						message, 
                        null, Toast.LENGTH_SHORT).show();
				// A successful post reloads the list from the first page so the new entry appears.
				refreshView.executeRefresh();
			}else if(result.flag == 2){
				PublicUtil.squareToast(attachActivity ,
						getString(R.string.l_mooc_class_not_start), 
	                    null, Toast.LENGTH_SHORT).show();
			}else {
				if (requestCode == REPLY_COMMENT_NONE) {
					message = LanguageInfo.l_discuss_failed[LanguageInfo.CURRENT_LANGUAGE_INDEX];
				} else {
					message = LanguageInfo.l_discuss_failed[LanguageInfo.CURRENT_LANGUAGE_INDEX];
				}
				PublicUtil.squareToast(attachActivity ,
						message,
                        null, Toast.LENGTH_SHORT).show();	
			}
			refreshView.onRefreshOrLoadComplete();
		}
		
		@Override
		public void onFinish(int requestCode) {
		}
	};
	
	
	/**
	 * Also sent as the tab type in both list and reply requests.
	 */
	private int currentPage = 0 ;//0:Discuss,1:Answer ;
	private boolean isComment = false ;
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 17 matches the startActivityForResult call in onClickComment; result 100 keeps the
		// unsent draft so the next editor opening restores it, while 101 carries a finished
		// Comment to send.
		if(requestCode == 17){
			if(resultCode == 100){
				sComment = data.getStringExtra("intent_comment_content");
			}else if(resultCode == 101){
				Comment comment = (Comment) data.getSerializableExtra("intent_comment");
				// getArgs must run before sentComment because it fills content and, for replies,
				// the ids and type that sentComment sends.
				getArgs(comment);
				sentComment(comment);
			}
		}
	}
	
	private long postId ;
	private long rattingId ;
	private int isType ;
	
	
	private Intent intent;
	private String sComment;
	private Comment comment;
	private String content ;

	
	/**
	 * 获取评论/回复内容
	 *  
	 */
	public void getArgs(Comment comment) {
		if (comment != null) {
			content = comment.getSaveCommentContext();
		}
		// Reply mode needs moocComment to be set, which replyComment does before the editor opens;
		// isType 2 marks a reply, and a target whose own isType is 1 is addressed with postId 0
		// instead of its topicId.
		if (!isComment) {
			postId = (moocComment.isType == 1) ? 0 : moocComment.getTopicId();
			rattingId = moocComment.getRattingId();
			isType = 2;
		}
	}

	
	/**
	 * 发送评论/回复
	 * 
	 * @param comment
	 *          回复内容实体
	 */
	public void sentComment(Comment comment) {
		try {
			// A new top-level post sends null rating and post ids with type 1; a reply sends the
			// values getArgs prepared.
			if (isComment) {
				MoocClassService.replyMoocComment(
			        				mContext, 
			        				REPLY_COMMENT_NONE, 
			        				replyCallback, 
			        				classId,
			        				courseId,
			        				null, 
			        				null, 
			        				1, 
			        				content,
			        				currentUserAccount, 
			        				comment.getToUserId(),
			        				currentPage);
			} else {
				MoocClassService.replyMoocComment(mContext, 
						REPLY_COMMENT, 
						replyCallback, 
						classId,
						courseId,
						rattingId, 
						postId, 
						isType, 
						content,
						currentUserAccount, 
						comment.getToUserId(),
						currentPage);
			}
		}catch (Exception e) {
			LogUtils.d(e.toString());
			String string = "" ;
			if (isComment) {
				string = LanguageInfo.l_discuss_failed[LanguageInfo.CURRENT_LANGUAGE_INDEX];
			} else {
				string = LanguageInfo.l_discuss_failed[LanguageInfo.CURRENT_LANGUAGE_INDEX];
			}
			PublicUtil.squareToast(attachActivity, string, null,
					Toast.LENGTH_SHORT).show();
		}

		// Whether sending succeeded or threw, the reply target and draft are cleared and the mode
		// returns to new-post, so the next editor opens empty.
		if (this.comment != null) {
			this.comment = null;
		}
		if (moocComment != null) {
			moocComment = null;
		}
		isComment = false;
		sComment = "";

	}	


	/**
	 * Tapping the empty footer area starts a new top-level post, the same as the send button.
	 */
	private class CommentListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case com.huawei.it.university.R.id.emptyRange:
			case com.huawei.it.university.R.id.rl_item_container_empty:
				isComment = true;
				comment = null;
				moocComment = null;
				onClickComment();
				break;
			default:
				break;
			}
		}
	}
	
	private void showEmptyView() {
		rl_item_container_empty.setVisibility(View.VISIBLE);
	}
	
	private void hidenEmptyView() {
		rl_item_container_empty.setVisibility(View.GONE);
	}

	/**
	 * Enters reply mode for the given entry before opening the editor; comment must not be null
	 * because it is logged and read.
	 */
	public void replyComment(MoocCommentEntity comment){
		this.moocComment = comment;
		isComment = false;
		LogUtils.d(comment.toString());
		onClickComment();
	}
	
	/**
	 * The intent and Comment are reused between openings; the stored draft is copied in, and for
	 * replies the target's account and creator id are added, otherwise toUserId is left empty.
	 */
	private void onClickComment() {
		if (intent == null) {
			intent = new Intent();
		}
		if (comment == null) {
			comment = new Comment();
		}
		comment.setSaveCommentContext(sComment);
		if (!isComment && moocComment != null) {
			comment.setUserself(moocComment.getW3HuaweiAccount());
			comment.setToUserId(moocComment.getCreateUserId() + "");
		} else {
			comment.setToUserId("");
		}
		intent.setClass(getActivity(), SentCommentAcitvity.class);
		intent.putExtra("intent_comment", comment);
		startActivityForResult(intent, 17);
	}
	
	
	@Override
	@OnClick( { R.id.btn_discuss, R.id.btn_answer,R.id.btn_mooc_comment_reply})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_discuss:
			changeColor(0);
			break ;
		case R.id.btn_answer:
			changeColor(1);
			break ;
		case R.id.btn_mooc_comment_reply:
			isComment = true;
			comment = null;
			moocComment = null;
			onClickComment();
			break;
		default:
			break;
		} 
	}
	
	private void changeSentBtn(){
		// The send button label follows the selected tab; values other than 0 and 1 leave it
		// unchanged.
		if(currentPage == 0){
			btn_mooc_comment_reply.setText(getResources().getString(R.string.send_discuss));
		}else if(currentPage == 1){
			btn_mooc_comment_reply.setText(getResources().getString(R.string.send_answer));
		}
	}

	private void changeColor(int current){
		// Only a real tab change resets anything; the list and grouping state are cleared and
		// currentPage is updated before the delayed reload so that the request uses the new tab.
		if(currentPage != current){
			// comments can be null after a response whose conversion returned null, hence the
			// guard.
			if(comments != null){
				comments.clear();
				sections.clear();
				tempTopicId = -1;
				commentAdapter.refresh(null);
			}
			switch (current) {
			case 0:
				btn_discuss.setTextColor(getResources().getColor(
						com.huawei.it.university.R.color.red));
				btn_answer.setTextColor(getResources().getColor(
						com.huawei.it.university.R.color.black));
				break;
			case 1:
				btn_answer.setTextColor(getResources().getColor(
						com.huawei.it.university.R.color.red));
				btn_discuss.setTextColor(getResources().getColor(
						com.huawei.it.university.R.color.black));
				break;
			default:
				break;
			}
			currentPage = current;
			changeSentBtn();
			
			delayLoadData();
		}
	}
	
	private Handler myHandler ;
	
	private void delayLoadData(){
		// Dropping pending callbacks means rapid tab switches lead to a single load, 500 ms after
		// the last switch.
		if(myHandler != null){
			myHandler.removeCallbacksAndMessages(null);
		}else{
			myHandler = new Handler();
		}
		
		myHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				loadData(commentAdapter.loadingFirstPage());
			}
		}, 500);
	}	
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Removes any pending delayed load so it cannot run after the view is gone.
		if(myHandler != null)
			myHandler.removeCallbacksAndMessages(null);
	}
}
