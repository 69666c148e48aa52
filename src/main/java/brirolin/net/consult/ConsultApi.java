/*
 * Declares seven POST calls for Retrofit. Each one sends its request object as the JSON body,
 * along with whatever header map the caller passes. Every call targets the same relative path
 * "./", so they all resolve to the base URL itself and differ only in body and answer type. Each
 * answer is wrapped in MBaseResultObject around a different payload.
 */
package brirolin.net.consult;

import java.util.Map;

import brirolin.net.req.ArrangeTimeReq;
import brirolin.net.req.ConsultDetailsReq;
import brirolin.net.req.ConsultGiveRelpyReq;
import brirolin.net.req.ConsultMsgBackReq;
import brirolin.net.req.ConsultReplyHistoryReq;
import brirolin.net.req.ConsultReplyReq;
import brirolin.net.req.ConsultsReq;
import brirolin.net.res.consult.ConsultMessage;
import brirolin.net.res.consult.ConsultReplyRes;
import brirolin.net.res.consult.ConsultsRes;

import modulebase.net.res.MBaseResult;
import modulebase.net.res.MBaseResultObject;

import mpat.net.res.record.ConsultInfo;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * Retrofit interface for the consult calls; the body's service names the operation.
 */
public interface ConsultApi {

    @POST("./")
    Call<MBaseResultObject<ConsultInfo>> arrangeTime(@HeaderMap Map<String, String> headers, @Body ArrangeTimeReq req);

    @POST("./")
    Call<MBaseResultObject<ConsultsRes>> consultDetails(@HeaderMap Map<String, String> headers, @Body ConsultDetailsReq req);

    /**
     * The payload here is a bare Integer, not a response class.
     */
    @POST("./")
    Call<MBaseResultObject<Integer>> giveReply(@HeaderMap Map<String, String> headers, @Body ConsultGiveRelpyReq req);

    @POST("./")
    Call<MBaseResultObject<ConsultsRes>> consultList(@HeaderMap Map<String, String> headers, @Body ConsultsReq req);

    /**
     * The payload nests a plain MBaseResult inside the outer wrapper.
     */
    @POST("./")
    Call<MBaseResultObject<MBaseResult>> msgBack(@HeaderMap Map<String, String> headers, @Body ConsultMsgBackReq req);

    @POST("./")
    Call<MBaseResultObject<ConsultMessage>> reply(@HeaderMap Map<String, String> headers, @Body ConsultReplyReq req);

    @POST("./")
    Call<MBaseResultObject<ConsultReplyRes>> replyHistory(@HeaderMap Map<String, String> headers, @Body ConsultReplyHistoryReq req);
}
