/*
 * Robolectric test of PreDetailsTask against a started, signed-in server, covering a found order,
 * a refused id, a cleared login and a stopped server. The shared listener records each callback as
 * an array of what, obj, msg and whether it ran on the main looper. awaitBack takes the oldest
 * record, so one reused task can be checked request by request.
 */
package mivolia.net.prescription;

import android.os.Looper;

import com.library.net.listener.RequestListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import mivolia.net.res.pre.RecipeOrderVO;
import modulebase.net.common.NetEnv;
import standin.StandIn;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PrescriptionTasksTest {
    private StandInServer server;
    /**
     * Each entry holds what, obj, msg and a main-looper flag, in arrival order.
     */
    private final List<Object[]> backs = new ArrayList<>();
    private final RequestListener listener = new RequestListener() {
        @Override
        public void onBack(int what, Object obj, String msg, String other) {
            // The fourth element is true only when the callback runs on the main looper.
            backs.add(new Object[]{what, obj, msg, Looper.myLooper() == Looper.getMainLooper()});
        }
    };

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        StandIn.signIn(server, 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Object[] awaitBack() throws InterruptedException {
        StandIn.await(() -> !backs.isEmpty());
        // Removes the oldest record, so each call consumes exactly one callback and later ones
        // stay queued.
        Object[] back = backs.remove(0);
        // Every callback, error ones included, must arrive on the main thread.
        assertEquals(true, back[3]);
        return back;
    }

    @Test
    public void detailsOfAnOrderOrTheServersRefusal() throws Exception {
        PreDetailsTask task = new PreDetailsTask(listener);
        task.setOrderId("r1");
        task.request();
        Object[] back = awaitBack();
        // A found order comes back as 202 with a RecipeOrderVO as obj.
        assertEquals(202, back[0]);
        assertEquals("RX0001", ((RecipeOrderVO) back[1]).orderNo);

        task.setOrderId("r6");
        task.request();
        back = awaitBack();
        // An id the server rejects comes back as 203 with the server's message in msg.
        assertEquals(203, back[0]);
        assertEquals("处方不存在", back[2]);

        NetEnv.setLoginInfo(null);
        task.setOrderId("r1");
        task.request();
        // With the login info cleared, the callback still arrives and carries a please-log-in
        // message.
        assertEquals("请先登录", awaitBack()[2]);

        server.stop();
        // With the server stopped, the failed request is also reported as 203.
        task.request();
        assertEquals(203, awaitBack()[0]);
    }
}
