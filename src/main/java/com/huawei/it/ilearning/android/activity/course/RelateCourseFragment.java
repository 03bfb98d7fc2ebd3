/*
 * Shows the items related to the course, video or topic open in the host CourseDetailBaseActivity,
 * and opens the right detail screen when one is tapped. For a topic (category 2) it fills an
 * expandable, grouped list in two chained service calls: the topic's group list first, then each
 * item's rating and finish state, both answered through the shared callback. For any other
 * category it fills a paged ListView. Pulling the list calls requestCourse, and the results arrive
 * as local broadcasts that the receiver turns into mHandler messages. The receiver is built in
 * onResume and dropped in onPause, and each resume also starts a refresh.
 */
package com.huawei.it.ilearning.android.activity.course;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.mylearning.MyPractiseActivity;
import com.huawei.it.ilearning.android.activity.mylearning.MyQuestionnaireActivity;
import com.huawei.it.ilearning.android.activity.mylearning.MyTaskDetailActivity;
import com.huawei.it.ilearning.android.activity.topic.TopicDetailActivity;
import com.huawei.it.ilearning.android.activity.topic.TopicRelateCourseAdapter;
import com.huawei.it.ilearning.android.activity.video.VideoDetail;
import com.huawei.it.ilearning.android.biz.CourseBizFactory;
import com.huawei.it.ilearning.android.biz.CoursesBiz;
import com.huawei.it.ilearning.android.biz.receiver.ListGetDataReceiver;
import com.huawei.it.ilearning.android.biz.vo.BaseMsg;
import com.huawei.it.ilearning.android.biz.vo.Course;
import com.huawei.it.ilearning.android.biz.vo.CourseRequestEntity;
import com.huawei.it.ilearning.android.biz.vo.FindRatingAndStateEntity;
import com.huawei.it.ilearning.android.biz.vo.TopicParent;
import com.huawei.it.ilearning.android.customwidget.PullToRefreshView;
import com.huawei.it.ilearning.android.pushmes.util.PushMesUtil;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.android.util.LogUtil;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.it.ilearning.engine.util.ThreadUtils;
import com.huawei.it.ilearning.libray.http.BaseService;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 课程详情（相关课程）
 */
public class RelateCourseFragment extends Fragment {


	/**
	 * 所在的Activity
	 */
	private CourseDetailBaseActivity attachActivity;
	/**
	 * 控件对象
	 */
	private PullToRefreshView refreshView;
	/**
	 * Only the non-topic layout uses mListView and mCourseAdapter; only the topic layout uses
	 * tAdapter and eListView, so the other pair stays null.
	 */
	private ListView mListView;
	private CourseAdapter mCourseAdapter;
	private TopicRelateCourseAdapter tAdapter;
	private View emptyView, emptyRange;
	private TextView emptyTxt;
	/**
	 * The values below are msg.what codes that register() posts to mHandler.
	 */
	public final static int COURSE_LIST = 19;
	private final static int TOPIC_LIST = 20;
	private final static int FINISH_STATE_KEY = 22;
	private final static int VIDEO_LIST = 24;
	/**
	 * Built by register() when null and unregistered and nulled in onPause, so every resume gets a
	 * new instance.
	 */
	private ListGetDataReceiver receiver;
	/**
	 * 协议的Biz
	 */

