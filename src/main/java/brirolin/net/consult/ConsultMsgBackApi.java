/*
 * Withdraws a sent message by its id. setMessageId writes into the request that initRequest
 * creates, so it must be called after initRequest. doRequest posts through ConsultApi.msgBack and
 * reports success as 9023 or failure as 9024.
 */
package brirolin.net.consult;

import com.library.net.listener.RequestListener;

import brirolin.net.req.ConsultMsgBackReq;

import modulebase.net.res.MBaseResult;
import modulebase.net.res.MBaseResultObject;

import modulebase.net.task.BaseNetTask;
import modulebase.net.task.RequestCallback;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 功能: 消息撤回
 */
public class ConsultMsgBackApi extends BaseNetTask {

    private ConsultMsgBackReq request;

    public ConsultMsgBackApi(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        request = new ConsultMsgBackReq();
        setRequest(request);
    }

    public void setMessageId(String messageId) {
        // Only the message id is set here; the request carries no other field from this class.
        request.messageId = messageId;
    }

    @Override
    protected void doRequest(Retrofit retrofit, String requestKey) {
        retrofit.create(ConsultApi.class).msgBack(headers(), request)
                .enqueue(new RequestCallback<MBaseResultObject<MBaseResult>>(this, request) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<MBaseResult>> response) {
                        // Unlike the other tasks here, the whole body is handed on, not just its
                        // obj part.
                        return response.body();
                    }

                    @Override
                    public int successCode(int totalCount) {
                        return 9023;
                    }

                    @Override
                    public int failCode(int totalCount, String msg) {
                        return 9024;
                    }
                });
    }
}
