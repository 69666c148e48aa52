/*
 * Robolectric tests that walk a doctor through prescribing. The steps covered are choosing a
 * recipe type and diagnoses, adding Chinese herbs or Western drugs, exclusion warnings, saving and
 * importing common prescriptions, previewing and submitting an order, and signing it. Each test
 * starts a StandInServer and signs in, keeping the returned Doc so that consult() can attach it to
 * the PreSubmitBean the editors start from. open() maps a bean and positional args onto the "bean"
 * and "argN" extras. Drug lists reach the editors as EventBus events whose clsName names the
 * receiving screen. nextStarted consumes started intents in order, and server.data exposes what
 * the server recorded.
 */
package mivolia.ui.activity.prescribe;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;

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
import java.math.BigDecimal;
import java.util.ArrayList;

import mivolia.R;
import mivolia.net.res.pre.PreIllRes;
import mivolia.net.res.pre.RecipeOrderVO;
import mivolia.net.res.pre.drug.DrugsRes;
import mivolia.ui.activity.prescribe.commonly.CommonDetailsActivity;
import mivolia.ui.activity.prescribe.details.PreviewPreDetailsActivity;
import mivolia.ui.activity.prescribe.drug.DrugChineseActivity;
import mivolia.ui.activity.prescribe.drug.DrugTypeActivity;
import mivolia.ui.activity.prescribe.imports.ImportPrescriptionActivity;
import mivolia.ui.activity.prescribe.radication.RadicIllActivity;
import mivolia.ui.activity.prescribe.radication.RadicPerActivity;
import mivolia.ui.activity.prescribe.radication.RadicPerChineseActivity;
import mivolia.ui.activity.prescribe.radication.RadicPerWesternActivity;
import mivolia.ui.adapter.prescribe.radic.RadicPerChineseAdapter;
import mivolia.ui.adapter.prescribe.radic.RadicPerWesternAdapter;
import mivolia.ui.bean.SelectPreDrugBean;
import mivolia.ui.event.pre.PreDrugEvent;
import mivolia.ui.event.pre.RecipeOrderEvent;
import org.greenrobot.eventbus.EventBus;
import modulebase.db.drug.DrugUsageStore;
import modulebase.net.res.user.Doc;
import modulebase.ui.bean.clinic.PreSubmitBean;
import modulebase.ui.bean.clinic.RecipeOrderInfo;
import modulebase.ui.view.dialog.HintDialog;
import standin.StandIn;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.StandIn.await;

