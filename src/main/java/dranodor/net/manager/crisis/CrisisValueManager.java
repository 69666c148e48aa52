/*
 * Loads the signed-in doctor's critical-value alerts through DocApi.crisisValues. This class has
 * no setter, so every call sends the same body. The listener gets the list of alerts, or the
 * failure code with the server's code.
 */
package dranodor.net.manager.crisis;

import com.library.net.listener.RequestListener;

import dranodor.net.manager.DocApi;
import dranodor.net.req.crisis.CrisisValueReq;
import dranodor.net.res.crisis.CrisisValueRes;

import modulebase.net.res.MBaseResultObject;
import modulebase.net.task.BaseNetTask;
import modulebase.net.task.RequestCallback;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 危急值列表: 300 with the list, 301 on failure.
 */
public class CrisisValueManager extends BaseNetTask {
    private CrisisValueReq request;

    public CrisisValueManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        request = new CrisisValueReq();
        setRequest(request);
    }

    @Override
    protected void doRequest(Retrofit retrofit, String key) {
        retrofit.create(DocApi.class).crisisValues(headers(), request).enqueue(new RequestCallback<MBaseResultObject<CrisisValueRes>>(this, request, key) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<CrisisValueRes>> response) {
                // Only the list is passed on; each element is read as a CrisisValueRes.
                return response.body().list;
            }

            @Override
            public int successCode(int code) {
                // 300 and 301 are fixed for every answer, whatever code comes in.
                return super.successCode(300);
            }

            @Override
            public int failCode(int code, String serverCode) {
                return super.failCode(301, serverCode);
            }
        });
    }
}
