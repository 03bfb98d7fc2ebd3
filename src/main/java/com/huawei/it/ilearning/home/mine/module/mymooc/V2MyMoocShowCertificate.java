/*
 * Shows the learner's diploma for one class as a zoomable image. onCreate builds the views and
 * title bar first. It then reads the "clazzId" extra, builds a download URL from it and the
 * session account, loads it into the ImageView, and attaches PhotoViewAttacher with zoom limited
 * to 1x through 10x. The left title button closes the screen, and onDestroy releases the attacher.
 */
package com.huawei.it.ilearning.home.mine.module.mymooc;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.huawei.it.ilearning.home.R;
import com.huawei.it.ilearning.libray.AppcompatBaseActivity;
import com.huawei.it.ilearning.libray.app.Session;
import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.image.Options;
import uk.co.senab.photoview.PhotoViewAttacher;
import com.huawei.it.ilearning.libray.widget.TopBarView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class V2MyMoocShowCertificate extends AppcompatBaseActivity implements TopBarView.OnClickListener {
    private static String HEAD_URL = Url.SERVER_ILEARNNING_MOBILE_SERVLET+"student/diploma/download?";
    private String URL = "";
    private ImageView v2_mymooc_img;
    private TopBarView titleView;
    /**
     * Read when the activity instance is built, before onCreate, so a session with user info must
     * already exist.
     */
    private String W3HuaweiAccount = Session.getSession().getUserInfo().getW3HuaweiAccount();
    private int classId;
    private PhotoViewAttacher attacher;
    private final float maxScale = 10;
    private final float minScale = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v2_mymooc_certificate_layout);
        // initView must run before initData, because initData loads into and attaches to the
        // ImageView found here.
        initView();
        initData();
        initAction();
    }
    private void showTitile() {
        titleView.toggleLeftViewDefaul();
        titleView.toggleCenterView(getString(R.string.mymooc_certificates));
        titleView.toggleRightView();
        titleView.setClickListener(this);
    }
    private void initView() {
        v2_mymooc_img =(ImageView)findViewById(R.id.v2_mymooc_img);
        titleView = (TopBarView) findViewById(R.id.titleView);
        showTitile();
    }

    private void initData() {
        // Unboxing the extra throws if the intent carries no extras or no "clazzId" entry, and the
        // cast fails if it was put as anything but an int.
        classId= (Integer) getIntent().getExtras().get("clazzId");
        // With clazzId 42 this gives HEAD_URL followed by "w3HuaweiAccount=<account>&clazzId=42".
        // The account is appended as is, without URL encoding.
        URL=HEAD_URL+"w3HuaweiAccount="+W3HuaweiAccount+"&clazzId="+classId;
        ImageLoader.getInstance().displayImage(URL, v2_mymooc_img, Options.normarl());

        attacher = new PhotoViewAttacher(v2_mymooc_img);
        attacher.setMaxScale(maxScale);
        attacher.setMinScale(minScale);
        // Applies the new scale limits to the attacher after they are set.
        attacher.update();
    }

    private void initAction() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the attacher created in initData; attacher is null here if initData never ran.
        attacher.cleanup();
    }

    @Override
    public void handleUIMessage(Message msg) {
        super.handleUIMessage(msg);
    }

    @Override
    public void handleWorkerMessage(Message msg) {
        super.handleWorkerMessage(msg);
    }

    @Override
    public void onRightBtnClick(View v) {

    }

    @Override
    public void onLeftBtnClick(View v) {
        finish();
    }
}
