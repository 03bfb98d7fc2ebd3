/*
 * Shows a paged list of the courses in one zone section, keeps only the types 1, 2, 4 and 5, and
 * opens a detail screen by type on tap. zoneId and sectionId come from the intent and are sent
 * with every page request. The adapter owns paging and decides which page pull-to-refresh and
 * load-more ask for. One callback feeds the adapter on success and, when each request finishes,
 * passes the current and total pages to the refresh view. The retry hooks reload page 1.
 */
package com.huawei.it.ilearning.zone;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.huawei.it.ilearning.engine.util.LogUtils;
import com.huawei.it.ilearning.hwa.OperatingReportUtil;
import com.huawei.it.ilearning.libray.V2BaseActivity;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;
import com.huawei.it.ilearning.libray.utils.AnimationUtils;
import com.huawei.it.ilearning.libray.utils.EmptyHelper;
import com.huawei.it.ilearning.libray.widget.TopBarView;
import com.huawei.it.ilearning.zone.adapter.V2ZoneCourseAdapter;
import com.huawei.it.ilearning.zone.entity.V2ZoneCourseEntity;
import com.huawei.it.ilearning.zone.service.V2ZoneService;
import com.huawei.mjet.utility.LogTools;

import huawei.ilearning.apps.v2.course.entity.PageVO;
import huawei.ilearning.apps.v2.customwidget.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class V2ZoneCoursesListActivity extends V2BaseActivity implements
		AdapterView.OnItemClickListener , TopBarView.OnClickListener{
	private ListView mListView;
	private PullToRefreshView refreshView;
	private TopBarView titleView;

	private V2ZoneCourseAdapter mAdapter;

	private List<V2ZoneCourseEntity> mData = null;
	private int zoneId;
	private int sectionId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v2_activity_learningprefecture_coursearea_list);
		// When an extra is missing, the defaults are 0 for the zone and 1 for the section; the
		// classify screen passes both as ints.
		zoneId = getIntent().getIntExtra("zoneId", 0);
		sectionId = getIntent().getIntExtra("sectionId", 1);

		initView();
		showTitle();
		initialize();
	}

	private void initView() {
		titleView = (TopBarView) findViewById(R.id.titleView);
		mListView = (ListView) findViewById(R.id.courseList);
		refreshView = (PullToRefreshView) findViewById(R.id.refreshView);
	}

	protected void showEmptyView() {
	}

	private void showTitle() {
		titleView.toggleLeftView(R.drawable.ico_nav_back);
		titleView.toggleCenterView(getResources().getString(R.string.couesearea));
		titleView.setClickListener(this);
	}

	protected void initialize() {

		// The adapter is built around mData, and from then on new pages reach it through
		// mAdapter.refresh.
		mData = new ArrayList<V2ZoneCourseEntity>();
		mAdapter = new V2ZoneCourseAdapter(this, mData);
		// A transparent selector and cache hint keep pressed and scrolling rows free of a colored
		// background.
		mListView.setSelector(new ColorDrawable(0));
		mListView.setCacheColorHint(0);

		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);

		refreshView.setPullListener(new PullToRefreshView.onPullListener() {

			@Override
			public void onRefresh() {
				// The adapter reports which page to request, so the paging state lives in the
				// adapter and not in this screen.
				loadData(mAdapter.loadingFirstPage());
			}

			@Override
			public void onLoadMore() {
				loadData(mAdapter.loadingNextPage());
			}
		});

		beginLoading();
		loadData(1);
	}

	/**
	 * Every page uses request id 4242, which both onSuccess and onFinish match on; the page size
	 * comes from the adapter.
	 */
	public void loadData(int page) {
		V2ZoneService.getZoneClassifiedCoursesList(this,
				4242,
				callback, page, mAdapter.getPageSize(), zoneId, sectionId);
	}

	EntityCallbackHandlerExtra callback = new EntityCallbackHandlerExtra() {
		// Holds totalPages from the last response that carried paging info and is read in
		// onFinish; it stays 0 until such a response arrives.
		private int totalPage;

		@Override
		public void onSuccess(int requestId, ResultEntity re) {
			onLoadingComplete();
			boolean isLastPage = false;
			List<V2ZoneCourseEntity> courseList;

			switch (requestId) {
			case 4242:
				PageVO pageVO = re.getV2PageVo();
				if (pageVO != null) {
					totalPage = pageVO.totalPages;
					// A current page beyond the total means there is nothing left to show, so the
					// empty view appears; for example, curPage 3 with totalPages 2 counts as past
					// the end, while curPage 2 with totalPages 2 still loads.
					if (pageVO.curPage > pageVO.totalPages) {
						isLastPage = true;
					}
				}
				if (!isLastPage) {
					 courseList = re
							.getV2List(V2ZoneCourseEntity.class);
					if (EmptyHelper.isNotEmpty(courseList)) {

						List<V2ZoneCourseEntity> newcourseList = new ArrayList<V2ZoneCourseEntity>();
						int list_size = courseList.size();
						// Rows of any other zoneType are dropped, so a non-empty page can still
						// end up showing the empty text.
						for (int i = 0; i < list_size; i++) {
							// zoneType must be non-null here, because equals is called on it.
							String str_type = courseList.get(i).zoneType;
							if (str_type.equals("1") || str_type.equals("2")
									|| str_type.equals("5")
									|| str_type.equals("4")
							) {

								// 只保留可展示的类型：1 课程、2 考试、5 MOOC、4 面授

								newcourseList.add(courseList.get(i));
							}
						}

						if (EmptyHelper.isNotEmpty(newcourseList)) {
							mAdapter.refresh(newcourseList);
						} else {
							// The pull-to-refresh view is hidden only when the adapter is on its
							// first page.
							if (mAdapter.getCurrentPage() == 1) {
								refreshView.setVisibility(View.GONE);
							}
							// 数据为空
							showNoData();
							getEmptyView2().setText(getResources().getString(R.string.v2_temporary_no_course));
							getEmptyView().setVisibility(View.GONE);
						}
					} else {
						if (mAdapter.getCurrentPage() == 1) {
							refreshView.setVisibility(View.GONE);
						}
						// 数据为空
						showNoData();
						getEmptyView2().setText(getResources().getString(R.string.v2_temporary_no_course));
						getEmptyView().setVisibility(View.GONE);
					}

				} else {
					// 数据为空
					showNoData();
					getEmptyView2().setText(getResources().getString(R.string.v2_temporary_no_course));
					getEmptyView().setVisibility(View.GONE);
					return;
				}
				break;

			default:
				return;
			} // end switch
		}
		
		@Override
		public void onFinish(int requestId) {
			// Closes the pull or load state by comparing the adapter's page with totalPage.
			switch (requestId) {
			case 4242:
				refreshView.onRefreshOrLoadComplete(mAdapter.getCurrentPage(),
						totalPage);
				break;
			}
		}
		
		// 接口请求时出现错误
		@Override
		public void onFailure(int requestId, int errorCode) {
			super.onFailure(requestId, errorCode);
			LogTools.i("errorCode", "errorCode is :  " + errorCode);
			// The three listed codes show the network error view; all other codes show the generic
			// request error view.
			switch (errorCode) {
			case 10013:
			case 10011:
			case 10009:
				showNetWorkException();
				break;
			default:
				showRequestException();
				break;
			}
		}

		// 无网络
		@Override
		public void onNoNetWork(int requestId) {
			super.onNoNetWork(requestId);
			showNetWorkException();
		}

		@Override
		public void onInterfaceDataError(int requestId, int errorCode,
				String errorMessage) {
			super.onInterfaceDataError(requestId, errorCode, errorMessage);
			showNoData();
			getEmptyView2().setText(getResources().getString(R.string.havenothingdata));
			getEmptyView().setVisibility(View.GONE);
		}
	};
	
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			V2ZoneCourseEntity item = mAdapter
					.getItem(position);
			// Each type string picks the target screen by its intent action name; an unknown type
			// opens no screen.
			String coustype = item.zoneType;
			if ("1".equals(coustype)) {

				Intent intent = new Intent(
						"com.huawei.it.ilearning.course.CurriculumDetailsActivity");
				intent.putExtra("courseId", item.courseId);
				startActivity(intent);

			} else if ("2".equals(coustype)) {
                Intent intent = new Intent(
                        "com.huawei.it.ilearning.exam.ExamDetailActivity");
                intent.putExtra("examinationId", item.courseId);
                startActivity(intent);

            } else if ("5".equals(coustype)) {
                Intent intent = new Intent(
                        "com.huawei.it.ilearning.home.mooc.V2MoocActivity");
                String courseId_mooc = item.courseId + "";
                // The resource id is the part of coursePicId before the first underscore, or the
                // whole value when there is none; for example, "ab_12" gives "ab".
                String pic_Id ;
                if (item.coursePicId.contains("_")){
                    pic_Id = item.coursePicId.substring(0, item.coursePicId.indexOf("_"));
                }else {
                    pic_Id = item.coursePicId;
                }

                // The ids and the isNeedClazz flag are passed as strings by concatenation, while
                // h5Type is passed as an int.
                intent.putExtra("h5Type", 1);
                intent.putExtra("classID", item.clazzId + "");
                intent.putExtra("courseId", courseId_mooc);
                intent.putExtra("isViture", item.isNeedClazz + "");
                intent.putExtra("resourceId", pic_Id);
                startActivity(intent);

            } else if ("4".equals(coustype)) {

                Intent intent = new Intent(
                        "com.huawei.it.ilearning.ftf.V2FtfDetailActivity");
                intent.putExtra("ftfId", item.courseId);
                startActivity(intent);
            }

            // Both analytics events fire for every type, including types that opened no screen.
            OperatingReportUtil.onEvent(this,
                    "iLearning_new_course_detail_click");
            OperatingReportUtil.onEventSearch(this,
                    "iLearning_new_course_detail_from_where_click"
                            + item.courseName,
                    "新版-课程详情-课程:" + item.courseName);
            AnimationUtils.playFowardAnimation(V2ZoneCoursesListActivity.this);
        }catch (Exception e){
            LogUtils.e(e.toString());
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

	@Override
	public void onNetworkDisableTry() {
		super.onNetworkDisableTry();
		// A retry restarts from page 1 instead of the page that failed.
		loadData(1);
	}

	@Override
	public void onRequestExceptionTry() {
		super.onRequestExceptionTry();
		// As with the network retry, loading starts again from page 1.
		loadData(1);
	}
}
