/*
 * Builds the rows of a push-message list, choosing one of three row layouts from each item's
 * msgType and filling it from the item's MessageData entries. getItemViewType and getView share
 * the same msgType-minus-one mapping, so a recycled view always returns with the holder of its
 * kind. A course message shows its first course as a large banner and inflates a small row for
 * each further course. The adapter itself listens for clicks: onClick reads the Course stored in
 * the clicked view's tag and opens the screen for its category. The isOriginal flag, fixed at
 * construction, switches the picture source, the banner click handling and the task state icons.
 */
package com.huawei.it.ilearning.android.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.course.CourseDetail;
import com.huawei.it.ilearning.android.activity.course.PublicAdapter;
import com.huawei.it.ilearning.android.activity.mylearning.MyPractiseActivity;
import com.huawei.it.ilearning.android.activity.mylearning.MyQuestionnaireActivity;
import com.huawei.it.ilearning.android.activity.mylearning.MyTaskDetailActivity;
import com.huawei.it.ilearning.android.activity.topic.TopicDetailActivity;
import com.huawei.it.ilearning.android.activity.video.VideoDetail;
import com.huawei.it.ilearning.android.biz.vo.Course;
import com.huawei.it.ilearning.android.biz.vo.MessageData;
import com.huawei.it.ilearning.android.biz.vo.MessageItem;
import com.huawei.it.ilearning.android.customwidget.AsyImageView;
import com.huawei.it.ilearning.android.customwidget.CustomEllipsizingTextView;
import com.huawei.it.ilearning.android.listener.LearningStateImgClickListener;
import com.huawei.it.ilearning.android.pushmes.util.PushMesUtil;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.android.util.PublicConst;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.mjet.utility.StringUtils;

import huawei.ilearning.App;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The item list comes from the inherited datas field, and rows are built with the inherited
 * inflater and mContext. Lint's SimpleDateFormat warning is suppressed because the dates below are
 * formatted with the default locale.
 */
