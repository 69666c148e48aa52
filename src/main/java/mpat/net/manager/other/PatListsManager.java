package mpat.net.manager.other;

import com.library.net.listener.RequestListener;

import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.task.BaseNetTask;
import modulebase.net.task.RequestCallback;
import mpat.net.manager.chat.ChatApi;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The plain lists the chat's pickers show: the doctor's phrases (setPhrases) or the hospitals
 * (setHospitals); 200 (the list) / 201.
 */
public class PatListsManager extends BaseNetTask {
    private MBaseReq req;

    public PatListsManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new MBaseReq();
        setRequest(req);
    }

    public void setPhrases() {
        req.service = "smarthos.doc.phrases.list";
    }

    public void setHospitals() {
        req.service = "smarthos.report.hos.list";
    }

    @Override
    protected void doRequest(Retrofit retrofit, String key) {
        ChatApi api = retrofit.create(ChatApi.class);
        Call call = "smarthos.doc.phrases.list".equals(req.service) ? api.phrases(headers(), req) : api.hospitals(headers(), req);
        call.enqueue(new RequestCallback<MBaseResultObject>(this, req, key) {
            @Override
            public Object parseResponse(Response<MBaseResultObject> response) {
                return response.body().list;
            }

            @Override
            public int failCode(int code) {
                return super.failCode(200);
            }

            @Override
            public int failCode(int code, String serverCode) {
                return super.failCode(201, serverCode);
            }
        });
    }
}
