/*
 * Shows a grid of learning-center categories above a list of their resources, and opens a resource
 * when it is tapped. initData injects the views, reads appId and type from the Intent, wires the
 * list click and requests the category list. The response lands in entityCallbackHandlerExtra,
 * which stores glist and calls fillData. fillData builds rows of four category labels in
 * ll_category and shows the first category's subItems. Each label's click listener moves the
 * highlight and reloads the list through categorySelectIndex and showListViewData, so glist and
 * categorySelectIndex are the state these steps share.
 */
package huawei.ilearning.apps.iapp;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.BaseActivity;
import com.huawei.it.ilearning.android.pushmes.util.PushMesUtil;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.it.ilearning.engine.view.IOCUtils;
import com.huawei.base.view.annotation.ViewInject;
import com.huawei.it.ilearning.engine.view.annotation.event.OnClick;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;

import huawei.ilearning.apps.iapp.adapter.GMDPCategoryAdapter;
import huawei.ilearning.apps.iapp.entity.LearningCenterEntity;
import huawei.ilearning.apps.iapp.entity.LearningResEntity;
import huawei.ilearning.apps.iapp.service.IAppService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GMDPCategoryActivity extends BaseActivity {
	
	/** 其他*/
	public static final int TYPE_OTHER=1;
	/** 学习中心*/
	public static final int TYPE_LEARNING_CENTER=2;
	public GMDPCategoryActivity() {
	}

	@ViewInject(R.id.ll_category)
	private LinearLayout ll_category;
	@ViewInject(R.id.listview)
	private ListView listview;
	@ViewInject(R.id.center_txt)
	private TextView center_txt;
	
	@ViewInject(R.id.right_btn_layout)
	private FrameLayout right_btn_layout;
	@ViewInject(R.id.left_btn)
	private RelativeLayout left_btn;
	@ViewInject(R.id.left_img)
	private ImageButton left_img;

	private List<LearningCenterEntity> glist;

	private GMDPCategoryAdapter adapter;
	/**
	 * Index into glist of the highlighted category. It starts at 0, matching the label that
	 * addView highlights, and it is also that label's view id, because addView gives each label
	 * its global position as id.
	 */
	private int categorySelectIndex;
	private int appId;
	/**
	 * Copy of the "type" extra: TYPE_LEARNING_CENTER, the default, selects the first title, and
	 * any other value selects the second. It is also passed unchanged to the list request.
	 */
	private int type;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gmdp_category);
		
		initData();
	}

	private void initData() {
		// Injection must run before any @ViewInject field is used below; otherwise listview and
		// center_txt would still be null when setAdapter and setText run.
		IOCUtils.inject(this);
		// A missing extra falls back to the given default, and the value is passed unchanged to
		// getLearningCenterList.
		appId=getIntent().getIntExtra("appId",341);
		type=getIntent().getIntExtra("type",TYPE_LEARNING_CENTER);
		adapter= new GMDPCategoryAdapter(this);
		listview.setAdapter(adapter);

		right_btn_layout.setVisibility(View.GONE);
		if(type==TYPE_LEARNING_CENTER){
			center_txt.setText("GMDP学堂");
		}else{
			center_txt.setText("对话高层");
		}
		

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list holds the resources of the selected category, so the adapter's item is
				// cast to LearningResEntity.
				LearningResEntity entity=(LearningResEntity) adapter.getItem(position);
				if(entity!=null){
					boolean flag=true;
					// Only resource types "5" and "6" are checked against a start/end window;
					// every other type opens straight away.
					if("6".equals(entity.resourceType) || "5".equals(entity.resourceType)){
						// Dates are compared as strings in this pattern. Every field is
						// zero-padded and ordered from year down to second, so comparing two
						// strings character by character gives the same order as comparing the
						// times.
						String format = "yyyy-MM-dd HH:mm:ss";
						SimpleDateFormat sdf = new SimpleDateFormat(format);
						String todaty=sdf.format(new Date());
						String startDate=PushMesUtil.getStringNotNull(entity.startDate);
						String endDate=PushMesUtil.getStringNotNull(entity.endDate);
						// compareTo >= 1 means strictly later. A start after now shows the
						// not-started toast; otherwise, a now after the end shows the expired
						// toast. A time equal to either bound still opens the resource.
						if(startDate.compareTo(todaty)>=1){
							PublicUtil.squareToast(GMDPCategoryActivity.this, GMDPCategoryActivity.this.getString(com.huawei.it.university.R.string.l_not_start),null,Toast.LENGTH_LONG).show();	
							flag=false;
						}else if(todaty.compareTo(endDate)>=1){
							PublicUtil.squareToast(GMDPCategoryActivity.this, GMDPCategoryActivity.this.getString(com.huawei.it.university.R.string.l_other_expired),null,Toast.LENGTH_LONG).show();	
							flag=false;
						}
					}
					// flag stays true unless a window check failed, so a resource opens only
					// inside its window or when it has no window check.
					if(flag){
						Intent intent=PublicUtil.processIStore(GMDPCategoryActivity.this, entity.url,false);
						startActivity(intent);
						
					}
					
				}
			}
		});

		// Request code 1 here is the value onSuccess checks before it reads the response.
		IAppService.getLearningCenterList(this, 1, entityCallbackHandlerExtra,appId,type);
	}
	
	EntityCallbackHandlerExtra entityCallbackHandlerExtra= new EntityCallbackHandlerExtra() {
		@Override
		public void onSuccess(int requestCode, ResultEntity re) {
			if (requestCode == 1) {
				glist = re.getList(LearningCenterEntity.class);
				// Views are filled only when the list has a non-null first entry, because fillData
				// reads glist.get(0).subItems directly. An empty or null result leaves the screen
				// unchanged.
				if (glist != null && glist.size() != 0 && glist.get(0) != null) {
					fillData();
				}
			}
			
		};
		
		@Override
		public void onFinish(int requestCode) {
			GMDPCategoryActivity.this.dismissWaitDialog();
		};
	};
	
	
	/**
	 * 填充分类和列表数据
	 */
	protected void fillData() {
		adapter.setData(glist.get(0).subItems);
		adapter.notifyDataSetInvalidated();

		// The row count is the category count divided by four, rounded up. For example, 10
		// categories give 10/4 = 2, plus 1 for the remainder, so 3 rows holding 4, 4 and 2 labels.
		boolean b = glist.size() % 4 == 0;
		int size= glist.size() / 4 + (b ? 0 : 1);
		// Clearing the earlier rows keeps a repeated response from stacking duplicate rows.
		ll_category.removeAllViews();
		for (int i = 0; i < size; i++) {
			List<LearningCenterEntity> tpList=new ArrayList<LearningCenterEntity>();
			for(int j=0; j<4; j++){
				// index walks glist in row order, and the bound check stops the last, partial row
				// at the real count.
				int index=i*4+j;
				if(index<glist.size()){
					tpList.add(glist.get(index));
				}				
			}
			View view = LayoutInflater.from(this).inflate(R.layout.item_knowledge,null);
			addView(view,tpList, i);
			ll_category.addView(view);
		}
	}

	/**
	 * 动态添加视图
	 * 
	 * @param view
	 * @param tpList
	 * @param lineNumber
	 */
	private void addView(View view,final List<LearningCenterEntity> tpList, final int lineNumber) {
		TextView tv_0 = (TextView) view.findViewById(R.id.tv_0);
		TextView tv_1 = (TextView) view.findViewById(R.id.tv_1);
		TextView tv_2 = (TextView) view.findViewById(R.id.tv_2);
		TextView tv_3 = (TextView) view.findViewById(R.id.tv_3);

		final List<TextView> tvList = new ArrayList<TextView>();
		tvList.add(tv_0);
		tvList.add(tv_1);
		tvList.add(tv_2);
		tvList.add(tv_3);

		// One label is filled per category in this row. Labels beyond tpList's size keep the
		// layout's own text and visibility.
		for (int i=0;i<tpList.size();i++) {
			final TextView tv = tvList.get(i);
			if ((tpList.size() - 1)>=i) {
				tv.setVisibility(View.VISIBLE);
				// Titles arrive with "&amp;" escaped, so it is turned back into "&" for display.
				tv.setText(tpList.get(i).title.replaceAll("&amp;", "&"));
			} else {
				tv.setVisibility(View.INVISIBLE);
			}

			// The first label of the first row is highlighted at build time, to match
			// categorySelectIndex = 0 and the subItems already shown by fillData.
			if (lineNumber == 0 && i == 0) {
				setSelectBG(tv);
			}
		}

		for (int i=0;i<tvList.size();i++) {
			final int index=i;
			// Each label's view id is its global category index; for example, row 1, slot 2 gets
			// 1*4+2 = 6. This lets ll_category.findViewById(categorySelectIndex) find the
			// highlighted label in any row.
			tvList.get(i).setId(lineNumber * 4 + i);
			tvList.get(i).setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Taps on empty slots of the last row are ignored, and tapping the already
					// selected label does nothing.
					if ((tpList.size() - 1) >= index) {
						boolean changeFlag = ((lineNumber * 4 + index) != categorySelectIndex);
						TextView lastSelectTV = (TextView) ll_category.findViewById(categorySelectIndex);

						if (changeFlag) {
							// The old label is reset before categorySelectIndex changes, because
							// the lookup above used the old index to find it.
							setNormalBG(lastSelectTV);

							setSelectBG(tvList.get(index));
							categorySelectIndex = lineNumber * 4 + index;
							showListViewData();
						}
					}
				}
			});
		}
	}

	/**
	 * 显示listview数据
	 */
	protected void showListViewData() {
		// Shows the subItems of the category at categorySelectIndex, which the label click has
		// just updated.
		adapter.setData(glist.get(categorySelectIndex).subItems);
		adapter.notifyDataSetInvalidated();
	}

	private void setSelectBG(TextView tv) {
		tv.setBackgroundResource(R.drawable.btn_sales_knowledge);
		tv.setTextColor(Color.WHITE);
	}

	private void setNormalBG(TextView tv) {
		tv.setBackgroundColor(Color.WHITE);
		tv.setTextColor(Color.parseColor("#4c4c4c"));
	}

	@OnClick({ R.id.left_btn ,R.id.left_img})
	public void onClick(View view) {
		// Both the back area and its image close the screen.
		this.finish();
	}

	
}
