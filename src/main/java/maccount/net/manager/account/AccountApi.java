/*
 * Retrofit interface for the account calls; each call takes the shared headers and a request body.
 */
package maccount.net.manager.account;

import java.util.Map;

import maccount.net.req.account.MAccountLoginReq;
import maccount.net.req.account.MAccountPwdReq;
import maccount.net.req.account.MAccountRegisterReq;
import modulebase.net.res.MBaseResult;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * Account calls: log in, register, reset the password, change the phone.
 */
public interface AccountApi {

    /**
     * All three calls post to the same relative path, so the server tells them apart by the
     * request body. AccountUpdateManager does this by setting req.service.
     */
    @POST("./")
    Call<MBaseResultObject<LoginManager.LoginRes>> login(@HeaderMap Map<String, String> headers, @Body MAccountLoginReq request);

    @POST("./")
    Call<MBaseResult> register(@HeaderMap Map<String, String> headers, @Body MAccountRegisterReq request);

    @POST("./")
    Call<MBaseResult> update(@HeaderMap Map<String, String> headers, @Body MAccountPwdReq request);
}
