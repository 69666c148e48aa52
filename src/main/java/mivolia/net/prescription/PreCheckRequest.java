package mivolia.net.prescription;

import com.library.net.listener.RequestListener;

import mivolia.net.req.pre.PrescriptionsReq;
import mivolia.net.res.pre.RecipeOrderVO;

import modulebase.net.res.MBaseResultObject;
import modulebase.net.task.BaseListNetTask;
import modulebase.net.task.RequestCallback;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The prescriptions the signed-in auditor (doctor or pharmacist) has to review (type 0) or has
 * reviewed (type 1), paged (302 / 303).
 */
public class PreCheckRequest extends BaseListNetTask {

    PrescriptionsReq request;

    public PreCheckRequest(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        request = new PrescriptionsReq();
        request.service = "smarthos.recipe.order.audit.list.page";
        setRequest(request);
    }

    public void setType(int type) {
        request.type = type;
    }

    @Override
    protected void doRequest(Retrofit retrofit, String key) {
        retrofit.create(ClinicApi.class).fetchPrescriptions(headers(), request).enqueue(new RequestCallback<MBaseResultObject<RecipeOrderVO>>(this, request, key) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<RecipeOrderVO>> response) {
                setPage(response.body().page);
                return response.body().list;
            }

            @Override
            public int failCode(int httpCode) {
                return super.failCode(302);
            }

            @Override
            public int failCode(int httpCode, String httpError) {
                return super.failCode(303, httpError);
            }
        });
    }
}
