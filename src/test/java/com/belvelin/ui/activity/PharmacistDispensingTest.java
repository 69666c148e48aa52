/*
 * Drives the pharmacist's dispensing screens under Robolectric against a StandIn server, signed in
 * with argument 2. The flows covered are the review list's tab counts, paging, refresh and
 * restart, and rejecting an order from the audit screen. They also cover the dispensing details
 * and their status actions, saving an express number before signing, and the sign, recall, reopen,
 * PDF and import actions. Tests set up and check state by editing the server's "core"
 * prescriptions through order, whose nodes are live, so an edit changes what the screens are
 * served next. Screens opened through open are closed in tearDown, and toast idles the main looper
 * before reading the latest toast.
 */
package com.belvelin.ui.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvelin.R;
import com.belvelin.ui.activity.prescribe.RefusalMatchsActivity;
import com.belvelin.ui.activity.prescribe.SendMedDetailsActivity;
import com.belvelin.ui.activity.prescribe.SubmitExpressActivity;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import mivolia.net.res.pre.RecipeOrderVO;
import mivolia.ui.activity.prescribe.PreSignatureActivity;
import mivolia.ui.activity.prescribe.me.MePreCheckDetailsActivity;
import mivolia.ui.event.pre.PreTextEvent;
import modulebase.ui.adapter.MBasePageAdapter;
import standin.StandIn;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.StandIn.await;

@RunWith(RobolectricTestRunner.class)
public class PharmacistDispensingTest {
    /**
     * New per test; the "core" prescriptions it holds are edited in place by the tests.
     */
    private StandInServer server;

    /**
     * Collects PreDrugEvent while this instance is registered, which happens only around the
     * import step of the last test.
     */
    private final java.util.List<mivolia.ui.event.pre.PreDrugEvent> imported = new java.util.ArrayList<>();

