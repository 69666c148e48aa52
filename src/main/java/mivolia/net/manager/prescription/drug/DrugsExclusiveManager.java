/*
 * Checks whether the drugs of a prescription exclude each other. A caller either fills the default
 * DrugsExclusiveReq or hands in its own through setReq. doRequest posts it via
 * ClinicApi.checkDrugsExclusive, and the callback passes the whole response body to the listener
 * with 300, or 304 on failure.
 */
package mivolia.net.manager.prescription.drug;

import com.library.net.listener.RequestListener;

import mivolia.net.prescription.ClinicApi;
import mivolia.net.req.pre.drug.DrugsExclusiveReq;
import mivolia.net.res.pre.drug.DrugsExclusivRes;
import modulebase.net.task.BaseListNetTask;
import modulebase.net.task.RequestCallback;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Checks the drugs of a prescription against the exclusion rules (300, the whole answer / 304).
 */
public class DrugsExclusiveManager extends BaseListNetTask {

    DrugsExclusiveReq request;

    public DrugsExclusiveManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        request = new DrugsExclusiveReq();
        setRequest(request);
    }

    /**
     * Replaces both the field and the base task's registered request, so doRequest and the base
     * class send the same object; the default one from initRequest is dropped.
     */
    public void setReq(DrugsExclusiveReq req) {
        request = req;
        setRequest(req);
    }

    @Override
    protected void doRequest(Retrofit retrofit, String key) {
        retrofit.create(ClinicApi.class).checkDrugsExclusive(headers(), request).enqueue(new RequestCallback<DrugsExclusivRes>(this, request, key) {
            @Override
            public Object parseResponse(Response<DrugsExclusivRes> response) {
                // Returned whole because DrugsExclusivRes is itself the top-level body type, not
                // wrapped in MBaseResultObject.
                return response.body();
            }

            @Override
            public int successCode(int httpCode) {
                return super.successCode(300);
            }

            @Override
            public int failCode(int httpCode, String httpError) {
                return super.failCode(304, httpError);
            }
        });
    }
}
