/*
 * Verifies the signed-in doctor's password on the server. setPassword stores the encrypted value
 * in the request, doRequest posts it through checkPwd, and the callback reports 300 or 301 to the
 * listener.
 */
package maccount.net.manager.user;

import com.library.net.listener.RequestListener;

import maccount.net.manager.doc.DocApi;
import maccount.net.req.user.PwdCheckReq;
import modulebase.net.res.MBaseResult;
import modulebase.net.task.BaseNetTask;
import modulebase.net.task.RequestCallback;
import modulebase.utile.other.FileNameUtil;
import retrofit2.Response;
import retrofit2.Retrofit;

/** Checks the signed-in doctor's password: 300 right, 301 wrong. */
public class PwdCheckManager extends BaseNetTask {
    private PwdCheckReq req;

    public PwdCheckManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new PwdCheckReq();
        setRequest(req);
    }

    public void setPassword(String pwd) {
        // Only the output of FileNameUtil.encrypt is stored here, the same helper the reset screen
        // applies, so the plain text is not put into the request by this method.
        req.docPassword = FileNameUtil.encrypt(pwd);
    }

    @Override
    protected void doRequest(Retrofit retrofit, String key) {
        retrofit.create(DocApi.class).checkPwd(headers(), req).enqueue(new RequestCallback<MBaseResult>(this, req, key) {
            @Override
            public Object parseResponse(Response<MBaseResult> response) {
                return response.body();
            }

            @Override
            public int successCode(int code) {
                // A fixed 300 for any success, which the verification screen treats as a correct
                // password.
                return 300;
            }

            @Override
            public int failCode(int code, String serverCode) {
                return 301;
            }
        });
    }
}
