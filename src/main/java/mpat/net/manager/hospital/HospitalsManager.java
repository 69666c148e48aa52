/*
 * Loads the hospital list. initRequest builds a plain MBaseReq with the hospital-list service, and
 * doRequest posts it through ExaminationApi.fetchHospitals. On success the list part of the
 * envelope, typed as YyghYyxx items, is passed on.
 */
package mpat.net.manager.hospital;

import com.library.net.listener.RequestListener;

import mivolia.net.manager.exa.ExaminationApi;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.task.BaseNetTask;
import modulebase.net.task.RequestCallback;
import mpat.net.res.report.YyghYyxx;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The hospitals checks and tests can be ordered at: 2223 with the list, 2224 on failure.
 */
public class HospitalsManager extends BaseNetTask {
    private MBaseReq req;

    public HospitalsManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new MBaseReq();
        req.service = "smarthos.hos.list";
        setRequest(req);
    }

    @Override
    protected void doRequest(Retrofit retrofit, String key) {
        retrofit.create(ExaminationApi.class).fetchHospitals(headers(), req)
                .enqueue(new RequestCallback<MBaseResultObject<YyghYyxx>>(this, req, key) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<YyghYyxx>> response) {
                        // Takes list rather than obj, because the hospitals arrive as a
                        // collection.
                        return response.body().list;
                    }

                    @Override
                    public int successCode(int code) {
                        // Unlike the chat managers, this returns the fixed codes directly rather
                        // than passing them through the base methods, so the server code and
                        // message never affect them.
                        return 2223;
                    }

                    @Override
                    public int failCode(int code, String msg) {
                        return 2224;
                    }
                });
    }
}
