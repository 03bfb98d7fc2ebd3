/*
 * Drives the app's card screens in Robolectric against the test server that HomeTests starts once
 * per class, logging in again before each test. Each test reaches a screen through the real
 * navigation and reads cards through the names and homeCards helpers. It then acts by taps or
 * popup menu rows. Last, it checks both what the screen shows and what V2HomeService or CBGService
 * returns from the server, polling through HomeTests.waitUntil because the screens change only
 * after server answers.
 */
package com.huawei.it.ilearning.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.huawei.it.ilearning.AreaScreens;
import com.huawei.it.ilearning.home.cbg.V2CBGCardsSelectActivity;
import com.huawei.it.ilearning.home.cbg.service.CBGService;
import com.huawei.it.ilearning.home.main.V2CardsSelectActivity;
import com.huawei.it.ilearning.home.main.activity.V2CBGActivity;
import com.huawei.it.ilearning.home.main.fragment.V2ThirdHomeFragment;
import com.huawei.it.ilearning.home.main.service.V2HomeService;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/**
 * Card management as the home pages open it: the choice home's cards (V2CardsSelectActivity)
 * and a sub-site's cards (V2CBGCardsSelectActivity); a tap adds or removes a card on the server,
 * and the page shows the new cards once the screen is left; a home card's menu moves it to the
 * top or removes it, one card is kept.
 */
@RunWith(RobolectricTestRunner.class)
public class CardManagementTest {

    /**
     * Runs once before any test of the class, so every test shares the same server.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        HomeTests.startServer();
    }

    /**
     * Runs before each test, so every test starts from HomeTests.login.
     */
    @Before
    public void login() throws Exception {
        HomeTests.login();
    }

