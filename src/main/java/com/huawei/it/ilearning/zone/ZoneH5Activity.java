/*
 * Screen that, on creation, runs the base activity setup and then shows the zone_h5_web layout as
 * its content; it holds fields for a title bar, a web view, a zone id and local or remote page
 * locations.
 */
package com.huawei.it.ilearning.zone;

import android.os.Bundle;
import android.webkit.WebView;

import com.huawei.it.ilearning.libray.V2BaseActivity;
import com.huawei.it.ilearning.libray.widget.TopBarView;

public class ZoneH5Activity extends V2BaseActivity {
    private static final String TAG = "ZoneH5Activity";
    private TopBarView titleView;

    private String localDstFile;
    private String zoneId;
    private boolean isCourse;
    /**
     * 是否是本地的web页面
     */
    private boolean isLocalWeb;
    private String localFilePath;
    private WebView mWebView;
    private float screenWidth;
    private String v2url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zone_h5_web);
    }

}
