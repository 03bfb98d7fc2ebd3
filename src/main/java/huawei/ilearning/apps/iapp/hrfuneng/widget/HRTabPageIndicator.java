/*
 * Adds nothing to the library TabPageIndicator; both constructors pass their arguments straight
 * through.
 */
package huawei.ilearning.apps.iapp.hrfuneng.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.huawei.it.ilearning.libray.widget.pageindicator.TabPageIndicator;

/**
 * HR分类页的Tab指示器
 */
public class HRTabPageIndicator extends TabPageIndicator {

	public HRTabPageIndicator(Context context) {
		super(context);
	}

	public HRTabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
