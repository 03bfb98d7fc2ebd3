/*
 * Shows one discussion thread: a header with view, reply and praise counts, subject, date and
 * description, and below it a reply list loaded 10 per page whose first row is the topic owner
 * entry held in mob. On create it sends three requests, a view-count update (274), the thread
 * detail (275) and page 1 of replies (276), all answered through the shared callback, which turns
 * each response into a message for a main-looper Handler whose handleMsg updates the views.
 * Tapping the input box or a list row records a reply target in replyType, rw3account, rcontent,
 * parentAnswerId and replyPos, then opens V2ZoneDetailCommentActivity to edit the text. The
 * returned text is sent as request 277, and the success message uses replyPos to place the new
 * reply. The isEnable flag stops a second send while any request is pending.
 */
package com.huawei.it.ilearning.zone;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.huawei.base.http.client.entity.ResultType;
import com.huawei.base.utils.JSONUtils;
import com.huawei.base.utils.PublicUtil;
import com.huawei.it.hwa.android.common.CommonUtil;
import com.huawei.it.ilearning.engine.util.LogUtils;
import com.huawei.it.ilearning.libray.V2BaseActivity;
import com.huawei.it.ilearning.libray.app.Session;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;
import com.huawei.it.ilearning.libray.utils.AnimationUtils;
import com.huawei.it.ilearning.libray.utils.SystemBarTintManager;
import com.huawei.it.ilearning.libray.utils.ToastUtils;
import com.huawei.it.ilearning.libray.widget.TopBarView;
import com.huawei.it.ilearning.zone.adapter.V2DiscussionDetailAdapter;
import com.huawei.it.ilearning.zone.entity.V2DiscussionDetailEntity;
import com.huawei.it.ilearning.zone.entity.V2ReplyListEntity;
import com.huawei.it.ilearning.zone.entity.V2ReplyListsEntity;
import com.huawei.it.ilearning.zone.entity.V2ReplyQuestionVO;
import com.huawei.it.ilearning.zone.service.V2ZoneService;
import com.huawei.mjet.utility.StringUtils;

