/*
 * Uploads a device's push id through PushIdApi as a network task and logs whether it succeeded or
 * failed. getInstance lazily creates a shared instance with a null listener. setDeviceId fills the
 * request, calls request() and returns that shared instance. initRequest builds the request object
 * once and registers it through setRequest. doRequest then sends it asynchronously and hands the
 * response body to RetrofitCallback.
 */
package modulebase.net.push;

import com.library.net.listener.RequestListener;

import modulebase.net.task.BaseNetTask;
import modulebase.net.base.RetrofitCallback;
import modulebase.net.req.push.PushIdReq;
import modulebase.net.res.MBaseResult;
import modulebase.utile.other.LogUtil;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class PushIdUploader extends BaseNetTask {
    private static PushIdUploader instance;
    PushIdReq req;

    public PushIdUploader(RequestListener listener) {
        super(listener);
    }

    public static PushIdUploader getInstance() {
        // The shared instance has no listener, so results only reach the log lines in doRequest
        // and whatever the base callback does.
        if (instance == null)
            instance = new PushIdUploader(null);
        return instance;
    }


    @Override
    protected void initRequest() {
        // Reuses an existing request, so a deviceId already set survives a later call to
        // initRequest.
        if (req == null) {
            req = new PushIdReq();
        }
        setRequest(req);
    }

    /**
     * req is made by initRequest, which the task's constructor runs. This returns the shared instance,
     * not necessarily this object.
     */
    public PushIdUploader setDeviceId(String deviceId) {
        req.deviceId = deviceId;
        request();
        return instance;
    }


    @Override
    protected void doRequest(Retrofit retrofit, String key) {
        PushIdApi service = retrofit.create(PushIdApi.class);
        Call<MBaseResult> call = service.uploadPushId(headers(), req);
        call.enqueue(new RetrofitCallback<MBaseResult>(this, call, req, key) {
            @Override
            public Object parseResponse(Response<MBaseResult> response) {
                // Returns the body unchanged; Retrofit gives null here for a response without a
                // parsed body.
                return response.body();
            }

            @Override
            public int successCode(int code) {
                // Only logs, then returns the base class's own result for the code.
                LogUtil.log("----------------------", "上传推送id成功");
                return super.successCode(code);
            }

            @Override
            public int failCode(int code, String serverCode) {
                LogUtil.log("----------------------", "上传推送id失败");
                return super.failCode(code, serverCode);
            }
        });
    }


}
