/*
 * Fetches one page of the doctor's message box through DocApi.messagebox. The request is built in
 * initRequest and filled by setters until the call is sent. The answer's paging goes to the list
 * parent, and the listener gets either the page's messages or a failure with the server's code.
 */
package dranodor.net.manager;

import com.library.net.listener.RequestListener;

import dranodor.net.req.MessageboxReq;
import dranodor.net.res.SysMessagebox;

import modulebase.net.res.MBaseResultObject;
import modulebase.net.task.BaseListNetTask;
import modulebase.net.task.RequestCallback;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Pages of the doctor's message box: 5018 with the page's messages, 5019 on failure.
 */
public class BoxManager extends BaseListNetTask {
    private MessageboxReq request;

    public BoxManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        request = new MessageboxReq();
        setRequest(request);
    }

    /** The doctor's assistant's messages. */
    public void setHelperType() {
        // Call this before the request is sent, since doRequest reads this same request object.
        request.boxType = "HELPER";
    }

    @Override
    protected void doRequest(Retrofit retrofit, String key) {
        retrofit.create(DocApi.class).messagebox(headers(), request).enqueue(new RequestCallback<MBaseResultObject<SysMessagebox>>(this, request, key) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<SysMessagebox>> response) {
                // The paging goes to the parent, and only the list is handed on as the result.
                setPage(response.body().page);
                return response.body().list;
            }

            @Override
            public int successCode(int code) {
                // The incoming code is ignored, so the parent always receives 5018, just as it
                // always receives 5019 on failure.
                return super.successCode(5018);
            }

            @Override
            public int failCode(int code, String serverCode) {
                return super.failCode(5019, serverCode);
            }
        });
    }
}
