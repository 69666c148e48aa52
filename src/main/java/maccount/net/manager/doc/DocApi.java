/*
 * Retrofit calls for the doctor's own account, each a POST to the base URL itself ("./"), so the
 * calls differ only by their request body, whose service field names the operation. Each one takes
 * caller-built headers; only helpList is typed to unwrap a HelpRes payload, and the others return
 * the plain base result.
 */
package maccount.net.manager.doc;

import java.util.Map;

import maccount.net.req.att.AttDocReq;
import maccount.net.req.user.DocUpdateReq;
import maccount.net.req.user.HelpListReq;
import maccount.net.req.user.PwdCheckReq;
import maccount.net.res.help.HelpRes;
import modulebase.net.res.MBaseResult;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/** The doctor's own account: certification, signature, profile, help, password check. */
public interface DocApi {
    @POST("./")
    Call<MBaseResult> attestation(@HeaderMap Map<String, String> headers, @Body AttDocReq req);

    @POST("./")
    Call<MBaseResult> updateDoc(@HeaderMap Map<String, String> headers, @Body DocUpdateReq req);

    @POST("./")
    Call<MBaseResultObject<HelpRes>> helpList(@HeaderMap Map<String, String> headers, @Body HelpListReq req);

    @POST("./")
    Call<MBaseResult> checkPwd(@HeaderMap Map<String, String> headers, @Body PwdCheckReq req);
}
