/*
 * Declares one GET call whose full URL comes from the caller and returns the raw body.
 */
package modulebase.net.task.download;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * 文件下载请求接口
 */
public interface FileDownloadApi {


    @GET
    Call<ResponseBody> downloadFile(@Url String fileUrl);

}
