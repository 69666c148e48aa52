/*
 * Retrofit service that uploads one track point with caller-supplied headers.
 */
package mmap.net;

import java.util.Map;

import mmap.net.req.UploadTrackReq;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface TrackApi {
    /**
     * The path "./" posts to the base URL itself, and the result carries a Boolean.
     */
    @POST("./")
    Call<MBaseResultObject<Boolean>> uploadTrack(@HeaderMap Map<String, String> headers, @Body UploadTrackReq req);
}
