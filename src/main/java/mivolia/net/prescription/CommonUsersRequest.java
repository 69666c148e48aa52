/*
 * Lists the doctor's saved common prescriptions of one kind that match a keyword, in pages.
 * setSearch fills the PresCommReq and restarts paging. doRequest posts the request via
 * ClinicApi.fetchPresComm. The callback stores the page info and then passes the list on with 302,
 * or 303 on failure.
 */
package mivolia.net.prescription;

import com.library.net.listener.RequestListener;

import mivolia.net.req.pre.PresCommReq;
import mivolia.net.res.pre.RecipeUsedOrder;

import modulebase.net.res.MBaseResultObject;
import modulebase.net.task.BaseListNetTask;
import modulebase.net.task.RequestCallback;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The doctor's common prescriptions of one kind whose name or pinyin code holds a key, paged
 * (302 / 303). Mode 1 Chinese, 2 western.
 */
public class CommonUsersRequest extends BaseListNetTask {

    PresCommReq request;

    public CommonUsersRequest(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        request = new PresCommReq();
        setRequest(request);
    }

    /** A new search starts from the first page. */
    public void setSearch(String key, int mode) {
        request.keyword = key;
        // Only mode 2 selects WESTERN_USED; 1 and every other value, including 0, fall to
        // CHINESE_USED.
        request.usedType = mode == 2 ? "WESTERN_USED" : "CHINESE_USED";
        resetPage();
    }

    @Override
    protected void doRequest(Retrofit retrofit, String key) {
        retrofit.create(ClinicApi.class).fetchPresComm(headers(), request).enqueue(new RequestCallback<MBaseResultObject<RecipeUsedOrder>>(this, request, key) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<RecipeUsedOrder>> response) {
                // The page is stored before the list is returned, so the paging state the base
                // task keeps fits the list it delivers.
                setPage(response.body().page);
                return response.body().list;
            }

            @Override
            public int successCode(int httpCode) {
                // Ignores the HTTP code and passes 302 to the base successCode.
                return super.successCode(302);
            }

            @Override
            public int failCode(int httpCode, String httpError) {
                return super.failCode(303, httpError);
            }
        });
    }
}
