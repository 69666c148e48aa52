/*
 * Runs the doctor tool screens under Robolectric against a local server started by StandIn, whose
 * JSON data each test reads and edits to steer answers and to check what was written. Each test
 * builds activities, clicks their views, and uses await until replies reach the UI, a toast or the
 * server data. Screens hand over through started intents, which nextStarted pops one at a time and
 * which the next step passes to Robolectric.buildActivity. The tests cover the crisis value list,
 * the hospital helper, the withdrawal flow and its records, and binding a bank card.
 */
package dranodor;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import com.app.config.entity.ImageEntity;

import dranodor.ui.activity.crisis.CrisisActivity;
import dranodor.ui.activity.income.BindingBanksActivity;
import dranodor.ui.activity.helper.MDocHosHelperActivity;
import dranodor.ui.activity.income.DocIncomExtractRecordActivity;
import dranodor.ui.activity.income.DocIncomMoneyActivity;
import dranodor.ui.activity.income.DocIncomSuccessActivity;
import dranodor.ui.activity.income.DocIncomeActivity;
import dranodor.ui.adapter.crisis.CrisisAdapter;
import dranodor.ui.event.ActivityRefreshEvent;
import dranodor.ui.window.dialog.CallPhoneDialog;
import dranodor.ui.window.popup.BankPopupWindow;
import modulebase.net.res.user.Doc;
import modulebase.net.task.user.UserInfoTask;
import modulebase.ui.activity.BaseApplication;
import modulebase.ui.view.dialog.HintDialog;
import standin.StandIn;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.StandIn.await;

