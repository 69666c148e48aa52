/*
 * Sends a photo of a bank card to DocApi.bankOcr and passes on what the server read from it. The
 * image is set with setImage before sending. On success the listener gets a BankBean with the bank
 * name and card number; on failure it gets code 2 with the server's code.
 */
package dranodor.net.manager.income;

import com.library.net.listener.RequestListener;

import dranodor.net.manager.DocApi;
import dranodor.net.req.income.BankOcrReq;
import dranodor.net.res.income.BankBean;

import modulebase.net.res.MBaseResultObject;
import modulebase.net.task.BaseNetTask;
import modulebase.net.task.RequestCallback;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Reads a bank card from its photo: 1 with what was read, 2 with the server's message.
 */
public class BankOcrManager extends BaseNetTask {
    private BankOcrReq request;

    public BankOcrManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        request = new BankOcrReq();
        setRequest(request);
    }

    /** @param image the photo as base64 */
    public void setImage(String image) {
        request.image = image;
    }

    @Override
    protected void doRequest(Retrofit retrofit, String key) {
        retrofit.create(DocApi.class).bankOcr(headers(), request).enqueue(new RequestCallback<MBaseResultObject<BankBean>>(this, request, key) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<BankBean>> response) {
                // obj holds the single BankBean; this call does not read a list.
                return response.body().obj;
            }

            @Override
            public int successCode(int code) {
                // 1 and 2 are fixed here, whatever code the parent passes in.
                return super.successCode(1);
            }

            @Override
            public int failCode(int code, String serverCode) {
                return super.failCode(2, serverCode);
            }
        });
    }
}
