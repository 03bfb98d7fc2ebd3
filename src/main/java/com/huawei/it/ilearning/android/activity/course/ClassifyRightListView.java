/*
 * Lists the second-level classifications under a root classification and reports the user's pick
 * to the rest of the app. setRoot must be called before the fragment's activity is created,
 * because both requestData and the header click read root. requestData reads the children from
 * ClassifyDbBiz, filters them, and posts them to mHandler, which refills the datas list that
 * MyRightAdapter also holds. Tapping the header row or any item broadcasts a local
 * "com.huawei.action.classify" intent and then finishes the host activity.
 */
package com.huawei.it.ilearning.android.activity.course;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.CourseFragmentActivity;
import com.huawei.it.ilearning.android.activity.topic.TopicMainActivity;
import com.huawei.it.ilearning.android.activity.video.VideoMainActivity;
import com.huawei.it.ilearning.android.biz.vo.Classify;
import com.huawei.it.ilearning.android.db.ClassifyDbBiz;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.android.util.PublicUtil;

import java.util.ArrayList;
import java.util.List;

public class ClassifyRightListView extends ListFragment implements
		AdapterView.OnItemClickListener {

	/**
	 * Message code that requestData sends and handleMessage matches; the two must agree.
	 */
	private static final int HANDLE_CLASSIFY_SECOND = 17;
	private MyRightAdapter mAdapter;
	/**
	 * The same list instance is handed to MyRightAdapter, so the handler must change its contents
	 * in place rather than assign a new list.
	 */
	private List<Classify> datas = new ArrayList<Classify>();
	private Context mAppContext;
	private ListView mListView;
	/**
	 * Stays null until setRoot is called, and requestData and the header click call methods on it.
	 */
	private Classify root = null;

	/**
	 * 实例化
	 */
	public static ClassifyRightListView getInstance() {

		ClassifyRightListView f = new ClassifyRightListView();
		return f;
	}

	/**
	 * 设置分类一级名称
	 */
	public void setRoot(Classify classify) {
		this.root = classify;
	}

	/**
	 * 加载布局
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The progress bar in the shared layout is hidden because requestData fills the list from
		// the local database without a loading phase.
		View view = inflater.inflate(R.layout.classify_list_left, container,
				false);

		// 将右侧列表背景设为透明色
		view.setBackgroundColor(Color.TRANSPARENT);
		view.findViewById(R.id.progressBar).setVisibility(View.GONE);
		return view;
	}

	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		mAppContext = getActivity().getApplicationContext();

		mAdapter = new MyRightAdapter(mAppContext, datas);
		TextView headView = (TextView) LayoutInflater.from(mAppContext)
				.inflate(R.layout.classify_list_text, null);

		// The header text comes from the l_all table, indexed by the current language.
		headView.setText(LanguageInfo.l_all[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
		headView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(
						"com.huawei.action.classify");
				// The header sends the fixed id -12 instead of a child's id, with the root's name
				// as the label; the cast selects the long overload of putExtra.
				intent.putExtra("secondId", (long) -12);
				intent.putExtra("classify_txt",
						root.getName());
				intent.putExtra("request", "yes");

				LocalBroadcastManager.getInstance(mAppContext)
						.sendBroadcast(intent);

				getActivity().finish();

			}
		});

		mListView = getListView();
		// The header is added before setListAdapter, because older Android versions throw if a
		// header is added after the adapter. It is not selectable and takes position 0, which
		// shifts every item position by one.
		mListView.addHeaderView(headView, null, false);
		mListView.setDividerHeight(0);
		mListView.setFadingEdgeLength(0);
		mListView.setOnItemClickListener(this);

		setListAdapter(mAdapter);

		requestData();
	}

	// 获取当前二级分类列表
	private void requestData() {

		// The database read runs synchronously on the calling thread. Only the list refresh is
		// deferred through mHandler, so it happens on a later pass of the looper.
		ClassifyDbBiz biz = new ClassifyDbBiz(mAppContext);
		List<Classify> second = biz.getAllSecond(root.getId());
		second = PublicUtil.filtrateClassify(second);

		Message msg = new Message();
		msg.what = HANDLE_CLASSIFY_SECOND;
		msg.obj = second;
		mHandler.sendMessage(msg);

	}

	/**
	 * Created without a Looper argument, so it binds to the looper of the thread that constructs
	 * the fragment.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLE_CLASSIFY_SECOND:
				@SuppressWarnings("unchecked")
				ArrayList<Classify> secondList = (ArrayList<Classify>) msg.obj;
				// Clearing and refilling keeps the adapter's reference valid; notifyDataSetChanged
				// then redraws the rows.
				datas.clear();
				datas.addAll(secondList);
				mAdapter.notifyDataSetChanged();
				break;
			default:
			}
		}
	};

	/**
	 * 点击二级分类，广播所选分类并关闭页面
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		Intent intent = new Intent("com.huawei.action.classify");
		// One is subtracted to skip the header, so the first child, at list position 1, maps to
		// getItem(0).
		intent.putExtra("secondId", mAdapter.getItem(position - 1).getId());
		intent.putExtra("classify_txt", mAdapter.getItem(position - 1).getName());
		intent.putExtra("request", "yes");

		LocalBroadcastManager.getInstance(mAppContext)
				.sendBroadcast(intent);

		getActivity().finish();

	}

	/**
	 * 自定义二级分类适配器
	 */
	private class MyRightAdapter extends BaseAdapter {

		/**
		 * This is the fragment's own datas list, passed in by reference.
		 */
		private List<Classify> datas = null;
		private Context mContext = null;
		protected LayoutInflater inflater;

		public MyRightAdapter(Context ctx, List<Classify> datas) {
			this.datas = datas;
			this.mContext = ctx;
			this.inflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {

			return datas.size();
		}

		@Override
		public Classify getItem(int position) {

			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {

			// Row ids are only positions; the classification id is read from getItem.
			return position;
		}

		/**
		 * 自定义viewhodler
		 */
		private class ViewHolder {

			public TextView tv;
		}

		/*
		 * 二级列表的widget初始化
		 * 
		 * 选中与未选中
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			// Views are inflated only when none is recycled, and the holder is stored as the tag
			// so later binds skip findViewById.
			if (convertView == null) {
				convertView = inflater
						.inflate(R.layout.classify_list_text, null);
				holder = new ViewHolder();
				holder.tv = (TextView) convertView
						.findViewById(R.id.classify_right_item_tv);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Classify classify = datas.get(position);
			holder.tv.setText(classify.getName());

			long id = classify.getId();
			// flag picks which activity's currentSecondId marks the selected row: 0 Topic, 1
			// Course, 2 Video. Any other value leaves a recycled row's colours as they were.
			switch (ClassifyHelper.flag) {
			case 0:
				if (id == TopicMainActivity.currentSecondId) {
					// Both branches set the background and the text colour, so a recycled view
					// does not keep the previous row's highlight.
					holder.tv.setBackgroundColor(getResources().getColor(
							R.color.theme_red));
					holder.tv.setTextColor(Color.WHITE);
				} else {
					holder.tv.setBackgroundResource(R.drawable.classifyleft_selector);
					holder.tv.setTextColor(getResources().getColor(
							R.color.holo_black));
				}
				break;
			case 1:
				if (id == CourseFragmentActivity.currentSecondId) {
					holder.tv.setBackgroundColor(getResources().getColor(
							R.color.theme_red));
					holder.tv.setTextColor(Color.WHITE);
				} else {
					holder.tv.setBackgroundResource(R.drawable.classifyleft_selector);
					holder.tv.setTextColor(getResources().getColor(
							R.color.holo_black));
				}
				break;
			case 2:
				if (id == VideoMainActivity.currentSecondId) {
					holder.tv.setBackgroundColor(getResources().getColor(
							R.color.theme_red));
					holder.tv.setTextColor(Color.WHITE);
				} else {
					holder.tv.setBackgroundResource(R.drawable.classifyleft_selector);
					holder.tv.setTextColor(getResources().getColor(
							R.color.holo_black));
				}
				break;
			default:
				break;
			}
			return convertView;
		}
	}
}
