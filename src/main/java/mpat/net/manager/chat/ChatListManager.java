/*
 * Requests one page of a follow conversation's messages. initRequest builds a ChatReq with the
 * page-list service, setFollowId picks the conversation, and doRequest posts it through
 * ChatApi.chatList. Each response's page info goes to setPage, so isLastPage can tell whether
 * older pages remain.
 */
package mpat.net.manager.chat;

import com.library.net.listener.RequestListener;

import modulebase.net.task.BaseListNetTask;
import modulebase.net.task.RequestCallback;
import mpat.net.req.chat.ChatReq;
import mpat.net.res.chat.ChatRes;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * A conversation's messages, newest page first: 100 (ChatRes) / 101.
 */
public class ChatListManager extends BaseListNetTask {
    private ChatReq req;

    public ChatListManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new ChatReq();
        req.service = "smarthos.follow.message.list.page";
        setRequest(req);
    }

    /**
     * req exists only after initRequest has run; called before that, this throws
     * NullPointerException.
     */
    public void setFollowId(String followId) {
        req.followId = followId;
    }

    /** No older page is left. */
    public boolean isLastPage() {
        return !hasNextPage();
    }

    @Override
    protected void doRequest(Retrofit retrofit, String key) {
        retrofit.create(ChatApi.class).chatList(headers(), req).enqueue(new RequestCallback<ChatRes>(this, req, key) {
            @Override
            public Object parseResponse(Response<ChatRes> response) {
                ChatRes res = response.body();
                // Recording the page before returning keeps hasNextPage current for the next load.
                setPage(res.page);
                return res;
            }

            @Override
            public int successCode(int code) {
                // The incoming code is ignored: every success hands 100 to the base
                // implementation, and every failure hands 101.
                return super.successCode(100);
            }

            @Override
            public int failCode(int code, String serverCode) {
                return super.failCode(101, serverCode);
            }
        });
    }
}
