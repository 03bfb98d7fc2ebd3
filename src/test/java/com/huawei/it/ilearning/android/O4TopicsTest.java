package com.huawei.it.ilearning.android;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.huawei.it.ilearning.android.activity.course.RelateCourseFragment;
import com.huawei.it.ilearning.android.activity.topic.TopicDetailActivity;
import com.huawei.it.ilearning.android.biz.vo.Course;
import com.huawei.it.ilearning.android.biz.vo.TopicParent;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * O4, a topic's detail as the topic page's tap opens it: its sections and their courses from the
 * server. (The topic page itself does not lay out: topic_video_item holds pic_topic in a
 * LinearLayout while TopicAdapter gives it FrameLayout parameters.)
 */
@RunWith(RobolectricTestRunner.class)
public class O4TopicsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        OldUiTests.startServer();
    }

    @Before
    public void login() throws Exception {
        OldUiTests.login("user01");
    }

    private static ExpandableListAdapter sections(TopicDetailActivity detail) {
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (f instanceof RelateCourseFragment && f.getView() != null) {
                return ((ExpandableListView) f.getView().findViewById(R.id.listview)).getExpandableListAdapter();
            }
        }
        return null;
    }

    @Test
    public void O4_topicDetailShowsSectionsAndCourses() throws Exception {
        // TopicMainActivity's row tap: the list's topic (category 2) under "course".
        Course topic = new Course(2);
        topic.setId(701);
        topic.setTitle("Security month");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class);
        open.putExtra("course", topic);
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
    }
}
