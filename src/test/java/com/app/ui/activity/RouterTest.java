/*
 * Checks that BaseApplication.findActivityClass maps each name in NAMES to a class of that same
 * simple name. Each of those activities must also build through setup with the extras its callers
 * send. Separately, "MainApplication" must resolve to MainApplication, while an unknown name or
 * the empty string gives null. A StandIn server is started and signed in around each test, because
 * some screens read the signed-in doctor.
 */
package com.app.ui.activity;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import modulebase.ui.bean.MBaseWeb;
import modulebase.ui.bean.clinic.PreSubmitBean;
import modulebase.ui.activity.BaseApplication;
import standin.StandIn;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Every name the router knows opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class RouterTest {
    /**
     * Each entry must equal the simple name of the class the router returns, so spellings such as
     * "MDocOnlineConsultPagerActivtity" are kept exactly as they stand.
     */
    private static final String[] NAMES = {"MDocPhotosActivity", "MDocArtDetailActivity", "MDocArticlesActivity",
            "MDocArticlesOptionActivity", "MDocCardActivity", "MDocOnlineConsultPagerActivtity", "DocEvaluatesActivity",
            "DocIncomeActivity", "MDocSettingActivity", "KnowsActivity", "MDocVideoConsultDetailsActivity",
            "MRoomVideo5Activity", "MDocConsultVideoPagerActivity", "MDocContinuedConsultPagerActivity",
            "MDocContinuedConsultDetailsActivity", "MDocConsultDetailsActivity", "MDocConsultPagerActivtity",
            "MDistanceWorkHomeActivity", "ClinicMainActivity", "MDocHosHelperActivity", "PatListActivity",
            "DocCommonTalkActivity", "CheckReportActivity", "ConsultationRecordActivity", "PlusManagerActivity",
            "CrisisActivity", "MDocPlatformNoticeActivity", "ServiceIntroductionActivity", "MAccountRelatedActivity",
            "MPharMatchsOutsideMainActivity", "RefusalMatchsActivity", "MapWebActivity", "MyServiceActivity",
            "DrugDirectoryActivity", "MePreDetailsActivity", "MePresPagerActivity", "MivoLiaWebActivity",
            "ReportActivity", "HospitaOptionlActivity", "CommonMeActivity", "MePreCheckActivity",
            "ExaminationDetailsActivity", "ExaminationTypeActivity", "MDocNewMotherConsultActivity", "MainActivity",
            "DrugTypeActivity", "ContinuedPresPagerActivity", "MAccountLoginActivity", "AccountDataActivity",
            "AttDocActivity", "PatDetailsActivity", "MDistanceExaminesActivity", "SpecialMedicalFoodActivity",
            "SpecialFoodListActivity", "OtherOrderActivity", "OtherOrderDetailActivity", "RadicPerActivity",
            "RadicPerChineseActivity", "ChatActivity"};
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        StandIn.signIn(server, 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The extras the screen's callers send where it cannot open without them. */
    private static Intent extras(String name) {
        Intent intent = new Intent();
        // Names without a case get an empty intent.
        switch (name) {
            case "MivoLiaWebActivity":
                MBaseWeb web = new MBaseWeb();
                web.type = 2;
                web.htmlCode = "<p>说明</p>";
                return intent.putExtra("bean", web);
            case "AttDocActivity":
                // Takes the doctor from the sign-in done in setUp, so this extra depends on setUp
                // running first.
                return intent.putExtra("bean", BaseApplication.instance.getDoc());
            case "RadicPerChineseActivity":
                intent.putExtra("arg0", "CHINESE_RECIPE");
                // and the bean, as RadicPerActivity sends both
            case "RadicPerActivity":
                return intent.putExtra("bean", new PreSubmitBean());
        }
        return intent;
    }

    @Test
    public void everyRouterNameOpensItsScreen() {
        BaseApplication app = BaseApplication.instance;
        for (String name : NAMES) {
            // If the name is unknown, cls is null and getSimpleName throws, so the test fails at
            // that name.
            Class<?> cls = app.findActivityClass(name);
            assertEquals(name, cls.getSimpleName());
            // asSubclass throws ClassCastException if the router returned a class that is not an
            // Activity.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls.asSubclass(Activity.class),
                    extras(name)).setup();
            assertNotNull(name, controller.get().getWindow().getDecorView());
            // Each screen is destroyed before the next one is built.
            controller.destroy();
        }
        // The router also answers for the application class, not only for activities.
        assertEquals(MainApplication.class, app.findActivityClass("MainApplication"));
        assertNull(app.findActivityClass("NoSuchActivity"));
        assertNull(app.findActivityClass(""));
    }
}
