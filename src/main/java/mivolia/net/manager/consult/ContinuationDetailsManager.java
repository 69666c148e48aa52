/*
 * Fetches one continuation record. setParams fills in the id and hospital on a request whose
 * service is fixed in initRequest, doRequest sends it through PrePagesApi, and the callback hands
 * the body's obj to the listener.
 */
package mivolia.net.manager.consult;

import com.library.net.listener.RequestListener;

import mivolia.net.prescription.PrePagesApi;
import mivolia.net.res.contin.ContinuationsRes;

import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.task.BaseNetTask;
import modulebase.net.task.RequestCallback;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * A continuation request by its id and hospital (300 / 301).
 */
public class ContinuationDetailsManager extends BaseNetTask {

    ContinuationDetailsReq request;

    public ContinuationDetailsManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        request = new ContinuationDetailsReq();
        // The service name is set here because the nested request class below has no constructor
        // to set it.
        request.service = "smarthos.continuation.details";
        setRequest(request);
    }

    public void setParams(String bizId, String hosId) {
        // bizId is sent as the id field.
        request.id = bizId;
        request.hosId = hosId;
    }

    @Override
    protected void doRequest(Retrofit retrofit, String key) {
        retrofit.create(PrePagesApi.class).fetchContinuations(headers(), request).enqueue(new RequestCallback<MBaseResultObject<ContinuationsRes>>(this, request, key) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<ContinuationsRes>> response) {
                return response.body().obj;
            }

            @Override
            public int successCode(int httpCode) {
                // Unlike the managers that return a fixed code, this passes 300 (and 301 below) to
                // the base implementation, so the final code is whatever the base returns for
                // those values.
                return super.successCode(300);
            }

            @Override
            public int failCode(int httpCode, String httpError) {
                return super.failCode(301, httpError);
            }
        });
    }

    static class ContinuationDetailsReq extends MBaseReq {
        public String id;
        public String hosId;
    }
}
