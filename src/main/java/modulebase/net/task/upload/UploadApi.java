package modulebase.net.task.upload;

import java.util.Map;

import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.loading.AttaRes;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * 文件上传专用接口
 *
 */
public interface UploadApi {

    /**
     * 文件上传
     *
     * @param headers
     * @param service
     * @param version
     * @param module
     * @param fileType
     * @param fileName
     * @param spid
     * @param oper
     * @param channel
     * @param random
     * @param sign
     * @param body     文件内容
     * @return
     */
    @Multipart
    @POST("./")
    Call<MBaseResultObject<AttaRes>> uploadFile(@HeaderMap Map<String, String> headers,
                                                @Part("service") RequestBody service,
                                                @Part("version") RequestBody version,
                                                @Part("module") RequestBody module,
                                                @Part("fileType") RequestBody fileType,
                                                @Part("fileName") RequestBody fileName,
                                                @Part("spid") RequestBody spid,
                                                @Part("oper") RequestBody oper,
                                                @Part("channel") RequestBody channel,
                                                @Part("random") RequestBody random,
                                                @Part("sign") RequestBody sign,
                                                @Part MultipartBody.Part body);


}
