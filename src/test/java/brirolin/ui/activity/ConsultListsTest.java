/*
 * Checks the consult list screens under Robolectric against a StandIn server started fresh for
 * each test. It covers which consult ids each pager page shows, how rows open detail screens, and
 * how refreshes, a deletion event, paging and the tab counter change what is shown. It also checks
 * what the new-mother list shows when it has no consults or the user is signed out. The server's
 * data is edited in place before a screen opens or before a refresh, to shape the next answer. The
 * rows helper waits for the expected count before reading ids, because pages fill only after the
 * server answers.
 */
package brirolin.ui.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import brirolin.R;
import brirolin.net.res.consult.ConsultsRes;
import brirolin.ui.activity.continued.MDocContinuedConsultPagerActivity;
import brirolin.ui.activity.details.MDocConsultDetailsActivity;
import brirolin.ui.activity.details.MDocVideoConsultDetailsActivity;
import brirolin.ui.activity.video.MDocConsultVideoPagerActivity;
import brirolin.ui.adapter.MDocConsultNewMotherAdapter;
import brirolin.ui.event.ConsultEvent;
import brirolin.ui.pager.MDocConsultPager;
import modulebase.net.common.NetEnv;

import modulebase.db.msg.MsgStore;
import modulebase.ui.pages.MBaseViewPage;
import standin.StandIn;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConsultListsTest {
    /**
     * Each test starts its own server, so edits to its data never carry over to the next test.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        // The screens below expect the sign-in made with 0. The last test signs in again with 1
        // and with an unknown token to reach its other states.
        StandIn.signIn(server, 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The ids of a list's rows once its answer is in. */
    private List<String> rows(RecyclerView rv, int count) throws InterruptedException {
        // Waiting on an exact count, not just on "non-empty", keeps a half-filled page or a stale
        // page from passing.
        MDocConsultNewMotherAdapter adapter = (MDocConsultNewMotherAdapter) rv.getAdapter();
        StandIn.await(() -> adapter.getItemCount() == count);
        List<String> ids = new ArrayList<>();
        // The ids come from consultInfo.id in adapter order, so the string comparisons below also
        // check the sort order.
        for (ConsultsRes res : adapter.getList()) ids.add(res.consultInfo.id);
        return ids;
    }

    private RecyclerView rv(MBaseViewPage page) {
        return (RecyclerView) page.getView().findViewById(R.id.rv);
    }

    private void clickFirstRow(RecyclerView rv) {
        // A RecyclerView has no child views until it is measured and laid out. Without these calls
        // getChildAt(0) would return null, and 1080x1920 leaves room for the first row.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        rv.getChildAt(0).performClick();
    }

    @Test
    public void pictureConsultListsRefreshOpenAndFollowTheDetailsEvents() throws Exception {
        ((ArrayNode) server.data("consult").get("consults").get(4).get("imageUrls")).add(server.baseUrl() + "files/c5.png");
        MDocConsultPagerActivtity activity = Robolectric.buildActivity(MDocConsultPagerActivtity.class).setup().get();
        List<MBaseViewPage> pages = activity.adapter.pagers;
        // Page 0 holds the signed-in doctor's own consult and page 1 the department's. The page at
        // index 3 is checked further down; index 2 is not checked here.
        assertEquals("[c1]", rows(rv(pages.get(0)), 1).toString());
        // department: unanswered first; chosen consults of the department
        assertEquals("[c5, c6, c7, c8, c9]", rows(rv(pages.get(1)), 5).toString());
        // a row's holder reused for c5's pictures and back: they show, and their hint opens c5
        RecyclerView dept = rv(pages.get(1));
        // One holder is created and bound to c6, then to c5, then to c6 again. This proves a
        // reused holder both gains and drops c5's picture area and its "more" hint.
        RecyclerView.ViewHolder holder = dept.getAdapter().createViewHolder(dept, 0);
        dept.getAdapter().bindViewHolder(holder, 1);
        dept.getAdapter().bindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.scroll_view).getVisibility());
        // The hint inside c5's pictures starts the details screen with c5 as arg0.
        holder.itemView.findViewById(R.id.consult_more_hint_tv).performClick();
        assertEquals("c5", shadowOf(activity).getNextStartedActivity().getStringExtra("arg0"));
        dept.getAdapter().bindViewHolder(holder, 1);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.consult_more_hint_tv).getVisibility());
        assertEquals("[c8, c9]", rows(rv(pages.get(3)), 2).toString());

        ObjectNode c4 = (ObjectNode) server.data("consult").get("consults").get(3).get("consultInfo");
        // Setting hopeDocId to d1, the id that accepting a consult records as handler in
        // ConsultDetailsTest, moves c4 onto page 0 once that page refreshes.
        c4.put("hopeDocId", "d1");
        ((MDocConsultPager) pages.get(0)).onRefresh();
        assertEquals("[c1, c4]", rows(rv(pages.get(0)), 2).toString());

        // The first row of page 0 opens MDocConsultDetailsActivity with that consult's id in arg0.
        clickFirstRow(rv(pages.get(0)));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MDocConsultDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("c1", next.getStringExtra("arg0"));

        ConsultEvent deleted = new ConsultEvent();
        // The event is addressed to both consult pagers. Type 9 with consultId c6 is expected to
        // take c6 off the department page, leaving four rows in their former order.
        deleted.setClsName(MDocConsultPagerActivtity.class, MDocOnlineConsultPagerActivtity.class);
        deleted.type = 9;
        deleted.consultId = "c6";
        EventBus.getDefault().post(deleted);
        assertEquals("[c5, c7, c8, c9]", rows(rv(pages.get(1)), 4).toString());
    }

    @Test
    public void continuedConsultsByStatusAndRecipeFlagWithTheirCounter() throws Exception {
        // The continued-consult pager splits c11 to c16 over four pages by status and recipe flag,
        // as the expected ids show.
        MDocContinuedConsultPagerActivity activity = Robolectric.buildActivity(MDocContinuedConsultPagerActivity.class).setup().get();
        List<MBaseViewPage> pages = activity.adapter.pagers;
        assertEquals("[c11, c12]", rows(rv(pages.get(0)), 2).toString());
        assertEquals("[c13]", rows(rv(pages.get(1)), 1).toString());
        assertEquals("[c14, c15]", rows(rv(pages.get(2)), 2).toString());
        assertEquals("[c16]", rows(rv(pages.get(3)), 1).toString());

        // The counts are applied through the main looper, so idling it runs the update before the
        // tab text is read. The first count, 3, appears in the first tab as 待处理(3).
        MsgStore.setOnlineCounts(3, 1, 0);
        ShadowLooper.idleMainLooper();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.consult_tab);
        assertEquals("待处理(3)", tabs.getTabAt(0).getText().toString());
    }

    @Test
    public void videoConsultsByStatusOpenTheirDetails() throws Exception {
        MDocConsultVideoPagerActivity activity = Robolectric.buildActivity(MDocConsultVideoPagerActivity.class).setup().get();
        List<MBaseViewPage> pages = activity.adapter.pagers;
        // The video pager's page at index 1 is not checked; the first and third pages hold c17 and
        // c19, c20.
        assertEquals("[c17]", rows(rv(pages.get(0)), 1).toString());
        assertEquals("[c19, c20]", rows(rv(pages.get(2)), 2).toString());

        // A video consult's row opens MDocVideoConsultDetailsActivity, not the picture-consult
        // details, still with the id in arg0.
        clickFirstRow(rv(pages.get(0)));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MDocVideoConsultDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("c17", next.getStringExtra("arg0"));
    }

    @Test
    public void newMotherConsultsOrTheEmptyTextOrTheSignInMessage() throws Exception {
        ArrayNode consults = (ArrayNode) server.data("consult").get("consults");
        // Twenty copies of the 21st consult, with ids x0 to x19, make the list longer than one
        // page. With c21 and c22 that is 22 rows, of which 20 load first.
        for (int i = 0; i < 20; i++) {
            ObjectNode copy = consults.get(20).deepCopy();
            ((ObjectNode) copy.get("consultInfo")).put("id", "x" + i);
            consults.add(copy);
        }
        MDocNewMotherConsultActivity activity = Robolectric.buildActivity(MDocNewMotherConsultActivity.class).setup().get();
        RecyclerView rv = (RecyclerView) activity.findViewById(R.id.rv);
        assertEquals("[c21, c22, x0]", rows(rv, 20).subList(0, 3).toString());
        // onLoading(false) is expected to append the last two rows, x18 and x19, making 22.
        // onLoading(true) is expected to start again from the first page of 20.
        activity.onLoading(false);
        assertEquals("[x18, x19]", rows(rv, 22).subList(20, 22).toString());
        activity.onLoading(true);
        assertEquals(20, rows(rv, 20).size());

        // With sign-in 1 the list has nothing to show, and loading_tv reads 您暂时没有相关咨询 (no related
        // consults yet).
        StandIn.signIn(server, 1);
        TextView loading = Robolectric.buildActivity(MDocNewMotherConsultActivity.class).setup().get().findViewById(modulebase.R.id.loading_tv);
        StandIn.await(() -> "您暂时没有相关咨询".equals(loading.getText().toString()));

        // A token the server does not accept makes the screen show the 请先登录 (please sign in first)
        // toast instead of rows.
        NetEnv.setLoginInfo("tok-none");
        Robolectric.buildActivity(MDocNewMotherConsultActivity.class).setup();
        StandIn.await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
    }
}
