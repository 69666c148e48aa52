package mivolia.net.prescription;

import com.library.net.listener.RequestListener;

/**
 * The prescriptions the signed-in auditor (doctor or pharmacist) has to review (type 0) or has
 * reviewed (type 1), paged (302 / 303).
 */
public class PreCheckRequest extends PrescriptListRequest {

    public PreCheckRequest(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        super.initRequest();
        request.service = "smarthos.recipe.order.audit.list.page";
    }

    public void setType(int type) {
        request.type = type;
    }
}
