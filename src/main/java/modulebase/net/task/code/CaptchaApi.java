/*
 * Retrofit call that POSTs a CodeRestReq to the base URL and gets the captcha's id back as a
 * CaptchaVo in obj.
 */
package modulebase.net.task.code;

import java.util.Map;

import modulebase.net.req.code.CodeRestReq;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.code.CaptchaVo;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface CaptchaApi {

    @POST("./")
    Call<MBaseResultObject<CaptchaVo>> requestCaptcha(@HeaderMap Map<String, String> headers, @Body CodeRestReq request);
}
