package modulebase.net.task;

import com.network.base.net.NetListener;

import modulebase.net.base.BaseNetTask;
import modulebase.net.base.RequestCallback;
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


    /**
     * Same request key as SysCommentSettingTask.loadConsultServicePhone. This task differs only in
     * the ids it reports.
     */
    private SysCommentReq request;

    public ConsultPhoneTask(NetListener callback) {
        super(callback);
    }

    @Override
    protected void prepareRequest() {
        request = new SysCommentReq();
        setRequest(request);
    }

    /**
     * 获取系统配置的咨询服务电话号码
     */
    public void loadConsultServicePhone() {
        // Assumes prepareRequest has already created request.
        request.key = "CONSULT_CUSTOM_SERVICE_PHONE";
    }


    @Override
    protected void execute(Retrofit retrofit, String tag) {
        Call<MBaseResultObject<String>> call = retrofit.create(CommonApi.class).getSysComment(getHeaderMap(), request);
        call.enqueue(new RequestCallback<MBaseResultObject<String>>(this, request) {

            @Override
            public Object getObject(Response<MBaseResultObject<String>> response) {
                MBaseResultObject<String> mBaseResultObject = response.body();
                return     mBaseResultObject.obj;
            }

            @Override
            public int onSuccess(int serviceId) {
                // Success always reports 6210 and failure 6311. These are distinct from the
                // 6200/6301 used by SysCommentSettingTask for the same key.
                return super.onSuccess(6210);
            }

            @Override
            public int onFailure(int serviceId, String code) {
                return super.onFailure(6311, code);
            }
        });
    }
}
