/*
 * Shows a learning item's comment list with like and dislike toggles, a rating header or rating
 * row, and a way into the comment editor, all inside a host CourseDetailBaseActivity.
 * Pull-to-refresh asks the business layer for comment pages; the answers come back as local
 * broadcasts to MyDataReceiver, which repacks them into a Message so mHandler can update the
 * detail snapshot, the adapter, the empty footer and the rating views. Like and dislike clicks
 * only change local counters, and the net change is sent to the server once, from onDestroy.
 * Comment text is written in SentCommentAcitvity under request code 17 and sent through
 * sentComment; a rating is submitted through its own request whose QueryListener callbacks land
 * here.
 */
package com.huawei.it.ilearning.android.activity.course;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.topic.TopicDetailActivity;
import com.huawei.it.ilearning.android.activity.video.VideoDetail;
import com.huawei.it.ilearning.android.biz.CourseBizFactory;
import com.huawei.it.ilearning.android.biz.CoursesBiz;
import com.huawei.it.ilearning.android.biz.impl.CoursesBizImpl;
import com.huawei.it.ilearning.android.biz.vo.BaseMsg;
import com.huawei.it.ilearning.android.biz.vo.Comment;
import com.huawei.it.ilearning.android.biz.vo.CommentDetail;
import com.huawei.it.ilearning.android.biz.vo.Course;
import com.huawei.it.ilearning.android.biz.vo.ret.Entity;
import com.huawei.it.ilearning.android.customwidget.PullToRefreshView;
import com.huawei.it.ilearning.android.util.HttpProvider;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.android.util.LogUtil;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.it.ilearning.hwa.OperatingReportUtil;
import com.huawei.it.ilearning.libray.widget.RatingBarEx;

import java.util.ArrayList;

/**
 * Implements OnClickListener for the rating header button, the rating row and the dialog's submit
 * area, and QueryListener for the rating submit request started in submitRating.
 */
public class CommentFragment extends Fragment implements View.OnClickListener, HttpProvider.QueryListener{
	
	/**
	 * Obtained in onActivityCreated, so it is null until then; it serves the list, comment and
	 * like/dislike requests.
	 */
	private CoursesBiz biz;
	private TextView txv_comment; // 评论文字
	private ImageView imgComment; // 评论图片
	
	/**
	 * The comment being replied to, or null for a new top-level comment; it is handed to the
	 * editor by onClickComment.
	 */
	private Comment comment;
	/**
	 * Created once and reused for every launch of the comment editor.
	 */
	private Intent intent;
	
	/**
	 * Message codes for mHandler: a comment page arrived, or a comment submit finished.
	 */
	public static final int COMMENT_LIST = 20;
	public static final int COMMENT_SUBMIT = 18;				
	private static final int COMMENT_IMG_SHOW = 16;	
	private static final int VALUE_NO_USER_RATING = 0;
	private static final int VALUE_HAS_USER_RATING = 1;

	private LinearLayout lly_sent_comment; // 发送评论
	
	private PullToRefreshView refreshView;
	private ImageView ivw_honour;
	private ImageView ivw_devalue;
	/**
	 * Fetched in onCreateView and used in onPause to close the soft keyboard.
	 */
	InputMethodManager imm;
	private View headView;//头布局
	
	private RelativeLayout rl_item_container;
	private TextView tv_score;
	private TextView tv_number;
	private Button btn_comment_submit;
	/**
	 * Its constructor registers it with LocalBroadcastManager, so creating it once keeps it
	 * registered only once; onDestroy unregisters it.
	 */
	CourseDetailFinishReceiver receiver;
	private CommentAdapter mCommentAdapter;
	private LinearLayout lly_honour;
	private LinearLayout lly_devalue;
	private TextView tvw_honour;
	private TextView tvw_devalue;
	private TextView tvw_honour_tip;
	private TextView tvw_devalue_tip;
	
	/**
	 * Read by showHeader so the rating header is not made visible while paused.
	 */
	private boolean isFragmentPaused;
	
	private ListView mListView;
	
	/**
	 * Server snapshot of like and dislike totals plus the user's own server-side votes; null until
	 * the first list answer, and CommentListener ignores clicks until then.
	 */
	private CommentDetail oCommentDetail;

	/**
	 * Holds the rating dialog built in initCommentDialog.
	 */
	private Dialog commentDialog;
	private View emptyView;
	private View emptyRange;
	private TextView emptyTxt;
	private RelativeLayout rl_item_container_empty;
	
	private CourseDetailBaseActivity attachActivity;
	
	private Dialog waitDialog;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a CourseDetailBaseActivity or this cast throws; its course field is
		// read by nearly every method here.
		attachActivity = (CourseDetailBaseActivity)activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The receiver registers itself when constructed, and initHeaderView calls it directly, so
		// it must exist before that call.
		if (receiver == null) {
			receiver = new CourseDetailFinishReceiver();
		}
        View view = inflater.inflate(R.layout.course_comment_fragment_page, container, false);
        
        refreshView = (PullToRefreshView) view.findViewById(R.id.refresh_view);
		mListView = (ListView) view.findViewById(R.id.listview);
		RelativeLayout rly_honour = (RelativeLayout) view.findViewById(R.id.rly_honour);
		RelativeLayout rly_devalue = (RelativeLayout) view.findViewById(R.id.rly_devalue);
		
