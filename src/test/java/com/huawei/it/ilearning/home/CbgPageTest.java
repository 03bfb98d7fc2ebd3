package com.huawei.it.ilearning.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.it.ilearning.AreaScreens;
import com.huawei.it.ilearning.home.cbg.entity.V2CBGCardTagListEntity;
import com.huawei.it.ilearning.home.cbg.entity.V2CBGZoneCardEntity;
import com.huawei.it.ilearning.home.main.activity.V2CBGActivity;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A CBG sub-site page (V2CBGFragment) in the standalone CBG screen (V2CBGActivity): placards,
 * notices and cards of the sub-site; a card's menu moves it up behind the fixed card or removes
 * it, on the server too.
 */
@RunWith(RobolectricTestRunner.class)
public class CbgPageTest {

    @BeforeClass
    public static void startServer() throws Exception {
        HomeTests.startServer();
    }

    @Before
    public void login() throws Exception {
        HomeTests.login();
    }

    static V2CBGActivity open(String cbgid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), V2CBGActivity.class);
        intent.putExtra("cbgid", cbgid);
        return Robolectric.buildActivity(V2CBGActivity.class, intent).setup().get();
    }

    /** The names of the cards shown, in order. */
    private static List<String> cards(V2CBGActivity cbg) {
        ViewGroup cards = (ViewGroup) cbg.findViewById(R.id.cardLayout);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < cards.getChildCount(); i++) {
            if (cards.getChildAt(i).getVisibility() == View.VISIBLE) {
                names.add(((TextView) cards.getChildAt(i).findViewById(R.id.tvw_card_name)).getText().toString());
            }
        }
        return names;
    }

    /** Opens the menu of the named card, once the page has drawn its last answer, and taps one of its items. */
    private static void menu(V2CBGActivity cbg, String card, int item) throws Exception {
        ViewGroup cards = (ViewGroup) cbg.findViewById(R.id.cardLayout);
        // Every answer of the page (a move brings three) builds the card views anew: the last is drawn when they stay a second.
        final View[] seen = new View[1];
        final int[] looks = new int[1];
        HomeTests.waitUntil("the cards of the last answer", () -> {
            looks[0] = cards.getChildAt(0) == seen[0] ? looks[0] + 1 : 0;
            seen[0] = cards.getChildAt(0);
            return looks[0] == 20;
        });
        AreaScreens.tap(cards.getChildAt(cards(cbg).indexOf(card)).findViewById(R.id.img_menu));
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(item).performClick();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void cbgScreenShowsTheSubSiteAndItsCardMenu() throws Exception {
        V2CBGActivity cbg = open("1");
        final View page = cbg.findViewById(R.id.layout_cbg);
        final List<String> expected = Arrays.asList("Guides", "Experts", "CBG site opens", "Security zone", "Security basics");
        HomeTests.waitUntil("sections " + expected, () -> HomeTests.shownTexts(page).containsAll(expected));
        HomeTests.waitUntil("cards", () -> cards(cbg).equals(Arrays.asList("CBG basics", "CBG products", "CBG sales")));

        menu(cbg, "CBG sales", R.id.tv_popwindow_item1);
        HomeTests.waitUntil("moved up", () -> cards(cbg).equals(Arrays.asList("CBG basics", "CBG sales", "CBG products")));
        menu(cbg, "CBG products", R.id.tv_popwindow_item2);
        HomeTests.waitUntil("removed", () -> cards(cbg).equals(Arrays.asList("CBG basics", "CBG sales")));

        V2CBGActivity again = open("1");
        HomeTests.waitUntil("the server's order", () -> cards(again).equals(Arrays.asList("CBG basics", "CBG sales")));
    }

    @Test
    public void zoneCardListNamesItsCardWhicheverEntityLoadsLast() throws Exception {
        Class.forName(V2CBGCardTagListEntity.class.getName());
        Class.forName(V2CBGZoneCardEntity.class.getName());
        assertEquals("7", BaseRequestEntity.getParams(V2CBGCardTagListEntity.ULR, 7).get("cardid"));
    }
}
