/*
 * Drives the real start path end to end against a fresh local server for each test. logIn builds
 * the launcher, follows its first intent to the login screen, and fills in the phone with a fixed
 * password. It then waits until the app starts MainActivity and builds it. The two tests go on
 * from there: one logs out through the account screen, the other opens the pharmacist's review
 * list.
 */
package start;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.app.ui.activity.MainActivity;
import com.app.ui.activity.launch.LaunchDefaultActivity;
import com.app.ui.getui.PushIntentService;
import com.belvelin.ui.activity.MPharMatchsOutsideMainActivity;
import com.tynet.huiliao.doc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import maccount.ui.activity.account.MAccountLoginActivity;
import maccount.ui.activity.account.MAccountRelatedActivity;
import modulebase.net.common.NetEnv;
import modulebase.ui.activity.BaseApplication;
import modulebase.ui.view.errorlayout.AccountEditLayout;
import modulebase.utile.other.PrefUtil;
import standin.StandIn;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The whole start under the router: launcher, login with a stand-in account, main, log out. */
@RunWith(RobolectricTestRunner.class)
public class WholeStartTest {
    /**
     * A new server for each test, set by setUp and stopped by tearDown.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        // Stored before any activity is built in either test.
        PrefUtil.put(PrefUtil.PRIVACY_CONSENT, (Object) PrefUtil.PRIVACY_CONSENT);
    }

    @After
    public void tearDown() {
        // @After runs even when the test failed, so the port is freed every time.
        server.stop();
    }

    /** Logs in from the launcher and follows the router to the screen it opens. */
    private Activity logIn(String phone) throws Exception {
        Activity launch = Robolectric.buildActivity(LaunchDefaultActivity.class).setup().get();
        // The launcher's first started intent is passed unchanged to the login screen.
        Intent toLogin = shadowOf(launch).getNextStartedActivity();
        Activity login = Robolectric.buildActivity(MAccountLoginActivity.class, toLogin).setup().get();
        ((AccountEditLayout) login.findViewById(R.id.login_phone_view)).setEditText(phone);
        ((AccountEditLayout) login.findViewById(R.id.login_pwd_view)).setEditText("123456");
        login.findViewById(R.id.ll).performClick();
        // R.id.ll is clicked before login_tv, and that order is kept.
        login.findViewById(R.id.login_tv).performClick();
        // A one-element array, because the lambda cannot assign a local variable. The popped
        // intent has to be kept, since asking the queue again would return the next one or null.
        Intent[] started = new Intent[1];
        // The login answer arrives asynchronously, so the application's queue is polled. await
        // tries 500 times, 10 ms apart, idling the main looper each time.
        StandIn.await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        Intent next = started[0];
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    @Test
    public void doctorLogsInToMainAndLogsOutToLogin() throws Exception {
        // The first seeded phone; the mine tab shows the name that core.json seeds for it.
        Activity main = logIn("13800000001");
        main.findViewById(R.id.main_mine_tv).performClick();
        assertEquals("张明", ((TextView) main.findViewById(R.id.user_name_tv)).getText().toString());

        // Built directly instead of being reached by clicking through the app.
        Activity account = Robolectric.buildActivity(MAccountRelatedActivity.class).setup().get();
        account.findViewById(R.id.user_out_login_cv).performClick();
        ShadowDialog.getLatestDialog().findViewById(modulebase.R.id.dialog_confirm_tv).performClick();
        // Logging out starts its intent on the application, not on an activity, with arg0 set to
        // "1".
        Intent out = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("1", out.getStringExtra("arg0"));
        Activity again = Robolectric.buildActivity(MainActivity.class, out).setup().get();
        // Both the token and the saved doctor are cleared by the logout.
        assertNull(NetEnv.getToken());
        assertNull(((BaseApplication) RuntimeEnvironment.getApplication()).getDoc());
        assertEquals(MAccountLoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // The push SDK is stopped, not started again, so the signed-out phone gets no pushes.
        assertEquals(PushIntentService.class.getName(), shadowOf(again).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void pharmacistLogsInToHisHomeAndItsReviewList() throws Exception {
        // The third seeded phone lands on the pharmacist home, whose hospital and name come from
        // the seed.
        Activity main = logIn("13800000003");
        assertEquals("示例诊所", ((TextView) main.findViewById(R.id.home_hos_name_tv)).getText().toString());
        assertEquals("王芳", ((TextView) main.findViewById(R.id.home_phar_name_tv)).getText().toString());
        main.findViewById(R.id.home_phar_matchs_outside_tv).performClick();
        // This click starts the next screen from main itself, so main's own queue is read.
        assertEquals(MPharMatchsOutsideMainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
