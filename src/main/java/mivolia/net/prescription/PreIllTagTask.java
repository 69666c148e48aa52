/*
 * Tags, untags, pins or unpins a diagnosis. initRequest creates and registers a PrelllTagReq, and
 * one of four methods sets its service string and diagnosisId. doRequest then posts it through
 * ClinicApi.tagPreIll. All four actions share one ClinicApi method and one request type, so the
 * service value alone chooses the action. The callback passes 360 and 361 to the base code
 * methods.
 */
package mivolia.net.prescription;

import com.library.net.listener.RequestListener;

import mivolia.net.req.pre.PrelllTagReq;

import modulebase.net.task.BaseListNetTask;
import modulebase.net.task.RequestCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 类描述：诊断
 * <p/>
 */
public class PreIllTagTask extends BaseListNetTask {

    PrelllTagReq request;

    public PreIllTagTask(RequestListener chain) {
        super(chain);
    }

    @Override
    protected void initRequest() {
        request = new PrelllTagReq();
        setRequest(request);
    }

    /**
     * 取消标签
     */
    public void cancelTag(String diagnosisId) {
        // Each of the four action methods overwrites both fields, so only the last call before
        // doRequest counts. For example, tag("a") followed by cancelTop("b") sends the cancel.top
        // service with id "b".
        request.service = "smarthos.recipe.diagnosis.cancel.tag";
        request.diagnosisId = diagnosisId;
    }

    /**
     * 打标签
     */
    public void tag(String diagnosisId) {
        request.service = "smarthos.recipe.diagnosis.tag";
        request.diagnosisId = diagnosisId;
    }

    /**
     * 取消置顶
     */
    public void cancelTop(String diagnosisId) {
        request.service = "smarthos.recipe.diagnosis.cancel.top";
        request.diagnosisId = diagnosisId;
    }

    /**
     * 置顶
     */
    public void top(String diagnosisId) {
        request.service = "smarthos.recipe.diagnosis.top";
        request.diagnosisId = diagnosisId;
    }

    @Override
    protected void doRequest(Retrofit retrofit, String method) {
        retrofit.create(ClinicApi.class).tagPreIll(headers(), request).enqueue(new RequestCallback<MBaseResultObject<Boolean>>(this, request) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<Boolean>> response) {
                MBaseResultObject<Boolean> resBody = response.body();

                // Returns the wrapper itself rather than its obj, so the result is the whole
                // MBaseResultObject and not an unwrapped Boolean.
                return resBody;
            }

            @Override
            public int successCode(int httpCode) {
                return super.successCode(360);
            }

            @Override
            public int failCode(int httpCode, String httpError) {
                return super.failCode(361, httpError);
            }
        });
    }
}
