package mivolia.net.prescription;

import java.util.Map;

import mivolia.net.res.consult.NetRoomDetailsRes;
import mivolia.net.res.contin.ContinuationsRes;

import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * The calls of the room and continuation details that ClinicApi does not hold; each task sets
 * its request's service. Bodies are typed Object so that Jackson writes the request's own fields.
 */
public interface PrePagesApi {
    @POST("./")
    Call<MBaseResultObject<NetRoomDetailsRes>> fetchRoomDetails(@HeaderMap Map<String, String> headers, @Body Object request);

    @POST("./")
    Call<MBaseResultObject<ContinuationsRes>> fetchContinuations(@HeaderMap Map<String, String> headers, @Body Object request);
}
