package com.huawei.it.ilearning.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.huawei.it.ilearning.AreaScreens;
import com.huawei.it.ilearning.android.activity.course.CourseDetail;
import com.huawei.it.ilearning.android.biz.vo.Course;

import huawei.ilearning.apps.circle.ShareOrPublishActivity;
import huawei.ilearning.apps.circle.utils.CirclePublicConst;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The course detail as the course list opens it: the server's detail (title, description)
 * and the favourite button, which the server then lists among the user's favourites.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailTest {

    private ActivityController<CourseDetail> controller;

    @BeforeClass
    public static void startServer() throws Exception {
        OldUiTests.startServer();
    }

    @Before
    public void login() throws Exception {
        OldUiTests.login("user01");
    }

    @After
    public void close() {
        controller.destroy();
    }

    @Test
    public void detailShownAndFavouriteReachesTheServer() throws Exception {
        // CourseFragmentActivity's row tap: the list's Course under "course".
        Course course = new Course(1);
        course.setId(1001);
        course.setTitle("Security basics");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetail.class);
        intent.putExtra("course", course);
        controller = Robolectric.buildActivity(CourseDetail.class, intent).setup();
        final CourseDetail detail = controller.get();

        OldUiTests.waitUntil("description", () -> detail.findViewById(R.id.tvw_synopsis_value) != null
                && ((TextView) detail.findViewById(R.id.tvw_synopsis_value)).getText().toString().contains("phishing"));
        assertEquals("Security basics", ((TextView) detail.findViewById(R.id.center_txt)).getText().toString());
        // The course has no exercise (paper -1): no exercise bar.
        assertEquals(View.GONE, detail.findViewById(R.id.lly_top_exercise).getVisibility());

        detail.findViewById(R.id.ivw_favorite).performClick();
        OldUiTests.waitUntil("favourite listed", () -> OldUiTests.server(
                "ilearningmobile/services/imobile/commonService/commonService/getFavoritePageList?currentPage=1&pageSize=10", "user01")
                .contains("\"targetId\":1001"));
        assertTrue(OldUiTests.server("ilearningmobile/services/imobile/commonService/commonService/getFavoritePageList?currentPage=1&pageSize=10", "user01")
                .contains("\"targetTitle\":\"Security basics\""));

        // A user in a study circle (the circle pages set the flag) shares the course there.
        CirclePublicConst.has_circle = 1;
        OldUiTests.tapOpens(detail, R.id.share_course_iv, ShareOrPublishActivity.class);
        // The back button shows its arrow, and closes the detail.
        assertNotNull(((ImageButton) detail.findViewById(R.id.left_img)).getDrawable());
        AreaScreens.tapCloses(detail, R.id.left_img);
    }
}
