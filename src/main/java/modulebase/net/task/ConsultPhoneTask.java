/*
 * Fetches the consult customer-service phone number as one string from the system-setting
 * endpoint. initRequest makes the request object, loadConsultServicePhone sets its key, and
 * doRequest sends it through CommonApi.getSysComment and hands back only the body's obj field.
 * Success and failure are reported with the fixed ids 6210 and 6311 in place of the incoming
 * serviceId.
 */
package modulebase.net.task;

import com.library.net.listener.RequestListener;

import modulebase.net.task.BaseNetTask;
import modulebase.net.task.RequestCallback;
import modulebase.net.req.SysCommentReq;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.task.app.CommonApi;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 *获取客服通道的电话号码
 */
public class ConsultPhoneTask extends BaseNetTask {


    private SysCommentReq request;

    public ConsultPhoneTask(RequestListener callback) {
        super(callback);
    }

    @Override
    protected void initRequest() {
        // Each initRequest makes a new request object, so a key set before it is gone;
        // loadConsultServicePhone has to run after initRequest.
        request = new SysCommentReq();
        setRequest(request);
    }

    /**
     * 获取系统配置的咨询服务电话号码
     */
    public void loadConsultServicePhone() {
        // Assumes initRequest has already created request.
        request.key = "CONSULT_CUSTOM_SERVICE_PHONE";
    }


    @Override
    protected void doRequest(Retrofit retrofit, String tag) {
        Call<MBaseResultObject<String>> call = retrofit.create(CommonApi.class).getSysComment(headers(), request);
        call.enqueue(new RequestCallback<MBaseResultObject<String>>(this, request) {

            @Override
            public Object parseResponse(Response<MBaseResultObject<String>> response) {
                return response.body().obj;
            }

            @Override
            public int successCode(int serviceId) {
                // The serviceId argument is ignored; 6210 is passed to the base method instead.
                return super.successCode(6210);
            }

            @Override
            public int failCode(int serviceId, String code) {
                return super.failCode(6311, code);
            }
        });
    }
}
