/*
 * Shows the learning records as a two-page ViewPager: browse history first, finished tasks second.
 * A tap on either tab label moves the pager. Every page change, from a tap or a swipe, goes
 * through selectTab, so the label state always follows the pager.
 */
package com.huawei.it.ilearning.android.activity.mylearning;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.course.CourseBaseActivity;
import com.huawei.it.ilearning.android.adapter.RecordsAdapter;
import com.huawei.it.ilearning.android.fragment.mylearning.MYHistoryFragment;
import com.huawei.it.ilearning.android.fragment.mylearning.MyFinishedTaskFragment;
import com.huawei.it.ilearning.android.util.LanguageInfo;

import java.util.ArrayList;

/**
 * 学习记录: browse history and finished tasks, one page each. The pages show the wait dialog
 * through this activity.
 */
public class RecordsActivity extends CourseBaseActivity {
	private ViewPager vpr_records;
	private TextView tvw_history;
	private TextView tvw_task;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.records_main);
		initTopLayout(BUTTON_STYLE_NONE);
		vpr_records = (ViewPager) findViewById(R.id.vpr_records);
		tvw_history = (TextView) findViewById(R.id.tvw_records_history);
		tvw_task = (TextView) findViewById(R.id.tvw_records_task);
		tvw_history.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vpr_records.setCurrentItem(0);
			}
		});
		tvw_task.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vpr_records.setCurrentItem(1);
			}
		});
		// The list order sets the page indexes that the click handlers and selectTab use: 0 is
		// history, 1 is finished tasks.
		ArrayList<Fragment> lstFragment = new ArrayList<Fragment>();
		lstFragment.add(new MYHistoryFragment());
		lstFragment.add(new MyFinishedTaskFragment());
		RecordsAdapter adapter = new RecordsAdapter(getSupportFragmentManager());
		adapter.setContent(lstFragment);
		vpr_records.setAdapter(adapter);
		vpr_records.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		// onPageSelected is not called for the first page, so the first tab is marked here.
		selectTab(0);
	}

	@Override
	protected void onLanguageChange(int cindex) {
		// cindex indexes the LanguageInfo string arrays, one entry per language.
		getCenterTextVew().setText(LanguageInfo.l_record[cindex]);
		tvw_history.setText(LanguageInfo.l_history[cindex]);
		tvw_task.setText(LanguageInfo.l_task[cindex]);
	}

	/**
	 * Any position other than 0 or 1 leaves both labels unselected and black.
	 */
	private void selectTab(int position) {
		tvw_history.setSelected(position == 0);
		tvw_task.setSelected(position == 1);
		tvw_history.setTextColor(getResources().getColor(position == 0 ? R.color.red_line : R.color.home_text_black));
		tvw_task.setTextColor(getResources().getColor(position == 1 ? R.color.red_line : R.color.home_text_black));
	}
}
