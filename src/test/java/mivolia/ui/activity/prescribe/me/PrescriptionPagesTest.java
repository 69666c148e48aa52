package mivolia.ui.activity.prescribe.me;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import java.util.function.BooleanSupplier;

import mivolia.R;
import mivolia.ui.activity.prescribe.PreSignatureActivity;
import mivolia.ui.view.tab.TabPres;
import modulebase.ui.activity.download.DownloadFileActivity;
import modulebase.ui.activity.pdf.PDFPreViewActivity;
import modulebase.net.common.NetEnv;
import modulebase.net.res.user.Doc;
import modulebase.ui.activity.BaseApplication;
import standin.StandIn;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrescriptionPagesTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        signIn("tok-doc-1", 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void signIn(String token, int user) throws Exception {
        NetEnv.setLoginInfo(token);
        Doc doc = StandInServer.JSON.treeToValue(server.data("core").path("users").get(user).path("doc"), Doc.class);
        ((BaseApplication) RuntimeEnvironment.getApplication()).saveDoc(doc);
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            if (done.getAsBoolean()) return;
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        fail();
    }

    static String toast() {
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    static <T extends Activity> T open(Class<T> cls, Serializable bean, String... args) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        if (bean != null) intent.putExtra("bean", bean);
        for (int i = 0; i < args.length; i++) intent.putExtra("arg" + i, args[i]);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The row at a position, once the list has laid it out. */
    static View row(RecyclerView rv, int position) {
        row(rv);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * A screen of pages as on a device: the server answers only once the pager has laid out its
     * first pages (the stand-in answers one call at a time, holding its own lock).
     */
    <T extends Activity> T openPager(Class<T> cls) {
        synchronized (server) {
            T activity = open(cls, null);
            row(activity.findViewById(R.id.view_pager));
            return activity;
        }
    }

    static void row(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

    private static RecyclerView list(ViewPager pager, int page) {
        pager.setCurrentItem(page);
        ShadowLooper.idleMainLooper();
        row(pager);
        return (RecyclerView) pager.getChildAt(page).findViewById(R.id.view_rv);
    }

    @Test
    public void myPrescriptionsListByStateCountTheTabsAndActOnARow() throws Exception {
        MePresPagerActivity activity = openPager(MePresPagerActivity.class);
        ViewPager pager = activity.findViewById(R.id.view_pager);
        TabPres tabs = activity.findViewById(R.id.view_pager_indicator);
        RecyclerView all = list(pager, 0);
        await(() -> all.getAdapter().getItemCount() == 5);
        TextView firstTitle = tabs.getTabAt(0).getCustomView().findViewById(R.id.pres_tad_tv);
        await(() -> "全部(5)".equals(firstTitle.getText().toString()));
        assertEquals("钱二", ((TextView) row(all, 0).findViewById(R.id.pat_name_tv)).getText().toString());

        row(all, 0).performClick();
        Intent details = nextStarted();
        assertEquals(MePreDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("r5", details.getStringExtra("arg0"));

        RecyclerView unsigned = list(pager, 1);
        await(() -> unsigned.getAdapter().getItemCount() == 1);
        row(unsigned, 0).findViewById(R.id.pre_action_tv).performClick();
        Intent sign = nextStarted();
        assertEquals(PreSignatureActivity.class.getName(), sign.getComponent().getClassName());
        assertEquals("r4", sign.getStringExtra("arg1"));

        // Recalling the order under review asks first, then the server has it recalled.
        row(all, 0).findViewById(R.id.pre_action_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(modulebase.R.id.dialog_confirm_tv).performClick();
        await(() -> "RECALL".equals(server.data("core").path("prescriptions").get(4).path("status").asText()));
        await(() -> "已召回".equals(((TextView) row(all, 0).findViewById(R.id.pre_status_tv)).getText().toString()));
    }

    @Test
    public void detailsRecallAnApprovedOrderAndSignAWaitingOne() throws Exception {
        MePreDetailsActivity approved = open(MePreDetailsActivity.class, null, "r1");
        TextView status = approved.findViewById(R.id.order_status_tv);
        await(() -> "审核通过".equals(status.getText().toString()));
        TextView action = approved.findViewById(R.id.order_cb);
        assertEquals("召回", action.getText().toString());
        action.performClick();
        ShadowDialog.getLatestDialog().findViewById(modulebase.R.id.dialog_confirm_tv).performClick();
        await(() -> "已召回".equals(status.getText().toString()));
        assertEquals("RECALL", server.data("core").path("prescriptions").get(0).path("status").asText());
        assertEquals("重新开方", action.getText().toString());

        MePreDetailsActivity waiting = open(MePreDetailsActivity.class, null, "r4");
        TextView sign = waiting.findViewById(R.id.order_cb);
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
        details.findViewById(R.id.check_pdf).performClick();
        Intent download = nextStarted();
        assertEquals(DownloadFileActivity.class.getName(), download.getComponent().getClassName());
        assertEquals(server.baseUrl() + "files/recipe/r2.pdf", download.getStringExtra("arg0"));

        Robolectric.buildActivity(DownloadFileActivity.class, download).setup();
        Intent[] preview = new Intent[1];
        await(() -> (preview[0] = nextStarted()) != null);
        assertEquals(PDFPreViewActivity.class.getName(), preview[0].getComponent().getClassName());
        byte[] pdf = java.nio.file.Files.readAllBytes(new java.io.File(preview[0].getStringExtra("arg0")).toPath());
        assertEquals("%PDF", new String(pdf, 0, 4, "ISO-8859-1"));

        // An order waiting to be signed has no prescription PDF yet.
        MePreDetailsActivity waiting = open(MePreDetailsActivity.class, null, "r4");
        await(() -> "待签名".equals(((TextView) waiting.findViewById(R.id.order_status_tv)).getText().toString()));
        waiting.findViewById(R.id.check_pdf).performClick();
        Robolectric.buildActivity(DownloadFileActivity.class, nextStarted()).setup();
        assertEquals("未找到处方笺", toast());
    }
}
