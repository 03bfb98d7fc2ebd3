/*
 * Renders one home-page card: a header with the card name and a menu button, a grid of up to five
 * category tags plus a trailing "more" tag, and a row of at most two course tiles. setCardEntity
 * drives it, building the tags from the entity's category list and filling the course row from the
 * first category's courses. Tapping a tag swaps the course row to that category's courses and
 * moves the highlight, with the isClick flag on each category entity recording which one is
 * selected. Course taps open a detail screen and report analytics, while menu and "more" taps go
 * to listeners the host registers.
 */
package com.huawei.it.ilearning.home.main.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.it.ilearning.home.R;
import com.huawei.it.ilearning.home.main.entity.V2Home2CardEntity;
import com.huawei.it.ilearning.home.main.entity.V2HomeCardTagListEntity;
import com.huawei.it.ilearning.home.main.entity.V2HomeCourseEntity;
import com.huawei.it.ilearning.hwa.OperatingReportUtil;
import com.huawei.it.ilearning.libray.http.Url;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import huawei.ilearning.apps.v2.customwidget.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class HomeCardViewII extends FrameLayout {
	/**
	 * Default width in pixels, replaced in initView by the real display width before any tag size
	 * is derived from it.
	 */
	private int screenWidth = 1080;
	private int unnecWidth = 0;
	private HomeCardViewII mHomeCardViewII;
	private DisplayImageOptions options;// 圆角图片
	private SelectCourseListerner mSelectCourseListerner;
	private int offset = 0;// 偏移距离
	private int tagHeight = 0;// 分类高度
	private int tagWidth = 0;// 分类宽度
	private V2Home2CardEntity mCardEntity;

	public HomeCardViewII(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public HomeCardViewII(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HomeCardViewII(Context context) {
		this(context, null);
	}

	/**
	 * Runs from every constructor: reads the display metrics, builds the shared rounded-corner
	 * image options, then inflates the card layout into this view and binds its children; findView
	 * depends on screenWidth being set first.
	 */
	private void initView() {
		mHomeCardViewII = this;
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		unnecWidth = dp2px(40);
		offset = dp2px(24);
		options = new DisplayImageOptions.Builder()
				// 设置图片Uri为空时显示的图片
				.showImageForEmptyUri(R.drawable.bg_default_smalerl)
				// 设置图片加载失败时显示的图片
				.showImageOnFail(R.drawable.bg_default_smalerl)
				// 设置下载的图片是否缓存在磁盘和内存中
				.cacheOnDisk(true).cacheInMemory(true)
				.displayer(new RoundedBitmapDisplayer(10))// 圆角
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// Passing this as root attaches the inflated layout directly as a child of this
		// FrameLayout.
		View view = inflater.inflate(R.layout.v2_home_card_item_ii, this);
		findView(view);
	}

	/**
	 * Rounds to the nearest pixel: 24 dp at density 3.0 gives 24*3+0.5 = 72.5, which truncates to
	 * 72.
	 */
	private int dp2px(float dipValue) {
		float scale = getContext().getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	// 分类标签texview
	private ArrayList<TextView> textViewList;

	// 课程
	private LinearLayout layout_course;
	private LinearLayout layout_courseleft;
	private LinearLayout layout_courseright;
	private ImageView iv_courseleft;
	private ImageView iv_courserright;
	private TextView tv_courseleft;
	private TextView tv_courseright;
	private TextView tv_partakecountleft;
	private TextView tv_partakecountright;
	// TAB分类
	private FlowLayout layout_tag;
	// 卡包名称
	private TextView tv_card_name;
	// 点击item
	private RelativeLayout layout_card_bar;
	// 点击菜单
	private RelativeLayout layout_menu;
	private ImageView iv_menu;

	private void findView(View view) {
		layout_course = (LinearLayout) view.findViewById(R.id.layout_course);
		layout_courseleft = (LinearLayout) view
				.findViewById(R.id.layout_courseleft);
		layout_courseright = (LinearLayout) view
				.findViewById(R.id.layout_courseright);
		iv_courseleft = (ImageView) view.findViewById(R.id.iv_courseleft);
		iv_courserright = (ImageView) view.findViewById(R.id.iv_courserright);
		tv_courseleft = (TextView) view.findViewById(R.id.tv_courseleft);
		tv_courseright = (TextView) view.findViewById(R.id.tv_courseright);
		tv_partakecountleft = (TextView) view
				.findViewById(R.id.tv_partakecountleft);
		tv_partakecountright = (TextView) view
				.findViewById(R.id.tv_partakecountright);
		// The inflated layout is attached to this view, so looking the child up here finds the
		// same view that view.findViewById would.
		layout_tag = (FlowLayout) findViewById(R.id.layout_tag);
		// Each tag cell is a third of the screen wide and a third of that tall: on a 1080 px
		// screen, 1080*0.33 = 356.4 gives tagWidth 356, and 356.4*0.33 = 117.6 gives tagHeight
		// 117.
		tagHeight = (int) ((screenWidth * 0.33f) * 0.33f);
		tagWidth = (int) (screenWidth * 0.33f);
		tv_card_name = (TextView) view.findViewById(R.id.tv_card_name);
		layout_menu = (RelativeLayout) view.findViewById(R.id.layout_menu);
		layout_card_bar = (RelativeLayout) view
				.findViewById(R.id.layout_card_bar);
		iv_menu = (ImageView) view.findViewById(R.id.iv_menu);
		// Reports menu taps with type 0 and whichever entity setCardEntity last stored, which is
		// null until setCardEntity has been called.
		layout_menu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onCardMenuListener != null) {
					onCardMenuListener.onClick(HomeCardViewII.this, v, 0, mCardEntity);
				}
			}
		});
	}

	/**
	 * A null entity is ignored and the previous content stays; an entity with no categories only
	 * updates the name, so earlier tags and courses remain shown. The first category's courses
	 * fill the row and, when there are any, only that category is flagged with isClick = 1,
	 * matching the first-tag highlight showTagView applies.
	 */
	public void setCardEntity(V2Home2CardEntity itemEntity) {
		if (itemEntity != null) {
			mCardEntity = itemEntity;
			if (itemEntity.getPfList() != null
					&& itemEntity.getPfList().size() > 0) {
				List<V2HomeCardTagListEntity> pfList = itemEntity.getPfList();
				showTagView(pfList);
				List<V2HomeCourseEntity> mlist = pfList.get(0)
						.getHomeCourseList();
				if (mlist != null && mlist.size() > 0) {
					showCourseView(mlist);
					for (int j = 0; j < pfList.size(); j++) {
						pfList.get(j).isClick = 0;
					}
					pfList.get(0).isClick = 1;
				}

			}
			tv_card_name.setText(itemEntity.cardName);
			layout_card_bar.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		}
	}

	/**
	 * Implemented by the host to handle the card's menu button; this view always passes type 0.
	 */
	public interface onCardMenuListener {
		/**
		 * 菜單點擊事件
		 */
		void onClick(HomeCardViewII view, View v, int type,
				V2Home2CardEntity itemData);
	}

	private onCardMenuListener onCardMenuListener;

	public void setOnCardMenuListener(onCardMenuListener onCardMenuListener) {
		this.onCardMenuListener = onCardMenuListener;
	}

	/**
	 * Opens course details through an implicit intent identified by its action string, passing the
	 * course id as an extra, then logs a generic click event and a second event keyed by the
	 * course name.
	 */
	private void startAct(V2HomeCourseEntity entity) {
		Intent intent = new Intent("com.huawei.it.ilearning.course.CurriculumDetailsActivity");
		intent.putExtra("courseId", entity.courseId);
		getContext().startActivity(intent);
		OperatingReportUtil.onEvent(getContext(), "iLearning_new_course_detail_click");
		OperatingReportUtil.onEventSearch(getContext(),
				"iLearning_new_course_detail_from_where_click" + entity.courseName,
				"新版-课程详情-课程:" + entity.courseName);
	}

	/**
	 * Only the first two courses are used. With one course the right tile is made INVISIBLE, so it
	 * keeps its space; with two or more, both tiles are shown. A null course name displays as
	 * empty text, and the participation count is wrapped as "(count + localised suffix)" or
	 * cleared when empty, so text from an earlier call is not left behind. The click listeners
	 * capture entityList, so taps open the courses passed in this call.
	 */
	private void showCourseView(final List<V2HomeCourseEntity> entityList) {
		if (entityList != null && entityList.size() > 0) {
			if (entityList.size() == 1) {
				ImageLoader.getInstance().displayImage(
						Url.getImageUrl(entityList.get(0).courserPicId),
						iv_courseleft, options);
				String mCourseName = "";
				if (entityList.get(0).courseName != null
						&& entityList.get(0).courseName.length() > 7) {
					mCourseName = entityList.get(0).courseName;

				} else {
					mCourseName = entityList.get(0).courseName == null ? "" : entityList.get(0).courseName;

				}
				tv_courseleft.setText(mCourseName);
				if (TextUtils.isEmpty(entityList.get(0).partakeCount)) {
					tv_partakecountleft.setText("");
				} else {
					tv_partakecountleft.setText("("
							+ entityList.get(0).partakeCount
							+ getResources().getString(R.string.join_people)
							+ ")");
				}
				layout_courseleft.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						startAct(entityList.get(0));
					}
				});
				layout_courseright.setVisibility(View.INVISIBLE);
			} else if (entityList.size() > 1) {
				ImageLoader.getInstance().displayImage(
						Url.getImageUrl(entityList.get(0).courserPicId),
						iv_courseleft, options);
				String mCourseName = "";
				if (entityList.get(0).courseName != null
						&& entityList.get(0).courseName.length() > 7) {
					mCourseName = entityList.get(0).courseName;

				} else {
					mCourseName = entityList.get(0).courseName == null ? "" : entityList.get(0).courseName;

				}
				tv_courseleft.setText(mCourseName);
				if (TextUtils.isEmpty(entityList.get(0).partakeCount)) {
					tv_partakecountleft.setText("");
				} else {
					tv_partakecountleft.setText("("
							+ entityList.get(0).partakeCount
							+ getResources().getString(R.string.join_people)
							+ ")");
				}
				layout_courseleft.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						startAct(entityList.get(0));

					}
				});
				layout_courseleft.setVisibility(View.VISIBLE);

				ImageLoader.getInstance().displayImage(
						Url.getImageUrl(entityList.get(1).courserPicId),
						iv_courserright, options);
				String mCourseName1 = "";
				if (entityList.get(1).courseName != null
						&& entityList.get(1).courseName.length() > 7) {
					mCourseName1 = entityList.get(1).courseName;

				} else {
					mCourseName1 = entityList.get(1).courseName == null ? "" : entityList.get(1).courseName;

				}
				tv_courseright.setText(mCourseName1);
				if (TextUtils.isEmpty(entityList.get(1).partakeCount)) {
					tv_partakecountright.setText("");
				} else {
					tv_partakecountright.setText("("
							+ entityList.get(1).partakeCount
							+ getResources().getString(R.string.join_people)
							+ ")");
				}
				layout_courseright.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						startAct(entityList.get(1));
					}
				});
				layout_courseright.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Rebuilds the tag grid from scratch: at most five categories (indices 0 to 4) become tags,
	 * followed by one "more" tag, so the grid never has more than six children. textViewList
	 * collects the tag labels so that setTagColour can reset all of them.
	 */
	private void showTagView(final List<V2HomeCardTagListEntity> pfList) {
		layout_tag.removeAllViews();
		textViewList = new ArrayList<TextView>();
		for (int i = 0; i < pfList.size()&&i<=4; i++) {
			final V2HomeCardTagListEntity bean = pfList.get(i);
			View tagView = LayoutInflater.from(getContext()).inflate(
					R.layout.v2_home_card_item_tag, null);
			LinearLayout layout_name = (LinearLayout) tagView
					.findViewById(R.id.layout_name);
			layout_name.getLayoutParams().width = tagWidth;
			layout_name.getLayoutParams().height = tagHeight;
			final TextView tv_tagname = (TextView) tagView
					.findViewById(R.id.tv_tagname);
			View v_line = (View) tagView.findViewById(R.id.v_line);
			// The first tag starts highlighted, matching the category that setCardEntity initially
			// selects.
			if (i == 0) {
				tv_tagname.setTextColor(0xffff4c4c);
			}
			if (i == 2) {// 每行最后一个隐藏分隔线
				v_line.setVisibility(View.INVISIBLE);
			}
			tv_tagname.setText(bean.pfName);
			textViewList.add(tv_tagname);
			layout_tag.addView(tagView);
			final List<V2HomeCourseEntity> elist = pfList.get(i)
					.getHomeCourseList();
			// A tap does nothing for a category without courses. For a category not yet selected,
			// it clears every isClick flag, shows that category's courses and flags it; tapping
			// the selected one again only reapplies the colours.
			tagView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (elist != null && elist.size() > 0) {
						if (bean.isClick != 1) {
							for (int j = 0; j < pfList.size(); j++) {
								pfList.get(j).isClick = 0;
							}
							showCourseView(elist);
							bean.isClick = 1;
						}
						setTagColour(tv_tagname, bean);
					}
				}
			});
		}
		// 更多tag
		View tagMoreView = LayoutInflater.from(getContext()).inflate(
				R.layout.v2_home_card_item_tagend, null);
		LinearLayout layout_more = (LinearLayout) tagMoreView
				.findViewById(R.id.layout_more);
		layout_more.getLayoutParams().width = tagWidth;
		layout_more.getLayoutParams().height = tagHeight;
		layout_tag.addView(tagMoreView);
		// Six children means five tags plus this one, so the "more" tag closes the second row and
		// its separator is hidden too; with fewer tags it keeps its separator.
		if (layout_tag.getChildCount() == 6) {
			View v_line = (View) tagMoreView.findViewById(R.id.v_line);
			v_line.setVisibility(View.INVISIBLE);
		}
		tagMoreView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// mSelectCourseListerner must have been set through setSelectCourseListerner
				// before this tap; it receives the whole card entity.
				mSelectCourseListerner.setSelectCourseListerner(mCardEntity);
			}
		});
	}

	/**
	 * Resets every collected label to the normal colour, then gives the tapped label the highlight
	 * colour only if its category is flagged as selected.
	 */
	private void setTagColour(TextView view, V2HomeCardTagListEntity tBean) {
		if (textViewList != null && textViewList.size() > 0) {
			for (int i = 0; i < textViewList.size(); i++) {
				textViewList.get(i).setTextColor(0xff4c4c4c);
			}
		}
		if (tBean.isClick == 1) {
			view.setTextColor(0xffff4c4c);
		} else {
			view.setTextColor(0xff4c4c4c);
		}
	}

	public void setSelectCourseListerner(
			SelectCourseListerner mSelectCourseListerner) {
		this.mSelectCourseListerner = mSelectCourseListerner;
	}

	/**
	 * Callback for the "more" tag, fired with the card entity the view currently shows.
	 */
	public interface SelectCourseListerner {
		public void setSelectCourseListerner(V2Home2CardEntity entity);
	}
}
