/*
 * Robolectric test that UserInfoTask, sent with a login token set through NetEnv, answers its
 * listener with a UserInfo and saves the doctor on BaseApplication. Clearing the login info must
 * clear that doctor too. A fresh StandInServer runs for each test.
 */
package modulebase.net.task;

import com.library.net.listener.RequestListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import modulebase.net.common.NetEnv;
import modulebase.net.res.user.UserInfo;
import modulebase.net.task.user.UserInfoTask;
import modulebase.ui.activity.BaseApplication;
import standin.StandIn;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class CommonTasksTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void userInfoIsSavedAsTheSignedInDoctor() throws Exception {
        List<Object[]> backs = new ArrayList<>();
        // The listener records what and obj; 10203 is the what code expected back.
        RequestListener listener = (what, obj, msg, other) -> backs.add(new Object[]{what, obj});
        NetEnv.setLoginInfo("tok-phar-1");
        new UserInfoTask(listener).request();
        StandIn.await(() -> !backs.isEmpty());
        assertEquals(10203, backs.get(0)[0]);
        assertEquals("p1", ((UserInfo) backs.get(0)[1]).doc.id);
        assertEquals("王芳", BaseApplication.instance.getDoc().docName);

        // Setting null login info must also drop the saved doctor.
        NetEnv.setLoginInfo(null);
        assertNull(BaseApplication.instance.getDoc());
    }
}
