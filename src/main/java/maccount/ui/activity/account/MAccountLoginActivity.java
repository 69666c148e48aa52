/*
 * Handles doctor login and routes by account status. Both input fields report to onTextChanged,
 * which marks the login button selected only when the phone passes ColorSpanUtils.isPhone and the
 * password has at least six characters. A click repeats those checks, requires the agreement
 * checkbox, then gives phone, encrypted password and push id to LoginManager and shows a progress
 * dialog. LoginManager answers through onBack; on code 1024 the doctor is saved and setDoc opens
 * the data page, a waiting-for-review dialog or the main page. The privacy dialog is shown on
 * start until a consent value is stored.
 */
package maccount.ui.activity.account;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.library.baseui.activity.BaseCompatActivity;
import com.library.baseui.utile.string.ColorSpanUtils;

import maccount.R;
import maccount.net.manager.account.LoginManager;
import maccount.ui.activity.help.ProtocolWebActivity;
import maccount.ui.activity.pwd.MAccountPwdForgetActivity;
import maccount.ui.dialog.privacy.PrivacyPolicyDialog;

import modulebase.net.res.user.Doc;
import modulebase.net.res.user.UserInfo;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.bean.MBaseWeb;
import modulebase.ui.tool.KeyboardUtil;
import modulebase.ui.view.errorlayout.AccountEditLayout;
import modulebase.ui.view.dialog.HintDialog;
import modulebase.utile.other.ActivityJumper;
import modulebase.utile.other.FileNameUtil;
import modulebase.utile.other.PrefUtil;
import modulebase.utile.other.ToastUtil;

/**
 * Description:  登录页面
 */
public class MAccountLoginActivity extends MBaseNormalBar {

    private ScrollView sv;
    private AccountEditLayout loginPhoneView;
    private AccountEditLayout loginPwdView;
    private TextView loginTv;
    private HintDialog dialogHint;
    private PrivacyPolicyDialog mDialogPrivacyPolicyUpdate;


