/*
 * Fetches one of the doctor's lists through DocListApi. The caller names the service and the bean
 * class each item should become. The answer is read untyped, then each item is converted to that
 * class before the listener gets the list.
 */
package dranodor.net.manager;

import com.base.json.JsonUtil;
import com.library.net.listener.RequestListener;

import java.util.ArrayList;
import java.util.List;

import dranodor.net.req.DocListReq;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.task.BaseNetTask;
import modulebase.net.task.RequestCallback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The signed-in doctor's items of one list, each read as the given bean: 1400 with the list,
 * 1401 on failure.
 */
public class DocListManager extends BaseNetTask {
    public static final int OK = 1400, FAIL = 1401;
    private DocListReq request;
    private Class<?> type;

    /**
     * service goes into the request's service field and so picks the list; type is used only when
     * parsing the answer.
     */
    public DocListManager(RequestListener listener, String service, Class<?> type) {
        super(listener);
        request.service = service;
        this.type = type;
    }

    @Override
    protected void initRequest() {
        request = new DocListReq();
        setRequest(request);
    }

    @Override
    protected void doRequest(Retrofit retrofit, String key) {
        retrofit.create(DocListApi.class).list(headers(), request).enqueue(new RequestCallback<MBaseResultObject<Object>>(this, request, key) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<Object>> response) {
                // Items read untyped arrive as maps, so each is written back to JSON and read
                // again as type. A missing list gives an empty list, and three items give three
                // beans in the same order.
                List<Object> items = new ArrayList<>();
                if (response.body().list != null) {
                    for (Object item : response.body().list) {
                        items.add(JsonUtil.fromJson(JsonUtil.toJson(item), type));
                    }
                }
                return items;
            }

            @Override
            public int successCode(int code) {
                return super.successCode(OK);
            }

            @Override
            public int failCode(int code, String serverCode) {
                return super.failCode(FAIL, serverCode);
            }
        });
    }
}
