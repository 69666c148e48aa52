/*
 * Fetches the current user's info through CommonApi.getUserInfo and stores its doctor part in the
 * application. The request object is created once and reused across runs. On a non-null obj the
 * parser marks the doctor as logged in, applies setDocPrivate and saves it before returning the
 * UserInfo. Results use the fixed ids 10203 and 10206.
 */
package modulebase.net.task.user;

import com.library.net.listener.RequestListener;

import modulebase.net.task.BaseNetTask;
import modulebase.net.base.RetrofitCallback;
import modulebase.net.req.doc.UserInfoGetReq;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.user.UserInfo;
import modulebase.net.task.app.CommonApi;
import modulebase.ui.activity.BaseApplication;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 获取用户信息
 */
public class UserInfoTask extends BaseNetTask {

    private UserInfoGetReq request;

    public UserInfoTask(RequestListener callback) {
        super(callback);
    }

    @Override
    protected void initRequest() {
        // Kept across runs, so fields set on the request stay for the next fetch.
        if (request == null)
            request = new UserInfoGetReq();
        setRequest(request);
    }

    @Override
    protected void doRequest(Retrofit retrofit, String tag) {
        Call<MBaseResultObject<UserInfo>> call = retrofit.create(CommonApi.class).getUserInfo(headers(), request);
        call.enqueue(new RetrofitCallback<MBaseResultObject<UserInfo>>(this, call, request) {

            @Override
            public Object parseResponse(Response<MBaseResultObject<UserInfo>> response) {
                UserInfo userInfo = response.body().obj;
                // A null obj returns null and leaves the stored doctor untouched.
                if (userInfo == null)
                    return null;
                // Needs a non-null doc. The save happens while parsing, before successCode reports
                // 10203.
                userInfo.doc.isLogin = true;
                userInfo.setDocPrivate();
                BaseApplication.instance.saveDoc(userInfo.doc);
                return userInfo;
            }

            @Override
            public int successCode(int serviceId) {
                return 10203;
            }

            @Override
            public int failCode(int serviceId, String code) {
                // Every failure maps to 10206; the server code is not passed on in the id.
                return 10206;
            }
        });
    }
}
