package com.huawei.it.ilearning.android;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.huawei.it.ilearning.android.activity.MainActivity;
import com.huawei.it.ilearning.android.biz.vo.Course;
import com.huawei.it.ilearning.android.fragment.LeftMenuControl;

import java.util.ArrayList;
import java.util.List;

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
 * O3, the course page of the old main screen: all courses, then the courses of the category the
 * picker sends.
 */
@RunWith(RobolectricTestRunner.class)
public class O3CourseListTest {

    private ActivityController<MainActivity> controller;

    @BeforeClass
    public static void startServer() throws Exception {
        OldUiTests.startServer();
    }

    @Before
    public void login() throws Exception {
        OldUiTests.login("test1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("com.huawei.intent.action.task", new ArrayList<Object>());
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    @After
    public void close() {
        controller.destroy();
    }

    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<String>();
        ListAdapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            if (a.getItem(i) instanceof Course) {
                titles.add(((Course) a.getItem(i)).getTitle());
            }
        }
        return titles;
    }

    @Test
    public void O3_allCoursesThenTheChosenCategory() throws Exception {
        final MainActivity main = controller.get();
        final LeftMenuControl menu = (LeftMenuControl) main.findViewById(R.id.left_menu_view);
        OldUiTests.waitUntil("menu filled", () -> menu.getChildCount() > 2);
        menu.performItemClick(menu.getChildAt(2), 2, 2);
        OldUiTests.waitUntil("course list", () -> main.findViewById(R.id.course_list) != null
                && titles((ListView) main.findViewById(R.id.course_list)).contains("Writing mails")
                && titles((ListView) main.findViewById(R.id.course_list)).contains("Security basics"));
        final ListView list = (ListView) main.findViewById(R.id.course_list);

        // The picker's choice of a category without sub-categories (ClassifyLeftListView).
        Intent chosen = new Intent("com.huawei.action.classify");
        chosen.putExtra("rootId", 12L);
        chosen.putExtra("secondId", -1L);
        chosen.putExtra("classify_txt", "Office");
        chosen.putExtra("request", "yes");
        LocalBroadcastManager.getInstance(main).sendBroadcast(chosen);
        OldUiTests.waitUntil("category list", () -> titles(list).size() == 2);
        assertEquals("Office tools", titles(list).get(0));
        assertEquals("Writing mails", titles(list).get(1));
    }
}
