package com.huawei.indoordata;

import static com.huawei.it.ilearning.AreaScreens.await;
import static com.huawei.it.ilearning.AreaScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.huawei.common.CommonUtil;
import com.huawei.support.VersionResponse;

import java.util.ArrayList;
import java.util.List;

import jxl.LocalLocateCore.protocol.LGY_Service;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowScanResult;

import stubs.server.LearningServer;

/**
 * A building's map and WiFi fingerprints come from the indoor map server; the positioning
 * service locates and navigates from them and a WiFi scan, and uploads the position.
 */
@RunWith(RobolectricTestRunner.class)
public class IndoorTest {

    private static final int DB = -2004746238;
    private static final int LOC = 142802948;
    private static final int NAVI = -2004746236;

    private LearningServer server;
    private Context app;
    private final List<Intent> replies = new ArrayList<Intent>();

    @BeforeClass
    public static void server() throws Exception {
        LearningServer.shared();
    }

    @Before
    public void setUp() throws Exception {
        server = signIn("user01");
        app = RuntimeEnvironment.getApplication();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                replies.add(intent);
            }
        }, new IntentFilter("ACT_UPDATE_LOCAL"));
    }

    @Test
    public void downloadedFingerprintsLocateAScan() {
        LGY_Service service = loaded(downloaded());
        // Now up to date: nothing more to download.
        assertTrue(CommonUtil.isBlank(IndoorHelper.checkVersion(app, "755", "B1", "1", "1", "1").wifiurl));

        scanAt(-60, -40, -68, -60);
        service.getMyLoc("B1");
        Intent loc = reply(LOC);
        assertEquals(0, loc.getIntExtra("STATUS", 9));
        assertEquals("F1", loc.getStringExtra("FLOOR"));
        assertEquals(10.0, loc.getDoubleExtra("X", -9), 0.001);
        assertEquals(0.0, loc.getDoubleExtra("Y", -9), 0.001);
    }

    @Test
    public void navigationSmoothsTheFixesAndUploadsThePositionToItsServer() {
        LGY_Service service = loaded(downloaded());
        // One upload an hour: the first fix goes up, the fixes after it wait. The looper's clock runs
        // ahead with each scan it replays, so a minute could pass within the test; two scans of the
        // first spot located at once may both pass the check (LGY_Handler checks, then sets).
        service.setUploadLocConfig(true, 3600000, "127.0.0.1", server.port());
        scanAt(-54, -54, -54, -54);
        service.startNavigate("B1");
        assertEquals(5.0, reply(NAVI, -1).getDoubleExtra("X", -9), 0.001);
        // The walker is at (10, 0) now: the filter follows, but not at once.
        scanAt(-60, -40, -68, -60);
        double x = reply(NAVI, 5.001).getDoubleExtra("X", -9);
        service.stopNavigate();
        assertTrue("x " + x, x < 10.0);

        await(() -> server.records("positions").size() > 0);
        JsonObject position = server.records("positions").get(0).getAsJsonObject();
        assertEquals("B1", position.get("Build").getAsString());
        assertEquals("F1", position.get("F").getAsString());
        assertEquals("5.0", position.get("Y").getAsString());
    }

    @Test
    public void destroyingTheServiceEndsItsScanAndNavigation() throws Exception {
        LGY_Service service = Robolectric.buildService(LGY_Service.class).create().get();
        scanAt(-54, -54, -54, -54);
        service.startNavigate("B1");
        // Called as the system calls it, without running the main looper: Robolectric would still
        // hand the scan already sent to the receiver, which a phone drops once it is unregistered.
        service.onDestroy();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)));
        for (Thread watchdog : Thread.getAllStackTraces().keySet()) {
            if (watchdog.getClass().getEnclosingClass() == LGY_Service.class) {
                watchdog.join(10000);
                assertFalse("the navigation watchdog still runs", watchdog.isAlive());
            }
        }
    }

    @Test
    public void locateNeedsFingerprintsABuildingAndKnownAccessPoints() {
        LGY_Service service = Robolectric.buildService(LGY_Service.class).create().get();
        scanAt(-60, -40, -68, -60);
        service.getMyLoc("B1");
        assertEquals(-5, reply(LOC).getIntExtra("STATUS", 9));
        service.getMyLoc(null);
        assertEquals(-3, reply(LOC).getIntExtra("STATUS", 9));
        service.loadFingerprintDB(app.getFilesDir() + "/nothing");
        assertEquals(-1, reply(DB).getIntExtra("STATUS", 9));

        service = loaded(downloaded());
        List<ScanResult> strangers = new ArrayList<ScanResult>();
        strangers.add(ShadowScanResult.newInstance("cafe", "66:55:44:33:22:11", "", -50, 2412));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(strangers);
        service.getMyLoc("B1");
        assertEquals(-1, reply(LOC).getIntExtra("STATUS", 9));
    }

    @Test
    public void locationRecordsGoUpOnceMoreThanTenAreKept() {
        for (int i = 0; i < 10; i++) {
            RecordUtil.addRecord(1, i, 0, "F1", "02:00:00:00:00:00", "user01");
        }
        assertEquals(0, server.records("locRecords").size());
        RecordUtil.addRecord(1, 10, 0, "F1", "02:00:00:00:00:00", "user01");
        await(() -> server.records("locRecords").size() == 11);
        JsonObject last = server.records("locRecords").get(10).getAsJsonObject();
        assertEquals(10.0, last.get("x").getAsDouble(), 0.001);
        assertEquals("1", last.get("indoorId").getAsString());
    }

    @Test
    public void locationRecordsGoUpUnderTheBuildingTheyWereTakenIn() {
        for (int i = 0; i < 3; i++) {
            RecordUtil.addRecord(1, i, 0, "F1", "02:00:00:00:00:00", "user01");
        }
        for (int i = 0; i < 11; i++) {
            RecordUtil.addRecord(2, i, 0, "F1", "02:00:00:00:00:00", "user01");
        }
        await(() -> server.records("locRecords").size() == 14);
        int inFirst = 0;
        for (int i = 0; i < 14; i++) {
            if ("1".equals(server.records("locRecords").get(i).getAsJsonObject().get("indoorId").getAsString())) {
                inFirst++;
            }
        }
        assertEquals(3, inFirst);
    }

    /** The building's data from the indoor map server through IndoorHelper; answers the fingerprint folder. */
    private String downloaded() {
        VersionResponse resp = IndoorHelper.checkVersion(app, "755", "B1", "1", "1", "1");
        assertEquals("3", resp.mapver);
        assertTrue(IndoorHelper.download(app, new Handler(Looper.getMainLooper()), resp, "755", "1"));
        assertTrue(IndoorHelper.isMapExist(app, "755", "1"));
        assertTrue(IndoorHelper.isRadioExist(app, "755", "1"));
        assertEquals("2", IndoorHelper.getRaidoVersion(app, "755", "1"));
        return IndoorHelper.getRadioPath(app, "755", "1");
    }

    private LGY_Service loaded(String dataPath) {
        LGY_Service service = Robolectric.buildService(LGY_Service.class).create().get();
        service.loadFingerprintDB(dataPath);
        assertEquals(0, reply(DB).getIntExtra("STATUS", 9));
        return service;
    }

    /** The levels of the access points 00:11:22:33:44:01..04 that the next scan finds. */
    private void scanAt(int... levels) {
        List<ScanResult> scan = new ArrayList<ScanResult>();
        for (int i = 0; i < levels.length; i++) {
            scan.add(ShadowScanResult.newInstance("office", "00:11:22:33:44:0" + (i + 1), "", levels[i], 2412));
        }
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(scan);
    }

    private Intent reply(int type) {
        return reply(type, Double.NEGATIVE_INFINITY);
    }

    /**
     * The first reply of the type (with an X above minX), running the main looper one task at a
     * time: while navigating, each scan result starts the next scan, so the looper is never idle.
     */
    private Intent reply(int type, double minX) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10000;
        while (find(type, minX) == null && System.currentTimeMillis() < end) {
            if (main.isIdle()) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            } else {
                main.runOneTask();
            }
        }
        Intent found = find(type, minX);
        assertTrue("no reply of type " + type, found != null);
        replies.remove(found);
        return found;
    }

    private Intent find(int type, double minX) {
        for (Intent i : replies) {
            if (i.getIntExtra("TYPE", 0) == type && (!i.hasExtra("X") || i.getDoubleExtra("X", 0) > minX)) {
                return i;
            }
        }
        return null;
    }
}
