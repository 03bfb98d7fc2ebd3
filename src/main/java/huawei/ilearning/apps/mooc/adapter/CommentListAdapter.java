/*
 * Feeds a list of comment entities into a list view. Type-0 items show as a section title row;
 * every other type shows as a comment row with avatar, author, content, time, reply button,
 * replied-to line, pin marker and role label. getView picks the layout from the entity's type,
 * caches the found child views in a holder stored as the view tag, and rebinds that holder on
 * every call. The reply button passes its comment to the registered OnReplyClickListener, which
 * either setter can install, and times are reformatted by the static getFormatTime.
 */
package huawei.ilearning.apps.mooc.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.course.PublicAdapter;
import com.huawei.it.ilearning.android.customwidget.AsyImageView;
import com.huawei.it.ilearning.android.util.LanguageInfo;

import huawei.ilearning.apps.mooc.service.entity.MoocCommentEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CommentListAdapter extends PublicAdapter<MoocCommentEntity> {
	/**
	 * Shared by both setters; reply clicks are ignored while it is null.
	 */
	private OnReplyClickListener listener;

	// 回复框监听接口
	public interface OnReplyClickListener {
		void onReplyClick(MoocCommentEntity entity);
	}

	public OnReplyClickListener getListener() {
		return listener;
	}

	public void setListener(OnReplyClickListener listener) {
		this.listener = listener;
	}

	public CommentListAdapter(Context context, List<MoocCommentEntity> datas) {
		super(context, datas);
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public MoocCommentEntity getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the entity's topic id, not its position.
		return datas.get(position).getTopicId();
	}

	@Override
	public int getViewTypeCount() {
		// Three recycling pools match the type values 0, 1 and 2 from getItemViewType; types 1 and
		// 2 both inflate the comment layout, so only type 0 differs in layout.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		// The list view passes getView only recycled views of this same type, which lets the
		// holder casts below succeed without an instanceof check.
		return datas.get(position).getIsType();
	}

	@Override
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder2 viewHolder2 = null;
		ViewHolder1 viewHolder1 = null;
		final MoocCommentEntity comment = getItem(position);

		int ittype = comment.getIsType();
		// A view is inflated only when none is recycled, and the holder kind follows the same type
		// test used for binding below.
		if (convertView == null) {
			if (ittype == 0) {
				viewHolder2 = new ViewHolder2();
				convertView = inflater.inflate(R.layout.item_mooc_title, null);
				viewHolder2.tvw_pref = (TextView) convertView.findViewById(R.id.tvw_pref);
				viewHolder2.tvw_title = (TextView) convertView.findViewById(com.huawei.it.ilearning.exam.R.id.tvw_title);
				convertView.setTag(viewHolder2);
			} else {
				viewHolder1 = new ViewHolder1();
				convertView = inflater.inflate(R.layout.course_detail_list_item, null);
				viewHolder1.txtUserName = (TextView) convertView.findViewById(R.id.txt_username);
				viewHolder1.picUser = (AsyImageView) convertView.findViewById(R.id.pic_user);
				viewHolder1.txtContent = (TextView) convertView.findViewById(R.id.txt_content);
				viewHolder1.txtTime = (TextView) convertView.findViewById(R.id.txt_time);
				viewHolder1.btnApply = (Button) convertView.findViewById(R.id.btn_apply);
				viewHolder1.txtToUser = (TextView) convertView.findViewById(R.id.txt_toUser);
				viewHolder1.tv_top = (TextView) convertView.findViewById(R.id.tv_top);
				viewHolder1.txt_type_flag = (TextView) convertView.findViewById(R.id.txt_type_flag);
				convertView.setTag(viewHolder1);
			}
		}
		Object object = convertView.getTag();
		if (ittype == 0) {
			viewHolder2 = (ViewHolder2) object;
			viewHolder2.tvw_pref.setText("讨论章节:");
			viewHolder2.tvw_title.setText(comment.getRattingContent());
		} else {
			viewHolder1 = (ViewHolder1) object;
			viewHolder1.picUser.loadHeadImage(comment.getW3HuaweiAccount());

			viewHolder1.txtUserName.setText(comment.getW3HuaweiAccount());
			viewHolder1.txtContent.setText(comment.getRattingContent());
			viewHolder1.txtTime.setText(getFormatTime(comment.getRattingDate()));
			// Looked up on each bind so the label follows the current language index.
			String reply = LanguageInfo.l_reply[LanguageInfo.CURRENT_LANGUAGE_INDEX];
			// Type 1 appends the reply count in brackets after the label, for example label(3);
			// type 2 shows the bare label.
			if (comment.getIsType() == 1) {
				viewHolder1.btnApply.setText(reply + "(" + comment.getReplyCount() + ")");
			} else if (comment.getIsType() == 2) {
				viewHolder1.btnApply.setText(reply);
			}
			// Set again on every bind so a recycled button reports the comment now shown, not the
			// one it was first built for.
			viewHolder1.btnApply.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					if (listener != null) {
						listener.onReplyClick(comment);
					}
				}
			});

			// 设置回复谁的信息
			String toUserId = "" + comment.getParCreateUserId();
			String toUserName = comment.getParRattingW3Account();
			// Prefixing with "" turns a null id object into the text "null". The test therefore
			// hides the replied-to line for a null, empty or "1" id, and for a null, empty or
			// "null" name.
			if (TextUtils.isEmpty(toUserId) || "null".equals(toUserId) || "1".equals(toUserId) || TextUtils.isEmpty(toUserName) || "null".equals(toUserName)) {
				viewHolder1.txtToUser.setVisibility(View.GONE);
			} else {
				String toUserStr = reply + toUserName + ":" + comment.getParRattingContent();
				SpannableString span = new SpannableString(toUserStr);
				// 设置“回复”的颜色
				span.setSpan(
						new ForegroundColorSpan(
								mContext.getResources().getColor(com.huawei.it.university.R.color.holo_black)),
						0,
						reply.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// 设置“用户名”的颜色
				int tdex = reply.length() + 1 + toUserName.length();
				// The +1 pulls the colon into the name span. With a 5-character label and name
				// "ab", tdex is 8, so label+"ab:"+content is coloured [0,5) black, [5,8) blue and
				// [8,end) gray.
				span.setSpan(
						new ForegroundColorSpan(
								mContext.getResources().getColor(R.color.comment_blue)),
						reply.length(),
						tdex,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// 设置用户评论内容颜色
				span.setSpan(
						new ForegroundColorSpan(
								mContext.getResources().getColor(R.color.white_gray)),
						tdex,
						span.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				viewHolder1.txtToUser.setText(span);
				viewHolder1.txtToUser.setVisibility(View.VISIBLE);
			}

			String is_top = comment.getIsTop();
			// Only the string "1" shows the pin marker; any other value hides it, which also
			// resets a recycled row.
			if (is_top != null && "1".equals(is_top)) {
				viewHolder1.tv_top.setVisibility(View.VISIBLE);
			} else {
				viewHolder1.tv_top.setVisibility(View.GONE);
			}

			String teacherType = comment.getTeacherType();
			if (teacherType != null) {
				// A teacherType that is not an integer clears the label.
				try {
					showTeacherType(Integer.parseInt(teacherType), viewHolder1);
				} catch (NumberFormatException e) {
					viewHolder1.txt_type_flag.setText("");
				}
			} else {
				viewHolder1.txt_type_flag.setText("");
			}
		}
		return convertView;
	}

	/**
	 * Values 1 to 4 set a role label; any other value clears it.
	 */
	private void showTeacherType(int type, ViewHolder1 viewHolder) {
		switch (type) {
			case 1:// 讲师身份
				viewHolder.txt_type_flag.setText("讲师");
				break;
			case 2:// 助教身份
				viewHolder.txt_type_flag.setText("助教");
				break;
			case 3:// 班主任身份
				viewHolder.txt_type_flag.setText("班主任");
				break;
			case 4:// 引导员身份
				viewHolder.txt_type_flag.setText("引导员");
				break;
			default:
				viewHolder.txt_type_flag.setText("");
				break;
		}
	}

	/**
	 * Child views of a comment row, found once at inflation and reused through the view tag.
	 */
	class ViewHolder1 {
		public AsyImageView picUser;
		public TextView txtUserName;
		public TextView txtContent;
		public TextView txtTime;
		public Button btnApply;
		public TextView txtToUser;
		public TextView tv_top;
		public TextView txt_type_flag;
	}

	class ViewHolder2 {
		public TextView tvw_pref;
		public TextView tvw_title;
	}

	public void setOnReplyClickListener(OnReplyClickListener replyListener) {
		listener = replyListener;
	}

	/**
	 * Converts text in the form yyyy-MM-ddTHH:mm into yyyy-MM-dd HH:mm. parse(String) reads only
	 * the prefix matching the pattern, so any trailing seconds are dropped. Null, blank or
	 * unparseable input returns null.
	 */
	public static String getFormatTime(String time) {
		if (null == time || time.trim().isEmpty())
			return null;
		String s = null;
		try {
			SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
			Date date = sd.parse(time);
			// Reusing the same instance keeps parsing and formatting in one default time zone, so
			// the shown clock time matches the input.
			sd.applyPattern("yyyy-MM-dd HH:mm");
			s = sd.format(date);
		} catch (ParseException e) {
			// On failure s stays null and is returned as null.
			e.printStackTrace();
		}
		return s;
	}
}
