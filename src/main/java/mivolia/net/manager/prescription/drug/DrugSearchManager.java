/*
 * Searches the pharmacy's drug catalogue by keyword within one prescription type, one page at a
 * time. Each of the three public setters goes through setSearch to fill keyword and orderType on
 * the shared DrugDirectoryPageReq. doRequest posts that request via ClinicApi.fetchDrugs. The
 * callback records the returned page before handing the list to the listener under 89843, or 97247
 * on failure.
 */
package mivolia.net.manager.prescription.drug;

import com.library.net.listener.RequestListener;

import mivolia.net.prescription.ClinicApi;
import mivolia.net.req.pre.drug.DrugDirectoryPageReq;
import mivolia.net.res.pre.drug.DrugsRes;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.task.BaseListNetTask;
import modulebase.net.task.RequestCallback;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Drugs of the pharmacy by name, of one prescription type, page by page (89843 / 97247).
 */
public class DrugSearchManager extends BaseListNetTask {

    /**
     * Package-private and assigned only in initRequest; every setter and doRequest read this same
     * object.
     */
    DrugDirectoryPageReq request;

    public DrugSearchManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        request = new DrugDirectoryPageReq();
        setRequest(request);
    }

    public void setChineseSearchName(String name) {
        setSearch(name, "CHINESE_RECIPE");
    }

    public void setGranuleSearchName(String name) {
        setSearch(name, "DISPENSING_GRANULES");
    }

    public void setWesternSearchName(String name) {
        setSearch(name, "WESTERN_RECIPE");
    }

    /**
     * Overwrites both fields on each call, so a later setter switches the type as well as the
     * name; the page position is not touched.
     */
    private void setSearch(String name, String orderType) {
        request.keyword = name;
        request.orderType = orderType;
    }

    @Override
    protected void doRequest(Retrofit retrofit, String key) {
        retrofit.create(ClinicApi.class).fetchDrugs(headers(), request).enqueue(new RequestCallback<MBaseResultObject<DrugsRes>>(this, request, key) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<DrugsRes>> response) {
                MBaseResultObject<DrugsRes> resBody = response.body();
                // The body's page block goes to the base list task before the list is returned, so
                // its paging state matches the answer just delivered.
                setPage(resBody.page);
                return resBody.list;
            }

            @Override
            public int successCode(int httpCode) {
                // The HTTP code is ignored; 89843 is passed to the base successCode instead.
                return super.successCode(89843);
            }

            @Override
            public int failCode(int httpCode, String httpError) {
                return super.failCode(97247, httpError);
            }
        });
    }
}
