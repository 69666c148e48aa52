/*
 * Loads pages of the user's consultations, filtered by consultation type and status. Each load
 * method fills consultTypeList, statusList and a service name on one shared request. The filter
 * methods replace only the type list, so a filter call belongs after a load call and before the
 * request is sent. doRequest posts through ConsultApi.consultList, and the callback stores the
 * page info on the task with setPage before handing on the list.
 */
package brirolin.net.consult;

import com.library.net.listener.RequestListener;

import java.util.ArrayList;
import java.util.Arrays;

import brirolin.net.req.ConsultsReq;
import brirolin.net.res.consult.ConsultsRes;

import modulebase.net.res.MBaseResultObject;

import modulebase.net.task.BaseListNetTask;
import modulebase.net.task.RequestCallback;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 功能: 会诊列表
 */
public class ConsultListApi extends BaseListNetTask {

    private ConsultsReq request;

    public ConsultListApi(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        request = new ConsultsReq();
        setRequest(request);
    }

    /**
     * Public, and shared by loadContinuationList and loadVideoList. Nothing in this class clears
     * it, so each of those calls adds its statuses to what earlier calls left, and the request
     * holds this same list object.
     */
    public ArrayList<String> statusList = new ArrayList<>();

    /**
     * Example: loadContinuationList("1", "2") followed by loadVideoList("3") leaves statusList
     * holding 1, 2 and 3, while the type list holds only VIDEO.
     */
    public void loadContinuationList(String... status) {
        ArrayList<String> typeList = new ArrayList<>();
        typeList.add("CONTINUATION_CONSULT");

        statusList.addAll(Arrays.asList(status));

        request.statusList = statusList;
        request.consultTypeList = typeList;
        request.service = "smarthos.consult.continuation.my.list.page";
    }

    /**
     * Sets only the flag and leaves the lists and the service name as they are, so it can be
     * combined with any load method.
     */
    public void setOpenRecipeFlag(boolean openRecipeFlag) {
        request.openRecipeFlag = openRecipeFlag;
    }

    public void loadVideoList(String... status) {
        ArrayList<String> typeList = new ArrayList<>();
        typeList.add("VIDEO");

        statusList.addAll(Arrays.asList(status));

        request.statusList = statusList;
        request.consultTypeList = typeList;
        request.service = "smarthos.consult.my.list.page";
    }

    /**
     * The local statusList shadows the field, so the shared field is left untouched and the
     * request gets a fresh list holding only status 2.
     */
    public void loadOneToOneList() {
        ArrayList<String> typeList = new ArrayList<>();
        typeList.add("ONE2ONEPIC");
        typeList.add("CONTINUATION_CONSULT");

        ArrayList<String> statusList = new ArrayList<>();
        statusList.add("2");

        request.statusList = statusList;
        request.consultTypeList = typeList;
        request.service = "smarthos.consult.my.list.page";
    }

    /**
     * Any type other than ONE2ONEPIC, including null, selects CONTINUATION_CONSULT. The status
     * list and the service name stay as the last load set them.
     */
    public void filterConsultType(String type) {
        ArrayList<String> typeList = new ArrayList<>();
        if ("ONE2ONEPIC".equals(type)) {
            typeList.add("ONE2ONEPIC");
        } else {
            typeList.add("CONTINUATION_CONSULT");
        }

        request.consultTypeList = typeList;
    }

    /**
     * Sets no status list, so whatever statuses a previous load left on the request are sent with
     * the XM query.
     */
    public void loadXmList() {
        ArrayList<String> typeList = new ArrayList<>();
        typeList.add("XM");

        request.consultTypeList = typeList;
        request.service = "smarthos.consult.my.list.page";
    }

    public void loadPlatformList() {
        ArrayList<String> typeList = new ArrayList<>();
        typeList.add("ONE2ONEPIC");
        typeList.add("CONTINUATION_CONSULT");
        // 图文：平台
        typeList.add("PLATFORMPIC");

        // A fresh list, limited to statuses 3, 4 and 6.
        ArrayList<String> statusList = new ArrayList<>();
        // 会诊状态
        statusList.add("3");
        statusList.add("4");
        statusList.add("6");

        request.consultTypeList = typeList;
        request.statusList = statusList;
        request.service = "smarthos.consult.my.list.page";
    }

    /**
     * Builds the same list as filterPlatformType: PLATFORMPIC plus either ONE2ONEPIC or, for any
     * other value, CONTINUATION_CONSULT.
     */
    public void filterPlatformConsult(String type) {
        ArrayList<String> typeList = new ArrayList<>();
        typeList.add("PLATFORMPIC");
        if ("ONE2ONEPIC".equals(type)) {
            typeList.add("ONE2ONEPIC");
        } else {
            typeList.add("CONTINUATION_CONSULT");
        }

        request.consultTypeList = typeList;
    }

    /**
     * Queries the platform all-list service for PLATFORMPIC consultations in five statuses,
     * limited to the given deptId.
     */
    public void loadPlatformAllList(String deptId) {
        ArrayList<String> typeList = new ArrayList<>();
        // 图文：平台
        typeList.add("PLATFORMPIC");

        ArrayList<String> statusList = new ArrayList<>();
        statusList.add("1");
        statusList.add("2");
        statusList.add("3");
        statusList.add("4");
        statusList.add("6");

        request.statusList = statusList;
        request.consultTypeList = typeList;

        request.deptId = deptId;
        request.service = "smarthos.consult.platform.pic.all.list.page";
    }

    public void loadPlatformChoiceList(String deptId) {
        ArrayList<String> typeList = new ArrayList<>();
        typeList.add("PLATFORMPIC");

        ArrayList<String> statusList = new ArrayList<>();
        statusList.add("4");
        statusList.add("6");

        request.consultTypeList = typeList;
        request.statusList = statusList;
        //精选会诊
        request.isChoice = true;

        request.deptId = deptId;
        request.service = "smarthos.consult.my.list.page";
    }

    /**
     * Keeps PLATFORMPIC and adds one more type chosen from consultType; the statuses and the
     * service name stay as they are.
     */
    public void filterPlatformType(String consultType) {
        ArrayList<String> typeList = new ArrayList<>();
        // 图文：平台
        typeList.add("PLATFORMPIC");
        if ("ONE2ONEPIC".equals(consultType)) {
            typeList.add("ONE2ONEPIC");
        } else {
            typeList.add("CONTINUATION_CONSULT");
        }
        request.consultTypeList = typeList;
    }

    @Override
    protected void doRequest(Retrofit retrofit, String requestKey) {
        retrofit.create(ConsultApi.class).consultList(headers(), request)
                .enqueue(new RequestCallback<MBaseResultObject<ConsultsRes>>(this, request) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<ConsultsRes>> response) {
                        // The page info is read from the body and stored on the list task before
                        // the list itself is returned.
                        MBaseResultObject data = response.body();
                        ConsultListApi.this.setPage(data.page);
                        return data.list;
                    }

                    @Override
                    public int failCode(int totalCount, String msg) {
                        // As in ConsultActionApi, 601 is passed to the base failCode in place of
                        // totalCount.
                        return super.failCode(601,msg);
                    }

                    @Override
                    public int successCode(int totalCount) {
                        return 600;
                    }
                });
    }
}
