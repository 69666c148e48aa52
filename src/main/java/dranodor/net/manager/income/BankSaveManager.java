/*
 * Saves a bank card for the doctor through DocApi.bankSave. The caller fills in the card's details
 * with setBankInfo first. The listener then hears 4 with the server's obj, or 5 with the server's
 * code.
 */
package dranodor.net.manager.income;

import com.library.net.listener.RequestListener;

import dranodor.net.manager.DocApi;
import dranodor.net.req.income.BankSaveReq;

import modulebase.net.res.MBaseResultObject;
import modulebase.net.task.BaseNetTask;
import modulebase.net.task.RequestCallback;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Binds a bank card to the doctor: 4 when saved, 5 with the server's message.
 */
public class BankSaveManager extends BaseNetTask {
    private BankSaveReq request;

    public BankSaveManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        request = new BankSaveReq();
        setRequest(request);
    }

    /**
     * The parameter names differ from the request's fields: bankName goes to bankType and branch
     * goes to accountBank, while bankNo keeps its name. Each call overwrites all three fields.
     */
    public void setBankInfo(String bankName, String bankNo, String branch) {
        request.bankType = bankName;
        request.bankNo = bankNo;
        request.accountBank = branch;
    }

    @Override
    protected void doRequest(Retrofit retrofit, String key) {
        retrofit.create(DocApi.class).bankSave(headers(), request).enqueue(new RequestCallback<MBaseResultObject<Object>>(this, request, key) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<Object>> response) {
                // obj is passed on untyped, because the API declares it as Object.
                return response.body().obj;
            }

            @Override
            public int successCode(int code) {
                return super.successCode(4);
            }

            @Override
            public int failCode(int code, String serverCode) {
                return super.failCode(5, serverCode);
            }
        });
    }
}
