/*
 * Robolectric tests against a freshly started, signed-in server: one checks that the help list
 * shows the titles the server sends, the other that the income screen opens only after the login
 * password is confirmed. Results arrive asynchronously, so each check polls with await.
 */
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
import org.robolectric.shadows.ShadowToast;

import dranodor.ui.activity.income.DocIncomeActivity;
import maccount.R;
import maccount.ui.activity.pwd.MAccountPwdVerificationActivity;
import standin.StandIn;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.StandIn.await;

@RunWith(RobolectricTestRunner.class)
public class HelpAndIncomeGateTest {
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

    /**
     * Polls instead of reading once, since the toast may follow a network answer; a toast with
     * other text keeps it waiting.
     */
    private static void awaitToast(String expected) throws InterruptedException {
        await(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void helpTitlesFromTheServer() throws Exception {
        MAccountUesHelpActivity activity = Robolectric.buildActivity(MAccountUesHelpActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.help_lv);
        // Four is the number of help entries the server is expected to send; the list is empty
        // until that answer arrives.
        await(() -> list.getAdapter().getCount() == 4);
        // Builds a row with no recycled view to read its title.
        TextView first = list.getAdapter().getView(0, null, list).findViewById(R.id.help_name_tv);
        assertEquals("如何完成医生认证", first.getText().toString());
    }

    @Test
    public void incomeOpensOnlyAfterThePasswordIsChecked() throws Exception {
        MAccountPwdVerificationActivity activity = Robolectric.buildActivity(MAccountPwdVerificationActivity.class).setup().get();
        EditText pwd = activity.findViewById(R.id.pwd_et);
        pwd.setText("123");
        activity.findViewById(R.id.pwd_submit_tv).performClick();
        // A malformed entry gets its own message, different from the one for a wrong password.
        awaitToast("请输入正确的登录密码");

        pwd.setText("654321");
        activity.findViewById(R.id.pwd_submit_tv).performClick();
        awaitToast("密码错误");
        // A wrong password leaves the gate open on screen.
        assertTrue(!activity.isFinishing());

        pwd.setText("123456");
        activity.findViewById(R.id.pwd_submit_tv).performClick();
        // The correct password closes the gate and opens DocIncomeActivity in its place.
        await(activity::isFinishing);
        assertEquals(DocIncomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