    private LoginManager loginManager;
    private CheckBox checkBox;
    private LinearLayout ll;
    /**
     * One watcher is shared by both input layouts, so a change in either field re-runs the same
     * button-state check.
     */
    private BaseCompatActivity.TextChangeWatcher textChangeListener = new BaseCompatActivity.TextChangeWatcher();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maccount_login);
        setBarColor();

        setBarTvText(1, "登录");
        initsView();
    }

    private void initsView() {
        sv = (ScrollView) findViewById(R.id.sv);

        loginPhoneView = (AccountEditLayout) findViewById(R.id.login_phone_view);
        loginPwdView = (AccountEditLayout) findViewById(R.id.login_pwd_view);
        loginTv = (TextView) findViewById(R.id.login_tv);

        findViewById(R.id.login_forget_pwd_tv).setOnClickListener(this);
        findViewById(R.id.register_in_tv).setOnClickListener(this);
        findViewById(R.id.register_service_protocol_tv).setOnClickListener(this);
        findViewById(R.id.register_private_protocol_tv).setOnClickListener(this);
        loginTv.setOnClickListener(this);

        //复选框
        checkBox = (CheckBox) findViewById(R.id.checkBox);
        ll = (LinearLayout) findViewById(R.id.ll);
        ll.setOnClickListener(this);


        loginPhoneView.setTypeInput(1);
        loginPwdView.setTypeInput(2);

        // The phone saved after the last successful login (see onBack) is filled in again here.
        String savedPhone = PrefUtil.getString(PrefUtil.KEY_LOGIN_PHONE);
        loginPhoneView.setEditText(savedPhone);

        loginPhoneView.setOnTextChangeListener(textChangeListener);
        PrefUtil.getString(PrefUtil.KEY_LOGIN_PWD);
        loginPwdView.setOnTextChangeListener(textChangeListener);

        // Runs the check once by hand so the button state matches the prefilled phone before the
        // user types anything.
        onTextChanged("", 0, 0, 0);

        // Created here and again in onClick if still null, so a request always has a manager.
        loginManager = new LoginManager(this);

        mDialogPrivacyPolicyUpdate = new PrivacyPolicyDialog(this);
        // The dialog shows on every start until PRIVACY_CONSENT holds a non-empty value.
        if (TextUtils.isEmpty(PrefUtil.getString(PrefUtil.PRIVACY_CONSENT))) {
            mDialogPrivacyPolicyUpdate.show();
        }
    }

    @Override
    public void onClick(View v) {
        // Each check is a separate if rather than else-if; a view has one id, so only one branch
        // runs per click.
        if (v.getId() == R.id.login_forget_pwd_tv) {
            ActivityJumper.startActivity(MAccountPwdForgetActivity.class, "1");//找回密码
        }
        if (v.getId() == R.id.login_tv) {
            KeyboardUtil.hideKeyboard(this);
            if (loginManager == null) {
                loginManager = new LoginManager(this);
            }

            String phone = loginPhoneView.getEditText();
            String pwd = loginPwdView.getEditText();

            // Both checks run before returning so the phone and password errors can show together;
            // for example, a bad phone plus a 4-character password marks both fields.
            boolean canClick = true;
            if (!ColorSpanUtils.isPhone(phone)) {
                loginPhoneView.setErrorMsg(1);
                canClick = false;
            }
            if (TextUtils.isEmpty(pwd) || pwd.length() < 6) {
                loginPwdView.setErrorMsg(2);
                canClick = false;
            }

            if (!canClick) return;

            // The agreement check comes after field validation, so field errors are shown first
            // and the toast only appears once both fields are valid.
            if (!checkBox.isChecked()) {
                ToastUtil.showToast("请勾选服务协议和隐私政策");
                return;
            }
            String pushId = application.getPushClientId();
            // The manager receives the password in encrypted form, not as typed.
            loginManager.setData(phone, FileNameUtil.encrypt(pwd), pushId);

            // Joins phone, password and push id with hyphens into one string that doRequest
            // receives.
            String sign = phone + "-" + pwd + "-" + pushId;
            loginManager.doRequest(sign);

            // The progress dialog opened here is closed at the top of onBack, whatever result code
            // arrives.
            dialogShow();
        }

        if (v.getId() == R.id.register_in_tv) {
            ActivityJumper.startActivity(MAccountRegisterActivity.class);
        }
        if (v.getId() == R.id.register_service_protocol_tv) {
            MBaseWeb web = new MBaseWeb();
            ActivityJumper.startActivity(ProtocolWebActivity.class, web, "0");
        }
        if (v.getId() == R.id.register_private_protocol_tv) {
            MBaseWeb web = new MBaseWeb();
            ActivityJumper.startActivity(ProtocolWebActivity.class, web, "1");
        }

        // Tapping the whole row flips the checkbox, so the user does not have to hit the small box
        // itself.
        if (v.getId() == R.id.ll) {
            if (checkBox.isChecked()) {
                checkBox.setChecked(false);
            } else {
                checkBox.setChecked(true);
            }
        }
    }

    @Override
    public void onBack(int where, Object obj, String content, String key) {
        dialogDismiss();

        // Code 1024 is the success path that carries a UserInfo; 1025 only closes the dialog;
        // every code still reaches super.onBack afterwards.
        switch (where) {
            case 1024:
                UserInfo userInfo = (UserInfo) obj;
                Doc doc = userInfo.doc;
                // Marked as logged in before being stored, so the saved Doc already carries
                // isLogin.
                doc.isLogin = true;

                userInfo.setDocPrivate();

                // Saving the phone only after success means a failed attempt never replaces the
                // remembered number.
                PrefUtil.put(PrefUtil.KEY_LOGIN_PHONE, loginPhoneView.getEditText());
                setDoc(doc);

                break;

            case 1025:
                dialogDismiss();
                break;

        }
        super.onBack(where, obj, content, key);
    }

    private void setDoc(Doc doc) {
        String docStatus = doc.docStatus;

        // The doctor is saved before branching, so every status, including DISABLE and unknown
        // ones, is stored.
        application.saveDoc(doc);

        // A switch on a null String throws NullPointerException; mapping null to "" makes it match
        // no case, so the user just stays on this page.
        if (docStatus == null) docStatus = "";

        switch (docStatus) {
            // Both statuses mean not yet certified, so both open the data-entry page and close
            // login.
            case "TOCERT":
            case "NOPASS": //未认证
                ActivityJumper.startActivity(application.findActivityClass("AccountDataActivity"));
                finish();
                break;
            case "WAITCERT": //待审核
                // The dialog is built once and reused, so repeated logins in this state do not
                // stack new dialogs.
                if (dialogHint == null) {
                    dialogHint = new HintDialog(this);
                    dialogHint.setMsg("您已成功提交申请，请耐心等待审核");
                    dialogHint.setButtonText("确定");
                    dialogHint.setMsgGravity(Gravity.CENTER);
                    dialogHint.setSingleBtn(true);
                }
                dialogHint.show();
                TextView textView = dialogHint.getMsgTv();
                // Runs after show() so the message view gets its styled, clickable text.
                setMsgText(textView);

                break;
            case "ENABLE": //审核通过,跳转主页
                // Application setup runs before the main page opens.
                application.onInit();

                ActivityJumper.startActivity(application.findActivityClass("MainActivity"));
                finish();
                break;
            // A disabled account gets no navigation here; the page stays open.
            case "DISABLE": //禁用
                break;
        }
    }


    private String contentMsg = "工作时间周一至周五 9:00-17:00";
    private String bMsg = "如有问题可拔打客户电话：";


    /**
     * Builds a two-line message, the help sentence plus phone number and then the working hours,
     * with only the number clickable and coloured.
     */
    private void setMsgText(TextView tv_msg) {

        String bPhone = "4001234567";


        SpannableStringBuilder res = new SpannableStringBuilder();
        String sf;
        String text;
        sf = bMsg + bPhone;
        text = sf + "\n" + contentMsg;

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(text);

        // Because sf is bMsg followed by the phone, start equals bMsg.length() as long as the
        // number does not also occur inside bMsg; the span then covers exactly the phone digits.
        int start = sf.indexOf(bPhone);
        setTxtClick(builder, start, start + bPhone.length(), bPhone);

        res.append(builder);
        // Without LinkMovementMethod a TextView does not pass taps to ClickableSpan, so the number
        // would not dial.
        tv_msg.setMovementMethod(LinkMovementMethod.getInstance());
        tv_msg.setText(res);
        tv_msg.setTextColor(0xff999999);
        tv_msg.setLineSpacing(0, 1.5f);
        // A fully transparent highlight hides the background flash when the link is pressed.
        tv_msg.setHighlightColor(0x00000000);
    }

    /**
     * Puts two spans on the same range: one dials bPhone on tap and removes the underline, the
     * other sets the link colour.
     */
    private void setTxtClick(SpannableStringBuilder builder, int start, int end, final String bPhone) {
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ActivityJumper.callPhone(bPhone);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };

        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the span.
        builder.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0893FF")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Unlike onClick, this only updates the button's selected state; it shows no errors and
     * ignores the checkbox.
     */
    @Override
    protected void onTextChanged(CharSequence s, int start, int before, int count) {
        String phone = loginPhoneView.getEditText();
        String pwd = loginPwdView.getEditText();

        boolean canClick = true;
        if (TextUtils.isEmpty(pwd) || pwd.length() < 6) {
            canClick = false;
        }
        if (!ColorSpanUtils.isPhone(phone)) {
            canClick = false;
        }

        if (canClick) {
            loginTv.setSelected(true);
        } else {
            loginTv.setSelected(false);
        }
    }


}
