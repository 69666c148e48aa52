package maccount.ui.activity.help;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import maccount.R;
import maccount.ui.activity.RoutedApp;
import maccount.ui.activity.pwd.MAccountPwdVerificationActivity;
import modulebase.net.common.NetEnv;
import standin.StandIn;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = RoutedApp.class)
public class HelpAndIncomeGateTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        NetEnv.setLoginInfo("tok-doc-1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String awaitToast(String expected) throws InterruptedException {
        for (int i = 0; i < 1000 && !expected.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void helpTitlesFromTheServer() throws Exception {
        MAccountUesHelpActivity activity = Robolectric.buildActivity(MAccountUesHelpActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.help_lv);
        for (int i = 0; i < 1000 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(4, list.getAdapter().getCount());
        TextView first = list.getAdapter().getView(0, null, list).findViewById(R.id.help_name_tv);
        assertEquals("如何完成医生认证", first.getText().toString());
    }

    @Test
    public void incomeOpensOnlyAfterThePasswordIsChecked() throws Exception {
        MAccountPwdVerificationActivity activity = Robolectric.buildActivity(MAccountPwdVerificationActivity.class).setup().get();
        EditText pwd = activity.findViewById(R.id.pwd_et);
        pwd.setText("123");
        activity.findViewById(R.id.pwd_submit_tv).performClick();
        assertEquals("请输入正确的登录密码", awaitToast("请输入正确的登录密码"));

        pwd.setText("654321");
        activity.findViewById(R.id.pwd_submit_tv).performClick();
        assertEquals("密码错误", awaitToast("密码错误"));
        assertTrue(!activity.isFinishing());

        RoutedApp.asked.clear();
        pwd.setText("123456");
        activity.findViewById(R.id.pwd_submit_tv).performClick();
        for (int i = 0; i < 1000 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(activity.isFinishing());
        assertEquals("DocIncomeActivity", RoutedApp.asked.get(0));
    }
}
