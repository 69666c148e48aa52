/*
 * Fetches the details of a conversation's patient. initRequest sets the patient-info service on a
 * ChatReq, setPatId fills patId, and doRequest posts it through ChatApi.chatPat. Only the wrapped
 * obj is passed on as the result.
 */
package mpat.net.manager.chat;

import com.library.net.listener.RequestListener;

import modulebase.net.res.MBaseResultObject;
import modulebase.net.task.BaseNetTask;
import modulebase.net.task.RequestCallback;
import mpat.net.req.chat.ChatReq;
import mpat.net.res.chat.ChatPatRes;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The details of the patient of a conversation: 903 (ChatPatRes) / 904.
 */
public class ChatPatManager extends BaseNetTask {
    private ChatReq req;

    public ChatPatManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new ChatReq();
        req.service = "smarthos.follow.pat.info";
        setRequest(req);
    }

    /**
     * This writes into req, which is created in initRequest; it must therefore run after
     * initRequest.
     */
    public void setPatId(String patId) {
        req.patId = patId;
    }

    @Override
    protected void doRequest(Retrofit retrofit, String key) {
        retrofit.create(ChatApi.class).chatPat(headers(), req).enqueue(new RequestCallback<MBaseResultObject<ChatPatRes>>(this, req, key) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<ChatPatRes>> response) {
                // The envelope is dropped and only the ChatPatRes in obj reaches the listener; an
                // empty body here would throw.
                return response.body().obj;
            }

            @Override
            public int successCode(int code) {
                // The server code is replaced by the fixed pair 903 and 904 before the base class
                // sees it.
                return super.successCode(903);
            }

            @Override
            public int failCode(int code, String serverCode) {
                return super.failCode(904, serverCode);
            }
        });
    }
}
