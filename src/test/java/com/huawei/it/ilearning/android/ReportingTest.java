/*
 * Checks two reports the app sends to the test server. courseVisitLogged opens CourseDetail for
 * course 1001 and waits for a visitLogs record naming it. failedRequestReported calls
 * UploadExceptionService.uploadException directly with an address no server path answers and the
 * code 404, then waits for the exceptionLogs record. Both tests look rows up with find, first
 * inside the wait condition and again once it holds.
 */
package com.huawei.it.ilearning.android;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Build;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.huawei.it.ilearning.android.activity.course.CourseDetail;
import com.huawei.it.ilearning.android.biz.vo.Course;
import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.uploadException.service.UploadExceptionService;

import java.util.Date;
import java.util.HashMap;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.LearningServer;

/**
 * Reporting: opening a course records the visit on the server (writeLog), and a request the
 * server cannot answer is reported with its address and error code (saveLogInfo).
 */
@RunWith(RobolectricTestRunner.class)
public class ReportingTest {

    @BeforeClass
    public static void startServer() throws Exception {
        OldUiTests.startServer();
    }

    @Before
    public void login() throws Exception {
        OldUiTests.login("user01");
    }

    /**
     * Matches on the substring of the field's string form, so "1001" would also match "10010".
     * Returns the first such row in record order, or null when no row has the field or the value.
     */
    private static JsonObject find(String table, String field, String value) throws Exception {
        for (JsonElement e : LearningServer.shared().records(table)) {
            JsonObject row = e.getAsJsonObject();
            if (row.has(field) && row.get(field).getAsString().contains(value)) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void courseVisitLogged() throws Exception {
        // Only the id and title are set; the detail screen is left to load the rest.
        Course course = new Course(1);
        course.setId(1001);
        course.setTitle("Security basics");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetail.class);
        intent.putExtra("course", course);
        // setup runs create, start and resume, which is when the screen sends the visit.
        Robolectric.buildActivity(CourseDetail.class, intent).setup();
        OldUiTests.waitUntil("visit logged", () -> find("visitLogs", "targetId", "1001") != null);
        JsonObject visit = find("visitLogs", "targetId", "1001");
        assertEquals("user01", visit.get("w3Account").getAsString());
        // The server row stores both types as strings, "1" for this course visit.
        assertEquals("1", visit.get("targetType").getAsString());
        assertEquals("1", visit.get("visitType").getAsString());
    }

    @Test
    public void failedRequestReported() throws Exception {
        // What the request layer (ImplHttpAdapterMjet) does with a request that failed.
        String uri = Url.MEAP_DEFAULT_URL_HEADER + "mobileinterface/nowhere/phoneNowhere/getNothing";
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("courseId", "1001");
        // As asserted below, the 404 comes back as errorCode, "22" as clientVer and "user01" as
        // w3Account.
        UploadExceptionService.uploadException(RuntimeEnvironment.getApplication(), -1, null, uri, 404, params,
                Build.MODEL, Build.VERSION.SDK, Build.VERSION.RELEASE, "22", "user01", new Date());
        // "getNothing" is the last path segment of this test's address, so the match picks out
        // this report only.
        OldUiTests.waitUntil("reported", () -> find("exceptionLogs", "requestUrl", "getNothing") != null);
        JsonObject report = find("exceptionLogs", "requestUrl", "getNothing");
        assertEquals("404", report.get("errorCode").getAsString());
        assertEquals("user01", report.get("w3Account").getAsString());
        assertEquals("22", report.get("clientVer").getAsString());
    }
}
