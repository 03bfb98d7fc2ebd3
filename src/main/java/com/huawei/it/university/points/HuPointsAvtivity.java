/*
 * Shows a teacher's points by academic year. On create it reads a stored user id and requests the
 * list of years; when that arrives, the last year's total goes into the title and page 1 of that
 * year's point details is requested. Both replies come back through one shared callback, told
 * apart by request code, and detail pages are fed to the adapter with zero-score rows removed.
 * Pull-to-refresh and load-more reuse the current `year`. Tapping the title opens a drop-down of
 * years, and picking one switches `year` and reloads page 1.
 */
package com.huawei.it.university.points;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.base.http.client.entity.PageVO;
import com.huawei.base.http.client.entity.ResultEntity;
import com.huawei.it.ilearning.libray.utils.EmptyHelper;
import com.huawei.it.ilearning.libray.utils.RangHelper;
import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;
import com.huawei.it.university.HUBaseActivity;
import com.huawei.it.university.R;
import com.huawei.it.university.callback.EntityCallbackListener;
import com.huawei.it.university.points.adapter.PointsDetailAdapter;
import com.huawei.it.university.points.entity.PointDetail;
import com.huawei.it.university.points.entity.YearPointList;
import com.huawei.it.university.points.service.PointsService;

import huawei.ilearning.apps.v2.customwidget.PullToRefreshView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Class: HuPointsAvtivity 项目名称：University 类描述: 积分
 */
public class HuPointsAvtivity extends HUBaseActivity implements OnClickListener {

	/**
	 * Request codes let the single shared callback tell the year-list reply from a details-page
	 * reply.
	 */
	private static final int REQ_GET_HOW_YEAR = 1;// 获取积分年
	private static final int REQ_GET_POINT_LIST = 2;// 获取积分列表
	private ImageView btn_left;
	private RelativeLayout rlt_btn_left;
	private TextView tv_center;
	private PullToRefreshView mRefreshView;
	private ListView mListView;	

	/**
	 * Filled only by the year reply, in server order. Its indexes match the popup rows built by
	 * getYearData, and its emptiness decides whether the title opens the popup and what the retry
	 * hooks reload.
	 */
	private List<YearPointList> mYearList = new ArrayList<YearPointList>();// 学年及总积分
	private List<PointDetail> mYearPointTotal = new ArrayList<PointDetail>();

	private PointsDetailAdapter mPointsDetailAdapter;
	
	private String userId = "";
	/**
	 * Defaults to the current calendar year in onCreate, then is replaced by the chosen year.
	 * Refresh and load-more always request this value.
	 */
	private String year;
	
	//积分年列表Windows相关
	ArrayAdapter<String> mYearPointAdapter;
	private PopupWindow mYearPointPopupWindow;
	private View mYearPointPopView;
	
	EntityCallbackListener callback = new EntityCallbackListener(){
		public void onSuccess(int requestCode, ResultEntity re) {
			if (requestCode == REQ_GET_POINT_LIST) {
                onLoadingComplete();
                
				List<PointDetail> list = re.getListForDataInResult(PointDetail.class);

				// Page count comes from the paging object when present, else from the top-level
				// totalpage field.
				PageVO pageVO = re.getPagerVoForDataInResult();
				int totalPage;
				if (pageVO != null) {
					totalPage = pageVO.totalPages;
				} else {
					totalPage = re.totalpage;
				}
				if (EmptyHelper.isNotEmpty(list)) {
					// 如果已经是最后一页的话将不能继续加载数据
					if (mPointsDetailAdapter.getCurrentPage() >= totalPage) {
						mRefreshView.setLoadable(false);
					}
					// Filters the received list in place before the adapter gets it.
					List<PointDetail> lists = deleteZero(list);
					mPointsDetailAdapter.refresh(lists);
					mRefreshView.onRefreshOrLoadComplete(mPointsDetailAdapter.getCurrentPage(), totalPage);
				}else {
                    // Runs for any empty reply, including an empty later page.
                    showNoData();
                }
				
            }
            
            else if (requestCode == REQ_GET_HOW_YEAR) 
            {
				List<YearPointList> list = re.getListForData(YearPointList.class);
				if (EmptyHelper.isNotEmpty(list)) {
					
					mYearList.clear();
					mYearList.addAll(list);
					
					if(EmptyHelper.isNotEmpty(mYearList))
					{
						//获取最后一个积分
						YearPointList yearPointList = mYearList.get(mYearList.size()-1);
						updateTopCenterView(true, yearPointList.year, yearPointList.totalScore);
						year = yearPointList.year;
						// The details request is chained here, so details load only after the
						// years arrive.
						loadWhichYear(year, 1);
					}
				}
				
            }
            
		}
		
		
		
		public void onFinish(int requestCode) {
			
			if (requestCode == REQ_GET_POINT_LIST) {
			
			    // Runs for details requests whether they succeeded or failed, so the pull/load
			    // indicator is always reset.
			    mRefreshView.onRefreshOrLoadComplete();
			}
			
		}

		@Override
		public void onNoNetWork(int requestCode) {
			super.onNoNetWork(requestCode);
			if (REQ_GET_POINT_LIST == requestCode || REQ_GET_HOW_YEAR == requestCode) {

				showNetWorkException();
			}
		}
		
		
		public void onFailure(int requestCode, int resultCode) {
			super.onFailure(requestCode, resultCode);
			if (REQ_GET_POINT_LIST == requestCode || REQ_GET_HOW_YEAR == requestCode) {

				showRequestException();
			}
		}
		
		
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//默认为当前年份
		year = ""+Calendar.getInstance().get(Calendar.YEAR);
		
		// 取教师id
        this.userId = SharedPreferencesUtil.getString(this, "hu_teacheruserid");
        
		setContentView(R.layout.hu_avtivity_points);
		// Views must be found before initTopView and initListener use them. The adapter is created
		// in initData before the first request, whose reply calls the adapter.
		findView();
		initTopView();
		initListener();
		initData();
		loadHowYear();
	}
	
