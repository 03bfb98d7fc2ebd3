package com.huawei.it.ilearning.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.huawei.it.ilearning.android.activity.MainActivity;
import com.huawei.it.ilearning.android.activity.SearchResultActivity;
import com.huawei.it.ilearning.android.biz.vo.Course;
import com.huawei.it.ilearning.android.fragment.LeftMenuControl;
import com.huawei.it.ilearning.android.util.LanguageInfo;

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
import org.robolectric.shadows.ShadowToast;

/**
 * O6, the search box of the course page: a keyword opens the results screen with what the server
 * finds (courses and topics); an empty box only says so.
 */
@RunWith(RobolectricTestRunner.class)
public class O6SearchTest {

    private ActivityController<MainActivity> controller;

    @BeforeClass
    public static void startServer() throws Exception {
        OldUiTests.startServer();
    }

    @Before
    public void login() throws Exception {
        OldUiTests.login("user01");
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
    public void O6_keywordSearchedEmptyRefused() throws Exception {
        final MainActivity main = controller.get();
        final LeftMenuControl menu = (LeftMenuControl) main.findViewById(R.id.left_menu_view);
        OldUiTests.waitUntil("menu filled", () -> menu.getChildCount() > 2);
        menu.performItemClick(menu.getChildAt(2), 2, 2);
        OldUiTests.waitUntil("course page", () -> main.findViewById(R.id.et_search) != null);

        main.findViewById(R.id.btn_search).performClick();
        assertEquals(LanguageInfo.l_not_empty[LanguageInfo.CURRENT_LANGUAGE_INDEX], ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        ((EditText) main.findViewById(R.id.et_search)).setText("security");
        main.findViewById(R.id.btn_search).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("security", open.getStringExtra("key"));

        final SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, open).setup().get();
        final ListView list = (ListView) results.findViewById(R.id.search_result_lst);
        OldUiTests.waitUntil("results", () -> titles(list).size() == 2);
        assertTrue(titles(list).contains("Security basics"));
        assertTrue(titles(list).contains("Security month"));
        assertFalse(titles(list).contains("Office tools"));
    }
}