	private CoursesBiz biz;
	/**
	 * 是否是专题
	 */
	private boolean isTopic;
	/**
	 * -1 until the host topic detail reports its group flag; requestFirstPage sends nothing while
	 * it is still -1.
	 */
	private int hasGroup = -1;
	private ExpandableListView eListView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a CourseDetailBaseActivity; when the course is a topic, onCreateView
		// also casts it to TopicDetailActivity.
		attachActivity = (CourseDetailBaseActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Category 2 marks a topic, which picks the grouped layout and the topic loading path for
		// the rest of the fragment.
		if (attachActivity.course.getCategory() == 2) {
			isTopic = true;
		}
		View view = null;
		if (isTopic) {
			view = inflater.inflate(R.layout.comment_course_pager_topic,
					container, false);
			eListView = (ExpandableListView) view.findViewById(R.id.listview);
			tAdapter = new TopicRelateCourseAdapter(this);
			eListView.setGroupIndicator(null);
			eListView.setDivider(null);
			eListView.setAdapter(tAdapter);
			// Child taps go through the same static routing as the flat list, with the topic's
			// category as parent.
			tAdapter.setOnClildClickLsr(new TopicRelateCourseAdapter.OnChildClickLsr() {
				@Override
				public void onClick(Course c) {
					RelateCourseFragment.doOnItemClick(getActivity(), c,
							attachActivity.course.getCategory());
				}
			});
			((TopicDetailActivity) attachActivity)
					.setOnDetailGetDateFinishListener(new TopicDetailActivity.OnDetailGetDateFinishListener() {
						@Override
						public void onDetailGetDateFinish(int hasGroup) {
							// The topic list request needs hasGroup, so the first real load starts
							// here, once the host detail has delivered it.
							RelateCourseFragment.this.hasGroup = hasGroup;
							executeRefresh();
						}
					});
		} else {
			view = inflater
					.inflate(R.layout.comment_course_pager, container, false);
			mListView = (ListView) view.findViewById(R.id.listview);
			// Starts with no data; its loadingFirstPage and loadingNextPage supply the page
			// numbers that the pull listener requests.
			mCourseAdapter = new CourseAdapter(getActivity(), null);
			mCourseAdapter.setAttachActivity(attachActivity);
			mListView.setAdapter(mCourseAdapter);
		}

		emptyView = view.findViewById(R.id.empty_layout);
		emptyRange = view.findViewById(R.id.emptyRange);
		emptyTxt = (TextView) view.findViewById(R.id.emptyTxt);
		refreshView = (PullToRefreshView) view.findViewById(R.id.refresh_view);
		if (isTopic) {
			// A topic is fetched in one request of up to 100 entries, so load-more is turned off.
			refreshView.setLoadable(false);
		}
		// Empty text depends on category: 3 (video) says no related items, 2 (topic) no courses,
		// anything else no course.
		if (attachActivity.course.getCategory() == 3) {
			emptyTxt.setText(LanguageInfo.l_no_related[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
		} else if (attachActivity.course.getCategory() == 2) {
			emptyTxt.setText(LanguageInfo.l_no_courses[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
		} else {
			emptyTxt.setText(LanguageInfo.l_no_course[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
		}

		emptyRange.setClickable(false);

		// Must run after the views above are found, because the listeners it sets use refreshView
		// and mListView.
		initListener();

		
		if(this.getArguments() != null) {
			// Stored in a static field, so a fragment created later overwrites the value that
			// every click reads.
			isfromhr = this.getArguments().getBoolean("isfromhr", false);
		} else {
			isfromhr = false;
		}
		return view;

	}
	
	/**
	 * This is static because the static doOnItemClick reads it. It holds the value from the most
	 * recent onCreateView.
	 */
	private static boolean isfromhr = false;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// requestCourse needs biz; the refresh started in onResume comes after onActivityCreated,
		// so it is already set.
		biz = CourseBizFactory.getInstance(attachActivity
				.getApplicationContext());
	}

	/**
	 * Does nothing before onCreateView has found the refresh view.
	 */
	public void executeRefresh() {
		if (refreshView != null) {
			refreshView.executeRefresh();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with register() in onResume.
		LocalBroadcastManager.getInstance(getActivity())
				.unregisterReceiver(receiver);
		receiver = null;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		register();
		executeRefresh();
	}

	/**
	 * Builds the receiver only when it is null; the adapter passed in is null on the topic path.
	 */
	private  void register() {
		if (receiver == null) {
			String[] actions = { "com.huawei.action.course.list.relate",//相关课程
					"action_obj_finish_state", //course或者topic的完成度
					"com.huawei.action.topic.course.list", //专题相关课程
					"com.huawei.action.video.course.list" //视频相关课程

			};

			receiver = new ListGetDataReceiver(getActivity(), mHandler,
					refreshView, mCourseAdapter, actions);
			receiver.setOnGetDataListener(new ListGetDataReceiver.OnGetDataListener() {
				@Override
				public void onReceive(Intent intent) {

					// Related-course list: baseMsg goes into a Bundle and the list into obj, so
					// mHandler gets both paging data and items.
					if ("com.huawei.action.course.list.relate".equals(intent
							.getAction())) {
						BaseMsg b = (BaseMsg) intent
								.getSerializableExtra("baseMsg");
						Bundle bundle = new Bundle();
						bundle.putSerializable("baseMsg", b);
						@SuppressWarnings("unchecked")
						ArrayList<Course> list = (ArrayList<Course>) intent
								.getSerializableExtra("courselist");
						Message msg = mHandler.obtainMessage();
						msg.what = COURSE_LIST;
						msg.obj = list;
						msg.setData(bundle);
						mHandler.sendMessage(msg);
					} else if ("com.huawei.action.topic.course.list"
							.equals(intent.getAction())) {
						// 专题相关课程在此不处理
					}  else if("com.huawei.action.video.course.list".equals(intent.getAction())) {
						
						// Video-related list uses the same packing but is posted as VIDEO_LIST,
						// which pages by the server's total instead.
						BaseMsg b = (BaseMsg)intent.getSerializableExtra("baseMsg");
						Bundle bundle=new Bundle();
						bundle.putSerializable("baseMsg", b);
						@SuppressWarnings("unchecked")
						ArrayList<Course> l= (ArrayList<Course>)intent.getSerializableExtra("courselist");
						Message msg = mHandler.obtainMessage();
						msg.what=VIDEO_LIST;
						msg.obj=l;
						msg.setData(bundle);
						mHandler.sendMessage(msg);
						
					} else {
						if ("action_obj_finish_state".equals(intent.getAction())) {
							// Falls back to 1 when the broadcast has no finish state.
							int finishState = intent.getIntExtra("obj_finish_state", 1);
							Message msg = mHandler.obtainMessage();
							msg.what = FINISH_STATE_KEY;
							Bundle data = new Bundle();
							data.putInt("highest_scorse", finishState);
							msg.setData(data);
							mHandler.sendMessage(msg);
						}
					}

				}
			});
		}
	}

	/**
	 * Called after the topic list is parsed, with the groups and the result count from the
	 * response.
	 */
	private OnTopicRelateCourseGetDataOKLsr onTopicRelateCourseGetDataOKLsr;

	public void setOnTopicRelateCourseGetDataOKLsr(
			OnTopicRelateCourseGetDataOKLsr lsr) {
		onTopicRelateCourseGetDataOKLsr = lsr;
	}

	private void initListener() {
		if (isTopic) {
			refreshView
					.setPullListener(new PullToRefreshView.onPullListener() {
						@Override
						public void onRefresh() {
							// Always page 1: requestCourse sends category 2 to requestFirstPage,
							// which ignores the page number.
							requestCourse(1);
						}
						@Override
						public void onLoadMore() {
						}
					});
		} else {
			refreshView
					.setPullListener(new PullToRefreshView.onPullListener() {
						@Override
						public void onRefresh() {
							// The adapter returns the page number to fetch; onLoadMore asks it for
							// the following page.
							requestCourse(mCourseAdapter.loadingFirstPage());
						}
						@Override
						public void onLoadMore() {
							requestCourse(mCourseAdapter.loadingNextPage());
						}
					});
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Course c = mCourseAdapter.getItem(position);
					RelateCourseFragment.doOnItemClick(getActivity(), c,
							attachActivity.course.getCategory());
				}

			});
		}

	}

	@SuppressLint("SimpleDateFormat")
	public static void doOnItemClick(Activity context, Course childCourse,
			int parentCategory) {

		Intent intent = new Intent();
		
		// isfromhr is the static value from the most recently created fragment, not one tied to
		// the caller.
		if(isfromhr) {
			intent.putExtra("isfromhr", true);
		}
		
		// Task type is checked before category: 5 opens a task plan, 7 a test, 6 a questionnaire;
		// only other types reach the category branch.
		if (childCourse.getTaskType() == 5) { // 任务计划
			intent.setClass(context, MyTaskDetailActivity.class);
			intent.putExtra("intent_activityId",
					"" + childCourse.getId());
			context.startActivityForResult(intent, RESULTCODE);

		} else if (childCourse.getTaskType() == 7) { // 测验
			intent.setClass(context, MyPractiseActivity.class);
			intent.putExtra("intent_practiseId",
					PublicUtil.parseInt("" + childCourse.getPaperId(), -1));
			context.startActivityForResult(intent, RESULTCODE);

		} else if (childCourse.getTaskType() == 6) { // 问卷

			// Dates are compared as strings, which matches time order only while begin and end
			// dates use this same zero-padded format.
			String format = "yyyy-MM-dd HH:mm:ss";
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			String todaty = sdf.format(new Date());

			String startDate = PushMesUtil.getStringNotNull(childCourse
					.getBeginDate());
			String endDate = PushMesUtil.getStringNotNull(childCourse
					.getEndDate());

			// compareTo returning 1 or more means the start string sorts after now, so the
			// questionnaire has not begun; the next branch treats now sorting after the end as
			// expired.
			if (startDate.compareTo(todaty) >= 1) {
				PublicUtil
						.squareToast(
								context,
								context.getString(R.string.l_not_start),
								null, Toast.LENGTH_LONG)
						.show();
			} else if (todaty.compareTo(endDate) >= 1) {
				PublicUtil
						.squareToast(
								context,
								context.getString(R.string.l_other_expired),
								null, Toast.LENGTH_LONG)
						.show();

			} else {
				intent.setClass(context, MyQuestionnaireActivity.class);
				intent.putExtra("intent_title", childCourse.getTitle());
				// The questionnaire screen gets the paper id, not the item id, as its activity id.
				intent.putExtra("intent_activityId",
						"" + childCourse.getPaperId());

				context.startActivityForResult(intent, RESULTCODE);
			}

		} else {

			// Category 1 opens the course detail and 3 the video detail, each with show=1 when the
			// parent is a topic; 15 and 16 show a toast and return before the host can be
			// finished.
			if (childCourse.getCategory() == 1) { // 课程
				intent.setClass(context, CourseDetail.class);
				int category = parentCategory;
				if (category == 2) {
					intent.putExtra("show", 1);
				}
				intent.putExtra("course", childCourse);
				context.startActivityForResult(intent, RESULTCODE);
			} else if (childCourse.getCategory() == 3) { // 视频
				intent.setClass(context, VideoDetail.class);
				int category = parentCategory;
				if (category == 2) {
					intent.putExtra("show", 1);
				}
				intent.putExtra("course", childCourse);
				context.startActivityForResult(intent, RESULTCODE);
			} else if (childCourse.getCategory() == 15) {
				Toast.makeText(context,
						context.getString(R.string.function_not),
						Toast.LENGTH_SHORT).show();
				return;
			} else if (childCourse.getCategory() == 16) {
				Toast.makeText(context,
						context.getString(R.string.function_not),
						Toast.LENGTH_SHORT).show();
				return;
			}

			// After leaving a course or video for any item that is not a task, test,
			// questionnaire or unavailable category 15 or 16 item, the host page is closed. The
			// host stays open only when the parent is a topic (category 2).
			if (parentCategory != 2) {
				context.finish();
			}
		}
	}

	/**
	 * 请求课程数据
	 * 
	 * @param currentPage
	 */
	private void requestCourse(int currentPage) {
		// Page size is 10 for both course and video requests; the "3" and "5" arguments are passed
		// through unchanged.
		int category = attachActivity.course.getCategory();
		if (category == 1) {
			biz.requestCourseListV3(
					attachActivity.course, currentPage,
					10, "3", true);
		} else if (category == 2) {
			requestFirstPage();
		} else if (category == 3) {
			biz.requestCourseLsitByVideo(attachActivity.course,
					currentPage, 10, "5");
		}

	}

	private static final int FLAG_FIND_RATING_AND_STATE = 2;
	private static final int FLAG_TOPIC_LIST = 1;
	private String ids;

	/**
	 * 请求专题相关课程
	 */
	private void requestFirstPage() {
		// Without the group flag from the host the request is skipped, so onFinish never fires and
		// the refresh indicator stays up.
		if (hasGroup != -1) {
			ThreadUtils.execute(new Runnable() {
				@Override
				public void run() {
					try {
						// Runs on a worker thread: topic id, page 1, 100 rows, the group flag and
						// 4. Errors are only printed.
						BaseService.execWithParams(attachActivity,
								FLAG_TOPIC_LIST,
								CourseRequestEntity.GET_TOPIC_LIST_OPT_V2,
								callback, attachActivity.course.getId(), 1, 100,
								hasGroup, 4);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
		}

	}

	public static final int RESULTCODE = 0;
	/**
	 * 回调
	 */
	EntityCallbackHandlerExtra callback = new EntityCallbackHandlerExtra() {
		@Override
		public void onSuccess(int requestCode, ResultEntity re) {
			// Second stage: merges rating and finish state entities into the courses already in
			// each group, then recomputes each group's percentage.
			if (requestCode == FLAG_FIND_RATING_AND_STATE) {
				try {
					List<FindRatingAndStateEntity> entities = re
							.getList(FindRatingAndStateEntity.class);
					// For each course the entities are scanned for the first match; categories 5,
					// 6 and 7 match on paperId, all others on id.
					for (int i = 0; i < tAdapter.getGroupCount(); i++) {
						TopicParent group = tAdapter.getGroup(i);
						int count = 0;
						for (int j = 0; j < group.cList.size(); j++) {
							Course c = group.cList.get(j);
							for (int k = 0; k < entities.size(); k++) {
								FindRatingAndStateEntity entity = entities
										.get(k);
								int finishState = entity.finishState;
								if (c.getCategory() == 5
										|| c.getCategory() == 6
										|| c.getCategory() == 7) {

									if (entity.courseId.equals(""
											+ c.getPaperId())) {
										// count collects the finished items that feed the group's
										// finishPercent below.
										if (finishState == 3) {
											count++;
										}
										if(entity.taskState == 0) { // 成绩为0时设为3
											c.setTaskState(3);
										} else {
											c.setTaskState(entity.taskState);
										}
										c.setFinishState(finishState);
										group.cList.set(j, c);
										break;
									}
								} else if (c.getCategory() == 16) {
									if (entity.courseId.equals(""
											+ c.getId())) {
										c.setAcclaimNumber(entity.acclaimNumber);
										// Category 16 counts as finished (3) once taskState
										// reaches 100; otherwise the server's finishState is kept.
										if (entity.taskState >= 100) {
											finishState = 3;
											count++;
										}
										c.setFinishState(finishState);
										group.cList.set(j, c);
										break;
									}
								} else if (c.getCategory() == 15) {
									if (entity.courseId.equals(""
											+ c.getId())) {
										c.setAcclaimNumber(entity.acclaimNumber);
										// Category 15 derives its state from taskState as
										// progress: at least 100 gives 3, 0 or less gives 1,
										// anything between gives 2, e.g. 40 gives 2.
										if(entity.taskState >= 100) {
											finishState = 3;
											count++;
										} else if (entity.taskState <= 0) {
											finishState = 1;
										} else {
											finishState = 2;
										}
										c.setFinishState(finishState);
										group.cList.set(j, c);
										break;
									}
								} else {
									if (entity.courseId.equals(""
											+ c.getId())) {
										c.setAcclaimNumber(entity.acclaimNumber);
										c.setFinishState(finishState);
										if (finishState == 3) {
											count++;
										}
										group.cList.set(j, c);
										break;
									}
								}

							}
						}
						// Rounded share of finished items, e.g. 2 of 3 gives 66.67, stored as
						// "67%". An empty group gives 0/0, NaN, which Math.round turns into 0, so
						// "0%".
						group.finishPercent = Math.round((float) count
								/ group.cList.size() * 100)
								+ "%";
					}
					tAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}

		@Override
		public void onSuccess(int requestCode, String jsonResult) {
			// First stage: parseTopicResult returns groups at index 0, ids at 1, resource types at
			// 2 and the result count at 3.
			if (requestCode == FLAG_TOPIC_LIST) {
				try {
					Object[] objs = CourseRequestEntity
							.parseTopicResult(jsonResult);
					@SuppressWarnings("unchecked")
					List<TopicParent> tList = (List<TopicParent>) objs[0];
					if (tList != null) {
						tAdapter.setPList(tList);
						// A lone group is expanded at once, so its items show without a tap.
						if (tAdapter.getGroupCount() == 1) {
							eListView.expandGroup(0);
						}
					}
					// ids is a field read by the worker below, which runs the second stage through
					// this same callback.
					ids = objs[1].toString();
					final String resTypes = objs[2].toString();
					final int resCount = PublicUtil.parseInt("" + objs[3], -1);

					if (onTopicRelateCourseGetDataOKLsr != null) {
						onTopicRelateCourseGetDataOKLsr.onTopicRelateCourseGetDataOK(
								tList,  resCount);
					}
					ThreadUtils.execute(new Runnable() {
						
						@Override
						public void run() {
							try {
								BaseService.execWithParams(attachActivity,
										FLAG_FIND_RATING_AND_STATE,
										CourseRequestEntity.FIND_RATING_AND_STATE,
										callback, ids, resTypes);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
					
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}

		@Override
		public void onFinish(int requestCode) {
			// Only the topic list request ends the pull refresh, reported as page 1 of 1, and
			// attaches the empty view.
			if (requestCode == FLAG_TOPIC_LIST) {
				refreshView.onRefreshOrLoadComplete(1, 1);
				eListView.setEmptyView(emptyView);
			}

		}
	};

	public interface OnTopicRelateCourseGetDataOKLsr {
		public void onTopicRelateCourseGetDataOK(
				List<TopicParent> topicList,
				int resultCount);
	}

	/**
	 * 处理接受到的数据
	 */
	protected Handler mHandler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void dispatchMessage(Message msg) {
			try {
				switch (msg.what) {
				case COURSE_LIST:
					// 课程、培训项目的相关课程

					BaseMsg bm = (BaseMsg) msg.getData().getSerializable(
							"baseMsg");
					int currentPage = bm.getCurrentPage();
					int totalPage = currentPage;
					ArrayList<Course> temp = (ArrayList<Course>) msg.obj;
					// The request can return one row more than the page size to signal a further
					// page: with page size 10 and 11 rows, the 11th is dropped and totalPage
					// becomes currentPage + 1.
					if (temp != null
							&& temp.size() > bm.getPageSize()) {
						temp.remove(temp.size() - 1);
						totalPage = currentPage + 1;
					}
					if (mCourseAdapter != null && mListView != null) {
						// mCourseAdapter and mListView exist only on the non-topic path, so this
						// update is skipped for a topic.
						ArrayList<Course> courses = repeateCourse(temp);
						mCourseAdapter.refresh(courses);
						mListView.setEmptyView(emptyView);
					}

					refreshView
							.onRefreshOrLoadComplete(currentPage, totalPage);
					break;

				case TOPIC_LIST:
					// 专题的相关课程

					List<TopicParent> tList = (List<TopicParent>) msg.obj;
					LogUtil.d("tList=" + tList);
					if (tList != null && tAdapter != null && eListView != null) {
						tAdapter.setPList(tList);
						tAdapter.notifyDataSetInvalidated();
						if (tAdapter.getGroupCount() == 1) {
							eListView.expandGroup(0);
						}
						eListView.setEmptyView(emptyView);
					}

					refreshView.onRefreshComplete();
					break;
				case VIDEO_LIST:

					// Unlike COURSE_LIST, the video branch takes the total page count straight
					// from the server's BaseMsg.
					BaseMsg bam = (BaseMsg) msg.getData().getSerializable(
							"baseMsg");
					int cPage = bam.getCurrentPage();
					int tPage = bam.getPageTotal();
					if (mCourseAdapter != null && mListView != null) {
						ArrayList<Course> tempList = (ArrayList<Course>) msg.obj;

						ArrayList<Course> vCourses = repeateCourse(tempList);

						mCourseAdapter.refresh(vCourses);

						mListView.setEmptyView(emptyView);
					}

					refreshView.onRefreshOrLoadComplete(cPage, tPage);
					break;

				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		/**
		 * 去重（按paperId）
		 */
		private ArrayList<Course> repeateCourse(ArrayList<Course> courses) {
			// Keeps the first item for each paperId; items with paperId 0 or less are never
			// treated as repeats, so all of them stay. Every item is compared with all kept ones.
			ArrayList<Course> tempList = new ArrayList<Course>();
			for (int i = 0; i < courses.size(); i++) {
				Course course = courses.get(i);
				boolean isRepeated = false;
				for (int j = 0; j < tempList.size(); j++) {
					Course c = tempList.get(j);
					if (course.getPaperId() > 0
							&& course.getPaperId() == c.getPaperId()) {
						isRepeated = true;
						break;
					}
				}
				if (!isRepeated) {
					tempList.add(course);
				}
			}
			return tempList;
		}

	};

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	/**
	 * 在结束该页面的时候，获取该页面的完成状态。
	 * 用来在对应的课程列表中显示出完成状态。
	 * return 1：没开始
	 * 			2：进行中
	 * 			3：已完成
	 */
	public int getFinishStatus(){
		// Stays 0 when there is no topic adapter, which is the case on a non-topic page.
		int status = 0;
		
		if(null != tAdapter){
			double per = 0;
			
			for (int i = 0; i < tAdapter.getGroupCount(); i++) {
				TopicParent group = tAdapter.getGroup(i);
				String str = group.finishPercent;
				// Reads the number before "%" in each group's text, e.g. "67%" gives 67.
				if(null != str && str.contains("%")){
					int indexOf = str.indexOf("%");
					String substr = str.substring(0, indexOf);
					double pers = Double.parseDouble(substr);
					per += pers;
				}
			}
			// Sums the group percentages: 0 means not started (1), exactly 100 per group means
			// finished (3), anything else in progress (2). For two groups at 100% and 50%, 150 is
			// not 200, so 2; with no groups the sum is 0, so 1.
			if(per == 0){
				status = 1;
			}else{
				if(per == tAdapter.getGroupCount()*100){
					status = 3;
				}else{
					status = 2;
				}
			}
			
		}
		return status;
	}
}
