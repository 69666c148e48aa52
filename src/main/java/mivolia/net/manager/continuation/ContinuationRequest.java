/*
 * Pages through the doctor's continuation requests. initRequest builds a paged request with a
 * fixed service and setType picks the list. Each response records its paging info with setPage and
 * then hands that page's list to the listener.
 */
package mivolia.net.manager.continuation;

import com.library.net.listener.RequestListener;

import mivolia.net.prescription.PrePagesApi;
import mivolia.net.res.contin.ContinuationsRes;

import modulebase.net.req.MBasePageReq;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.task.BaseListNetTask;
import modulebase.net.task.RequestCallback;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The doctor's continuation requests, paged: type 0 waiting for a prescription, 1 prescribed
 * (126 / 125).
 */
public class ContinuationRequest extends BaseListNetTask {

    ContinuationListReq request;

    public ContinuationRequest(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        request = new ContinuationListReq();
        request.service = "smarthos.continuation.list.page";
        setRequest(request);
    }

    public void setType(int type) {
        // Set this before request(); the int defaults to 0, so if it is never set the first list,
        // type 0, is asked for.
        request.type = type;
    }

    @Override
    protected void doRequest(Retrofit retrofit, String key) {
        retrofit.create(PrePagesApi.class).fetchContinuations(headers(), request).enqueue(new RequestCallback<MBaseResultObject<ContinuationsRes>>(this, request, key) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<ContinuationsRes>> response) {
                // Paging info from each response is stored on the task before the list is
                // returned.
                setPage(response.body().page);
                return response.body().list;
            }

            @Override
            public int successCode(int httpCode) {
                // Success is 126 and failure 125, each passed through the base implementation.
                return super.successCode(126);
            }

            @Override
            public int failCode(int httpCode, String httpError) {
                return super.failCode(125, httpError);
            }
        });
    }

    static class ContinuationListReq extends MBasePageReq {
        public int type;
    }
}
