/*
 * Marks one prescription order as signed. setOrderId writes the id into the PreSignReq that
 * initRequest built. doRequest posts it through ClinicApi.signPrescriptions, and the callback
 * returns the body's obj, typed as MBasePage, to the listener with 321, or 322 on failure.
 */
package mivolia.net.prescription;

import com.library.net.listener.RequestListener;

import mivolia.net.req.pre.PreSignReq;
import modulebase.net.res.MBasePage;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.task.BaseListNetTask;
import modulebase.net.task.RequestCallback;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Marks a prescription signed (321 / 322).
 */
public class OrderSignManager extends BaseListNetTask {

    PreSignReq request;

    public OrderSignManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        request = new PreSignReq();
        setRequest(request);
    }

    /**
     * Relies on initRequest having created the request; the id stays in place until it is set
     * again.
     */
    public void setOrderId(String orderId) {
        request.orderId = orderId;
    }

    @Override
    protected void doRequest(Retrofit retrofit, String key) {
        retrofit.create(ClinicApi.class).signPrescriptions(headers(), request).enqueue(new RequestCallback<MBaseResultObject<MBasePage>>(this, request, key) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<MBasePage>> response) {
                // Although this is a list task, no page is stored here; only obj is passed on.
                return response.body().obj;
            }

            @Override
            public int successCode(int httpCode) {
                return super.successCode(321);
            }

            @Override
            public int failCode(int httpCode, String httpError) {
                return super.failCode(322, httpError);
            }
        });
    }
}