@SuppressLint("SimpleDateFormat")
public class MessageListAdapter extends PublicAdapter<MessageItem> implements
		OnClickListener {
	/**
	 * When true, picture rows load the first MessageData's image instead of the message image, the
	 * banner click goes through processOrgOnClick, and task rows take their icon from
	 * PublicUtil.getResourceImage instead of from the task state.
	 */
	private boolean isOriginal;// 是否是原来的推送

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param list
	 */
	public MessageListAdapter(Context context, List<MessageItem> list) {
		// Delegates with isOriginal set to false.
		this(context, list, false);
	}

	public MessageListAdapter(Context context, List<MessageItem> list,
			boolean isOriginal) {
		super(context, list);
		this.isOriginal = isOriginal;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public MessageItem getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id belongs to a slot, not to a message, and
		// changes when the list changes.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		MessageItem ms = (MessageItem) datas.get(position);
		// msgType 1 to 5 becomes view type 0 to 4, the range declared by getViewTypeCount; an
		// msgType outside 1 to 5 falls outside that range.
		return ms.getMsgType() - 1;
	}

	@Override
	public int getViewTypeCount() {
		// One type per msgType, so types 2, 4 and 5 are recycled in separate pools even though
		// they inflate the same layout.
		return 5;
	}

	/**
	 * Binds rows of three layouts: picture (msgType 1), text (2, 4 and 5) and course (3). The type
	 * is shifted back by one so it matches msgType again.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position) + 1;
		// Views are inflated and their holder attached only on first use; a recycled view comes
		// back with the holder made for its own view type.
		if (convertView == null) {
			if (type == 2 || type == 4 || type == 5) {
				TxtHolder txtHolder = new TxtHolder();
				// Inflated with a null parent, so the row is not attached here and the list adds
				// it itself.
				convertView = inflater.inflate(R.layout.msg_item_txt, null);
				txtHolder.txtInfo = (CustomEllipsizingTextView) convertView
						.findViewById(R.id.txtInfo);
				txtHolder.msgTitle = (TextView) convertView.findViewById(R.id.msgTitle);
				txtHolder.txtTime = (TextView) convertView.findViewById(R.id.txtTime);
				convertView.setTag(txtHolder);
			} else if (type == 1) {
				PicHolder picHolder = new PicHolder();
				convertView = inflater.inflate(R.layout.msg_item_pic, null);
				picHolder.img_msg = (AsyImageView) convertView
						.findViewById(R.id.img_msg);
				picHolder.txtInfo = (TextView) convertView.findViewById(R.id.txtInfo);
				picHolder.msgTitle = (TextView) convertView.findViewById(R.id.msgTitle);
				picHolder.txtTime = (TextView) convertView.findViewById(R.id.txtTime);
				convertView.setTag(picHolder);
			} else if (type == 3) {
				CourseHolder courseHolder = new CourseHolder();
				convertView = inflater.inflate(R.layout.msg_item_course, null);
				courseHolder.rlt_course = ((RelativeLayout) convertView
						.findViewById(R.id.rlt_course));
				courseHolder.bigImage = ((AsyImageView) convertView
						.findViewById(R.id.bigImg));
				courseHolder.bigTitle = ((TextView) convertView
						.findViewById(R.id.bigTitle));
				courseHolder.txtTime = ((TextView) convertView
						.findViewById(R.id.txtTime));
				courseHolder.layout_courseItem = (LinearLayout) convertView
						.findViewById(R.id.layout_courseItem);
				convertView.setTag(courseHolder);
			}
		}

		// Screen width in pixels drives every image size below; the examples assume a width of
		// 1080.
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();// 获取屏幕信息
		int screenWidth = dm.widthPixels;

		Object obj = convertView.getTag();
		MessageItem ms = (MessageItem) getItem(position);
		String msgTitle = ms.getMsgTitle();
		String pubTime = ms.getPubDate();
		List<MessageData> msgDatas = ms.getMsgDatas();
		if (type == 2 || type == 4 || type == 5) {
			TxtHolder txtHolder = (TxtHolder) obj;
			// Text and picture messages show only the first MessageData; a message without one
			// shows its title alone.
			String desc = msgDatas.isEmpty() ? null : msgDatas.get(0).getDesc();
			if (!TextUtils.isEmpty(desc)) {
				txtHolder.txtInfo.setText(Html.fromHtml(desc));
			} else {
				txtHolder.txtInfo.setText("");
			}

			txtHolder.msgTitle.setText(msgTitle);
			// The publish time and the app title share one line, separated by two spaces.
			txtHolder.txtTime.setText(pubTime + "  " + ms.getAppTitle());
		} else if (type == 1) {
			PicHolder picHolder = (PicHolder) obj;
			// An empty list is replaced by a fresh MessageData, so both the text and the image
			// lookup read from that default object.
			MessageData msgData = msgDatas.isEmpty() ? new MessageData() : msgDatas.get(0);
			String desc = msgData.getDesc();
			if (!TextUtils.isEmpty(desc)) {
				picHolder.txtInfo.setText(Html.fromHtml(desc));
			} else {
				picHolder.txtInfo.setText("");
			}

			picHolder.msgTitle.setText(msgTitle);
			picHolder.txtTime.setText(pubTime + "  " + ms.getAppTitle());
			// Keeps a 16:9 picture in integer math: 1080 * 9 / 16 = 607 pixels high.
			picHolder.img_msg.getLayoutParams().height = screenWidth * 9 / 16;
			if (isOriginal) {
				picHolder.img_msg.loadImage(msgData.getImgId(),
						PublicConst.Size.BIG_PIC);
			} else {
				picHolder.img_msg.loadImage(ms.getMsgImageId(),
						PublicConst.Size.BIG_PIC);
			}
		} else if (type == 3) {
			// The cast is guarded because only a holder of this kind can be filled below.
			if(obj instanceof CourseHolder){
			CourseHolder courseHolder = (CourseHolder) obj;
			courseHolder.txtTime.setText(pubTime + "  " + ms.getAppTitle());
			
			//1、清空资源
			courseHolder.layout_courseItem.removeAllViews();
			// The container is emptied first because a recycled holder still holds the rows of the
			// message it showed before. Entry 0 fills the banner; every later entry gets its own
			// inflated row.
			for(int i = 0; i < msgDatas.size(); i++){
 				Course course = msgDatas.get(i).getCourse();
				String title = course.getTitle();
				long viewCount = course.getViewCount();
				int category = course.getCategory();
				String courseImgUrl = course.getImageUrl();
				if(i == 0){
					courseHolder.bigTitle.setText(title);
					// The banner is 7/16 of the width: 1080 * 7 / 16 = 472 pixels.
					courseHolder.bigImage.getLayoutParams().height = screenWidth * 7 / 16;	
					courseHolder.bigImage.loadImage(courseImgUrl,
							PublicConst.Size.BIG_PIC);
					
					// The message url and imType decide what a tap on the banner does.
					String url = ms.getUrl();
					int imType = ms.getImType();
					if (isOriginal) {
						processOrgOnClick(courseHolder.rlt_course, url);
					} else if (!StringUtils.isEmptyOrNull(url)
							&& url.contains("##")) {
						
						// The url has the form id##type. For example, "123##-5" gives activityId
						// "123", and an imType of 0 is replaced by -5. A part that is not numeric
						// makes parseInt or parseLong throw NumberFormatException.
						String[] strs = url.split("##");
						String activityId = strs[0];
						if(imType == 0 && strs.length > 1){
							imType = Integer.parseInt(strs[1]);
						}
						// An imType that stays 0 leaves the banner without a listener. The
						// listener is cleared explicitly because a recycled banner may still carry
						// the one set for an earlier message.
						if (imType != 0) {
							courseHolder.rlt_course.setOnClickListener(this);
							// -5 tags the banner with a new Course holding the activity id and
							// task type 5.
							if(imType == -5){
								Course c = new Course(5);
								c.setId(Long.parseLong(activityId));
								c.setTaskType(5);
								courseHolder.rlt_course.setTag(c);
							}else if(imType == -6){
								Course c = new Course(6);
								c.setId(Long.parseLong(activityId));
								c.setEndDate(ms.getExpired());
								c.setTaskType(6);
								c.setBeginDate(course.getBeginDate());
								courseHolder.rlt_course.setTag(c);
							}else{
								// Any other non-zero type opens the first course itself.
								courseHolder.rlt_course.setTag(course);
							}
						} else {
							courseHolder.rlt_course.setOnClickListener(null);
						}
						
					} else if("-1000".equals(url)){
						// The url "-1000" only shows a toast asking the user to update.
						courseHolder.rlt_course.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								App.showToast(mContext.getString(R.string.l_need_update_to_use));
							}
						});
					} else if(imType == 15){
						// imType 15 with no ## url opens the first course directly.
						courseHolder.rlt_course.setTag(course);
						courseHolder.rlt_course.setOnClickListener(this);
					} else {
						courseHolder.rlt_course.setOnClickListener(null);
					}
				}else{
					View view = null;
					// 获取Course学习状态
					int finishState = course.getFinishState();
					int taskState = course.getTaskState();
					String beginDate = PushMesUtil.getStringNotNull(course
							.getBeginDate());
					String endDate = PushMesUtil.getStringNotNull(course
							.getEndDate());
					// Categories 5, 6 and 7 use the task row layout; all other categories use the
					// course row layout.
					if (category == 5 || category == 6 || category == 7) {

						view = inflater.inflate(R.layout.item_msg_course_task, null);
						TextView tvw_title = (TextView) view.findViewById(R.id.tvw_title);
						TextView tvw_content = (TextView) view.findViewById(R.id.tvw_content);
						ImageView ivw_state = (ImageView) view.findViewById(R.id.ivw_state);
						ImageView img_learning_state = (ImageView) view.findViewById(R.id.img_learning_state);
						TextView txt_learning_state = (TextView) view.findViewById(R.id.txt_learning_state);
						
						FrameLayout fly_left = (FrameLayout) view.findViewById(R.id.rly_left);
						// The left frame is width/6.5 high and 1.6 times that wide: 1080 / 6.5 =
						// 166 and 166.15 * 1.6 = 265 pixels.
						fly_left.getLayoutParams().height = (int) (screenWidth / 6.5);
						fly_left.getLayoutParams().width = (int) (screenWidth / 6.5 * 1.6f);

						// Integer division comes first: 1080 / 8 = 135, and 135 * 1.12 = 151 wide
						// by 135 high.
						ivw_state.getLayoutParams().width = (int) (screenWidth
								/ 8 * 1.12f);
						ivw_state.getLayoutParams().height = screenWidth
								/ 8;
						
						tvw_title.setText(course.getTitle());
						
						// task_pass stays when the row is not original and taskState is none of 1
						// to 4.
						int resource = R.drawable.task_pass;
						// The expiry test compares strings, so endDate is read with '-' as '/' to
						// match this same "yyyy/MM/dd HH:mm:ss" layout. It runs before
						// endDate is shortened below.
						SimpleDateFormat sbf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
						String todaty = sbf.format(new Date());
						boolean isExpired = false;// todaty > expired date 失效
						// Expired only when today's string sorts after endDate; an equal string
						// does not count as expired.
						if(todaty.compareTo(endDate.replace("-", "/"))>=1){
							isExpired = true;
						}
						// In original mode the task state is ignored and the icon comes from
						// category and image url alone.
						if(isOriginal){                
							resource = PublicUtil.getResourceImage(category,course.getImageUrl());
						} else if(taskState == 1){// 已通过
							resource = R.drawable.task_pass;
						}else if(taskState == 2){//未通过
							resource = R.drawable.task_failed;
						}else if(taskState == 3){//未开始
							// A not-started questionnaire (category 6) gets the test icon and
							// other tasks the plain new icon. Expiry replaces either one, except
							// for practice (category 7).
							if(category == 6){
								resource = R.drawable.task_new_test;
							}else{
								resource = R.drawable.task_new;
							}
							if(category != 7 && isExpired){
								resource = R.drawable.expired;
							}
						}else if(taskState == 4){//已参加
							resource = R.drawable.task_joined;
						}
						ivw_state.setBackgroundResource(resource);	
						
						
						// Practice rows hide the validity line. Tasks and questionnaires keep only
						// the text before the first space of each date, with '-' turned into '/'.
						if(category != 7){
							
							if(!TextUtils.isEmpty(beginDate) && beginDate.contains(" ")){
								beginDate = beginDate.substring(0, beginDate.indexOf(" "));
								beginDate = beginDate.replace("-", "/");
							}
							if(!TextUtils.isEmpty(endDate) && endDate.contains(" ")){
								endDate = endDate.substring(0, endDate.indexOf(" "));
								endDate = endDate.replace("-", "/");
							}
							tvw_content.setVisibility(View.VISIBLE);
							tvw_content.setText(mContext.getString(R.string.l_valid_date)+beginDate+"-"+endDate);
						}else{
							tvw_content.setVisibility(View.GONE);
						}
						// 根据不同的学习状态显示不同的状态图标和文字
						switch (finishState) {
						// START turns into the overdue icon for an expired task or questionnaire;
						// the state labels are fixed English text.
						case 1:
							
							if(category != 7&&isExpired){
								
								img_learning_state.setImageResource(R.drawable.icon_start_overdue);
								
							}else{
								img_learning_state.setImageResource(R.drawable.icon_start);
							}
							txt_learning_state.setText("START");
							break;
						case 2:
							img_learning_state.setImageResource(R.drawable.icon_in_progress);
							txt_learning_state.setText("IN PROGRESS");

							break;
						case 3:
							img_learning_state.setImageResource(R.drawable.icon_attended);
							txt_learning_state.setText("ATTENDED");
							break;
						default:
							break;
						}
					} else {

						// Rows for ordinary courses, topics, videos and other categories.
						view = inflater.inflate(R.layout.course_list_item, null);
						AsyImageView picImg = (AsyImageView) view.findViewById(R.id.course_pic);
						View topicMark = view.findViewById(R.id.ico_type);
						View videoMark = view.findViewById(R.id.btnplay);
						TextView course_title = (TextView) view.findViewById(R.id.course_title);
						ImageView courseTypeImg = (ImageView) view.findViewById(R.id.course_type_icon);
						RelativeLayout rly_image_bg = (RelativeLayout) view.findViewById(R.id.rly_image_bg);
						TextView course_view_count = (TextView) view.findViewById(R.id.course_view_count);
						TextView tvw_praise_num = (TextView) view.findViewById(R.id.tvw_praise_num);
						ImageView courseTypeLine = (ImageView) view.findViewById(R.id.course_type_line);
						TextView videoSections = (TextView) view.findViewById(R.id.video_section);
						// 学习状态图片
						ImageView img_learning_state = (ImageView) view
								.findViewById(R.id.img_learning_state);
						// 学习状态文字
						TextView txt_learning_state = (TextView) view
								.findViewById(R.id.txt_learning_state);
						FrameLayout fly_left = (FrameLayout) view
								.findViewById(R.id.rly_left);
						fly_left.getLayoutParams().height = (int) (screenWidth / 6.5);
						fly_left.getLayoutParams().width = (int) (screenWidth
								/ 6.5 * 1.6f);
						// All four marks start visible, and the category branches below hide the
						// ones that do not apply.
						courseTypeImg.setVisibility(View.VISIBLE);
						courseTypeLine.setVisibility(View.VISIBLE);
						topicMark.setVisibility(View.VISIBLE);
						videoMark.setVisibility(View.VISIBLE);
						// 根据不同的课程目录显示不同的布局
						if (category == 2) {
							// 对于Topic类型的不显示学习状态图标小锁
							txt_learning_state.setVisibility(View.GONE);
							img_learning_state.setVisibility(View.GONE);
							videoMark.setVisibility(View.GONE);
							topicMark.setVisibility(View.VISIBLE);
						} else if (category == 3) {
							// Video rows replace the type icon with a section count in the current
							// language; the learning state stays as inflated.
							videoMark.setVisibility(View.VISIBLE);
							topicMark.setVisibility(View.GONE);
							courseTypeImg.setVisibility(View.GONE);
							videoSections.setVisibility(View.VISIBLE);
							videoSections.setText(LanguageInfo.l_Section(
									LanguageInfo.CURRENT_LANGUAGE_INDEX,
									course.getN_section()));
						} else {
							// 其他类型显示学习状态图标小锁
							txt_learning_state.setVisibility(View.VISIBLE);
							img_learning_state.setVisibility(View.VISIBLE);
							topicMark.setVisibility(View.GONE);
							videoMark.setVisibility(View.GONE);
						}
						// The type icon is set after the visibility changes, so it applies even
						// where the icon was hidden above.
						PublicUtil.setIconByCourse(course, courseTypeImg);
						// 根据不同的学习状态显示不同的状态图标和文字
						switch (finishState) {
						case 1:
							txt_learning_state.setText("START");
							img_learning_state
									.setImageResource(R.drawable.icon_start);
							break;
						case 2:
							txt_learning_state.setText("IN PROGRESS");
							img_learning_state
									.setImageResource(R.drawable.icon_in_progress);

							break;
						case 3:
							txt_learning_state.setText("ATTENDED");
							img_learning_state
									.setImageResource(R.drawable.icon_attended);
							break;
						default:
							break;
						}

						// The state image carries its own course tag and listener, so taps on it
						// are handled apart from the row's onClick.
						img_learning_state.setTag(course);
						img_learning_state.setOnClickListener(new LearningStateImgClickListener(mContext));

						course_title.setText(title);
						// Counts are turned into strings, because setText with an int would be
						// read as a resource id.
						course_view_count.setText(viewCount + "");
						tvw_praise_num.setText(course.getAcclaimNumber() + "");

						// 设置宽高
						if ((course.getCategory() == 1)
								|| (course.getCategory() == 2)
								|| (course.getCategory() == 3)) {
							// Categories 1 to 3 are 1080 / 7 = 154 high and 154 * 1.6 = 246 wide.
							// Category 8 is a 154 square. Category 16 is 83 wide and 83 * 1.16 =
							// 96 high. Category 15 is 154 / 1.3 = 118 wide and 154 high. All
							// others are 151 by 135.
							picImg.getLayoutParams().width = (int) (screenWidth
									/ 7 * 1.6f);
							picImg.getLayoutParams().height = screenWidth
									/ 7;
						}
						else if (course.getCategory() == 8) {
							picImg.getLayoutParams().width = screenWidth/7;
							picImg.getLayoutParams().height = screenWidth/7;
						}
						// case
						else if (course.getCategory() == 16) {
							rly_image_bg.setBackgroundResource(R.drawable.case_bg);
							picImg.getLayoutParams().width = screenWidth/13;
							picImg.getLayoutParams().height = (int) (screenWidth/13*1.16f);
						}
						else if (course.getCategory() == 15) {
							picImg.getLayoutParams().width = (int) (screenWidth/7/1.3f);
							picImg.getLayoutParams().height = screenWidth/7;
						}
						else {
							picImg.getLayoutParams().width = (int) (screenWidth
									/ 8 * 1.12f);
							picImg.getLayoutParams().height = screenWidth
									/ 8;
						}


						// 下载课程图片
						if(course.getCategory() == 16){
							// Category 16 rows show a fixed play icon and never load the course
							// image url.
							rly_image_bg.setBackgroundResource(R.drawable.case_bg);
							picImg.setImageResource(R.drawable.icon_case_play_new);
						}else {
							rly_image_bg.setBackgroundResource(R.drawable.transport);
							picImg.loadImage(courseImgUrl);
						}
					}
					
					courseHolder.layout_courseItem.addView(view);
					// The row is tagged with its course so that the shared onClick can route the
					// tap.
					view.setTag(course);
					view.setOnClickListener(this);
					
					// A one-pixel divider follows each row except the last. Here i is never 0, so
					// with four entries the rows for 1, 2 and 3 get dividers after 1 and 2.
					if(i != msgDatas.size()-1&&i!=0){// 非最后一项
						ImageView divideLine = new ImageView(mContext);
						divideLine.setBackgroundColor(mContext.getResources().getColor(R.color.gray_rever));
						// This is ViewGroup.LayoutParams: full width, 1 pixel high.
						LayoutParams params=new LayoutParams(LayoutParams.MATCH_PARENT,1);
						divideLine.setLayoutParams(params);
						courseHolder.layout_courseItem.addView(divideLine);
					}
				}
			}
			}
		}
		return convertView;
	}
	
	/**
	 * Handles taps on the banner and on course rows. A tag that is not a Course is ignored;
	 * otherwise the category picks the target screen. Categories 15 and 16 only show a toast, and
	 * any other category does nothing because no intent is built.
	 */
	@Override
	public void onClick(View v) {
		Object obj = v.getTag();
		if (obj == null || !(obj instanceof Course)) {
			return;
		}
		Course co = (Course) obj;
		int category = co.getCategory();
		Intent intent = null;
		// 课程
		if (1 == category) {
			intent = new Intent(mContext, CourseDetail.class);
			intent.putExtra("course", co);
		}
		// topic
		else if (2 == category) {
			intent = new Intent(mContext, TopicDetailActivity.class);
			intent.putExtra("course", co);
		}
		// 视频
		else if (3 == category) {
			intent = new Intent(mContext, VideoDetail.class);
			intent.putExtra("course", co);
		}
		// task
		else if (5 == category) {
			intent = new Intent(mContext, MyTaskDetailActivity.class);
			// Tasks receive the id as a string, with -1 as the exam id.
			intent.putExtra("intent_activityId",
					"" + co.getId());
			intent.putExtra("intent_examid", -1);
		}
		// questionnaire
		else if (6 == category) {
			// 是否失效
			if ("1".equals(co.getEndDate())) {
				// An end date of "1" stops the open with the expired toast.
				PublicUtil.squareToast(
						mContext,
						mContext.getString(R.string.l_other_expired),
						null, Toast.LENGTH_SHORT).show();
				return;
			}
			// 是否参加
			if (co.getTaskState() == 3) {
				Intent intent01 = new Intent(mContext,
						MyQuestionnaireActivity.class);
				intent01.putExtra("intent_activityId", "" + co.getId());
			}
			// Today and the begin date ('-' turned into '/') are compared as strings. A start that
			// sorts after today, or an end date of "2", shows the not-started toast instead of
			// opening.
			SimpleDateFormat sbf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			String todaty = sbf.format(new Date());
			String startDate = PushMesUtil.getStringNotNull(co.getBeginDate()).replace("-", "/");
			// if开始时间>today
			if (startDate.compareTo(todaty) >= 1 || "2".equals(co.getEndDate())) {
				PublicUtil.squareToast(mContext,
						mContext.getString(R.string.l_not_start), null, Toast.LENGTH_LONG)
						.show();
				return;
			}
			intent = new Intent(mContext, MyQuestionnaireActivity.class);
			intent.putExtra("intent_activityId", "" + co.getId());
		}
		// practice
		else if (7 == category) {
			intent = new Intent(mContext, MyPractiseActivity.class);
			// The practice id is narrowed from long to int.
			intent.putExtra("intent_practiseId",
					(int) co.getId());
		}else if(category == 15){
			Toast.makeText(mContext, mContext.getString(R.string.function_not), Toast.LENGTH_SHORT).show();
		}else if(category == 16){
			Toast.makeText(mContext, mContext.getString(R.string.function_not), Toast.LENGTH_SHORT).show();
		}
		// Only categories that built an intent start a screen.
		if (intent != null) {
			mContext.startActivity(intent);
		}
	}
	
	/**
	 * Caches the text row's views so that recycled rows skip findViewById.
	 */
	public class TxtHolder {
		public TextView msgTitle;
		public CustomEllipsizingTextView txtInfo;
		public TextView txtTime;
	}

	/**
	 * Caches the picture row's views, including the image whose height is set per bind.
	 */
	public class PicHolder {
		public TextView msgTitle;
		public AsyImageView img_msg;
		public TextView txtInfo;
		public TextView txtTime;
	}

	/**
	 * The fields are private but still reachable from the outer adapter, which fills them in
	 * getView.
	 */
	public class CourseHolder {
		private RelativeLayout rlt_course;
		private AsyImageView bigImage;
		private TextView bigTitle;
		private TextView txtTime;
		private LinearLayout layout_courseItem;
	}
	
	/**
	 * Builds the target intent once from the url and binds it to the banner. mContext must be an
	 * Activity for the cast to succeed, and when processIStore returns null no listener is set.
	 */
	private void processOrgOnClick(View view, String url) {
		final Intent intent = PublicUtil.processIStore((Activity)mContext, url, false);
		if (intent != null) {
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mContext.startActivity(intent);
				}
			});
		}
	}

}
