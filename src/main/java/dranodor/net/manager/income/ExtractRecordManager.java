/*
 * Fetches pages of the doctor's withdrawal records through DocApi.extractRecords. The request's
 * pageNo chooses which page is asked for. The paging of the last answer is kept so that
 * hasNextPage can tell whether more pages remain.
 */
package dranodor.net.manager.income;

import com.library.net.listener.RequestListener;

import dranodor.net.manager.DocApi;
import dranodor.net.req.income.ExtractRecordReq;
import dranodor.net.res.income.IncomeExtractRes;

import modulebase.net.res.MBasePage;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.task.BaseNetTask;
import modulebase.net.task.RequestCallback;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Pages of the doctor's withdrawals: 300 with the page's records, 301 on failure. request()
 * asks for the current page; nextPage() moves on to the next one, resetPage() back to the first.
 */
public class ExtractRecordManager extends BaseNetTask {
    private ExtractRecordReq request;
    /**
     * Holds the paging of the last answer; it stays null until an answer arrives.
     */
    private MBasePage page;

    public ExtractRecordManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        request = new ExtractRecordReq();
        setRequest(request);
    }

    public void nextPage() {
        // This only moves the counter; nothing is sent until the next request.
        request.pageNo++;
    }

    public void resetPage() {
        request.pageNo = 1;
    }

    public boolean isFirstPage() {
        return request.pageNo == 1;
    }

    public boolean hasNextPage() {
        // Returns false before any answer has arrived. With pageNo 2 of totalPage 3 it returns
        // true; with 3 of 3 it returns false.
        return page != null && page.pageNo < page.totalPage;
    }

    @Override
    protected void doRequest(Retrofit retrofit, String key) {
        retrofit.create(DocApi.class).extractRecords(headers(), request).enqueue(new RequestCallback<MBaseResultObject<IncomeExtractRes>>(this, request, key) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<IncomeExtractRes>> response) {
                // The paging is stored before the list is returned, so hasNextPage sees this
                // answer's paging.
                page = response.body().page;
                return response.body().list;
            }

            @Override
            public int successCode(int code) {
                return super.successCode(300);
            }

            @Override
            public int failCode(int code, String serverCode) {
                return super.failCode(301, serverCode);
            }
        });
    }
}
