/*
 * Robolectric tests of the examination screens: the first follows the doctor's own records from
 * the main screen through type and list to details, the second orders an item for a consult's
 * patient. Each screen is built from the intent the previous one started, read from the
 * application's started-activity queue. The patient reaches the order form as a sticky
 * ExaminationEvent and the diagnosis as a posted RecipeOrderEvent. The test then reads the new
 * billing from the server's exam data.
 */
package mivolia.ui.activity.exa;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


import mivolia.R;
import mivolia.net.res.exa.ExaminationsRes;
import mivolia.ui.event.pre.RecipeOrderEvent;
import modulebase.ui.model.ExaminationEvent;
import standin.StandIn;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static standin.StandIn.await;

@RunWith(RobolectricTestRunner.class)
public class ExaminationsTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        StandIn.signIn(server, 0);
    }

    @After
    public void tearDown() {
        server.stop();
        // Sticky events outlive the test, so the patient posted in one test would otherwise reach
        // screens built in another.
        EventBus.getDefault().removeAllStickyEvents();
    }

    private static Intent nextStarted(Class<? extends Activity> expected) {
        // Read through the application shadow, so the caller needs no reference to whichever
        // activity started it.
        Intent next = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void myRecordsByTypeOpenTheirDetailsOnlyForTheirDoctor() throws Exception {
        ExaminationMainActivity main = Robolectric.buildActivity(ExaminationMainActivity.class).setup().get();
        // The hospital name fills in only after the server answers.
        await(() -> "示例诊所".equals(text(main, R.id.select_hospital_name_tv)));
        main.findViewById(R.id.pat_inquire_tv).performClick();
        Intent next = nextStarted(ExaminationTypeActivity.class);

        ExaminationTypeActivity type = Robolectric.buildActivity(ExaminationTypeActivity.class, next).setup().get();
        type.findViewById(R.id.test_tv).performClick();
        next = nextStarted(ExasMeActivity.class);
        // The records list for this path is started with arg0 "1".
        assertEquals("1", next.getStringExtra("arg0"));

        ExasMeActivity mine = Robolectric.buildActivity(ExasMeActivity.class, next).setup().get();
        final ListView lv = mine.findViewById(R.id.lv);
        await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        View first = lv.getAdapter().getView(0, null, lv);
        assertEquals("常规心电图  待检查", ((TextView) first.findViewById(android.R.id.text1)).getText().toString());
        lv.performItemClick(first, 0, 0);
        next = nextStarted(ExaminationDetailsActivity.class);
        // The first row opens record e2, so the list order is not the order of the ids.
        assertEquals("e2", next.getStringExtra("arg0"));

        // Built directly with arg1 "1" to open record e1's details without going through the list.
        next = new Intent().putExtra("arg0", "e1").putExtra("arg1", "1");
        ExaminationDetailsActivity details = Robolectric.buildActivity(ExaminationDetailsActivity.class, next).setup().get();
        await(() -> text(details, R.id.result_tv).length() > 0);
        assertEquals("结果：双肺纹理清晰", text(details, R.id.result_tv));
        assertEquals("状态：已出报告", text(details, R.id.status_tv));

        // An unknown id still builds the screen and reports the server's not-found message as a
        // toast.
        Robolectric.buildActivity(ExaminationDetailsActivity.class, new Intent().putExtra("arg0", "e4")).setup();
        await(() -> "检查单不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void orderAnItemForTheConsultsPatientWithADiagnosis() throws Exception {
        ExaminationEvent patient = new ExaminationEvent();
        // The class name and consult fields tell the order form which patient and consult the
        // event belongs to; postSticky lets a screen built later still receive it.
        patient.setClsName("ExaminationDataActivity");
        patient.name = "周九";
        patient.mobile = "13900000009";
        patient.patId = "pat9";
        patient.consultId = "cs9";
        patient.source = "CONSULT_INFO";
        EventBus.getDefault().postSticky(patient);

        ExaminationTypeActivity type = Robolectric.buildActivity(ExaminationTypeActivity.class, new Intent().putExtra("arg0", "1")).setup().get();
        type.findViewById(R.id.inspect_tv).performClick();
        // Wait for two item kinds, then check that the loading notice is hidden over them.
        ExaminationsActivity kinds = Robolectric.buildActivity(ExaminationsActivity.class, nextStarted(ExaminationsActivity.class)).setup().get();
        final ListView kindsLv = kinds.findViewById(R.id.lv);
        await(() -> kindsLv.getAdapter() != null && kindsLv.getAdapter().getCount() == 2);
        // the items loaded: no failure notice over them
        assertEquals(false, kinds.findViewById(modulebase.R.id.loading_tv).isShown());
        kindsLv.performItemClick(null, 0, 0);
        Intent next = nextStarted(ExaminationChildActivity.class);
        assertEquals("血液检验", ((ExaminationsRes) next.getSerializableExtra("bean")).name);

        ExaminationChildActivity items = Robolectric.buildActivity(ExaminationChildActivity.class, next).setup().get();
        ((ListView) items.findViewById(R.id.lv)).performItemClick(null, 1, 1);
        ExaminationDataActivity form = Robolectric.buildActivity(ExaminationDataActivity.class, nextStarted(ExaminationDataActivity.class)).setup().get();
        assertEquals("血液检验  肝功能", text(form, R.id.item_name_tv));
        assertEquals("周九  13900000009", text(form, R.id.pat_name_tv));

        form.findViewById(R.id.submit_tv).performClick();
        // The missing-diagnosis toast is read after idling the looper, without a server call.
        ShadowLooper.idleMainLooper();
        assertEquals("请填写诊断", ShadowToast.getTextOfLatestToast());

        RecipeOrderEvent diagnosis = new RecipeOrderEvent();
        diagnosis.type = 2;
        diagnosis.setClsName(ExaminationDataActivity.class);
        diagnosis.text = "乏力";
        // Type 2 with this class name fills the diagnosis field; the assert right after the post
        // shows it happened synchronously on the main thread.
        EventBus.getDefault().post(diagnosis);
        assertEquals("乏力", ((EditText) form.findViewById(R.id.diagnosis_et)).getText().toString());
        form.findViewById(R.id.submit_tv).performClick();
        await(form::isFinishing);
        // The new billing is read at index 4 of the exam billings array, and its doctor is the
        // signed-in d1.
        JsonNode billing = server.data("exam").withArray("billings").get(4);
        assertEquals("周九", billing.path("patName").asText());
        assertEquals("肝功能", billing.path("inspectionItemName").asText());
        assertEquals("d1", billing.path("docId").asText());
    }
}
