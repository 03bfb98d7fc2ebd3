/*
 * Robolectric tests drive the cases home, its subscribed and all-cases pages, and the
 * classification picker against the shared stub server. The home fragment is hosted in a bare
 * FragmentActivity. Pages are found by type in the host's manager or in each top-level fragment's
 * child manager, waiting until they have views. Tests read case names from list adapters and
 * follow started intents. The picker's choice travels as a local broadcast on
 * BROADCAST_CASE_CLASSIFY: one test sends it to the all page and another captures it from the
 * picker.
 */
package huawei.ilearning.apps.cases;

import static com.huawei.it.ilearning.AreaScreens.assertShown;
import static huawei.ilearning.apps.AppsScreens.await;
import static huawei.ilearning.apps.AppsScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.huawei.it.ilearning.AreaScreens;
import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.SearchResultActivity;

import huawei.ilearning.apps.cases.entity.CaseEntity;
import huawei.ilearning.apps.cases.fragment.AllCasesFragment;
import huawei.ilearning.apps.cases.fragment.CaseSubscribeFragment;
import huawei.ilearning.apps.cases.fragment.CasesHomeFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubs.server.LearningServer;

/** The cases home with its subscribed and all tabs, and the classification picker. */
@RunWith(RobolectricTestRunner.class)
public class CasesTest {

    @BeforeClass
    public static void server() throws Exception {
        LearningServer.shared();
    }

    /** The cases home, a fragment nothing attaches, opened on its own in an activity. */
    private static FragmentActivity openHome() {
        // A plain FragmentActivity hosts the home, and commitNow adds it synchronously, so its
        // view exists when this returns.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, CasesHomeFragment.getInstance()).commitNow();
        return host;
    }

    /** A page of the home's pager, once the pager has added it (the home's own manager holds it). */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(FragmentActivity host, Class<T> type) {
        // The pager creates its pages later, so this polls until a page of the type exists and has
        // a view. find is called again for the return value because the earlier result is not
        // kept.
        await(() -> find(host, type) != null && find(host, type).getView() != null);
        return (T) find(host, type);
    }

