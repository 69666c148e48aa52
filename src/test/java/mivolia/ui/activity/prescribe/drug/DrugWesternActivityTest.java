/*
 * Robolectric tests for the western-drug picker and the import of earlier prescriptions, each run
 * against a StandInServer that setUp starts and signs in and tearDown stops. The test instance
 * registers with the default EventBus in setUp, so onPicked collects the RecipeOrderEvents the
 * picker posts into picked, and unregisters in tearDown. The first test drives the picker through
 * its search field, list rows and usage popup, reading toasts and started intents through
 * Robolectric shadows. The second only checks how many rows the import screen lists.
 */
package mivolia.ui.activity.prescribe.drug;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import mivolia.R;
import mivolia.net.res.pre.drug.DrugUseRes;
import mivolia.net.res.pre.drug.DrugsRes;
import mivolia.net.res.pre.drug.DurgUsageRes;
import mivolia.ui.activity.prescribe.imports.ImportPrescriptionActivity;
import mivolia.ui.event.pre.PreDrugEvent;
import mivolia.ui.event.pre.RecipeOrderEvent;
import modulebase.ui.bean.clinic.RecipeOrderInfo;
import standin.StandIn;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.StandIn.await;

@RunWith(RobolectricTestRunner.class)
public class DrugWesternActivityTest {
    private StandInServer server;
    /**
     * Filled by onPicked. The drug test reads picked.get(0) right after the confirm click, so it
     * relies on the default posting mode delivering the event before performClick returns.
     */
    private final List<RecipeOrderEvent> picked = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        StandIn.signIn(server, 0);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // EventBus.getDefault() is shared across tests in the JVM, so without this a finished test
        // instance would keep receiving events posted by later tests.
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    @Subscribe
    public void onPicked(RecipeOrderEvent event) {
        // Only events with this compare tag are kept, so any other RecipeOrderEvent posted during
        // a test cannot end up at index 0.
        if (event.toCompareTag("RadicPerWesternActivity")) picked.add(event);
    }

    /**
     * The main looper is idled first so a toast posted through the looper is shown before the
     * latest text is read; otherwise the text could belong to an earlier toast or be null.
     */
    private static String toast() {
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void pickADrugWithItsUsageOrReadItsInstructions() throws Exception {
        // The bean carries the usage and frequency lists from the server's "prescribe" data,
        // converted to DrugUseRes lists, plus one already chosen drug with id "w2"; that entry
        // makes the first pick below a duplicate.
        PreDrugEvent bean = new PreDrugEvent();
        bean.durgUsageRes = new DurgUsageRes();
        bean.durgUsageRes.drugAdmissionList = StandInServer.JSON.convertValue(server.data("prescribe").path("usages"),
                StandInServer.JSON.getTypeFactory().constructCollectionType(List.class, DrugUseRes.class));
        bean.durgUsageRes.drugFrequencyList = StandInServer.JSON.convertValue(server.data("prescribe").path("frequencies"),
                StandInServer.JSON.getTypeFactory().constructCollectionType(List.class, DrugUseRes.class));
        bean.drugsResList = new ArrayList<>();
        RecipeOrderInfo had = new RecipeOrderInfo();
        had.drugId = "w2";
        bean.drugsResList.add(had);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrugWesternActivity.class).putExtra("bean", bean);
        DrugWesternActivity drugs = Robolectric.buildActivity(DrugWesternActivity.class, intent).setup().get();
        ListView found = drugs.findViewById(R.id.serach_lv);

        ((EditText) drugs.findViewById(R.id.search_et)).setText("阿司");
        // The search result arrives asynchronously after the text change, so the test polls until
        // exactly one row is shown.
        await(() -> found.getAdapter().getCount() == 1);
        // Picking a drug the bean already holds only shows a toast and opens no usage popup.
        found.performItemClick(null, 0, 0);
        assertEquals("您已添加过阿司匹林肠溶片不能重复添加", toast());

        // The row view is built fresh from the adapter, and its instructions link starts
        // DrugInstructionsActivity with the instruction HTML as arg0 and the drug name as arg1.
        found.getAdapter().getView(0, null, found).findViewById(R.id.drug_explain_tv).performClick();
        Intent[] next = new Intent[1];
        // The one-cell array lets the lambda keep the started intent while returning whether one
        // was seen.
        await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(DrugInstructionsActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("<p>阿司匹林肠溶片：抗血小板。</p>", next[0].getStringExtra("arg0"));
        assertEquals("阿司匹林肠溶片", next[0].getStringExtra("arg1"));

        ((EditText) drugs.findViewById(R.id.search_et)).setText("二甲");
        // Checking the id as well as the count waits until the list holds the new search's result
        // rather than the one row left from the previous search.
        await(() -> found.getAdapter().getCount() == 1 && "w4".equals(((DrugsRes) found.getAdapter().getItem(0)).id));
        found.performItemClick(null, 0, 0);
        // A dosage alone is not enough: confirming without an amount shows a toast and posts
        // nothing.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.drug_dosage_et)).setText("0.5");
        popup.getContentView().findViewById(R.id.drug_confirm_tv).performClick();
        assertEquals("请输入药品数量", toast());
        ((EditText) popup.getContentView().findViewById(R.id.drug_amount_et)).setText("2");
        popup.getContentView().findViewById(R.id.drug_confirm_tv).performClick();
        // With the amount set, confirming posts an event carrying the drug name, usage, frequency
        // and the typed amount, and the picker finishes itself.
        RecipeOrderInfo info = picked.get(0).recipeOrder;
        assertEquals("二甲双胍片", info.drugName);
        assertEquals("煎服", info.admission);
        assertEquals("QD", info.frequency);
        assertEquals(2, info.amount);
        assertTrue(drugs.isFinishing());
    }

    @Test
    public void importListsThePatientsEarlierPrescriptionsOfTheType() throws Exception {
        // The four positional extras select whose earlier prescriptions are listed; with these
        // values the server's data yields three rows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImportPrescriptionActivity.class)
                .putExtra("arg0", "pat1").putExtra("arg1", "c1").putExtra("arg2", "1").putExtra("arg3", "2");
        ImportPrescriptionActivity history = Robolectric.buildActivity(ImportPrescriptionActivity.class, intent).setup().get();
        ListView list = history.findViewById(R.id.lv);
        await(() -> list.getAdapter().getCount() == 3);
    }
}
