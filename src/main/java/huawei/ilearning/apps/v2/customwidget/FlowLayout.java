/*
 * Arranges its children left to right in rows, starting a new row when the next child does not fit
 * the width that is left. It reports a height that covers those rows. onMeasure and onLayout both
 * run the same walk in measureAndLayout: the measuring call only computes the height, and the
 * layout call repeats the walk and places each child. Both calls see the same rows as long as
 * child sizes and gaps do not change between them.
 */
package huawei.ilearning.apps.v2.customwidget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import com.huawei.base.utils.LogUtils;

/**
 * 自定义流式布局
 */
public class FlowLayout extends FrameLayout {

	@SuppressLint("NewApi")
	public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FlowLayout(Context context) {
		super(context);
	}

	/**
	 * 测量大小类似于计算
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// This must run first: it measures the children and sets this view's own measured width,
		// and measureAndLayout reads both for the row width and the child sizes.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int height = measureAndLayout(true);// 测量
		// The width is the spec size whatever the mode; only the height comes from the row walk.
		int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(measuredWidth, height);
		LogUtils.i("LLpp:=====onMeasure=====："
				+ "measuredWidth" + measuredWidth + " height:"
				+ height);
	};

	/**
	 * 摆放子 控件
	 */
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// The frame layout positions the children first, then the row pass below moves each child
		// to its flow position.
		super.onLayout(changed, left, top, right, bottom);
		LogUtils.i("LLpp:=====onLayout===============================");
		measureAndLayout(false);// 摆放不需要重新测量使用xml 中的决定即可
	};

	/**
	 * 横向间距
	 */
	int margin_left_right_child;
	/**
	 * 纵向间距
	 */
	int margin_top_bottom_child;

	/**
	 * Pixel gap between neighbours in a row. A value of 0 counts as unset and becomes 8 dp on the
	 * next pass, and nothing here requests a new layout.
	 */
	public void setLeftOrRightMargin(int marginPx) {
		margin_left_right_child = marginPx;
	}

	/**
	 * Pixel gap between rows; a value of 0 becomes 10 dp on the next pass.
	 */
	public void setTopOrBottonMargin(int marginPx) {
		margin_top_bottom_child = marginPx;
	}

	private int measureAndLayout(boolean onlyMeasure) {

		// The defaults are filled in from the display metrics on the first pass and stay until a
		// setter changes them.
		if (margin_left_right_child == 0) {
			margin_left_right_child = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 8, getContext()
							.getResources().getDisplayMetrics());
		}
		if (margin_top_bottom_child == 0) {
			margin_top_bottom_child = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 10,
					getContext().getResources().getDisplayMetrics());
		}
		// 记录流式布局的 “下一个控件的位置”
		int next_layout_l = getPaddingLeft();
		int next_layout_t = getPaddingTop();
		// 当前流式布局的宽度
		int measuredWidth = getMeasuredWidth() - getPaddingLeft()
				- getPaddingRight();
		// Space left in the current row, starting from the width inside the horizontal padding.
		int restWidth = measuredWidth;
		// 获取自定义流式布局的孩子的个数
		int childCount = getChildCount();
		int height = 0;
		int rowHeight = 0;
		LogUtils.i("LLpp=======:流式布局的孩子的个数是childCount：" + childCount
				+ " MeasuredWidth:" + getMeasuredWidth() + " MeasuredHeight:"
				+ getMeasuredHeight());
		for (int i = 0; i < childCount; i++) {
			// 1.获取子控件
			View childAt = getChildAt(i);
			// 2.获取子控件的宽高
			int measuredWidth2 = childAt.getMeasuredWidth();
			// A child stays in the row only if its width is strictly less than the space left,
			// which then shrinks by that width plus the gap. Example: inner width 300 and gap 8
			// with three 100-wide children leave 192, then 84, so the third child wraps.
			int measuredHeight2 = childAt.getMeasuredHeight();
			// 3.摆放子控件的位置
			if (measuredWidth2 < restWidth) {
				if (!onlyMeasure) {

					childAt.layout(next_layout_l, next_layout_t, next_layout_l
							+ measuredWidth2, next_layout_t + measuredHeight2);
				}
				// 记录流式布局的 “下一个控件的位置”
				next_layout_l = next_layout_l + margin_left_right_child
						+ measuredWidth2;
				// 当前自定义流式布局的 剩余空间
				restWidth = restWidth - margin_left_right_child
						- measuredWidth2;
				// Keeps the tallest child in the row so that the next row starts below it.
				rowHeight = Math.max(rowHeight, measuredHeight2);
			}
			// 需要换行
			else {
				// The new row starts below the old top by the tallest child of the previous row plus
				// the vertical gap. For example, top 0, gap 20 and tallest child 40 give 60.
				next_layout_t = next_layout_t + margin_top_bottom_child
						+ rowHeight;
				// The wrapped child opens the new row, so its height seeds the row maximum.
				rowHeight = measuredHeight2;
				// 布局高度为换行控件的底部加上底部内边距
				height = next_layout_t + measuredHeight2 + getPaddingBottom();
				// 需要把换行的控件放置到最左侧
				next_layout_l = getPaddingLeft();
				if (!onlyMeasure) {

					childAt.layout(next_layout_l, next_layout_t, next_layout_l
							+ measuredWidth2, next_layout_t + measuredHeight2);
				}
				// 记录流式布局的 “下一个控件的位置”
				next_layout_l = next_layout_l + margin_left_right_child
						+ measuredWidth2;
				// 当前自定义流式布局的 剩余空间
				restWidth = getMeasuredWidth() - getPaddingLeft()
						- getPaddingRight() - measuredWidth2
						- margin_left_right_child;
			}
			// 当前控件的高成为最大的高度，下一个控件和这个控件不发生换行
			if (height == 0) {
				// Until a row break sets the height, it takes the height of the first child with a
				// nonzero height. A single row therefore reports that child's height without the
				// vertical padding.
				height = measuredHeight2;
			}
		}
		// With no children the result is 0.
		return height;
	}
}
