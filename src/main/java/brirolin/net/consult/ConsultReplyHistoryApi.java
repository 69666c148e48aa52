/*
 * Loads a consultation's message history page by page. initRequest reuses an existing request, so
 * the consultId set by listReplies survives later initRequest calls. doRequest posts through
 * ConsultApi.replyHistory. The callback stores the page info on the task with setPage before
 * returning the list, and reports success as 705 or failure as 706.
 */
package brirolin.net.consult;

import com.library.net.listener.RequestListener;

import brirolin.net.req.ConsultReplyHistoryReq;
import brirolin.net.res.consult.ConsultReplyRes;

import modulebase.net.res.MBaseResultObject;

import modulebase.net.task.BaseListNetTask;
import modulebase.net.task.RequestCallback;

import retrofit2.Response;
import retrofit2.Retrofit;

public class ConsultReplyHistoryApi extends BaseListNetTask {

    private ConsultReplyHistoryReq request;

    public ConsultReplyHistoryApi(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        // A new request is made only the first time; later calls register the same object again
        // with setRequest.
        if (null == request)
            request = new ConsultReplyHistoryReq();
        setRequest(request);
    }

    /**
     * Must be called after the first initRequest, because the request field is null until then.
     */
    public void listReplies(String consultId) {
        request.consultId = consultId;
        request.service = "smarthos.consult.message.list.page";
    }

    @Override
    protected void doRequest(Retrofit retrofit, String requestKey) {
        retrofit.create(ConsultApi.class).replyHistory(headers(), request)
                .enqueue(new RequestCallback<MBaseResultObject<ConsultReplyRes>>(this, request) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<ConsultReplyRes>> response) {
                        // The page must be set on the list task before the list is returned, so
                        // the base class has the page state to go with these items.
                        MBaseResultObject data = response.body();
                        ConsultReplyHistoryApi.this.setPage(data.page);
                        return data.list;
                    }

                    @Override
                    public int successCode(int totalCount) {
                        return 705;
                    }

                    @Override
                    public int failCode(int totalCount, String msg) {
                        return 706;
                    }
                });
    }
}
