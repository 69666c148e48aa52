/*
 * Searches finished products by type and keyword, with paging. initRequest builds a
 * SpecialFoodListReq and registers it, search writes produceType and keyword into it, and
 * doRequest posts it through ClinicApi.fetchSpecialFoodList. The callback saves the response's
 * page info with setPage and returns its list. It reports 500 on success and 501 on failure, the
 * same codes that OtherOrderTask uses.
 */
package mivolia.net.food;

import com.library.net.listener.RequestListener;

import mivolia.net.prescription.ClinicApi;
import mivolia.net.req.food.SpecialFoodListReq;
import mivolia.net.res.food.SpecialFoodListRes;

import modulebase.net.task.BaseListNetTask;
import modulebase.net.task.RequestCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 类描述：获取检索成品
 * <p/>
 */
public class SpecialFoodListTask extends BaseListNetTask {

    private SpecialFoodListReq request;

    public SpecialFoodListTask(RequestListener chain) {
        super(chain);
    }

    @Override
    protected void initRequest() {
        request = new SpecialFoodListReq();
        setRequest(request);
    }

    /**
     * 搜索
     */
    public void search(String type, String keyword) {
        // The type parameter is stored in produceType. Both fields are overwritten on each call,
        // and a null keyword is stored as given.
        request.produceType = type;
        request.keyword = keyword;
    }

    @Override
    protected void doRequest(Retrofit retrofit, String method) {
        retrofit.create(ClinicApi.class).
                fetchSpecialFoodList(headers(), request).enqueue(new RequestCallback<MBaseResultObject<SpecialFoodListRes>>(this, request) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<SpecialFoodListRes>> response) {
                MBaseResultObject<SpecialFoodListRes> resBody = response.body();
                setPage(resBody.page);
                return resBody.list;
            }

            @Override
            public int successCode(int type) {
                return 500;
            }

            @Override
            public int failCode(int httpCode, String httpError) {
                return 501;
            }
        });
    }
}
