/*
 * Submits a product request that the caller builds. Unlike the other tasks, initRequest does
 * nothing here. submit takes a ready ProductSumbitReq, keeps it in the field and registers it with
 * setRequest. doRequest then posts that object through ClinicApi.submitProduct and returns the
 * body's obj, with fixed codes 1505 on success and 1506 on failure.
 */
package mivolia.net.food;

import com.library.net.listener.RequestListener;

import mivolia.net.prescription.ClinicApi;
import mivolia.net.req.food.ProductSumbitReq;
import mivolia.net.res.food.ProductSubmitRes;

import modulebase.net.task.BaseNetTask;
import modulebase.net.task.RequestCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 类描述：实务提交
 * <p/>
 */
public class ProductSubmitTask extends BaseNetTask {
    private ProductSumbitReq request;

    public ProductSubmitTask(RequestListener chain) {
        super(chain);
    }

    /**
     * Left empty because the request object comes from submit. doRequest therefore needs submit to
     * have been called first, or request is still null.
     */
    @Override
    protected void initRequest() {

    }

    /**
     * Keeps the caller's object itself, so any change the caller makes to it afterwards also
     * changes what doRequest posts.
     */
    public void submit(ProductSumbitReq request) {
        this.request = request;
        setRequest(request);
    }

    @Override
    protected void doRequest(Retrofit retrofit, String method) {
        retrofit.create(ClinicApi.class).
                submitProduct(headers(), request).enqueue(new RequestCallback<MBaseResultObject<ProductSubmitRes>>(this, request) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<ProductSubmitRes>> response) {
                MBaseResultObject<ProductSubmitRes> resBody = response.body();
                return resBody.obj;
            }

            @Override
            public int successCode(int type) {
                return 1505;
            }

            @Override
            public int failCode(int httpCode, String httpError) {
                return 1506;
            }
        });
    }
}
