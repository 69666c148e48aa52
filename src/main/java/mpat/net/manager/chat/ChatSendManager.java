/*
 * Sends one message to a follow conversation. initRequest sets the send service, setFollowId and
 * setMessage fill the same ChatReq, and doRequest posts it through ChatApi.chatSend. The fields
 * stay set between calls, so a later request reuses the last followId.
 */
package mpat.net.manager.chat;

import com.library.net.listener.RequestListener;

import modulebase.net.res.MBaseResultObject;
import modulebase.net.task.BaseNetTask;
import modulebase.net.task.RequestCallback;
import mpat.net.req.chat.ChatReq;
import mpat.net.res.chat.FollowMessage;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Sends a message to a conversation: 300 (the stored FollowMessage) / 301; the key given to
 * upload comes back with either.
 */
public class ChatSendManager extends BaseNetTask {
    private ChatReq req;

    public ChatSendManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new ChatReq();
        req.service = "smarthos.follow.message.send";
        setRequest(req);
    }

    public void setFollowId(String followId) {
        req.followId = followId;
    }

    /**
     * Both fields are overwritten on every call, so a message with empty content still replaces
     * the previous one.
     */
    public void setMessage(String msgType, String msgContent) {
        req.msgType = msgType;
        req.msgContent = msgContent;
    }

    @Override
    protected void doRequest(Retrofit retrofit, String key) {
        retrofit.create(ChatApi.class).chatSend(headers(), req).enqueue(new RequestCallback<MBaseResultObject<FollowMessage>>(this, req, key) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<FollowMessage>> response) {
                // Only the FollowMessage inside obj is returned, that is, the message as the
                // server stored it.
                return response.body().obj;
            }

            @Override
            public int successCode(int code) {
                // The incoming codes are replaced by 300 on success and 301 on failure before they
                // reach the base class.
                return super.successCode(300);
            }

            @Override
            public int failCode(int code, String serverCode) {
                return super.failCode(301, serverCode);
            }
        });
    }
}