	private void findView() {
		
		btn_left = (ImageView) findViewById(R.id.btn_left);
		rlt_btn_left = (RelativeLayout)findViewById(R.id.rlt_btn_left);
		tv_center = (TextView)findViewById(R.id.tv_center);
		mRefreshView = (PullToRefreshView)findViewById(R.id.mRefreshView);
		mListView = (ListView) findViewById(R.id.mListView);
		mListView.setDivider(getResources().getDrawable(R.drawable.ico_bg_line));
		mListView.setFooterDividersEnabled(true);
	}
	
	private void initTopView() {

		rlt_btn_left.setVisibility(View.VISIBLE);
		btn_left.setImageResource(R.drawable.icon_back);
        
        // 设置中间文字
		tv_center.setText(R.string.loadingPoint);
		
		//设置top view到点击事件
		tv_center.setOnClickListener(onTopViewClick);
	}
	
	private void initListener() {
		
		rlt_btn_left.setOnClickListener(this);
		
		mRefreshView.setPullListener(new PullToRefreshView.onPullListener() {
			public void onRefresh() {
				// The adapter's page helpers return the page number that is passed to the request.
				loadWhichYear(year, mPointsDetailAdapter.loadingFirstPage());
			}

			public void onLoadMore() {
				loadWhichYear(year, mPointsDetailAdapter.loadingNextPage());
			}
		});
		
	}
	
	private void initData() {
		mPointsDetailAdapter = new PointsDetailAdapter(this, mYearPointTotal);
		mListView.setAdapter(mPointsDetailAdapter);
		
	}
	
	/**获取多少学年接口*/
	private void loadHowYear() {
		
		PointsService.getHowYearPointList(this, REQ_GET_HOW_YEAR, callback, userId);
	}
	
	/**获取某年的积分列表*/
	private void loadWhichYear(String year, int page) {
		
		PointsService.getYearPointsWithYear(this, REQ_GET_POINT_LIST, callback, userId, page, year);
	}
	
	/**请求到的积分列表中积分为0的部分，不返回到前台*/
	private List<PointDetail> deleteZero(List<PointDetail> list) {
		
		// Empty input yields null; otherwise rows whose score is exactly the string "0" are
		// removed from the same list.
		if(EmptyHelper.isEmpty(list))
		{
			 list = null;
		}
		else{
			// 去处积分为零的显示
            for (int i = 0; i < list.size(); i++)
            {
                if ("0".equals(list.get(i).score))
                {
                    list.remove(i);
                    // Steps back after a removal so the shifted next item is not skipped. With
                    // scores "0","0","5": i=0 removes, i goes back to 0, removes again, then "5"
                    // stays.
                    --i;
                }
            }
            
		}
		
		return list;
		
	}
	
