/*
 * Creates a new common prescription. initRequest builds a PreCommSaveReq, setUsedInfo fills the
 * drug list, the name and a mapped type, and doRequest posts it through ClinicApi.savePreComm. The
 * callback returns the RecipeUsedOrder in obj and passes 602 and 603 to the base code methods.
 * Unlike PreCommModifyTask, this task never sets an id or usedCode.
 */
package mivolia.net.prescription;

import java.util.List;

import com.library.net.listener.RequestListener;

import mivolia.net.req.pre.PreCommSaveReq;
import mivolia.net.res.pre.RecipeUsedOrder;

import modulebase.net.task.BaseListNetTask;
import modulebase.net.task.RequestCallback;
import modulebase.net.res.MBaseResultObject;
import modulebase.ui.bean.clinic.RecipeOrderInfo;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 类描述：新增常用处方
 * <p/>
 */
public class PreCommSaveTask extends BaseListNetTask {

    PreCommSaveReq request;

    public PreCommSaveTask(RequestListener chain) {
        super(chain);
    }

    @Override
    protected void initRequest() {
        request = new PreCommSaveReq();
        setRequest(request);
    }

    /**
     * 设置使用信息
     */
    public void setUsedInfo(List<RecipeOrderInfo> infos, String name, String type) {
        // infos is kept by reference, and an empty or null list is stored as is.
        request.usedOrderInfoList = infos;
        request.usedName = name;
        // Uses the same mapping as PreCommModifyTask: "2" gives WESTERN_USED, and anything else,
        // such as "1", "" or null, gives CHINESE_USED.
        if ("2".equals(type)) {
            request.usedType = "WESTERN_USED";
        } else {
            request.usedType = "CHINESE_USED";
        }
    }

    @Override
    protected void doRequest(Retrofit retrofit, String method) {
        retrofit.create(ClinicApi.class).savePreComm(headers(), request).enqueue(new RequestCallback<MBaseResultObject<RecipeUsedOrder>>(this, request) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<RecipeUsedOrder>> response) {
                MBaseResultObject<RecipeUsedOrder> resBody = response.body();

                return resBody.obj;
            }

            @Override
            public int successCode(int httpCode) {
                return super.successCode(602);
            }

            @Override
            public int failCode(int httpCode, String httpError) {
                return super.failCode(603, httpError);
            }
        });
    }
}
