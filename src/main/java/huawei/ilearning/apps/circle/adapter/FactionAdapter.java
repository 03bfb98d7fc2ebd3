/*
 * Turns a list of circle share posts into list rows, one row per post, showing who shared it,
 * which circle it is in, its text, a shared resource card or topic images, who praised it and its
 * comments. getView builds each row once and keeps it in lstCache by position, so a row is only
 * rebuilt after notifyDataSetChanged clears that cache. Clicks on row parts arrive at onClick,
 * which opens other screens, toggles the comment list or hands replies to the
 * OnReplyClickListener. Praise toggles come in through the popup set up in initListener; they
 * change the post's praise list locally, notify the OnAcclaimListener and then redraw. Both
 * listeners must be set before users click, since they are called without a null check.
 */
package huawei.ilearning.apps.circle.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.course.CourseDetail;
import com.huawei.it.ilearning.android.activity.course.PublicAdapter;
import com.huawei.it.ilearning.android.activity.topic.TopicDetailActivity;
import com.huawei.it.ilearning.android.activity.video.VideoDetail;
import com.huawei.it.ilearning.android.biz.vo.Comment;
import com.huawei.it.ilearning.android.biz.vo.Course;
import com.huawei.it.ilearning.android.customwidget.AsyImageView;
import com.huawei.it.ilearning.android.pushmes.util.PushMesUtil;
import com.huawei.it.ilearning.android.util.DBUtil;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.android.util.LogUtil;
import com.huawei.it.ilearning.android.util.PublicConst;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.it.ilearning.engine.view.IOCUtils;
import com.huawei.base.view.annotation.ViewInject;
import com.huawei.it.ilearning.libray.Common;
import com.huawei.it.ilearning.libray.app.Session;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;

import huawei.ilearning.apps.circle.SFactionDynamicActivity;
import huawei.ilearning.apps.circle.fragment.FactionFragment;
import huawei.ilearning.apps.circle.service.FactionService;
import huawei.ilearning.apps.circle.service.entity.CommentDynamic;
import huawei.ilearning.apps.circle.service.entity.FactionDynamic;
import huawei.ilearning.apps.circle.utils.CirclePublicConst;
import huawei.ilearning.apps.circle.utils.CirclePublicUtil;
import huawei.ilearning.apps.circle.view.CustomFcaCommentPopWindow;
import huawei.ilearning.apps.circle.widget.BottomDialog;
import huawei.ilearning.apps.circle.widget.NineGridWidget;
import huawei.ilearning.apps.circle.widget.PicPlayActivity;
import huawei.ilearning.apps.mooc.MoocCourseDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子动态适配器
 */
public class FactionAdapter extends PublicAdapter<FactionDynamic> implements View.OnClickListener{

	/**
	 * Number of lines a comment body may show unless the post is expanded in detail mode, where
	 * showCommentView lifts it to 1000.
	 */
	private static final int MAX_COMMENT_SHOW_LINES = 2;

	/**
	 * Holds a built row and the list position it was built for; getViewToCache matches rows by
	 * this position only.
	 */
	class Cache{
		View view;
		int pos;
	}

	/**
	 * Pairs a list position with its post and is set as the tag on the comment button and the
	 * show-all toggle, so onClick and the popup can find both without a lookup.
	 */
	public class AcclaimComment{
		public int pos;
		public FactionDynamic fd;

		public AcclaimComment(final int pos, final FactionDynamic fd){
			this.pos = pos;
			this.fd = fd;
		}
	}

	/**
	 * Receives the Comment to reply to; its pos field carries the row position, and it is -1 when
	 * the position tag cannot be parsed.
	 */
	public interface OnReplyClickListener{

		public void onReplyClick(Comment cmt);
	}

	/**
	 * Told after a praise toggle has already changed the post's isParaise and praiseUserCN
	 * locally.
	 */
	public interface OnAcclaimListener{

		public void acclaim(AcclaimComment sc);
	}

	private Context mcontext;
	FactionFragment factionFragment;
	private boolean isDetail;

	/**
	 * The popup must be created before initListener runs, because initListener registers its
	 * callbacks on pop; mContext and inflater are not declared in this class, so they come from
	 * PublicAdapter.
	 */
	public FactionAdapter(final Context context, final FactionFragment factionFragment, final List<FactionDynamic> data, final boolean isDetail){
		super(context, data);
		this.factionFragment = factionFragment;
		mcontext = context;
		mInflater = LayoutInflater.from(mContext);
		final DisplayMetrics dm2 = context.getResources().getDisplayMetrics();
		// The real screen width replaces the default of 720 and drives every size worked out in
		// getView.
		screenWidth = dm2.widthPixels;
		pop = new CustomFcaCommentPopWindow(context);
		initListener();
		this.isDetail = isDetail;
	}

	/**
	 * Replaces the list when curPage is 1 and appends otherwise; it does not redraw, so the caller
	 * must call notifyDataSetChanged afterwards, which also drops the cached rows.
	 */
	public void refresh(final List<FactionDynamic> o, final int curPage){
		if(datas == null){
			datas = new ArrayList<FactionDynamic>();
		}
		if(curPage == 1){
			// Cached rows are keyed by position, so when a first page replaces the data, keeping
			// them would show old posts at the new positions.
			lstCache.clear();
			datas.clear();
		}
		if((o != null) && !o.isEmpty()){
			datas.addAll(o);
		}
	}

