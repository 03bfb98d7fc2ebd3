/*
 * Inflates the layout once and keeps it in mRootView, so later onCreateView calls return the same
 * view. The tips text view found in it is reset to the waiting string on each language change.
 * initData and loadData do nothing.
 */
package com.huawei.it.ilearning.home.find.find.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.it.ilearning.home.R;
import com.huawei.it.ilearning.libray.V2BaseFragment;

public class V2FindFragment extends V2BaseFragment {

	public static V2FindFragment getInstance(){
		return new V2FindFragment();
	}
	
	private View mRootView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Passing a null root to inflate means the container's layout params are not applied.
		// findView runs only on this first inflation.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.v2_find_fragment, null);
			findView(mRootView);
		}
		// 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) mRootView.getParent();
		if (parent != null) {
			parent.removeView(mRootView);
		}
		return mRootView;
	}
	private TextView tvw_tips;
	private void findView(View view) {
		tvw_tips = (TextView) view.findViewById(R.id.tvw_tips);
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void loadData(int flag) {
		
	}
	@Override
	public void onLanguageChange(int languageIndex) {
		super.onLanguageChange(languageIndex);
		// tvw_tips stays null until onCreateView has run, so a language change before then only
		// reaches the superclass.
		if(tvw_tips!=null){
			tvw_tips.setText(R.string.v2_wait);
		}
	}
}
