/*
 * Hosts a single screen inside a ViewPager, chosen by the "id" extra of the launching intent.
 * onCreate sets the layout, top bar and title, then initLayout builds a fragment list of one or
 * zero entries from the id. It hands that list to a RecordsAdapter that backs the pager.
 */
package com.huawei.it.ilearning.android.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.Toast;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.course.CourseBaseActivity;
import com.huawei.it.ilearning.android.activity.lightapp.LightAppMainActivity;
import com.huawei.it.ilearning.android.activity.topic.TopicMainActivity;
import com.huawei.it.ilearning.android.activity.video.VideoMainActivity;
import com.huawei.it.ilearning.android.adapter.RecordsAdapter;
import com.huawei.it.ilearning.android.fragment.home.HomeTaskFragment;
import com.huawei.it.ilearning.android.util.LanguageInfo;

import huawei.ilearning.apps.circle.fragment.FactionFragment;
import huawei.ilearning.apps.mooc.fragment.MoocCourseListFragment;

import java.util.ArrayList;

public class AHrdFragmentActivity extends CourseBaseActivity
{
	/** ViewPager **/
	private ViewPager vpr_records;

	/** fragment 列表 **/
	private ArrayList<Fragment> lstFragment;

	/** adapter **/
	private RecordsAdapter adapter;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_hrd_fragment);
		initTopLayout(48);
		// The title comes from l_record indexed by the current language, so it is the same
		// whichever page id was requested.
		getCenterTextVew().setText(LanguageInfo.l_record[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
		initLayout();
	}

	private void initLayout()
	{
		vpr_records = (ViewPager) findViewById(R.id.vpr_records);
		adapter = new RecordsAdapter(this.getSupportFragmentManager());
		lstFragment = new ArrayList<Fragment>();
		// A missing extra yields -1, which falls to default and leaves the list empty, as ids 6
		// and 7 do after their toast.
		int id = getIntent().getIntExtra("id", -1);
		switch (id)
		{
		// 我的正在学
			case 1:
				lstFragment.add(new HomeTaskFragment());
				break;
			// 朋友圈
			case 2:
				lstFragment.add(new FactionFragment());
				break;
			// 课程
			case 3:
				// Ids 3 and 9 both build a CourseFragmentActivity; despite the Activity suffix,
				// these classes go into a Fragment list, so they are Fragment subclasses.
				lstFragment.add(new CourseFragmentActivity());
				break;
			// 专题
			case 4:
				lstFragment.add(new TopicMainActivity());
				break;
			// 微视频
			case 5:
				lstFragment.add(new VideoMainActivity());
				break;
			// 案例
			case 6:
				Toast.makeText(this, getString(R.string.function_not), Toast.LENGTH_SHORT).show();
				break;
				// 书架
			case 7:
				Toast.makeText(this, getString(R.string.function_not), Toast.LENGTH_SHORT).show();
				break;
			// 轻应用
			case 8:
				lstFragment.add(new LightAppMainActivity());
				break;
			// 老页面
			case 9:
				lstFragment.add(new CourseFragmentActivity());
				break;
			// MOOC
			case 10:
				lstFragment.add(new MoocCourseListFragment());
				break;	
				

			default:
				break;
		}
		// The list is handed over even when empty, in which case the pager shows no page.
		adapter.setContent(lstFragment);
		vpr_records.setAdapter(adapter);
	}
}
