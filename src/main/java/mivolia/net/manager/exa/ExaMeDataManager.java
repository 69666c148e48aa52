/*
 * Lists the doctor's ordered checks or tests page by page. setTypeCheck or setTypeTest writes the
 * type, doRequest posts through ExaminationApi.fetchExamData, and the callback stores the page
 * info before passing the list on.
 */
package mivolia.net.manager.exa;

import com.library.net.listener.RequestListener;

import mivolia.net.req.exa.ExaMeDataReq;
import mivolia.net.res.exa.ExamDataRes;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.task.BaseListNetTask;
import modulebase.net.task.RequestCallback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The doctor's ordered checks or tests, page by page: 500 with a page's list, 501 on failure.
 */
public class ExaMeDataManager extends BaseListNetTask {
    private ExaMeDataReq req;

    public ExaMeDataManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new ExaMeDataReq();
        setRequest(req);
    }

    /**
     * Sets type "1". Both setters write the same field, so the last call wins; if neither is
     * called, the type stays as the request class leaves it.
     */
    public void setTypeCheck() {
        req.type = "1";
    }

    public void setTypeTest() {
        req.type = "2";
    }

    @Override
    protected void doRequest(Retrofit retrofit, String key) {
        retrofit.create(ExaminationApi.class).fetchExamData(headers(), req)
                .enqueue(new RequestCallback<MBaseResultObject<ExamDataRes>>(this, req, key) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<ExamDataRes>> response) {
                        setPage(response.body().page);
                        return response.body().list;
                    }

                    @Override
                    public int successCode(int code) {
                        // A fixed 500 whatever the HTTP code is; every failure gives 501.
                        return 500;
                    }

                    @Override
                    public int failCode(int code, String msg) {
                        return 501;
                    }
                });
    }
}