@RunWith(RobolectricTestRunner.class)
public class DocToolsTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        // Every test starts signed in as user 0; a test that needs another user signs in again, as
        // the empty crisis test does with user 2.
        StandIn.signIn(server, 0);
    }

    @After
    public void tearDown() {
        // Stopping here matches the start in setUp, so each test runs against its own server.
        server.stop();
    }

    /**
     * Each call removes the intent it returns from the application's queue of started activities,
     * so calls in sequence see successive starts and may return null once the queue is empty.
     */
    private static Intent nextStarted() {
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Returns the live node inside the server's data, so a put on it changes what the server
     * answers to later requests.
     */
    private ObjectNode crisis(int index) {
        return (ObjectNode) server.data("doctools").path("crises").get(index);
    }

    @Test
    public void crisisValuesAreListedLookedAtAndReloaded() throws Exception {
        CrisisActivity activity = Robolectric.buildActivity(CrisisActivity.class).setup().get();
        ListView lv = activity.findViewById(R.id.lv);
        CrisisAdapter adapter = (CrisisAdapter) lv.getAdapter();
        // The list fills once the server reply arrives; row 0 already shows the seen label, while
        // row 1 carries the number CV001.
        await(() -> adapter.getCount() == 2);
        assertEquals("已查看", text(adapter.getView(0, null, lv), R.id.crisis_look_tv));
        assertEquals("CV001", adapter.getItem(1).getCriticalNo());

        // The server no longer knows the value: its message shows and the row stays unseen.
        crisis(0).put("criticalNo", "CV999");
        // The row view is built again after each click so that the checks read the adapter's
        // current state rather than an old view.
        adapter.getView(1, null, lv).findViewById(R.id.crisis_look_tv).performClick();
        await(() -> "危急值不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("确认查看", text(adapter.getView(1, null, lv), R.id.crisis_look_tv));

        crisis(0).put("criticalNo", "CV001");
        adapter.getView(1, null, lv).findViewById(R.id.crisis_look_tv).performClick();
        // With the number restored, the same click succeeds: the server marks the entry looked,
        // and the row's label changes after that.
        await(() -> crisis(0).path("looked").asBoolean());
        await(() -> "已查看".equals(text(adapter.getView(1, null, lv), R.id.crisis_look_tv)));

        ((com.fasterxml.jackson.databind.node.ArrayNode) server.data("doctools").path("crises")).remove(1);
        // Removing a server entry alone changes nothing on screen; the refresh event naming
        // CrisisActivity makes the activity reload, which shrinks the list to one row.
        ActivityRefreshEvent mine = new ActivityRefreshEvent();
        mine.setClsName(CrisisActivity.class);
        EventBus.getDefault().post(mine);
        await(() -> adapter.getCount() == 1);
    }

    @Test
    public void noCrisisValuesShowTheEmptyNotice() throws Exception {
        // User 2 has no crisis values, so the loading view shows the empty notice instead of rows.
        StandIn.signIn(server, 2);
        CrisisActivity activity = Robolectric.buildActivity(CrisisActivity.class).setup().get();
        await(() -> "您暂无危急值信息".equals(text(activity.getWindow().getDecorView(), R.id.loading_tv)));
    }

    @Test
    public void helperListsMessagesAndCallsTheHospitalOnce() throws Exception {
        MDocHosHelperActivity activity = Robolectric.buildActivity(MDocHosHelperActivity.class).setup().get();
        ListView lv = activity.findViewById(R.id.list_view);
        await(() -> lv.getAdapter().getCount() == 3);
        assertEquals("提现申请将在三个工作日内到账。", text(lv.getAdapter().getView(0, null, lv), R.id.msg_tv));

        // The first click has to fetch the hospital number, so the dialog is awaited; confirming
        // starts a dial intent that carries the number as a tel: URI.
        activity.findViewById(R.id.phone_ll).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof CallPhoneDialog);
        CallPhoneDialog dialog = (CallPhoneDialog) ShadowDialog.getLatestDialog();
        assertEquals("0571-88880000", dialog.getMsgTv().getText().toString());
        dialog.findViewById(R.id.dialog_confirm_tv).performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0571-88880000", dial.getDataString());

        // The number is known now: the dialog shows again at once, without a request.
        server.data("core").with("sysConfig").put("HOS_TEL_NUM", "0571-00000000");
        activity.findViewById(R.id.phone_ll).performClick();
        // These checks run without await, which holds only if the second click sends no request.
        assertTrue(dialog.isShowing());
        assertEquals("0571-88880000", dialog.getMsgTv().getText().toString());
    }

    @Test
    public void withdrawFromIncomeToSuccessAndBack() throws Exception {
        // Loading the user info first puts the doctor, with a bound card, into BaseApplication,
        // which the income screen reads for its bank line.
        new UserInfoTask((what, obj, msg, other) -> { }).request();
        await(() -> BaseApplication.instance.getDoc() != null);
        DocIncomeActivity income = Robolectric.buildActivity(DocIncomeActivity.class).setup().get();
        await(() -> text(income.getWindow().getDecorView(), R.id.income_settle_tv).length() > 0);
        assertEquals("中国工商银行 6222020200112233445", text(income.getWindow().getDecorView(), R.id.income_bank_tv));
        assertEquals("1280.50", text(income.getWindow().getDecorView(), R.id.income_settle_tv));
        assertEquals(3, ((ListView) income.findViewById(R.id.lv)).getAdapter().getCount());
        // The withdraw button passes the settlement balance to the money screen as the arg0 extra.
        income.findViewById(R.id.income_withdraw_tv).performClick();
        Intent intent = nextStarted();
        assertEquals(DocIncomMoneyActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1280.50", intent.getStringExtra("arg0"));

        DocIncomMoneyActivity money = Robolectric.buildActivity(DocIncomMoneyActivity.class, intent).setup().get();
        // Both fields are filled by requests the screen sends when it is created; a click made
        // before they arrive takes the path tested in
        // withdrawBeforeTheMinimumIsKnownAsksForItAgain.
        await(() -> ReflectionHelpers.getField(money, "minAmount") != null && ReflectionHelpers.getField(money, "phone") != null);
        EditText et = money.findViewById(R.id.etIncome);
        View withdraw = money.findViewById(R.id.tvWithdraw);
        withdraw.performClick();
        // Idling the main looper lets the posted toast appear before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        // The field rejects input with three decimals and stays empty, but keeps 99.99, which is
        // below the minimum, so a hint dialog shows instead of a request being sent.
        et.setText("12.345");
        assertEquals("", et.getText().toString());
        et.setText("99.99");
        withdraw.performClick();
        HintDialog hint = (HintDialog) ShadowDialog.getLatestDialog();
        assertEquals("您好，余额100元以上才可提现，提现请联系电话：4001234567", hint.getMsgTv().getText().toString());

        et.setText("2000");
        // 2000 passes the local checks and is refused by the server, so its toast is awaited.
        withdraw.performClick();
        await(() -> "可结算余额不足".equals(ShadowToast.getTextOfLatestToast()));
        // The all button copies the balance received in arg0 into the field.
        money.findViewById(R.id.tvAll).performClick();
        assertEquals("1280.50", et.getText().toString());
        et.setText("600.5");
        withdraw.performClick();
        // A one-element array lets the lambda keep the intent it finds.
        Intent[] next = new Intent[1];
        await(() -> (next[0] = nextStarted()) != null);
        assertEquals(DocIncomSuccessActivity.class.getName(), next[0].getComponent().getClassName());
        // Amounts are kept in cents: 600.5 becomes a makeFee of "60050", and the balance drops
        // from 128050 to 68000; the new record sits at index 2, after the two already stored.
        ObjectNode account = server.data("doctools").with("accounts").with("d1");
        assertEquals(68000, account.path("balance").asLong());
        assertEquals("60050", account.withArray("extracts").get(2).path("makeFee").asText());
        assertEquals("6222020200112233445", account.withArray("extracts").get(2).path("bankNo").asText());

        DocIncomSuccessActivity success = Robolectric.buildActivity(DocIncomSuccessActivity.class, next[0]).setup().get();
        // tvKnow leads back to the income screen.
        success.findViewById(R.id.tvKnow).performClick();
        assertEquals(DocIncomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void withdrawBeforeTheMinimumIsKnownAsksForItAgain() throws Exception {
        AtomicInteger asked = new AtomicInteger();
        // Every request for a config value is counted and then fails, and the server's message is
        // shown as a toast.
        server.on("smarthos.system.config.value.get", call -> {
            asked.incrementAndGet();
            throw new StandInServer.Fail("-1", "系统繁忙");
        });
        DocIncomMoneyActivity money = Robolectric.buildActivity(DocIncomMoneyActivity.class,
                new Intent().putExtra("arg0", "1280.50")).setup().get();
        // Opening the screen sends two such requests, and both fail.
        await(() -> asked.get() == 2 && "系统繁忙".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) money.findViewById(R.id.etIncome)).setText("600.5");
        // With no minimum known, the click asks for it again as the third request, and no
        // withdrawal is made, so the records stay at the two already stored.
        money.findViewById(R.id.tvWithdraw).performClick();
        await(() -> asked.get() == 3);
        assertEquals(2, server.data("doctools").with("accounts").with("d1").withArray("extracts").size());
    }

    @Test
    public void withdrawalRecordsPageUnderTheirHint() throws Exception {
        ArrayNode extracts = server.data("doctools").with("accounts").with("d1").withArray("extracts");
        // The 23 added records join the two already stored, 25 in all.
        for (int i = 0; i < 23; i++) {
            extracts.addObject().put("makeFee", "100").put("makeStatus", "已到账").put("makeTime", 1763000000000L - i);
        }
        DocIncomExtractRecordActivity activity = Robolectric.buildActivity(DocIncomExtractRecordActivity.class).setup().get();
        ListView lv = activity.findViewById(R.id.lv);
        // The hint sits in a list header, so the list's adapter is a HeaderViewListAdapter and
        // rows are read from the wrapped adapter.
        assertTrue(text(lv, R.id.extract_hint_tv).contains("个人所得税。\n由于银行系统延迟"));
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) lv.getAdapter();
        // The first page holds 20 records; row 0 shows its fee with two decimals and a unit
        // suffix.
        await(() -> adapter.getWrappedAdapter().getCount() == 20);
        assertEquals("300.00元", text(adapter.getWrappedAdapter().getView(0, null, lv), R.id.extract_fee_tv));

        // Calling onLoading(false) by reflection acts as a load-more: the remaining five rows are
        // appended, 25 in all, and isLoadMore turns false because no page remains.
        ReflectionHelpers.callInstanceMethod(lv, "onLoading", ReflectionHelpers.ClassParameter.from(boolean.class, false));
        await(() -> adapter.getWrappedAdapter().getCount() == 25);
        assertFalse((Boolean) ReflectionHelpers.getField(lv, "isLoadMore"));
        // Pulling down reloads the first page in place of the rows shown.
        ReflectionHelpers.callInstanceMethod(lv, "onLoading", ReflectionHelpers.ClassParameter.from(boolean.class, true));
        // The reload also sets isLoadMore back to true, since a second page exists again.
        await(() -> adapter.getWrappedAdapter().getCount() == 20);
        assertTrue((Boolean) ReflectionHelpers.getField(lv, "isLoadMore"));
    }

    @Test
    public void bindABankCardReadFromItsPhoto() throws Exception {
        // A doctor with only a name and no card makes the income screen show the unbound label,
        // and the name reappears in the bind screen's title.
        Doc doc = new Doc();
        doc.docName = "张明";
        ((BaseApplication) RuntimeEnvironment.getApplication()).saveDoc(doc);
        DocIncomeActivity income = Robolectric.buildActivity(DocIncomeActivity.class).setup().get();
        assertEquals("未绑定银行卡", text(income.getWindow().getDecorView(), R.id.income_bank_tv));
        income.findViewById(R.id.income_bank_tv).performClick();
        BindingBanksActivity bank = Robolectric.buildActivity(BindingBanksActivity.class, nextStarted()).setup().get();
        View page = bank.getWindow().getDecorView();
        assertEquals("请添加张明本人的银行卡", text(page, R.id.title_tv));
        // bankList arrives by request; the save button checks the fields in order, starting with
        // the bank name.
        await(() -> ReflectionHelpers.getField(bank, "bankList") != null);

        bank.findViewById(R.id.bar_option_tv).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请输入银行名称", ShadowToast.getTextOfLatestToast());
        bank.findViewById(R.id.bank_name_tv).performClick();
        BankPopupWindow popup = ReflectionHelpers.getField(bank, "popupBanks");
        assertTrue(popup.isShowing());
        ListView banks = popup.getContentView().findViewById(R.id.banks_lv);
        // Picking position 1 in the popup fills the bank name, so the next save stops at the card
        // number check.
        banks.performItemClick(null, 1, 1);
        assertEquals("中国建设银行", text(page, R.id.bank_name_tv));
        bank.findViewById(R.id.bar_option_tv).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请输入银行卡号", ShadowToast.getTextOfLatestToast());

        // A blank 40 by 25 JPEG is enough: getImage sends the photo, and the server's answer fills
        // both the card number and the bank name, replacing the bank picked earlier.
        File photo = File.createTempFile("card", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 25, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ImageEntity image = new ImageEntity();
        image.imagePathSource = photo.getPath();
        ReflectionHelpers.callInstanceMethod(bank, "getImage", ReflectionHelpers.ClassParameter.from(List.class, Collections.singletonList(image)));
        await(() -> "6225880112345678".equals(text(page, R.id.bank_num_et)));
        assertEquals("招商银行", text(page, R.id.bank_name_tv));
        bank.findViewById(R.id.bar_option_tv).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请输入银行支行", ShadowToast.getTextOfLatestToast());

        ((EditText) bank.findViewById(R.id.bank_bra_et)).setText("杭州分行");
        ((EditText) bank.findViewById(R.id.bank_num_et)).setText("6225");
        // "6225" passes the local checks and is refused by the server, so its format message is
        // awaited.
        bank.findViewById(R.id.bar_option_tv).performClick();
        await(() -> "银行卡号格式错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) bank.findViewById(R.id.bank_num_et)).setText("6225880112345678");
        bank.findViewById(R.id.bar_option_tv).performClick();
        // The activity finishes only after the server accepts the card; the number is stored in
        // user 0's docPrivate, the income screen, still open, updates its bank line, and the
        // branch is saved as the doctor's accountBank.
        await(bank::isFinishing);
        assertEquals("6225880112345678", server.data("core").path("users").get(0).path("docPrivate").path("bankNo").asText());
        assertEquals("招商银行 6225880112345678", text(income.getWindow().getDecorView(), R.id.income_bank_tv));
        assertEquals("杭州分行", ((BaseApplication) RuntimeEnvironment.getApplication()).getDoc().accountBank);
    }
}
