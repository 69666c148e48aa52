/*
 * Submits a check or test order. The caller builds the whole ExamBillingReq and passes it to
 * setReq, doRequest posts it through submitBilling, and the listener receives the body's obj.
 */
package mivolia.net.manager.exa;

import com.library.net.listener.RequestListener;

import mivolia.net.req.exa.ExamBillingReq;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.task.BaseNetTask;
import modulebase.net.task.RequestCallback;
import mpat.net.res.examine.ExamineBillingRes;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Orders a check or test item: 800 with the order, 801 on failure.
 */
public class ExamBillingManager extends BaseNetTask {
    private ExamBillingReq req;

    public ExamBillingManager(RequestListener listener) {
        super(listener);
    }

    /**
     * This class has no initRequest override, so setReq is the only place req is set. It must run
     * before request(), or req is null when doRequest sends it.
     */
    public void setReq(ExamBillingReq req) {
        this.req = req;
        setRequest(req);
    }

    @Override
    protected void doRequest(Retrofit retrofit, String key) {
        retrofit.create(ExaminationApi.class).submitBilling(headers(), req)
                .enqueue(new RequestCallback<MBaseResultObject<ExamineBillingRes>>(this, req, key) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<ExamineBillingRes>> response) {
                        return response.body().obj;
                    }

                    @Override
                    public int successCode(int code) {
                        return 800;
                    }

                    @Override
                    public int failCode(int code, String msg) {
                        return 801;
                    }
                });
    }
}
