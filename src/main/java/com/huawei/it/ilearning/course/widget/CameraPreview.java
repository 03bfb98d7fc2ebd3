package com.huawei.it.ilearning.course.widget;

import android.content.Context;
import android.hardware.Camera;

/**
 * The V2 scanner's camera preview: the old scanner's CameraPreview.
 */
public class CameraPreview extends com.huawei.it.ilearning.android.customwidget.CameraPreview {

    public CameraPreview(Context context, Camera camera, Camera.PreviewCallback previewCb,
            Camera.AutoFocusCallback autoFocusCb) {
        super(context, camera, previewCb, autoFocusCb);
    }
}
