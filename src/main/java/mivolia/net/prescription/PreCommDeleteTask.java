/*
 * Deletes one saved common prescription by id. initRequest creates and registers a PreCommDelReq,
 * setId writes the id, and doRequest posts it through ClinicApi.deletePreComm. The callback
 * returns the body's obj, typed as MBasePage, and passes 502 and 503 to the base success and
 * failure code methods. The class extends BaseListNetTask but never calls setPage.
 */
package mivolia.net.prescription;

import com.library.net.listener.RequestListener;

import mivolia.net.req.pre.PreCommDelReq;

import modulebase.net.task.BaseListNetTask;
import modulebase.net.task.RequestCallback;
import modulebase.net.res.MBasePage;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 类描述：删除常用处方
 */
public class PreCommDeleteTask extends BaseListNetTask {
    PreCommDelReq request;

    public PreCommDeleteTask(RequestListener chain) {
        super(chain);
    }

    @Override
    protected void initRequest() {
        request = new PreCommDelReq();
        setRequest(request);
    }

    /**
     * 常用处方id
     */

    public void setId(String id) {
        // Needs initRequest to have run first. The id is sent exactly as given, with no check for
        // null or empty.
        request.id = id;
    }

    @Override
    protected void doRequest(Retrofit retrofit, String method) {
        retrofit.create(ClinicApi.class).deletePreComm(headers(), request).enqueue(new RequestCallback<MBaseResultObject<MBasePage>>(this, request) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<MBasePage>> response) {
                MBaseResultObject<MBasePage> resBody = response.body();

                return resBody.obj;
            }

            @Override
            public int successCode(int httpCode) {
                return super.successCode(502);
            }

            @Override
            public int failCode(int httpCode, String httpError) {
                return super.failCode(503, httpError);
            }
        });
    }
}