		lly_rating = (LinearLayout) view.findViewById(R.id.lly_rating);
		icon_rating = (ImageView) view.findViewById(R.id.icon_rating);
		imgComment = (ImageView) view.findViewById(R.id.img_comment);					
		txv_comment = (TextView) view.findViewById(R.id.txv_comment);	
		tv_rating_extra = (TextView) view.findViewById(R.id.tv_rating_extra);
		lly_sent_comment = (LinearLayout) view.findViewById(R.id.lly_sent_comment);
		
		// Category 16 (excellent case) swaps the dislike control for the rating row, which opens
		// the rating dialog via onClick.
		if(attachActivity.course.getCategory() == 16){
			rly_devalue.setVisibility(View.GONE);
			lly_rating.setVisibility(View.VISIBLE);
			lly_rating.setOnClickListener(this);
		}else{
			lly_rating.setVisibility(View.GONE);
			rly_devalue.setVisibility(View.VISIBLE);
		}
											
		rly_honour.setVisibility(View.VISIBLE);
		tvw_honour = (TextView) view.findViewById(R.id.tvw_honour);
		tvw_devalue = (TextView) view.findViewById(R.id.tvw_devalue);
		tvw_honour_tip = (TextView) view.findViewById(R.id.tvw_honour_tip);
		tvw_devalue_tip = (TextView) view.findViewById(R.id.tvw_devalue_tip);
		
		ivw_honour = (ImageView) view.findViewById(R.id.ivw_honour);
		ivw_devalue = (ImageView) view.findViewById(R.id.ivw_devalue);
		lly_honour = (LinearLayout) view.findViewById(R.id.lly_honour);
		lly_devalue = (LinearLayout) view.findViewById(R.id.lly_devalue);
		
		// Starts with no data; the first COMMENT_LIST message fills it.
		mCommentAdapter = new CommentAdapter(getActivity(), null);
		
		ivw_honour.setBackgroundResource(R.drawable.honour_light);
		ivw_devalue.setBackgroundResource(R.drawable.devalue_light);
		
		// Header and footer are added before setAdapter below, which older ListView versions
		// require; initListener later needs emptyRange from initEmptyView.
		initHeaderView();
		initEmptyView();
		initCommentDialog();
		
		mListView.setAdapter(mCommentAdapter);		
		imm = (InputMethodManager) attachActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
				
		// The "+1" labels float up during the like and dislike animations and are hidden again
		// when the animation ends.
		tvw_honour_tip.setText("+1");
		tvw_devalue_tip.setText("+1");
		
		initListener();
		