@RunWith(RobolectricTestRunner.class)
public class PrescribingTest {
    /**
     * Stopped in tearDown. Its "prescribe" and "core" data hold what the assertions read back.
     */
    private StandInServer server;
    /**
     * The signed-in doctor, set as userDocVo in every consult() bean.
     */
    private Doc doc;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        doc = StandIn.signIn(server, 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Idles the main looper first, so toasts posted by click handlers or callbacks are shown
     * before the latest one is read.
     */
    private static String toast() {
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * args become arg0, arg1, … in order. For example, open(PreSignatureActivity.class, null,
     * "uid-r4", "r4", "3") sets arg0 "uid-r4", arg1 "r4" and arg2 "3" and adds no bean. The intent
     * names cls explicitly, and the returned activity has already gone through setup.
     */
    private static <T extends Activity> T open(Class<T> cls, Serializable bean, String... args) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        if (bean != null) intent.putExtra("bean", bean);
        for (int i = 0; i < args.length; i++) intent.putExtra("arg" + i, args[i]);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Removes and returns the next started intent, or null when none is queued. The await loops
     * below rely on that null.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * A consult-based submission for patient pat1. Callers set orderType and diagnosis as their
     * screen needs.
     */
    private PreSubmitBean consult() {
        PreSubmitBean bean = new PreSubmitBean();
        bean.patId = "pat1";
        bean.compatId = "c1";
        bean.compatName = "赵一";
        bean.compatGender = "M";
        bean.compatAge = 45;
        bean.bizId = "consult1";
        bean.userDocVo = doc;
        return bean;
    }

    @Test
    public void typeLeadsToDiagnosisOrToTheCommonEditor() {
        // With a consult bean, choosing Western continues to diagnosis with WESTERN_RECIPE and the
        // bizType CONSULT_CONTINUATION.
        DrugTypeActivity type = open(DrugTypeActivity.class, consult());
        type.findViewById(R.id.drug_western_tv).performClick();
        Intent next = nextStarted();
        assertEquals(RadicPerActivity.class.getName(), next.getComponent().getClassName());
        PreSubmitBean bean = (PreSubmitBean) next.getSerializableExtra("bean");
        assertEquals("WESTERN_RECIPE", bean.orderType);
        assertEquals("CONSULT_CONTINUATION", bean.bizType);

        // Without a bean, formula granules lead to the common-prescription editor with arg0 "3".
        // That class is matched by name suffix because it isn't imported here.
        open(DrugTypeActivity.class, null).findViewById(R.id.drug_formula_granule_tv).performClick();
        next = nextStarted();
        assertTrue(next.getComponent().getClassName().endsWith("CommonEditPreActivity"));
        assertEquals("3", next.getStringExtra("arg0"));
    }

    @Test
    public void diagnosisFromTagsAndSearchThenOnToTheChineseEditor() throws Exception {
        PreSubmitBean bean = consult();
        bean.orderType = "CHINESE_RECIPE";
        RadicPerActivity radic = open(RadicPerActivity.class, bean);
        // Going on before any diagnosis is chosen is refused with a toast.
        radic.findViewById(R.id.pre_drug_tv).performClick();
        assertEquals("请选择第一诊断结果", toast());
        // the doctor's tags come from the stand-in, and the dictionary is stored locally
        ListView rows = radic.findViewById(R.id.disease_lv);
        // Both the list footer and two tag views must be present, so the tag click below does not
        // hit an empty group.
        await(() -> rows.getFooterViewsCount() == 1 && ((android.view.ViewGroup) radic.findViewById(R.id.tag_diagnose)).getChildCount() == 2);
        await(DrugUsageStore::hasUsage);
        ((android.view.ViewGroup) radic.findViewById(R.id.tag_diagnose)).getChildAt(0).performClick();

        // search: the chosen one is marked, another is tagged on the stand-in and then picked
        SelectPreDrugBean chosen = new SelectPreDrugBean();
        chosen.preDrug = new ArrayList<>();
        chosen.preDrug.add("高血压");
        // The search screen opens with 高血压 already in the chosen list and arg0 "1", and it returns
        // six results.
        RadicIllActivity ill = open(RadicIllActivity.class, chosen, "1");
        ListView found = ill.findViewById(R.id.lv);
        await(() -> found.getAdapter() != null && found.getAdapter().getCount() == 6);
        // Row 1 is the diagnosis already chosen, so adding it is refused with a toast.
        found.getAdapter().getView(1, null, found).findViewById(R.id.drug_add_tv).performClick();
        assertEquals("您已添加该诊断", toast());
        // Tagging row 2 goes to the server, which records it under docFlags for doctor d1 and id
        // g2.
        found.getAdapter().getView(2, null, found).findViewById(R.id.cancle_tag_tv).performClick();
        await(() -> server.data("prescribe").path("docFlags").path("d1").path("g2").path("tag").asBoolean());
        // the list reloads after the tagging answer: wait for it, or its reload may land after the search
        await(() -> ((PreIllRes) found.getAdapter().getItem(2)).tag);
        radic.findViewById(R.id.disease_add_bn).performClick();
        ((ListView) radic.findViewById(R.id.disease_lv)).getAdapter().getView(2, null, rows).findViewById(R.id.diagnosis_tv).performClick();
        // The diagnosis row click starts a screen, and this call discards that intent so later
        // nextStarted calls read the intended one.
        nextStarted();
        ((EditText) ill.findViewById(R.id.key_et)).setText("失眠");
        // The keyword narrows the results to one, and picking it finishes the search screen.
        await(() -> found.getAdapter().getCount() == 1);
        found.getAdapter().getView(0, null, found).findViewById(R.id.content).performClick();
        assertTrue(ill.isFinishing());

        // With diagnoses chosen, this step opens the Chinese editor with the order type as arg0.
        // The diagnoses are joined with a comma in pick order.
        radic.findViewById(R.id.pre_drug_tv).performClick();
        Intent next = nextStarted();
        assertEquals(RadicPerChineseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("CHINESE_RECIPE", next.getStringExtra("arg0"));
        assertEquals("高血压,失眠", ((PreSubmitBean) next.getSerializableExtra("bean")).diagnosis);
    }

    @Test
    public void chineseHerbsExclusionWarningAndSaveAsCommon() throws Exception {
        PreSubmitBean bean = consult();
        bean.orderType = "CHINESE_RECIPE";
        bean.diagnosis = "慢性胃炎";
        RadicPerChineseActivity chinese = open(RadicPerChineseActivity.class, bean, "CHINESE_RECIPE");
        // Adding medicine starts DrugChineseActivity. The test then opens its own instance with an
        // empty pick list.
        chinese.findViewById(R.id.add_medicine_tv).performClick();
        assertEquals(DrugChineseActivity.class.getName(), nextStarted().getComponent().getClassName());

        PreDrugEvent pick = new PreDrugEvent();
        pick.drugsResList = new ArrayList<>();
        DrugChineseActivity drugs = open(DrugChineseActivity.class, pick, "CHINESE_RECIPE");
        ListView found = drugs.findViewById(R.id.serach_lv);
        // Each name is searched until it is the only result, then picked at position 0. The looper
        // is idled before the next search begins.
        for (String name : new String[]{"甘草", "甘遂"}) {
            ((EditText) drugs.findViewById(R.id.search_et)).setText(name);
            await(() -> found.getAdapter().getCount() == 1 && name.equals(((DrugsRes) found.getAdapter().getItem(0)).drugName));
            found.performItemClick(null, 0, 0);
            ShadowLooper.idleMainLooper();
        }
        // Confirming before quantities are set is refused with a toast naming the second herb.
        drugs.findViewById(R.id.determine_cb).performClick();
        assertEquals("请输入甘遂药品数量", toast());
        RecyclerView picked = drugs.findViewById(R.id.rv);
        picked.measure(0, 0);
        picked.layout(0, 0, 1000, 1000);
        // Each picked row gets "." and then "10", so a lone decimal point must be accepted as
        // input before the real amount.
        for (int i = 0; i < 2; i++) {
            ((EditText) picked.getChildAt(i).findViewById(R.id.drug_number_et)).setText(".");
            ((EditText) picked.getChildAt(i).findViewById(R.id.drug_number_et)).setText("10");
        }
        // Confirming hands both herbs to the editor, whose summary shows 2 items and 3.50.
        drugs.findViewById(R.id.determine_cb).performClick();
        assertEquals("(共2味、3.50元)", ((TextView) chinese.findViewById(R.id.drug_info_tv)).getText().toString());
        RecyclerView herbs = chinese.findViewById(R.id.edit_rv);
        herbs.measure(0, 0);
        herbs.layout(0, 0, 1000, 1000);
        EditText dosage = herbs.getChildAt(0).findViewById(R.id.drug_number_et);
        // A "." dosage in the editor leaves the summary at 3.50. The real dosage is set
        // afterwards.
        dosage.requestFocus();
        dosage.setText(".");
        assertEquals("(共2味、3.50元)", ((TextView) chinese.findViewById(R.id.drug_info_tv)).getText().toString());
        dosage.setText("10");

        ((EditText) chinese.findViewById(R.id.usage_et)).setText("水煎服，每日一剂");
        // Submitting the two herbs that exclude each other raises a HintDialog, and the await
        // waits until it is the latest dialog and showing.
        chinese.findViewById(R.id.submit_prescription_tv).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof HintDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog warning = ShadowDialog.getLatestDialog();
        assertEquals("甘草反甘遂", ((TextView) warning.findViewById(modulebase.R.id.dialog_msg_tv)).getText().toString());
        // Confirming submits anyway, and the order passed on carries exclusionFlag, both drugs and
        // tcmDosage 7.
        warning.findViewById(modulebase.R.id.dialog_confirm_tv).performClick();
        RecipeOrderVO order = (RecipeOrderVO) nextStarted().getSerializableExtra("bean");
        assertTrue(order.exclusionFlag);
        assertEquals(2, order.drugList.size());
        assertEquals(7, order.tcmDosage);

        // Saving as a common prescription needs a name. Confirming with the field empty gives a
        // toast, and with a name the server stores it with usedType CHINESE_USED.
        chinese.findViewById(R.id.add_common_cb).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        name.findViewById(R.id.dialog_confirm_tv).performClick();
        assertEquals("请给常用方起个名字", toast());
        ((EditText) name.findViewById(R.id.common_name_et)).setText("胃炎方");
        name.findViewById(R.id.dialog_confirm_tv).performClick();
        await(() -> "您的常用方胃炎方保存成功，".equals(toast()));
        JsonNode saved = server.data("prescribe").path("commonPrescriptions").get(0);
        assertEquals("CHINESE_USED", saved.path("usedType").asText());
    }

    @Test
    public void westernDrugPickedWithItsUsageThenPreviewSubmitsTheOrder() throws Exception {
        PreSubmitBean bean = consult();
        bean.orderType = "WESTERN_RECIPE";
        bean.diagnosis = "高血压";
        RadicPerWesternActivity western = open(RadicPerWesternActivity.class, bean);
        // The Western editor loads usage data asynchronously, so add medicine is clicked again
        // until the started intent's PreDrugEvent carries durgUsageRes. Each round consumes its
        // intent, and the one-slot array lets the lambda keep the event.
        PreDrugEvent[] pick = new PreDrugEvent[1];
        await(() -> {
            western.findViewById(R.id.add_medicine_tv).performClick();
            pick[0] = (PreDrugEvent) nextStarted().getSerializableExtra("bean");
            return pick[0].durgUsageRes != null;
        });
        assertEquals(3, pick[0].durgUsageRes.drugFrequencyList.size());

        // The drug comes back as a RecipeOrderEvent of type 1, addressed to
        // RadicPerWesternActivity by clsName.
        RecipeOrderInfo drug = new RecipeOrderInfo();
        drug.drugId = "w1";
        drug.drugName = "硝苯地平缓释片";
        drug.dosage = BigDecimal.TEN;
        drug.amount = 2;
        drug.drugUnitPrice = 2800;
        drug.frequencyName = "每日一次";
        RecipeOrderEvent picked = new RecipeOrderEvent();
        picked.type = 1;
        picked.recipeOrder = drug;
        picked.setClsName("RadicPerWesternActivity");
        EventBus.getDefault().post(picked);

        western.findViewById(R.id.submit_prescription_tv).performClick();
        Intent[] started = new Intent[1];
        // nextStarted returns null until a screen starts, and the array keeps the first non-null
        // intent for use after the await.
        await(() -> (started[0] = nextStarted()) != null);
        Intent preview = started[0];
        assertEquals(PreviewPreDetailsActivity.class.getName(), preview.getComponent().getClassName());
        RecipeOrderVO order = (RecipeOrderVO) preview.getSerializableExtra("bean");
        assertEquals("每日一次", order.drugList.get(0).frequencyName);

        PreviewPreDetailsActivity details = open(PreviewPreDetailsActivity.class, order);
        TextView commit = details.findViewById(R.id.commit_prescribe_tv);
        await(() -> "去签名".equals(commit.getText().toString()));
        JsonNode orders = server.data("core").path("prescriptions");
        // Counting before the commit locates the new prescription at index before.
        int before = orders.size();
        commit.performClick();
        await(() -> orders.size() == before + 1 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals("WAIT_SIGN", orders.get(before).path("status").asText());
        // totalPrice is drugUnitPrice × amount: 2800 × 2 = 5600. The new order's status is
        // WAIT_SIGN.
        assertEquals(5600, orders.get(before).path("totalPrice").asInt());
        Intent sign = nextStarted();
        assertEquals(PreSignatureActivity.class.getName(), sign.getComponent().getClassName());
        // The signature screen gets the new order's openUniqueid as arg0 and "0" as arg2.
        assertEquals(orders.get(before).path("openUniqueid").asText(), sign.getStringExtra("arg0"));
        assertEquals("0", sign.getStringExtra("arg2"));

        // The same order with an empty diagnosis is refused on commit with a toast.
        order.diagnosis = "";
        PreviewPreDetailsActivity empty = open(PreviewPreDetailsActivity.class, order);
        empty.findViewById(R.id.commit_prescribe_tv).performClick();
        await(() -> "请填写诊断".equals(toast()));
    }

    @Test
    public void signingDownloadsTheCertificateFirstThenSigns() throws Exception {
        // Opened with arg0 "uid-r4", arg1 "r4" and arg2 "3".
        PreSignatureActivity sign = open(PreSignatureActivity.class, null, "uid-r4", "r4", "3");
        // the signature's answer (phone, openId) has come once its stamp is being loaded
        await(() -> sign.findViewById(R.id.signature_iv).getTag() != null);
        // The first signature click finds no certificate and offers a download. After that is
        // confirmed, a second click signs, shows a toast and finishes the screen.
        sign.findViewById(R.id.signature_tv).performClick();
        Dialog download = ShadowDialog.getLatestDialog();
        assertEquals("您的签名证书不存在，需下载之后才能进行签名", ((TextView) download.findViewById(modulebase.R.id.dialog_msg_tv)).getText().toString());
        download.findViewById(modulebase.R.id.dialog_confirm_tv).performClick();
        sign.findViewById(R.id.signature_tv).performClick();
        await(() -> "签名成功".equals(toast()));
        assertTrue(sign.isFinishing());
        // the CA told the server, which issued the order: 我的处方 shows it under review
        mivolia.ui.activity.prescribe.me.MePreDetailsActivity details = open(mivolia.ui.activity.prescribe.me.MePreDetailsActivity.class, null, "r4");
        // Opening r4 in MePreDetailsActivity shows the new status once the details have loaded.
        await(() -> "审核中".equals(((TextView) details.findViewById(R.id.order_status_tv)).getText().toString()));
    }

    /** 导入 → a common prescription of the page's type → its details → 导入处方 → back with its drugs. */
    private CommonDetailsActivity importCommon(Activity editor, String hasDrug) throws Exception {
        editor.findViewById(R.id.import_prescription_cb).performClick();
        Intent next = nextStarted();
        assertEquals(ImportPrescriptionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(hasDrug, next.getStringExtra("arg2"));
        ImportPrescriptionActivity imports = Robolectric.buildActivity(ImportPrescriptionActivity.class, next).setup().get();
        RecyclerView used = imports.findViewById(R.id.used_rv);
        await(() -> used.getAdapter().getItemCount() == 1);
        used.measure(0, 0);
        used.layout(0, 0, 1000, 1000);
        used.getChildAt(0).performClick();
        next = nextStarted();
        assertEquals(hasDrug, next.getStringExtra("arg0"));
        return Robolectric.buildActivity(CommonDetailsActivity.class, next).setup().get();
    }

    @Test
    public void commonPrescriptionImportedIntoTheChineseAndTheWesternEditors() throws Exception {
        PreSubmitBean bean = consult();
        bean.orderType = "CHINESE_RECIPE";
        RadicPerChineseActivity chinese = open(RadicPerChineseActivity.class, bean, "CHINESE_RECIPE");
        // The Chinese editor is empty, so the import goes straight in, giving two herbs in order
        // and a 1.10 summary.
        CommonDetailsActivity details = importCommon(chinese, "0");
        assertEquals("四君子汤", ((TextView) details.findViewById(R.id.common_pres_name)).getText().toString());
        assertEquals(2, ((RecyclerView) details.findViewById(R.id.rv)).getAdapter().getItemCount());
        details.findViewById(R.id.import_pres_tv).performClick();
        assertEquals(RadicPerChineseActivity.class.getName(), nextStarted().getComponent().getClassName());
        RadicPerChineseAdapter herbs = (RadicPerChineseAdapter) ((RecyclerView) chinese.findViewById(R.id.edit_rv)).getAdapter();
        assertEquals("黄芪", herbs.getDrugData().get(0).drugName);
        assertEquals("甘草", herbs.getDrugData().get(1).drugName);
        assertEquals("(共2味、1.10元)", ((TextView) chinese.findViewById(R.id.drug_info_tv)).getText().toString());

        bean = consult();
        bean.orderType = "WESTERN_RECIPE";
        bean.drugList = new ArrayList<>();
        RecipeOrderInfo held = new RecipeOrderInfo();
        held.drugName = "阿司匹林肠溶片";
        bean.drugList.add(held);
        // The Western editor starts with one drug, so importing asks before overwriting. Cancel
        // keeps the held drug, and confirm replaces the list with the common prescription's single
        // drug.
        RadicPerWesternActivity western = open(RadicPerWesternActivity.class, bean);
        RadicPerWesternAdapter drugs = (RadicPerWesternAdapter) ((RecyclerView) western.findViewById(R.id.edit_lv)).getAdapter();
        details = importCommon(western, "1");
        details.findViewById(R.id.import_pres_tv).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("导入处方后会覆盖掉您当前处方内已存在的药材确定导入吗", ((TextView) ask.findViewById(modulebase.R.id.dialog_msg_tv)).getText().toString());
        ask.findViewById(modulebase.R.id.dialog_cancel_tv).performClick();
        assertEquals("阿司匹林肠溶片", drugs.getDrugData().get(0).drugName);
        details.findViewById(R.id.import_pres_tv).performClick();
        ask.findViewById(modulebase.R.id.dialog_confirm_tv).performClick();
        assertEquals(1, drugs.getDrugData().size());
        assertEquals("硝苯地平缓释片", drugs.getDrugData().get(0).drugName);
        assertEquals(RadicPerWesternActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * Builds a drug event from alternating id and name arguments, each drug with dosage 10 and
     * amount 1. For example, ("w2", A, "w3", B) gives two drugs, and an odd count throws
     * ArrayIndexOutOfBoundsException on the missing last name. cls names the screen meant to
     * receive the event.
     */
    private static PreDrugEvent drugs(String cls, int type, String... idNames) {
        PreDrugEvent event = new PreDrugEvent();
        event.type = type;
        event.drugsResList = new ArrayList<>();
        for (int i = 0; i < idNames.length; i += 2) {
            RecipeOrderInfo drug = new RecipeOrderInfo();
            drug.drugId = idNames[i];
            drug.drugName = idNames[i + 1];
            drug.dosage = BigDecimal.TEN;
            drug.amount = 1;
            event.drugsResList.add(drug);
        }
        event.setClsName(cls);
        return event;
    }

    /**
     * Clicks submit, polls for the screen started next and returns the order bean it was given.
     */
    private static RecipeOrderVO submitted(Activity editor) throws Exception {
        editor.findViewById(R.id.submit_prescription_tv).performClick();
        Intent[] started = new Intent[1];
        await(() -> (started[0] = nextStarted()) != null);
        return (RecipeOrderVO) started[0].getSerializableExtra("bean");
    }

    @Test
    public void westernResubmittedWithoutTheExclusiveDrugCarriesNoExclusion() throws Exception {
        PreSubmitBean bean = consult();
        bean.orderType = "WESTERN_RECIPE";
        bean.diagnosis = "头痛";
        RadicPerWesternActivity western = open(RadicPerWesternActivity.class, bean);
        // Type 3 with the two Western drugs that exclude each other. Submitting raises the
        // warning, and confirming gives an order flagged for exclusion.
        EventBus.getDefault().post(drugs("RadicPerWesternActivity", 3, "w2", "阿司匹林肠溶片", "w3", "布洛芬缓释胶囊"));
        western.findViewById(R.id.submit_prescription_tv).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof HintDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(modulebase.R.id.dialog_confirm_tv).performClick();
        assertTrue(((RecipeOrderVO) nextStarted().getSerializableExtra("bean")).exclusionFlag);

        // back in the editor, the conflicting drug goes and the prescription is submitted again
        EventBus.getDefault().post(drugs("RadicPerWesternActivity", 3, "w2", "阿司匹林肠溶片"));
        // With only one drug, the resubmitted order carries no exclusion flag and no remark.
        RecipeOrderVO order = submitted(western);
        assertEquals(false, order.exclusionFlag);
        assertEquals(null, order.exclusionRemark);
    }

    @Test
    public void chineseExclusionAsksWithBothChoicesAfterTheEmptyListNotice() throws Exception {
        PreSubmitBean bean = consult();
        bean.orderType = "CHINESE_RECIPE";
        bean.diagnosis = "慢性胃炎";
        RadicPerChineseActivity chinese = open(RadicPerChineseActivity.class, bean, "CHINESE_RECIPE");
        // Saving an empty prescription as common shows a single-button notice, which is dismissed
        // before any drugs arrive.
        chinese.findViewById(R.id.add_common_cb).performClick();
        ShadowDialog.getLatestDialog().findViewById(modulebase.R.id.dialog_single_tv).performClick();

        // Type 2 brings in the excluding pair, and this warning offers both cancel and the 确定提交
        // confirm.
        EventBus.getDefault().post(drugs("RadicPerChineseActivity", 2, "c3", "甘草", "c4", "甘遂"));
        ((EditText) chinese.findViewById(R.id.usage_et)).setText("水煎服，每日一剂");
        chinese.findViewById(R.id.submit_prescription_tv).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof HintDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.findViewById(modulebase.R.id.dialog_cancel_tv).isShown());
        assertEquals("确定提交", ((TextView) warning.findViewById(modulebase.R.id.dialog_confirm_tv)).getText().toString());
        warning.findViewById(modulebase.R.id.dialog_confirm_tv).performClick();
        assertTrue(((RecipeOrderVO) nextStarted().getSerializableExtra("bean")).exclusionFlag);

        // Reposting only 甘草 under type 3 leaves the next submit without exclusion.
        EventBus.getDefault().post(drugs("RadicPerChineseActivity", 3, "c3", "甘草"));
        assertEquals(false, submitted(chinese).exclusionFlag);
    }

    @Test
    public void herbSearchWithNothingFoundOrClearedInFlightShowsThePickedHerbs() throws Exception {
        // Opened with 当归 already picked. Here the event serves only as the bean carrying the
        // picked list, with an empty clsName and type 0.
        DrugChineseActivity drugs = open(DrugChineseActivity.class, drugs("", 0, "c1", "当归"), "CHINESE_RECIPE");
        ListView found = drugs.findViewById(R.id.serach_lv);
        android.view.View picked = drugs.findViewById(R.id.rv);
        EditText search = drugs.findViewById(R.id.search_et);
        // cleared while the search is still unanswered: the late answer leaves the picked herbs
        synchronized (server) {
            search.setText("甘草");
            search.setText("");
        }
        // Once the late answer has landed, the picked herbs are still the visible list.
        await(() -> found.getAdapter().getCount() == 1);
        assertEquals(android.view.View.VISIBLE, picked.getVisibility());

        // A live search hides the picked list and shows the results in its place.
        search.setText("甘草");
        await(() -> found.getVisibility() == android.view.View.VISIBLE);
        assertEquals(android.view.View.GONE, picked.getVisibility());
        // A name with no match shows a toast and swaps back to the picked herbs.
        search.setText("甘草汤");
        await(() -> "暂无此药品".equals(toast()));
        assertEquals(android.view.View.GONE, found.getVisibility());
        assertEquals(android.view.View.VISIBLE, picked.getVisibility());
    }
}
