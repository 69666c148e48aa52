/*
 * Sends the number of replies to grant for a consultation and passes back the Integer the server
 * returns in obj. initRequest keeps an existing request object instead of replacing it, so values
 * written by setGiveReply survive a later initRequest. doRequest posts through
 * ConsultApi.giveReply and reports success as 54454 or failure as 98772.
 */
package brirolin.net.consult;

import com.library.net.listener.RequestListener;

import brirolin.net.req.ConsultGiveRelpyReq;

import modulebase.net.res.MBaseResultObject;

import modulebase.net.task.BaseNetTask;
import modulebase.net.task.RequestCallback;

import retrofit2.Response;
import retrofit2.Retrofit;

public class ConsultGiveReplyApi extends BaseNetTask {

    private ConsultGiveRelpyReq request;

    public ConsultGiveReplyApi(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        // A new request is made only on the first call; later calls register the same object again
        // with setRequest.
        if (null == request)
            request = new ConsultGiveRelpyReq();
        setRequest(request);
    }

    /**
     * Writes straight into the request, which must already exist, so this must be called after
     * initRequest.
     */
    public void setGiveReply(String consultId, int giveReplyNumber) {
        request.consultId = consultId;
        request.giveReplyNumber = giveReplyNumber;
    }

    @Override
    protected void doRequest(Retrofit retrofit, String requestKey) {
        retrofit.create(ConsultApi.class).giveReply(headers(), request)
                .enqueue(new RequestCallback<MBaseResultObject<Integer>>(this, request) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<Integer>> response) {
                        return response.body().obj;
                    }

                    @Override
                    public int successCode(int totalCount) {
                        return 54454;
                    }

                    @Override
                    public int failCode(int totalCount, String msg) {
                        return 98772;
                    }
                });
    }
}