    private static Fragment find(FragmentActivity host, Class<?> type) {
        // Searches the top-level fragments and one level of their child managers, where the
        // pager's pages live; deeper levels are not searched. Returns null when nothing matches,
        // which fragment() treats as not ready yet.
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
            for (Fragment page : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(page)) {
                    return page;
                }
            }
        }
        return null;
    }

    private static ListView list(Fragment f) {
        // Both page types hold their list under the same id, cases_lst.
        return (ListView) f.getView().findViewById(R.id.cases_lst);
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<String>();
        // Reads every adapter item as a CaseEntity, so an item of any other type would fail the
        // cast.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((CaseEntity) list.getAdapter().getItem(i)).il_caseName);
        }
        return names;
    }

    @Test
    public void subscriberSeesSubscribedCasesFirstAndAllCasesBeside() throws Exception {
        signIn("user01");
        FragmentActivity host = openHome();
        ViewPager pager = (ViewPager) host.findViewById(R.id.cases_main);
        AllCasesFragment all = fragment(host, AllCasesFragment.class);
        CaseSubscribeFragment subscribed = fragment(host, CaseSubscribeFragment.class);
        // For this user the pager starts on index 0, the subscribed page, showing one case, while
        // the all page shows four.
        await(() -> pager.getCurrentItem() == 0 && list(subscribed).getAdapter().getCount() == 1
                && list(all).getAdapter().getCount() == 4);
        assertEquals("Winning the metro network bid", names(list(subscribed)).get(0));
        assertTrue(names(list(all)).contains("Cloud move of a retailer"));
        // The marker under the chosen tab.
        assertShown(host.findViewById(R.id.ivw_subscribe));
        // Clicking the all tab must move the pager to index 1 and show that tab's marker.
        host.findViewById(R.id.tv_all).performClick();
        assertShown(host.findViewById(R.id.ivw_all));
        assertEquals(1, pager.getCurrentItem());

        // Clicks the third row (position 2, id 2), and the intent it starts must carry case id
        // 503.
        list(all).performItemClick(null, 2, 2);
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(CaseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(503, detail.getIntExtra("intent_extra_case_id", -1));
    }

    @Test
    public void aNewHomeInPlaceOfTheOldShowsItsPages() throws Exception {
        signIn("user01");
        FragmentActivity host = openHome();
        AllCasesFragment first = fragment(host, AllCasesFragment.class);
        await(() -> list(first).getAdapter().getCount() == 4);
        // Replaces the home with a new instance in the same container.
        host.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, CasesHomeFragment.getInstance()).commitNow();
        ViewPager pager = (ViewPager) host.findViewById(R.id.cases_main);
        // The new pager must hold two page views, and one of them must list four cases. Either
        // child is accepted, because the order of child views need not match the page order.
        await(() -> pager.getChildCount() == 2 && (((ListView) pager.getChildAt(0).findViewById(R.id.cases_lst)).getAdapter().getCount() == 4
                || ((ListView) pager.getChildAt(1).findViewById(R.id.cases_lst)).getAdapter().getCount() == 4));
    }

    @Test
    public void userWithoutSubscriptionsIsOfferedToSubscribe() throws Exception {
        signIn("test1");
        FragmentActivity host = openHome();
        ViewPager pager = (ViewPager) host.findViewById(R.id.cases_main);
        AllCasesFragment all = fragment(host, AllCasesFragment.class);
        // For a user without subscriptions, a dialog must show and the all page must load its four
        // cases; the pager then sits on index 1.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && list(all).getAdapter().getCount() == 4);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void chosenClassificationFiltersAllCasesAndSearchOpensTheResults() throws Exception {
        signIn("user01");
        FragmentActivity host = openHome();
        AllCasesFragment all = fragment(host, AllCasesFragment.class);
        await(() -> list(all).getAdapter().getCount() == 4);

        // The classify button only starts the picker; the picker's answer is sent by hand below.
        all.getView().findViewById(R.id.btn_classfy).performClick();
        assertEquals(CaseClassifyActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // The picker's answer (b5).
        Intent chosen = new Intent(AllCasesFragment.BROADCAST_CASE_CLASSIFY);
        // Label type 2 with label id 22 must narrow the all page to the single retailer case.
        chosen.putExtra("il_lableType", 2);
        chosen.putExtra("il_lableId", 22L);
        // Sent through the host's local broadcast manager, so the all page must be registered
        // there to receive it.
        LocalBroadcastManager.getInstance(host).sendBroadcast(chosen);
        await(() -> list(all).getAdapter().getCount() == 1);
        assertEquals("Cloud move of a retailer", names(list(all)).get(0));

        com.huawei.it.ilearning.android.customwidget.EditTextWithDel search =
                (com.huawei.it.ilearning.android.customwidget.EditTextWithDel) all.getView().findViewById(R.id.search_layout);
        // A mistyped key, emptied by the box's delete button.
        search.setText("metrx");
        // Once the box has text its delete icon must be shown, and clicking it empties the box.
        AreaScreens.assertShown(search.findViewById(R.id.iv_del));
        search.findViewById(R.id.iv_del).performClick();
        assertEquals("", search.getText().toString());
        search.setText("metro");
        // search() is called on the fragment directly, and it must start the search results with
        // the box's text as the "key" extra.
        all.search();
        Intent results = shadowOf(host).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("metro", results.getStringExtra("key"));
    }

    @Test
    public void pickerSendsTheChosenLabelAndCloses() throws Exception {
        signIn("user01");
        final List<Intent> sent = new ArrayList<Intent>();
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // Captures every broadcast on the classify action sent through the application's local
        // manager, so the test can see what the picker sends.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent);
            }
        }, new IntentFilter(AllCasesFragment.BROADCAST_CASE_CLASSIFY));
        // Opens the picker with label type 0 and label id 0.
        CaseClassifyActivity picker = Robolectric.buildActivity(CaseClassifyActivity.class,
                new Intent().putExtra("il_lableType", 0).putExtra("il_lableId", 0L)).setup().get();
        // Each side holds a list with id android.R.id.list, looked up inside its own container.
        ListView left = (ListView) picker.findViewById(R.id.case_classify_left_list).findViewById(android.R.id.list);
        await(() -> left.getAdapter().getCount() == 4);

        // Products: its labels open on the right.
        left.performItemClick(null, 2, 2);
        // The right-hand list exists only after a category is chosen, so the test waits for it
        // before counting its two labels.
        await(() -> picker.findViewById(R.id.case_classify_right_list).findViewById(android.R.id.list) != null);
        ListView right = (ListView) picker.findViewById(R.id.case_classify_right_list).findViewById(android.R.id.list);
        assertEquals(2, right.getAdapter().getCount());
        right.performItemClick(null, 0, 0);

        // Choosing the first label must send exactly one broadcast, with type 2 and label 21, and
        // then close the picker.
        await(() -> sent.size() == 1);
        assertEquals(2, sent.get(0).getIntExtra("il_lableType", -1));
        assertEquals(21L, sent.get(0).getLongExtra("il_lableId", -1));
        assertTrue(picker.isFinishing());
    }
}
