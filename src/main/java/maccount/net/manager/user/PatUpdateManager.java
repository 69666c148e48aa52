/*
 * Sends a profile update that carries only an avatar URL. initRequest creates the request,
 * setAvatar fills it, and doRequest posts it through updateDoc, reporting 300 or 301 to the
 * listener.
 */
package maccount.net.manager.user;

import com.library.net.listener.RequestListener;

import maccount.net.manager.doc.DocApi;
import maccount.net.req.user.DocUpdateReq;
import modulebase.net.res.MBaseResult;
import modulebase.net.task.BaseNetTask;
import modulebase.net.task.RequestCallback;
import retrofit2.Response;
import retrofit2.Retrofit;

/** Saves the doctor's new avatar URL to the profile: 300 saved, 301 refused. */
public class PatUpdateManager extends BaseNetTask {
    private DocUpdateReq req;

    public PatUpdateManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new DocUpdateReq();
        setRequest(req);
    }

    /**
     * Writes straight into the request built by initRequest, so call it before request() for the
     * value to be sent.
     */
    public void setAvatar(String url) {
        req.docAvatar = url;
    }

    @Override
    protected void doRequest(Retrofit retrofit, String key) {
        retrofit.create(DocApi.class).updateDoc(headers(), req).enqueue(new RequestCallback<MBaseResult>(this, req, key) {
            @Override
            public Object parseResponse(Response<MBaseResult> response) {
                // The whole body is returned, so the listener gets the base result rather than a
                // payload.
                return response.body();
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
