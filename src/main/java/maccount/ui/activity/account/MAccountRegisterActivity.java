/*
 * Collects a doctor's registration details, validates them in order and sends them through
 * RegisterManager. The verification-code view asks for a code only after the phone is valid, and
 * the cid it keeps is needed before submit. A popup sets docJobType, and the eye icon switches the
 * password between hidden and visible. The server result comes back through onBack, where code 300
 * closes the page with a success message.
 */
package maccount.ui.activity.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.baseui.utile.string.ColorSpanUtils;
import com.library.baseui.utile.string.ValidateUtil;
import com.library.baseui.view.countdown.CountDownView;

import maccount.R;
import maccount.net.manager.account.RegisterManager;
import maccount.net.req.account.MAccountRegisterReq;
import maccount.ui.dialog.option.TypeOptionPopup;
import maccount.ui.span.PasswordValidator;

import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.view.down.CodeEditLayout;
import modulebase.ui.view.down.VerificationCodeView;
import modulebase.ui.view.popup.PopupCallbacks;
import modulebase.utile.other.FileNameUtil;
import modulebase.utile.other.GenderUtil;
import modulebase.utile.other.ToastUtil;

/**
 * Description:  医生账户注册页面
 */
public class MAccountRegisterActivity extends MBaseNormalBar {
    private EditText docNameEt;
    private EditText docCardEt;
    private EditText docHosNameEt;
    private EditText docDaptNameEt;
    private EditText docPhoneEt;
    private EditText docPwdEt;
    private ImageView docPwdSeeIv;
    private CodeEditLayout codeLl;
    private VerificationCodeView codeVc;
    private TextView registerSubmitTv;
    private TextView docTypeTv;

    /**
     * Starts false, so the password is hidden until the eye icon is tapped.
     */
    private boolean isShowPwd;
    private RegisterManager registerManager;
    /**
     * The default matches popup position 0, so a doctor who never opens the popup registers as
     * CHINESE_DOC.
     */
    private String docJobType = "CHINESE_DOC";

