/*
 * Drives the course page's search box. Before each test, OldUiTests.openMain opens MainActivity
 * for user01, and the activity is destroyed after each test. The test taps the left menu's third
 * item to reach the course page. It then checks that an empty search only shows a toast and starts
 * nothing. A keyword starts SearchResultActivity, whose list must show exactly the two matching
 * courses.
 */
package com.huawei.it.ilearning.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.huawei.it.ilearning.android.activity.MainActivity;
import com.huawei.it.ilearning.android.activity.SearchResultActivity;
import com.huawei.it.ilearning.android.fragment.LeftMenuControl;
import com.huawei.it.ilearning.android.util.LanguageInfo;


import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The search box of the course page: a keyword opens the results screen with what the server
 * finds (courses and topics); an empty box only says so.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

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
    public void keywordSearchedEmptyRefused() throws Exception {
        final MainActivity main = controller.get();
        final LeftMenuControl menu = (LeftMenuControl) main.findViewById(R.id.left_menu_view);
        // More than two children must exist before index 2 can be tapped.
        OldUiTests.waitUntil("menu filled", () -> menu.getChildCount() > 2);
        // Position 2 is the menu's third item, which leads to the course page with et_search.
        menu.performItemClick(menu.getChildAt(2), 2, 2);
        OldUiTests.waitUntil("course page", () -> main.findViewById(R.id.et_search) != null);

        main.findViewById(R.id.btn_search).performClick();
        // The expected toast comes from LanguageInfo's table at the current language index, so it
        // holds in any language.
        assertEquals(LanguageInfo.l_not_empty[LanguageInfo.CURRENT_LANGUAGE_INDEX], ShadowToast.getTextOfLatestToast());
        // A null here confirms the empty search started no activity.
        assertNull(shadowOf(main).getNextStartedActivity());

        ((EditText) main.findViewById(R.id.et_search)).setText("security");
        main.findViewById(R.id.btn_search).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), open.getComponent().getClassName());
        // The typed keyword is passed in the "key" extra.
        assertEquals("security", open.getStringExtra("key"));

        final SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, open).setup().get();
        final ListView list = (ListView) results.findViewById(R.id.search_result_lst);
        // Waits for exactly two titles, since results arrive from the server asynchronously. The
        // next lines check which two they are.
        OldUiTests.waitUntil("results", () -> OldUiTests.courseTitles(list).size() == 2);
        assertTrue(OldUiTests.courseTitles(list).contains("Security basics"));
        assertTrue(OldUiTests.courseTitles(list).contains("Security month"));
        assertFalse(OldUiTests.courseTitles(list).contains("Office tools"));
    }
}
