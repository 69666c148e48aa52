package modulebase.ui.view.down;

import android.content.Context;
import android.util.AttributeSet;

import com.library.baseui.view.countdown.CountDownView;
import com.library.net.listener.RequestListener;

import modulebase.net.res.code.CaptchaVo;
import modulebase.net.task.code.CaptchaTask;
import modulebase.utile.other.ToastUtil;

/**
 * The "get code" view: asks the server to send a code to the phone (CaptchaTask), keeps the
 * captcha's id and counts down once it is sent.
 */
public class VerificationCodeView extends CountDownView implements RequestListener {
    private CaptchaTask task;
    private String codeCid;
    private OnRequestCodeListener listener;

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnRequestCode(OnRequestCodeListener listener) {
        super.setOnRequestCode(listener);
        this.listener = listener;
    }

    /**
     * @param bizType CaptchaTask's: 1 password reset, 2 and 3 phone change, 4 register
     */
    public void requestCode(String phone, int bizType) {
        if (task == null) task = new CaptchaTask(this);
        task.sendCaptcha(phone, String.valueOf(bizType));
        task.request();
    }

    /** The id of the code last sent; empty until one is. */
    public String getCodeCid() {
        return codeCid;
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        if (what == 600) {
            codeCid = ((CaptchaVo) obj).cid;
            startCountDown();
            if (listener != null) listener.onRequestBack(true, obj);
            return;
        }
        ToastUtil.showToast(msg);
        if (listener != null) listener.onRequestError(what);
    }
}
