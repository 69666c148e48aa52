/*
 * Fetches the details of one prescription order. initRequest creates and registers a
 * PreDetailsReq, setOrderId sets its orderId, and doRequest posts it through
 * ClinicApi.fetchPreDetails. The callback is built with the method argument, as in PreCheckTask.
 * It returns the RecipeOrderVO in obj and passes 202 and 203 to the base code methods.
 */
package mivolia.net.prescription;

import com.library.net.listener.RequestListener;

import mivolia.net.req.pre.PreDetailsReq;
import mivolia.net.res.pre.RecipeOrderVO;

import modulebase.net.task.BaseListNetTask;
import modulebase.net.task.RequestCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 类描述：处方单详情
 * <p/>
 */
public class PreDetailsTask extends BaseListNetTask {

    PreDetailsReq request;

    public PreDetailsTask(RequestListener chain) {
        super(chain);
    }

    @Override
    protected void initRequest() {
        request = new PreDetailsReq();
        setRequest(request);
    }

    public void setOrderId(String orderId) {
        // Dereferences request, so initRequest must have created it before this call.
        request.orderId = orderId;
    }

    @Override
    protected void doRequest(Retrofit retrofit, String method) {
        retrofit.create(ClinicApi.class).fetchPreDetails(headers(), request).enqueue(new RequestCallback<MBaseResultObject<RecipeOrderVO>>(this, request, method) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<RecipeOrderVO>> response) {
                MBaseResultObject<RecipeOrderVO> resBody = response.body();

                return resBody.obj;
            }

            @Override
            public int successCode(int httpCode) {
                return super.successCode(202);
            }

            @Override
            public int failCode(int httpCode, String httpError) {
                return super.failCode(203, httpError);
            }
        });
    }
}
