/*
 * Shows a course's table of contents as an expandable three-level tree of chapters, notes and
 * resources in a pull-to-refresh list. A pull calls MoocClassService.getChapter, whose callback
 * hands the flat chapter rows to refresh, which rebuilds the tree through converMoocCourse and
 * converOldMoocCourse and then reapplies any saved expanded positions. Tapping a playable resource
 * starts playback, reports its status to the server and marks it begun locally. Both ids must be
 * set before onCreateView, because initData passes classId to the adapter once.
 */
package huawei.ilearning.apps.mooc.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.base.utils.PublicUtil;
import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.customwidget.PullToRefreshView;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.engine.util.LogUtils;
import com.huawei.it.ilearning.engine.view.IOCUtils;
import com.huawei.base.view.annotation.ViewInject;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandler;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;

import huawei.ilearning.apps.BasicFragment;
import huawei.ilearning.apps.mooc.adapter.MoocTreeAdapter;
import huawei.ilearning.apps.mooc.adapter.TreeListViewAdapter;
import huawei.ilearning.apps.mooc.service.MoocClassService;
import huawei.ilearning.apps.mooc.service.entity.MoocChapterComparator;
import huawei.ilearning.apps.mooc.service.entity.MoocChapterVOEntity;
import huawei.ilearning.apps.mooc.service.entity.MoocNoteVoEntity;
import huawei.ilearning.apps.mooc.service.entity.MoocResourseEntity;
import huawei.ilearning.apps.mooc.service.entity.Node;
import huawei.ilearning.apps.mooc.service.entity.TreeEntity;
import huawei.ilearning.apps.mooc.util.MoocUtil;
import huawei.ilearning.service.app.entity.ResultType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MoocTocFragment extends BasicFragment {

	@ViewInject(R.id.lvw_mooc_toc)
	private ListView lvw_mooc_toc;
	@ViewInject(R.id.ptrv_mooc_toc)
	private PullToRefreshView ptrv_mooc_toc;
	@ViewInject(R.id.lly_empty)
	private LinearLayout lly_empty;
	@ViewInject(R.id.tvw_empty)
	private TextView tvw_empty;

	/**
	 * Stays null if its construction in initData throws, since that exception is swallowed.
	 */
	private MoocTreeAdapter<TreeEntity> mAdapter = null;

	/**
	 * Flat node list for the adapter; each entity carries its own id and its parent's id, and it
	 * is null after a null response.
	 */
	private List<TreeEntity> lstTreeEntitys;
	/**
	 * Chapters sorted and numbered by week; getMoocData returns this list.
	 */
	private List<MoocChapterVOEntity> lstChapterVOEntities;

	private int classId = -1;
	private long courseId = -1L;

	private OnTocGetDataFinishListener listener;

	/**
	 * Number of chapters from the last conversion; -1 until data has loaded.
	 */
	private int moocWeek = -1;

	private OnFinishStatusChangeListener onFinishStatusChangeListener;

	private static final int MOOC_COURSE_STATUS_ATTACH = 1;

	private int finish_state = 0;

	/**
	 * Positions to re-expand after the next data refresh; refresh clears the list once it has used
	 * it.
	 */
	private List<Integer> expandPositions;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.mooc_toc_main, null);
		// Views must be injected before initData, which reads every injected view.
		IOCUtils.inject(this, rootView);
		initData();
		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	@Override
	public void initData() {
		try {
			mAdapter = new MoocTreeAdapter<TreeEntity>(lvw_mooc_toc, getActivity());
			// Captures the current classId, so a later setClassId call does not reach the adapter.
			mAdapter.setSendChangeStateParams(sendMoocStatusCallback, classId, this);
			mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {

				@Override
				public void onClick(Node node, int position) {
					// A chapter whose finishPercent is -1 has not started yet, so tapping it
					// leaves it collapsed.
					boolean isExpand = true;
					if (node.getDate() instanceof MoocChapterVOEntity) {
						MoocChapterVOEntity oMoocTocChapterEntity = (MoocChapterVOEntity) node.getDate();
						if (oMoocTocChapterEntity.finishPercent < 0) {
							isExpand = false;
						}
					}
					if (isExpand) {
						mAdapter.expandOrCollapse(position);
					}
					if (node.getDate() instanceof MoocResourseEntity) {
						MoocResourseEntity resourseEntity = (MoocResourseEntity) node.getDate();
						resourseEntity.il_courseId = MoocTocFragment.this.courseId;
						resourseEntity.il_clazzId = MoocTocFragment.this.classId;
						// Resource node ids have the form chapterId_noteId_resId, so index 1 is
						// the note id; for "3_12_40" the section id becomes 12.
						String[] ids = node.getId().split("_");
						resourseEntity.il_sectionId = Integer.parseInt(ids[1]);
						MoocUtil.playMoocCourseRes(resourseEntity, getActivity(), 17, mAdapter.getAllNodes(),
								position);
						// For playable types, the tap counts as starting the resource: the server
						// is told, the local status is set to 1, and the expanded positions are
						// saved so a later refresh can restore them.
						if (MoocUtil.moocValidResType.contains(resourseEntity.il_resType)) {
							sendChangeStatus(resourseEntity.il_resId);
							resourseEntity.il_status = MOOC_COURSE_STATUS_ATTACH;
							expandPositions = mAdapter.getExpandPositions();
							mAdapter.notifyDataSetChanged();
						}
					}
				}
			});
		} catch (Exception e) {

		}

		// Label for the empty view, indexed by the current UI language.
		tvw_empty.setText(LanguageInfo.l_no_toc[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
		lvw_mooc_toc.setAdapter(mAdapter);

		ptrv_mooc_toc.setLoadable(false);

		initListener();
	}

	private void initListener() {
		ptrv_mooc_toc.setPullListener(new PullToRefreshView.onPullListener() {

			@Override
			public void onRefresh() {
				try {
					// A failed request is never sent, so the pull indicator must be stopped here
					// or it would keep spinning.
					MoocClassService.getChapter(getActivity(), -1, callbackHandler, courseId, classId);
				} catch (Exception e) {
					ptrv_mooc_toc.onRefreshOrLoadComplete();
				}

			}

			@Override
			public void onLoadMore() {

			}
		});
	}

	EntityCallbackHandler callbackHandler = new EntityCallbackHandler() {

		@Override
		public void onComplete(int requestCode, ResultEntity re) {
			// A successful reply with no chapter list changes nothing; only a failure shows a
			// toast. Both paths end the refresh indicator below.
			if (re.flag==ResultType.SUCCESS.code) {
				if (re.getList(MoocChapterVOEntity.class) != null) {
					List<MoocChapterVOEntity> oMoocChapterVOEntity = re.getList(MoocChapterVOEntity.class);
					refresh(oMoocChapterVOEntity);
					if (listener != null) {
						listener.onTocGetDataFinish(oMoocChapterVOEntity);
					}
				}
			} else {
				showToast(LanguageInfo.l_get_data_failure[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
			}
			ptrv_mooc_toc.onRefreshOrLoadComplete();
		}

		@Override
		public void onComplete(ResultEntity re) {

		}

	};

	public interface OnTocGetDataFinishListener {
		public void onTocGetDataFinish(List<MoocChapterVOEntity> moocGetTocData);
	}

	public void setOnTocGetDataFinishListener(OnTocGetDataFinishListener l) {
		listener = l;
	}

	@Override
	public void loadData(int i) {

	}

	/**
	 * Groups flat rows into chapters, then notes, then resources. The first row for a chapter id
	 * becomes that chapter object, each new node id adds a note built from its row, and every row
	 * adds one resource to its note. Notes are keyed by node id across all chapters, so a node id
	 * seen again under another chapter reuses the first note.
	 */
	private void converOldMoocCourse(List<MoocChapterVOEntity> listChapter) {

		Map<String, MoocChapterVOEntity> firstLevelMap = new HashMap<String, MoocChapterVOEntity>();
		Map<String, MoocNoteVoEntity> secondLevelMap = new HashMap<String, MoocNoteVoEntity>();

		for (Iterator<MoocChapterVOEntity> iterator = listChapter.iterator(); iterator.hasNext();) {
			MoocChapterVOEntity oMoocChapterVOEntity = iterator.next();
			if (!firstLevelMap.containsKey(String.valueOf(oMoocChapterVOEntity.il_chapterId))) {
				firstLevelMap.put(String.valueOf(oMoocChapterVOEntity.il_chapterId), oMoocChapterVOEntity);
			}
			MoocChapterVOEntity moocChapterVOEntity = firstLevelMap.get(String.valueOf(oMoocChapterVOEntity.il_chapterId));
			if (!secondLevelMap.containsKey(String.valueOf(oMoocChapterVOEntity.il_nodeId))) {
				MoocNoteVoEntity oMoocNoteVoEntity = new MoocNoteVoEntity(oMoocChapterVOEntity);
				moocChapterVOEntity.addNoteVO(oMoocNoteVoEntity);
				secondLevelMap.put(String.valueOf(oMoocChapterVOEntity.il_nodeId), oMoocNoteVoEntity);
			}
			MoocNoteVoEntity moocNoteVoEntity = secondLevelMap.get(String.valueOf(oMoocChapterVOEntity.il_nodeId));
			MoocResourseEntity oMoocResourseEntity = new MoocResourseEntity(oMoocChapterVOEntity);
			moocNoteVoEntity.addResVo(oMoocResourseEntity);
		}
		Iterator<String> firstLevelKeyIt = firstLevelMap.keySet().iterator();
		while (firstLevelKeyIt.hasNext()) {
			String firstLevelKey = firstLevelKeyIt.next();

			MoocChapterVOEntity moocChapterVo = firstLevelMap.get(firstLevelKey);

			for (Iterator<MoocNoteVoEntity> iterator = moocChapterVo.listChapter.iterator(); iterator.hasNext();) {
				MoocNoteVoEntity moocNoteVoEntity = iterator.next();
				// Note status here is 1 when no resource is finished, 2 when some are, and 3 when
				// all are. converMoocCourse may overwrite it.
				int resNotFinishCount = moocNoteVoEntity.getAllResCount() - moocNoteVoEntity.resFinishCount();
				if (resNotFinishCount == moocNoteVoEntity.getAllResCount()) {
					moocNoteVoEntity.il_chapterStatus = 1;
				} else if (resNotFinishCount > 0 && resNotFinishCount < moocNoteVoEntity.getAllResCount()) {
					moocNoteVoEntity.il_chapterStatus = 2;
				} else {
					moocNoteVoEntity.il_chapterStatus = 3;
					moocChapterVo.nodeFinishCount();
				}
			}
			if (moocChapterVo.nodeCount() != 0) {
				moocChapterVo.finishPercent = moocChapterVo.nodeFinishCount() / moocChapterVo.nodeCount();
			}
			// HashMap order is unspecified, so converMoocCourse sorts the list afterwards; the
			// reversal here on SDK levels below 20 runs once per chapter.
			lstChapterVOEntities.add(moocChapterVo);
			if (PublicUtil.getSDKVersionId() < 20) {
				Collections.reverse(lstChapterVOEntities);
			}
		}
		moocWeek = lstChapterVOEntities.size();// 一级目录个数为有多少周
	}

	/**
	 * Rebuilds both the chapter list and the flat tree list; a null input clears the tree list so
	 * refresh shows the empty view.
	 */
	private List<MoocChapterVOEntity> converMoocCourse(List<MoocChapterVOEntity> listChapter) {
		if (listChapter == null) {
			lstTreeEntitys = null;
			return null;
		}

		lstChapterVOEntities = new ArrayList<MoocChapterVOEntity>();

		lstTreeEntitys = new ArrayList<TreeEntity>();

		converOldMoocCourse(listChapter);

		Collections.sort(lstChapterVOEntities, new MoocChapterComparator());

		// Weeks are numbered from 1 in sorted order, so the third chapter after sorting gets week
		// 3.
		int week = 0;

		for (MoocChapterVOEntity oMoocChapterVOEntity : lstChapterVOEntities) {
			week++;
			oMoocChapterVOEntity.week = week;
			if (oMoocChapterVOEntity.listChapter != null) {
				boolean hasProgressNote = false;
				boolean hasNotBeginNote = false;
				boolean hasFinishedNote = false;
				boolean hasNotBeginRes = false;
				boolean hasBeginRes = false;
				for (MoocNoteVoEntity oMoocNoteVoEntity : oMoocChapterVOEntity.listChapter) {
					// The resource flags are reset for each note, while the note flags above add
					// up over the whole chapter.
					hasBeginRes = false;
					hasNotBeginRes = false;
					if (oMoocNoteVoEntity.listResVO != null) {
						for (MoocResourseEntity oMoocResourseEntity : oMoocNoteVoEntity.listResVO) {
							// Copies the note's id onto each resource as its section id, the same
							// value onClick reads back from the node id.
							oMoocResourseEntity.il_sectionId = oMoocNoteVoEntity.il_chapterId;
							lstTreeEntitys.add(new TreeEntity(huawei.ilearning.utils.PublicUtil.getStringNotNull(oMoocChapterVOEntity.il_chapterId) + "_"
									+ huawei.ilearning.utils.PublicUtil.getStringNotNull(oMoocNoteVoEntity.il_chapterId) + "_"
									+ huawei.ilearning.utils.PublicUtil.getStringNotNull(oMoocResourseEntity.il_resId), huawei.ilearning.utils.PublicUtil
									.getStringNotNull(oMoocChapterVOEntity.il_chapterId)
									+ "_" + huawei.ilearning.utils.PublicUtil.getStringNotNull(oMoocNoteVoEntity.il_chapterId), oMoocResourseEntity));
							// Only status 0 (not begun) and 1 (begun) count; any other value sets
							// neither flag.
							if (oMoocResourseEntity.il_status == 0) {
								hasNotBeginRes = true;
							} else if (oMoocResourseEntity.il_status == 1) {
								hasBeginRes = true;
							}
						}
						// Begun plus not-begun resources give 2, only begun give 3, only not-begun
						// give 1. A note with neither kind keeps its earlier status.
						if (hasBeginRes) {
							if (hasNotBeginRes) {
								oMoocNoteVoEntity.il_chapterStatus = 2;
								hasProgressNote = true;
							} else {
								oMoocNoteVoEntity.il_chapterStatus = 3;
								hasFinishedNote = true;
							}
						} else if (hasNotBeginRes) {
							oMoocNoteVoEntity.il_chapterStatus = 1;
							hasNotBeginNote = true;
						}
					}
					// Each note node has the id chapterId_noteId and its chapter's id as its
					// parent. It is added after its own resources.
					lstTreeEntitys
							.add(new TreeEntity(huawei.ilearning.utils.PublicUtil.getStringNotNull(oMoocChapterVOEntity.il_chapterId) + "_"
									+ huawei.ilearning.utils.PublicUtil.getStringNotNull(oMoocNoteVoEntity.il_chapterId), huawei.ilearning.utils.PublicUtil
									.getStringNotNull(oMoocChapterVOEntity.il_chapterId), oMoocNoteVoEntity));
				}
				try {
					boolean flag = false;
					// A start time in the future sets finishPercent to -1, which onClick checks to
					// block expanding. Otherwise the note flags decide the value.
					if (oMoocChapterVOEntity.il_startTimeLong != null) {
						long startTime = oMoocChapterVOEntity.il_startTimeLong;
						if (System.currentTimeMillis() < startTime) {
							oMoocChapterVOEntity.finishPercent = -1;
							flag = true;
						}
					}
					if (!flag) {
						// Any note in progress, or finished notes mixed with not-begun ones, gives
						// 50. For example, notes with statuses 3 and 1 give 50, only finished
						// notes give 100, and anything else gives 0.
						if (hasProgressNote) {
							oMoocChapterVOEntity.finishPercent = 50;
						} else if (hasFinishedNote) {
							if (hasNotBeginNote) {
								oMoocChapterVOEntity.finishPercent = 50;
							} else {
								oMoocChapterVOEntity.finishPercent = 100;
							}
						} else {
							oMoocChapterVOEntity.finishPercent = 0;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Chapter nodes use "0" as their parent id, which marks them as top-level.
			lstTreeEntitys.add(new TreeEntity(huawei.ilearning.utils.PublicUtil.getStringNotNull(oMoocChapterVOEntity.il_chapterId), "0",
					oMoocChapterVOEntity));
		}

		return lstChapterVOEntities;
	}

	private void refresh(List<MoocChapterVOEntity> oMoocChapterVOEntity) {

		// converMoocCourse also assigns lstTreeEntitys, which the null check below relies on.
		lstChapterVOEntities = converMoocCourse(oMoocChapterVOEntity);
		if (lstTreeEntitys != null) {
			try {
				mAdapter.refresh(lstTreeEntitys);
				mAdapter.notifyDataSetChanged();
			} catch (IllegalAccessException e) {
				LogUtils.e(e.toString());
			}
		} else {
			lvw_mooc_toc.setEmptyView(lly_empty);
		}
		// Re-expands only after the adapter holds the new nodes. Clearing then empties the same
		// list object that was passed to setExpandPositions.
		if (expandPositions != null && !expandPositions.isEmpty()) {
			for (int i = 0; i < expandPositions.size(); i++) {
				mAdapter.expandOrCollapse(expandPositions.get(i));
			}
			expandPositions.clear();
		}
	}

	/**
	 * Asks the pull view to run a refresh. The null check covers calls made before onCreateView
	 * has injected the view.
	 */
	public void refresh() {
		if (ptrv_mooc_toc != null) {
			ptrv_mooc_toc.executeRefresh();
		}
	}

	public void setClassId(int classId) {
		this.classId = classId;
	}

	public void setCourseId(long courseId) {
		this.courseId = courseId;
	}

	public List<MoocChapterVOEntity> getMoocData() {
		return lstChapterVOEntities;
	}

	private void sendChangeStatus(int id) {
		MoocClassService.sendMoocStatus(getActivity(), 0, sendMoocStatusCallback, classId, id);
	}

	/**
	 * Created with the fragment, so it already exists when initData hands it to the adapter.
	 */
	private EntityCallbackHandlerExtra sendMoocStatusCallback = new EntityCallbackHandlerExtra() {

		@Override
		public void onSuccess(int requestCode, ResultEntity re) {
		}

		// Only the raw-string success variant notifies the listener; the entity variant does
		// nothing.
		@Override
		public void onSuccess(int requestCode, String jsonResult) {
			if (onFinishStatusChangeListener != null) {
				onFinishStatusChangeListener.onFinishStatusChange();
			}
		}

		@Override
		public void onFinish(int requestCode) {

		}

	};

	public void setOnFinishStatusChangeListener(OnFinishStatusChangeListener l) {
		onFinishStatusChangeListener = l;
	}

	public interface OnFinishStatusChangeListener {
		public void onFinishStatusChange();
	}

	/**
	 * Returns -1 until the first successful conversion has run.
	 */
	public int getMoocWeek() {
		return moocWeek;
	}

	public void setExpandPositions(List<Integer> expandePositions) {
		this.expandPositions = expandePositions;
	}

}
