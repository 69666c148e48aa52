/*
 * Fetches a drug's instructions as a single string. initRequest builds a DrugInstructionsReq and
 * registers it, setDrugId fills drugId, and doRequest posts it through
 * ClinicApi.fetchDrugInstructions. The callback returns the body's obj string and never calls
 * setPage, even though the class extends BaseListNetTask.
 */
package mivolia.net.prescription;

import com.library.net.listener.RequestListener;

import mivolia.net.req.pre.DrugInstructionsReq;

import modulebase.net.task.BaseListNetTask;
import modulebase.net.task.RequestCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 类描述：说明书查询
 * <p/>
 */
public class DrugInstructionsTask extends BaseListNetTask {

    DrugInstructionsReq request;

    public DrugInstructionsTask(RequestListener chain) {
        super(chain);
    }

    @Override
    protected void initRequest() {
        request = new DrugInstructionsReq();
        setRequest(request);
    }

    /**
     * 设置药品id
     */
    public void setDrugId(String drugId) {
        request.drugId = drugId;
    }

    @Override
    protected void doRequest(Retrofit retrofit, String method) {
        retrofit.create(ClinicApi.class).
                fetchDrugInstructions(headers(), request).enqueue(new RequestCallback<MBaseResultObject<String>>(this, request) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<String>> response) {
                MBaseResultObject<String> resBody = response.body();
                return resBody.obj;
            }

            @Override
            public int successCode(int httpCode) {
                // Unlike the food tasks, these overrides pass the fixed codes 380 and 381 to the
                // base implementation instead of the incoming httpCode, and return whatever the
                // base implementation gives back.
                return super.successCode(380);
            }

            @Override
            public int failCode(int httpCode, String httpError) {
                return super.failCode(381, httpError);
            }
        });
    }
}
