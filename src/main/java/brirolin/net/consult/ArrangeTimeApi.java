/*
 * Sends a request that sets the time of a video consultation and passes the server's result object
 * back to the listener. The request object only exists after the base class has run initRequest,
 * so setArrangeTime must be called after that. doRequest then posts the request through
 * ConsultApi.arrangeTime, and the callback turns the outcome into a fixed success or failure code.
 */
package brirolin.net.consult;

import com.library.net.listener.RequestListener;

import brirolin.net.req.ArrangeTimeReq;
import mpat.net.res.record.ConsultInfo;

import modulebase.net.res.MBaseResultObject;

import modulebase.net.task.BaseNetTask;
import modulebase.net.task.RequestCallback;

import retrofit2.Response;
import retrofit2.Retrofit;

public class ArrangeTimeApi extends BaseNetTask {

    private ArrangeTimeReq request;

    public ArrangeTimeApi(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        request = new ArrangeTimeReq();
        setRequest(request);
    }

    /**
     * Writes the consultation id and time into the request and fixes the service name for this
     * call.
     */
    public void setArrangeTime(String consultId, String consultTime) {
        request.consultId = consultId;
        request.consultTime = consultTime;
        request.service = "smarthos.consult.video.process";
    }

    @Override
    protected void doRequest(Retrofit retrofit, String requestKey) {
        retrofit.create(ConsultApi.class).arrangeTime(headers(), request)
                .enqueue(new RequestCallback<MBaseResultObject<ConsultInfo>>(this, request) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<ConsultInfo>> response) {
                        // Only the obj part of the reply body, a ConsultInfo, is handed on to the
                        // listener.
                        return response.body().obj;
                    }

                    // Success answers 500 as ConsultDetailApi does; a failure has its own 502,
                    // apart from the details' failure (501).
                    @Override
                    public int successCode(int totalCount) {
                        return 500;
                    }

                    @Override
                    public int failCode(int totalCount, String msg) {
                        return 502;
                    }
                });
    }
}
