/*
 * Sends a review decision for one prescription. initRequest builds a PreCheckReq and setOrderId
 * picks the order. markWaitRepeat or refuse then sets the status, and refuse also sets the reason,
 * before doRequest posts the request through ClinicApi.fetchPreCheck. Unlike most tasks here, the
 * callback is also built with the method argument. It returns the body's obj and passes 1 and 2 to
 * the base code methods.
 */
package mivolia.net.prescription;

import com.library.net.listener.RequestListener;

import mivolia.net.req.pre.PreCheckReq;
import mivolia.net.res.pre.RecipeOrderVO;

import modulebase.net.task.BaseListNetTask;
import modulebase.net.task.RequestCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 类描述：处方审核
 */
public class PreCheckTask extends BaseListNetTask {

    PreCheckReq request;

    public PreCheckTask(RequestListener chain) {
        super(chain);
    }

    @Override
    protected void initRequest() {
        request = new PreCheckReq();
        setRequest(request);
    }

    public void setOrderId(String orderId) {
        request.orderId = orderId;
    }

    /**
     * 转重配
     */
    public void markWaitRepeat() {
        // Only status changes here, so a reason left by an earlier refuse call stays on the
        // request.
        request.status = "WAITREPEAT";
    }

    /**
     * @param reason 驳回理由
     */
    public void refuse(String reason) {
        // Overwrites both fields. If neither this method nor markWaitRepeat is called, status
        // keeps whatever value PreCheckReq starts with.
        request.status = "REFUSE";
        request.reason = reason;
    }

    @Override
    protected void doRequest(Retrofit retrofit, String method) {
        retrofit.create(ClinicApi.class).fetchPreCheck(headers(), request).enqueue(new RequestCallback<MBaseResultObject<RecipeOrderVO>>(this, request, method) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<RecipeOrderVO>> response) {
                MBaseResultObject<RecipeOrderVO> resBody = response.body();

                return resBody.obj;
            }

            @Override
            public int successCode(int httpCode) {
                return super.successCode(1);
            }

            @Override
            public int failCode(int httpCode, String httpError) {
                return super.failCode(2, httpError);
            }
        });
    }
}
