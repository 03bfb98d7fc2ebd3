/*
 * Shows a menu of buttons and, on a click, starts the screen tied to that button. Most buttons
 * open AHrdFragmentActivity with an integer "id" extra. That activity uses the id to choose the
 * one fragment it puts in its pager. The remaining buttons open their own activity directly. The
 * ids sent here and the cases read there must stay in step: 1 in-progress learning, 2 friends
 * circle, 3 courses, 4 topics, 5 micro videos, 6 cases, 7 bookshelf, 8 light apps, 9 old course
 * page, 10 MOOC.
 */
package com.huawei.it.ilearning.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.more.CommentActivity;
import com.huawei.it.ilearning.android.activity.more.MessageActivity;
import com.huawei.it.ilearning.android.activity.more.SettingActivity;
import com.huawei.it.ilearning.android.activity.mylearning.MyDownload;
import com.huawei.it.ilearning.android.activity.mylearning.MyFavorite;
import com.huawei.it.ilearning.android.activity.mylearning.RecordsActivity;
import com.huawei.base.view.annotation.ViewInject;
import com.huawei.it.ilearning.engine.view.annotation.event.OnClick;

import huawei.ilearning.apps.BaseFragmentActivity;
import huawei.ilearning.apps.circle.ChooseMorePicDirActivity;
import huawei.ilearning.apps.circle.CircleListActivity;

/**
 * 功能入口列表界面
 */
public class AHrdActivity extends BaseFragmentActivity
{
	/**我的正在学**/
    @ViewInject(R.id.home_task)
    private Button home_task;
    /**朋友圈**/
    @ViewInject(R.id.home_dyna)
    private Button home_dyna;
    /**课程（老页面）**/
    @ViewInject(R.id.course_list_old)
	private Button course_list_old;
    /**MOOC**/
    @ViewInject(R.id.home_mooc)
	private Button home_mooc;
    /**课程**/
    @ViewInject(R.id.course_list)
	private Button course_list;
    /**专题**/
    @ViewInject(R.id.topic_list)
    private Button topic_list;
    /**微视频**/
    @ViewInject(R.id.video_list)
    private Button video_list;
    /**案例**/
    @ViewInject(R.id.case_list)
    private Button case_list;
    /**书架**/
    @ViewInject(R.id.book_shelf)
    private Button book_shelf;
    /**轻应用**/
    @ViewInject(R.id.lightapp_list)
    private Button lightapp_list;
    /**记录**/
    @ViewInject(R.id.record_list)
    private Button record_list;
    /**下载**/
    @ViewInject(R.id.download_list)
    private Button download_list;
    /**收藏**/
    @ViewInject(R.id.favorite_list)
    private Button favorite_list;
    /**我的消息**/
    @ViewInject(R.id.message_list)
    private Button message_list;
    /**我的评论**/
    @ViewInject(R.id.comment_list)
    private Button comment_list;
    /**与我相关**/
    @ViewInject(R.id.faction_list)
    private Button faction_list;
    /**图片拍照**/
    @ViewInject(R.id.chooseMorePic)
    private Button chooseMorePic;
	/**设置**/
    @ViewInject(R.id.setting)
    private Button setting;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.a_hrd_activity);
	}
	
	/**
	 * Each id handled in the switch must also appear in this annotation's list, or clicks on that
	 * button are not routed to this method. The list names the same eighteen ids as the button
	 * fields above.
	 */
	@OnClick({R.id.home_task, R.id.home_dyna, R.id.course_list, R.id.topic_list, R.id.video_list, R.id.case_list,
	    R.id.book_shelf, R.id.lightapp_list, R.id.record_list, R.id.download_list, R.id.favorite_list, R.id.message_list,
	    R.id.comment_list, R.id.faction_list, R.id.setting, R.id.chooseMorePic, R.id.home_mooc,R.id.course_list_old})
	public void OnClick(View view)
	{
		// Each case replaces this with an explicit intent for its target screen.
		Intent intent = new Intent();
		switch (view.getId())
		{
			case R.id.chooseMorePic:
				intent = new Intent(this, ChooseMorePicDirActivity.class);
				break;
			case R.id.home_mooc:
				// MOOC sends page id 10, which case 10 in AHrdFragmentActivity.initLayout turns
				// into the MOOC course list fragment.
				intent = new Intent(this, AHrdFragmentActivity.class);
				intent.putExtra("id", 10);
				break;
			case R.id.home_task:// 我的正在学
				intent = new Intent(this, AHrdFragmentActivity.class);
				intent.putExtra("id", 1);
				break;
			case R.id.home_dyna:// 朋友圈
				intent = new Intent(this, AHrdFragmentActivity.class);
				intent.putExtra("id", 2);
				break;
			case R.id.course_list_old:// 课程（老页面）
				// The old and new course buttons send different ids (9 and 3), but
				// AHrdFragmentActivity builds the same course fragment for both.
				intent = new Intent(this, AHrdFragmentActivity.class);
				intent.putExtra("id", 9);
				break;
			case R.id.course_list:// 我的课程
				intent = new Intent(this, AHrdFragmentActivity.class);
				intent.putExtra("id", 3);
				break;
			case R.id.topic_list:// 专题
				intent = new Intent(this, AHrdFragmentActivity.class);
				intent.putExtra("id", 4);
				break;
			case R.id.video_list:// 微视频
				intent = new Intent(this, AHrdFragmentActivity.class);
				intent.putExtra("id", 5);
				break;
			case R.id.case_list:// 案例
				// Ids 6 and 7 have no fragment on the receiving side: AHrdFragmentActivity shows a
				// not-available toast and leaves its pager without pages.
				intent = new Intent(this, AHrdFragmentActivity.class);
				intent.putExtra("id", 6);
				break;
			case R.id.book_shelf:// 书架
				intent = new Intent(this, AHrdFragmentActivity.class);
				intent.putExtra("id", 7);
				break;
			case R.id.lightapp_list:// 轻应用
				intent = new Intent(this, AHrdFragmentActivity.class);
				intent.putExtra("id", 8);
				break;
			// From here on, each button opens a dedicated activity and sends no page id extra.
			case R.id.record_list:// 记录
				intent = new Intent(this, RecordsActivity.class);
				break;
			case R.id.download_list:// 下载
				intent = new Intent(this, MyDownload.class);
				break;
			case R.id.favorite_list:// 收藏
				intent = new Intent(this, MyFavorite.class);
				break;
			case R.id.message_list:// 消息
				intent = new Intent(this, MessageActivity.class);
				break;
			case R.id.comment_list:// 评论
				intent = new Intent(this, CommentActivity.class);
				break;
			case R.id.faction_list:// 我的圈子
				intent = new Intent(this, CircleListActivity.class);
				// Passes 1 under the circle about-me key so CircleListActivity gets a flag for
				// this entry; the other circle button, home_dyna, goes through the fragment page
				// instead.
				intent.putExtra("intent.extra.circle.aboutme", 1);
				break;
			case R.id.setting:// 设置
				intent = new Intent(this, SettingActivity.class);
				break;
			default:
				break;
		}
		// One startActivity call serves every branch; this menu is not finished, so it stays on
		// the back stack beneath the opened screen.
		startActivity(intent);
	}
}
