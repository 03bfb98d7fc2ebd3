/*
 * Tree list adapter over the nodes in mNodes that draws each node with one of three layouts,
 * chosen by the class of its data: chapter, note or resource. getItemViewType maps the data class
 * to a holder type. getConvertView inflates and tags the matching holder for new rows, then binds
 * the node into it. Note rows get a MoocUnitClickListener on their play control when inflated,
 * built from the fragment, callback and classId stored by setSendChangeStateParams, so that method
 * must run before those rows are first created.
 */
package huawei.ilearning.apps.mooc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.customwidget.QuickStartComp;
import com.huawei.it.ilearning.engine.view.IOCUtils;
import com.huawei.base.view.annotation.ViewInject;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;

import huawei.ilearning.apps.mooc.fragment.MoocTocFragment;
import huawei.ilearning.apps.mooc.listener.MoocUnitClickListener;
import huawei.ilearning.apps.mooc.service.entity.MoocChapterVOEntity;
import huawei.ilearning.apps.mooc.service.entity.MoocNoteVoEntity;
import huawei.ilearning.apps.mooc.service.entity.MoocResourseEntity;
import huawei.ilearning.apps.mooc.service.entity.Node;
import huawei.ilearning.apps.mooc.widget.ChapterStateView;

/**
 * 树形的Adapter
 * 
 * @param <T>
 * 
 */

public class MoocTreeAdapter<T> extends TreeListViewAdapter<T> { 
	/**
	 * These values also serve as ListView view types, so they must stay between 0 and
	 * getViewTypeCount() - 1.
	 */
	private final int TOC_CHAPTER_HOLDER = 0x00;
	private final int TOC_NOTE_HOLDER = 0x01;
	private final int TOC_COURSE_HOLDER = 0x02;
	private int classId;
	
	private MoocTocFragment fragment;

	private EntityCallbackHandlerExtra sendMoocStatusCallback;

	/**
	 * 
	 * @param mTree
	 * @param context
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 */
	public MoocTreeAdapter(ListView mTree, Context context) throws IllegalArgumentException, IllegalAccessException {
		super(mTree, context);
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		Node node = mNodes.get(position);
		return getItemViewType(node);
	}

	public int getItemViewType(Node node) {
		// Returns -1 when mNodes is empty or the data matches none of the three classes. -1 equals
		// Adapter.IGNORE_ITEM_VIEW_TYPE, so ListView does not recycle such rows.
		int type = -1;
		if (mNodes != null && mNodes.size() > 0) {
			if (node.getDate() instanceof MoocChapterVOEntity) {
				type = TOC_CHAPTER_HOLDER;
			} else if (node.getDate() instanceof MoocNoteVoEntity) {
				type = TOC_NOTE_HOLDER;
			} else if (node.getDate() instanceof MoocResourseEntity) {
				type = TOC_COURSE_HOLDER;
			}
		}
		return type;
	}

	@Override
	public View getConvertView(Node node, int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(node);
		// ListView hands back recycled views by getItemViewType, so a reused view already holds
		// the holder type that the cast below expects.
		if (convertView == null) {
			if (type == TOC_CHAPTER_HOLDER) {
				convertView = mInflater.inflate(R.layout.item_mooc_chapter, null);
				ChapterHolder oChapterHolder = new ChapterHolder(convertView);
				convertView.setTag(oChapterHolder);
			} else if (type == TOC_NOTE_HOLDER) {
				convertView = mInflater.inflate(R.layout.item_mooc_note, null);
				NoteHolder oNoteHolder = new NoteHolder(convertView);
				convertView.setTag(oNoteHolder);
				// The listener gets the fragment, callback and classId as they stand when this row
				// is inflated. A later setSendChangeStateParams call does not replace it on rows
				// already created.
				oNoteHolder.qsc_play.setOnClickListener(new MoocUnitClickListener(mContext,fragment,this,sendMoocStatusCallback,classId));
			} else if (type == TOC_COURSE_HOLDER) {
				convertView = mInflater.inflate(R.layout.item_mooc_course, null);
				CourseHolder oCourseHolder = new CourseHolder(convertView);
				convertView.setTag(oCourseHolder);
			}
		}
		Object tag= convertView.getTag();
		if (type == TOC_CHAPTER_HOLDER) {
			ChapterHolder oChapterHolder = (ChapterHolder) tag;
			MoocChapterVOEntity oMoocChapterVOEntity = (MoocChapterVOEntity) node.getDate();
			oChapterHolder.ivw_icon.setImageResource(node.getIcon());
			oChapterHolder.tvw_mooc_chapter_num.setText(oMoocChapterVOEntity.week + "");
			oChapterHolder.tvw_mooc_chapter_title.setText(oMoocChapterVOEntity.il_chapterName);
			oChapterHolder.rpb_moock_course_progress.setStateOrProgress(oMoocChapterVOEntity.finishPercent);
		} else if (type == TOC_NOTE_HOLDER) {
			NoteHolder oNoteHolder = (NoteHolder) tag;
			MoocNoteVoEntity oMoocNoteVoEntity = (MoocNoteVoEntity) node.getDate();
			oNoteHolder.ivw_icon.setImageResource(node.getIcon());
			oNoteHolder.tvw_title.setText(oMoocNoteVoEntity.il_chapterName);
			oNoteHolder.qsc_play.setState(oMoocNoteVoEntity.il_chapterStatus);
			// The listener is bound once per row view, so the tag carries the note currently shown
			// in that row.
			oNoteHolder.qsc_play.setTag(oMoocNoteVoEntity);
		} else if (type == TOC_COURSE_HOLDER) {
			CourseHolder oCourseHolder = (CourseHolder) tag;
			MoocResourseEntity oMoocResourseEntity = (MoocResourseEntity) node.getDate();
			oCourseHolder.tvw_title.setText(oMoocResourseEntity.il_resName);
			int resType = oMoocResourseEntity.il_resType;
			// Resource types 1 to 4 hide ivw_pc but keep its space, since INVISIBLE still takes
			// part in layout. All other types show it.
			if (resType == 1 || resType == 2 || resType == 3 || resType == 4) {
				oCourseHolder.ivw_pc.setVisibility(View.INVISIBLE);
			} else {
				oCourseHolder.ivw_pc.setVisibility(View.VISIBLE);
			}
			oCourseHolder.ivw_icon.setBackgroundResource(getIconByType(oMoocResourseEntity.il_resType));
		}
		return convertView;
	}

