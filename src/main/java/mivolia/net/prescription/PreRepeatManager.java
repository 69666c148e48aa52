/*
 * Sends a pharmacist's approval of one order. It reuses PrescriptionsReq with the service switched
 * to the repeat call and only orderId set. The request goes through the same
 * ClinicApi.fetchPrescriptions that the lists use. The callback passes the RecipeOrderVO from obj
 * to the listener with 90031, or 90032 on failure.
 */
package mivolia.net.prescription;

import com.library.net.listener.RequestListener;

import mivolia.net.req.pre.PrescriptionsReq;
import mivolia.net.res.pre.RecipeOrderVO;

import modulebase.net.res.MBaseResultObject;
import modulebase.net.task.BaseNetTask;
import modulebase.net.task.RequestCallback;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The pharmacist approves a prescription under review; the answer carries the pharmacist's
 * signing id (90031 / 90032).
 */
public class PreRepeatManager extends BaseNetTask {

    PrescriptionsReq request;

    public PreRepeatManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        request = new PrescriptionsReq();
        // Without this line the request would still name PrescriptionsReq's default list-page
        // service.
        request.service = "smarthos.recipe.order.repeat";
        setRequest(request);
    }

    /**
     * Only orderId is filled in; status and type stay unset for this call.
     */
    public void setOrderId(String orderId) {
        request.orderId = orderId;
    }

    @Override
    protected void doRequest(Retrofit retrofit, String key) {
        retrofit.create(ClinicApi.class).fetchPrescriptions(headers(), request).enqueue(new RequestCallback<MBaseResultObject<RecipeOrderVO>>(this, request, key) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<RecipeOrderVO>> response) {
                return response.body().obj;
            }

            @Override
            public int successCode(int httpCode) {
                return super.successCode(90031);
            }

            @Override
            public int failCode(int httpCode, String httpError) {
                return super.failCode(90032, httpError);
            }
        });
    }
}
