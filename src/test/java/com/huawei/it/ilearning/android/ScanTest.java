/*
 * Feeds a generated QR code through the scanners' camera preview and checks where each scan leads.
 * scan brings the preview surface up at 640x480, reaches the activity's private mCamera by
 * reflection and hands the shadow camera a frame that frame builds. The scanner decodes the frame
 * and starts the next activity, which the shadow records. Course codes go to the course detail by
 * action. A web address goes to the old result page's WebView. Plain text, or a zone code without
 * a number, goes to the V2 result page.
 */
package com.huawei.it.ilearning.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.huawei.it.ilearning.android.activity.more.BarcodeActivity;
import com.huawei.it.ilearning.android.activity.more.BarcodeWebViewActivity;
import com.huawei.it.ilearning.qr.BarcodeActivityV2;
import com.huawei.it.ilearning.qr.BarcodeWebViewActivityV2;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The scanners on a camera preview frame holding a QR code: the V2 scanner (opened from the
 * new main screen's scan button) sends an istore:// course code to the course detail; the old
 * scanner opens the result page with a web address, which loads it; plain text gets the result
 * page's empty notice.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    @BeforeClass
    public static void startServer() throws Exception {
        OldUiTests.startServer();
    }

    @Before
    public void login() throws Exception {
        OldUiTests.login("test1");
    }

    @Test
    public void v2ScanOfACourseCodeOpensTheCourse() throws Exception {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.huawei.it.ilearning.qr.BarcodeActivityV2");
        BarcodeActivityV2 scanner = Robolectric.buildActivity(BarcodeActivityV2.class, intent).setup().get();
        scan(scanner, "istore://courseV2:1001");
        // Takes the first recorded start. If the frame was not decoded this is null and the next
        // line fails.
        Intent opened = shadowOf(scanner).getNextStartedActivity();
        // The course detail is addressed by an action string rather than a component, so the
        // action is compared.
        assertEquals("com.huawei.it.ilearning.course.CurriculumDetailsActivity", opened.getAction());
        // The number after "courseV2:" arrives as an int extra. The default of -1 shows up if the
        // extra is missing.
        assertEquals(1001, opened.getIntExtra("courseId", -1));
    }

    @Test
    public void oldScanOfAWebAddressOpensTheResultPage() throws Exception {
        // The shadow WebView only records the last loaded URL, so this address is never fetched.
        String page = "http://127.0.0.1/notes/week1.html";
        BarcodeActivity scanner = Robolectric.buildActivity(BarcodeActivity.class).setup().get();
        scan(scanner, page);
        Intent opened = shadowOf(scanner).getNextStartedActivity();
        assertEquals(BarcodeWebViewActivity.class.getName(), opened.getComponent().getClassName());
        // The result page is built from the very intent the scanner started, so the scanned
        // address reaches it through the extras.
        BarcodeWebViewActivity result = Robolectric.buildActivity(BarcodeWebViewActivity.class, opened).setup().get();
        assertEquals(page, shadowOf((WebView) result.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void v2ScanOfPlainTextShowsTheEmptyResultPage() throws Exception {
        BarcodeActivityV2 scanner = Robolectric.buildActivity(BarcodeActivityV2.class).setup().get();
        scan(scanner, "ROOM-204");
        Intent opened = shadowOf(scanner).getNextStartedActivity();
        assertEquals(BarcodeWebViewActivityV2.class.getName(), opened.getComponent().getClassName());
        BarcodeWebViewActivityV2 result = Robolectric.buildActivity(BarcodeWebViewActivityV2.class, opened).setup().get();
        assertEquals(View.VISIBLE, result.findViewById(R.id.tvQREmpty).getVisibility());
        assertEquals("This code has no page to open", ((TextView) result.findViewById(R.id.tvQREmpty)).getText().toString());
        // With nothing to load, the WebView is removed from layout while the notice is visible.
        assertEquals(View.GONE, result.findViewById(R.id.webview).getVisibility());
    }

    @Test
    public void v2ScanOfAZoneCodeWithoutANumberShowsTheResultPage() throws Exception {
        BarcodeActivityV2 scanner = Robolectric.buildActivity(BarcodeActivityV2.class).setup().get();
        scan(scanner, "istore://zoneV2:lobby");
        Intent opened = shadowOf(scanner).getNextStartedActivity();
        assertEquals(BarcodeWebViewActivityV2.class.getName(), opened.getComponent().getClassName());
        // The raw scanned text is passed on unchanged in the "url" extra.
        assertEquals("istore://zoneV2:lobby", opened.getStringExtra("url"));
    }

    /** The camera's surface comes up and its next preview frame (640x480 NV21) shows the code. */
    private static void scan(Activity scanner, String text) throws Exception {
        ViewGroup preview = (ViewGroup) scanner.findViewById(R.id.cameraPreview);
        // Takes the preview's last child as the surface, which assumes the scanner adds its
        // SurfaceView after any other children.
        View surface = preview.getChildAt(preview.getChildCount() - 1);
        // Reporting the surface change comes first so the scanner can set up its camera and
        // preview before the frame is delivered.
        shadowOf((SurfaceView) surface).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.OPAQUE, 640, 480);
        // getDeclaredField looks only at the runtime class itself, so each scanner class must
        // declare its own mCamera.
        Field camera = scanner.getClass().getDeclaredField("mCamera");
        camera.setAccessible(true);
        shadowOf((Camera) camera.get(scanner)).invokePreviewCallback(frame(text));
    }

    private static byte[] frame(String text) throws Exception {
        // ZXing scales the code's modules to fill a 300x300 matrix, small enough to sit inside the
        // 640x480 frame.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        // NV21 is a full-size luma plane of 640*480 = 307200 bytes followed by interleaved VU at
        // quarter resolution, 153600 bytes, for 460800 in all.
        byte[] nv21 = new byte[640 * 480 * 3 / 2];
        Arrays.fill(nv21, (byte) 0xFF);
        // Every chroma byte is set to 0x80, the neutral value, so the frame is pure greyscale.
        Arrays.fill(nv21, 640 * 480, nv21.length, (byte) 0x80);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                if (code.get(x, y)) {
                    // Dark modules become black luma pixels, centred by the offsets (640-300)/2 =
                    // 170 and (480-300)/2 = 90. For example, module (0,0) lands at byte 90*640+170
                    // = 57770.
                    nv21[(y + 90) * 640 + x + 170] = 0;
                }
            }
        }
        return nv21;
    }
}
