/*
 * Fetches the diagnosis list. initRequest creates and registers a PreIllTagListReq, and no setter
 * here changes it. doRequest posts it through ClinicApi.fetchPreIllTagList. The callback returns
 * the body's list field and passes 390 and 394 to the base success and failure code methods.
 */
package mivolia.net.prescription;

import com.library.net.listener.RequestListener;

import mivolia.net.req.pre.PreIllTagListReq;
import mivolia.net.res.pre.PreIllRes;

import modulebase.net.task.BaseListNetTask;
import modulebase.net.task.RequestCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 类描述：诊断列表
 * <p/>
 */
public class PreIllTagListTask extends BaseListNetTask {

    PreIllTagListReq request;

    public PreIllTagListTask(RequestListener chain) {
        super(chain);
    }

    @Override
    protected void initRequest() {
        request = new PreIllTagListReq();
        setRequest(request);
    }

    @Override
    protected void doRequest(Retrofit retrofit, String method) {
        retrofit.create(ClinicApi.class).
                fetchPreIllTagList(headers(), request).enqueue(new RequestCallback<MBaseResultObject<PreIllRes>>(this, request) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<PreIllRes>> response) {
                MBaseResultObject<PreIllRes> resBody = response.body();

                // Only list is returned. Unlike the other list tasks here, this one does not pass
                // page info to setPage, so the task's paging state is not updated from this
                // response.
                return resBody.list;
            }

            @Override
            public int successCode(int httpCode) {
                return super.successCode(390);
            }

            @Override
            public int failCode(int httpCode, String httpError) {
                return super.failCode(394, httpError);
            }
        });
    }
}