        return view;
    }
	
	/*点赞操作*/
	boolean b_honour = false;
	int i_honour = 0;
	boolean b_devalue = false;
	int i_devalue = 0;
	
	/**
	 * Opens the comment editor or toggles like and dislike; each view gets its own instance, but
	 * all state lives in the fragment's fields.
	 */
	private class CommentListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			if(null == oCommentDetail){
				return;
			}
			
			switch (v.getId()) {
			case R.id.emptyRange:
			case R.id.lly_sent_comment:
			case R.id.img_comment:					
				// Clearing the reply target makes the editor start a new top-level comment instead
				// of a reply.
				comment = null; // 清空再进入评论界面
				onClickComment();
				break;									
			case R.id.lly_honour:
				
				// Only the like toggle broadcasts this, with 1 when switched on and -1 when
				// switched off.
				Intent mIntent = new Intent("action_book_rating");
				int isHonour;
				if(b_honour){
					i_honour--;
					// Clamps so repeated toggling can never push the local vote below 0.
					if (i_honour < 0) {
						i_honour = 0;
					}
					
					ivw_honour.setBackgroundResource(R.drawable.honour_light);
					tvw_honour.setTextColor(getResources().getColor(R.color.course_test));
					isHonour = -1;
				}else{
					// Like and dislike exclude each other: performClick runs the dislike branch
					// synchronously and switches it off first; b_honour is still false then, so
					// that branch does not click back.
					if (b_devalue) {
						lly_devalue.performClick();
					}
					
					i_honour++;
					tvw_honour_tip.setVisibility(View.VISIBLE);
					Animation honourAnimation = AnimationUtils.loadAnimation(attachActivity, R.anim.honour_image_scale);
					// Moves the "+1" label 80 pixels upward over one second; the listener hides it
					// when done.
					TranslateAnimation honourtransAnima = new TranslateAnimation(0, 0, 0, -80);
					honourtransAnima.setDuration(1000);
					honourtransAnima.setAnimationListener(new Animation.AnimationListener() {
						
						@Override
						public void onAnimationStart(Animation animation) {}
						
						@Override
						public void onAnimationRepeat(Animation animation) {}
						
						@Override
						public void onAnimationEnd(Animation animation) {
							tvw_honour_tip.setVisibility(View.INVISIBLE);
						}
					});
					ivw_honour.startAnimation(honourAnimation);
					tvw_honour_tip.startAnimation(honourtransAnima);
					
					ivw_honour.setBackgroundResource(R.drawable.honour);
					tvw_honour.setTextColor(getResources().getColor(R.color.red));
					isHonour = 1;
				}
				
				// The count is shown after i_honour changes; b_honour flips afterwards so the next
				// click takes the other branch.
				tvw_honour.setText(getCurrentZanNum()+"");
				b_honour = !b_honour;
				
				mIntent.putExtra("extra_book_rating", isHonour);
				LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(mIntent);
				
				// The like event is reported on both switching on and switching off.
				addHonourReport();
				break;
			case R.id.lly_devalue:
				if(b_devalue){
					i_devalue--;
					if (i_devalue < 0) {
						i_devalue = 0;
					}
					
					ivw_devalue.setBackgroundResource(R.drawable.devalue_light);
					tvw_devalue.setTextColor(getResources().getColor(R.color.course_test));
				}else{
					// Mirrors the like branch: an active like is switched off first, which also
					// sends its -1 broadcast and its report.
					if (b_honour) {
						lly_honour.performClick();
					}
					
					i_devalue++;
					tvw_devalue_tip.setVisibility(View.VISIBLE);
					Animation image_animation = AnimationUtils.loadAnimation(attachActivity, R.anim.honour_image_scale);
					TranslateAnimation animation_translate = new TranslateAnimation(0, 0, 0, -80);
					animation_translate.setDuration(1000);
					animation_translate.setAnimationListener(new Animation.AnimationListener() {
						
						@Override
						public void onAnimationStart(Animation animation) {}
						
						@Override
						public void onAnimationRepeat(Animation animation) {}
						
						@Override
						public void onAnimationEnd(Animation animation) {
							tvw_devalue_tip.setVisibility(View.INVISIBLE);
						}
					});
					ivw_devalue.startAnimation(image_animation);
					tvw_devalue_tip.startAnimation(animation_translate);
					
					ivw_devalue.setBackgroundResource(R.drawable.devalue);
					tvw_devalue.setTextColor(getResources().getColor(R.color.red));
					// Unlike the like toggle, the dislike event is reported only when switching
					// on.
					addDevalueReport();
				}
				
				// The visible dislike count is the server total corrected by the local vote, see
				// getCurrentCaiNum.
				tvw_devalue.setText(getCurrentCaiNum()+"");
				b_devalue = !b_devalue;
				break;
			}
		}
	}
	/**
	 * Removes the user's server-side vote and adds the local one; for example 10 likes with
	 * userAcclaim 1 shows 10 while liked (i_honour 1) and 9 after unliking (i_honour 0).
	 */
	public int getCurrentZanNum(){
		return oCommentDetail.getAcclaimNumber() + i_honour - oCommentDetail.getUserAcclaim();
	}
	public int getCurrentCaiNum(){
		return oCommentDetail.getTrampleNumber() + i_devalue - oCommentDetail.getUserTrample();
	}
	/**
	 * Runs after every list answer; a missing snapshot becomes an empty CommentDetail so the
	 * counts and setCommentImgShowOrNot never read null.
	 */
	private void updateUserData(){
		if(null == oCommentDetail){
			oCommentDetail = new CommentDetail();
		}
		
		if(null != listener){
			// The external listener gets each loaded snapshot, including the empty placeholder.
			listener.fillCommentCourse(oCommentDetail);
		}
		
		tvw_honour.setText(getCurrentZanNum()+"");
		tvw_devalue.setText(getCurrentCaiNum()+"");
		setCommentImgShowOrNot(totalCount);
	}
	/**
	 * Seeds the local toggles from the server only on the first load; if both server flags are 1,
	 * the like wins because of the else-if.
	 */
	private void initUserZanAndCaiNum(){
		if(null != oCommentDetail){
			if(1 == oCommentDetail.getUserAcclaim()){
				ivw_honour.setBackgroundResource(R.drawable.honour);
				tvw_honour.setTextColor(getResources().getColor(R.color.red));
				b_honour = true;
				i_honour = 1;
			}else if(1 == oCommentDetail.getUserTrample()){
				ivw_devalue.setBackgroundResource(R.drawable.devalue);
				tvw_devalue.setTextColor(getResources().getColor(R.color.red));
				b_devalue = true;
				i_devalue = 1;
			}
		}
	}
	
	@SuppressLint("HandlerLeak")
	protected Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {		
			case COMMENT_SUBMIT: // 留言返回
				
				// Closes the wait dialog opened by sentComment.
				attachActivity.dismissWaitDialog();
				
				BaseMsg bmsg = (BaseMsg) msg.obj;
				// Code 1 means the comment was accepted; refreshing reloads the list through the
				// pull listener set in initListener, so the new comment appears.
				if (bmsg.getCode() == 1) { // 评价成功
					PublicUtil.squareToast(attachActivity, LanguageInfo.l_discuss_success[LanguageInfo.CURRENT_LANGUAGE_INDEX], null, Toast.LENGTH_SHORT).show();
					refreshView.executeRefresh();
					
				}else{ // 失败
					PublicUtil.squareToast(attachActivity, bmsg.getMessage(), null, Toast.LENGTH_SHORT).show();
				}
				break;	
				
			case COMMENT_LIST:
				Bundle data = msg.getData();
				BaseMsg bm = (BaseMsg) data.getSerializable("baseMsg");	
				// Total comment count shown next to the comment icon.
				totalCount = data.getInt("action_totalCount", 0);
				
				// Later loads replace only the snapshot and keep the local toggles, so the
				// displayed counts combine fresh server totals with the user's unsent vote.
				if(null == oCommentDetail){ // 第一次进入
					oCommentDetail = (CommentDetail) data.getSerializable("comment_detail");
					initUserZanAndCaiNum();	
				}else{
					oCommentDetail = (CommentDetail) data.getSerializable("comment_detail");
				}
				
				updateUserData();
				
				// The list may be null when the broadcast carried none; the adapter receives it
				// either way.
				ArrayList<Comment> l = (ArrayList) msg.obj;
				mCommentAdapter.refresh(l);
				// With no comments the footer placeholder is shown and dividers are hidden so no
				// stray line appears under it.
				if (l == null || l.size() == 0) {
					showEmptyView();
					mListView.setDividerHeight(0);
				}else{
					hidenEmptyView();
					mListView.setDividerHeight(1);
				}
				
				// The adapter knows which page was just loaded and the server gives the total (0
				// when the message is missing), letting the pull view end its refresh or load-more
				// state.
				int currentPage = mCommentAdapter.getCurrentPage();
				int totalPage = 0;
				if (bm != null) {
					totalPage = bm.getPageTotal();
				}				
				refreshView.onRefreshOrLoadComplete(currentPage, totalPage);
										
				/*评分*/
				setRatingData(data);
				
				break;
			
			case COMMENT_IMG_SHOW:
				if(oCommentDetail != null){
					setCommentImgShowOrNot(totalCount);					
				}
				break;									
			}			
		}
	};	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The business object is set up here because the first refresh just below needs it.
		biz = CourseBizFactory.getInstance(attachActivity.getApplicationContext());
		if (refreshView != null) {
			// The receiver is registered before the first refresh so an answer arriving before
			// onResume is not lost.
			registerDataReceiver();
			refreshView.executeRefresh();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created in onCreate, before onActivityCreated first registers it.
		mDataReceiver = new MyDataReceiver();
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
     
    /**
     * The data receiver is off between onPause and the next onResume. List and submit results
     * broadcast while paused are not delivered to this fragment.
     */
    @Override
	public void onResume() {
		// If onActivityCreated already registered the receiver, the call below does nothing thanks
		// to dataReceiverOn.
		isFragmentPaused = false;
		registerDataReceiver();
		super.onResume();
	}

	/**
	 * Tracks whether mDataReceiver is registered so registration and unregistration stay paired
	 * across onActivityCreated, onResume and onPause.
	 */
	private boolean dataReceiverOn;

	/** Also before the first request, whose answer may come before onResume. */
	private void registerDataReceiver() {
		if (dataReceiverOn) return;
		dataReceiverOn = true;
		IntentFilter filter = new IntentFilter();
    	filter.addAction("com.huawei.action.comment.submit");
    	filter.addAction("com.huawei.action.comments");
		
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mDataReceiver, filter);
	}

	@Override
	public void onPause() {
		isFragmentPaused = true;
		
		super.onPause();
		// Closes the soft keyboard for whichever view in the host currently has focus.
		View currentFocus = attachActivity.getCurrentFocus();
		 if (imm != null && currentFocus != null) {
			 imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
		 }
		 
		 if(null != mDataReceiver){
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mDataReceiver);
			// Clearing the flag lets the next onResume register the receiver again.
			dataReceiverOn = false;
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The pending like or dislike change is sent to the server only here, when the fragment is
		// destroyed.
		requestddRatting();
		if (receiver != null) {
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
		}
	}

	private void initListener() {
		// 评论
		mCommentAdapter.setOnReplyClickListener(attachActivity);
		// 刷新、加载更多
		refreshView.setPullListener(new PullToRefreshView.onPullListener() {
			@Override
			public void onRefresh() {
				int loadPage = mCommentAdapter.loadingFirstPage();
				requestCommentV2(loadPage);			
			}

			@Override
			public void onLoadMore() {
				int loadPage = mCommentAdapter.loadingNextPage();
				requestCommentV2(loadPage);
			}
		});
		
		emptyRange.setOnClickListener(new CommentListener());		
		lly_sent_comment.setOnClickListener(new CommentListener());		
		imgComment.setOnClickListener(new CommentListener());
		
		lly_honour.setOnClickListener(new CommentListener());
		lly_devalue.setOnClickListener(new CommentListener());
		
	}
	
	/**
	 * Requests 10 comments per page, with the type path chosen from the category; categories other
	 * than 1, 2, 3, 15 and 16 send no request.
	 */
	private void requestCommentV2(int loadingPage){
		int category = attachActivity.course.getCategory();
		if (category == 1) { // 课程
			biz.requestCommentsListV2(attachActivity.course, loadingPage, 10, "10");						
		} else if (category == 2) { // 特性
			biz.requestCommentsListV2(attachActivity.course, loadingPage, 10, "11");								
		} else if (category == 3) { // 视频
			biz.requestCommentsListV2(attachActivity.course, loadingPage, 10, "12");						
		} else if (category == 15) { // 白皮书
			biz.requestCommentsListV2(attachActivity.course, loadingPage, 10, "15");					
		} else if (category == 16) { // 优秀案例
			biz.requestCommentsListV2(attachActivity.course, loadingPage, 10, "16");						
		}			
	}
	
	/**
	 * Sends at most one like/dislike request: each difference between local vote and server vote
	 * is +1 (added), -1 (removed) or 0; value 0 means like and 1 means dislike, and flag carries
	 * the direction.
	 */
	private void requestddRatting() {
		Course course = attachActivity.course;
		if (course != null && oCommentDetail != null) {
			int category = course.getCategory();
			// Category 3 and any category not listed below use "12".
			String typepath = "12";
			if (category == 1) { // 课程
				typepath = "10";
			} else if (category == 2) { // 特性
				typepath = "11";
			} else if (category == 15) { // 白皮书
				typepath = "15";
			} else if (category == 16) { //优秀案例
				typepath = "16";
			}
			
			int i_zan = i_honour - oCommentDetail.getUserAcclaim();
			int i_cai = i_devalue - oCommentDetail.getUserTrample();
			int flag = 0;
			int value = 0;
			
			if (i_zan == 1) {
				flag = 1;
				value = 0;
			}else if (i_zan == -1) {
				flag = -1;
				value = 0;
			}
			
			// Checked after the like, so when both changed the dislike wins; for example switching
			// from a server-side like to a dislike gives i_zan -1 and i_cai +1, and only flag 1
			// with value 1 is sent.
			if (i_cai == 1) {
				flag = 1;
				value = 1;
			}else if (i_cai == -1) {
				flag = -1;
				value = 1;
			}
			
			if (flag != 0) {
				biz.requestAddRatting(course.getId(), typepath, value, flag);
				addRatingReport();
			}
		}
		
	}
	
	/**
	 * Only categories 1, 2, 3 and 16 have a rating event; any other leaves eventId empty and
	 * nothing is reported.
	 */
	private void addRatingReport() {
		int category = attachActivity.course.getCategory();
		String eventId = "";
		switch (category) {
		case 1:
			eventId = "iLearning_studyCenter_course_detail_value_click";
			break;
		case 2:
			eventId = "iLearning_studyCenter_feature_detail_value_click";
			break;
		case 3:
			eventId = "iLearning_studyCenter_video_detail_value_click";
			break;
		case 16:
			eventId = "iLearning_studyCenter_case_detail_value_click";
			break;
		default:
			break;
		}
		
		if(!TextUtils.isEmpty(eventId)){
			OperatingReportUtil.onEvent(getActivity(), eventId);
		}
	}
	
	/*课程详情广播，控制评分栏显示*/
	private class CourseDetailFinishReceiver extends BroadcastReceiver {
		/**
		 * Registers itself for the course-detail action as soon as it is constructed.
		 */
		public CourseDetailFinishReceiver() {
			LocalBroadcastManager.getInstance(getActivity()).registerReceiver(this,
					new IntentFilter("com.huawei.action.course.detail"));
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.d("onReceive CourseDetailFinishReceiver");
			// Stores the rating flag on the course first, so the header state and the course
			// agree; a missing extra counts as 0 and hides the header.
			attachActivity.course.setIsRatting(intent.getIntExtra("action_isRatting", 0));
			if (attachActivity.course.getIsRatting() == 1) {
				showHeader();				
			} else {
				hidenHeader();				
			}
		}
	}
	
	/** 隐藏评分栏 */
	private void hidenHeader() {
		// Hiding applies immediately, even while the fragment is paused.
		rl_item_container.setVisibility(View.GONE);		
	}
	/** 显示评分栏 */
	private void showHeader() {
		// Showing is skipped while paused; the header then stays as it was until the next call.
		if (!isFragmentPaused) {
			rl_item_container.setVisibility(View.VISIBLE);			
		}
	}
	
	private void showEmptyView() {
		rl_item_container_empty.setVisibility(View.VISIBLE);
	}
	
	private void hidenEmptyView() {
		rl_item_container_empty.setVisibility(View.GONE);
	}
		
		
	/**
	 * Unsent draft text returned by the editor with result code 100; it is handed back on the next
	 * open and cleared after a send.
	 */
	private String sComment = "";
	
	/**
	 * Ignored when the host's play button was tapped within the last 500 ms, so a tap meant for
	 * playback does not open the editor.
	 */
	private void onClickComment() {
		if (!isClickPlayRightNow()) {
			if (intent == null) {
        		intent = new Intent();
        	}    	
			
			if(comment == null){
				comment = new Comment();
			}
			
			comment.setSaveCommentContext(sComment);	
			
			intent.setClass(this.getActivity(), SentCommentAcitvity.class);		
			intent.putExtra("intent_comment", comment);
			// Request code 17 is matched in onActivityResult.
			startActivityForResult(intent, 17);		
			
			addCommentReport();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 100 keeps the draft, 101 submits it; both expect the result intent to be
		// non-null.
		if(requestCode == 17){ // 评论
			if(resultCode == 100){ // 保存内容
				sComment = data.getStringExtra("intent_comment_content");
			}else if(resultCode == 101){ // 提交内容
				Comment c = (Comment) data.getSerializableExtra("intent_comment");
				sentComment(c);
			}
		}
	}
	
	/**
	 * 检查是否快速播放，不快速播放,返回false
	 */
	private boolean isClickPlayRightNow() {
		// The host stores the time of the last play tap as a Long tag on its play icon; for
		// example a tag of 1000 read at 1300 gives 300, under 500, so this returns true. Hosts of
		// other types always return false.
		long dValue = 500;
		long lastClickTime=0;
		FragmentActivity activity = getActivity();
		if (activity instanceof CourseDetail || activity instanceof TopicDetailActivity) {
			ImageView ivw_play = (ImageView) activity.findViewById(R.id.ivw_play);
			if(ivw_play.getTag()!=null){
				lastClickTime = (Long)ivw_play.getTag();
				long currentTimeMills=System.currentTimeMillis();
				if(currentTimeMills - lastClickTime<dValue){
					return true;
				}
			}
		}else if (activity instanceof VideoDetail) {
			ImageView ibtn_video_play = (ImageView)activity.findViewById(R.id.ibtn_video_play);
			if(ibtn_video_play.getTag()!=null){
				lastClickTime = (Long)ibtn_video_play.getTag();
				long currentTimeMills=System.currentTimeMillis();
				if(currentTimeMills - lastClickTime<dValue){
					return true;
				}
			}
		}
		
		return false;
	}
	
	// 踩
	public void addDevalueReport() {
		// Categories 5 and 15 share the book event; category 16 has no dislike event, since its
		// dislike control is hidden in onCreateView.
		int category = attachActivity.course.getCategory();
		String eventId = "";
		switch (category) {
		case 1:
			eventId = "iLearning_studyCenter_course_detail_low_click";
			break;
		case 2:
			eventId = "iLearning_studyCenter_feature_detail_low_click";
			break;
		case 3:
			eventId = "iLearning_studyCenter_video_detail_low_click";
			break;
		case 5:
		case 15:
			eventId = "iLearning_studyCenter_book_detail_low_click";
			break;
		default:
			break;
		}
		
		if(!TextUtils.isEmpty(eventId)){
			OperatingReportUtil.onEvent(getActivity(), eventId);
		}
	}
	
	// 赞
	private void addHonourReport() {
		// Like events per category; 5 and 15 share the book event and other categories report
		// nothing.
		int category = attachActivity.course.getCategory();
		String eventId = "";
		switch (category) {
		case 1:
			eventId = "iLearning_studyCenter_course_detail_top_click";
			break;
		case 2:
			eventId = "iLearning_studyCenter_feature_detail_top_click";
			break;
		case 3:
			eventId = "iLearning_studyCenter_video_detail_top_click";
			break;
		case 5:
		case 15:
			eventId = "iLearning_studyCenter_book_detail_top_click";
			break;
		case 16:
			eventId = "iLearning_studyCenter_case_detail_top_click";
			break;
		default:
			break;
		}
		
		if(!TextUtils.isEmpty(eventId)){
			OperatingReportUtil.onEvent(getActivity(), eventId);
		}
	}
	
	// 评论
	private void addCommentReport() {
		// Comment events per category; 5 and 15 share the book event and other categories report
		// nothing.
		int category = attachActivity.course.getCategory();
		String eventId = "";
		switch (category) {
		case 1:
			eventId = "iLearning_studyCenter_course_detail_comment_click";
			break;
		case 2:
			eventId = "iLearning_studyCenter_feature_detail_comment_click";
			break;
		case 3:
			eventId = "iLearning_studyCenter_video_detail_comment_click";
			break;
		case 5:
		case 15:
			eventId = "iLearning_studyCenter_book_detail_comment_click";
			break;
		case 16:
			eventId = "iLearning_studyCenter_case_detail_comment_click";
			break;
		default:
			break;
		}
		
		if(!TextUtils.isEmpty(eventId)){
			OperatingReportUtil.onEvent(getActivity(), eventId);
		}
	}
	
	/**
	 * 评论提交
	 */
	private void sentComment(Comment c) {
		// Type path defaults to "10" for category 1 and anything not listed; a Comment with no
		// author name is sent as a new comment, otherwise as a reply to that comment.
		if(null == c || null == attachActivity.course){
			return;
		}
		
		int category = attachActivity.course.getCategory();
		String typepath = "10";
		if (category == 2) {
			typepath = "11";
		} else if (category == 3) {
			typepath = "12";
		} else if (category == 15) {
			typepath = "15";
		} else if (category == 16) {
			typepath = "16";
		}
				
		// Closed again when the submit broadcast reaches mHandler.
		attachActivity.showWaitDialog();
		
		if(TextUtils.isEmpty(c.getUserself())){ // 评论
			String content = c.getSaveCommentContext();
			// A fresh Comment carries only the text, so no fields of the editor's object travel
			// with a new top-level comment.
			c = new Comment();
			c.setContent(content);
			biz.comment(attachActivity.course, c, typepath, "false");
		}else{ // 回复
			// For a reply the object returned is the target comment; its author and id become the
			// reply's recipient fields before the text is set.
			c.setToUserId(c.getUserid());
			c.setToUserName(c.getUserself());
			c.setToCommentId(c.getId());
						
			c.setContent(c.getSaveCommentContext());						
			biz.comment(attachActivity.course, c, typepath, "true");
		}
		
		// The draft is cleared as soon as the request is sent, whatever the server later answers.
		sComment = "";
	}
	
	/**
	 * 按下 回复
	 * @param comment 评论对象
	 */
	public void replyComment(Comment comment) {		
		// Keeps the target so onClickComment passes it to the editor, and sentComment later treats
		// the result as a reply.
		this.comment = comment;						
		onClickComment();
	}
				
	/**
	 * Receives every snapshot passed through updateUserData.
	 */
	private ICommentListener listener;
	
	public void setCommentListener(ICommentListener listener){
		this.listener = listener;
	}
	
	public static interface ICommentListener{
		void fillCommentCourse(CommentDetail oCommentDetail);
	}
	
	private MyDataReceiver mDataReceiver;
	/**
	 * Last total comment count from a list answer; used by updateUserData and by COMMENT_IMG_SHOW.
	 */
	int totalCount = 0;
	// 评论广播接收
	private class MyDataReceiver extends BroadcastReceiver {
		/**
		 * Copies the broadcast extras into a Bundle under the same keys, so mHandler and
		 * setRatingData read one format; a missing isGrade becomes -1, which setRatingData treats
		 * as not yet graded.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			if("com.huawei.action.comments".equals(intent.getAction())){ // 刷新
				BaseMsg b = (BaseMsg) intent.getSerializableExtra("baseMsg");	
				CommentDetail c = (CommentDetail) intent.getSerializableExtra("comment_detail");
				
				Bundle bundle = new Bundle();
				bundle.putSerializable("baseMsg", b);
				bundle.putSerializable("comment_detail", c);			
				bundle.putInt("action_user_count", intent.getIntExtra("action_user_count", 0));
				bundle.putInt("action_totalCount", intent.getIntExtra("action_totalCount", 0));
				bundle.putInt("action_ratting_count", intent.getIntExtra("action_ratting_count", 0));
				bundle.putInt("action_isGrade", intent.getIntExtra("action_isGrade", -1));

				ArrayList<Comment> l = (ArrayList) intent.getSerializableExtra("comment_list");															
											
				Message msg = mHandler.obtainMessage();
				msg.what = COMMENT_LIST;
				msg.obj = l;
				msg.setData(bundle);
				mHandler.sendMessage(msg);
				
			}else if("com.huawei.action.comment.submit".equals(intent.getAction())){ // 评论
				BaseMsg bmsg = (BaseMsg) intent.getSerializableExtra("baseMsg");
				Message msg = mHandler.obtainMessage();
				msg.what = COMMENT_SUBMIT;
				msg.arg1 = intent.getIntExtra("msgIsReplay", -1);
				msg.obj = bmsg;
				mHandler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * 设置评论的显示页面图标
	 * @param count 评论数
	 */
	private void setCommentImgShowOrNot(int count){
		// HasRating 1 lights the icon red, 0 greys it, and any other value leaves the icon as it
		// was; the count is written in every case.
		if (oCommentDetail.getHasRating() == 1) {
			imgComment.setImageResource(R.drawable.comment);
			txv_comment.setTextColor(getActivity().getResources().getColor(R.color.red));
		} else if (oCommentDetail.getHasRating() == 0) {
			imgComment.setImageResource(R.drawable.comment_no);
			txv_comment.setTextColor(getActivity().getResources().getColor(R.color.course_test));
		}
		txv_comment.setText("" + count);
	}	
	
	/**
	 * Builds the rating header and applies the course's current rating flag by calling the
	 * receiver directly, so the header is correct before any broadcast arrives.
	 */
	private void initHeaderView() {
		headView = LayoutInflater.from(getActivity()).inflate(R.layout.comment_header, null);
		rl_item_container = (RelativeLayout) headView.findViewById(R.id.rl_item_container);
		tv_score = (TextView) headView.findViewById(R.id.tv_score);
		tv_number = (TextView) headView.findViewById(R.id.tv_number);
		btn_comment_submit = (Button) headView.findViewById(R.id.btn_comment_submit);
		btn_comment_submit.setOnClickListener(this);
		
		mListView.addHeaderView(headView);
		
		receiver.onReceive(getActivity(), new Intent().putExtra("action_isRatting", attachActivity.course.getIsRatting()));
	}

	//底部留言空布局
	private void initEmptyView() {
		// The footer stays in the list at all times; showEmptyView and hidenEmptyView only toggle
		// its inner container, and emptyRange opens the comment editor.
		emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.comment_footer_empty, null);
		rl_item_container_empty = (RelativeLayout) emptyView.findViewById(R.id.rl_item_container_empty);
		emptyRange = emptyView.findViewById(R.id.emptyRange);
		emptyTxt = (TextView) emptyView.findViewById(R.id.emptyTxt);

		Drawable drawable = getResources().getDrawable(R.drawable.sofast);
		emptyTxt.setText(LanguageInfo.l_no_discuss[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
		// setCompoundDrawables draws nothing unless the drawable's bounds are set, so they are
		// sized to the drawable's minimum size first.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		emptyTxt.setCompoundDrawables(drawable, null, null, null);
		mListView.addFooterView(emptyView);
	}

	ImageView icon_rating;
	LinearLayout lly_rating;	
	private RatingBarEx ratingBar;
	private RelativeLayout rl_submit;
	private TextView tv_score_dialog;
	private TextView tv_rating_extra;
	/**
	 * Tags the rating request so the QueryListener callbacks ignore answers for other flags.
	 */
	private static final int QUERY_FLAG_SUBMIT_RATING = 291;
	
	/**
	 * The dialog is 80 percent of the screen width (1080 pixels give 864); its submit area starts
	 * unclickable until a rating above 0 is chosen.
	 */
	private void initCommentDialog() {
		commentDialog = new Dialog(getActivity(), R.style.dialog);		
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		lp.width = (int) (getActivity().getResources().getDisplayMetrics().widthPixels * 0.8);
			
		View dView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_rating, null);
		ratingBar = (RatingBarEx) dView.findViewById(R.id.ratingBar);		
		
		tv_score_dialog = (TextView) dView.findViewById(R.id.tv_score_dialog);		
		tv_score_dialog.setText("0");
		
		rl_submit = (RelativeLayout) dView.findViewById(R.id.rl_submit);
		rl_submit.setOnClickListener(this);
		rl_submit.setClickable(false);
		
		commentDialog.setContentView(dView, lp);
		
		ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {				
				setRatingBarClickable();
			}

		});	
	}
	
	/**
	 * A zero rating disables submit and greys it, anything else enables it in green; the label
	 * shows the whole-number part, so 3.5 stars shows "3".
	 */
	private void setRatingBarClickable() {
		int rating = (int) ratingBar.getRating();
		if (ratingBar.getRating() == 0f) {
			rl_submit.setClickable(false);
			rl_submit.setBackgroundColor(Color.parseColor("#ABABAB"));
		} else {
			rl_submit.setClickable(true);
			rl_submit.setBackgroundColor(Color.parseColor("#6AB53A"));
		}
		tv_score_dialog.setText("" + rating);
	}
		
	@Override
	public void onClick(View v) {
		// The header button and the case rating row both open the same rating dialog.
		switch (v.getId()) {
			case R.id.btn_comment_submit:
				commentDialog.show();
				break;
			case R.id.lly_rating:
				commentDialog.show();
				break;		
			case R.id.rl_submit:
				submitRating();
				break;			
		}		
	}

	/**
	 * Uses its own CoursesBizImpl with this fragment as listener so the answer reaches the
	 * callbacks below; category 15 and unlisted categories keep "10".
	 */
	private void submitRating() {
		int category = attachActivity.course.getCategory();
		String typepath = "10";
		switch (category) {
		case 1:
			typepath = "10";
			break;
		case 2:
			typepath = "11";			
			break;
		case 3:
			typepath = "12";
			break;
		case 16:
			typepath = "16";
			break;
		}
				
		int rating = (int) (ratingBar.getRating());
		
		// The wait dialog is closed in onFinish, together with the rating dialog.
		waitDialog = PublicUtil.showWaitDialog(getActivity());	
		
		CoursesBiz biz = new CoursesBizImpl(getActivity(), this); 
		biz.insertRatting(typepath, "" + attachActivity.course.getId(), rating, "android", QUERY_FLAG_SUBMIT_RATING);
	}
	
	@Override
	public void onSucceed(String jsonResult, int queryFlag) {
		
	}

	@Override
	public void onSucceed(Entity<?> data, int queryFlag) {
		// A refresh reloads the list, whose answer updates the average and the grade state through
		// setRatingData.
		if (queryFlag == QUERY_FLAG_SUBMIT_RATING) {
			refreshView.executeRefresh();
			PublicUtil.showToast(getActivity(), getString(R.string.l_rating_success));						
		}
	}

	@Override
	public void onFailure(int flag, String flagMsg, int queryFlag) {
		if (queryFlag == QUERY_FLAG_SUBMIT_RATING) {
			PublicUtil.showToast(getActivity(), getString(R.string.l_rating_failure));			
		}
	}

	@Override
	public void onNoNetWork(int queryFlag) {
		if (queryFlag == QUERY_FLAG_SUBMIT_RATING) {
			PublicUtil.showToast(getActivity(), getString(R.string.l_rating_failure));			
		}
	}
	
	@Override
	public void onNetTimeout(int queryFlag) {
		if (queryFlag == QUERY_FLAG_SUBMIT_RATING) {
			PublicUtil.showToast(getActivity(), getString(R.string.l_rating_failure));			
		}
	}
	
	/**
	 * Runs after success or failure and closes both dialogs.
	 */
	@Override
	public void onFinish(int queryFlag) {
		if (queryFlag == QUERY_FLAG_SUBMIT_RATING) {
			PublicUtil.dismissWaitDialog(getActivity(), waitDialog);
			commentDialog.dismiss();
		}
	}
	
	/**
	 * Reads the rating extras copied by MyDataReceiver; case items only switch the rating row to
	 * its rated state, other categories show count, average and button state.
	 */
	protected void setRatingData(Bundle data) {
		int userCount = data.getInt("action_user_count");
		int ratingCount = data.getInt("action_ratting_count");
		int isGrade = data.getInt("action_isGrade");
		
		if (attachActivity.course.getCategory() == 16) {
			// A positive grade flag marks the case as already rated and makes the rating row
			// unclickable.
			if (isGrade > 0) {
				lly_rating.setClickable(false);
				icon_rating.setImageResource(R.drawable.icon_rating);				
				tv_rating_extra.setTextColor(getActivity().getResources().getColor(R.color.red));				
			}
			
		} else {
			String number = String.format(getString(R.string.tip_rating_number), userCount);
			tv_number.setText(number);
			
			String score = "0.00";			
			// The average is total points over voters with two decimals, for example 17 over 4
			// gives "4.25"; zero voters keep "0.00" instead of dividing by zero.
			if (userCount != 0) {
				score = String.format("%.2f", ((float)ratingCount/userCount));
			}
			tv_score.setText(score);
			
			btn_comment_submit.setText("评分");
			// -1 means the user has not graded yet, so only then is the rating button active; any
			// other value darkens and disables it.
			if (isGrade == -1) {
				btn_comment_submit.setBackgroundResource(R.drawable.btn_comment_normal);
				btn_comment_submit.setClickable(true);
			} else {
				btn_comment_submit.setBackgroundResource(R.drawable.btn_comment_dark);
				btn_comment_submit.setClickable(false);
			}
		}				
	}
}
