/*
 * Asks the server through DocApi.withdraw to withdraw an amount to the doctor's bank card. The
 * amount is set with setAmount before sending. The listener hears 1 with the server's obj, or 2
 * with the server's code.
 */
package dranodor.net.manager.income;

import com.library.net.listener.RequestListener;

import dranodor.net.manager.DocApi;
import dranodor.net.req.income.WithdrawReq;

import modulebase.net.res.MBaseResultObject;
import modulebase.net.task.BaseNetTask;
import modulebase.net.task.RequestCallback;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 提现: 1 when the withdrawal is made, 2 with the server's message when refused.
 */
public class WithdrawManager extends BaseNetTask {
    private WithdrawReq request;

    public WithdrawManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        request = new WithdrawReq();
        setRequest(request);
    }

    /** @param amount in fen */
    public void setAmount(int amount) {
        // Pass whole fen, so 12.50 is sent as 1250; if this is never called, the amount sent is 0.
        request.amount = amount;
    }

    @Override
    protected void doRequest(Retrofit retrofit, String key) {
        retrofit.create(DocApi.class).withdraw(headers(), request).enqueue(new RequestCallback<MBaseResultObject<Object>>(this, request, key) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<Object>> response) {
                return response.body().obj;
            }

            @Override
            public int successCode(int code) {
                // The codes are fixed, as in the other managers; the incoming code is not used.
                return super.successCode(1);
            }

            @Override
            public int failCode(int code, String serverCode) {
                return super.failCode(2, serverCode);
            }
        });
    }
}
