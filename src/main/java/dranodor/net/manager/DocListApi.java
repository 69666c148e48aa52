package dranodor.net.manager;

import java.util.Map;

import dranodor.net.req.DocListReq;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/** The doctor's lists (articles, evaluations, notices, appointments): posts to "./". */
public interface DocListApi {

    @POST("./")
    Call<MBaseResultObject<Object>> list(@HeaderMap Map<String, String> headers, @Body DocListReq request);
}
