/*
 * Recalls one prescription order. setOrderId fills the PreRecallsReq created in initRequest.
 * doRequest posts it through ClinicApi.fetchPreRecalls, and the callback hands the RecipeOrderVO
 * from obj to the listener with 306, or 307 on failure.
 */
package mivolia.net.prescription;

import com.library.net.listener.RequestListener;

import mivolia.net.req.pre.PreRecallsReq;
import mivolia.net.res.pre.RecipeOrderVO;

import modulebase.net.res.MBaseResultObject;
import modulebase.net.task.BaseNetTask;
import modulebase.net.task.RequestCallback;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Recalls a prescription that is under review or approved (306 / 307).
 */
public class PreRecallsManager extends BaseNetTask {

    /**
     * This task extends plain BaseNetTask, so it keeps no page state; the only field the caller
     * sets is orderId.
     */
    PreRecallsReq request;

    public PreRecallsManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        request = new PreRecallsReq();
        setRequest(request);
    }

    public void setOrderId(String orderId) {
        request.orderId = orderId;
    }

    @Override
    protected void doRequest(Retrofit retrofit, String key) {
        retrofit.create(ClinicApi.class).fetchPreRecalls(headers(), request).enqueue(new RequestCallback<MBaseResultObject<RecipeOrderVO>>(this, request, key) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<RecipeOrderVO>> response) {
                // One order comes back, so obj is used rather than a list.
                return response.body().obj;
            }

            @Override
            public int successCode(int httpCode) {
                return super.successCode(306);
            }

            @Override
            public int failCode(int httpCode, String httpError) {
                return super.failCode(307, httpError);
            }
        });
    }
}
