/*
 * Updates an existing common prescription. initRequest builds a PreCommModifyReq. setUsedInfo
 * copies the id, name, code and drug entries into it, plus a type mapped from the caller's value.
 * doRequest posts it through ClinicApi.modifyPreComm. The callback returns the RecipeUsedOrder in
 * obj and passes 504 and 505 to the base code methods.
 */
package mivolia.net.prescription;

import java.util.List;

import com.library.net.listener.RequestListener;

import mivolia.net.req.pre.PreCommModifyReq;
import mivolia.net.res.pre.RecipeUsedOrder;

import modulebase.net.task.BaseListNetTask;
import modulebase.net.task.RequestCallback;
import modulebase.net.res.MBaseResultObject;
import modulebase.ui.bean.clinic.RecipeOrderInfo;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 类描述：修改常用处方
 * <p/>
 */
public class PreCommModifyTask extends BaseListNetTask {

    PreCommModifyReq request;

    public PreCommModifyTask(RequestListener chain) {
        super(chain);
    }

    @Override
    protected void initRequest() {
        request = new PreCommModifyReq();
        setRequest(request);
    }

    /**
     * 设置使用信息
     */
    public void setUsedInfo(String id, String usedName, String usedType , String usedCode, List<RecipeOrderInfo> infos) {
        request.id = id;
        request.usedName = usedName;
        // The list reference itself is stored, so changes to infos made before the request is sent
        // change what is posted.
        request.usedOrderInfoList = infos;
        request.usedCode = usedCode;
        // usedType "2" maps to WESTERN_USED; every other value, including "1", "" and null, maps
        // to CHINESE_USED. Calling equals on the literal avoids a null dereference when usedType
        // is null.
        if ("2".equals(usedType)) {
            request.usedType = "WESTERN_USED";
        } else {
            request.usedType = "CHINESE_USED";
        }
    }

    @Override
    protected void doRequest(Retrofit retrofit, String method) {
        retrofit.create(ClinicApi.class).modifyPreComm(headers(), request).enqueue(new RequestCallback<MBaseResultObject<RecipeUsedOrder>>(this, request) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<RecipeUsedOrder>> response) {
                MBaseResultObject<RecipeUsedOrder> resBody = response.body();

                return resBody.obj;
            }

            @Override
            public int successCode(int httpCode) {
                return super.successCode(504);
            }

            @Override
            public int failCode(int httpCode, String httpError) {
                return super.failCode(505, httpError);
            }
        });
    }
}
