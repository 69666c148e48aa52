/*
 * Fetches order counts from the pharmacy service and hands the parsed UnReadBean to the listener.
 * initRequest creates a bare base request that carries only the service name, so the call sends no
 * parameters, and doRequest posts it with the headers through PharmacyApi.
 */
package com.belvelin.net.manager;

import com.belvelin.net.res.UnReadBean;
import com.library.net.listener.RequestListener;

import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.task.BaseNetTask;
import modulebase.net.task.RequestCallback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The dispensing orders counted by status (90017 with the counts, 90018 on failure).
 */
public class UnReadNumManager extends BaseNetTask {
    private MBaseReq req;

    public UnReadNumManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new MBaseReq();
        req.service = "smarthos.recipe.order.outside.count";
        setRequest(req);
    }

    @Override
    protected void doRequest(Retrofit retrofit, String key) {
        retrofit.create(PharmacyApi.class).fetchUnReadNum(headers(), req)
                .enqueue(new RequestCallback<MBaseResultObject<UnReadBean>>(this, req, key) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<UnReadBean>> response) {
                        // The reply's obj is the result given to the listener.
                        return response.body().obj;
                    }

                    @Override
                    public int successCode(int code) {
                        // These are fixed codes whatever the server returned: 90017 on success,
                        // 90018 on failure.
                        return 90017;
                    }

                    @Override
                    public int failCode(int code, String msg) {
                        return 90018;
                    }
                });
    }
}
