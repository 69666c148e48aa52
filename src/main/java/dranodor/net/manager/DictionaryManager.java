/*
 * Loads the entries of one system dictionary through DocApi.dictionary. The caller picks the
 * dictionary with one of the type setters before sending. The listener then gets the entries as a
 * list, or the failure code with the server's code.
 */
package dranodor.net.manager;

import com.library.net.listener.RequestListener;

import dranodor.net.req.DictionaryReq;
import dranodor.net.res.SysDictionary;

import modulebase.net.res.MBaseResultObject;
import modulebase.net.task.BaseNetTask;
import modulebase.net.task.RequestCallback;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * A system dictionary's entries: 89843 with the list, 97247 on failure.
 */
public class DictionaryManager extends BaseNetTask {
    private DictionaryReq request;

    public DictionaryManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        request = new DictionaryReq();
        setRequest(request);
    }

    /** The banks a card may be bound from. */
    public void setBankType() {
        request.dicType = "BANK";
    }

    /** The reasons a consult may be refused. */
    public void setConsultRefuseType() {
        // Both setters write the same dicType field of the single request, so the last one called
        // decides what is sent.
        request.dicType = "CONSULT_REFUSE";
    }

    @Override
    protected void doRequest(Retrofit retrofit, String key) {
        retrofit.create(DocApi.class).dictionary(headers(), request).enqueue(new RequestCallback<MBaseResultObject<SysDictionary>>(this, request, key) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<SysDictionary>> response) {
                // Only list is returned; any other part of the answer is dropped.
                return response.body().list;
            }

            @Override
            public int successCode(int code) {
                // The code passed in is dropped, and 89843 always goes to the parent, just as
                // 97247 always does on failure.
                return super.successCode(89843);
            }

            @Override
            public int failCode(int code, String serverCode) {
                return super.failCode(97247, serverCode);
            }
        });
    }
}
