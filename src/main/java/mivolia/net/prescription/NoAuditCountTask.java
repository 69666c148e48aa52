/*
 * Fetches an Integer count using the service smarthos.recipe.order.noaudit.count. initRequest
 * builds a plain MBaseReq carrying that service string, and doRequest posts it through
 * ClinicApi.fetchNoAuditCount. The callback returns the body's obj and passes 3 and 4 to the base
 * success and failure code methods.
 */
package mivolia.net.prescription;

import com.library.net.listener.RequestListener;

import modulebase.net.task.BaseListNetTask;
import modulebase.net.task.RequestCallback;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 类描述：处方未签章数量
 */
public class NoAuditCountTask extends BaseListNetTask {

    MBaseReq request;

    public NoAuditCountTask(RequestListener chain) {
        super(chain);
    }

    @Override
    protected void initRequest() {
        request = new MBaseReq();
        // fetchNoAuditCount takes the generic MBaseReq, which other calls share, and posts to the
        // same path as every method. This service string is therefore the only thing that selects
        // this count.
        request.service = "smarthos.recipe.order.noaudit.count";
        setRequest(request);
    }

    @Override
    protected void doRequest(Retrofit retrofit, String method) {
        retrofit.create(ClinicApi.class).fetchNoAuditCount(headers(), request).enqueue(new RequestCallback<MBaseResultObject<Integer>>(this, request) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<Integer>> response) {
                MBaseResultObject<Integer> resBody = response.body();

                return resBody.obj;
            }

            @Override
            public int successCode(int httpCode) {
                return super.successCode(3);
            }

            @Override
            public int failCode(int httpCode, String httpError) {
                return super.failCode(4, httpError);
            }
        });
    }
}
