/*
 * Lists the doctor's prescriptions in pages, filtered by status. setListType maps a tab index
 * through STATUS onto the PrescriptionsReq. doRequest posts it via ClinicApi.fetchPrescriptions.
 * The callback records the page and then passes the list on with 302, or 303 on failure.
 * PreCheckRequest reuses all of this with another service.
 */
package mivolia.net.prescription;

import com.library.net.listener.RequestListener;

import mivolia.net.req.pre.PrescriptionsReq;
import mivolia.net.res.pre.RecipeOrderVO;

import modulebase.net.res.MBaseResultObject;
import modulebase.net.task.BaseListNetTask;
import modulebase.net.task.RequestCallback;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The doctor's prescriptions, paged (302 / 303). List types as the tabs of my prescriptions:
 * 0 all, 1 waiting to sign, 2 under review, 3 refused, 4 recalled.
 */
public class PrescriptListRequest extends BaseListNetTask {
    /**
     * Indexed by list type, so index 0 leaves status null for the all tab and 3 gives "REFUSE".
     * Any value outside 0 to 4 throws ArrayIndexOutOfBoundsException.
     */
    private static final String[] STATUS = {null, "WAIT_SIGN", "ISSUE", "REFUSE", "RECALL"};

    /**
     * Package-private so that PreCheckRequest in the same package can change its service and type.
     */
    PrescriptionsReq request;

    public PrescriptListRequest(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        request = new PrescriptionsReq();
        setRequest(request);
    }

    public void setListType(int listType) {
        request.status = STATUS[listType];
    }

    @Override
    protected void doRequest(Retrofit retrofit, String key) {
        retrofit.create(ClinicApi.class).fetchPrescriptions(headers(), request).enqueue(new RequestCallback<MBaseResultObject<RecipeOrderVO>>(this, request, key) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<RecipeOrderVO>> response) {
                setPage(response.body().page);
                return response.body().list;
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
