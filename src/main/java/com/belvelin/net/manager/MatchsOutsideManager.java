/*
 * A paged network task that lists the pharmacist's dispensing orders. initRequest builds the
 * request with its service name, and setType picks the status filter. doRequest posts the request
 * through PharmacyApi. Its callback records the page info and returns the list. The listener
 * always receives code 90011 on success and 90012 on failure, whatever the server's code.
 */
package com.belvelin.net.manager;

import com.belvelin.net.req.MatchsReq;
import com.library.net.listener.RequestListener;

import mivolia.net.res.pre.RecipeOrderVO;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.task.BaseListNetTask;
import modulebase.net.task.RequestCallback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * One page of the dispensing orders of a status (90011 with the list, 90012 on failure).
 */
public class MatchsOutsideManager extends BaseListNetTask {
    /**
     * By page type: 0 all, 1 under review (waiting to be dispensed), 2 refused, 3 reviewed (shipped).
     */
    private static final String[] STATUS = {null, "WAITTAKE", "SHIPREFUSE", "SHIPPING"};
    /**
     * Created in initRequest; setType and doRequest both rely on it.
     */
    private MatchsReq req;

    public MatchsOutsideManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new MatchsReq();
        req.service = "smarthos.recipe.order.outside.list.page";
        setRequest(req);
    }

    public void setType(int pageType) {
        // Page type 0 sets status to null. A type outside 0 to 3 throws
        // ArrayIndexOutOfBoundsException. req must already have been created by initRequest.
        req.status = STATUS[pageType];
    }

    @Override
    protected void doRequest(Retrofit retrofit, String key) {
        retrofit.create(PharmacyApi.class).fetchMatchs(headers(), req)
                .enqueue(new RequestCallback<MBaseResultObject<RecipeOrderVO>>(this, req, key) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<RecipeOrderVO>> response) {
                        // The page info from the body is recorded through setPage before the list
                        // is returned as the result.
                        setPage(response.body().page);
                        return response.body().list;
                    }

                    @Override
                    public int successCode(int code) {
                        // The server's code is not passed on; success is always reported as 90011.
                        return 90011;
                    }

                    @Override
                    public int failCode(int code, String msg) {
                        // The failure code and message are not passed on; failure is always
                        // reported as 90012.
                        return 90012;
                    }
                });
    }
}
