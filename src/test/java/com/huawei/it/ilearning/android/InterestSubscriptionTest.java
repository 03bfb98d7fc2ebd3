/*
 * Checks the interest subscription screen for user test1 against a server started once for the
 * class. The screen must show the saved product, profession and common tags. Tapping a tag toggles
 * it on the server, which is polled through the MINE path until the tag's id and type pair appears
 * or disappears. A product picked from the popup reaches the server only after the screen is
 * closed and stopped. The screen is destroyed at the end.
 */
package com.huawei.it.ilearning.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.it.ilearning.AreaScreens;
import com.huawei.it.ilearning.android.activity.more.MessageSettingActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Interest subscription: the user's saved product, profession and common tags shown among
 * the server's labels of each kind; tags ticked and unticked and a product picked reach the server.
 */
@RunWith(RobolectricTestRunner.class)
public class InterestSubscriptionTest {

    /**
     * This is the user's saved interests as the server holds them, searched for tag id and type
     * pairs.
     */
    private static final String MINE = "ilearningmobile/services/mobileinterface/iLike/phoneILike/getListOrUpdate?interfaceType=1";

    @BeforeClass
    public static void startServer() throws Exception {
        OldUiTests.startServer();
    }

    @Before
    public void login() throws Exception {
        OldUiTests.login("test1");
    }

    @Test
    public void savedChoicesShownAndChangesSent() throws Exception {
        ActivityController<MessageSettingActivity> controller = Robolectric.buildActivity(MessageSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageSettingActivity.class)).setup();
        MessageSettingActivity setting = controller.get();
        final TextView product = (TextView) setting.findViewById(R.id.setting_spinner_tv_name_1);
        // The saved product's name marks that the user's choices have loaded.
        OldUiTests.waitUntil("saved product", () -> "Routers".equals(product.getText().toString()));
        assertEquals("Sales", ((TextView) setting.findViewById(R.id.setting_spinner_tv_name_2)).getText().toString());
        ViewGroup common = (ViewGroup) setting.findViewById(R.id.lly_genreally);
        // Common tags are compared in the order they are shown.
        assertEquals(Arrays.asList("Leadership", "Languages", "Safety"), OldUiTests.shownTexts(common));

        // Ticking Languages adds tag 42 of type 3, and unticking Safety removes tag 43.
        tag(common, "Languages").performClick();
        OldUiTests.waitUntil("tag added", () -> OldUiTests.server(MINE, "test1").contains("{\"tagId\":\"42\",\"tagType\":\"3\"}"));
        tag(common, "Safety").performClick();
        OldUiTests.waitUntil("tag dropped", () -> !OldUiTests.server(MINE, "test1").contains("\"tagId\":\"43\""));

        // The product area opens a popup whose list is the latest popup's popupwindow view.
        // Position 1 in it is Storage.
        setting.findViewById(R.id.setting_rl_production_area).performClick();
        ListView products = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popupwindow);
        shadowOf(products).performItemClick(1);
        assertEquals("Storage", product.getText().toString());
        AreaScreens.tapCloses(setting, R.id.setting_back_linearlayout);
        // The saved product is looked for on the server only after the screen has paused and
        // stopped, which is when this test expects it to be sent.
        controller.pause().stop();
        OldUiTests.waitUntil("product saved", () -> OldUiTests.server(MINE, "test1").contains("{\"tagId\":\"22\",\"tagType\":\"2\"}"));
        controller.destroy();
    }

    /** The toggle of a common tag. */
    private static View tag(ViewGroup common, String name) {
        // common holds rows of tag views, searched in order by their tvw_title text. The first
        // match is returned, and an AssertionError names a tag that no view bears.
        for (int row = 0; row < common.getChildCount(); row++) {
            ViewGroup items = (ViewGroup) common.getChildAt(row);
            for (int i = 0; i < items.getChildCount(); i++) {
                if (name.equals(((TextView) items.getChildAt(i).findViewById(R.id.tvw_title)).getText().toString())) {
                    return items.getChildAt(i);
                }
            }
        }
        throw new AssertionError("no tag " + name);
    }
}
