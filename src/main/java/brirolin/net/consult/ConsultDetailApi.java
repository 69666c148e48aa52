/*
 * Loads the details of one consultation by its id and passes the obj part of the reply back to the
 * listener. fetchDetails must run after initRequest has created the request. doRequest posts
 * through ConsultApi.consultDetails, the same endpoint ConsultActionApi uses; the service name set
 * here is what selects the details query.
 */
package brirolin.net.consult;

import com.library.net.listener.RequestListener;

import brirolin.net.req.ConsultDetailsReq;
import brirolin.net.res.consult.ConsultsRes;

import modulebase.net.res.MBaseResultObject;

import modulebase.net.task.BaseNetTask;
import modulebase.net.task.RequestCallback;

import retrofit2.Response;
import retrofit2.Retrofit;

public class ConsultDetailApi extends BaseNetTask {

    private ConsultDetailsReq request;

    public ConsultDetailApi(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        request = new ConsultDetailsReq();
        setRequest(request);
    }

    /**
     * Overwrites both fields on each call, so a task can be pointed at another consultation before
     * it is sent again.
     */
    public void fetchDetails(String consultId) {
        request.consultId = consultId;
        request.service = "smarthos.consult.details";
    }

    @Override
    protected void doRequest(Retrofit retrofit, String requestKey) {
        retrofit.create(ConsultApi.class).consultDetails(headers(), request)
                .enqueue(new RequestCallback<MBaseResultObject<ConsultsRes>>(this, request) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<ConsultsRes>> response) {
                        // The listener receives the ConsultsRes held in obj, not the whole body.
                        return response.body().obj;
                    }

                    // Success answers 500 as ArrangeTimeApi does; a failure 501 (ArrangeTimeApi's is
                    // 502).
                    @Override
                    public int successCode(int totalCount) {
                        return 500;
                    }

                    @Override
                    public int failCode(int totalCount, String msg) {
                        return 501;
                    }
                });
    }
}