    private TypeOptionPopup mPopupTypeOption;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maccount_activity_register);

        setBarTvText(1, "账户注册");
        setBarColor();
        setBarBack();

        docNameEt = (EditText) findViewById(R.id.doc_name_et);
        docCardEt = (EditText) findViewById(R.id.doc_card_et);
        docHosNameEt = (EditText) findViewById(R.id.doc_hos_name_et);
        docDaptNameEt = (EditText) findViewById(R.id.doc_dapt_name_et);
        docPhoneEt = (EditText) findViewById(R.id.doc_phone_et);
        docPwdEt = (EditText) findViewById(R.id.doc_pwd_et);
        docPwdSeeIv = (ImageView) findViewById(R.id.doc_pwd_see_iv);
        codeLl = (CodeEditLayout) findViewById(R.id.code_ll);
        codeVc = (VerificationCodeView) findViewById(R.id.code_vc);
        registerSubmitTv = (TextView) findViewById(R.id.register_submit_tv);
        docTypeTv = (TextView) findViewById(R.id.doc_type_tv);

        docTypeTv.setOnClickListener(this);
        registerSubmitTv.setOnClickListener(this);
        docPwdSeeIv.setOnClickListener(this);

        codeLl.setTime(60);
        codeVc.setTextColors(new int[]{0xff0893ff, 0xff939699});
        codeVc.setTextSize(15);
        codeVc.init();
        // Code requests go through RequestCodeListener, which checks the phone first, and
        // countdown ticks go through CountDownListener.
        codeVc.setOnRequestCode(new RequestCodeListener());
        codeVc.setOnCountDownListener(new CountDownListener());

        mPopupTypeOption = new TypeOptionPopup(this);
        mPopupTypeOption.setOnPopupBackListener(new TypeSelectListener());


        // Called once at start so the icon and masking match the initial hidden state.
        setPwdState();
    }

    @Override
    protected void onClick(int vId) {
        if (vId == R.id.doc_pwd_see_iv) {
            isShowPwd = !isShowPwd;
            setPwdState();
        } else if (vId == R.id.register_submit_tv) {
            setRegister();
        } else if (vId == R.id.doc_type_tv) {
            mPopupTypeOption.showLocation(findViewById(android.R.id.content), Gravity.BOTTOM);
        }
    }

    /**
     * 设置密码显示状态
     */
    private void setPwdState() {
        if (isShowPwd) {
            docPwdSeeIv.setImageResource(R.drawable.maccount_show_pwd_iv);
            docPwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            docPwdSeeIv.setImageResource(R.drawable.maccount_hide_pwd_iv);
            docPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Puts the cursor back at the end of the text after the masking changes.
        docPwdEt.setSelection(docPwdEt.getText().toString().length());
    }

    /**
     * Each check returns on its first failure, so only one toast appears at a time and later
     * fields are not checked.
     */
    private void setRegister() {
        String docName = docNameEt.getText().toString().trim();
        if (!GenderUtil.isChineseName(docName)) {
            ToastUtil.showToast("请输入真实姓名(中文)");
            return;
        }
        String docCard = docCardEt.getText().toString().trim();
        if (!ValidateUtil.isIdCard(docCard)) {
            ToastUtil.showToast("请输入正确的身份证号");
            return;
        }
        String docHos = docHosNameEt.getText().toString().trim();
        if (TextUtils.isEmpty(docHos)) {
            ToastUtil.showToast("请输入医院全称");
            return;
        }
        String docDapt = docDaptNameEt.getText().toString().trim();
        if (TextUtils.isEmpty(docDapt)) {
            ToastUtil.showToast("请输入科室全称");
            return;
        }

        String docPhone = docPhoneEt.getText().toString().trim();
        if (!ColorSpanUtils.isPhone(docPhone)) {
            ToastUtil.showToast("请输入正确的手机号码");
            return;
        }

        String docPwd = docPwdEt.getText().toString().trim();
        if (!PasswordValidator.isValid(docPwd)) {
            ToastUtil.showToast("密码需要8至20位,包括字母和数字");
            return;
        }
        // cid is only set after a code has been requested through the view, so this stops submits
        // without a sent code.
        String cid = codeVc.getCodeCid();
        if (TextUtils.isEmpty(cid)) {
            ToastUtil.showToast("请获取验证码");
            return;
        }
        String code = codeLl.getCode();
        // Codes shorter than four characters are rejected.
        if (TextUtils.isEmpty(code) || code.length() < 4) {
            ToastUtil.showToast("请输入验证码");
            return;
        }

        MAccountRegisterReq req = new MAccountRegisterReq();
        req.docName = docName;
        req.docMobile = docPhone;
        // Only the encrypted password goes into the request.
        req.docPassword = FileNameUtil.encrypt(docPwd);
        req.captcha = code;
        req.cid = cid;
        req.docIdcard = docCard;
        req.firstPracticeSite = docHos;
        req.firstPracticeDept = docDapt;
        req.docJobType = docJobType;

        if (registerManager == null) {
            registerManager = new RegisterManager(this);
        }
        // The dialog opened here is closed in onBack for every result code.
        dialogShow();
        registerManager.setData(req);
        registerManager.request();
    }

    @Override
    public void onBack(int where, Object obj, String content, String key) {
        switch (where) {
            // Code 300 is success: the message passed to super.onBack is replaced and the page
            // closes.
            case 300:
                content = "注册成功";
                finish();
                break;
        }

        dialogDismiss();
        super.onBack(where, obj, content, key);
    }

    class CountDownListener implements CountDownView.OnCountDownListener {
        @Override
        public void onTick(String countDown) {
            // Shows the remaining time, for example "59" becomes "59s后重新发送".
            codeVc.setText(countDown + "s后重新发送");
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onStart() {

        }
    }

    class RequestCodeListener implements CountDownView.OnRequestCodeListener {
        @Override
        public void onRequestCode(CountDownView view) {
            //接口访问要在验证之后
            String phone = docPhoneEt.getText().toString();
            // An invalid phone returns early, so no code is requested for it.
            if (!ColorSpanUtils.isPhone(phone)) {
                ToastUtil.showToast("请输入正确的手机号码");
                return;
            }

            codeVc.requestCode(phone, 4);
        }

        @Override
        public void onRequestError(int where) {
            // Both the error and the result callbacks close the progress dialog, so it never stays
            // open after a code request.
            dialogDismiss();
        }

        @Override
        public void onRequestBack(boolean isOk, Object msg) {
            dialogDismiss();
            if (!isOk) {
                return;
            }
        }
    }

    class TypeSelectListener implements PopupCallbacks.NavPopupCallback {
        @Override
        public void onPopupBack(int requestCode, int position, Object value) {
            // The popup closes first; positions 0 and 1 set both the request value and the label,
            // and any other position changes neither.
            mPopupTypeOption.dismiss();
            switch (position) {
                case 0:
                    docJobType = "CHINESE_DOC";
                    docTypeTv.setText("中医");
                    break;
                case 1:
                    docJobType = "WESTERN_DOC";
                    docTypeTv.setText("西医");
                    break;
            }
        }
    }


}
