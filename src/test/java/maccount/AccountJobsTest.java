/*
 * Runs the account screens under Robolectric against a local server started by StandIn: launch
 * routing, privacy consent, login, registration, password and phone changes, the certification
 * status page and the mine page. Tests fill fields, click views, and wait for toasts, started
 * intents or changes in the server's JSON data. requestCode and login are the shared steps;
 * requestCode reads each sent code back from the server's captchas map, so any screen that needs a
 * code can be completed in the test.
 */
package maccount;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.ui.activity.AccountDataActivity;
import com.app.ui.activity.launch.LaunchDefaultActivity;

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

import maccount.net.manager.account.LoginManager;
import maccount.ui.activity.account.MAccountLoginActivity;
import maccount.ui.activity.account.MAccountOperationSuccessActivity;
import maccount.ui.activity.attestation.AttDataActivity;
import maccount.ui.activity.account.MAccountRegisterActivity;
import maccount.ui.activity.account.MAccountRelatedActivity;
import maccount.ui.activity.help.ProtocolWebActivity;
import maccount.ui.activity.phone.MAccountPhoneBindingOldActivity;
import maccount.ui.activity.pwd.MAccountPwdForgetActivity;
import maccount.ui.dialog.privacy.PrivacyPolicyDialog;
import maccount.ui.home.MinePage;
import modulebase.net.common.NetEnv;
import modulebase.net.res.user.Doc;
import modulebase.net.res.user.UserInfo;
import modulebase.ui.activity.BaseApplication;
import modulebase.ui.view.errorlayout.AccountEditLayout;
import modulebase.utile.other.FileNameUtil;
import modulebase.utile.other.PrefUtil;
import standin.StandIn;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.StandIn.await;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private StandInServer server;
    private BaseApplication app;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        app = (BaseApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private void awaitToast(String text) throws Exception {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Sends a code to the phone by the screen's code view; the code is read from the stand-in. */
    private void requestCode(Activity a) throws Exception {
        // The count taken before the click shows when a new code has been stored, and the text
        // wait makes sure the countdown has begun before the cid is read from the view.
        final int count = server.data("core").with("captchas").size();
        a.findViewById(R.id.code_vc).performClick();
        await(() -> server.data("core").with("captchas").size() > count);
        await(() -> !((TextView) a.findViewById(R.id.code_vc)).getText().toString().startsWith("获取"));
        String cid = ((modulebase.ui.view.down.VerificationCodeView) a.findViewById(R.id.code_vc)).getCodeCid();
        // captchas maps each cid to its code; the code field is the first child of code_ll.
        String code = server.data("core").with("captchas").get(cid).asText();
        EditText codeEt = (EditText) ((android.view.ViewGroup) a.findViewById(R.id.code_ll)).getChildAt(0);
        codeEt.setText(code);
    }

    /**
     * Each call builds a new activity, tick clicks the ll row that marks the agreement, and the
     * login click returns at once, so callers must wait for the outcome.
     */
    private MAccountLoginActivity login(String phone, String pwd, boolean tick) {
        MAccountLoginActivity a = Robolectric.buildActivity(MAccountLoginActivity.class).setup().get();
        ((AccountEditLayout) a.findViewById(R.id.login_phone_view)).setEditText(phone);
        ((AccountEditLayout) a.findViewById(R.id.login_pwd_view)).setEditText(pwd);
        if (tick) a.findViewById(R.id.ll).performClick();
        a.findViewById(R.id.login_tv).performClick();
        return a;
    }

    @Test
    public void startOpensLoginWhenNobodyIsLoggedInAndRoutesTheSavedDoctorByStatus() throws Exception {
        // With no one signed in, launch opens login and finishes; user 1 is then sent to the
        // account data page and user 0 to MainActivity, so the route follows the saved doctor.
        Activity launch = Robolectric.buildActivity(LaunchDefaultActivity.class).setup().get();
        assertEquals(MAccountLoginActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launch.isFinishing());
        StandIn.signIn(server, 1);
        launch = Robolectric.buildActivity(LaunchDefaultActivity.class).setup().get();
        assertEquals(AccountDataActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
        StandIn.signIn(server, 0);
        launch = Robolectric.buildActivity(LaunchDefaultActivity.class).setup().get();
        assertEquals(com.app.ui.activity.MainActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void privacyConsentIsAskedUntilGiven() {
        // The privacy dialog shows on the first opening of login; its policy link opens
        // ProtocolWebActivity with arg0 "1" and the privacy title.
        MAccountLoginActivity a = Robolectric.buildActivity(MAccountLoginActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyPolicyDialog && dialog.isShowing());
        dialog.findViewById(R.id.register_private_protocol_tv).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(ProtocolWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("1", web.getStringExtra("arg0"));
        Activity page = Robolectric.buildActivity(ProtocolWebActivity.class, web).setup().get();
        assertEquals("隐私政策", ((TextView) page.findViewById(modulebase.R.id.bar_title_tv)).getText().toString());
        // Declining closes the login screen.
        dialog.findViewById(R.id.privacy_no_consent_tv).performClick();
        assertTrue(a.isFinishing());

        a = Robolectric.buildActivity(MAccountLoginActivity.class).setup().get();
        // After consent, another login screen opens without a new dialog, so the latest dialog is
        // still the accepted one and is no longer showing.
        ShadowDialog.getLatestDialog().findViewById(R.id.privacy_consent_tv).performClick();
        Robolectric.buildActivity(MAccountLoginActivity.class).setup();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(a.isFinishing());
    }

    @Test
    public void loginSavesTheDoctorAndRoutesAWaitingOneToTheWaitingDialog() throws Exception {
        // Storing consent first keeps the privacy dialog from covering the login form.
        PrefUtil.put(PrefUtil.PRIVACY_CONSENT, (Object) PrefUtil.PRIVACY_CONSENT);
        // A 10-digit phone and a 5-character password both fail the local checks, which makes each
        // layout's error view, child 1, visible.
        MAccountLoginActivity a = login("1380000000", "12345", true);
        assertEquals(View.VISIBLE, ((android.view.ViewGroup) a.findViewById(R.id.login_phone_view)).getChildAt(1).getVisibility());
        assertEquals(View.VISIBLE, ((android.view.ViewGroup) a.findViewById(R.id.login_pwd_view)).getChildAt(1).getVisibility());
        // An unticked agreement is refused before any request; a wrong password is refused by the
        // server, and no doctor is saved.
        login("13800000002", "123456", false);
        awaitToast("请勾选服务协议和隐私政策");
        login("13800000002", "654321", true);
        awaitToast("手机号或密码错误");
        assertNull(app.getDoc());

        // A valid login saves the doctor, the token and the phone; this doctor's WAITCERT status
        // opens a dialog whose phone number is a clickable span that starts a dial.
        a = login("13800000002", "123456", true);
        await(() -> app.getDoc() != null);
        assertEquals("tok-doc-2", NetEnv.getToken());
        assertEquals("WAITCERT", app.getDoc().docStatus);
        assertEquals("13800000002", PrefUtil.getString(PrefUtil.KEY_LOGIN_PHONE));
        TextView msg = ShadowDialog.getLatestDialog().findViewById(modulebase.R.id.dialog_msg_tv);
        assertTrue(msg.getText().toString().contains("4001234567"));
        ((Spanned) msg.getText()).getSpans(0, msg.length(), ClickableSpan.class)[0].onClick(msg);
        assertEquals(Intent.ACTION_DIAL, shadowOf(a).getNextStartedActivity().getAction());
    }

    @Test
    public void registerSendsACodeChecksTheFormAndCreatesAnAccountThatLogsIn() throws Exception {
        MAccountRegisterActivity a = Robolectric.buildActivity(MAccountRegisterActivity.class).setup().get();
        // An empty form stops at the name check, and a filled form without a code stops at the
        // code check.
        a.findViewById(R.id.register_submit_tv).performClick();
        awaitToast("请输入真实姓名(中文)");
        type(a, R.id.doc_name_et, "陈新");
        type(a, R.id.doc_card_et, "11010519491231002X");
        type(a, R.id.doc_hos_name_et, "示例医院");
        type(a, R.id.doc_dapt_name_et, "外科");
        type(a, R.id.doc_phone_et, "13900000021");
        type(a, R.id.doc_pwd_et, "abc12345");
        a.findViewById(R.id.register_submit_tv).performClick();
        awaitToast("请获取验证码");
        // The popup's western option sets the label and, as the login below shows, the job type
        // WESTERN_DOC stored with the account.
        a.findViewById(R.id.doc_type_tv).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.western_tv).performClick();
        assertEquals("西医", ((TextView) a.findViewById(R.id.doc_type_tv)).getText().toString());
        requestCode(a);
        assertTrue(((TextView) a.findViewById(R.id.code_vc)).getText().toString().endsWith("s后重新发送"));
        a.findViewById(R.id.register_submit_tv).performClick();
        awaitToast("注册成功");
        assertTrue(a.isFinishing());

        final Object[] back = new Object[1];
        // Logging in through LoginManager, with the password encrypted by FileNameUtil.encrypt,
        // checks the new account: the reply's UserInfo carries the doctor with status TOCERT.
        LoginManager manager = new LoginManager((what, obj, msg, other) -> back[0] = obj);
        manager.setData("13900000021", FileNameUtil.encrypt("abc12345"), null);
        manager.doRequest("13900000021-abc12345-null");
        await(() -> back[0] != null);
        Doc doc = ((UserInfo) back[0]).doc;
        assertEquals("TOCERT", doc.docStatus);
        assertEquals("陈新", doc.docName);
        assertEquals("WESTERN_DOC", doc.docJobType);
    }

    @Test
    public void accountScreensChangeThePasswordAndThePhoneOnTheStandIn() throws Exception {
        StandIn.signIn(server, 0);
        Activity related = Robolectric.buildActivity(MAccountRelatedActivity.class).setup().get();
        // The password row opens the reset screen with arg0 "2".
        related.findViewById(R.id.account_password_tv).performClick();
        Intent pwd = shadowOf(related).getNextStartedActivity();
        assertEquals("2", pwd.getStringExtra("arg0"));

        Activity a = Robolectric.buildActivity(MAccountPwdForgetActivity.class, pwd).setup().get();
        requestCode(a);
        // A short password fails the local rule before any request; a valid one is stored on the
        // server, encrypted the same way, and the success screen gets "reset_psw".
        type(a, R.id.doc_pwd_et, "short");
        a.findViewById(R.id.submit_tv).performClick();
        awaitToast("密码需要8至20位,包括字母和数字");
        type(a, R.id.doc_pwd_et, "newpass88");
        a.findViewById(R.id.submit_tv).performClick();
        await(a::isFinishing);
        Intent done = shadowOf(a).getNextStartedActivity();
        assertEquals(MAccountOperationSuccessActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("reset_psw", done.getStringExtra("arg0"));
        assertEquals(FileNameUtil.encrypt("newpass88"), server.data("core").path("users").get(0).path("password").asText());

        related.findViewById(R.id.account_phone_tv).performClick();
        a = Robolectric.buildActivity(MAccountPhoneBindingOldActivity.class, shadowOf(related).getNextStartedActivity()).setup().get();
        requestCode(a);
        // A number already in use is refused by the server; a free one replaces user 0's
        // docMobile, and the success screen gets "modify_phone".
        type(a, R.id.doc_phone_et, "13800000002");
        a.findViewById(R.id.submit_tv).performClick();
        awaitToast("该手机号已被使用");
        type(a, R.id.doc_phone_et, "13900000031");
        a.findViewById(R.id.submit_tv).performClick();
        await(a::isFinishing);
        assertEquals("13900000031", server.data("core").path("users").get(0).path("doc").path("docMobile").asText());
        assertEquals("modify_phone", shadowOf(a).getNextStartedActivity().getStringExtra("arg0"));

        Intent out = new Intent().putExtra("arg0", "out_reset_psw");
        // The success screen's text and button depend on arg0; for "out_reset_psw" the button
        // leads to login.
        a = Robolectric.buildActivity(MAccountOperationSuccessActivity.class, out).setup().get();
        assertEquals("修改成功", ((TextView) a.findViewById(R.id.type_tv)).getText().toString());
        a.findViewById(R.id.login_tv).performClick();
        assertEquals(MAccountLoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void certificationStatusPageShowsThePanelOfTheStatusAndLogsOut() throws Exception {
        // signIn returns the saved doctor so that later steps can change its status, save it and
        // rebuild the page; user 3 gets the failure panel with its reason and a link to upload
        // again.
        Doc doc = StandIn.signIn(server, 3);
        Activity a = Robolectric.buildActivity(AccountDataActivity.class).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.doc_check_fail_rl).getVisibility());
        assertEquals("执业证书照片不清晰，请重新上传", ((TextView) a.findViewById(R.id.doc_check_fail_msg_tv)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.doc_check_in_rl).getVisibility());
        a.findViewById(R.id.doc_check_fail_tv).performClick();
        assertEquals(AttDataActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // WAITCERT shows a five-second countdown, and advancing the main looper by five seconds
        // runs it out and opens login.
        doc.docStatus = "WAITCERT";
        app.saveDoc(doc);
        a = Robolectric.buildActivity(AccountDataActivity.class).setup().get();
        assertTrue(((TextView) a.findViewById(R.id.doc_check_in_tv)).getText().toString().endsWith("5s后自动退出登录"));
        a.findViewById(R.id.doc_check_phone_tv).performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(a).getNextStartedActivity().getAction());
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(MAccountLoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        NetEnv.setLoginInfo("tok-doc-4");
        // TOCERT shows the attestation panel, whose button passes the doctor as the bean extra;
        // confirming logout clears both the doctor and the token.
        doc.docStatus = "TOCERT";
        app.saveDoc(doc);
        a = Robolectric.buildActivity(AccountDataActivity.class).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.doc_attestation_ll).getVisibility());
        a.findViewById(R.id.doc_attestation_tv).performClick();
        assertEquals("赵敏", ((Doc) shadowOf(a).getNextStartedActivity().getSerializableExtra("bean")).docName);
        a.findViewById(R.id.home_login_out_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(modulebase.R.id.dialog_confirm_tv).performClick();
        assertNull(app.getDoc());
        assertNull(NetEnv.getToken());
        assertEquals(MAccountLoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void minePageShowsTheDoctorAndOpensItsRows() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // With no doctor saved, building the view posts a toast and starts login; idling lets the
        // toast appear.
        new MinePage(host).getView();
        ShadowLooper.idleMainLooper();
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        assertEquals(MAccountLoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        StandIn.signIn(server, 0);
        MinePage page = new MinePage(host);
        page.getView();
        assertEquals("张明", ((TextView) page.findViewById(R.id.user_name_tv)).getText().toString());
        // The department line joins the title and the department with three spaces and puts the
        // hospital on a new line.
        assertEquals("主治医师   内科\n示例诊所", ((TextView) page.findViewById(R.id.user_dept_tv)).getText().toString());
        assertTrue(((TextView) page.findViewById(R.id.app_version_tv)).getText().toString().startsWith("v "));
        page.findViewById(R.id.user_account_about_rl).performClick();
        assertEquals(MAccountRelatedActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        page.findViewById(R.id.user_account_service_rl).performClick();
        // The service row opens a page with arg0 "0".
        assertEquals("0", shadowOf(host).getNextStartedActivity().getStringExtra("arg0"));
        page.onDestory();
    }
}
