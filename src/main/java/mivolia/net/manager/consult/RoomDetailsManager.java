/*
 * Loads one online outpatient room. setOrderId stores the room id in a request whose service is
 * set in initRequest, doRequest posts it through fetchRoomDetails, and the listener receives the
 * body's obj.
 */
package mivolia.net.manager.consult;

import com.library.net.listener.RequestListener;

import mivolia.net.prescription.PrePagesApi;
import mivolia.net.res.consult.NetRoomDetailsRes;

import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.task.BaseNetTask;
import modulebase.net.task.RequestCallback;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * An online outpatient room visit by its id (520 / 521).
 */
public class RoomDetailsManager extends BaseNetTask {

    RoomDetailsReq request;

    public RoomDetailsManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        request = new RoomDetailsReq();
        request.service = "smarthos.outpatient.room.details";
        setRequest(request);
    }

    public void setOrderId(String roomId) {
        // The argument is stored as roomId, the only field this request adds.
        request.roomId = roomId;
    }

    @Override
    protected void doRequest(Retrofit retrofit, String key) {
        retrofit.create(PrePagesApi.class).fetchRoomDetails(headers(), request).enqueue(new RequestCallback<MBaseResultObject<NetRoomDetailsRes>>(this, request, key) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<NetRoomDetailsRes>> response) {
                return response.body().obj;
            }

            @Override
            public int successCode(int httpCode) {
                // 520 and 521 go through the base class, so listeners must match these codes
                // rather than 300 and 301.
                return super.successCode(520);
            }

            @Override
            public int failCode(int httpCode, String httpError) {
                return super.failCode(521, httpError);
            }
        });
    }

    static class RoomDetailsReq extends MBaseReq {
        public String roomId;
    }
}