	/**
	 * Clearing lstCache first makes getView build fresh rows from the current data; without it,
	 * cached rows would keep showing old praise and comment state.
	 */
	@Override
	public void notifyDataSetChanged(){
		lstCache.clear();
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount(){
		return datas == null ? 0 : datas.size();
	}

	@Override
	public FactionDynamic getItem(final int position){
		return datas == null ? null : datas.get(position);
	}

	@Override
	public long getItemId(final int position){
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent){
		// convertView is not used; a row is reused only when lstCache still holds a view built for
		// this exact position, and such a view is returned unchanged.
		View rowView = getViewToCache(position);

		if(rowView == null){
			// Rows inflate with no parent, so they do not take layout params from the list.
			rowView = inflater.inflate(R.layout.item_faction_dynamics, null);
			final ViewHolder holder = new ViewHolder(rowView);
			holder.rly_course.setOnClickListener(this);
			holder.ivw_ico_type.setVisibility(View.GONE);
			holder.rly_comment.setOnClickListener(this);
			holder.tvw_show_all_comment.setOnClickListener(this);
			holder.ivw_topic.setOnClickListener(this);
			holder.tvw_faction_name.setOnClickListener(this);
			holder.ivw_face.setOnClickListener(this);
			// The avatar is 60 percent of a quarter of the screen width; at 720 px wide that is
			// 180 × 0.6 = 108 px square.
			holder.ivw_face.getLayoutParams().height = (int)((screenWidth / 4) * 0.6);
			holder.ivw_face.getLayoutParams().width = (int)((screenWidth / 4) * 0.6);


			// Width of one grid cell: three quarters of the screen, minus the grid's right
			// padding, split into three; at 720 px with no padding that is 540 / 3 = 180 px. It
			// must be set before fillTopic below, which passes it to the grid.
			nineGridWidth = (((screenWidth / 4) * 3) - holder.ngw_topic.getPaddingRight()) / 3;
			rowView.setTag(holder);
			final FactionDynamic oDynamic = datas.get(position);
			holder.ivw_face.setDefaultImage(R.drawable.default_circle);
			holder.ivw_face.loadHeadImage(oDynamic.shareUserW3);
			holder.ivw_face.setTag(oDynamic);
			holder.tvw_faction_name.setText(oDynamic.shareCircleName);
			holder.tvw_faction_name.setTag(oDynamic);
			final StringBuilder sbf = new StringBuilder();
			holder.tvw_share_user.setText(oDynamic.shareUserCN);
			// Topic posts show the image area and hide the resource card; course posts do the
			// opposite. Other item types leave both as the layout sets them.
			if(oDynamic.itemType == CirclePublicConst.SHARE_TOPIC){
				holder.rly_course.setVisibility(View.GONE);
				holder.rly_topic.setVisibility(View.VISIBLE);
				fillTopic(position, rowView, parent);

			}else if(oDynamic.itemType == CirclePublicConst.SHARE_COURSE){
				holder.rly_course.setVisibility(View.VISIBLE);
				holder.rly_topic.setVisibility(View.GONE);
				holder.rly_course.setTag(oDynamic);

				// Each of the codes 10, 12, 11, 15, 16 and 17 picks its own grey label string, and
				// any other code the generic resource label; the label comes before the share text
				// in the same HTML string.
				if(10 == oDynamic.courseType){
					sbf.append("<font color='#666666'>&nbsp;" + mContext.getResources().getString(R.string.tip_share_course) + "&nbsp;</font>");
				}else if(12 == oDynamic.courseType){
					sbf.append("<font color='#666666'>&nbsp;" + mContext.getResources().getString(R.string.tip_share_video) + "&nbsp;</font>");
				}else if(11 == oDynamic.courseType){
					sbf.append("<font color='#666666'>&nbsp;" + mContext.getResources().getString(R.string.tip_share_topic) + "&nbsp;</font>");
				}else if(15 == oDynamic.courseType){
					sbf.append("<font color='#666666'>&nbsp;" + mContext.getResources().getString(R.string.tip_share_book) + "&nbsp;</font>");
				}else if(16 == oDynamic.courseType){
					sbf.append("<font color='#666666'>&nbsp;" + mContext.getResources().getString(R.string.tip_share_case) + "&nbsp;</font>");
				}else if(17 == oDynamic.courseType){
					sbf.append("<font color='#666666'>&nbsp;" + mContext.getResources().getString(R.string.tip_share_mooc) + "&nbsp;</font>");
				}else{
					sbf.append("<font color='#666666'>&nbsp;" + mContext.getResources().getString(R.string.tip_share_resource) + "&nbsp;</font>");
				}
				// Code 15 gets a tall picture, one tenth of the screen wide and 1.3 times as tall
				// (72 × 93 at 720 px); code 17 a square one tenth wide (72 × 72); all others a
				// wide one, screenWidth / 9.5 high and 1.6 times that wide (75 × 121 at 720 px).
				if(15 == oDynamic.courseType){
					holder.ivw_course_pic.getLayoutParams().height = (int)((screenWidth / 10) * 1.3);
					holder.ivw_course_pic.getLayoutParams().width = screenWidth/10;
				} else if(17 == oDynamic.courseType){
					holder.ivw_course_pic.getLayoutParams().height = screenWidth/10;
					holder.ivw_course_pic.getLayoutParams().width = screenWidth/10;
				} else{
					holder.ivw_course_pic.getLayoutParams().height = (int)((screenWidth / 9.5));
					holder.ivw_course_pic.getLayoutParams().width = (int)((screenWidth / 9.5) * 1.6);
				}

				// The play icon is hidden first and shown again only for code 16, so a row of
				// another code never shows it.
				holder.ivw_case_play.setVisibility(View.GONE);

				// Only the six listed codes get a picture; 16 and 17 use fixed background images,
				// the rest load courseImageId. Code 17 swaps the view and praise counts for a week
				// count built from il_moocClazzWeek. Any other code shows a fixed placeholder
				// drawable.
				if((10 == oDynamic.courseType)
						|| (12 == oDynamic.courseType)
						|| (11 == oDynamic.courseType)
				|| (15 == oDynamic.courseType)
				|| (16 == oDynamic.courseType)
						|| (17 == oDynamic.courseType)){
					if (16 == oDynamic.courseType){
						holder.ivw_course_pic.setImageResource(R.drawable.case_bg);
						holder.ivw_case_play.setVisibility(View.VISIBLE);
						holder.lly_count.setVisibility(View.VISIBLE);
						holder.lly_moocweek.setVisibility(View.GONE);
					} else if (17 == oDynamic.courseType){
						holder.ivw_course_pic.setImageResource(R.drawable.mooc_bg);
						holder.lly_count.setVisibility(View.GONE);
						holder.lly_moocweek.setVisibility(View.VISIBLE);
						holder.tvw_mooc_wook_count.setText(mContext.getString(R.string.l_weekcount_start) + oDynamic.il_moocClazzWeek + " " + mContext.getString(R.string.l_weekcount_end));
					}else{
						holder.ivw_course_pic.loadImage(PushMesUtil.getStringNotNull(oDynamic.courseImageId));
						holder.lly_count.setVisibility(View.VISIBLE);
						holder.lly_moocweek.setVisibility(View.GONE);
					}
				} else{
					holder.ivw_course_pic.setImageDrawable(mContext.getResources().getDrawable(R.drawable.faction_formpc));
				}

				holder.tvw_course_title.setText(oDynamic.courseName);
				holder.tvw_course_view_count.setText(oDynamic.visitCount + "");
				holder.tvw_praise_num.setText(oDynamic.praiseCount + "");
			}
			// The share text is added only when it is neither empty nor the literal string "null".
			if(!PublicUtil.isEmpty(oDynamic.shareContent) && !"null".equals(oDynamic.shareContent)){
				sbf.append(oDynamic.shareContent);
			}
			// The label and share text are run through covertat twice and then parsed as HTML, so
			// the font tags and &nbsp; entities turn into styled text.
			holder.tvw_favorite_content.setText(Html.fromHtml(CirclePublicUtil.covertat(CirclePublicUtil.covertat(sbf.toString(), ""), "")));
			// Detail mode lets the text run to 1000 lines; the list shows at most 5.
			if (isDetail){
				holder.tvw_favorite_content.setMaxLines(1000);
			} else {
				holder.tvw_favorite_content.setMaxLines(5);
			}
			holder.tvw_update_time.setText(CirclePublicUtil.showTime(oDynamic.shareDateL, oDynamic.currentDateL));

			// One AcclaimComment is shared by the comment button and the show-all toggle, so both
			// refer to the same position and post.
			final AcclaimComment acclaim = new AcclaimComment(position, oDynamic);
			holder.rly_comment.setTag(acclaim);
			if(PushMesUtil.notN(oDynamic.praiseUserCN)){
				holder.rly_acclaim.setVisibility(View.VISIBLE);
				// Names are a comma list, so the name count is the comma count plus one. For
				// "a,b,c,d,e,f" that gives 6, which is over 5, so the text is cut at the index
				// lookindex returns for the fifth comma, and the formatted count 6 is appended.
				if((CirclePublicUtil.countStr(oDynamic.praiseUserCN, ",") + 1) > 5){
					final String text = oDynamic.praiseUserCN.substring(0, CirclePublicUtil.lookindex(oDynamic.praiseUserCN, ',', 5)) + String.format(mContext.getResources().getString(R.string.tip_feel_good), CirclePublicUtil.countStr(oDynamic.praiseUserCN, ",") + 1);
					holder.tvw_acclaim.setText(text);
				}else{
					holder.tvw_acclaim.setText(oDynamic.praiseUserCN);
				}
			}else{
				holder.rly_acclaim.setVisibility(View.GONE);
			}
			holder.tvw_show_all_comment.setTag(acclaim);
			// With no comments and no praise, the whole comment and praise block and the divider
			// are hidden. With praise only, the block shows without the comment list or divider.
			// With comments, the list shows, and the divider appears only when praise is shown
			// above it.
			if(((oDynamic.lstComment == null) || (oDynamic.lstComment.size() == 0)) && (PushMesUtil.isN(oDynamic.praiseUserCN))){
				holder.rly_comment_acclaim.setVisibility(View.GONE);
				holder.view_line.setVisibility(View.GONE);
			}else if((oDynamic.lstComment == null) || (oDynamic.lstComment.size() == 0)){
				holder.rly_comment_acclaim.setVisibility(View.VISIBLE);
				holder.lly_commnet.setVisibility(View.GONE);
				holder.view_line.setVisibility(View.GONE);
			}else{
				if(PushMesUtil.isN(oDynamic.praiseUserCN)){
					holder.lly_commnet.setVisibility(View.VISIBLE);
					holder.rly_comment_acclaim.setVisibility(View.VISIBLE);
					holder.view_line.setVisibility(View.GONE);
				}else{
					holder.lly_commnet.setVisibility(View.VISIBLE);
					holder.rly_comment_acclaim.setVisibility(View.VISIBLE);
					holder.view_line.setVisibility(View.VISIBLE);
				}
			}
			// fillComment runs for every row, even one with no comments, because it also sets the
			// show-all toggle through showCommentView.
			fillComment(holder.lly_commnet, position);

			final Cache cache = new Cache();
			cache.pos = position;
			cache.view = rowView;
			lstCache.add(cache);

		}

		// Only the oldest entry is dropped per call, keeping the cache near getPageSize() × 4
		// rows; a dropped row is rebuilt the next time its position is drawn.
		if(lstCache.size() > (getPageSize() * MAX_CACHE_PAGE)){
			lstCache.remove(0);
		}

		return rowView;
	}

	/**
	 * Applies the post's isShowAllComment flag to an existing comment list without rebuilding it.
	 * It requires that lly_commnet sits directly in a RelativeLayout that also holds
	 * tvw_show_all_comment.
	 */
	public void showCommentView(final LinearLayout lly_commnet, final int position){
		final FactionDynamic oDynamic = datas.get(position);
		final List<Comment> lstComment = oDynamic.lstComment;
		final TextView tvw_show_all_comment = (TextView)((RelativeLayout) lly_commnet.getParent()).findViewById(R.id.tvw_show_all_comment);
		// The toggle appears only with more than SHOWCOMMENTLINE (3) comments. With 5 comments
		// collapsed, children 0 to 2 stay visible and 3 and 4 are hidden; expanded, all 5 show.
		if((lstComment != null) && (lstComment.size() > SHOWCOMMENTLINE)){
			tvw_show_all_comment.setVisibility(View.VISIBLE);
			if(oDynamic.isShowAllComment){
				tvw_show_all_comment.setText(mContext.getResources().getString(R.string.tip_pack_up));
			}else{
				tvw_show_all_comment.setText(mContext.getResources().getString(R.string.tip_to_view_more));
			}
			for(int index = 0; index < lly_commnet.getChildCount(); index++){
				if(!oDynamic.isShowAllComment && ((index + 1) > SHOWCOMMENTLINE)){
					lly_commnet.getChildAt(index).setVisibility(View.GONE);
				}else{
					lly_commnet.getChildAt(index).setVisibility(View.VISIBLE);

				}
				// Comment text grows to 1000 lines only when the list is expanded and the adapter
				// is in detail mode; every other case keeps MAX_COMMENT_SHOW_LINES.
				if (oDynamic.isShowAllComment && isDetail){
					((TextView)lly_commnet.getChildAt(index).findViewById(R.id.tvw_content)).setMaxLines(1000);
				} else {
					((TextView)lly_commnet.getChildAt(index).findViewById(R.id.tvw_content)).setMaxLines(MAX_COMMENT_SHOW_LINES);
				}
			}
		}else{
			tvw_show_all_comment.setVisibility(View.GONE);
		}
	}

	/**
	 * @return void
	 * @Description: 填充话题内容
	 */
	private void fillTopic(final int position, final View convertView, final ViewGroup parent){
		final FactionDynamic oDynamic = datas.get(position);
		final ViewHolder holder = (ViewHolder)convertView.getTag();
		// topicImageId is a comma list of image ids; an empty value or "-1" hides both the single
		// image and the grid.
		if(PushMesUtil.notN(oDynamic.topicImageId) && !("-1".equals(oDynamic.topicImageId))){
			final String[] images = oDynamic.topicImageId.split(",");
			// A single image is shown alone, scaled to fit at most half the screen width, and its
			// id is set as the tag so onClick can open it full size. Two or more images go to the
			// nine-grid, which receives the whole comma list.
			if(images.length == 1){
				holder.ngw_topic.setVisibility(View.GONE);
				holder.ivw_topic.setVisibility(View.VISIBLE);
				holder.ivw_topic.isAutoScale = true;
				holder.ivw_topic.autoMaxWidth = screenWidth / 2;
				holder.ivw_topic.loadCircleImage(PushMesUtil.getStringNotNull(images[0]), PublicConst.Size.BIG_PIC);
				holder.ivw_topic.setTag(images[0]);
			}else{
				holder.ngw_topic.setVisibility(View.VISIBLE);
				holder.ivw_topic.setVisibility(View.GONE);
				holder.ngw_topic.setImage(oDynamic.topicImageId);
				holder.ngw_topic.setNineGridWidth(nineGridWidth);
				holder.ngw_topic.refreshView();
			}
		}else{
			holder.ngw_topic.setVisibility(View.GONE);
			holder.ivw_topic.setVisibility(View.GONE);
		}
	}

	/**
	 * Rebuilds the comment list from scratch each time; removeAllViews first keeps comments from
	 * doubling when a row is filled again.
	 */
	private void fillComment(final LinearLayout lly_commnet, final int position){
		final FactionDynamic oDynamic = datas.get(position);
		final List<Comment> lstComments = oDynamic.lstComment;
		lly_commnet.removeAllViews();

		if((lstComments == null) || (lstComments.size() == 0)){
			showCommentView(lly_commnet, position);
			return;
		}

		for(final Comment comment : lstComments){
			final View view = mInflater.inflate(R.layout.item_faction_comment, null);
			final CommentHolder holder = new CommentHolder(view);
			final String toUserId = comment.getToUserId();
			final String toUserName = comment.getToUserName();
			// A comment is treated as a plain comment, not a reply, when the target id is empty,
			// "null" or "1", or the target name is empty or "null". Otherwise the text reads user,
			// reply word, target name, then the body.
			if(TextUtils.isEmpty(toUserId) || "null".equals(toUserId) || toUserId.equals("1") || TextUtils.isEmpty(toUserName) || (toUserName.equals("null"))){
				holder.tvw_username.setText(comment.getUserself() + ":");
				holder.tvw_toUser.setVisibility(View.GONE);
				final String content = comment.getUserself() + ":<font color='#666666'>&nbsp;" + comment.getContent() + "</font>";
				holder.tvw_content.setText(Html.fromHtml(content));
				holder.tvw_content.setMaxLines(MAX_COMMENT_SHOW_LINES);
			}else{
				holder.tvw_username.setText(comment.getUserself());
				// The reply word is taken from LanguageInfo at the current language index.
				final String replyStr = LanguageInfo.l_reply[LanguageInfo.CURRENT_LANGUAGE_INDEX];
				final String toUserStr = replyStr + "<font color='#0078B6'>" + toUserName + ":" + "</font>";
				holder.tvw_toUser.setVisibility(View.VISIBLE);
				holder.tvw_toUser.setText(Html.fromHtml(toUserStr));
				final String content = comment.getUserself() + replyStr + toUserName + ":" + "<font color='#666666'>&nbsp;" + comment.getContent() + "</font>";
				holder.tvw_content.setText(Html.fromHtml(content));
				holder.tvw_content.setMaxLines(MAX_COMMENT_SHOW_LINES);
			}
			// Every clickable part of the comment carries the row position under tag_first and the
			// Comment under tag_second; sentComment reads both back.
			holder.item_faction_comment.setTag(com.huawei.it.ilearning.plans.R.id.tag_first, position);
			holder.item_faction_comment.setTag(com.huawei.it.ilearning.exam.R.id.tag_second, comment);
			holder.tvw_content.setTag(com.huawei.it.ilearning.plans.R.id.tag_first, position);
			holder.tvw_content.setTag(com.huawei.it.ilearning.exam.R.id.tag_second, comment);
			holder.tvw_username.setTag(com.huawei.it.ilearning.plans.R.id.tag_first, position);
			holder.tvw_username.setTag(com.huawei.it.ilearning.exam.R.id.tag_second, comment);
			holder.tvw_toUser.setTag(com.huawei.it.ilearning.plans.R.id.tag_first, position);
			holder.tvw_toUser.setTag(com.huawei.it.ilearning.exam.R.id.tag_second, comment);

			holder.item_faction_comment.setOnClickListener(this);
			holder.tvw_toUser.setOnClickListener(this);
			holder.tvw_username.setOnClickListener(this);
			holder.tvw_content.setOnClickListener(this);
			// Only the first id in the comma list of comment pictures is shown and opened.
			if(PushMesUtil.notN(comment.getCommentPic())){
				final String[] comments = comment.getCommentPic().split(",");
				holder.ivw_comment_pic.setVisibility(View.VISIBLE);
				holder.ivw_comment_pic.loadCircleImage(PushMesUtil.getStringNotNull(comments[0]));
				holder.ivw_comment_pic.setTag(comments[0]);
				holder.ivw_comment_pic.setOnClickListener(this);
			}

			lly_commnet.addView(view);

			final EntityCallbackHandlerExtra callback;
			callback = new EntityCallbackHandlerExtra(){
				@Override
				public void onSuccess(final int requestCode, final ResultEntity re){

				}

				@Override
				public void onFailure(final int requestCode, final int error_code){

				}

				@Override
				public void onFinish(final int requestCode){

				}
			};


			// Each comment gets its own delete dialog. Its action removes the comment from the
			// post's list and redraws, then deletes the local CommentDynamic row whose rattingId
			// matches the comment id, and then asks the server to delete it with request code
			// DEL_FACTION_COMMENT.
			final BottomDialog bottomDialog = new BottomDialog(mContext);
			bottomDialog.setTxtOneText(mContext.getString(com.huawei.it.university.R.string.delete));
			bottomDialog.setTxtOneColorId(com.huawei.it.university.R.color.red);
			bottomDialog.onBtnOneListener(new BottomDialog.OnBtnClickListener(){

				@Override
				public void onClick(){
					lstComments.remove(comment);
					notifyDataSetChanged();
					DBUtil db = null;
					try{
						// A failure in the local delete is only logged, and the database is closed
						// in finally, so the server request below is still sent.
						db = new DBUtil(mContext, CommentDynamic.class);
						db.setFieldAccessible();
						db.open(true);
						db.delete("rattingId =" + comment.getId());

					}catch(final Exception e){
						LogUtil.e(e.toString());
					}finally{
						if(db != null){
							db.close();
						}
					}

					FactionService.delComment(mContext, DEL_FACTION_COMMENT, callback, comment.getId());


				}
			});

			// The dialog opens only when the comment's author equals the current user name.
			// Returning true consumes the long press in every case, so it is never also handled as
			// a click.
			final View.OnLongClickListener onLongClickDel = new View.OnLongClickListener(){

				@Override
				public boolean onLongClick(final View v){
					final String userself = comment.getUserself();
					LogUtil.d("userself-->" + userself + "--" + Common.getCurrentUserName());
					if(!TextUtils.isEmpty(userself) && (comment.getUserself().equals(Common.getCurrentUserName()))){
						bottomDialog.show();
					}
					return true;
				}
			};
			holder.item_faction_comment.setOnLongClickListener(onLongClickDel);
			holder.tvw_content.setOnLongClickListener(onLongClickDel);
			holder.tvw_toUser.setOnLongClickListener(onLongClickDel);
			holder.tvw_username.setOnLongClickListener(onLongClickDel);
		}
		showCommentView(lly_commnet, position);
	}

	/**
	 * @param v
	 * @return void
	 * @Description: 响应点击事件
	 */
	@Override
	public void onClick(final View v){
		switch(v.getId()){
			case R.id.tvw_faction_name:
			case R.id.ivw_face:
				// Opening the circle screen is skipped when the fragment's activity is already an
				// SFactionDynamicActivity. The row's post is taken from the view tag set in
				// getView.
				if(!(factionFragment.getActivity() instanceof SFactionDynamicActivity)){
					final FactionDynamic oDynamic = (FactionDynamic)v.getTag();
					final Intent intent = new Intent(mContext, SFactionDynamicActivity.class);
					intent.putExtra("intent.extra.faction.id", oDynamic.shareCircleId);
					intent.putExtra("intent.extra.faction.name", oDynamic.shareCircleName);
					mContext.startActivity(intent);
				}
				break;
			case R.id.ivw_topic:
				// The tag holds a single image id, so the picture screen opens at index 0 of a
				// one-item list.
				forwordPicPlay(v.getTag().toString(), 0);
				break;
			case R.id.tvw_content:
			case R.id.item_faction_comment:
			case R.id.tvw_username:
			case R.id.tvw_toUser:
				sentComment(v);
				break;
			case R.id.ivw_comment_pic:
				forwordPicPlay(v.getTag().toString(), 0);
				break;
			case R.id.rly_course:
				forwordResouse((FactionDynamic)v.getTag());
				break;
			case R.id.rly_comment:
				// The popup receives the AcclaimComment, and its callbacks in initListener send it
				// back.
				pop.showPopupWindow(v, (AcclaimComment)v.getTag());
				break;
			case R.id.tvw_show_all_comment:
				final AcclaimComment acclaim = (AcclaimComment)v.getTag();
				final FactionDynamic fd = acclaim.fd;
				// Toggles the flag on the post itself and reapplies visibility to the existing row
				// without a full redraw; when collapsing, the list scrolls so that row is back in
				// view.
				fd.isShowAllComment = fd.isShowAllComment ? false : true; // isShowAllComment取反
				datas.set(acclaim.pos, fd);
				showCommentView((LinearLayout)((RelativeLayout) v.getParent()).findViewById(R.id.lly_commnet), acclaim.pos);
				if(!fd.isShowAllComment){
					factionFragment.setSelectionFromTop(acclaim.pos);
				}
				break;
		}
	}

	/**
	 * @param v
	 * @return void
	 * @Description: 回复评论
	 */
	private void sentComment(final View v){
		final Comment comment = (Comment)v.getTag(com.huawei.it.ilearning.exam.R.id.tag_second);
		// Replying to your own comment only shows a toast; otherwise the row position from
		// tag_first is parsed with a default of -1, stored on the comment and passed to the reply
		// listener.
		if(Common.getCurrentUserName().equals(comment.getUserself())){
			PublicUtil.showToast(mContext, LanguageInfo.l_no_reply[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
		}else{
			final String pos = PublicUtil.getStringNotNull(v.getTag(com.huawei.it.ilearning.plans.R.id.tag_first));
			comment.setPos(PublicUtil.parseInt(pos, -1));
			listener.onReplyClick(comment);
		}
	}

	/**
	 * @return void
	 * @Description: 初始化响应监听器
	 */
	private void initListener(){
		pop.setOnPopupListener(new CustomFcaCommentPopWindow.PopupListener(){

			@Override
			public void Comment(final View v, final FactionAdapter.AcclaimComment ac){
				final Comment comment = new Comment();
				comment.setPos(ac.pos);
				listener.onReplyClick(comment);
			}

			@Override
			public void Acclaim(final View v, final AcclaimComment ac){
				if(ac != null){
					final FactionDynamic fd = ac.fd;
					if(fd.isParaise == CirclePublicConst.ACCLAIM){
						fd.isParaise = CirclePublicConst.ACCLAIM_NO;
						fd.praiseUserCN = delAcclaim(fd.praiseUserCN);
					}else{
						fd.isParaise = CirclePublicConst.ACCLAIM;
						fd.praiseUserCN = addAcclaim(fd.praiseUserCN);
					}
					onAcclaimListener.acclaim(ac);

					datas.set(ac.pos, fd);
					notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * @param image
	 * @param pos
	 * @return void
	 * @Description: 前往高清图片界面
	 */
	private void forwordPicPlay(final String image, final int pos){
		final Intent intent = new Intent();
		intent.setClass(mContext, PicPlayActivity.class);
		final String[] images = image.split(",");
		final ArrayList<String> lstData = new ArrayList<String>();
		for(final String s : images){
			lstData.add(s);
		}
		intent.putStringArrayListExtra("url", lstData);
		intent.putExtra("pos", pos);
		mContext.startActivity(intent);
	}

	public void setOnReplyClickListener(final OnReplyClickListener lsnr){
		this.listener = lsnr;
	}

	public void setOnAcclaimListener(final OnAcclaimListener lsnr){
		this.onAcclaimListener = lsnr;
	}

	/**
	 * @param oDynamic
	 * @return void
	 * @Description: 打开分享的资源
	 */
	private void forwordResouse(final FactionDynamic oDynamic){
		// A null post, or purview 0 with code 10, 12, 11 or 15, shows the no-permission toast.
		// Purview 0 with code 16 shows a different toast, and codes 15 and 16 otherwise only show
		// a not-available toast.
		if((oDynamic == null) || ((oDynamic.purview == 0) && ((10 == oDynamic.courseType)
				|| (12 == oDynamic.courseType)
				|| (11 == oDynamic.courseType)
				|| (15 == oDynamic.courseType)))){
			PublicUtil.showToast(mContext, mContext.getString(com.huawei.it.university.R.string.l_no_popedom));
		}else{
			if ((oDynamic.purview == 0) && 16 == oDynamic.courseType){
				PublicUtil.showToast(mContext, mContext.getString(R.string.l_cases_cancel_publish));
			} else {
				Intent intent = null;
				if((15 == oDynamic.courseType)){
					Toast.makeText(mcontext, mcontext.getString(com.huawei.it.university.R.string.function_not), Toast.LENGTH_SHORT).show();
				} else if ((16 == oDynamic.courseType)){
					Toast.makeText(mcontext, mcontext.getString(com.huawei.it.university.R.string.function_not), Toast.LENGTH_SHORT).show();
				} else if((17 == oDynamic.courseType)){
					// Code 17 opens the MOOC course screen with the class id, course id as a long,
					// course name and class name, and marks that it was opened from home.
					intent = new Intent(mContext, MoocCourseDetailActivity.class);
					intent.putExtra("intent_extra_mooc_task_id", oDynamic.il_moocClazzId);
					intent.putExtra("intent_extra_mooc_course_id", (long) oDynamic.courseId);
					intent.putExtra("intent_extra_course_name", oDynamic.courseName);
					intent.putExtra("intent_extra_mooc_title", oDynamic.il_moocClazzName);
					intent.putExtra("intent_extra_is_from_home", true);
					mContext.startActivity(intent);
				} else{

					// Codes 10, 12 and 11 build a Course with 1, 3 or 2 and open their own detail
					// screen with it as the "course" extra; any other code gets the check-on-PC
					// toast.
					Course c = null;
					if(10 == oDynamic.courseType){
						c = new Course(1);
						intent = new Intent(mContext, CourseDetail.class);
					}else if(12 == oDynamic.courseType){
						c = new Course(3);
						intent = new Intent(mContext, VideoDetail.class);
					}else if(11 == oDynamic.courseType){
						c = new Course(2);
						intent = new Intent(mContext, TopicDetailActivity.class);
					}
					if(c != null){
						c.setId(oDynamic.courseId);
						c.setTitle(oDynamic.courseName);
						intent.putExtra("course", c);
						mContext.startActivity(intent);
					}else{
						PublicUtil.showToast(mContext, mContext.getResources().getString(R.string.tip_check_pc));
					}
				}
			}
		}
	}

	/**
	 * @param targer
	 * @return
	 * @return String
	 * @Description: 添加赞
	 */
	private String addAcclaim(final String targer){
		String back = targer;
		final String username = Session.getSession().getUserInfo().getW3HuaweiAccount();
		if(!PushMesUtil.isN(username)){
			if(PushMesUtil.isN(targer)){
				back = username;
			}else{
				final String[] acclaims = targer.split(",");
				final StringBuffer sbf = new StringBuffer();
				sbf.append(username).append(",");
				for(final String s : acclaims){
					sbf.append(s).append(",");
				}
				// The buffer always holds at least the name and a comma here, so the trailing
				// comma is cut and the else branch produces the result.
				if(PushMesUtil.isN(sbf.toString())){
					back = "";
				}else{
					back = sbf.substring(0, sbf.length() - 1);
				}
			}
		}
		return back;
	}

	/**
	 * @param targer
	 * @return
	 * @return String
	 * @Description: 删除赞
	 */
	private String delAcclaim(final String targer){
		String back = targer;
		final String username = Session.getSession().getUserInfo().getW3HuaweiAccount();
		if(!PushMesUtil.isN(username)){
			if(PushMesUtil.isN(targer)){
				back = "";
			}else{
				final String[] acclaims = targer.split(",");
				final StringBuffer sbf = new StringBuffer();
				for(final String s : acclaims){
					if(!username.equals(s)){
						sbf.append(s).append(",");
					}
				}
				if(PushMesUtil.isN(sbf.toString())){
					back = "";
				}else{
					back = sbf.substring(0, sbf.length() - 1);
				}
			}
		}
		return back;
	}

	/**
	 * @param pos
	 * @return
	 * @return View
	 * @Description: 获取需要显示的view
	 */
	private View getViewToCache(final int pos){
		View view = null;
		if((lstCache != null) && (lstCache.size() != 0)){
			for(final Cache cache : lstCache){
				if(pos == cache.pos){
					view = cache.view;
					break;
				}
			}
		}
		return view;
	}

	/**
	 * Fields are bound to the row's child views by their ViewInject ids when IOCUtils.inject runs
	 * in the constructor.
	 */
	private class ViewHolder{
		@ViewInject(R.id.ivw_face)
		AsyImageView ivw_face;
		@ViewInject(R.id.tvw_faction_name)
		TextView tvw_faction_name; // 圈子名称
		@ViewInject(R.id.ivw_ico_type)
		ImageView ivw_ico_type; // 类型图标
		@ViewInject(R.id.tvw_share_user)
		TextView tvw_share_user; // 分享人
		@ViewInject(R.id.tvw_favorite_content)
		TextView tvw_favorite_content; // 收藏内容
		@ViewInject(R.id.rly_course)
		RelativeLayout rly_course;
		@ViewInject(R.id.ivw_course_pic)
		AsyImageView ivw_course_pic; // 课程图片
		@ViewInject(R.id.tvw_course_title)
		TextView tvw_course_title; // 课程描述
		@ViewInject(R.id.tvw_course_view_count)
		TextView tvw_course_view_count; // 浏览数量
		@ViewInject(R.id.tvw_praise_num)
		TextView tvw_praise_num; // 赞数量
		@ViewInject(R.id.lly_count)
		LinearLayout lly_count;
		@ViewInject(R.id.lly_moocweek)
		LinearLayout lly_moocweek;
		@ViewInject(R.id.tvw_mooc_wook_count)
		TextView tvw_mooc_wook_count;
		@ViewInject(R.id.rly_topic)
		RelativeLayout rly_topic;
		@ViewInject(R.id.ngw_topic)
		NineGridWidget ngw_topic;
		@ViewInject(R.id.ivw_topic)
		AsyImageView ivw_topic;
		@ViewInject(R.id.tvw_update_time)
		TextView tvw_update_time; // 更新时间
		@ViewInject(R.id.rly_acclaim)
		RelativeLayout rly_acclaim;
		@ViewInject(R.id.tvw_acclaim)
		TextView tvw_acclaim;
		@ViewInject(R.id.rly_comment)
		RelativeLayout rly_comment;
		@ViewInject(R.id.rly_comment_acclaim)
		RelativeLayout rly_comment_acclaim;
		@ViewInject(com.huawei.it.ilearning.course.R.id.view_line)
		View view_line;
		@ViewInject(R.id.lly_commnet)
		LinearLayout lly_commnet;
		@ViewInject(R.id.ivw_case_play)
		ImageView ivw_case_play; // 案例播放按钮
		@ViewInject(R.id.tvw_show_all_comment)
		TextView tvw_show_all_comment;

		public ViewHolder(final View v){
			IOCUtils.inject(this, v);
		}
	}

	/**
	 * Bound the same way for one inflated comment item in fillComment.
	 */
	private class CommentHolder{
		@ViewInject(R.id.tvw_content)
		private TextView tvw_content;

		@ViewInject(R.id.tvw_username)
		private TextView tvw_username;

		@ViewInject(R.id.tvw_toUser)
		private TextView tvw_toUser;

		@ViewInject(R.id.item_faction_comment)
		private RelativeLayout item_faction_comment;

		@ViewInject(R.id.ivw_comment_pic)
		private AsyImageView ivw_comment_pic;

		public CommentHolder(final View v){
			IOCUtils.inject(this, v);
		}

	}

	/**
	 * Request code passed with the server delete of a comment.
	 */
	private final int DEL_FACTION_COMMENT = 37;
	private OnReplyClickListener listener;
	/**
	 * Number of comments shown while collapsed; more than this shows the show-all toggle.
	 */
	final int SHOWCOMMENTLINE = 3;
	final int HIDE_ACCLAIM = 5;
	/**
	 * Fallback width until the constructor reads the display metrics.
	 */
	private int screenWidth = 720;
	/**
	 * Zero until the first row is built in getView, and shared by every row after that.
	 */
	private int nineGridWidth = 0;
	private OnAcclaimListener onAcclaimListener;
	/**
	 * Built rows keyed by position; it is cleared by a first-page refresh and by
	 * notifyDataSetChanged, and trimmed in getView.
	 */
	private ArrayList<Cache> lstCache = new ArrayList<Cache>();
	/**
	 * Multiplied by getPageSize() to cap how many built rows are kept.
	 */
	private final int MAX_CACHE_PAGE = 4;
	private CustomFcaCommentPopWindow pop;
	private LayoutInflater mInflater;
}
