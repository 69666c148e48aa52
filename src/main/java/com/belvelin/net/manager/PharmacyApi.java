/*
 * A Retrofit interface whose four calls all POST to the same relative path "./", with the caller's
 * headers and a request body. Because the path never changes, only the body, such as the service
 * name the managers set on it, tells the operations apart. Each call returns a MBaseResultObject
 * typed for its result.
 */
package com.belvelin.net.manager;

import com.belvelin.net.req.MatchsReq;
import com.belvelin.net.req.PharLogisticsReq;
import com.belvelin.net.req.RefuseMatchsReq;
import com.belvelin.net.res.UnReadBean;

import java.util.Map;

import mivolia.net.res.pre.RecipeOrderVO;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * The pharmacist's dispensing orders: the list by status, its counts, refusing an order and
 * submitting its express number.
 */
public interface PharmacyApi {
    /**
     * "./" resolves against the base URL, so each request goes to the directory that the base URL
     * names.
     */
    @POST("./")
    Call<MBaseResultObject<RecipeOrderVO>> fetchMatchs(@HeaderMap Map<String, String> headers, @Body MatchsReq req);

    /**
     * Takes a plain MBaseReq, unlike the other three calls.
     */
    @POST("./")
    Call<MBaseResultObject<UnReadBean>> fetchUnReadNum(@HeaderMap Map<String, String> headers, @Body MBaseReq req);

    @POST("./")
    Call<MBaseResultObject<RecipeOrderVO>> refuseMatchs(@HeaderMap Map<String, String> headers, @Body RefuseMatchsReq req);

    @POST("./")
    Call<MBaseResultObject<RecipeOrderVO>> submitLogistics(@HeaderMap Map<String, String> headers, @Body PharLogisticsReq req);
}
