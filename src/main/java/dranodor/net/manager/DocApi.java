package dranodor.net.manager;

import java.util.Map;

import dranodor.net.req.DictionaryReq;
import dranodor.net.res.SysDictionary;

import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface DocApi {

    @POST("./")
    Call<MBaseResultObject<SysDictionary>> dictionary(@HeaderMap Map<String, String> headers, @Body DictionaryReq request);
}
