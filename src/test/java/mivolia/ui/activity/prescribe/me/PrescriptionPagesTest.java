/*
 * Robolectric tests for the prescription screens: the doctor's own prescriptions by state, their
 * details and PDF, auditing by a second and third signed-in account, continuations, common
 * prescriptions and reopening refused orders. Each test runs against a StandInServer started and
 * signed in by setUp, opens activities through open or openPager, and checks both the views and
 * the server's JSON data, which some tests also edit mid-test to force a case. The static helpers
 * lay views out at a fixed size, poll with await for asynchronous loads, and read toasts and
 * started intents from Robolectric shadows. nextStarted consumes one started intent per call, so
 * the order of calls within a test matters.
 */
package mivolia.ui.activity.prescribe.me;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;

import mivolia.R;
import com.app.ui.activity.ImagePreviewActivity;

import mivolia.net.res.contin.ContinuationsRes;
import mivolia.net.res.pre.RecipeOrderVO;
import mivolia.ui.activity.prescribe.details.PreviewPreDetailsActivity;
import mivolia.ui.activity.prescribe.PreSignatureActivity;
import mivolia.ui.activity.prescribe.radication.RadicPerActivity;
import mivolia.ui.activity.prescribe.commonly.CommonDetailsActivity;
import mivolia.ui.activity.prescribe.commonly.CommonEditPreActivity;
import mivolia.ui.activity.prescribe.commonly.CommonMeActivity;
import mivolia.ui.activity.prescribe.contin.ContinuedPresDetailsActivity;
import mivolia.ui.activity.prescribe.contin.ContinuedPresPagerActivity;
import modulebase.ui.bean.clinic.PreSubmitBean;
import mivolia.ui.prescribe.page.PrescriptionListPage;
import mivolia.ui.view.tab.TabPres;
import modulebase.ui.activity.download.DownloadFileActivity;
import modulebase.ui.activity.pdf.PDFPreViewActivity;
import modulebase.ui.adapter.MBasePageAdapter;
import standin.StandIn;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.StandIn.await;