import huawei.ilearning.apps.v2.customwidget.PullToRefreshView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class V2ZoneDiscussionDetailActivity extends V2BaseActivity implements TopBarView.OnClickListener {
	/**
	 * Handler message codes posted by the callback and switched on in handleMsg; they are separate
	 * from the service request codes 274 to 277.
	 */
	private static final int MSG_DISCUSSION_DETAIL_FAILED = 7;
	private static final int MSG_GET_COMMENT_LIST_FAILED = 3;
	private static final int MSG_DISCUSSION_DETAIL_OK = 6;
	private static final int MSG_GET_COMMENT_LIST_OK = 2;
	private static final int MSG_SEND_COMMENT__OK = 4;
	private static final int MSG_SEND_COMMENT__FAILED = 5;
	private static final int MSG_UPDATE_NUM_OK = 8;
	private static final int MSG_UPDATE_NUM_FAILED = 9;
	private static final int REPLY_TYPE_MOB = 1;
	private static final int REPLY_TYPE_QUES = 2;
	
	/**
	 * Cleared when a send starts and set back to true by every onComplete and onFinish, so
	 * sendComment skips its send while a request is outstanding.
	 */
	private boolean isEnable = true;
	private Handler mHandler;
	/**
	 * Used as the request code when opening the comment editor, and compared with the editor's
	 * result code in onActivityResult, where 4 means send the returned text and 8 means keep it
	 * only as a draft.
	 */
	public static final int COURST_COMMENT_FLAG = 4;
	public static final int COURST_DETAIL_UNCMMENT_FLAG = 8;

	private TopBarView titleView;

    private String zoneId;
    private String zoneName;
	private String expertCircleQuestionId;
	private String description;

	private TextView tvw_view_count;
	private TextView tvw_reply_count;
	private TextView tvw_praise_count;

	private PullToRefreshView refreshView;
	private TextView tvw_subject;
	private TextView tvw_date;
	private TextView tvw_desc;
	private TextView tvw_empty;
	//列表头部（楼主）数据
	private V2ReplyListEntity mob;
	//判断回复主题还是回复列表的条目 replyType=1:回复楼主；replyType=2:回复楼中条目
	private int replyType = REPLY_TYPE_MOB;
	/**
	 * Reply-target details filled by reply(entity, false); sendComment puts them in the request
	 * body only when replyType is REPLY_TYPE_QUES, then resets them.
	 */
	private String rw3account;
	private String rcontent;
	private String parentAnswerId;
    // 记录当前条目的回复对象名称
    private String rw3accountCN;
	private Button curriculum_button;
	private TextView curriculum_text;
	/**
	 * Page count from the latest reply-list response, passed to refreshView so it can tell whether
	 * more pages remain.
	 */
	private int totalPages;
	private List<V2ReplyListEntity> data;
	private V2DiscussionDetailAdapter v2DiscussionDetailAdapter;
	private ListView listView;
	/**
	 * Last row chosen as a reply target, reused when the input box is tapped again while a draft
	 * exists.
	 */
	private V2ReplyListEntity replyListEntity;
	private int replyPos = -1; //被回复条目的位置，-1表示回复楼主

    //传递过来的消息内容
    private String extra_msg_dis;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.nav_bar_bg_color);//通知栏所需颜色
		setContentView(R.layout.v2discussion_detail_aty2);
		// initView creates the handler and initArguments reads expertCircleQuestionId, so both
		// must run before the three requests below, whose callbacks post to the handler and whose
		// bodies use that id.
		initView();
		initArguments();
		showTitile();
		requestUpdateNum();
		getDicussionDetail();
		loadData(1);
		// The dialog is dismissed by the first onComplete or onSuccess from any of the three
		// requests.
		showWaitDialog();
	}

	private void initView() {
		listView = (ListView) this.findViewById(R.id.listview_v2discu_detail);
		RelativeLayout hearderViewLayout = (RelativeLayout) (LayoutInflater.from(this).inflate(
				R.layout.v2discussion_detail_aty_headview, null));
		// The header takes list position 0, so list positions are one ahead of adapter positions
		// in onItemClick.
		listView.addHeaderView(hearderViewLayout);
		tvw_view_count = (TextView) findViewById(R.id.tvw_view_count);
		tvw_reply_count = (TextView) findViewById(R.id.tvw_reply_count);
		tvw_praise_count = (TextView) findViewById(R.id.tvw_praise_count);
		refreshView = (PullToRefreshView) findViewById(R.id.refreshView);
		tvw_subject = (TextView) findViewById(R.id.tvw_subject);
		tvw_date = (TextView) findViewById(R.id.tvw_date);
		tvw_desc = (TextView) findViewById(R.id.tvw_desc);
		tvw_empty = (TextView) findViewById(R.id.tvw_empty);
		titleView = (TopBarView)findViewById(R.id.titleView);
		curriculum_text = (TextView)findViewById(R.id.curriculum_text);
		// The 150-character limit matches the length check in reply().
		curriculum_text.setFilters(new InputFilter[] { new InputFilter.LengthFilter(150)});
		curriculum_button = (Button) findViewById(R.id.curriculum_button);
		curriculum_text.setHint(getString(R.string.v2_learning_tips_discussion) + getString(R.string.v2_discuss_leader));
		curriculum_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reply();
			}
		});
		curriculum_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View mView) {
				// An empty draft resets the target to the topic owner; a non-empty draft reopens
				// the editor for the same target it was written for.
				if(StringUtils.isEmptyOrNull(curriculum_text.getText().toString())){
					replyPos = -1;
					reply(null, true);
				}else{
					reply(replyListEntity, replyPos == -1);
				}
			}
		});

		data = new ArrayList<V2ReplyListEntity>();
		v2DiscussionDetailAdapter = new V2DiscussionDetailAdapter(this, data);
		//回复监听
		v2DiscussionDetailAdapter.setReplyListener(new V2DiscussionDetailAdapter.OnReplyListener() {
			@Override
			public void replyClick(V2ReplyListEntity mentity, int pos) {
				//不能回复自己的评论
				if(mentity.w3Account != null && mentity.w3Account.toLowerCase().equals(Session.getSession().getUserInfo().getW3HuaweiAccount().toLowerCase())){
					ToastUtils.toastShort(V2ZoneDiscussionDetailActivity.this, getString(R.string.discuss_canot_msg));
				}else{
					replyPos = pos;
					replyListEntity = mentity;
					reply(mentity, false);
				}
			}
		});
		//回复的监听
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//点击非头部时
				if (0 != position) {
					// Position minus one gives the adapter index: list position 3 is adapter item
					// 2. Position 1 is adapter item 0, the owner row on page 1, so it is treated
					// as a reply to the owner with replyPos -1.
					V2ReplyListEntity listEntity = v2DiscussionDetailAdapter.getItem(position - 1);
					//不能回复自己的评论
					if(listEntity.w3Account != null && listEntity.w3Account.toLowerCase().equals(Session.getSession().getUserInfo().getW3HuaweiAccount().toLowerCase())){
						ToastUtils.toastShort(V2ZoneDiscussionDetailActivity.this, getString(R.string.discuss_canot_msg));
					}else{
						replyPos = 1 == position ? -1 : position - 1;
						replyListEntity = listEntity;
						reply(listEntity, 1 == position);
					}
				}
			}
		});
		listView.setAdapter(v2DiscussionDetailAdapter);
		refreshView.setPullListener(new PullToRefreshView.onPullListener() {
			@Override
			public void onRefresh() {
				// The adapter supplies the page number and tracks the current page that
				// refreshReply and the pull view later read.
				loadData(v2DiscussionDetailAdapter.loadingFirstPage());
			}

			@Override
			public void onLoadMore() {
				loadData(v2DiscussionDetailAdapter.loadingNextPage());
			}
		});
		initHandler();
	}

	/**
	 * 添加评论
	 */
	private void reply(V2ReplyListEntity mentity, boolean isReplyMob){
		// Records who is being replied to, updates the input hint, and opens the editor with that
		// hint and the current draft; the outcome comes back through onActivityResult. A reply to
		// the owner leaves parentAnswerId unchanged, but sendComment does not read it then.
		Intent intent = new Intent();
		intent.setClass(this, V2ZoneDetailCommentActivity.class);
		if(isReplyMob){//回复楼主
			replyType = REPLY_TYPE_MOB;
			rw3account = "";
			rcontent = "";
			curriculum_text.setHint(getString(R.string.v2_learning_tips_discussion) + getString(R.string.v2_discuss_leader));
		}else{
			replyType = REPLY_TYPE_QUES;
			rw3account = mentity.w3Account;
			rcontent = mentity.description;
			parentAnswerId = mentity.answerId;
			rw3accountCN = mentity.answerUserName;
			curriculum_text.setHint(getString(R.string.v2_learning_tips_discussion) + mentity.answerUserName);
		}
		intent.putExtra("course_curriculm_edt", curriculum_text.getHint());
		intent.putExtra("course_curriculm_edt_text", curriculum_text.getText().toString());
		startActivityForResult(intent,V2ZoneDiscussionDetailActivity.COURST_COMMENT_FLAG);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Chooses the branch by result code. For 4 the returned text goes into the input box and
		// performClick runs reply(), which sends it. For 8 the text is only stored, and an empty
		// text resets the target hint to the topic owner.
		switch (resultCode) {
			case V2ZoneDiscussionDetailActivity.COURST_COMMENT_FLAG:
				if(null != data){
					String msg = (String) data.getExtras().get("current_msg");
					curriculum_text.setText(msg);
					curriculum_button.performClick();
				}
				break;
			case V2ZoneDiscussionDetailActivity.COURST_DETAIL_UNCMMENT_FLAG: {
				if(null != data) {
					String msg = (String) data.getExtras().get("current_msg");
					curriculum_text.setText(msg);
					if(StringUtils.isEmptyOrNull(msg)){
						replyPos = -1;
						curriculum_text.setHint(getString(R.string.v2_learning_tips_discussion) + getString(R.string.v2_discuss_leader));
					}
				}
				break;
			}
			default:
				break;
		}
	}

	private void loadData(int pageNo){
		//每页加载10条回复
		V2ZoneService.getReplyListForDiscussion(this, 276, callback,
				0, expertCircleQuestionId, 10, pageNo,1
		);
	}

	private void showTitile(){
		titleView.toggleLeftViewDefaul();
		titleView.toggleCenterView(getResources().getString(R.string.discuss));
		titleView.toggleRightView();
		titleView.setClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 获取讨论详情
	 */
	private void getDicussionDetail(){
		V2ZoneService.getDiscussionDetail(this, 275, callback, expertCircleQuestionId);
	}

	/**
	 * 请求更新讨论点击数
	 */
	private void requestUpdateNum(){
		V2ZoneService.updateViewNum(this, 274, callback, expertCircleQuestionId);
	}

	private void initHandler(){
		// Bound to the main looper so that view updates triggered from the network callback run on
		// the UI thread.
		mHandler = new Handler(getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				handleMsg(msg);
			}
		};
	}

	protected void sendEmptyMessage(int msgcode) {
		// If the handler has not been created yet, the message is dropped and only logged.
		if (mHandler != null) {
			mHandler.sendEmptyMessage(msgcode);
		} else {
			LogUtils.e("mHandler is null...");
		}
	}

	protected void sendMessageWithData(Object data, int msgcode) {
		if (mHandler != null) {
			Message message = Message.obtain();
			message.what = msgcode;
			message.obj = data;
			mHandler.sendMessage(message);
		} else {
			LogUtils.e("mHandler is null...");
		}
	}


	protected void handleMsg(Message msg) {
		switch (msg.what) {
			case MSG_GET_COMMENT_LIST_OK:
				// The message object is the raw response string from request 276.
				refreshReply(msg.obj.toString());
				break;
			case MSG_GET_COMMENT_LIST_FAILED:
				showEmptyView();
				// Even on failure the pull view is told loading has finished, so its refresh or
				// load-more indicator stops.
				refreshView.onRefreshOrLoadComplete(v2DiscussionDetailAdapter.getCurrentPage(), totalPages);
				refreshView.hidenFooterView();
				break;

			case MSG_SEND_COMMENT__OK: {
				//评论成功
				try {
					JSONObject jsonObject = new JSONObject(msg.obj.toString());
					String data = jsonObject.getString("data");
					V2ReplyListEntity entity = JSONUtils.parseObject(data, V2ReplyListEntity.class);
					if (entity != null) {
						// A reply to a row is always passed to the adapter with its position. A
						// reply to the owner is added only when the adapter holds fewer than 10
						// items: with 7 items it is added, with 10 it is not.
						if (replyPos != -1 || !(v2DiscussionDetailAdapter.getCount() >= 10)) {
							v2DiscussionDetailAdapter.refresh(entity, replyPos);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				//更新回复数量
				int replynum = Integer.parseInt(tvw_reply_count.getText().toString().replace("(", "")
						.replace(")", ""));
				// Depends on the "(n)" format set by refreshDetailView: "(12)" is parsed as 12 and
				// becomes "(13)".
				tvw_reply_count.setText("(" + (replynum + 1) + ")");
				//清空数据
				replyPos = -1;
				curriculum_text.setText("");
				showToast(R.string.v2_learning_tips_reply_success);
				break;
			}

			case MSG_SEND_COMMENT__FAILED:
				//评论失败
				showToast(R.string.v2_learning_tips_reply_failed);
				break;

			case MSG_DISCUSSION_DETAIL_OK: {
				// The message object is the entity already parsed by processDetail.
				V2DiscussionDetailEntity entity = (V2DiscussionDetailEntity) msg.obj;
				if (entity != null) {
					refreshDetailView(entity);
				}
				break;
			}
			case MSG_DISCUSSION_DETAIL_FAILED: {
				//请求未能获取到讨论详情
				LogUtils.e("请求讨论详情失败");
				// getEmptyView shows the empty state, its button hidden, so the prompt set next
				// lands in it.
				getEmptyView().setVisibility(View.INVISIBLE);
				setEmptyViewPrompt(getString(R.string.discuss_clear));
				break;
			}
			case MSG_UPDATE_NUM_OK: {
				LogUtils.e("讨论点击数更新成功");
				break;
			}
			case MSG_UPDATE_NUM_FAILED:
				LogUtils.e("讨论点击数更新失败");
				break;
		}
	}

	/**
	 * 刷新回复列表
	 */
	private void refreshReply(String result){
		try {
			JSONObject json = new JSONObject(result);
			totalPages = json.getJSONObject("data").getJSONObject("pageVO").getInt("totalPages");
			LogUtils.e("totalPages:" + totalPages);
			V2ReplyListsEntity enties = JSON.parseObject(json.getJSONObject("data").toString(), V2ReplyListsEntity.class);
			//对加载数据进行排序
			Collections.sort(enties.getResult(), new Comparator<V2ReplyListEntity>() {
				@Override
				public int compare(V2ReplyListEntity lhs, V2ReplyListEntity rhs) {
					// Orders replies by floor number ascending: floors 5, 2, 9 become 2, 5, 9.
					return lhs.floorNum > rhs.floorNum ? 1 : -1;
				}
			});
			//增加头部
			if(v2DiscussionDetailAdapter.getCurrentPage() == 1){
				//来自消息时，从回复数据中取主题信息
				if(!TextUtils.isEmpty(extra_msg_dis)){
					mob = new V2ReplyListEntity();
					V2ReplyQuestionVO mQuestionVO = enties.getResult().get(0).questionVO;
					mob.answerUserName = mQuestionVO.getCreateName();
					mob.pW3Account = mQuestionVO.getW3Account();
					mob.description = mQuestionVO.getDescription();
					mob.creationDate = mQuestionVO.getCreationDate();
					mob.replyNum = mQuestionVO.getReplayNum();
				}
				// mob comes from initArguments, from refreshDetailView or from the block above,
				// and is inserted at adapter index 0 only for page 1.
				enties.getResult().add(0, mob);
			}
			v2DiscussionDetailAdapter.refresh(enties.getResult());
			showEmptyView();
		} catch (Exception e) {
			LogUtils.e(e.toString());
		}
		refreshView.onRefreshOrLoadComplete(v2DiscussionDetailAdapter.getCurrentPage(), totalPages);
		refreshView.hidenFooterView();
	}

	private void showEmptyView(){
		// The empty text shows only when the adapter has no items.
		tvw_empty.setVisibility(v2DiscussionDetailAdapter.isEmpty() ? View.VISIBLE : View.GONE);
	}

	/**
	 * 讨论详情界面
	 */
	private void refreshDetailView(V2DiscussionDetailEntity entity){
		// Counts use the "(n)" format that the send-success branch parses back. Praise is fixed at
		// zero, and the description comes from the intent extra, not from the entity.
		tvw_view_count.setText("(" + entity.viewNum + ")");
		tvw_reply_count.setText("(" + entity.replayNum + ")");
		tvw_praise_count.setText("(0)");
		tvw_date.setText(getSimpleDate(entity.lastUpdateDate));
		tvw_subject.setText(entity.subject);
		tvw_desc.setText(description);

		//listview的头部数据
		if(mob == null){
			mob = new V2ReplyListEntity();
		}
		mob.replyNum = entity.replayNum;
		// The detail and reply-list responses can arrive in either order, so the reply count is
		// written both to mob and to adapter item 0, the owner row once page 1 is loaded.
		if(v2DiscussionDetailAdapter != null && v2DiscussionDetailAdapter.getCount() > 0){
			v2DiscussionDetailAdapter.getItem(0).replyNum = entity.replayNum;
		}
		v2DiscussionDetailAdapter.notifyDataSetChanged();

	}

	private String getSimpleDate(String date){
		String res = "";
		try{
			if(!TextUtils.isEmpty(date)){
				// Keeps the first 16 characters and swaps the date-time "T" for a space, so a
				// value shaped yyyy-MM-ddTHH:mm:ss becomes "yyyy-MM-dd HH:mm". A shorter string
				// throws inside substring, and the catch leaves the result empty.
				res = date.substring(0,16).replace("T", " ");
			}
		}catch (Exception e){
		}
		return  res;
	}

	/**
	 * 初始化
	 */
	private void initArguments(){
		Intent intent = getIntent();
		if (intent != null) {
			zoneId = intent.getStringExtra("zoneId");
			zoneName = intent.getStringExtra("zoneName");
			expertCircleQuestionId = intent.getStringExtra("expertCircleQuestionId");
			description = intent.getStringExtra("extra_desc");
			mob = new V2ReplyListEntity();
			mob.answerUserName = intent.getStringExtra("extra_createname");
			mob.replyNum = intent.getIntExtra("extra_reply_num",0);
			mob.description = intent.getStringExtra("extra_desc");
			mob.creationDate = intent.getStringExtra("extra_date");
			mob.w3Account = intent.getStringExtra("extra_icon");
			extra_msg_dis = intent.getStringExtra("EXTRA_MSG_DIS");
		}
		LogUtils.e("参数：zoneId=>" + zoneId + ",expertCircleQuestionId=>" + expertCircleQuestionId);
	}

	/**
	 * Checks the network first, then rejects an empty draft or one over 150 characters, hides the
	 * keyboard and passes the text to sendComment.
	 */
	protected void reply() {
		if (CommonUtil.isNetworkAvailable(getApplicationContext())) {
			String content = curriculum_text.getText().toString();
			if(TextUtils.isEmpty(content)){
				showToast(R.string.content_not);
			}else if(content.length() > 150){
				showToast(R.string.content_more);
			}else {
				PublicUtil.hidenSoftInput(this, curriculum_text);
				sendComment(content);
			}
		} else {
			showToast(R.string.v2_learning_tips_reply_failed_web);
		}
	}


	/**
	 * Shared by all four requests. onComplete re-enables sending and dismisses the dialog for
	 * every completion, then routes by request code: 274 checks the status field, 276 forwards the
	 * raw string, 275 is parsed by processDetail and 277 decides success or failure. onSuccess
	 * only logs and dismisses the dialog.
	 */
	EntityCallbackHandlerExtra callback = new EntityCallbackHandlerExtra() {

		@Override
		public void onComplete(int requestCode, int errorCode, String resultString) {
			LogUtils.e("==========onComplete=============");
			dismissWaitDialog();
			isEnable = true;
			switch (requestCode) {
				// Status 1 counts as success; a malformed response is only printed and posts no
				// message.
				case 274: {
					LogUtils.e("====更新点击数量====" + resultString);
					try {
						JSONObject jsonObject = new JSONObject(resultString);
						int status = jsonObject.getInt("status");
						if(status == 1){
							sendEmptyMessage(MSG_UPDATE_NUM_OK);
						}else{
							sendEmptyMessage(MSG_UPDATE_NUM_FAILED);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				}
				case 276:
					LogUtils.e("====回复列表====" + resultString);
					if (TextUtils.isEmpty(resultString)) {
						sendEmptyMessage(MSG_GET_COMMENT_LIST_FAILED);
					} else {
						sendMessageWithData(resultString, MSG_GET_COMMENT_LIST_OK);
					}
					break;
				case 275: {
					if (TextUtils.isEmpty(resultString)) {
						sendEmptyMessage(MSG_DISCUSSION_DETAIL_FAILED);
					} else {
						processDetail(resultString, MSG_DISCUSSION_DETAIL_OK);
					}
					break;
				}
				case 277:
					LogUtils.e("====发送评论====" + resultString);
					try {

						if (TextUtils.isEmpty(resultString)) {
							sendEmptyMessage(MSG_SEND_COMMENT__FAILED);
						} else {
							// An error state, or any response text containing "errorInfo", counts
							// as a failed send, whatever else it holds.
							if (errorCode != ResultType.SERVER_RESPONSE_SUCCESS.code || resultString.contains("errorInfo")) {
								sendEmptyMessage(MSG_SEND_COMMENT__FAILED);
							} else {
								// 发送的评论刷新到列表中
								sendMessageWithData(resultString, MSG_SEND_COMMENT__OK);

							}
						}
					} catch (Exception e) {
						LogUtils.e(e.toString());
					}
					break;
				default:
					break;
			}
		}

		@Override
		public void onFinish(int requestCode) {
			isEnable = true;
		}

		@Override
		public void onSuccess(int requestCode, ResultEntity result) {
			LogUtils.e("==========onSuccess=============");
			if (requestCode == 276) {
				LogUtils.e("回复列表:" + result.toString());
			}
			if (requestCode == 275) {
				LogUtils.e("讨论详情:" + result.toString());
			}
			if (requestCode == 274) {
				LogUtils.e("点击数更新:" + result.toString());
			}
			if (requestCode == 277) {
				LogUtils.e("发送评论:" + result.toString());
			}
			dismissWaitDialog();
		}
	};

	/**
	 * 发送评论
	 */
	private void sendComment(String content) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("serviceVer", 1);
			jsonObject.put("description", content);
			jsonObject.put("questionId", expertCircleQuestionId);
			jsonObject.put("rid", zoneId);
			jsonObject.put("rcourseName", zoneName);
			if(replyType == REPLY_TYPE_QUES){//回复列表条目
				jsonObject.put("parentAnswerId", parentAnswerId);
				jsonObject.put("rw3account", rw3account);
				jsonObject.put("rcontent", rcontent);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The target fields, hint and draft are cleared right after dispatch, before any response;
		// replyPos is kept because the success branch of handleMsg still needs it.
		if (isEnable) {
			isEnable = false;
			V2ZoneService.sendQuesComment(this, 277,
					callback, jsonObject);
			//清空数据
			rw3account = "";
			rcontent = "";
			parentAnswerId = "";
			replyType = REPLY_TYPE_MOB;
			curriculum_text.setHint(
					getString(R.string.v2_learning_tips_discussion) + getString(R.string.v2_discuss_leader)
			);
			curriculum_text.setText("");
		}
	}

	/**
	 * Parses the detail JSON and posts the entity under the given code. A parse failure is only
	 * printed, so no failed message is posted and the header keeps its current values.
	 */
	private void processDetail(String jsonResult, final int what) {
		try {
			V2DiscussionDetailEntity entity = com.huawei.it.ilearning.engine.util.JSONUtils.parseObject(jsonResult,
					V2DiscussionDetailEntity.class);
			sendMessageWithData(entity, what);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

    @Override
    public void onRightBtnClick(View v) {

    }

    @Override
    public void onLeftBtnClick(View v) {
        finish();
		AnimationUtils.playBackAnimation(this);
    }
}
