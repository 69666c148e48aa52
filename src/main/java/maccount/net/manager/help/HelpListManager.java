/*
 * Fetches the help titles. initRequest builds one request that the base task sends, doRequest
 * enqueues the helpList call, and the callback maps the result to the codes the listener sees in
 * onBack.
 */
package maccount.net.manager.help;

import com.library.net.listener.RequestListener;

import maccount.net.manager.doc.DocApi;
import maccount.net.req.user.HelpListReq;
import maccount.net.res.help.HelpRes;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.task.BaseNetTask;
import modulebase.net.task.RequestCallback;
import retrofit2.Response;
import retrofit2.Retrofit;

/** The help titles: 300 with the list, 301 failed. */
public class HelpListManager extends BaseNetTask {
    private HelpListReq req;

    public HelpListManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new HelpListReq();
        setRequest(req);
    }

    @Override
    protected void doRequest(Retrofit retrofit, String key) {
        retrofit.create(DocApi.class).helpList(headers(), req).enqueue(new RequestCallback<MBaseResultObject<HelpRes>>(this, req, key) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<HelpRes>> response) {
                // The listener receives the body's list field, not the wrapper, which is why the
                // help screen casts obj to a list of HelpRes.
                return response.body().list;
            }

            @Override
            public int successCode(int code) {
                // A fixed code whatever the HTTP code is; every failure maps to 301 below.
                return 300;
            }

            @Override
            public int failCode(int code, String serverCode) {
                return 301;
            }
        });
    }
}
