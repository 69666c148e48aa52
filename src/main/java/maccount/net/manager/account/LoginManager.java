package maccount.net.manager.account;

import com.library.net.listener.RequestListener;

import maccount.net.req.account.MAccountLoginReq;
import modulebase.net.common.NetEnv;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.user.UserInfo;
import modulebase.net.task.BaseNetTask;
import modulebase.net.task.RequestCallback;
import modulebase.utile.other.FileNameUtil;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Logs a doctor in: 1024 with the UserInfo (the token the server gave is kept by NetEnv), 1025
 * with the server's message.
 */
public class LoginManager extends BaseNetTask {
    private MAccountLoginReq req;

    public LoginManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new MAccountLoginReq();
        setRequest(req);
    }

    public void setData(String phone, String pwd, String pushId) {
        req.docMobile = phone;
        req.docPassword = pwd;
        req.deviceId = pushId;
    }

    /** sign: the login's own text, sent as its digest. */
    public void doRequest(String sign) {
        req.sign = FileNameUtil.encode(sign);
        request();
    }

    @Override
    protected void doRequest(Retrofit retrofit, String key) {
        retrofit.create(AccountApi.class).login(headers(), req).enqueue(new RequestCallback<MBaseResultObject<LoginRes>>(this, req, key) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<LoginRes>> response) {
                LoginRes res = response.body().obj;
                NetEnv.setLoginInfo(res.token);
                return res;
            }

            @Override
            public int successCode(int code) {
                return 1024;
            }

            @Override
            public int failCode(int code, String serverCode) {
                return 1025;
            }
        });
    }

    /** The signed-in user and the token of the session. */
    public static class LoginRes extends UserInfo {
        public String token;
    }
}
