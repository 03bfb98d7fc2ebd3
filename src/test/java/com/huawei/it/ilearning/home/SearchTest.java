/*
 * Checks the search screens under Robolectric against the shared test server, with a login before
 * each test. open builds a fresh V2SearchHomeActivity by its action string, and rows reads every
 * text the adapter of a ListView would show. Most steps change the screen, for example by typing
 * or tapping a popup entry, and then poll with waitUntil until the list shows the expected rows.
 * Each started intent is then taken with getNextStartedActivity. A second open later in a test
 * checks what the server kept, such as the new history entry or the cleared history.
 */
package com.huawei.it.ilearning.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.huawei.it.ilearning.AreaScreens;
import com.huawei.it.ilearning.home.course.NewCourseListActivity1;
import com.huawei.it.ilearning.home.seacher.V2SearchHomeActivity;
import com.huawei.it.ilearning.home.seacher.V2SearchZoneActivity;
import com.huawei.it.ilearning.home.utils.ISearchUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import huawei.ilearning.apps.v2.course.entity.V2WholeCourse2Entity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.server.LearningServer;

/**
 * The search screen (V2SearchHomeActivity) as the main screen's top bar opens it: the user's
 * history, suggestions while typing, the search itself, which the history then holds; and the
 * zone search (V2SearchZoneActivity) as the zone list opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @BeforeClass
    public static void startServer() throws Exception {
        HomeTests.startServer();
    }

    @Before
    public void login() throws Exception {
        HomeTests.login();
    }

    /**
     * setup runs create, start and resume. Each call yields a new instance, so a reopened screen
     * reads the history again instead of reusing the first screen's list.
     */
    private static ActivityController<V2SearchHomeActivity> open() {
        return Robolectric.buildActivity(V2SearchHomeActivity.class,
                new Intent("com.huawei.it.ilearning.home.seacher.V2SearchHomeActivity")).setup();
    }

    /**
     * Builds each row view through getView instead of reading the ListView's children, so rows
     * that are not laid out or are off screen still count. Texts come in adapter order, and an
     * empty adapter gives an empty list.
     */
    private static List<String> rows(ListView list) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.addAll(HomeTests.shownTexts(list.getAdapter().getView(i, null, list)));
        }
        return texts;
    }

    @Test
    public void historySuggestionsAndSearch() throws Exception {
        V2SearchHomeActivity search = open().get();
        ListView history = (ListView) search.findViewById(R.id.searchList);
        // equals checks both the order and that no other entry is shown: security first, then
        // cloud.
        HomeTests.waitUntil("history", () -> rows(history).equals(Arrays.asList("security", "cloud")));

        EditText edit = (EditText) search.findViewById(R.id.enter_edit);
        edit.setText("stor");
        ListView suggestions = (ListView) search.findViewById(R.id.search_more_list);
        // The adapter is null until the first suggestions are set, so it is checked before rows
        // reads it.
        HomeTests.waitUntil("suggestions", () -> suggestions.getAdapter() != null && rows(suggestions).contains("Cloud storage"));
        // Position 0 with a null view is the first suggestion, which opens the course details with
        // the int extra courseId 1006.
        suggestions.performItemClick(null, 0, 0);
        Intent course = shadowOf(search).getNextStartedActivity();
        assertEquals("com.huawei.it.ilearning.course.CurriculumDetailsActivity", course.getAction());
        assertEquals(1006, course.getIntExtra("courseId", 0));

        // The IME search action starts NewCourseListActivity1 with the typed keyword and the
        // resource-type string "1 3 5".
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent list = shadowOf(search).getNextStartedActivity();
        assertEquals(NewCourseListActivity1.class.getName(), list.getComponent().getClassName());
        assertEquals("stor", list.getStringExtra("KEYWORD"));
        assertEquals("1 3 5", list.getStringExtra("resourcetype_engname"));
        NewCourseListActivity1 results = Robolectric.buildActivity(NewCourseListActivity1.class, list).setup().get();
        HomeTests.waitUntil("result", () -> ((ListView) results.findViewById(R.id.course_list)).getAdapter().getCount() == 1);
        // The delete icon on the results screen empties that screen's own edit field.
        AreaScreens.tap(results.findViewById(R.id.img_delete));
        assertEquals("", ((EditText) results.findViewById(R.id.enter_edit)).getText().toString());

        V2SearchHomeActivity again = open().get();
        ListView history2 = (ListView) again.findViewById(R.id.searchList);
        // The new query comes first, ahead of the two older entries.
        HomeTests.waitUntil("the search in the history", () -> rows(history2).equals(Arrays.asList("stor", "security", "cloud")));
    }

    @Test
    public void zoneSuggestionOpensTheZoneAndHistoryClears() throws Exception {
        V2SearchHomeActivity search = open().get();
        // tvw_category opens a popup. The zone entry, tvw_prefecture, is taken from the latest
        // popup the application shadow recorded, which switches the suggestions to zones.
        search.findViewById(R.id.tvw_category).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvw_prefecture).performClick();
        ((EditText) search.findViewById(R.id.enter_edit)).setText("zone");
        ListView suggestions = (ListView) search.findViewById(R.id.search_more_list);
        HomeTests.waitUntil("zones", () -> suggestions.getAdapter() != null
                && rows(suggestions).equals(Arrays.asList("Security zone", "Sales zone")));
        // Position 1 is Sales zone, which opens the zone details by action with the string zoneId
        // 302.
        suggestions.performItemClick(null, 1, 1);
        Intent zone = shadowOf(search).getNextStartedActivity();
        assertEquals("com.huawei.it.ilearning.zone.V2ZoneDetailActivity", zone.getAction());
        assertEquals("302", zone.getStringExtra("zoneId"));

        AreaScreens.tap(search.findViewById(R.id.img_delete));
        assertEquals("", ((EditText) search.findViewById(R.id.enter_edit)).getText().toString());
        ListView history = (ListView) search.findViewById(R.id.searchList);
        // Picking a zone suggestion leaves the history at its two entries.
        HomeTests.waitUntil("history", () -> history.getAdapter().getCount() == 2);
        search.findViewById(R.id.btn_clear).performClick();
        HomeTests.waitUntil("history cleared", () -> history.getAdapter().getCount() == 0);
        V2SearchHomeActivity again = open().get();
        // The reopened screen hides the history block, which shows that clearing also reached the
        // server and not just the local list.
        HomeTests.waitUntil("no history on the server", () -> again.findViewById(R.id.lly_search).getVisibility() == View.GONE);
        assertEquals(0, ((ListView) again.findViewById(R.id.searchList)).getAdapter().getCount());
    }

    /** Back to courses while zones are suggested: no zone is left to be opened as a course. */
    @Test
    public void courseCategoryDropsTheZoneSuggestions() throws Exception {
        V2SearchHomeActivity search = open().get();
        search.findViewById(R.id.tvw_category).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvw_prefecture).performClick();
        ((EditText) search.findViewById(R.id.enter_edit)).setText("zone");
        ListView suggestions = (ListView) search.findViewById(R.id.search_more_list);
        HomeTests.waitUntil("zones", () -> suggestions.getAdapter() != null && rows(suggestions).size() == 2);
        search.findViewById(R.id.tvw_category).performClick();
        // The switch to courses and the read of the suggestions run in one block passed to held.
        // The rows read there must already be empty.
        List<String> shown = LearningServer.shared().held(() -> {
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvw_course).performClick();
            return rows(suggestions);
        });
        assertEquals(new ArrayList<String>(), shown);
    }

    /** The professional-area filter offers the position tags, not the general ones beside them. */
    @Test
    public void professionalAreaTagsAreThePositionTags() {
        // Two facet records are built: one for the position field and one for the common field,
        // each named through getFieldWithLanguage. With true, processFirstTags must yield Engineer
        // from the position record and not Office from the common one.
        String json = "{\"data\":{\"searchResults\":{\"facet\":{\"tagValueRecords\":["
                + "{\"fieldName\":\"" + ISearchUtils.getFieldWithLanguage(ISearchUtils.INDEX_POS_NAME_ONE) + "\",\"tags\":[\"p1_Engineer,2\"]},"
                + "{\"fieldName\":\"" + ISearchUtils.getFieldWithLanguage(ISearchUtils.INDEX_COMM_NAME_ONE) + "\",\"tags\":[\"c1_Office,3\"]}]}}}}";
        assertEquals("Engineer", ISearchUtils.processFirstTags(json, true).get(0).name);
    }

    /** As the zone list offers it to a user without zones; its department filter. */
    @Test
    public void zoneSearchListsTheZones() throws Exception {
        // Opened directly by its action, with no extras.
        V2SearchZoneActivity zones = Robolectric.buildActivity(V2SearchZoneActivity.class,
                new Intent("com.huawei.it.ilearning.home.seacher.V2SearchZoneActivity")).setup().get();
        ListView list = (ListView) zones.findViewById(R.id.zoneList);
        HomeTests.waitUntil("zones", () -> list.getAdapter().getCount() == 2);
        List<String> names = new ArrayList<String>();
        // The entities are read instead of the views, and containsAll ignores the order. The click
        // then uses whatever index Sales zone has.
        for (int i = 0; i < 2; i++) {
            names.add(((V2WholeCourse2Entity) list.getAdapter().getItem(i)).getDRETITLE());
        }
        assertTrue(names.toString(), names.containsAll(Arrays.asList("Security zone", "Sales zone")));
        list.performItemClick(null, names.indexOf("Sales zone"), 0);
        Intent zone = shadowOf(zones).getNextStartedActivity();
        assertEquals("com.huawei.it.ilearning.zone.V2ZoneDetailActivity", zone.getAction());
        assertEquals("302", zone.getStringExtra("zoneId"));

        // The department filter offers the departments the zones carry; one keeps its zones.
        zones.findViewById(R.id.lly_filter).performClick();
        // The filter popup is kept in a variable because layout01 opens a second popup holding the
        // department list. The confirm button tex1 is then clicked on the first popup.
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        filter.getContentView().findViewById(R.id.layout01).performClick();
        ListView depts = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.eglist);
        HomeTests.waitUntil("departments", () -> rows(depts).containsAll(Arrays.asList("Security dept", "Products dept")));
        int products = rows(depts).indexOf("Products dept");
        // The same index is passed as both position and id.
        depts.performItemClick(null, products, products);
        filter.getContentView().findViewById(R.id.tex1).performClick();
        HomeTests.waitUntil("the department's zone", () -> list.getAdapter().getCount() == 1
                && "Sales zone".equals(((V2WholeCourse2Entity) list.getAdapter().getItem(0)).getDRETITLE()));
    }
}
