/*
 * Shows a list of courses gathered from a content topic. It picks a title and topic id from the
 * launching intent, loads the topic list on a background thread, and flattens every subtopic's
 * courses into one list for the adapter. Once that list is shown, it sends one rating-and-state
 * request per course. Each reply updates the matching courses' task state in the shared cList, and
 * the adapter is refreshed again. Pull-to-refresh repeats the whole sequence.
 */
package huawei.ilearning.apps.iapp;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.BaseActivity;
import com.huawei.it.ilearning.android.activity.course.RelateCourseFragment;
import com.huawei.it.ilearning.android.biz.vo.Course;
import com.huawei.it.ilearning.android.biz.vo.CourseRequestEntity;
import com.huawei.it.ilearning.android.biz.vo.FindRatingAndStateEntity;
import com.huawei.it.ilearning.android.biz.vo.TopicParent;
import com.huawei.it.ilearning.android.biz.vo.ret.TaskVoNew;
import com.huawei.it.ilearning.android.customwidget.PullToRefreshView;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.it.ilearning.engine.util.ThreadUtils;
import com.huawei.it.ilearning.engine.view.IOCUtils;
import com.huawei.base.view.annotation.ViewInject;
import com.huawei.it.ilearning.engine.view.annotation.event.OnClick;
import com.huawei.it.ilearning.libray.http.BaseService;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;

import huawei.ilearning.apps.iapp.adapter.GMDPTopicAdapter;
import huawei.ilearning.apps.iapp.utils.IAppPublicConst;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen tied to the gmdp_topic layout; appType and type from the intent decide which topic it
 * shows.
 */
public class GMDPTopicActivity extends BaseActivity {
	public static final int APP_TYPE_GYB=1;
	public static final int APP_TYPE_NEWEM=1;
	/**
	 * 案例分享
	 */
	public static final int APP_TYPE_ZZL_CASE=2;
	/**
	 * 监管解析
	 */
	public static final int APP_TYPE_ZZL_JG=3;
	/**
	 * 行政助手
	 */
	public static final int APP_TYPE_SPDT=4;
	/**
	 * 政策导航
	 */
	public static final int APP_TYPE_SPDT_ZHENGCE=5;
	/**
	 * 角色模型
	 */
	public static final int APP_TYPE_SPDT_JUESEMODEL=6;
	/**
	 * 学习材料
	 */
	public static final int APP_TYPE_SPDT_XUEXICAILIAO=7;
	/**
	 * 自学自测
	 */
	public static final int APP_TYPE_SPDT_ZIXUEZICE=8;
	/**
	 * GMDP 
	 */
	public static final int APP_TYPE_GMDP=0;
	
	/**
	 * These values share the appType extra with the APP_TYPE constants and are compared against it
	 * in initData.
	 */
	public static final int NEW_PERSONNEL_02=6;
	public static final int NEW_PERSONNEL_04=4;
	public static final int NEW_PERSONNEL_06=5;
	public static final int NEW_PERSONNEL_07=7;
	
	public GMDPTopicActivity() {
	}

	@ViewInject(R.id.listview)
	private ListView listview;

	@ViewInject(R.id.mRefresh)
	private PullToRefreshView mRefresh;

	@ViewInject(R.id.center_txt)
	private TextView center_txt;
	@ViewInject(R.id.right_btn_layout)
	private FrameLayout right_btn_layout;
	@ViewInject(R.id.left_btn)
	private RelativeLayout left_btn;
	@ViewInject(R.id.left_img)
	private ImageButton left_img;
	private List<TaskVoNew> lstTaskVo;

	private GMDPTopicAdapter adapter;
	/**
	 * Set once in initData and sent as the topic parameter of every topic-list request.
	 */
	private int topicId;
	private int appType;
	private int type;
	/**
	 * Static, so these are shared by all instances; after fillTopicData's loop, taskId and typeId
	 * hold the last course's paper id and task type.
	 */
	public static  String attachementId;
	public static   int taskId;
	public static  int typeId;
	
	/** 其他 type=0；新人 type=1;*/
	public static final int TYPE_OTHER=0;
	
