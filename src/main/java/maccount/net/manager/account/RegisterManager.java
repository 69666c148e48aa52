/*
 * Sends a MAccountRegisterReq built by the caller through AccountApi.register. It reports 300 on
 * success or 301 on failure, with no data.
 */
package maccount.net.manager.account;

import com.library.net.listener.RequestListener;

import maccount.net.req.account.MAccountRegisterReq;
import modulebase.net.res.MBaseResult;
import modulebase.net.task.BaseNetTask;
import modulebase.net.task.RequestCallback;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Registers a doctor: 300 on success, 301 with the server's message.
 */
public class RegisterManager extends BaseNetTask {
    private MAccountRegisterReq req;

    public RegisterManager(RequestListener listener) {
        super(listener);
    }

    /**
     * There is no initRequest here, so setData must be called before request; it also hands the
     * request to setRequest.
     */
    public void setData(MAccountRegisterReq req) {
        this.req = req;
        setRequest(req);
    }

    @Override
    protected void doRequest(Retrofit retrofit, String key) {
        retrofit.create(AccountApi.class).register(headers(), req).enqueue(new RequestCallback<MBaseResult>(this, req, key) {
            @Override
            public Object parseResponse(Response<MBaseResult> response) {
                // Success carries no data; only the code reaches the listener.
                return null;
            }

            @Override
            public int successCode(int code) {
                return 300;
            }

            @Override
            public int failCode(int code, String serverCode) {
                // The server's own code is ignored, so every failure maps to 301.
                return 301;
            }
        });
    }
}