    @org.greenrobot.eventbus.Subscribe
    public void onEvent(mivolia.ui.event.pre.PreDrugEvent event) {
        imported.add(event);
    }

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        // Signs in with argument 2; the last test signs in again with 0 before opening its orders.
        StandIn.signIn(server, 2);
    }

    @After
    public void tearDown() {
        // Walks each controller down through pause, stop and destroy in order, then stops the
        // server.
        for (ActivityController<?> controller : opened) controller.pause().stop().destroy();
        server.stop();
    }

    /** Screens opened, closed after the test: they leave the EventBus. */
    private final java.util.List<ActivityController<?>> opened = new java.util.ArrayList<>();

    private <T extends android.app.Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /**
     * Returns the server's own node, not a copy, so a put on it changes the server's later
     * answers; gives null when no id matches.
     */
    private ObjectNode order(String id) {
        for (JsonNode order : server.data("core").path("prescriptions")) {
            if (id.equals(order.path("id").asText())) return (ObjectNode) order;
        }
        return null;
    }

    private static void layout(View view) {
        // Exact 1080 by 30000 specs make the RecyclerView lay out enough rows for its last one to
        // appear, which is what triggers its next page.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 30000);
    }

    private static String toast() {
        // A toast posted through the main looper shows only after the looper runs, so it is idled
        // first.
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void reviewListTabsCountPageRefreshAndOpenTheOrder() throws Exception {
        ArrayNode orders = (ArrayNode) server.data("core").path("prescriptions");
        // Adds 22 copies of m1 as w0 to w21, with createTime dropping by one each, so w0 is the
        // newest. With the 4 orders already held, the all tab then counts 22 + 4 = 26.
        for (int i = 0; i < 22; i++) {
            orders.add(order("m1").deepCopy().put("id", "w" + i).put("createTime", 1700000000000L - i));
        }
        // Built here rather than through open so the controller itself can be restarted later; it
        // is still added to opened for tearDown.
        ActivityController<MPharMatchsOutsideMainActivity> controller = Robolectric.buildActivity(MPharMatchsOutsideMainActivity.class).setup();
        opened.add(controller);
        MPharMatchsOutsideMainActivity activity = controller.get();
        ViewPager pager = (ViewPager) activity.findViewById(mpat.R.id.view_pager);
        final MBasePageAdapter pages = (MBasePageAdapter) pager.getAdapter();
        final android.support.design.widget.TabLayout tabs = (android.support.design.widget.TabLayout) activity.findViewById(mpat.R.id.view_pager_indicator);
        // Counts arrive from the server, so the test waits on one tab and then reads the others
        // directly.
        await(() -> "复审中(24)".equals(tab(tabs, 1)));
        assertEquals("全部(26)", tab(tabs, 0));
        assertEquals("已驳回(1)", tab(tabs, 2));
        assertEquals("已复审(1)", tab(tabs, 3));

        final RecyclerView waiting = (RecyclerView) pages.pagers.get(1).getView().findViewById(R.id.matchs_recy);
        // The first page holds 20 rows.
        await(() -> waiting.getAdapter().getItemCount() == 20);
        layout(waiting); // the last row shows: the next page is asked for
        // 20 from the first page plus 4 from the second makes all 24 waiting orders.
        await(() -> waiting.getAdapter().getItemCount() == 24);

        // w0 leaves the waiting status, so refreshing must drop it.
        order("w0").put("status", "SHIPPING");
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) waiting.getParent();
        // The refresh listener is private in SwipeRefreshLayout, so it is taken by reflection and
        // called as a pull gesture would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The refresh reloads only the first page: 23 orders still wait, and 20 of them show, none
        // of them w0.
        await(() -> !ids(waiting).contains("w0") && ids(waiting).size() == 20);

        // The last tab's page is selected, and it has 2 orders.
        pager.setCurrentItem(3);
        final RecyclerView shipped = (RecyclerView) pages.pagers.get(3).getView().findViewById(R.id.matchs_recy);
        await(() -> shipped.getAdapter().getItemCount() == 2);
        layout(shipped);
        // Tapping the first row is expected to open SendMedDetailsActivity for m4.
        shipped.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SendMedDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("m4", next.getStringExtra("arg0"));

        // m1 is refused on the server; restarting the activity makes the list ask again, so the
        // rejected count goes from 1 to 2.
        order("m1").put("status", "SHIPREFUSE");
        controller.pause().stop().restart().start().resume();
        await(() -> "已驳回(2)".equals(tab(tabs, 2)));
        // back on the list, each tab starts again from its first page
        await(() -> !ids(waiting).contains("m1") && ids(waiting).size() == 20);
    }

    private static String tab(android.support.design.widget.TabLayout tabs, int index) {
        // Tab titles are in each tab's custom view; a tab without one would throw here.
        return ((TextView) tabs.getTabAt(index).getCustomView().findViewById(mivolia.R.id.pres_tad_tv)).getText().toString();
    }

    private static java.util.List<String> ids(RecyclerView rv) {
        java.util.List<String> ids = new java.util.ArrayList<>();
        // Ids are taken in the adapter's own order from its list of RecipeOrderVO.
        for (RecipeOrderVO order : ((com.belvelin.ui.adapter.MatchsOutsideAdapter) rv.getAdapter()).getList()) ids.add(order.id);
        return ids;
    }

    @Test
    public void rejectingAReviewAsksForAReasonThenTheAuditScreenGoesOnToSigning() throws Exception {
        final MePreCheckDetailsActivity audit = open(MePreCheckDetailsActivity.class, new Intent().putExtra("arg0", "m5"));
        // The bottom bar becomes visible once order m5 has loaded.
        await(() -> audit.findViewById(mivolia.R.id.pre_bottom_ll).getVisibility() == View.VISIBLE);
        // The refuse box starts RefusalMatchsActivity; that intent is kept and opened a second
        // time later.
        audit.findViewById(mivolia.R.id.pre_check_refuse_cb).performClick();
        Intent toRefuse = shadowOf(audit).getNextStartedActivity();
        final RefusalMatchsActivity refusal = open(RefusalMatchsActivity.class, toRefuse);

        refusal.findViewById(modulebase.R.id.bar_option_tv).performClick();
        // An empty reason only shows a toast; the status stays unchanged on the server.
        assertEquals("请输入驳回理由", toast());
        assertEquals("WAITREPEAT", order("m5").path("status").asText());

        ((EditText) refusal.findViewById(R.id.refusal_et)).setText("剂量需核对");
        refusal.findViewById(modulebase.R.id.bar_option_tv).performClick();
        // With a reason the screen finishes once the server accepts it, and the status and reason
        // are then stored on m5.
        await(refusal::isFinishing);
        assertEquals("REFUSE", order("m5").path("status").asText());
        assertEquals("剂量需核对", order("m5").path("shopRefuseReason").asText());
        // The audit screen goes on to signing, with the pharmacist's unique id as arg0, the order
        // id as arg1 and "2" as arg2.
        Intent sign = shadowOf(audit).getNextStartedActivity();
        assertEquals(PreSignatureActivity.class.getName(), sign.getComponent().getClassName());
        assertEquals(order("m5").path("pharmacistUniqueid").asText(), sign.getStringExtra("arg0"));
        assertEquals("m5", sign.getStringExtra("arg1"));
        assertEquals("2", sign.getStringExtra("arg2"));

        // an order refused already is refused no more: the server's word shows and the screen stays
        final RefusalMatchsActivity again = open(RefusalMatchsActivity.class, toRefuse);
        ((EditText) again.findViewById(R.id.refusal_et)).setText("再次驳回");
        again.findViewById(modulebase.R.id.bar_option_tv).performClick();
        // m5 is now REFUSE, so the server refuses, its message is shown as a toast, and the screen
        // stays open.
        await(() -> "处方当前状态不能驳回".equals(toast()));
        assertTrue(!again.isFinishing());
    }

    @Test
    public void dispensingOrderShowsPatientDrugsShippingAndItsStatusActions() throws Exception {
        final SendMedDetailsActivity details = open(SendMedDetailsActivity.class, new Intent().putExtra("arg0", "m1"));
        // The patient name is set only once the order has loaded, so the test waits on it before
        // reading the other fields.
        await(() -> text(details, R.id.pat_name_tv).equals("赵一"));
        assertEquals("示例诊所(待外配)", text(details, R.id.order_status_tv));
        assertEquals("杭州市西湖区文三路1号", text(details, R.id.send_med_address_tv));
        assertEquals("暂无", text(details, R.id.send_express_no_tv));
        assertEquals(View.VISIBLE, details.findViewById(R.id.pay_time_tv).getVisibility());
        // The tag image is checked by the resource its drawable was created from.
        assertEquals(R.mipmap.mivolia_prescription_details_tag8,
                shadowOf(details.findViewById(R.id.order_tag_iv).getBackground()).getCreatedFromResId());
        RecyclerView drugs = (RecyclerView) details.findViewById(R.id.rv);
        // A western prescription is shown by PreDetailsWesternAdapter, here with a single drug.
        assertTrue(drugs.getAdapter() instanceof mivolia.ui.adapter.prescribe.details.PreDetailsWesternAdapter);
        assertEquals(1, drugs.getAdapter().getItemCount());

        // Refusing passes the loaded order as the serializable "bean" extra.
        details.findViewById(R.id.refusal_sendmed_tv).performClick();
        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(RefusalMatchsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("m1", ((RecipeOrderVO) next.getSerializableExtra("bean")).id);
        details.findViewById(R.id.submit_express_no_tv).performClick();
        assertEquals(SubmitExpressActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());

        // a Chinese prescription lists its herbs; a refused one shows the pharmacy's reason
        final SendMedDetailsActivity herbs = open(SendMedDetailsActivity.class, new Intent().putExtra("arg0", "m2"));
        // m2 is a Chinese prescription, and its two herbs form two rows.
        await(() -> ((RecyclerView) herbs.findViewById(R.id.rv)).getAdapter() != null);
        assertEquals(2, ((RecyclerView) herbs.findViewById(R.id.rv)).getAdapter().getItemCount());
        final SendMedDetailsActivity refused = open(SendMedDetailsActivity.class, new Intent().putExtra("arg0", "m3"));
        // m3 is refused: the reason shows and the options bar is gone.
        await(() -> text(refused, R.id.order_refusal_tv).equals("药品缺货"));
        assertEquals(View.VISIBLE, refused.findViewById(R.id.order_refusal_tv).getVisibility());
        assertEquals(View.GONE, refused.findViewById(R.id.phar_options_ll).getVisibility());

        // a push for another order reaches the open screen: that order shows and the dialog goes
        opened.get(opened.size() - 1).newIntent(new Intent().putExtra("push", "true").putExtra("arg0", "m1"));
        // The loading dialog must also be gone, so this waits for both conditions together.
        await(() -> text(refused, R.id.order_status_tv).equals("示例诊所(待外配)")
                && !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void expressNumberIsSavedThenSignedAndTheOrderShowsShipping() throws Exception {
        final SendMedDetailsActivity details = open(SendMedDetailsActivity.class, new Intent().putExtra("arg0", "m1"));
        await(() -> text(details, R.id.pat_name_tv).equals("赵一"));
        details.findViewById(R.id.submit_express_no_tv).performClick();
        final SubmitExpressActivity express = open(SubmitExpressActivity.class, shadowOf(details).getNextStartedActivity());
        // The carrier name is shown before any number is entered.
        assertEquals("顺丰", text(express, R.id.submit_express_name_tv));

        express.findViewById(modulebase.R.id.bar_option_tv).performClick();
        // An empty number only shows a toast.
        assertEquals("请输入快递单号", toast());
        ((EditText) express.findViewById(R.id.submit_express_no_et)).setText("SF2000000001");
        express.findViewById(modulebase.R.id.bar_option_tv).performClick();
        await(express::isFinishing);
        // The number is stored on the order's onlineShipping node on the server.
        assertEquals("SF2000000001", order("m1").path("onlineShipping").path("logisticsNo").asText());
        Intent sign = shadowOf(express).getNextStartedActivity();
        assertEquals(PreSignatureActivity.class.getName(), sign.getComponent().getClassName());
        assertEquals(order("m1").path("pharmacistUniqueid").asText(), sign.getStringExtra("arg0"));
        assertEquals("m1", sign.getStringExtra("arg1"));
        // After saving, the express screen starts signing with arg2 "4".
        assertEquals("4", sign.getStringExtra("arg2"));

        // what the signature screen posts once the pharmacist has signed
        PreTextEvent signed = new PreTextEvent();
        signed.type = 4;
        signed.setClsName("SendMedDetailsActivity");
        EventBus.getDefault().post(signed);
        // The details screen reloads on this event, so the status moves to shipping, the doctor
        // and number show, and the options bar hides.
        await(() -> text(details, R.id.order_status_tv).equals("示例诊所(配送中)"));
        assertEquals("发药医生：王芳", text(details, R.id.send_doc_name_tv));
        assertEquals("SF2000000001", text(details, R.id.send_express_no_tv));
        assertEquals(View.GONE, details.findViewById(R.id.phar_options_ll).getVisibility());
    }

    @Test
    public void theOrdersOtherStatusActionsSignRecallReopenPdfAndImport() throws Exception {
        // Signs in again with argument 0 before the r orders are opened.
        StandIn.signIn(server, 0);
        final SendMedDetailsActivity waiting = open(SendMedDetailsActivity.class, new Intent().putExtra("arg0", "r4"));
        // The action button's label follows the order's status, and for r4 it is the signing one.
        await(() -> text(waiting, R.id.order_cb).equals("去签名"));
        waiting.findViewById(R.id.order_cb).performClick();
        Intent sign = shadowOf(waiting).getNextStartedActivity();
        assertEquals(PreSignatureActivity.class.getName(), sign.getComponent().getClassName());
        assertEquals("r4", sign.getStringExtra("arg1"));
        // Signing from the details screen passes "3" as arg2.
        assertEquals("3", sign.getStringExtra("arg2"));

        final SendMedDetailsActivity audited = open(SendMedDetailsActivity.class, new Intent().putExtra("arg0", "r1"));
        await(() -> text(audited, R.id.order_cb).equals("召回"));
        audited.findViewById(R.id.check_pdf).performClick();
        Intent pdf = shadowOf(audited).getNextStartedActivity();
        assertEquals(modulebase.ui.activity.download.DownloadFileActivity.class.getName(), pdf.getComponent().getClassName());
        // The PDF opens in DownloadFileActivity with a path ending in the order id.
        assertTrue(pdf.getStringExtra("arg0").endsWith("r1.pdf"));
        audited.findViewById(R.id.order_cb).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("您的处方已审核通过，是否召回？", ((TextView) dialog.findViewById(modulebase.R.id.dialog_msg_tv)).getText().toString());
        // Set before confirming, so that the later reopen finds a consultation room behind r1.
        order("r1").put("bizType", "ONLINE_OUTPATIENT").put("bizId", "rm1");
        dialog.findViewById(modulebase.R.id.dialog_confirm_tv).performClick();
        // Once recalled, the same button switches to reopening, the status is RECALL and the
        // recall time shows.
        await(() -> text(audited, R.id.order_cb).equals("重新开方"));
        assertEquals("RECALL", order("r1").path("status").asText());
        assertEquals(View.VISIBLE, audited.findViewById(R.id.recall_time_tv).getVisibility());

        // reopened from its consultation room, with the old prescription's drugs
        audited.findViewById(R.id.order_cb).performClick();
        // Confirming the reopen dialog is asynchronous, so the test waits until an activity has
        // started.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(modulebase.R.id.dialog_confirm_tv).performClick();
        await(() -> shadowOf(audited).peekNextStartedActivity() != null);
        Intent reopen = shadowOf(audited).getNextStartedActivity();
        assertEquals(mivolia.ui.activity.prescribe.radication.RadicPerActivity.class.getName(), reopen.getComponent().getClassName());
        modulebase.ui.bean.clinic.PreSubmitBean bean = (modulebase.ui.bean.clinic.PreSubmitBean) reopen.getSerializableExtra("bean");
        // The reopen bean carries the flag and the old prescription's illness and drugs.
        assertTrue(bean.reopenFlag);
        assertEquals("反复头痛一周", bean.illnessName);
        assertEquals("硝苯地平缓释片", bean.drugList.get(0).drugName);

        // a refused order reopens from its picture consult; another pushed to the screen, from that one's
        order("r5").put("status", "REFUSE").put("bizType", "CONSULT_PIC").put("bizId", "c2");
        // In the loop, the last opened controller is this screen. r3 is pushed to itself first,
        // then r5, and each reopen carries that order's patient name.
        final SendMedDetailsActivity refused = open(SendMedDetailsActivity.class, new Intent().putExtra("arg0", "r3"));
        for (String[] next : new String[][]{{"r3", "赵一"}, {"r5", "钱二"}}) {
            opened.get(opened.size() - 1).newIntent(new Intent().putExtra("push", "true").putExtra("arg0", next[0]));
            await(() -> text(refused, R.id.pat_name_tv).equals(next[1]) && text(refused, R.id.order_cb).equals("重新开方"));
            refused.findViewById(R.id.order_cb).performClick();
            org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(modulebase.R.id.dialog_confirm_tv).performClick();
            await(() -> shadowOf(refused).peekNextStartedActivity() != null);
            bean = (modulebase.ui.bean.clinic.PreSubmitBean) shadowOf(refused).getNextStartedActivity().getSerializableExtra("bean");
            assertEquals(next[1], bean.compatName);
        }

        // opened to import its drugs into the prescription being written
        EventBus.getDefault().register(this);
        // arg1 "1" opens the order in import mode, where the import button shows and the status
        // action is hidden.
        final SendMedDetailsActivity importing = open(SendMedDetailsActivity.class, new Intent().putExtra("arg0", "r1").putExtra("arg1", "1"));
        await(() -> importing.findViewById(R.id.import_prescription_cb).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, importing.findViewById(R.id.order_cb).getVisibility());
        importing.findViewById(R.id.import_prescription_cb).performClick();
        // Confirming posts a PreDrugEvent with the order's drugs and starts the western
        // prescription screen.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(modulebase.R.id.dialog_confirm_tv).performClick();
        // Unregistered before the asserts so that nothing later adds to imported.
        EventBus.getDefault().unregister(this);
        assertEquals("硝苯地平缓释片", imported.get(0).drugsResList.get(0).drugName);
        assertEquals(mivolia.ui.activity.prescribe.radication.RadicPerWesternActivity.class.getName(),
                shadowOf(importing).getNextStartedActivity().getComponent().getClassName());
    }
}
