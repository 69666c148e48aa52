/*
 * Fetches the details of one "other" order. initRequest creates an OtherOrderDetailsReq and
 * registers it with setRequest. setOrderId fills its orderId, and doRequest posts it through
 * ClinicApi.fetchOtherOrderDetails with the task's headers. The enqueued RequestCallback returns
 * the obj field of the response body and reports fixed codes: 520 on success and 521 on failure.
 */
package mivolia.net.food;

import com.library.net.listener.RequestListener;

import mivolia.net.prescription.ClinicApi;
import mivolia.net.req.food.OtherOrderDetailsReq;
import mivolia.net.res.food.OtherOrederDetailsRes;

import modulebase.net.task.BaseNetTask;
import modulebase.net.task.RequestCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 类描述：其他订单详情
 * <p/>
 */
public class OtherOrderDetailsTask extends BaseNetTask {

    /**
     * Created only in initRequest. setOrderId and doRequest both read it, so initRequest must have
     * run before either of them is used.
     */
    private OtherOrderDetailsReq request;

    public OtherOrderDetailsTask(RequestListener chain) {
        super(chain);
    }

    @Override
    protected void initRequest() {
        request = new OtherOrderDetailsReq();
        setRequest(request);
    }

    /**
     * 设置订单id
     */
    public void setOrderId(String orderId) {
        // Throws NullPointerException if initRequest has not yet created request. The id is stored
        // as given, with no check for null or empty.
        request.orderId = orderId;
    }

    @Override
    protected void doRequest(Retrofit retrofit, String method) {
        retrofit.create(ClinicApi.class).
                fetchOtherOrderDetails(headers(), request).enqueue(new RequestCallback<MBaseResultObject<OtherOrederDetailsRes>>(this, request) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<OtherOrederDetailsRes>> response) {
                MBaseResultObject<OtherOrederDetailsRes> resBody = response.body();
                return resBody.obj;
            }

            @Override
            public int successCode(int type) {
                // The type argument is ignored, so every success is reported as 520 and every
                // failure as 521.
                return 520;
            }

            @Override
            public int failCode(int httpCode, String httpError) {
                return 521;
            }
        });
    }
}