    /**
     * Builds each cell's view from the adapter and gathers every text it shows, so a cell showing
     * two texts adds two entries; the list keeps adapter order.
     */
    private static List<String> names(GridView grid) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.addAll(HomeTests.shownTexts(grid.getAdapter().getView(i, null, grid)));
        }
        return names;
    }

    /**
     * The index found in names is used as an adapter position, which matches only while each cell
     * shows exactly one text; the name must be present, as indexOf gives -1 otherwise.
     */
    private static void tap(GridView grid, String name) {
        int i = names(grid).indexOf(name);
        grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void homeCardAddedShowsOnTheChoiceHome() throws Exception {
        V2MainActivity main = MainScreenTest.fromWelcome().get();
        V2ThirdHomeFragment home = (V2ThirdHomeFragment) main.getHomeFragment();
        HomeTests.waitUntil("choice page", () -> home.getV2ChoiceHomeFragment() != null
                && home.getV2ChoiceHomeFragment().getView() != null);
        View choice = home.getV2ChoiceHomeFragment().getView();
        HomeTests.waitUntil("the Products card", () -> HomeTests.shownTexts(choice).contains("Routers"));
        // The add button shows what it does.
        assertEquals(Arrays.asList(main.getString(R.string.v2_cbg_add_more_card)), HomeTests.shownTexts(choice.findViewById(R.id.llt_add_card)));
        AreaScreens.tap(choice.findViewById(R.id.llt_add_card));
        // The add button starts the selection screen for a result; this recorded intent both
        // builds that screen below and later carries its result back.
        IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(V2CardsSelectActivity.class.getName(), opened.intent.getComponent().getClassName());

        // Building from the very intent the home sent gives the screen the same extras.
        ActivityController<V2CardsSelectActivity> select = Robolectric.buildActivity(V2CardsSelectActivity.class, opened.intent).setup();
        GridView added = (GridView) select.get().findViewById(R.id.gridview_added);
        GridView others = (GridView) select.get().findViewById(R.id.gridview_not_add);
        // Before any tap, Products and Security are added and Office is the only card left; the
        // checks after the tap rely on this server state.
        HomeTests.waitUntil("cards", () -> names(added).equals(Arrays.asList("Products", "Security"))
                && names(others).equals(Arrays.asList("Office")));
        tap(others, "Office");
        // The move into the added grid shows at once, while the save is checked on its own:
        // getCardList's raw answer must mark Office with status true.
        assertEquals(Arrays.asList("Products", "Security", "Office"), names(added));
        HomeTests.waitUntil("saved", () -> HomeTests.answer(l -> V2HomeService.getCardList(main, 1, l)).contains("\"name\":\"Office\",\"status\":\"true\""));

        // Back sets RESULT_OK, but the home refreshes only when receiveResult hands that result
        // over, as nothing else routes it in the test.
        select.get().onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(select.get()).getResultCode());
        shadowOf(main).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(select.get()).getResultIntent());
        // The wait uses Mail as the sign that the new card's content has reached the home.
        HomeTests.waitUntil("the Office card on the home", () -> HomeTests.shownTexts(choice).contains("Mail"));
        // The added card shows below the others, with a real size.
        AreaScreens.assertShown(((ViewGroup) choice.findViewById(R.id.cardLayout)).getChildAt(homeCards(choice).indexOf("Office")).findViewById(R.id.tv_card_name));
    }

    /**
     * Only visible children are read, so a list index equals the child index only while no hidden
     * child comes before it; homeCardMenu and the first test rely on that.
     */
    private static List<String> homeCards(View choice) {
        ViewGroup cards = (ViewGroup) choice.findViewById(R.id.cardLayout);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < cards.getChildCount(); i++) {
            if (cards.getChildAt(i).getVisibility() == View.VISIBLE) {
                names.add(((TextView) cards.getChildAt(i).findViewById(R.id.tv_card_name)).getText().toString());
            }
        }
        return names;
    }

    /** The home's choice page once it shows its two cards, Products then Security. */
    private static View choicePage(V2MainActivity main) throws Exception {
        V2ThirdHomeFragment home = (V2ThirdHomeFragment) main.getHomeFragment();
        HomeTests.waitUntil("choice page", () -> home.getV2ChoiceHomeFragment() != null
                && home.getV2ChoiceHomeFragment().getView() != null);
        View choice = home.getV2ChoiceHomeFragment().getView();
        // Waiting for exactly Products then Security gives every menu test the same starting
        // order.
        HomeTests.waitUntil("cards", () -> homeCards(choice).equals(Arrays.asList("Products", "Security")));
        return choice;
    }

    /** Opens the menu of the named home card; the popup's rows are move to top, remove, cancel. */
    private static View homeCardMenu(View choice, String card) {
        ViewGroup cards = (ViewGroup) choice.findViewById(R.id.cardLayout);
        cards.getChildAt(homeCards(choice).indexOf(card)).findViewById(R.id.layout_menu).performClick();
        // The popup is taken as the application's latest one, so it must be read right after the
        // click, before any other popup opens.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /**
     * In these menus layout_delete moves a card to the top and layout_stick removes it; once one
     * card is left, the move-up row is hidden and removal is refused with a toast.
     */
    @Test
    public void homeCardMenuMovesUpAndRemovesButKeepsOne() throws Exception {
        V2MainActivity main = MainScreenTest.fromWelcome().get();
        View choice = choicePage(main);

        homeCardMenu(choice, "Security").findViewById(R.id.layout_delete).performClick();
        HomeTests.waitUntil("moved up", () -> homeCards(choice).equals(Arrays.asList("Security", "Products")));
        // The server order is read from where each name falls in getCardList's raw answer:
        // Security must come before Products.
        HomeTests.waitUntil("on the server", () -> {
            String cards = HomeTests.answer(l -> V2HomeService.getCardList(main, 1, l));
            return cards.indexOf("Security") < cards.indexOf("Products");
        });
        homeCardMenu(choice, "Products").findViewById(R.id.layout_stick).performClick();
        HomeTests.waitUntil("removed", () -> homeCards(choice).equals(Arrays.asList("Security")));
        // Removal leaves Products on the server with status false rather than dropping it from the
        // answer.
        HomeTests.waitUntil("off on the server", () -> HomeTests.answer(l -> V2HomeService.getCardList(main, 1, l))
                .contains("\"name\":\"Products\",\"status\":\"false\""));

        View menu = homeCardMenu(choice, "Security");
        assertEquals(View.GONE, menu.findViewById(R.id.layout_delete).getVisibility());
        menu.findViewById(R.id.layout_stick).performClick();
        // The refusal shows as a latest toast equal to the _zsxyblye string, and the card list
        // stays unchanged.
        HomeTests.waitUntil("refused", () -> main.getString(R.string._zsxyblye).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList("Security"), homeCards(choice));
    }

    /** A second card removed while the first one still slides out is the last card: it stays. */
    @Test
    public void removalDuringTheSlideOutKeepsTheLastCard() throws Exception {
        // Products' removal is held mid-animation before Security's is asked, so the screen must
        // still count Products as gone when it judges Security the last card.
        V2MainActivity main = MainScreenTest.fromWelcome().get();
        View choice = choicePage(main);

        homeCardMenu(choice, "Products").findViewById(R.id.layout_stick).performClick();
        // The main looper's tasks run one at a time until the Products card starts to slide out.
        View products = ((ViewGroup) choice.findViewById(R.id.cardLayout)).getChildAt(0);
        // At most 20 tasks run, so the removal is caught while its animation is set rather than
        // after it ends; the assert below fails if 20 tasks never start it.
        for (int i = 0; i < 20 && products.getAnimation() == null; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(products.getAnimation() != null);
        homeCardMenu(choice, "Security").findViewById(R.id.layout_stick).performClick();
        HomeTests.waitUntil("refused", () -> main.getString(R.string._zsxyblye).equals(ShadowToast.getTextOfLatestToast()));
        HomeTests.waitUntil("removed", () -> homeCards(choice).equals(Arrays.asList("Security")));
        HomeTests.waitUntil("off on the server", () -> HomeTests.answer(l -> V2HomeService.getCardList(main, 1, l))
                .contains("\"name\":\"Products\",\"status\":\"false\""));
        // Security keeps status true on the server, so the refused removal left it switched on.
        assertTrue(HomeTests.answer(l -> V2HomeService.getCardList(main, 1, l)).contains("\"name\":\"Security\",\"status\":\"true\""));
    }

    /**
     * Opens sub-site 1, adds one card and removes another on the server, and expects the fixed
     * first card to refuse removal.
     */
    @Test
    public void cbgCardAddedShowsOnTheSubSiteAndTheFixedCardStays() throws Exception {
        V2CBGActivity cbg = CbgPageTest.open("1");
        HomeTests.waitUntil("add button", () -> cbg.findViewById(R.id.add_more_card_ll).getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList(cbg.getString(R.string.v2_cbg_add_more_card)), HomeTests.shownTexts(cbg.findViewById(R.id.add_more_card_ll)));
        AreaScreens.tap(cbg.findViewById(R.id.add_more_card_ll));
        IntentForResult opened = shadowOf(cbg).getNextStartedActivityForResult();
        // The selection screen gets the sub-site id as subwebId; the server checks below pass the
        // same id to findSubCardAllList.
        assertEquals("1", opened.intent.getStringExtra("subwebId"));

        V2CBGCardsSelectActivity select = Robolectric.buildActivity(V2CBGCardsSelectActivity.class, opened.intent).setup().get();
        GridView added = (GridView) select.findViewById(R.id.gridview_added);
        GridView others = (GridView) select.findViewById(R.id.gridview_not_add);
        HomeTests.waitUntil("cards", () -> names(added).equals(Arrays.asList("CBG basics", "CBG products", "CBG sales"))
                && names(others).equals(Arrays.asList("CBG services")));
        // CBG basics is the fixed card: tapping it in the added grid only shows the
        // v2_donot_delete_card text in the toast's custom tvw_toast view.
        tap(added, "CBG basics");
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvw_toast);
        assertEquals(select.getString(R.string.v2_donot_delete_card), toast.getText().toString());
        // Each move sends its own save; the next waits for it, as two saves in flight may land out of order.
        tap(others, "CBG services");
        HomeTests.waitUntil("saved", () -> HomeTests.answer(l -> CBGService.findSubCardAllList(select, 1, l, "1")).contains("CBG services"));
        tap(added, "CBG products");
        // The second save counts as done once CBG products is missing from the server's list; the
        // not-added grid then holds it alone.
        HomeTests.waitUntil("saved", () -> !HomeTests.answer(l -> CBGService.findSubCardAllList(select, 1, l, "1")).contains("CBG products"));
        assertEquals(Arrays.asList("CBG products"), names(others));

        select.onBackPressed();
        // Unlike the home test, the result code is passed on as the screen set it rather than
        // asserted.
        shadowOf(cbg).receiveResult(opened.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        HomeTests.waitUntil("the sub-site's new cards", () -> HomeTests.shownTexts(cbg.findViewById(R.id.cardLayout))
                .containsAll(Arrays.asList("CBG basics", "CBG sales", "CBG services"))
                && !HomeTests.shownTexts(cbg.findViewById(R.id.cardLayout)).contains("CBG products"));
    }
}
