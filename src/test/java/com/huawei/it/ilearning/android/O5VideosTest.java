package com.huawei.it.ilearning.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.huawei.it.ilearning.android.activity.MainActivity;
import com.huawei.it.ilearning.android.activity.video.VideoDetail;
import com.huawei.it.ilearning.android.biz.vo.Course;
import com.huawei.it.ilearning.android.fragment.LeftMenuControl;


import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * O5, the micro-video page of the old main screen: the server's video folders, those of the
 * category picked with its category button, and a tap opens the folder's detail with a thumbnail
 * for each of its videos.
 */
@RunWith(RobolectricTestRunner.class)
public class O5VideosTest {

    private ActivityController<MainActivity> controller;

    @BeforeClass
    public static void startServer() throws Exception {
        OldUiTests.startServer();
    }

    @Before
    public void login() throws Exception {
        controller = OldUiTests.openMain("user01");
    }

    @After
    public void close() {
        controller.destroy();
    }

    @Test
    public void O5_videoFoldersListedAndDetailShown() throws Exception {
        final MainActivity main = controller.get();
        final LeftMenuControl menu = (LeftMenuControl) main.findViewById(R.id.left_menu_view);
        OldUiTests.waitUntil("menu filled", () -> menu.getChildCount() > 3);
        menu.performItemClick(menu.getChildAt(3), 3, 3);
        OldUiTests.waitUntil("video list", () -> main.findViewById(R.id.course_list) != null
                && OldUiTests.shownTexts(main.findViewById(R.id.course_list)).contains("Phishing drill clip"));
        OldUiTests.pickCategory(main, "Security", "Onboarding");
        OldUiTests.waitUntil("category's videos", () -> !OldUiTests.shownTexts(main.findViewById(R.id.course_list)).contains("Phishing drill clip")
                && OldUiTests.shownTexts(main.findViewById(R.id.course_list)).contains("Product tour"));

        AdapterView<?> videos = (AdapterView<?>) main.findViewById(R.id.course_list);
        int position = ((android.widget.ListView) videos).getHeaderViewsCount();
        View row = videos.getChildAt(position);
        videos.performItemClick(row, position, position);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoDetail.class.getName(), open.getComponent().getClassName());
        assertEquals(801, ((Course) open.getSerializableExtra("course")).getId());

        final VideoDetail detail = Robolectric.buildActivity(VideoDetail.class, open).setup().get();
        // One thumbnail a video of the folder.
        final android.view.ViewGroup thumbnails = (android.view.ViewGroup) detail.findViewById(R.id.ll_n_section);
        OldUiTests.waitUntil("videos", () -> thumbnails.getChildCount() == 2);
    }
}
