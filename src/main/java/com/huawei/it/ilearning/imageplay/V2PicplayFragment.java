package com.huawei.it.ilearning.imageplay;

import android.os.Bundle;

import com.huawei.it.ilearning.android.picplay.PicplayFragment;

/**
 * One page of the V2 picture viewer: the old viewer's page (zoom, tap to toggle full view, loaded
 * bitmap reported to the host).
 */
public class V2PicplayFragment extends PicplayFragment {

	public static V2PicplayFragment newInstance(String picUrl, boolean local) {
		V2PicplayFragment frag = new V2PicplayFragment();
		Bundle bd = new Bundle();
		bd.putString("picUrl", picUrl);
		bd.putBoolean("local", local);
		frag.setArguments(bd);
		return frag;
	}

	/**
	 * The host of a V2 page.
	 */
	public interface OnPhotoViewAttacherTapListener extends PicplayFragment.OnPhotoViewAttacherTapListener {
	}
}
