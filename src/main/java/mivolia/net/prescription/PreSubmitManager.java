/*
 * Submits a prescription order. setRecipeOrder copies the fields of a RecipeOrderVO into the
 * PreSubmitReq that initRequest built. doRequest posts it through ClinicApi.submitPrescription.
 * The callback hands the created order from obj to the listener with 600, or 604 on failure.
 * setRecipeOrder has to run after initRequest and before the request is sent.
 */
package mivolia.net.prescription;

import com.library.net.listener.RequestListener;

import mivolia.net.req.pre.PreSubmitReq;
import mivolia.net.res.pre.RecipeOrderVO;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.task.BaseListNetTask;
import modulebase.net.task.RequestCallback;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Submits a prescription: the order is created (600, the new order) or refused (604).
 */
public class PreSubmitManager extends BaseListNetTask {

    PreSubmitReq request;

    public PreSubmitManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        request = new PreSubmitReq();
        setRequest(request);
    }

    /**
     * The request object is reused, so a field not assigned on a given call keeps the value an
     * earlier call left there. drugList is assigned as the order's own list reference, not a copy.
     */
    public void setRecipeOrder(RecipeOrderVO vo) {
        request.bizId = vo.bizId;
        request.bizType = vo.bizType;
        request.compatAddress = vo.compatAddress;
        request.compatAge = vo.compatAge;
        request.compatGender = vo.compatGender;
        request.compatId = vo.compatId;
        request.compatMobile = vo.compatMobile;
        request.compatName = vo.compatName;
        request.diagnosis = vo.diagnosis;
        request.orderId = vo.orderId;
        request.orderType = vo.orderType;
        request.patId = vo.patId;
        request.isdispensingGranules = vo.isdispensingGranules;
        request.exclusionFlag = vo.exclusionFlag;
        request.exclusionRemark = vo.exclusionRemark;
        request.drugList = vo.drugList;
        // Equals is called on the literal, so a null orderType gives false rather than an
        // exception. Chinese, granule and untyped orders therefore all receive tcmDosage and
        // tcmAdmission; only WESTERN_RECIPE skips them.
        if (!"WESTERN_RECIPE".equals(vo.orderType)) {
            request.tcmDosage = vo.tcmDosage;
            request.tcmAdmission = vo.tcmAdmission;
        }
    }

    @Override
    protected void doRequest(Retrofit retrofit, String key) {
        retrofit.create(ClinicApi.class).submitPrescription(headers(), request).enqueue(new RequestCallback<MBaseResultObject<RecipeOrderVO>>(this, request, key) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<RecipeOrderVO>> response) {
                // The created order arrives as obj and is passed to the listener as it is.
                return response.body().obj;
            }

            @Override
            public int successCode(int httpCode) {
                return super.successCode(600);
            }

            @Override
            public int failCode(int httpCode, String httpError) {
                return super.failCode(604, httpError);
            }
        });
    }
}
