/*
 * Robolectric test of MsgStore's counters, kept in row "100" of the message table. Each setter or
 * step saves the row and posts a refresh event. The two subscriber methods read
 * MsgStore.getCurrent() when that event arrives and log a line into received, so the assertions
 * index those lines in posting order. Subscription lasts for each test, through @Before and
 * @After.
 */
package modulebase.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import modulebase.db.bean.ConsultStats;
import modulebase.db.msg.MsgStore;
import modulebase.ui.model.ConsultRefreshEvent;
import modulebase.ui.model.PresRefreshEvent;

@RunWith(RobolectricTestRunner.class)
public class MsgStoreTest {

    /**
     * JUnit makes a new instance for each test, so this list starts empty and its indexes count
     * from that test's first event.
     */
    private final List<String> received = new ArrayList<>();

    /**
     * EventBus's default posting mode calls this on the posting thread, so the line is already in
     * received when the MsgStore call returns.
     */
    @Subscribe
    public void onBack(PresRefreshEvent event) {
        // Read back as MePresPagerActivity does when the event comes.
        ConsultStats stats = MsgStore.getCurrent();
        received.add("pres " + event.type + " " + event.toCompareTag("mivolia.ui.activity.prescribe.me.MePresPagerActivity")
                + " " + stats.getWaitRecipeCount() + "," + stats.getWaitChargeNextCount() + "," + stats.getWaitDispenseCount()
                + "," + stats.getWaitChargeCount() + "," + stats.getWaitDispenseNextCount());
    }

    @Subscribe
    public void onBack(ConsultRefreshEvent event) {
        received.add("consult " + event.type + " " + event.toCompareTag("MainActivity") + " " + MsgStore.getCurrent().getPatientCount());
    }

    @Before
    public void register() {
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void countersAreStoredInRow100AndAnnounced() {
        MsgStore.setPresCounts(12, 3, 1, 5, 6, 7);
        // The expected line gives wait recipe 12, wait charge next 7, wait dispense 1, wait charge
        // 6 and wait dispense next 5; the second argument, 3, is checked in the stored row.
        assertEquals("pres 1 true 12,7,1,6,5", received.get(0));
        // A new session reads the row from the database, not from the store's cache.
        ConsultStats row = DbHolder.getDaoSession().newSession().getTableNewMsgDao().load("100");
        assertEquals(3, row.getWaitRecipeNextCount());

        // One signed: under review drops to 0 and refused rises; a second drop stays at 0.
        MsgStore.decrementPendingAndCount();
        MsgStore.decrementPending();
        // received.get(1) comes from the first call. After both calls, wait dispense is 0 and wait
        // dispense next is 6, from 1 and 5 before.
        assertEquals("pres 1 true 12,7,0,6,6", received.get(2));

        // saveNewMsg starts the row again; an unreadable count is 0.
        MsgStore.saveNewMsg("4", "x", "2", "1", "0", "0", "0", "0", true, false, false, true);
        // This is the fourth event and the first consult one, with type 0 and a patient count of 4
        // taken from the first argument.
        assertEquals("consult 0 true 4", received.get(3));
        ConsultStats stats = MsgStore.getCurrent();
        assertEquals(0, stats.getMsgCount());
        assertEquals(0, stats.getWaitRecipeCount());
        assertTrue(stats.getMorePresRed());
        assertFalse(stats.getBookMsgRed());
    }

    @Test
    public void eachTotalStaysTheSumOfItsPartsAsCountsMove() {
        MsgStore.setOnlineCounts(3, 2, 0);
        MsgStore.setPatientCounts(1, 2, 3);
        MsgStore.setVideoCounts(2, 1, 0);
        MsgStore.decrementOnlineWait();
        MsgStore.incrementOnlineWait();
        MsgStore.incrementVideo();
        ConsultStats stats = MsgStore.getCurrent();
        // Sums are checked rather than fixed numbers, so the checks hold whichever part each
        // setter argument fills.
        assertEquals(stats.getOnlineWaitCount() + stats.getOnlineNextCount(), stats.getOnlineCount());
        assertEquals(stats.getNewCount() + stats.getPhoneCount() + stats.getExamCount(), stats.getPatientCount());
        assertEquals(stats.getVideoWaitCount() + stats.getVideoConfirmCount() + stats.getVideoResultCount(), stats.getVideoCount());
    }
}