	class ChapterHolder {
		public ChapterHolder(View view) {
			IOCUtils.inject(this, view);
		}

		@ViewInject(R.id.ivw_icon)
		ImageView ivw_icon;

		@ViewInject(R.id.tvw_mooc_chapter_num)
		TextView tvw_mooc_chapter_num;

		@ViewInject(R.id.tvw_mooc_chapter_title)
		TextView tvw_mooc_chapter_title;

		@ViewInject(R.id.rpb_moock_chapter_progress)
		ChapterStateView rpb_moock_course_progress;

	}

	class NoteHolder {
		public NoteHolder(View view) {
			IOCUtils.inject(this, view);
		}

		@ViewInject(R.id.ivw_icon)
		ImageView ivw_icon;

		@ViewInject(com.huawei.it.ilearning.exam.R.id.tvw_title)
		TextView tvw_title;

		@ViewInject(R.id.qsc_play)
		QuickStartComp qsc_play;
	}

	class CourseHolder {
		public CourseHolder(View view) {
			IOCUtils.inject(this, view);
		}

		@ViewInject(R.id.ivw_icon)
		ImageView ivw_icon;

		@ViewInject(com.huawei.it.ilearning.exam.R.id.tvw_title)
		TextView tvw_title;

		@ViewInject(R.id.ivw_pc)
		ImageView ivw_pc;
	}

	/**
	 * Falls back to mooc_icon_wrok for any type not listed, such as 9. Types 5, 6, 52 and 53 map
	 * to that same icon, and type 8 takes its drawable from another R class.
	 */
	private int getIconByType(int type) {
		int icon = R.drawable.mooc_icon_wrok;
		switch (type) {
		case 1:
			icon = R.drawable.mooc_icon_video;
			break;
		case 2:
			icon = R.drawable.mooc_icon_pic;
			break;
		case 3:
			icon = R.drawable.mooc_icon_test;
			break;
		case 4:
			icon = R.drawable.mooc_icon_doc;
			break;
		case 5:
			icon = R.drawable.mooc_icon_wrok;
			break;
		case 6:
			icon = R.drawable.mooc_icon_wrok;
			break;
		case 7:
			icon = R.drawable.mooc_icon_lvc;
			break;
		case 8:
			icon = com.huawei.it.university.R.drawable.mooc_icon_comment;
			break;
		case 52:
			icon = R.drawable.mooc_icon_wrok;
			break;
		case 53:
			icon = R.drawable.mooc_icon_wrok;
			break;
		case 54:
			icon = R.drawable.mooc_icon_exam;
			break;
		default:
			break;
		}
		return icon;
	}

	/**
	 * 设置更新状态的参数
	 * 
	 * @param sendMoocStatusCallback
	 * @param classId
	 * @param fragment
	 */
	public void setSendChangeStateParams(EntityCallbackHandlerExtra sendMoocStatusCallback, int classId, MoocTocFragment fragment) {
		this.sendMoocStatusCallback = sendMoocStatusCallback;
		this.classId = classId;
		this.fragment = fragment;

	}

}
