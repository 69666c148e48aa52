/*
 * Loads a page of "other" orders. initRequest builds an OtherOrderReq and registers it, and
 * doRequest posts it through ClinicApi.fetchOtherOrder. Because this is a BaseListNetTask, the
 * callback stores the response's page info with setPage before it returns the body's list, so the
 * task's paging data comes from the same response as the list. Success and failure report the
 * fixed codes 500 and 501.
 */
package mivolia.net.food;

import com.library.net.listener.RequestListener;

import mivolia.net.prescription.ClinicApi;
import mivolia.net.req.food.OtherOrderReq;
import mivolia.net.res.food.OtherOrederRes;

import modulebase.net.task.BaseListNetTask;
import modulebase.net.task.RequestCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 类描述：其他订单列表
 * <p/>
 */
public class OtherOrderTask extends BaseListNetTask {

    private OtherOrderReq request;

    public OtherOrderTask(RequestListener chain) {
        super(chain);
    }

    @Override
    protected void initRequest() {
        request = new OtherOrderReq();
        setRequest(request);
    }

    @Override
    protected void doRequest(Retrofit retrofit, String method) {
        retrofit.create(ClinicApi.class).
                fetchOtherOrder(headers(), request).enqueue(new RequestCallback<MBaseResultObject<OtherOrederRes>>(this, request) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<OtherOrederRes>> response) {
                MBaseResultObject<OtherOrederRes> resBody = response.body();
                // The page data is stored on the task first, and then only the list is handed back
                // as the parse result.
                setPage(resBody.page);
                return resBody.list;
            }

            @Override
            public int successCode(int type) {
                return 500;
            }

            @Override
            public int failCode(int httpCode, String httpError) {
                return 501;
            }
        });
    }
}
