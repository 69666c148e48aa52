package mivolia.net.prescription;

import android.os.Looper;

import com.library.net.listener.RequestListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import mivolia.net.res.pre.RecipeOrderVO;
import modulebase.db.bean.ConsultStats;
import modulebase.db.msg.MsgStore;
import modulebase.ui.model.PresRefreshEvent;
import modulebase.net.common.NetEnv;
import standin.StandIn;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PrescriptionTasksTest {
    private StandInServer server;
    private final List<Object[]> backs = new ArrayList<>();
    private final RequestListener listener = new RequestListener() {
        @Override
        public void onBack(int what, Object obj, String msg, String other) {
            backs.add(new Object[]{what, obj, msg, Looper.myLooper() == Looper.getMainLooper()});
        }
    };

    private final List<PresRefreshEvent> events = new ArrayList<>();

    @Subscribe
    public void onEvent(PresRefreshEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        NetEnv.setLoginInfo("tok-doc-1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Object[] awaitBack() throws InterruptedException {
        for (int i = 0; i < 1000 && backs.isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        Object[] back = backs.remove(0);
        assertEquals(true, back[3]);
        return back;
    }

    @Test
    public void detailsOfAnOrderOrTheServersRefusal() throws Exception {
        PreDetailsTask task = new PreDetailsTask(listener);
        task.setOrderId("r1");
        task.request();
        Object[] back = awaitBack();
        assertEquals(202, back[0]);
        assertEquals("RX0001", ((RecipeOrderVO) back[1]).orderNo);

        task.setOrderId("r6");
        task.request();
        back = awaitBack();
        assertEquals(203, back[0]);
        assertEquals("处方不存在", back[2]);

        NetEnv.setLoginInfo(null);
        task.setOrderId("r1");
        task.request();
        assertEquals("请先登录", awaitBack()[2]);

        server.stop();
        task.request();
        assertEquals(203, awaitBack()[0]);
    }

    @Test
    public void historyPagesOneAfterAnother() throws Exception {
        HistoricPrescriptionTask task = new HistoricPrescriptionTask(listener);
        task.setHistoryQuery("pat1", "c1", 2);
        task.request.pageSize = 2;
        task.request();
        Object[] back = awaitBack();
        assertEquals(302, back[0]);
        assertEquals("r3", ((RecipeOrderVO) ((List) back[1]).get(0)).id);
        assertTrue(task.isFirstPage());
        assertTrue(task.hasNextPage());

        task.request();
        back = awaitBack();
        assertEquals(1, ((List) back[1]).size());
        assertFalse(task.isFirstPage());
        assertFalse(task.hasNextPage());

        task.resetPage();
        task.request();
        assertEquals(2, ((List) awaitBack()[1]).size());
        assertTrue(task.isFirstPage());
    }

    @Test
    public void countsReachTheLocalCountersAndThePrescriptionPage() throws Exception {
        EventBus.getDefault().register(this);
        new NoHandleCountTask(listener).request();
        assertEquals(365, awaitBack()[0]);
        EventBus.getDefault().unregister(this);
        assertTrue(events.get(0).toCompareTag("MePresPagerActivity"));
        ConsultStats stats = MsgStore.getCurrent();
        assertEquals(5, stats.getWaitRecipeCount());
        assertEquals(1, stats.getWaitRecipeNextCount());
        assertEquals(1, stats.getWaitDispenseCount());
        assertEquals(1, stats.getWaitDispenseNextCount());
        assertEquals(1, stats.getWaitChargeNextCount());
    }
}
