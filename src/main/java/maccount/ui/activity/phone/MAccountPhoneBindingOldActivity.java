/*
 * Changes the bound phone number. A verification code is requested for the number on record, the
 * user types the new number and the code, and submit sends both with the code's cid through
 * AccountUpdateManager. On 300 the cached doctor record takes the new number, is saved, and the
 * success screen opens.
 */
package maccount.ui.activity.phone;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.library.baseui.utile.string.ColorSpanUtils;
import com.library.baseui.view.countdown.CountDownView;

import maccount.R;
import maccount.net.manager.account.AccountUpdateManager;
import maccount.ui.activity.account.MAccountOperationSuccessActivity;
import modulebase.net.res.user.Doc;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.view.down.CodeEditLayout;
import modulebase.ui.view.down.VerificationCodeView;
import modulebase.utile.other.ActivityJumper;
import modulebase.utile.other.ToastUtil;

/**
 * 更换手机号: a code sent to the bound (old) phone confirms the change to the new one.
 */
public class MAccountPhoneBindingOldActivity extends MBaseNormalBar {
    private Doc doc;
    private EditText phoneEt;
    private CodeEditLayout codeLl;
    private VerificationCodeView codeVc;
    private AccountUpdateManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maccount_activity_phone_binding);
        setBarColor();
        setBarBack();
        setBarTvText(1, "更换手机号");
        // Expects a signed-in doctor, since the next line reads from doc directly.
        doc = application.getDoc();
        ((TextView) findViewById(R.id.old_phone_tv)).setText("当前手机号：" + doc.getHintPhone());
        phoneEt = findViewById(R.id.doc_phone_et);
        codeLl = findViewById(R.id.code_ll);
        codeVc = findViewById(R.id.code_vc);
        codeVc.init();
        codeVc.setOnRequestCode(new CountDownView.OnRequestCodeListener() {
            @Override
            public void onRequestCode(CountDownView view) {
                // The code goes to the number on record, not to the typed one, and is requested
                // with type 2; the password screen passes 1.
                codeVc.requestCode(doc.docMobile, 2);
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
        // An empty cid means no code has been requested yet, so there is nothing the typed code
        // could be checked against.
        if (TextUtils.isEmpty(codeVc.getCodeCid())) {
            ToastUtil.showToast("请获取验证码");
            return;
        }
        // A code shorter than 4 characters is rejected before any request is made.
        if (codeLl.getCode().length() < 4) {
            ToastUtil.showToast("请输入验证码");
            return;
        }
        if (manager == null) manager = new AccountUpdateManager(this);
        manager.setPhone(phone, codeVc.getCodeCid(), codeLl.getCode());
        dialogShow();
        manager.request();
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        // Base handling runs first; only 300 moves on, and any other result leaves the form in
        // place.
        super.onBack(what, obj, msg, other);
        if (what == 300) {
            // The new number is read from the field and stored in the cached doctor record, so
            // later screens show it.
            doc.docMobile = phoneEt.getText().toString().trim();
            application.saveDoc(doc);
            ActivityJumper.startActivity(MAccountOperationSuccessActivity.class, "modify_phone");
            finish();
        }
    }
}
