/*
 * Uploads a track point through Retrofit as a BaseNetTask. initRequest builds the UploadTrackReq
 * and registers it with the base task, setLocation fills it, and doRequest posts it with headers()
 * via TrackApi.uploadTrack. The callback passes on the body's obj and reports the fixed codes 1060
 * and 1061.
 */
package mmap.net.track;

import com.library.net.listener.RequestListener;

import mmap.net.TrackApi;
import mmap.net.req.UploadTrackReq;

import modulebase.net.task.BaseNetTask;
import modulebase.net.task.RequestCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class TrackUploadRequest extends BaseNetTask {


    /**
     * The one request object that setLocation fills and doRequest sends; each initRequest call
     * replaces it.
     */
    private UploadTrackReq request;

    public TrackUploadRequest(RequestListener httpListener) {
        super(httpListener);
    }

    @Override
    protected void initRequest() {
        request = new UploadTrackReq();
        setRequest(request);
    }

    /**
     * Needs request already created by initRequest, otherwise this throws NullPointerException.
     * Coordinates go out as strings, e.g. 31.2 becomes "31.2".
     */
    public void setLocation(String entityName, double latitude, double longitude){

        request.entityName = entityName;
        request.latitude = latitude + "";
        request.longitude = longitude + "";
    }

    @Override
    protected void doRequest(Retrofit retrofit, String key) {

        TrackApi api = retrofit.create(TrackApi.class);

        // 接口声明的结果类型与回调解析的类型不同，经原始类型转换
        api.uploadTrack(headers(), request).enqueue((Callback<MBaseResultObject<Boolean>>) (Callback) new RequestCallback<MBaseResultObject<String>>(this,request) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<String>> response) {
                // Only the obj field of the response body is returned as the parsed result.
                return response.body().obj;
            }

            @Override
            public int successCode(int status) {
                // Returns 1060 for any status, and failCode returns 1061 for any code and message,
                // so listeners see only these two values.
                return 1060;
            }

            @Override
            public int failCode(int resultCode, String msg) {
                return 1061;
            }
        });
    }
}
