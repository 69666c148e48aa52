/*
 * A single-shot network task for refusing an order. initRequest builds the request with the refuse
 * service name, and setData fills in the order id and the reason. doRequest posts the request
 * through refuseMatchs. The listener receives the body's single object with code 90013, or code
 * 90014 on failure.
 */
package com.belvelin.net.manager;

import com.belvelin.net.req.RefuseMatchsReq;
import com.library.net.listener.RequestListener;

import mivolia.net.res.pre.RecipeOrderVO;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.task.BaseNetTask;
import modulebase.net.task.RequestCallback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The pharmacist refuses an order with a reason (90013 with the order and its pharmacist
 * signing id, 90014 on failure).
 */
public class RefuseMatchsManager extends BaseNetTask {
    /**
     * Created in initRequest; setData fills it and doRequest sends it.
     */
    private RefuseMatchsReq req;

    public RefuseMatchsManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new RefuseMatchsReq();
        req.service = "smarthos.recipe.order.pharmacist.refuse";
        setRequest(req);
    }

    /**
     * Writes into the request built by initRequest, so setData must come after that and before
     * doRequest sends the request. Both values are stored as given, without checks.
     */
    public void setData(String orderId, String shopRefuseReason) {
        req.orderId = orderId;
        req.shopRefuseReason = shopRefuseReason;
    }

    @Override
    protected void doRequest(Retrofit retrofit, String key) {
        retrofit.create(PharmacyApi.class).refuseMatchs(headers(), req)
                .enqueue(new RequestCallback<MBaseResultObject<RecipeOrderVO>>(this, req, key) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<RecipeOrderVO>> response) {
                        // The result is the body's single obj, not a list, and no page info is
                        // recorded.
                        return response.body().obj;
                    }

                    @Override
                    public int successCode(int code) {
                        // The server's code is not passed on; success is always 90013.
                        return 90013;
                    }

                    @Override
                    public int failCode(int code, String msg) {
                        // The server's code and message are not passed on; failure is always
                        // 90014.
                        return 90014;
                    }
                });
    }
}
