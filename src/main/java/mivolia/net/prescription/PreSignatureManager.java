/*
 * Fetches the signed-in doctor's signing account and stamp. initRequest builds a bare MBaseReq
 * that names the signature service. doRequest posts it via ClinicApi.fetchSignature, and the
 * callback passes the single PreSignatureRes from obj to the listener with 300, or 301 on failure.
 */
package mivolia.net.prescription;

import com.library.net.listener.RequestListener;

import mivolia.net.res.pre.PreSignatureRes;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.task.BaseListNetTask;
import modulebase.net.task.RequestCallback;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The signed-in doctor's signing account and stamp (300 / 301).
 */
public class PreSignatureManager extends BaseListNetTask {

    MBaseReq request;

    public PreSignatureManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        request = new MBaseReq();
        // MBaseReq carries no service, so the signature service is named here.
        request.service = "smarthos.recipe.doc.signature.get";
        setRequest(request);
    }

    @Override
    protected void doRequest(Retrofit retrofit, String key) {
        retrofit.create(ClinicApi.class).fetchSignature(headers(), request).enqueue(new RequestCallback<MBaseResultObject<PreSignatureRes>>(this, request, key) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<PreSignatureRes>> response) {
                // The answer is a single record, so obj is used and no page is stored.
                return response.body().obj;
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
