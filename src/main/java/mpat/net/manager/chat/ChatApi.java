/*
 * Retrofit declarations for the follow chat calls. Every method posts its ChatReq body with
 * caller-supplied headers to the relative path "./". Which operation runs depends on the
 * req.service value set by the manager that calls it.
 */
package mpat.net.manager.chat;

import java.util.Map;

import modulebase.net.res.MBaseResultObject;
import mpat.net.req.chat.ChatReq;
import mpat.net.res.chat.ChatPatRes;
import mpat.net.res.chat.ChatRes;
import mpat.net.res.chat.FollowMessage;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * The follow-up chat and patient calls; all post to "./", the body's service names them.
 */
public interface ChatApi {
    @POST("./")
    Call<ChatRes> chatList(@HeaderMap Map<String, String> headers, @Body ChatReq req);

    @POST("./")
    Call<MBaseResultObject<FollowMessage>> chatSend(@HeaderMap Map<String, String> headers, @Body ChatReq req);

    @POST("./")
    Call<MBaseResultObject<ChatPatRes>> chatPat(@HeaderMap Map<String, String> headers, @Body ChatReq req);
}
