/*
 * Tells the server through DocApi.crisisLook that the doctor has looked at one critical value. The
 * value to confirm is set with setCriticalNo before sending. The listener gets the server's obj on
 * success, or the failure code with the server's code.
 */
package dranodor.net.manager.crisis;

import com.library.net.listener.RequestListener;

import dranodor.net.manager.DocApi;
import dranodor.net.req.crisis.CrisisInfoReq;

import modulebase.net.res.MBaseResultObject;
import modulebase.net.task.BaseNetTask;
import modulebase.net.task.RequestCallback;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The doctor has seen a critical value: 2019, or 2020 with the server's message.
 */
public class CrisisInfoManager extends BaseNetTask {
    private CrisisInfoReq request;

    public CrisisInfoManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        request = new CrisisInfoReq();
        setRequest(request);
    }

    public void setCriticalNo(String criticalNo) {
        // If this is never called, criticalNo is sent as null.
        request.criticalNo = criticalNo;
    }

    @Override
    protected void doRequest(Retrofit retrofit, String key) {
        retrofit.create(DocApi.class).crisisLook(headers(), request).enqueue(new RequestCallback<MBaseResultObject<Object>>(this, request, key) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<Object>> response) {
                // obj is passed on untyped, as it arrived, because the API declares it as Object.
                return response.body().obj;
            }

            @Override
            public int successCode(int code) {
                return super.successCode(2019);
            }

            @Override
            public int failCode(int code, String serverCode) {
                return super.failCode(2020, serverCode);
            }
        });
    }
}
