/*
 * Loads a paged list of a patient's past prescriptions. initRequest creates and registers a
 * HistorsPresReq, setHistoryQuery fills it, and doRequest posts it through
 * ClinicApi.fetchHistoricPrescriptions. The callback saves the page info with setPage and returns
 * the list. The base implementation is given 302 on success and 303 on failure.
 */
package mivolia.net.prescription;

import com.library.net.listener.RequestListener;

import mivolia.net.req.pre.HistorsPresReq;
import mivolia.net.res.pre.RecipeOrderVO;

import modulebase.net.task.BaseListNetTask;
import modulebase.net.task.RequestCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 类描述：历史处方
 * <p/>
 */
public class HistoricPrescriptionTask extends BaseListNetTask {

    HistorsPresReq request;

    public HistoricPrescriptionTask(RequestListener chain) {
        super(chain);
    }

    @Override
    protected void initRequest() {
        request = new HistorsPresReq();
        setRequest(request);
    }

    /**
     * 设置查询参数
     */
    public void setHistoryQuery(String patId, String compatId, int type) {
        request.patId = patId;
        request.compatId = compatId;
        // add appends to orderOrigin, so each call adds another "PLAT" entry. Nothing here clears
        // orderOrigin between calls, and orderOrigin must already be a non-null collection.
        request.orderOrigin.add("PLAT");
        // type 1 selects CHINESE_RECIPE and type 2 selects WESTERN_RECIPE. Any other value, such
        // as 0, leaves orderType at whatever it held before.
        switch (type) {
            case 1:
                request.orderType = "CHINESE_RECIPE";
                break;
            case 2:
                request.orderType = "WESTERN_RECIPE";
                break;
        }
    }

    @Override
    protected void doRequest(Retrofit retrofit, String method) {
        retrofit.create(ClinicApi.class).
                fetchHistoricPrescriptions(headers(), request).enqueue(new RequestCallback<MBaseResultObject<RecipeOrderVO>>(this, request) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<RecipeOrderVO>> response) {
                MBaseResultObject<RecipeOrderVO> resBody = response.body();

                setPage(resBody.page);
                return resBody.list;
            }

            @Override
            public int successCode(int httpCode) {
                return super.successCode(302);
            }

            @Override
            public int failCode(int httpCode, String httpError) {
                return super.failCode(303, httpError);
            }
        });
    }
}
