/*
 * Base activity that asks for a transparent status bar, resizes the top action bar after inflating
 * a layout, and fills the inherited loading view for the empty, network-failure and
 * request-failure states. The resize happens only when the layout contains hu_top_action_bar. Its
 * height comes from one of two dimensions, depending on whether translucent status is on. The
 * three state hooks do nothing when no loading view exists.
 */
package com.huawei.it.university;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.huawei.it.ilearning.libray.AppcompatBaseActivity;
import com.huawei.it.ilearning.libray.utils.VersionHelper;

public class HUBaseActivity extends AppcompatBaseActivity {

    @Override
    protected int getStatusBarColor() {
        // Supplies a transparent color as the status bar color.
        return getResources().getColor(R.color.transparent);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflates through the parent first so the top bar can be looked up; layouts without
        // hu_top_action_bar skip the resize entirely.
        super.setContentView(layoutResID);
        RelativeLayout view = (RelativeLayout) findViewById(R.id.hu_top_action_bar);
        if(view != null) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if(null == lp){
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            }
            // Picks the bar height in pixels from one of two dimensions, depending on whether
            // translucent status is on, and writes it into the bar's layout params object.
            if(VersionHelper.isOpenStatusTranslate()) {
                int height =  getResources().getDimensionPixelSize(R.dimen.topbar_has_translate);
                 lp.height = height;
            }else{
                int height =  getResources().getDimensionPixelSize(R.dimen.topbar_no_translate);
                lp.height = height;
            }
        }
    }

    @Override
    public void showNoData() {
        // Each state hook does nothing when hasLoadingView() is false, so screens without a
        // loading view can call them without checks.
        if (hasLoadingView()) {
            loadingView.showDataEmpty();
            loadingView.toggleNoDataIconImage(getResources().getDrawable(R.drawable.no_plan_icon));
            loadingView.toggleNoDataDescText(getResources().getString(R.string.havenothingdata));
            loadingView.toggleNoDataEmptyHandlerText();
        }
    }

    @Override
    public void showNetWorkException() {
        if (hasLoadingView()) {
            loadingView.showNetworkDisable();
            // The network icon is made square, using the dp_130 offset in pixels for both width
            // and height.
            int imageWidthAndHeight = getResources().getDimensionPixelOffset(R.dimen.dp_130);
            loadingView.setNetworkIconParams(imageWidthAndHeight, imageWidthAndHeight, null);
            loadingView.toggleNetworkIconImage(getResources().getDrawable(R.drawable.net_error));
            loadingView.toggleNetWorkDescText(getResources().getString(R.string.net_error_text), -1.0F, getResources().getColor(R.color.hu_60666666));
            loadingView.toggleNetWorkTryAgainText();
            loadingView.toggleNetWorkSettingText();
        }
    }

    @Override
    public void showRequestException() {
        if (hasLoadingView()) {
            loadingView.showRequestException();
            // The request-failure state reuses the empty-state icon and text rather than its own.
            loadingView.toggleRequestExceptionIconImage(getResources().getDrawable(R.drawable.no_plan_icon));
            loadingView.toggleRequestExceptionDescText(getResources().getString(R.string.havenothingdata));
            loadingView.toggleRequestExceptionTryAgainText();
        }
    }

}
