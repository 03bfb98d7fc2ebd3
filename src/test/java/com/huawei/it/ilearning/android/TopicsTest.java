package com.huawei.it.ilearning.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.huawei.it.ilearning.AreaScreens;
import com.huawei.it.ilearning.android.activity.MainActivity;
import com.huawei.it.ilearning.android.activity.course.CourseDetail;
import com.huawei.it.ilearning.android.activity.course.RelateCourseFragment;
import com.huawei.it.ilearning.android.activity.mylearning.DownloadDetialActivity;
import com.huawei.it.ilearning.android.activity.topic.TopicDetailActivity;
import com.huawei.it.ilearning.android.biz.vo.Course;
import com.huawei.it.ilearning.android.biz.vo.TopicParent;
import com.huawei.it.ilearning.android.fragment.LeftMenuControl;

import huawei.ilearning.apps.circle.ShareOrPublishActivity;
import huawei.ilearning.apps.circle.utils.CirclePublicConst;

import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The topic page of the old main screen: the server's topics, and a tap opens the topic's
 * detail with its sections and their courses from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicsTest {

    private ActivityController<MainActivity> controller;

    @BeforeClass
    public static void startServer() throws Exception {
        OldUiTests.startServer();
    }

    @Before
    public void login() throws Exception {
        OldUiTests.login("test1");
    }

    @After
    public void close() {
        if (controller != null) {
            controller.destroy();
        }
    }

    private static ExpandableListView courses(TopicDetailActivity detail) {
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (f instanceof RelateCourseFragment && f.getView() != null) {
                return (ExpandableListView) f.getView().findViewById(R.id.listview);
            }
        }
        return null;
    }

    private static ExpandableListAdapter sections(TopicDetailActivity detail) {
        return courses(detail) == null ? null : courses(detail).getExpandableListAdapter();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void topicsListedAndDetailShowsSectionsAndCourses() throws Exception {
        // The old main screen as the welcome screen opens it; the left menu's Topic item.
        controller = OldUiTests.openMain("test1");
        final MainActivity main = controller.get();
        AdapterView<?> topics = topicList(main);
        topics.performItemClick(topics.getChildAt(0), 0, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(701, ((Course) open.getSerializableExtra("course")).getId());

        final TopicDetailActivity detail = Robolectric.buildActivity(TopicDetailActivity.class, open).setup().get();
        OldUiTests.waitUntil("sections", () -> sections(detail) != null && sections(detail).getGroupCount() == 1);
        ExpandableListAdapter sections = sections(detail);
        TopicParent start = (TopicParent) sections.getGroup(0);
        assertEquals("Start here", start.topicTitle);
        // Worked out from the courses' states (findRatingAndState): none finished yet.
        OldUiTests.waitUntil("states", () -> "0%".equals(start.finishPercent));
        assertEquals(2, sections.getChildrenCount(0));
        assertEquals("Security basics", ((Course) sections.getChild(0, 0)).getTitle());
        assertEquals("Phishing drill", ((Course) sections.getChild(0, 1)).getTitle());
        // The section's title and its first course are seen whole under the topic's cover, icons and tabs.
        AreaScreens.frames(detail);
        AreaScreens.assertShown(courses(detail).getChildAt(0));
        AreaScreens.assertShown(courses(detail).getChildAt(1));

        // Play opens the first course, download the pick of the topic's courses, share (for a user
        // in a study circle, as the circle pages mark it) the share page.
        AreaScreens.phone(ConnectivityManager.TYPE_WIFI);
        CirclePublicConst.has_circle = 1;
        OldUiTests.tapOpens(detail, R.id.ivw_play, CourseDetail.class);
        OldUiTests.tapOpens(detail, R.id.ivw_download, DownloadDetialActivity.class);
        OldUiTests.tapOpens(detail, R.id.share_topic_iv, ShareOrPublishActivity.class);

        // The comments tab counts the topic's likes as its row in the list does.
        String praise = ((TextView) topics.getChildAt(0).findViewById(R.id.tvw_praise_num)).getText().toString();
        AreaScreens.assertShown(detail.findViewById(R.id.tvw_right));
        AreaScreens.touch(detail.findViewById(R.id.tvw_right));
        AreaScreens.frames(detail);
        final TextView likes = (TextView) detail.findViewById(R.id.tvw_honour);
        OldUiTests.waitUntil("comments counted", () -> likes.getText().length() > 0);
        AreaScreens.assertShown(likes);
        assertEquals(praise, likes.getText().toString());

        // Left and opened again within the minute, the page shows the list it cached (the server
        // is not asked again): still the 14 topics, each once.
        controller.destroy();
        controller = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup();
        topicList(controller.get());
    }

    /** The left menu's Topic item tapped: all 14 of the server's topics (more than 10, the 11th among them), each once. */
    private static AdapterView<?> topicList(final MainActivity main) throws Exception {
        final LeftMenuControl menu = (LeftMenuControl) main.findViewById(R.id.left_menu_view);
        OldUiTests.waitUntil("menu filled", () -> menu.getChildCount() > 1);
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        OldUiTests.waitUntil("topic list", () -> main.findViewById(R.id.list_topic) != null
                && OldUiTests.shownTexts(main.findViewById(R.id.list_topic)).contains("Security month"));
        AdapterView<?> topics = (AdapterView<?>) main.findViewById(R.id.list_topic);
        Set<String> titles = new HashSet<String>();
        for (int i = 0; i < topics.getCount(); i++) {
            titles.add(((Course) topics.getItemAtPosition(i)).getTitle());
        }
        assertEquals(14, topics.getCount());
        assertEquals(14, titles.size());
        return topics;
    }
}
