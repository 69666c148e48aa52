/*
 * Fetches the orderable checks or tests of one type and hands them to the listener under fixed
 * codes. initRequest builds the ExaminationsReq and registers it, and a type setter fills in its
 * type. doRequest then posts it through ExaminationApi with an anonymous callback that unwraps the
 * body's list.
 */
package mivolia.net.manager.exa;

import com.library.net.listener.RequestListener;

import mivolia.net.req.exa.ExaminationsReq;
import mivolia.net.res.exa.ExaminationsRes;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.task.BaseNetTask;
import modulebase.net.task.RequestCallback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The orderable checks or tests, each kind with its items: 500 with the list, 501 on failure.
 */
public class ExaminationManager extends BaseNetTask {
    /**
     * Created in initRequest; the type setters write into this object, so they need that call to
     * have run first or they hit a null.
     */
    private ExaminationsReq req;

    public ExaminationManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new ExaminationsReq();
        setRequest(req);
    }

    /**
     * Sends "1"; if neither setter is called, type stays null in the request.
     */
    public void setTypeCheck() {
        req.type = "1";
    }

    public void setTypeTest() {
        req.type = "2";
    }

    @Override
    protected void doRequest(Retrofit retrofit, String key) {
        retrofit.create(ExaminationApi.class).fetchExaminations(headers(), req)
                .enqueue(new RequestCallback<MBaseResultObject<ExaminationsRes>>(this, req, key) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<ExaminationsRes>> response) {
                        // Only the wrapped result's list is passed on; each kind carries its own
                        // items nested inside it.
                        return response.body().list;
                    }

                    @Override
                    public int successCode(int code) {
                        // Returns 500 for every HTTP code and does not go through the base
                        // implementation.
                        return 500;
                    }

                    @Override
                    public int failCode(int code, String msg) {
                        return 501;
                    }
                });
    }
}
