/*
 * Loads a single ordered check or test. setId fills the id and type into the request made in
 * initRequest, doRequest posts it through fetchExamDetails, and the listener receives the body's
 * obj.
 */
package mivolia.net.manager.exa;

import com.library.net.listener.RequestListener;

import mivolia.net.req.exa.ExamDetailsReq;
import mivolia.net.res.exa.ExamDataRes;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.task.BaseNetTask;
import modulebase.net.task.RequestCallback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * One ordered check or test: 500 with it, 501 on failure.
 */
public class ExamDetailsManager extends BaseNetTask {
    private ExamDetailsReq req;

    public ExamDetailsManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new ExamDetailsReq();
        setRequest(req);
    }

    /**
     * The type string is passed through unchanged; the list manager uses "1" for checks and "2"
     * for tests.
     */
    public void setId(String id, String type) {
        req.id = id;
        req.type = type;
    }

    @Override
    protected void doRequest(Retrofit retrofit, String key) {
        retrofit.create(ExaminationApi.class).fetchExamDetails(headers(), req)
                .enqueue(new RequestCallback<MBaseResultObject<ExamDataRes>>(this, req, key) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<ExamDataRes>> response) {
                        return response.body().obj;
                    }

                    @Override
                    public int successCode(int code) {
                        // Uses the same 500 and 501 codes as ExaMeDataManager, so one listener
                        // that drives both gets the same codes for either reply.
                        return 500;
                    }

                    @Override
                    public int failCode(int code, String msg) {
                        return 501;
                    }
                });
    }
}
