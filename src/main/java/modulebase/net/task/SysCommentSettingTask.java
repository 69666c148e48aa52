/*
 * Reads one system setting, chosen by key, from the system-setting endpoint and returns only its
 * string obj. After initRequest makes a new request, a load method sets the key (and a default
 * string for the cash amount), and doRequest sends it through CommonApi.getSysComment. Results are
 * tagged 6200 for success and 6301 for failure whatever serviceId is passed in.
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
 * 获取系统常用配置信息，这发起的网络请求只返回{@link modulebase.net.res.MBaseResultObject#obj}
 */
public class SysCommentSettingTask extends BaseNetTask {


    /**
     * The load methods write into this object, so they assume initRequest has already created
     * it.
     */
    private SysCommentReq request;

    public SysCommentSettingTask(RequestListener callback) {
        super(callback);
    }

    @Override
    protected void initRequest() {
        request = new SysCommentReq();
        setRequest(request);
    }

    /**
     * 获取系统配置的医院客服电话
     */
    public void loadHospitalTelNum() {
        request.key = "HOS_TEL_NUM";
    }

    /**
     * 获取系统配置的咨询服务电话号码
     */
    public void loadConsultServicePhone() {
        request.key = "CONSULT_CUSTOM_SERVICE_PHONE";
    }

    /**
     * 处方单是否需要电子签名
     */
    public void loadRecipeNeedSign() {
        request.key = "RECIPE_NEED_SIGN";
    }

    /**
     * 获取系统配置的医生最低提现金额，默认500
     */
    public void loadDocCashAmount() {
        request.key = "DOC_CASH_AMOUNT";
        // Only this loader sets defaultString, and the other loaders never clear it. If another
        // load method is called later on the same request object, "500" stays set until
        // initRequest replaces the object.
        request.defaultString = "500";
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
                return super.successCode(6200);
            }

            @Override
            public int failCode(int serviceId, String code) {
                // The same endpoint as the consult-phone task, but with its own ids (6200/6301
                // there 6210/6311), so listeners can tell the two tasks apart.
                return super.failCode(6301, code);
            }
        });
    }
}
