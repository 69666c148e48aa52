/*
 * Fetches pages of the doctor's income through DocApi.incomeSources and lets the list parent track
 * the paging. Unlike the other list calls, it hands on the whole answer, so the listener can read
 * both the rows and the settleable total from one result.
 */
package dranodor.net.manager.income;

import com.library.net.listener.RequestListener;

import dranodor.net.manager.DocApi;
import dranodor.net.req.income.IncomeSourceReq;
import dranodor.net.res.income.IncomeSourceRes;

import modulebase.net.res.MBaseResultObject;
import modulebase.net.task.BaseListNetTask;
import modulebase.net.task.RequestCallback;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Pages of the doctor's income: 300 with the answer (list: the rows; obj.amount: the settleable
 * total in yuan), 301 on failure.
 */
public class IncomeSourceManager extends BaseListNetTask {
    private IncomeSourceReq request;

    public IncomeSourceManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        request = new IncomeSourceReq();
        setRequest(request);
    }

    @Override
    protected void doRequest(Retrofit retrofit, String key) {
        retrofit.create(DocApi.class).incomeSources(headers(), request).enqueue(new RequestCallback<MBaseResultObject<IncomeSourceRes>>(this, request, key) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<IncomeSourceRes>> response) {
                // The paging goes to the parent first, as in the message box call.
                setPage(response.body().page);
                // The whole body is returned, not just body().list, because obj carries the total
                // alongside the rows.
                return response.body();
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
