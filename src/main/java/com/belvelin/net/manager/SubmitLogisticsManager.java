/*
 * Sends an order's logistics number to the pharmacy service and reports the outcome to the
 * listener given to the constructor. initRequest creates the request with its service name,
 * setData writes the order id and logistics number into that same object, and doRequest posts it
 * with the headers through the PharmacyApi Retrofit interface, turning the reply into a fixed
 * result code.
 */
package com.belvelin.net.manager;

import com.belvelin.net.req.PharLogisticsReq;
import com.library.net.listener.RequestListener;

import mivolia.net.res.pre.RecipeOrderVO;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.task.BaseNetTask;
import modulebase.net.task.RequestCallback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Saves an order's express number (90015 with the order and its pharmacist signing id, 90016 on
 * failure).
 */
public class SubmitLogisticsManager extends BaseNetTask {
    private PharLogisticsReq req;

    public SubmitLogisticsManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new PharLogisticsReq();
        req.service = "smarthos.recipe.order.logistics.submit";
        setRequest(req);
    }

    /**
     * Needs initRequest to have run first, because it writes into the request object created
     * there.
     */
    public void setData(String orderId, String logisticsNo) {
        req.orderId = orderId;
        req.logisticsNo = logisticsNo;
    }

    @Override
    protected void doRequest(Retrofit retrofit, String key) {
        retrofit.create(PharmacyApi.class).submitLogistics(headers(), req)
                .enqueue(new RequestCallback<MBaseResultObject<RecipeOrderVO>>(this, req, key) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<RecipeOrderVO>> response) {
                        // Only the body's obj is handed on as the result.
                        return response.body().obj;
                    }

                    @Override
                    public int successCode(int code) {
                        // The server's code is ignored, so every success reports 90015 and every
                        // failure 90016.
                        return 90015;
                    }

                    @Override
                    public int failCode(int code, String msg) {
                        return 90016;
                    }
                });
    }
}
