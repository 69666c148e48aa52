/*
 * Posts a reply into a consultation and passes back the ConsultMessage returned in obj. After
 * initRequest, the caller picks the service with setReplyType and fills the content with setReply.
 * doRequest sends the request through ConsultApi.reply, passing requestKey to the callback, and
 * reports success as 703 or failure as 704.
 */
package brirolin.net.consult;

import android.text.TextUtils;

import com.library.net.listener.RequestListener;

import brirolin.net.req.ConsultReplyReq;
import brirolin.net.res.consult.ConsultMessage;

import modulebase.net.res.MBaseResultObject;

import modulebase.net.task.BaseNetTask;
import modulebase.net.task.RequestCallback;

import retrofit2.Response;
import retrofit2.Retrofit;

public class ConsultReplyApi extends BaseNetTask {

    private ConsultReplyReq request;

    public ConsultReplyApi(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        request = new ConsultReplyReq();
        setRequest(request);
    }

    public void setReplyType(String type) {
        // Example: "VIDEO" selects the one2one reply service and "PLATFORMPIC" selects the
        // platform one. Any other type, including null, leaves the service as it was, which on a
        // fresh request is whatever ConsultReplyReq starts with.
        if ("CONTINUATION_CONSULT".equals(type) || "ONE2ONEPIC".equals(type) || "VIDEO".equals(type)) {
            request.service = "smarthos.consult.one2one.pic.reply";
        }

        if ("PLATFORMPIC".equals(type)) {
            request.service = "smarthos.consult.platform.pic.reply";
        }
    }

    /**
     * Content, content type and duration are always overwritten, even with null.
     */
    public void setReply(String consultId, String replyContent, String replyContentType, String duration) {
        request.replyContent = replyContent;
        request.replyContentType = replyContentType;
        request.duration = duration;
        // The id is written only when it is neither null nor empty, so such a call keeps the id
        // from an earlier call on the same task.
        if (!TextUtils.isEmpty(consultId))
            request.consultId = consultId;
    }

    @Override
    protected void doRequest(Retrofit retrofit, String requestKey) {
        retrofit.create(ConsultApi.class).reply(headers(), request)
                .enqueue(new RequestCallback<MBaseResultObject<ConsultMessage>>(this, request, requestKey) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<ConsultMessage>> response) {
                        return response.body().obj;
                    }

                    @Override
                    public int successCode(int totalCount) {
                        return 703;
                    }

                    @Override
                    public int failCode(int totalCount, String msg) {
                        return 704;
                    }
                });
    }
}