	/**更新top view显示数据*/
	private void updateTopCenterView(boolean isSuccess, String year, String point) {
		
		// On failure, shows the current calendar year with 0 points.
		if(isSuccess==false)
        {
            year = Calendar.getInstance().get(Calendar.YEAR)+"";
            point = 0+"";
        }
        
        // Missing year or score is shown as "0" in the title text.
        String s = EmptyHelper.isEmptyOrNull(year)?"0":year;
        String s1 = EmptyHelper.isEmptyOrNull(point)?"0":point;
        tv_center.setText(getResources().getString(R.string.yearPoints, s, s1));
        tv_center.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_top_arrow_down, 0);
	}
	
	private OnClickListener onTopViewClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			
			// The popup opens only after a year list has been loaded.
			if(EmptyHelper.isNotEmpty(mYearList))
			{
				showYearPopwindow();
			}
		}
	};
	
	/**
	 * 显示积分学年列表
	 */
	private void showYearPopwindow() {

		// Built once. Its rows are copied from mYearList on first opening, so a later year reload
		// does not change them.
		if (mYearPointPopupWindow == null) {
			mYearPointPopView = LayoutInflater.from(this).inflate(R.layout.hu_pop_point, null);
			mYearPointPopupWindow = new PopupWindow(mYearPointPopView, LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT);
			// The PopupWindow needs a background drawable to react to outside touches and the back
			// key.
			mYearPointPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mYearPointPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			
			ListView mListView = (ListView) mYearPointPopView.findViewById(R.id.listViewYearPoint);
			mYearPointAdapter = new ArrayAdapter<String>(this, R.layout.hu_pop_point_item, R.id.tvYearPoint, getYearData(mYearList));
			mListView.setAdapter(mYearPointAdapter);
			mListView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
					
					// The row position indexes mYearList, since getYearData keeps the same order.
					// The range check guards a list that has changed since the rows were built.
					mYearPointPopupWindow.dismiss();
					//防止越界
					if(RangHelper.inRange(mYearList, position))
					{
						YearPointList yearPointList = mYearList.get(position);
						year = yearPointList.year;
						loadWhichYear(year, 1);
						updateTopCenterView(true, yearPointList.year, yearPointList.totalScore);
					}
				}
			});
		}
		

		// The blank area under the list closes the popup. The listener is set again on each show.
		mYearPointPopView.findViewById(R.id.view_blank).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						mYearPointPopupWindow.dismiss();
					}
				});

		// 在顶部栏下方显示
		mYearPointPopupWindow.showAsDropDown(findViewById(R.id.hu_top_action_bar), 0, 0);
		// Focus and outside-touch are set after showing, and update() applies them to the visible
		// window.
		mYearPointPopupWindow.setFocusable(true);
		mYearPointPopupWindow.setOutsideTouchable(true);
		mYearPointPopupWindow.update();

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps the popup from outliving its activity's window.
		if (mYearPointPopupWindow != null && mYearPointPopupWindow.isShowing()) {
			mYearPointPopupWindow.dismiss();
		}
	}
	
	@Override
	public void onClick(View v) {
		int vId = v.getId();
		switch (vId) {
		case R.id.rlt_btn_left:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**获取积分学年列表*/
	private List<String> getYearData(List<YearPointList> target)
	{
		// Builds one label per year entry in list order, putting "0" for a missing year or score.
		List<String> yearList = new ArrayList<String>();
		String year = "";
		String point = "";
		int ySize = target.size();
		
		for (int i = 0; i < ySize; i++) {
			
			year = target.get(i).year;
			year = EmptyHelper.isEmptyOrNull(year)?"0":year;
			
			point = target.get(i).totalScore;
			point = EmptyHelper.isEmptyOrNull(point)?"0":point;
			
			yearList.add(getResources().getString(R.string.yearPoints, year, point));
		}
		
		return yearList;
		
	}
	
	@Override
	public void onNetworkDisableTry() {
		super.onNetworkDisableTry();
		// Until a year list exists, a retry repeats the year request; after that it triggers a
		// details refresh of the current year.
		if (EmptyHelper.isEmpty(mYearList)) {
			loadHowYear();
		} else if (mRefreshView != null) {
			// Once the year list is loaded, retries after lost network or a failed request both go
			// through the pull-to-refresh path.
			mRefreshView.executeRefresh();
		}
	}

	@Override
	public void onRequestExceptionTry() {
		super.onRequestExceptionTry();
		// Same recovery order as the no-network retry above.
		if (EmptyHelper.isEmpty(mYearList)) {
			loadHowYear();
		} else if (mRefreshView != null) {
			mRefreshView.executeRefresh();
		}
	}

}