@RunWith(RobolectricTestRunner.class)
public class PrescriptionPagesTest {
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
     * The main looper is idled first so a toast posted through it is shown before the latest text
     * is read.
     */
    static String toast() {
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * The bean extra is added only when given, and each string goes in as arg0, arg1 and so on in
     * the order passed; setup() then runs the activity through create, start and resume before it
     * is returned.
     */
    static <T extends Activity> T open(Class<T> cls, Serializable bean, String... args) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        if (bean != null) intent.putExtra("bean", bean);
        for (int i = 0; i < args.length; i++) intent.putExtra("arg" + i, args[i]);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Each call removes one intent from the application's queue of started activities and returns
     * null once the queue is empty.
     */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Polls until an activity is started, for starts that follow an asynchronous server answer;
     * the one-cell array lets the lambda keep the intent it saw.
     */
    static Intent awaitStarted() throws InterruptedException {
        Intent[] started = new Intent[1];
        await(() -> (started[0] = nextStarted()) != null);
        return started[0];
    }

    /** The row at a position, once the list has laid it out. */
    static View row(RecyclerView rv, int position) {
        // findViewHolderForAdapterPosition gives null for a position with no bound holder, so the
        // list is laid out first; a row that does not fit the 4000-pixel height would still fail
        // here.
        row(rv);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * A screen of pages as on a device: the server answers only once the pager has laid out its
     * first pages (the stand-in answers one call at a time, holding its own lock).
     */
    <T extends Activity> T openPager(Class<T> cls) {
        return openPager(cls, R.id.view_pager);
    }

    <T extends Activity> T openPager(Class<T> cls, int pagerId) {
        // Building the activity and laying out its pager in one synchronized block means both
        // finish before any server answer can be applied to the pages.
        synchronized (server) {
            T activity = open(cls, null);
            row(activity.findViewById(pagerId));
            return activity;
        }
    }

    /**
     * Measures exactly 1080 by 4000 pixels and lays the view out at the origin, so pager pages and
     * list rows are created with room for the rows these tests touch.
     */
    static void row(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

    /**
     * The looper is idled so the page change is processed, and the pager is laid out again so the
     * page has a view. The list is then reached through the page held in MBasePageAdapter.pagers
     * at the same index.
     */
    private static RecyclerView list(ViewPager pager, int page) {
        pager.setCurrentItem(page);
        ShadowLooper.idleMainLooper();
        row(pager);
        return (RecyclerView) ((MBasePageAdapter) pager.getAdapter()).pagers.get(page).getView().findViewById(R.id.view_rv);
    }

    @Test
    public void myPrescriptionsListByStateCountTheTabsAndActOnARow() throws Exception {
        MePresPagerActivity activity = openPager(MePresPagerActivity.class);
        ViewPager pager = activity.findViewById(R.id.view_pager);
        TabPres tabs = activity.findViewById(R.id.view_pager_indicator);
        RecyclerView all = list(pager, 0);
        // Page 0 lists all five of the signed-in doctor's orders, and the first tab's title waits
        // for the same count.
        await(() -> all.getAdapter().getItemCount() == 5);
        TextView firstTitle = tabs.getTabAt(0).getCustomView().findViewById(R.id.pres_tad_tv);
        await(() -> "全部(5)".equals(firstTitle.getText().toString()));
        assertEquals("钱二", ((TextView) row(all, 0).findViewById(R.id.pat_name_tv)).getText().toString());

        // The status label on a row opens the page's status popup, whose text explains that row's
        // state.
        row(all, 4).findViewById(R.id.pre_status_tv).performClick();
        PopupWindow status = ((PrescriptionListPage) ((MBasePageAdapter) pager.getAdapter()).pagers.get(0)).statusPopup;
        assertEquals(true, status.isShowing());
        assertEquals("处方已审核通过，等待患者选择取药方式", ((TextView) status.getContentView().findViewById(R.id.status_tv)).getText().toString());

        // Clicking a whole row opens the details with the order id as arg0.
        row(all, 0).performClick();
        Intent details = nextStarted();
        assertEquals(MePreDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("r5", details.getStringExtra("arg0"));

        // Page 1 holds the one order waiting for a signature; its action button opens the
        // signature screen with the order id as arg1.
        RecyclerView unsigned = list(pager, 1);
        await(() -> unsigned.getAdapter().getItemCount() == 1);
        row(unsigned, 0).findViewById(R.id.pre_action_tv).performClick();
        Intent sign = nextStarted();
        assertEquals(PreSignatureActivity.class.getName(), sign.getComponent().getClassName());
        assertEquals("r4", sign.getStringExtra("arg1"));

        // Recalling the order under review asks first, then the server has it recalled.
        row(all, 0).findViewById(R.id.pre_action_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(modulebase.R.id.dialog_confirm_tv).performClick();
        // Element 4 of the server's prescriptions is r5, the order shown in row 0. The test waits
        // first for the server to record the recall, then for the row to show the new state.
        await(() -> "RECALL".equals(server.data("core").path("prescriptions").get(4).path("status").asText()));
        await(() -> "已召回".equals(((TextView) row(all, 0).findViewById(R.id.pre_status_tv)).getText().toString()));
    }

    @Test
    public void detailsRecallAnApprovedOrderAndSignAWaitingOne() throws Exception {
        // r1 is approved, so the details offer a recall. After the confirm dialog, the server
        // records RECALL and the same button switches to offering a new prescription.
        MePreDetailsActivity approved = open(MePreDetailsActivity.class, null, "r1");
        TextView status = approved.findViewById(R.id.order_status_tv);
        await(() -> "审核通过".equals(status.getText().toString()));
        TextView action = approved.findViewById(R.id.order_cb);
        assertEquals("召回", action.getText().toString());
        assertTrue(action.isShown());
        action.performClick();
        ShadowDialog.getLatestDialog().findViewById(modulebase.R.id.dialog_confirm_tv).performClick();
        await(() -> "已召回".equals(status.getText().toString()));
        assertEquals("RECALL", server.data("core").path("prescriptions").get(0).path("status").asText());
        assertEquals("重新开方", action.getText().toString());

        MePreDetailsActivity waiting = open(MePreDetailsActivity.class, null, "r4");
        TextView sign = waiting.findViewById(R.id.order_cb);
        // For r4, which waits for a signature, the button opens the signature screen with "3" as
        // arg2.
        await(() -> "去签名".equals(sign.getText().toString()));
        sign.performClick();
        Intent intent = nextStarted();
        assertEquals(PreSignatureActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("3", intent.getStringExtra("arg2"));

        // An order no longer under review or approved cannot be recalled.
        MePreDetailsActivity done = open(MePreDetailsActivity.class, null, "r5");
        await(() -> "召回".equals(((TextView) done.findViewById(R.id.order_cb)).getText().toString()));
        ((com.fasterxml.jackson.databind.node.ObjectNode) server.data("core").path("prescriptions").get(4)).put("status", "COMPLETE");
        done.findViewById(R.id.order_cb).performClick();
        ShadowDialog.getLatestDialog().findViewById(modulebase.R.id.dialog_confirm_tv).performClick();
        await(() -> "该处方当前不能召回".equals(toast()));
    }

    @Test
    public void prescriptionPdfIsDownloadedThenShown() throws Exception {
        MePreDetailsActivity details = open(MePreDetailsActivity.class, null, "r2");
        await(() -> "已完成".equals(((TextView) details.findViewById(R.id.order_status_tv)).getText().toString()));
        // The PDF button passes the download screen a URL built from the server's base URL and the
        // order id.
        details.findViewById(R.id.check_pdf).performClick();
        Intent download = nextStarted();
        assertEquals(DownloadFileActivity.class.getName(), download.getComponent().getClassName());
        assertEquals(server.baseUrl() + "files/recipe/r2.pdf", download.getStringExtra("arg0"));

        DownloadFileActivity downloading = Robolectric.buildActivity(DownloadFileActivity.class, download).setup().get();
        // Building the download activity from that intent fetches the file and then starts the PDF
        // preview with the local path as arg0; the first four bytes are checked against the PDF
        // file signature.
        Intent preview = awaitStarted();
        assertEquals(PDFPreViewActivity.class.getName(), preview.getComponent().getClassName());
        byte[] pdf = java.nio.file.Files.readAllBytes(new java.io.File(preview.getStringExtra("arg0")).toPath());
        assertEquals("%PDF", new String(pdf, 0, 4, "ISO-8859-1"));
        // A file whose name has no extension goes to the system's viewer as well.
        downloading.startFile("/sdcard/Download/r2");
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());

        // An order waiting to be signed has no prescription PDF yet.
        MePreDetailsActivity waiting = open(MePreDetailsActivity.class, null, "r4");
        await(() -> "待签名".equals(((TextView) waiting.findViewById(R.id.order_status_tv)).getText().toString()));
        waiting.findViewById(R.id.check_pdf).performClick();
        // For an order still waiting for a signature, the download screen finds no file and only
        // shows a toast.
        Robolectric.buildActivity(DownloadFileActivity.class, nextStarted()).setup();
        assertEquals("未找到处方笺", toast());
    }

    @Test
    public void auditRefuseWithAReasonOrApproveThenThePharmacistApproves() throws Exception {
        // Signing in as account 1 makes the audit list show r5 as the one order to audit, and the
        // bar title carries the count.
        StandIn.signIn(server, 1);
        MePreCheckActivity audits = openPager(MePreCheckActivity.class);
        RecyclerView toAudit = list(audits.findViewById(R.id.view_pager), 0);
        await(() -> toAudit.getAdapter().getItemCount() == 1);
        await(() -> "处方审核(1)".equals(((TextView) audits.findViewById(modulebase.R.id.bar_title_tv)).getText().toString()));
        assertEquals("1种药品", ((TextView) row(toAudit, 0).findViewById(R.id.pre_drugs_tv)).getText().toString());
        row(toAudit, 0).findViewById(R.id.pre_item_ll).performClick();
        Intent open = nextStarted();
        assertEquals("r5", open.getStringExtra("arg0"));

        MePreCheckDetailsActivity details = open(MePreCheckDetailsActivity.class, null, "r5");
        await(() -> "钱二".equals(((TextView) details.findViewById(R.id.pat_name_tv)).getText().toString()));
        details.findViewById(R.id.pre_check_refuse_cb).performClick();
        android.app.Dialog refuse = ShadowDialog.getLatestDialog();
        // Confirming with an empty reason only shows a toast and keeps the dialog; with a reason,
        // the server stores REFUSE and the reason, and the signature screen opens with "21" as
        // arg2.
        refuse.findViewById(R.id.dialog_confirm_tv).performClick();
        assertEquals("请输入驳回理由", toast());
        ((TextView) refuse.findViewById(R.id.reason_et)).setText("剂量不对");
        refuse.findViewById(R.id.dialog_confirm_tv).performClick();
        com.fasterxml.jackson.databind.node.ObjectNode r5 = (com.fasterxml.jackson.databind.node.ObjectNode) server.data("core").path("prescriptions").get(4);
        await(() -> "REFUSE".equals(r5.path("status").asText()));
        assertEquals("剂量不对", r5.path("refuseReason").asText());
        Intent sign = awaitStarted();
        assertEquals(PreSignatureActivity.class.getName(), sign.getComponent().getClassName());
        assertEquals("21", sign.getStringExtra("arg2"));

        // Resetting the status and removing auditUniqueid lets the same order be audited again.
        // The approval then writes a new auditUniqueid, which must come back as arg0 of the
        // signature screen.
        r5.put("status", "ISSUE").remove("auditUniqueid");
        MePreCheckDetailsActivity again = open(MePreCheckDetailsActivity.class, null, "r5");
        await(() -> again.findViewById(R.id.pre_bottom_ll).getVisibility() == View.VISIBLE);
        again.findViewById(R.id.pre_check_agree_cb).performClick();
        await(() -> "WAITREPEAT".equals(r5.path("status").asText()));
        sign = awaitStarted();
        assertEquals(r5.path("auditUniqueid").asText(), sign.getStringExtra("arg0"));
        assertEquals("2", sign.getStringExtra("arg2"));
        // Once signed, the signature screen tells the details, which go back to the list.
        mivolia.ui.event.pre.PreTextEvent signed = new mivolia.ui.event.pre.PreTextEvent();
        // The event addresses both the list and the details classes, as the signature screen's
        // result would; the details then start the list screen.
        signed.type = 3;
        signed.setClsName(MePreCheckActivity.class, MePreCheckDetailsActivity.class);
        org.greenrobot.eventbus.EventBus.getDefault().post(signed);
        assertEquals(MePreCheckActivity.class.getName(), nextStarted().getComponent().getClassName());
        while (nextStarted() != null) ; // the first details screen, still open, goes back too

        // Account 2 approves the order that account 1 approved, moving it from WAITREPEAT to
        // AUDIT; its pharmacistUniqueid is passed as arg0.
        StandIn.signIn(server, 2);
        MePreCheckDetailsActivity pharmacist = open(MePreCheckDetailsActivity.class, null, "r5");
        await(() -> pharmacist.findViewById(R.id.pre_bottom_ll).getVisibility() == View.VISIBLE);
        pharmacist.findViewById(R.id.pre_check_agree_cb).performClick();
        await(() -> "AUDIT".equals(r5.path("status").asText()));
        sign = awaitStarted();
        assertEquals(r5.path("pharmacistUniqueid").asText(), sign.getStringExtra("arg0"));
        assertEquals("2", sign.getStringExtra("arg2"));
    }

    @Test
    public void continuationsListByStateAndOpenWithPicturesAndPrescriptions() throws Exception {
        ContinuedPresPagerActivity pager = openPager(ContinuedPresPagerActivity.class);
        ViewPager pages = pager.findViewById(R.id.view_pager);
        RecyclerView waiting = list(pages, 0);
        await(() -> waiting.getAdapter().getItemCount() == 1);
        // A row passes its ContinuationsRes to the details as the bean extra, so the details are
        // opened here from that same object.
        row(waiting, 0).performClick();
        Intent open = nextStarted();
        assertEquals(ContinuedPresDetailsActivity.class.getName(), open.getComponent().getClassName());
        ContinuationsRes ct1 = (ContinuationsRes) open.getSerializableExtra("bean");
        assertEquals("ct1", ct1.id);

        ContinuedPresDetailsActivity details = open(ContinuedPresDetailsActivity.class, ct1);
        row(details.<RecyclerView>findViewById(R.id.images_rv), 0).performClick();
        Intent preview = nextStarted();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The bar option starts a new prescription whose PreSubmitBean names the continuation as
        // its business type and id.
        details.findViewById(modulebase.R.id.bar_option_tv).performClick();
        PreSubmitBean bean = (PreSubmitBean) nextStarted().getSerializableExtra("bean");
        assertEquals("CONTINUATION_PRESCRIPTION", bean.bizType);
        assertEquals("ct1", bean.bizId);

        RecyclerView prescribed = list(pages, 1);
        await(() -> prescribed.getAdapter().getItemCount() == 1);
        row(prescribed, 0).performClick();
        // A continuation already prescribed lists its orders with their state, and clicking an
        // order opens it by id.
        ContinuedPresDetailsActivity done = open(ContinuedPresDetailsActivity.class, nextStarted().getSerializableExtra("bean"));
        RecyclerView orders = done.findViewById(R.id.rv);
        assertEquals("已完成", ((TextView) row(orders, 0).findViewById(R.id.pre_status_tv)).getText().toString());
        row(orders, 0).performClick();
        assertEquals("r2", nextStarted().getStringExtra("arg0"));
    }

    @Test
    public void commonPrescriptionsListSearchEditDeleteCreateAndImport() throws Exception {
        CommonMeActivity common = openPager(CommonMeActivity.class, R.id.view_page);
        ViewPager pages = common.findViewById(R.id.view_page);
        pages.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        row(pages);
        // The list is reached through the pager's child view, which relies on the children being
        // in page order after the layout above.
        RecyclerView western = (RecyclerView) pages.getChildAt(1).findViewById(R.id.view_rv);
        await(() -> western.getAdapter().getItemCount() == 1);
        assertEquals("降压方", ((TextView) row(western, 0).findViewById(R.id.common_pres_name)).getText().toString());
        pages.setCurrentItem(0);
        RecyclerView chinese = (RecyclerView) pages.getChildAt(0).findViewById(R.id.view_rv);
        await(() -> chinese.getAdapter().getItemCount() == 1);
        TextView key = pages.getChildAt(0).findViewById(R.id.key_et);
        // Searching with an empty key only shows a toast. A key matching nothing empties the list,
        // and clearing the key reloads the full list.
        key.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入您想要搜索的内容", toast());
        key.setText("xyz");
        key.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        await(() -> chinese.getAdapter().getItemCount() == 0);
        key.setText("");
        await(() -> chinese.getAdapter().getItemCount() == 1);
        row(chinese, 0).performClick();
        Intent edit = nextStarted();
        // A row opens the editor with "1" as arg0, the same value this file passes when opening a
        // Chinese common prescription.
        assertEquals("1", edit.getStringExtra("arg0"));

        // Renamed, the pinyin code follows the name; the list shows the change.
        CommonEditPreActivity editor = Robolectric.buildActivity(CommonEditPreActivity.class, edit).setup().get();
        ((TextView) editor.findViewById(R.id.pre_name_et)).setText("补中益气汤");
        // The pinyin field is refilled from the name as it is typed, and saving stores it on the
        // server as usedCode.
        assertEquals("bzyqt", ((TextView) editor.findViewById(R.id.pre_pinyin_et)).getText().toString());
        editor.findViewById(modulebase.R.id.bar_option_tv).performClick();
        await(() -> "补中益气汤".equals(((TextView) row(chinese, 0).findViewById(R.id.common_pres_name)).getText().toString()));
        assertEquals("bzyqt", server.data("prescriptions").path("commonPrescriptions").get(0).path("usedCode").asText());

        CommonDetailsActivity view = open(CommonDetailsActivity.class, (Serializable) ((mivolia.ui.adapter.prescribe.imple.CommonPersAdapter) chinese.getAdapter()).getItem(0));
        // The details show how many drugs the prescription holds, and the import button opens the
        // Chinese prescribing screen.
        assertEquals("(共2味)", ((TextView) view.findViewById(R.id.drug_info_tv)).getText().toString());
        view.findViewById(R.id.import_pres_tv).performClick();
        assertEquals(mivolia.ui.activity.prescribe.radication.RadicPerChineseActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Deleting from a fresh editor on the same intent, after the confirm dialog, leaves the
        // server with one common prescription.
        CommonEditPreActivity delete = Robolectric.buildActivity(CommonEditPreActivity.class, edit).setup().get();
        delete.findViewById(R.id.del_pre_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(modulebase.R.id.dialog_confirm_tv).performClick();
        await(() -> chinese.getAdapter().getItemCount() == 0);
        assertEquals(1, server.data("prescriptions").path("commonPrescriptions").size());

        // A new one needs a name and drugs.
        CommonEditPreActivity create = open(CommonEditPreActivity.class, null, "2");
        create.findViewById(modulebase.R.id.bar_option_tv).performClick();
        android.app.Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("请给常用方起个名字", ((TextView) notice.findViewById(modulebase.R.id.dialog_msg_tv)).getText().toString());
        ((TextView) create.findViewById(R.id.pre_name_et)).setText("感冒方");
        create.findViewById(modulebase.R.id.bar_option_tv).performClick();
        assertEquals("您当前的处方页内没有数据，请先维护药品数据然后再添加至常用方",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(modulebase.R.id.dialog_msg_tv)).getText().toString());
        mivolia.ui.event.pre.RecipeOrderEvent added = new mivolia.ui.event.pre.RecipeOrderEvent();
        // A type-1 RecipeOrderEvent addressed to the editor adds the drug as the picker would,
        // after which saving succeeds and a second row appears in the list.
        added.type = 1;
        added.recipeOrder = new modulebase.ui.bean.clinic.RecipeOrderInfo();
        added.recipeOrder.drugId = "w1";
        added.recipeOrder.drugName = "硝苯地平缓释片";
        added.recipeOrder.amount = 1;
        added.setClsName(CommonEditPreActivity.class);
        org.greenrobot.eventbus.EventBus.getDefault().post(added);
        create.findViewById(modulebase.R.id.bar_option_tv).performClick();
        await(() -> "保存成功".equals(toast()));
        assertEquals(2, ((RecyclerView) row(western, 0).getParent()).getAdapter().getItemCount());
    }

    @Test
    public void reopenARefusedOrderFromTheListOrItsDetails() throws Exception {
        MePresPagerActivity activity = openPager(MePresPagerActivity.class);
        // Page 3 lists the refused order r3. Its action button starts a new prescription flagged
        // as a reopen of r3, for the same business id and patient.
        RecyclerView refused = list(activity.findViewById(R.id.view_pager), 3);
        await(() -> refused.getAdapter().getItemCount() == 1);
        row(refused, 0).findViewById(R.id.pre_action_tv).performClick();
        PreSubmitBean bean = (PreSubmitBean) awaitStarted().getSerializableExtra("bean");
        assertEquals(true, bean.reopenFlag);
        assertEquals("c1", bean.bizId);
        assertEquals("r3", bean.orderId);
        assertEquals("赵一", bean.compatName);

        // From the details, reusing the refused prescription keeps its drugs and diagnosis.
        MePreDetailsActivity details = open(MePreDetailsActivity.class, null, "r3");
        TextView action = details.findViewById(R.id.order_cb);
        await(() -> "重新开方".equals(action.getText().toString()));
        action.performClick();
        // After confirming in the dialog, reopening from the details opens the diagnosis screen
        // with the refused order's diagnosis and drugs.
        ShadowDialog.getLatestDialog().findViewById(modulebase.R.id.dialog_confirm_tv).performClick();
        Intent diagnosis = awaitStarted();
        assertEquals(RadicPerActivity.class.getName(), diagnosis.getComponent().getClassName());
        bean = (PreSubmitBean) diagnosis.getSerializableExtra("bean");
        assertEquals("头痛", bean.diagnosis);
        assertEquals("布洛芬缓释胶囊", bean.drugList.get(0).drugName);

        // Submitted as the western editor hands it on, the new prescription marks the refused one reopened.
        RecipeOrderVO vo = new RecipeOrderVO();
        vo.orderId = bean.orderId;
        vo.reopenFlag = bean.reopenFlag;
        vo.orderType = bean.orderType;
        vo.diagnosis = bean.diagnosis;
        vo.drugList = bean.drugList;
        vo.userDoc = bean.userDocVo;
        PreviewPreDetailsActivity preview = open(PreviewPreDetailsActivity.class, vo);
        TextView commit = preview.findViewById(R.id.commit_prescribe_tv);
        StandIn.await(() -> "去签名".equals(commit.getText().toString()));
        commit.performClick();
        // Committing marks element 2 on the server, which is r3, as reopened, and r3's details
        // then show the reopened state.
        StandIn.await(() -> server.data("core").path("prescriptions").get(2).path("reopenFlag").asBoolean());
        MePreDetailsActivity reopened = open(MePreDetailsActivity.class, null, "r3");
        StandIn.await(() -> "已重开".equals(((TextView) reopened.findViewById(R.id.order_cb)).getText().toString()));
    }

    @Test
    public void commonChineseDosageTypedAsALonePointKeepsTheLastDosage() throws Exception {
        mivolia.net.res.pre.RecipeUsedOrder used = new mivolia.net.res.pre.RecipeUsedOrder();
        used.usedName = "黄芪方";
        used.usedType = "CHINESE_USED";
        used.usedOrderInfoList = new java.util.ArrayList<>();
        modulebase.ui.bean.clinic.RecipeOrderInfo herb = new modulebase.ui.bean.clinic.RecipeOrderInfo();
        herb.drugName = "黄芪";
        herb.dosage = java.math.BigDecimal.TEN;
        used.usedOrderInfoList.add(herb);
        CommonEditPreActivity editor = open(CommonEditPreActivity.class, used, "1");
        RecyclerView rv = editor.findViewById(R.id.edit_rv);
        TextView dosage = row(rv, 0).findViewById(R.id.drug_number_et);
        // A lone "." does not parse as a number, so the drug keeps its dosage of ten. The adapter
        // edits the same RecipeOrderInfo in place, which is why herb shows ".5" as 0.5.
        dosage.setText(".");
        herb = ((mivolia.ui.adapter.prescribe.common.PreChineseCommonAdapter) rv.getAdapter()).getDrugData().get(0);
        assertEquals(java.math.BigDecimal.TEN, herb.dosage);
        dosage.setText(".5");
        assertEquals(new java.math.BigDecimal("0.5"), herb.dosage);
    }

    @Test
    public void commonPrescriptionsScrolledToTheEndLoadTheNextPage() throws Exception {
        com.fasterxml.jackson.databind.node.ArrayNode all = server.data("prescriptions").withArray("commonPrescriptions");
        // Twenty copies of the first entry, each with its own id, bring the list to 21 entries.
        for (int i = 0; i < 20; i++) {
            all.add(((com.fasterxml.jackson.databind.node.ObjectNode) all.get(0).deepCopy()).put("id", "u1-" + i));
        }
        CommonMeActivity common = openPager(CommonMeActivity.class, R.id.view_page);
        RecyclerView chinese = (RecyclerView) ((ViewPager) common.findViewById(R.id.view_page)).getChildAt(0).findViewById(R.id.view_rv);
        // The first load shows 20 entries. Laying out row 19 and scrolling far down reaches the
        // end, which loads the 21st entry.
        await(() -> chinese.getAdapter().getItemCount() == 20);
        row(chinese, 19);
        chinese.scrollBy(0, 100000);
        await(() -> chinese.getAdapter().getItemCount() == 21);
    }

    @Test
    public void reopenAnOutpatientOrderWithItsDataAndVisitOrSeeTheFetchFail() throws Exception {
        com.fasterxml.jackson.databind.node.ObjectNode r3 = (com.fasterxml.jackson.databind.node.ObjectNode) server.data("core").path("prescriptions").get(2);
        // Turning r3 into an outpatient order with business id rm1 makes a reopen carry rm1
        // together with the old diagnosis and drugs.
        r3.put("bizType", "ONLINE_OUTPATIENT").put("bizId", "rm1");
        MePresPagerActivity activity = openPager(MePresPagerActivity.class);
        ViewPager pager = activity.findViewById(R.id.view_pager);
        RecyclerView refused = list(pager, 3);
        await(() -> refused.getAdapter().getItemCount() == 1);
        row(refused, 0).findViewById(R.id.pre_action_tv).performClick();
        PreSubmitBean bean = (PreSubmitBean) awaitStarted().getSerializableExtra("bean");
        assertEquals("rm1", bean.bizId);
        assertEquals("头痛", bean.diagnosis);
        assertEquals("布洛芬缓释胶囊", bean.drugList.get(0).drugName);

        // From the details, declining the old data, then reopening again and taking it.
        MePreDetailsActivity details = open(MePreDetailsActivity.class, null, "r3");
        TextView action = details.findViewById(R.id.order_cb);
        await(() -> "重新开方".equals(action.getText().toString()));
        action.performClick();
        // Cancelling the dialog still starts a new prescription, but without the old data;
        // confirming it carries the old diagnosis.
        ShadowDialog.getLatestDialog().findViewById(modulebase.R.id.dialog_cancel_tv).performClick();
        bean = (PreSubmitBean) awaitStarted().getSerializableExtra("bean");
        assertEquals("rm1", bean.bizId);
        assertEquals(null, bean.diagnosis);
        action.performClick();
        ShadowDialog.getLatestDialog().findViewById(modulebase.R.id.dialog_confirm_tv).performClick();
        assertEquals("头痛", ((PreSubmitBean) awaitStarted().getSerializableExtra("bean")).diagnosis);

        // The order can no longer be fetched: the list stays shown.
        r3.put("docId", "d2");
        row(refused, 0).findViewById(R.id.pre_action_tv).performClick();
        await(() -> "处方不存在".equals(toast()));
        View page = ((MBasePageAdapter) pager.getAdapter()).pagers.get(3).getView();
        assertEquals(View.GONE, ((View) page.findViewById(modulebase.R.id.loading_tv).getParent()).getVisibility());
    }

    @Test
    public void aPushForAnotherPrescriptionLoadsItOnTheOpenDetails() throws Exception {
        Intent first = new Intent(RuntimeEnvironment.getApplication(), MePreDetailsActivity.class).putExtra("arg0", "r3");
        org.robolectric.android.controller.ActivityController<MePreDetailsActivity> details =
                Robolectric.buildActivity(MePreDetailsActivity.class, first).setup();
        TextView status = details.get().findViewById(R.id.order_status_tv);
        View consult = details.get().findViewById(modulebase.R.id.bar_option_tv);
        await(() -> consult.getVisibility() == View.VISIBLE);
        // A pushed new intent with another order id reloads the open screen for r1 without showing
        // a dialog and hides the consult option that r3 showed.
        details.newIntent(new Intent(first).putExtra("arg0", "r1").putExtra("push", "true"));
        await(() -> "审核通过".equals(status.getText().toString()));
        assertEquals(false, ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, consult.getVisibility()); // r1 has no consult to open
    }

    @Test
    public void auditDetailsOpenTheConsultOnlyOnceLoadedAndANewIntentsOrderIsTheOneAudited() throws Exception {
        StandIn.signIn(server, 1);
        Intent first = new Intent(RuntimeEnvironment.getApplication(), MePreCheckDetailsActivity.class).putExtra("arg0", "r5");
        org.robolectric.android.controller.ActivityController<MePreCheckDetailsActivity> details;
        // The consult click happens before the server can answer, so nothing starts until the
        // details have loaded.
        synchronized (server) {
            details = Robolectric.buildActivity(MePreCheckDetailsActivity.class, first).setup();
            details.get().findViewById(modulebase.R.id.bar_option_tv).performClick();
        }
        assertEquals(null, nextStarted());
        TextView patient = details.get().findViewById(R.id.pat_name_tv);
        await(() -> "钱二".equals(patient.getText().toString()));
        details.get().findViewById(R.id.pre_check_agree_cb).performClick();
        assertEquals(PreSignatureActivity.class.getName(), awaitStarted().getComponent().getClassName());
        com.fasterxml.jackson.databind.JsonNode orders = server.data("core").path("prescriptions");
        ((com.fasterxml.jackson.databind.node.ObjectNode) orders.get(5)).put("status", "ISSUE").put("auditorId", "d2");
        details.newIntent(new Intent(first).putExtra("arg0", "r6"));
        await(() -> "孙三".equals(patient.getText().toString()));
        details.get().findViewById(R.id.pre_check_agree_cb).performClick();
        await(() -> "WAITREPEAT".equals(orders.get(5).path("status").asText()));
    }
}
