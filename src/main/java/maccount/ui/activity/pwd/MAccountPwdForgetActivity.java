/*
 * Resets the password with a phone code. The user requests a code for a phone number, types it
 * along with a new password, and submit sends the phone, the encrypted password, the cid and the
 * code through AccountUpdateManager. One screen serves both signed-in changes, where the number is
 * locked to the record, and recovery from login; arg0 picks the mode and the tag passed to the
 * success screen.
 */
package maccount.ui.activity.pwd;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.library.baseui.utile.string.ColorSpanUtils;
import com.library.baseui.view.countdown.CountDownView;

import maccount.R;
import maccount.net.manager.account.AccountUpdateManager;
import maccount.ui.activity.account.MAccountOperationSuccessActivity;
import maccount.ui.span.PasswordValidator;
import modulebase.net.res.user.Doc;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.view.down.CodeEditLayout;
import modulebase.ui.view.down.VerificationCodeView;
import modulebase.utile.other.ActivityJumper;
import modulebase.utile.other.FileNameUtil;
import modulebase.utile.other.ToastUtil;

/**
 * 找回密码 (arg0 "1", from login) or 修改密码 (arg0 "2", signed in): a code sent to the phone,
 * then the new password.
 */
public class MAccountPwdForgetActivity extends MBaseNormalBar {
    private EditText phoneEt, pwdEt;
    private CodeEditLayout codeLl;
    private VerificationCodeView codeVc;
    private AccountUpdateManager manager;
    private boolean isLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maccount_activity_pwd_forget);
        // isLogin is true only for arg0 "2"; any other or missing value gives the recovery mode.
        isLogin = "2".equals(getStringExtra("arg0"));
        setBarColor();
        setBarBack();
        setBarTvText(1, isLogin ? "修改密码" : "找回密码");
        phoneEt = findViewById(R.id.doc_phone_et);
        pwdEt = findViewById(R.id.doc_pwd_et);
        codeLl = findViewById(R.id.code_ll);
        codeVc = findViewById(R.id.code_vc);
        Doc doc = application.getDoc();
        // With no saved doctor the field stays editable, even in signed-in mode.
        if (isLogin && doc != null) {
            phoneEt.setText(doc.docMobile);
            phoneEt.setEnabled(false);
        }
        codeVc.init();
        codeVc.setOnRequestCode(new CountDownView.OnRequestCodeListener() {
            @Override
            public void onRequestCode(CountDownView view) {
                // The phone is checked before a code is requested, because in recovery mode the
                // user types it.
                String phone = phoneEt.getText().toString().trim();
                if (!ColorSpanUtils.isPhone(phone)) {
                    ToastUtil.showToast("请输入正确的手机号码");
                    return;
                }
                // Type 1 is passed here; the phone-change screen passes 2.
                codeVc.requestCode(phone, 1);
            }

            @Override
            public void onRequestError(int where) {
            }

            @Override
            public void onRequestBack(boolean isOk, Object msg) {
            }
        });
        findViewById(R.id.submit_tv).setOnClickListener(this);
    }

    @Override
    protected void onClick(int id) {
        String phone = phoneEt.getText().toString().trim();
        if (!ColorSpanUtils.isPhone(phone)) {
            ToastUtil.showToast("请输入正确的手机号码");
            return;
        }
        if (TextUtils.isEmpty(codeVc.getCodeCid())) {
            ToastUtil.showToast("请获取验证码");
            return;
        }
        if (codeLl.getCode().length() < 4) {
            ToastUtil.showToast("请输入验证码");
            return;
        }
        // Checked last: 8 to 20 characters with at least one letter and one digit, so "abcd1234"
        // passes and "12345678" fails for lacking a letter.
        String pwd = pwdEt.getText().toString().trim();
        if (!PasswordValidator.isValid(pwd)) {
            ToastUtil.showToast("密码需要8至20位,包括字母和数字");
            return;
        }
        if (manager == null) manager = new AccountUpdateManager(this);
        // The encrypted form is sent, the same helper's output that the password check sends.
        manager.setPassword(phone, FileNameUtil.encrypt(pwd), codeVc.getCodeCid(), codeLl.getCode());
        dialogShow();
        manager.request();
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        super.onBack(what, obj, msg, other);
        if (what == 300) {
            // A signed-in change opens the success screen with "reset_psw", and recovery opens it
            // with "out_reset_psw".
            ActivityJumper.startActivity(MAccountOperationSuccessActivity.class, isLogin ? "reset_psw" : "out_reset_psw");
            finish();
        }
    }
}
