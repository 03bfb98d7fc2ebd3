/*
 * Shows one tab page per topic id passed in the Intent, with a tab strip and a ViewPager kept in
 * step. initIntent must run before initData, because initData reads the topicIds, topicNames and
 * title that initIntent stores. Swiping a page moves the tab highlight through onPageSelected, and
 * tapping a tab moves the pager through onTabSelected.
 */
package huawei.ilearning.apps.iapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.BaseActivity;
import com.huawei.it.ilearning.android.adapter.PageFragmentAdapter;
import com.huawei.it.ilearning.android.customwidget.TabMainView;
import com.huawei.it.ilearning.engine.view.IOCUtils;
import com.huawei.base.view.annotation.ViewInject;
import com.huawei.it.ilearning.engine.view.annotation.event.OnClick;

import huawei.ilearning.apps.BasicFragment;
import huawei.ilearning.apps.iapp.fragment.GybTopicFragment;
import huawei.ilearning.utils.MarqueeTextView;

import java.util.ArrayList;

/**
 * gyb 分类页，每个专题一个标签页
 */
public class GybCategoryActivity extends BaseActivity implements TabMainView.OnTabSelectedChangeListener {

	@ViewInject(R.id.header_left_btn)
	private Button header_left_btn;

	@ViewInject(R.id.header_title)
	private MarqueeTextView header_title;

	private String title;

	@ViewInject(R.id.ll_back)
	private LinearLayout ll_back;

	@ViewInject(R.id.viewPager)
	private ViewPager viewPager;
	@ViewInject(R.id.tabMainView)
	private TabMainView tabMainView;
	private PageFragmentAdapter mAdapter;
	private ArrayList<BasicFragment> fragments = new ArrayList<BasicFragment>();

	private String[] topicIds;
	private String[] topicNames;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gyb_category);
		initIntent();
		initData();
	}

	private void initIntent() {
		final Intent i=getIntent();
		topicIds=i.getStringArrayExtra("topicIds");
		topicNames=i.getStringArrayExtra("topicNames");
		title=i.getStringExtra("title");
	}

	private void initData() {
		IOCUtils.inject(this);
		if(!TextUtils.isEmpty(title)){
			header_title.setText(title);
		}
		// The page count follows topicIds while the tab titles come from topicNames, so entry i of
		// topicNames titles page i. If either array is null, no pages are made.
		if(topicIds!=null && topicNames!=null){
			for(int i=0;i<topicIds.length;i++){
				fragments.add( GybTopicFragment.getInstance(topicIds[i]));
			}
		}
		tabMainView.setTabsTitles(topicNames);
		mAdapter = new PageFragmentAdapter(getSupportFragmentManager());
		mAdapter.setFragments(fragments);
		tabMainView.setOnTabSelectedChangeListener(this);
		// Highlights the first tab to match the pager's starting page.
		tabMainView.chageChildTabView(0);
		viewPager.setAdapter(mAdapter);
		// Keeps every page alive off screen, so switching tabs does not rebuild a topic fragment.
		viewPager.setOffscreenPageLimit(fragments.size());
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				tabMainView.chageChildTabView(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		
		header_left_btn.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@OnClick({ R.id.header_left_btn, R.id.ll_back })
	public void onClick(View view) {
		// Both the header button and the back area close the screen.
		switch (view.getId()) {
		case R.id.ll_back:
		case R.id.header_left_btn:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onTabSelected(int index) {
		// Called by tabMainView when a tab is chosen. Moving the pager to a new page fires
		// onPageSelected, which re-highlights the same tab.
		viewPager.setCurrentItem(index);
	}
}
