/*
 * Shows a horizontal bar of equally wide tabs, each inflated from the item_tab_main layout. The
 * setTabsTitles overloads rebuild the children and label them in order. Each child's view id is
 * its index, so clicks, highlighting and badge hiding all find tabs by position. A click first
 * tells the listener the index, then recolors every title, toggles the marks and hides the clicked
 * tab's count badge.
 */
package com.huawei.it.ilearning.android.customwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 自定义标签控件, 点击标签会有当前标签提示的处理,可能会有二级提示的情况，提示的相关属性未在该类中进行处理
 * 提示数量的使用
 */
public class TabMainView extends LinearLayout implements View.OnClickListener {

	/**
	 * tab标签的个数
	 */
	private int tabCount;
	/**
	 * Inflated tabs in display order; the view at index i has id i, which is what lets
	 * hideSelectedTabTips look a tab up by position.
	 */
	private List<View> childTabs;
	private OnTabSelectedChangeListener mListener;

	public TabMainView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public TabMainView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TabMainView(Context context) {
		this(context, null);

	}

	private void init(Context context) {
		childTabs = new ArrayList<View>();
	}

	/**
	 * Only the list is cleared here, so the old child views must be removed before calling. Width
	 * 0 with weight 1 splits the bar evenly; for example, four tabs each take a quarter.
	 */
	private void refreshTabs(Context context) {
		childTabs.clear();
		for (int i = 0; i < tabCount; i++) {
			View childTab = View.inflate(context, R.layout.item_tab_main, null);
			childTab.setOnClickListener(this);
			childTab.setId(i);
			LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);

			params.gravity = Gravity.BOTTOM | Gravity.CENTER;

			childTabs.add(childTab);
			addView(childTab, params);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Rebuilding every child drops any selection color or badge state set earlier, so those must
	 * be applied again after new titles.
	 */
	private void setTabCount(int tabCount) {
		this.tabCount = tabCount;
		removeAllViews();
		refreshTabs(getContext());
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		requestLayout();
	}

	/**
	 * 监听器
	 * 
	 * @param mListener
	 */
	public void setOnTabSelectedChangeListener(OnTabSelectedChangeListener mListener) {
		this.mListener = mListener;
	}

	@Override
	public void onClick(View v) {
		// The listener is called before the views change, so during the callback the old tab still
		// looks selected.
		if (mListener != null) {
			mListener.onTabSelected(v.getId());
		}
		chageChildTabView(v.getId());
	}

	/**
	 * 设置当前点击的标签为选中状态,其他标签正常
	 * 
	 * @param selectedPosition
	 */
	public void chageChildTabView(int selectedPosition) {

		// Every tab is visited, so exactly one ends up marked when selectedPosition matches an id,
		// and a position matching no tab leaves all of them unmarked.
		for (View view : childTabs) {
			TextView tv_title = (TextView) view.findViewById(R.id.tv_title_item_tab_main);
			ImageView img_mark = (ImageView) view.findViewById(R.id.imgv_mark_item_tab_main);
			if (view.getId() == selectedPosition) {
				tv_title.setTextColor(getResources().getColor(R.color.red_line));
				img_mark.setVisibility(View.VISIBLE);
				hideSelectedTabTips(selectedPosition);

			} else {
				tv_title.setTextColor(getResources().getColor(R.color.home_text_black));
				img_mark.setVisibility(View.GONE);

			}
		}
	}

	/**
	 * 设置标签显示的内容
	 * 
	 * @param titlesRes
	 */
	public void setTabsTitles(int[] titlesRes) {
		if (titlesRes != null) {

			setTabCount(titlesRes.length);

			// The rebuild above makes childTabs.size() equal titlesRes.length, so each string
			// resource id goes to the tab at the same index.
			for (int i = 0; i < childTabs.size(); i++) {
				TextView tv_title = (TextView) childTabs.get(i).findViewById(R.id.tv_title_item_tab_main);
				tv_title.setText(titlesRes[i]);
			}
		}

	}

	public void setTabsTitles(String[] titles) {
		if (titles != null) {
			List<String> list = Arrays.asList(titles);
			setTabsTitles(list);
		}

	}

	public void setTabsTitles(List<String> titles) {
		if (titles != null) {
			setTabCount(titles.size());
			for (int i = 0; i < childTabs.size(); i++) {
				TextView tv_title = (TextView) childTabs.get(i).findViewById(R.id.tv_title_item_tab_main);
				tv_title.setText(titles.get(i));
			}
		}

	}

	/**
	 * 监听接口，用来回调选中的位置，点击布局就会回调
	 */
	public interface OnTabSelectedChangeListener {
		public void onTabSelected(int selectedPosition);
	}

	/**
	 * 刷新提示数量的显示
	 * 
	 * @param tips
	 * @throws Exception
	 */
	public void refreshTabTipsCount(int[] tips) throws Exception {

		// Counts must line up one to one with the tabs; on a mismatch nothing is changed and the
		// exception is thrown.
		if (childTabs.size() != tips.length) {
			throw new Exception("标签数与tip个数不符！");

		}
		for (int i = 0; i < childTabs.size(); i++) {
			TextView tv_tipsCount = (TextView) childTabs.get(i).findViewById(R.id.tv_tipcount_item_tab_main);
			TextView tv_tipsCount_big = (TextView) childTabs.get(i).findViewById(R.id.tv_tipcount_item_tab_main_big);

			// Counts from 1 to 9 use the small badge and 10 or more the big one; for example, 12
			// shows the big badge with the text 12, and zero or a negative count hides both.
			if (tips[i] > 0) {
				if (tips[i] > 9) {
					tv_tipsCount.setVisibility(View.GONE);
					tv_tipsCount_big.setVisibility(View.VISIBLE);
					tv_tipsCount_big.setText(tips[i] + "");
				} else {
					tv_tipsCount_big.setVisibility(View.GONE);
					tv_tipsCount.setVisibility(View.VISIBLE);
					tv_tipsCount.setText(tips[i] + "");
				}

			} else {
				tv_tipsCount.setVisibility(View.GONE);
				tv_tipsCount_big.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 隐藏选中项的提示数量
	 * 
	 * @param position
	 *            选中的那项 从0 开始
	 */
	public void hideSelectedTabTips(int position) {
		// An index outside 0 to size minus 1 throws IndexOutOfBoundsException from the list before
		// the null check is reached.
		View selectedView = childTabs.get(position);
		if (selectedView != null) {
			selectedView.findViewById(R.id.tv_tipcount_item_tab_main).setVisibility(View.GONE);
			selectedView.findViewById(R.id.tv_tipcount_item_tab_main_big).setVisibility(View.GONE);

		}

	}

}
