/*
 * Loads the drug usage and frequency dictionaries in a single request. initRequest builds a plain
 * MBaseReq that names the service, and doRequest posts it through ClinicApi.fetchDrugUsage. The
 * callback passes the body's single obj to the listener with 89843, or 97247 on failure.
 */
package mivolia.net.manager.prescription.drug;

import com.library.net.listener.RequestListener;

import mivolia.net.prescription.ClinicApi;
import mivolia.net.res.pre.drug.DurgUsageRes;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.task.BaseListNetTask;
import modulebase.net.task.RequestCallback;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The usage and frequency dictionaries of the drugs (89843 / 97247).
 */
public class DrugUsageManager extends BaseListNetTask {

    MBaseReq request;

    public DrugUsageManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        request = new MBaseReq();
        // A bare MBaseReq has no service of its own, so the name has to be set here.
        request.service = "smarthos.recipe.drug.usage.list";
        setRequest(request);
    }

    @Override
    protected void doRequest(Retrofit retrofit, String key) {
        retrofit.create(ClinicApi.class).fetchDrugUsage(headers(), request).enqueue(new RequestCallback<MBaseResultObject<DurgUsageRes>>(this, request, key) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<DurgUsageRes>> response) {
                // The dictionaries come back as one object rather than a list, so no page is
                // stored.
                return response.body().obj;
            }

            @Override
            public int successCode(int httpCode) {
                return super.successCode(89843);
            }

            @Override
            public int failCode(int httpCode, String httpError) {
                return super.failCode(97247, httpError);
            }
        });
    }
}