	/**
	 * Rebuilt on each successful topic load; callback1 reads and changes it when state replies
	 * arrive.
	 */
	List<Course> cList ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gmdp_topic);

		// Runs after setContentView, because the injected views must exist in the layout set just
		// above.
		initData();
	}

	private void initData() {
		// Fills the @ViewInject fields; every view used below would be null without this call.
		IOCUtils.inject(this);
		appType = getIntent().getIntExtra("appType", APP_TYPE_GMDP);
		type = getIntent().getIntExtra("type",TYPE_OTHER);
		
		right_btn_layout.setVisibility(View.GONE);
		//新人模式栏目标题
		if(1==type){
			if(appType==APP_TYPE_SPDT){
				center_txt.setText("行政助手");	
				this.topicId=PublicUtil.parseInt("6124");
			}else if(appType==NEW_PERSONNEL_07){
				center_txt.setText("课程回顾");
				this.topicId=PublicUtil.parseInt("6484");	
			}
			else if(appType==NEW_PERSONNEL_06){
				center_txt.setText("上岗指引");
				this.topicId=PublicUtil.parseInt("6125");
					
			}
		}else{
			// The first matching branch wins, and any value not matched falls through to the last
			// case, so appType 3 (APP_TYPE_ZZL_JG) ends with topic 5584.
			if(this.appType==APP_TYPE_GMDP){
				center_txt.setText("政策导航");
				this.topicId=PublicUtil.parseInt(IAppPublicConst.getId(IAppPublicConst.ID_INDEX_GMDP_TOPIC_OFFICER));
			}else if(appType==APP_TYPE_GYB){
				center_txt.setText("案例之星");
				this.topicId=PublicUtil.parseInt(IAppPublicConst.getId(IAppPublicConst.ID_INDEX_GYB_TOPIC_STAR));
			}else if(appType==APP_TYPE_SPDT){
				center_txt.setText("案例之星");
				this.topicId=PublicUtil.parseInt(IAppPublicConst.getId(IAppPublicConst.ID_INDEX_GYB_TOPIC_SPDT));
			}else if(appType==APP_TYPE_SPDT_ZHENGCE){
				center_txt.setText("政策导航");
				this.topicId=PublicUtil.parseInt(IAppPublicConst.getId(IAppPublicConst.ID_INDEX_GYB_TOPIC_SPDT_ZHENGCE));
			}else if(appType==APP_TYPE_SPDT_JUESEMODEL){
				center_txt.setText("角色模型");
				this.topicId=PublicUtil.parseInt(IAppPublicConst.getId(IAppPublicConst.ID_INDEX_GYB_TOPIC_SPDT_JUESE));
			}
			else if(appType==APP_TYPE_SPDT_XUEXICAILIAO){
				center_txt.setText("学习材料");
				this.topicId=PublicUtil.parseInt(IAppPublicConst.getId(IAppPublicConst.ID_INDEX_GYB_TOPIC_SPDT_XUEXI));
			}else if(appType==APP_TYPE_SPDT_ZIXUEZICE){
				center_txt.setText("自学自测");
				this.topicId=PublicUtil.parseInt(IAppPublicConst.getId(IAppPublicConst.ID_INDEX_GYB_TOPIC_SPDT_ZIXUE));
			}else if(appType==APP_TYPE_ZZL_CASE){
				center_txt.setText("案例分享");
				this.topicId=PublicUtil.parseInt("5585");
			}else if(appType==NEW_PERSONNEL_02){
				center_txt.setText("满意度评估");
				this.topicId=PublicUtil.parseInt("6084");
				
			}else if(appType==NEW_PERSONNEL_04){
				center_txt.setText("行政助手");	
				this.topicId=PublicUtil.parseInt("6124");
			}else if(appType==NEW_PERSONNEL_07){
				center_txt.setText("课程回顾");
				this.topicId=PublicUtil.parseInt("6484");	
			}else if(appType==NEW_PERSONNEL_06){
				center_txt.setText("上岗指引");
				this.topicId=PublicUtil.parseInt("6125");
					
			}else{
				center_txt.setText("监管解析");
				this.topicId=PublicUtil.parseInt("5584");
			}
		}
		

		adapter = new GMDPTopicAdapter(this);
		listview.setAdapter(adapter);

		// Only refresh fetches data; load-more does nothing, so there is no paging.
		mRefresh.setPullListener(new PullToRefreshView.onPullListener() {
			@Override
			public void onRefresh() {
				loadData();
				
				
			}

			@Override
			public void onLoadMore() {
			}
		});

		// Starts a refresh at once so the list fills without the user pulling.
		mRefresh.executeRefresh();

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The clicked row's Course comes from the adapter at the same position, so the
				// adapter data and the list stay in step.
				RelateCourseFragment.doOnItemClick(GMDPTopicActivity.this,(Course) adapter.getItem(position),2);
			}
		});

	}

	private void loadData() {
		// The network call runs off the UI thread; request code 0 sets it apart from the rating
		// requests, which use 1.
		ThreadUtils.execute(new Runnable() {
			@Override
			public void run() {
				try {
					BaseService.execWithParams(GMDPTopicActivity.this, 0,
							CourseRequestEntity.GET_TOPIC_LIST_OPT_V2,
							callback, topicId, 1, 100, 1, 4);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private EntityCallbackHandlerExtra callback = new EntityCallbackHandlerExtra() {
		@Override
		public void onSuccess(int requestCode, String jsonResult) {
			try {
				// Only element 0, the topic list, is used; a parse failure is printed and the
				// current list stays on screen.
				Object[] object = CourseRequestEntity.parseTopicResult(jsonResult);
				List<TopicParent> tList = (List<TopicParent>) object[0];
				
				fillTopicData(tList);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		};

		@Override
		public void onSuccess(int requestCode, ResultEntity re) {

		};

		@Override
		public void onFinish(int requestCode) {
			// Ends the refresh indicator whether or not parsing succeeded.
			mRefresh.onRefreshOrLoadComplete(0, 0);
		};
	};

	
	protected void fillTopicData(List<TopicParent> tList) {
		// A null list leaves the previous courses displayed and sends no state requests.
		if(tList!=null){
			//汇总各专题下的课程
			cList=new ArrayList<Course>();
			// Flattens in order and skips subtopics whose course list is null, e.g. topics with 2,
			// none and 3 courses give 5 entries.
			for (int i = 0; i < tList.size(); i++) {
				TopicParent tParent= tList.get(i);
				List<Course> list=tParent.cList;
				if(list!=null){
					for(int j=0;j<list.size();j++){
						cList.add(list.get(j));
					}
				}
			}
			
			adapter.setData(cList);
			adapter.notifyDataSetChanged();
			
			// Sends one background request per course, so N courses trigger N separate replies to
			// callback1, each redrawing the list.
			for (int j = 0; j < cList.size(); j++) {
		
				// These assignments overwrite the static fields on every pass.
				taskId = cList.get(j).getPaperId();
				typeId = cList.get(j).getTaskType();
				// each request keeps its own course's ids
				final int requestTaskId = taskId;
				final int requestTypeId = typeId;
				ThreadUtils.execute(new Runnable() {
					@Override
					public void run() {
						try {
							BaseService.execWithParams(GMDPTopicActivity.this, 1,CourseRequestEntity.FIND_RATING_AND_STATE, callback1, requestTaskId, requestTypeId);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				
				
			}
		}
	}

	EntityCallbackHandlerExtra callback1 = new EntityCallbackHandlerExtra() {
		
		@Override
		public void onSuccess(int requestCode, ResultEntity re) {
			// A null result changes nothing; otherwise the list is redrawn even when the request
			// code is not 1.
			if (re != null) {
				
				if (requestCode == 1) {
					List<FindRatingAndStateEntity> entities = re.getList(FindRatingAndStateEntity.class);
					
					// Compares each entity's courseId string with the course's paper id as text,
					// e.g. paper id 123 matches "123"; every matching course is updated,
					// duplicates included.
					for (int k = 0; k < entities.size(); k++) {	
						FindRatingAndStateEntity entity= entities.get(k);
						for (int j = 0; j < cList.size(); j++) {
							if(entity.courseId.equals(""+cList.get(j).getPaperId())){
								cList.get(j).setTaskState(entity.finishState);
							}
						}	
					}	
				}
				adapter.setData(cList);
				adapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onFinish(int requestCode) {
			
		};
		
		@Override
		public void onFailure(int errorCode,String errorMessage) {
			
		};

	};
	

	/**
	 * Both the back layout and its image close the screen.
	 */
	@OnClick({ R.id.left_btn ,R.id.left_img})
	public void onClick(View view) {
		this.finish();
	}


}
