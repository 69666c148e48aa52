/*
 * Fetches six prescription counts and passes them on for storage. initRequest builds an MBaseReq
 * with the service smarthos.recipe.order.nohandle.count, and doRequest posts it through
 * ClinicApi.fetchRecipeCount. On parse, the callback first gives all six counts to
 * MsgStore.setPresCounts and then returns the same RecipeCountRes as the result.
 */
package mivolia.net.prescription;

import com.library.net.listener.RequestListener;

import mivolia.net.res.pre.RecipeCountRes;

import modulebase.db.msg.MsgStore;
import modulebase.net.task.BaseListNetTask;
import modulebase.net.task.RequestCallback;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 类描述：获取处方六项计数
 * <p/>
 */
public class NoHandleCountTask extends BaseListNetTask {

    MBaseReq request;

    public NoHandleCountTask(RequestListener chain) {
        super(chain);
    }

    @Override
    protected void initRequest() {
        request = new MBaseReq();
        setRequest(request);
        request.service = "smarthos.recipe.order.nohandle.count";
    }

    @Override
    protected void doRequest(Retrofit retrofit, String method) {
        retrofit.create(ClinicApi.class).fetchRecipeCount(headers(), request).enqueue(new RequestCallback<MBaseResultObject<RecipeCountRes>>(this, request) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<RecipeCountRes>> response) {
                MBaseResultObject<RecipeCountRes> resBody = response.body();
                RecipeCountRes res = resBody.obj;
                // The counts are passed by position in this order: all, audit, issue, refuse,
                // recall, wait-sign. Reordering the arguments would store counts under the wrong
                // slots.
                MsgStore.setPresCounts(res.allRecipeCount,res.auditRecipeCount,res.issueRecipeCount,res.refuseRecipeCount,res.recallRecipeCount,res.waitSignRecipeCount);
                return resBody.obj;
            }

            @Override
            public int successCode(int httpCode) {
                // The fixed codes 365 and 366 go to the base implementation, whatever httpCode
                // arrives.
                return super.successCode(365);
            }

            @Override
            public int failCode(int httpCode, String httpError) {
                return super.failCode(366, httpError);
            }
        });
    }
}
