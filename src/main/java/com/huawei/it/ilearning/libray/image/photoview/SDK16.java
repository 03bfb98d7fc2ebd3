/*
 * Static wrapper that passes a Runnable to View.postOnAnimation, marked for API level 16.
 */
package com.huawei.it.ilearning.libray.image.photoview;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class SDK16 {
	public static void postOnAnimation(View v, Runnable r) {
		v.postOnAnimation(r);
	}

}
