/*
 * Reuses one MAccountPwdReq for two updates. setPassword or setPhone fills it and sets the
 * service, then request sends it through AccountApi.update. Whatever the server's code, success
 * reports 300 with no data and failure reports 301.
 */
package maccount.net.manager.account;

import com.library.net.listener.RequestListener;

import maccount.net.req.account.MAccountPwdReq;
import modulebase.net.res.MBaseResult;
import modulebase.net.task.BaseNetTask;
import modulebase.net.task.RequestCallback;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Saves a new password or a new phone, checked by the captcha the phone got: 300 on success,
 * 301 with the server's message.
 */
public class AccountUpdateManager extends BaseNetTask {
    private MAccountPwdReq req;

    public AccountUpdateManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new MAccountPwdReq();
        setRequest(req);
    }

    /**
     * encPwd is sent as docPassword unchanged, so the caller passes it in its final form.
     */
    public void setPassword(String phone, String encPwd, String cid, String captcha) {
        req.service = "smarthos.user.doc.password.reset";
        req.docMobile = phone;
        req.docPassword = encPwd;
        req.cid = cid;
        req.captcha = captcha;
    }

    public void setPhone(String newPhone, String cid, String captcha) {
        req.service = "smarthos.user.doc.mobile.modify";
        req.docMobile = newPhone;
        // Cleared so that a password from an earlier setPassword on this manager is not sent with
        // the phone change.
        req.docPassword = null;
        req.cid = cid;
        req.captcha = captcha;
    }

    @Override
    protected void doRequest(Retrofit retrofit, String key) {
        retrofit.create(AccountApi.class).update(headers(), req).enqueue(new RequestCallback<MBaseResult>(this, req, key) {
            @Override
            public Object parseResponse(Response<MBaseResult> response) {
                // No body data is passed on; listeners get only the code.
                return null;
            }

            @Override
            public int successCode(int code) {
                return 300;
            }

            @Override
            public int failCode(int code, String serverCode) {
                return 301;
            }
        });
    }
}
