/*
 * Retrofit declarations in which each call POSTs its request body to "./", resolved against the
 * base URL, with the given headers, such as the token map from BaseNetTask.headers(). The answer's
 * envelope carries the result in obj.
 */
package modulebase.net.task.app;

import java.util.Map;

import modulebase.net.req.app.AppUpdateReq;
import modulebase.net.req.SysCommentReq;
import modulebase.net.req.doc.UserInfoGetReq;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.app.AppRes;
import modulebase.net.res.user.UserInfo;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * App-wide calls: system settings, app version, the signed-in user.
 */
public interface CommonApi {

    @POST("./")
    Call<MBaseResultObject<String>> getSysComment(@HeaderMap Map<String, String> headers, @Body SysCommentReq request);

    /**
     * On success, obj holds the newest version and its APK download URL.
     */
    @POST("./")
    Call<MBaseResultObject<AppRes>> checkAppUpdate(@HeaderMap Map<String, String> headers, @Body AppUpdateReq request);

    @POST("./")
    Call<MBaseResultObject<UserInfo>> getUserInfo(@HeaderMap Map<String, String> headers, @Body UserInfoGetReq request);
}
