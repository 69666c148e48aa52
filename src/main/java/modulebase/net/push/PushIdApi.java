/*
 * Declares the Retrofit endpoint that posts a push-id request body, with headers supplied by the
 * caller, to the root of the base URL.
 */
package modulebase.net.push;

import java.util.Map;

import modulebase.net.req.push.PushIdReq;
import modulebase.net.res.MBaseResult;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface PushIdApi {
	@POST("./") 
	Call<MBaseResult> uploadPushId(@HeaderMap Map<String, String> token, @Body PushIdReq req);
}
