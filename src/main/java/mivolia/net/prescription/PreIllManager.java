/*
 * Searches diagnoses by keyword, one page at a time. setKeyword fills the PreIllsReq, and
 * doRequest posts it via ClinicApi.fetchPreIlls. The callback stores the returned page and then
 * hands the list to the listener with 300, or 301 on failure.
 */
package mivolia.net.prescription;

import com.library.net.listener.RequestListener;

import mivolia.net.req.pre.PreIllsReq;
import mivolia.net.res.pre.PreIllRes;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.task.BaseListNetTask;
import modulebase.net.task.RequestCallback;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Diagnoses matching a keyword, page by page (300 / 301).
 */
public class PreIllManager extends BaseListNetTask {

    PreIllsReq request;

    public PreIllManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        request = new PreIllsReq();
        setRequest(request);
    }

    /**
     * Changes only the keyword; unlike CommonUsersRequest.setSearch, it leaves the page position
     * where it was.
     */
    public void setKeyword(String keyword) {
        request.keyword = keyword;
    }

    @Override
    protected void doRequest(Retrofit retrofit, String key) {
        retrofit.create(ClinicApi.class).fetchPreIlls(headers(), request).enqueue(new RequestCallback<MBaseResultObject<PreIllRes>>(this, request, key) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<PreIllRes>> response) {
                MBaseResultObject<PreIllRes> resBody = response.body();
                // The page block is handed to the base task first, so its paging state matches the
                // list returned on the next line.
                setPage(resBody.page);
                return resBody.list;
            }

            @Override
            public int successCode(int httpCode) {
                return super.successCode(300);
            }

            @Override
            public int failCode(int httpCode, String httpError) {
                return super.failCode(301, httpError);
            }
        });
    }
}
