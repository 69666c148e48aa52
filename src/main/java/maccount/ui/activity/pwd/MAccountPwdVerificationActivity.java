/*
 * Gates the income screen behind the password. Submit sends the typed password through
 * PwdCheckManager, and on 300 the activity the application resolves by name opens and this one
 * closes.
 */
package maccount.ui.activity.pwd;

import android.os.Bundle;
import android.widget.EditText;

import maccount.R;
import maccount.net.manager.user.PwdCheckManager;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.utile.other.ActivityJumper;
import modulebase.utile.other.ToastUtil;

/**
 * 身份验证: the income screen opens once the doctor's password is checked.
 */
public class MAccountPwdVerificationActivity extends MBaseNormalBar {
    private EditText pwdEt;
    private PwdCheckManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maccount_activity_pwd_verification);
        setBarBack();
        setBarColor();
        setBarTvText(1, "身份验证");
        pwdEt = findViewById(R.id.pwd_et);
        findViewById(R.id.pwd_submit_tv).setOnClickListener(this);
    }

    @Override
    protected void onClick(int id) {
        if (id != R.id.pwd_submit_tv) return;
        // The text is not trimmed, so spaces count toward the length and are sent as typed.
        String pwd = pwdEt.getText().toString();
        // Only a minimum length of 6 is checked locally; the server decides whether the password
        // is right.
        if (pwd.length() < 6) {
            ToastUtil.showToast("请输入正确的登录密码");
            return;
        }
        if (manager == null) manager = new PwdCheckManager(this);
        manager.setPassword(pwd);
        dialogShow();
        manager.request();
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        // Any other code keeps the screen open for another try.
        if (what == 300) {
            ActivityJumper.startActivity(application.findActivityClass("DocIncomeActivity"));
            finish();
        }
        super.onBack(what, obj, msg, other);
    }
}
