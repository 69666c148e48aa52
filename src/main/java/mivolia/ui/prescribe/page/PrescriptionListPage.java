/*
 * Shows a paged, pull-to-refresh list of prescription orders for one list type, and runs the
 * follow-up actions a doctor can take on each order. Every network manager is built lazily with
 * this page as its callback, and every reply comes back through onBack keyed by an integer result
 * code. Tapping an order's action button sets actionState from the order status, and that state
 * then picks reopening, cancelling after a confirm dialog, or moving on to signing. Reopening
 * reloads the order, fetches its linked business record by bizType, and copies patient and doctor
 * data into a PreSubmitBean for the prescribing screen. selectedOrder and actionState are shared
 * across these asynchronous steps, so each step reads the values left by the tap that started it.
 */
package mivolia.ui.prescribe.page;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.list.library.listener.OnLoadingListener;

import java.util.ArrayList;
import java.util.List;

import mivolia.R;
import brirolin.net.consult.ConsultDetailApi;
import mivolia.net.manager.consult.ContinuationDetailsManager;
import mivolia.net.manager.consult.RoomDetailsManager;
import mivolia.net.prescription.OrderSignManager;
import mivolia.net.prescription.PreDetailsTask;
import mivolia.net.prescription.PreRecallsManager;
import mivolia.net.prescription.PrescriptListRequest;
import mivolia.net.res.consult.NetRoomDetailsRes;
import mivolia.net.res.contin.ContinuationsRes;
import mivolia.net.res.pre.RecipeOrderVO;
import mivolia.ui.activity.prescribe.PreSignatureActivity;
import mivolia.ui.adapter.prescribe.PrescriptsAdapter;
import brirolin.net.res.consult.ConsultsRes;
import mivolia.ui.view.popup.prescribe.status.StatusPopupWindow;

import modulebase.net.res.loading.AttaRes;
import modulebase.ui.bean.clinic.PreSubmitBean;
import modulebase.ui.view.dialog.HintDialog;
import modulebase.ui.pages.MBaseViewPage;
import modulebase.utile.other.ActivityJumper;
import modulebase.utile.other.ToastUtil;

import mpat.net.res.record.ConsultInfo;

/**
 * desc:我的处方列表
 */
public class PrescriptionListPage extends MBaseViewPage {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private PrescriptsAdapter adapter;
    /**
     * Created on the first doRequest and then reused, so its page counter carries across
     * refreshes, load-more calls and reloads.
     */
    private PrescriptListRequest listRequest;

    /**
     * Passed to the list request on every doRequest. Only type 0 loads as soon as the views are
     * built; other types wait for doRequest or onOption.
     */
    private int listType;
    /**
     * Set on each action tap: 0 for REFUSE or RECALL, 1 for AUDIT, 2 for ISSUE, 3 for WAIT_SIGN.
     * onDialogBack and the three submit builders read it later, after the network replies.
     */
    private int actionState;
    /**
     * Built on the first status tap and reused for later taps.
     */
    public StatusPopupWindow statusPopup;
    /**
     * Built once and reused; its title, message and button texts are rewritten for each action
     * state before it is shown.
     */
    private HintDialog dialog;

    private PreDetailsTask recallRequest;//再处方
    private PreRecallsManager cancelRequest;//撤销处方
    private OrderSignManager signCancelRequest;//电子处方签撤销
    /**
     * Set by doRequest and cleared by onData; while it is set, onOption does not start another
     * request.
     */
    private boolean loading;
    /**
     * The order last acted on. A 202 result replaces it with the order returned by the server, so
     * the builders read the fetched data rather than the list item.
     */
    private RecipeOrderVO selectedOrder;
    /**
     * orderDetailRequest, consultContinueRequest and onlineOutpatientRequest are alternatives:
     * requestOrderDetail uses exactly one of them for each order, chosen by bizType.
     */
    private ContinuationDetailsManager orderDetailRequest;
    private ConsultDetailApi consultContinueRequest;
    private RoomDetailsManager onlineOutpatientRequest;

    public PrescriptionListPage(Context context,int listType) {
        super(context,true);
        this.listType=listType;
    }

    @Override
    protected void onViewCreated() {
        setContentView(R.layout.mivolia_pager_prescriptions);
        initViews();
    }

    private void initViews(){
        recyclerView = (RecyclerView) findViewById(R.id.view_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.view_sl);
        adapter=new PrescriptsAdapter(context);
        recyclerView.setAdapter(adapter);

        setLayoutRefresh(refreshLayout);
        refreshLayout.setOnRefreshListener(new RefreshListener());
        adapter.setRecyclerView(recyclerView);
        adapter.setOpenRefresh();
        adapter.setOnLoadingListener(new LoadMoreListener());
        adapter.setOnClickStatusListener(new ClickStatusListener());
        adapter.setOnItemClickListener(true);
        // Only list type 0 fetches here; pages of other types show no data until doRequest is
        // called on them.
        if (listType==0){
            doRequest();
        }
    }

    @Override
    public void doRequest() {
        // Raised before sending, so an onOption call that arrives while this load is pending is
        // ignored.
        loading=true;
        if (listRequest==null){
            listRequest=new PrescriptListRequest(this);
        }
        // Resetting the page makes every explicit request start from the first page, which onBack
        // then treats as a replace rather than an append.
        listRequest.resetPage();
        listRequest.setListType(listType);
        listRequest.request();

    }

    @Override
    public void onOption(int type) {
        if (loading){
            return;
        }
        doRequest();
    }

    @Override
    public void onData(String... data) {
        super.onData(data);
        // Only the values "1", "2" and "3" trigger a reload: they clear loading, reset the loading
        // view and fetch the first page again. Any other first value does nothing here beyond the
        // super call.
        switch (data[0]){
            case "1":
            case "2":
            case "3":
                loading=false;
                loadingRest();
                listRequest.resetPage();
                listRequest.request();
                break;
        }
    }

    class LoadMoreListener implements OnLoadingListener {

        @Override
        public void onLoading(boolean isRefresh) {
            // A refresh resets to the first page, so onBack replaces the list; a load-more keeps
            // the page counter and onBack appends the next page.
            if (isRefresh){
                listRequest.resetPage();
            }
            listRequest.request();
        }
    }

    /**展示状态框**/
    private void showStatusPopup(View v,RecipeOrderVO item){
        if (statusPopup==null){
            // The cast requires this page to be built with an Activity context.
            statusPopup=new StatusPopupWindow((Activity)context);
        }
        // AUDIT selects popup type 0 and CANCEL type 1; any other status leaves the type set by
        // the previous call.
        if ("AUDIT".equals(item.status)){
            statusPopup.setStatusType(0);
        }else if ("CANCEL".equals(item.status)){
            statusPopup.setStatusType(1);
        }
        statusPopup.showAsDropDown(v,0,0);
    }

    class ClickStatusListener implements PrescriptsAdapter.OnClickStatusListener{

        @Override
        public void onActionClick(RecipeOrderVO item){
            selectedOrder=item;
            // REFUSE and RECALL share state 0; the checks run in order and stop at the first
            // match.
            if ("REFUSE".equals(selectedOrder.status)||"RECALL".equals(selectedOrder.status)){
                actionState=0;
            }else if ("AUDIT".equals(selectedOrder.status)){
                actionState=1;
            } else if ("ISSUE".equals(selectedOrder.status)){
                actionState=2;
            }else if ("WAIT_SIGN".equals(selectedOrder.status)){
                actionState=3;
            }
            showActionDialog();
        }

        @Override
        public void onStatusClick(View view,RecipeOrderVO item) {
            showStatusPopup(view,item);
        }
    }

    /**显示提示框**/
    private void showActionDialog(){
        // Configured only on first use. Registering this page as the back listener routes button
        // presses to onDialogBack.
        if (dialog==null){
            dialog=new HintDialog(context);
            dialog.setMsgGravity(Gravity.CENTER);
            dialog.setBtnsColor(0xff999999,0xff0893ff);
            dialog.setOnDialogBackListener(this);
        }
        // State 0 (refused or recalled orders) skips the dialog. The order is fetched at once for
        // reopening, and its diagnosis and drugs are reused.
        if (actionState==0){
            requestRecall();
            return;
        }else if (actionState==1){
            dialog.setTitle("请注意");
            dialog.setBtnsText("取消操作","确定");
            dialog.setMsg("您的处方已审核通过，是否召回？");
        }
        if (actionState==2){
            dialog.setTitle("请注意");
            dialog.setBtnsText("取消操作","确定");
            dialog.setMsg("您的处方正在审核，是否召回？");
        }

        // State 3 skips the dialog and opens the signature screen, passing the order's
        // openUniqueid, its id and the literal "1".
        if (actionState==3){
            ActivityJumper.startActivity(PreSignatureActivity.class,new String[]{selectedOrder.openUniqueid,selectedOrder.id,"1"});
            return;
        }
        dialog.show();
    }

    @Override
    public void onDialogBack(int dialog, int type, String... strings) {
        // Button type 2 runs the action that matches actionState: states 1 and 2 cancel the order
        // through requestCancel.
        if (type==2){
            if (actionState==0){
                requestRecall();
            }else if (actionState==1||actionState==2){
                requestCancel();
            }else if (actionState==3){
                requestSignCancel();
            }
        }else if (type==1){
            if (actionState==0){
                actionState=-1;
                requestRecall();
            }
        }
    }

    /**撤销处方**/
    private void requestCancel() {
        if (cancelRequest==null){
            cancelRequest=new PreRecallsManager(this);
        }
        // The order id must be set before request() because the manager is reused across orders.
        // The progress shown by dialogShow is closed in onBack's result branches.
        cancelRequest.setOrderId(selectedOrder.id);
        cancelRequest.request();
        dialogShow();
    }

    /**再处方**/
    private void requestRecall() {
        if (recallRequest==null){
            recallRequest=new PreDetailsTask(this);
        }
        // On success onBack receives code 202, which starts the second step, requestOrderDetail.
        recallRequest.setOrderId(selectedOrder.id);
        recallRequest.request();
        dialogShow();
    }
    /**撤销电子签处方**/
    private void requestSignCancel() {
        if (signCancelRequest==null){
            signCancelRequest=new OrderSignManager(this);
        }
        // Same reuse pattern as requestCancel: the id is set fresh on each call.
        signCancelRequest.setOrderId(selectedOrder.id);
        signCancelRequest.request();
        dialogShow();
    }

    @Override
    public void onBack(int what, Object data, String error,String tag) {
        // Any reply stops the pull-to-refresh spinner, whichever request it belongs to.
        if (refreshLayout.isRefreshing()){
            refreshLayout.setRefreshing(false);
        }
        switch (what){
            case 302:
                List list= (List) data;
                // The first page replaces the adapter data and later pages append. For example,
                // after a refresh the first page of results replaces the list, and a later
                // load-more adds the next page beneath it.
                if (listRequest.isFirstPage()){
                   adapter.setData(list);
                }else {
                    adapter.addData(list);
                }
                // The manager decides whether more pages exist; the adapter uses this flag to
                // enable or disable load-more.
                boolean loadMore=listRequest.hasNextPage();
                adapter.setLoadMore(loadMore);

                dialogDismiss();
                // An empty first page uses the two-flag loadingSucceed; a non-empty page, or any
                // page after the first, uses the plain form.
                if (listRequest.isFirstPage()&&(list==null||list.size()==0)){
                    loadingSucceed(true,true);
                }else {
                    loadingSucceed();
                }
                break;
            case 303:
                ToastUtil.showToast(error);
                loadingFailed();
                break;
            case 202:
                // The reloaded order replaces selectedOrder before the detail lookup, so
                // requestOrderDetail uses its bizType, bizId and hosId.
                selectedOrder=(RecipeOrderVO) data;
                requestOrderDetail();
                break;
            case 203:
                ToastUtil.showToast(error);
                dialogDismiss();
                break;
            case 300:
                // The builder runs before dialogDismiss, so the prescribing screen is launched
                // while the progress dialog is still up.
                buildSubmitFromContinuation((ContinuationsRes) data);
                dialogDismiss();
                break;
            case 301:
                ToastUtil.showToast(error);
                dialogDismiss();
                break;
            case 322:
                dialogDismiss();
                ToastUtil.showToast(error);
                break;
            case 321:
                dialogDismiss();
                // Removes the order the dialog was confirmed for; the list is not reloaded.
                adapter.removeData(selectedOrder);
                break;
            case 500:
                buildSubmitFromConsult((ConsultsRes) data);
                dialogDismiss();
                break;
            case 501:
                ToastUtil.showToast(error);
                dialogDismiss();
                break;
            case 520:
                buildSubmitFromRoom((NetRoomDetailsRes) data);
                dialogDismiss();
                break;
            case 521:
                ToastUtil.showToast(error);
                dialogDismiss();
                break;
            case 306:
                // Reloads from the first page with the current list type, without touching the
                // loading flag.
                listRequest.resetPage();
                listRequest.request();
                break;
            case 307:
                ToastUtil.showToast(error);
                dialogDismiss();
                break;
            case 600:
                // Unlike the 306 branch, this goes through doRequest and so also sets loading.
                doRequest();
                break;
            case 604:
                ToastUtil.showToast(error);
                dialogDismiss();
                break;
        }
        // The super call and onRenovationComplete run after every result code, including the ones
        // not handled in the switch, so the adapter always leaves its refresh or load-more state.
        super.onBack(what, data,error,tag);
        adapter.onRenovationComplete();
    }

    //请求处方关联业务详情
    private void requestOrderDetail() {
        // The four consult bizTypes use ConsultDetailApi, ONLINE_OUTPATIENT uses
        // RoomDetailsManager, and anything else, including a null bizType (TextUtils.equals is
        // null-safe), uses the continuation manager with bizId and hosId. Each reply returns as
        // code 500, 520 or 300 respectively.
        if (TextUtils.equals("CONSULT_CONTINUATION",selectedOrder.bizType)
                || TextUtils.equals("CONSULT_VIDEO",selectedOrder.bizType)
                || TextUtils.equals("CONSULT_PIC",selectedOrder.bizType)
                || TextUtils.equals("XM",selectedOrder.bizType)){
            if (consultContinueRequest==null){
                consultContinueRequest=new ConsultDetailApi(this);
            }
            consultContinueRequest.fetchDetails(selectedOrder.bizId);
            consultContinueRequest.request();
        }else if (TextUtils.equals("ONLINE_OUTPATIENT",selectedOrder.bizType)){
            if (onlineOutpatientRequest==null){
                onlineOutpatientRequest=new RoomDetailsManager(this);
            }
            onlineOutpatientRequest.setOrderId(selectedOrder.bizId);
            onlineOutpatientRequest.request();
        }else {
            if (orderDetailRequest==null){
                orderDetailRequest=new ContinuationDetailsManager(this);
            }
            orderDetailRequest.setParams(selectedOrder.bizId,selectedOrder.hosId);
            orderDetailRequest.request();
        }
        dialogShow();
    }

    /**
     * Patient, consult text, images and doctor come from the consult reply. bizId is taken from
     * consultInfo.id rather than the order's bizId.
     */
    private void buildSubmitFromConsult(ConsultsRes data) {
        PreSubmitBean preSubmitBean=new PreSubmitBean();
        ConsultInfo consultInfo=data.consultInfo;
        preSubmitBean.reopenFlag=true;
        preSubmitBean.consultContent=consultInfo.consultContent;//咨询内容
        preSubmitBean.illnessName=consultInfo.getIllnessName();//患者病情
        preSubmitBean.imageUrls=data.getImageUrls();
        preSubmitBean.userDocVo=data.userDocVo;//医生数据

        preSubmitBean.patId=consultInfo.patId;
        preSubmitBean.compatId=consultInfo.compatId;//患者id
        preSubmitBean.compatName=consultInfo.consulterName;//患者姓名
        preSubmitBean.compatGender=consultInfo.consulterGender;//性别
        preSubmitBean.compatAge=consultInfo.consulterAge;//年龄
        preSubmitBean.compatMobile=consultInfo.consulterMobile;//电话
        preSubmitBean.compatAddress=consultInfo.areaName;//患者地址
        preSubmitBean.bizId=consultInfo.id;
        preSubmitBean.bizType=selectedOrder.bizType;
        preSubmitBean.orderType=selectedOrder.orderType;

        preSubmitBean.orderId=selectedOrder.id;
        preSubmitBean.isdispensingGranules = selectedOrder.isdispensingGranules;
        // Only in state 0 does the new prescription inherit the old diagnosis, drugs and TCM
        // dosage and admission; in other states those fields stay unset.
        if (actionState==0){//表示再开
           preSubmitBean.diagnosis=selectedOrder.diagnosis;
            preSubmitBean.drugList=selectedOrder.drugList;
            preSubmitBean.tcmDosage= selectedOrder.tcmDosage;
            preSubmitBean.tcmAdmission=selectedOrder.tcmAdmission;
        }
        ActivityJumper.startActivity(application.findActivityClass("RadicPerActivity"),preSubmitBean);
    }

    /**
     * Illness and contact details come from the room reply, while the ids and the doctor come from
     * selectedOrder.
     */
    private void buildSubmitFromRoom(NetRoomDetailsRes data) {
        PreSubmitBean preSubmitBean=new PreSubmitBean();
        preSubmitBean.reopenFlag=true;
        preSubmitBean.illnessName=data.diseaseDescription;//患者病情
        preSubmitBean.userDocVo=selectedOrder.userDoc;//医生数据

        preSubmitBean.patId=selectedOrder.patId;
        preSubmitBean.compatId=selectedOrder.compatId;//患者id
        preSubmitBean.compatName=data.compatName;//患者姓名
        preSubmitBean.compatGender=data.compatGender;//性别
        preSubmitBean.compatAge=data.compatAge;//年龄
        preSubmitBean.compatMobile=data.compatMobile;//电话
        preSubmitBean.compatAddress=data.areaName;//患者地址
        preSubmitBean.bizId=selectedOrder.bizId;
        preSubmitBean.bizType=selectedOrder.bizType;
        preSubmitBean.orderType=selectedOrder.orderType;

        preSubmitBean.orderId=selectedOrder.id;
        preSubmitBean.isdispensingGranules = selectedOrder.isdispensingGranules;
        if (actionState==0){//表示再开
            preSubmitBean.diagnosis=selectedOrder.diagnosis;
            preSubmitBean.drugList=selectedOrder.drugList;
            preSubmitBean.tcmDosage= selectedOrder.tcmDosage;
            preSubmitBean.tcmAdmission=selectedOrder.tcmAdmission;
        }
        ActivityJumper.startActivity(application.findActivityClass("RadicPerActivity"),preSubmitBean);
    }

    /**
     * Consult text, ids, name and address come from the continuation reply; gender, age and mobile
     * come from selectedOrder.
     */
    private void buildSubmitFromContinuation(ContinuationsRes data) {
        PreSubmitBean preSubmitBean=new PreSubmitBean();
        preSubmitBean.consultContent=data.remark;
        // The list is always non-null. A null attaList leaves it empty, and two attachments give
        // two URLs in the same order.
        preSubmitBean.imageUrls=new ArrayList<>();
        if (data.attaList!=null){
            for (AttaRes attaRes:data.attaList){
                preSubmitBean.imageUrls.add(attaRes.attaFileUrl);
            }
        }
        preSubmitBean.userDocVo=selectedOrder.userDoc;//医生数据
        preSubmitBean.reopenFlag=true;

        preSubmitBean.patId=data.patId;
        preSubmitBean.compatId=data.compatId;//患者id
        preSubmitBean.compatName=data.commpatName;//患者姓名
        preSubmitBean.compatGender=selectedOrder.compatGender;//性别
        preSubmitBean.compatAge=selectedOrder.compatAge;//年龄
        preSubmitBean.compatMobile=selectedOrder.compatMobile;//电话
        preSubmitBean.compatAddress=data.compatAreaName;//患者地址
        preSubmitBean.bizId=selectedOrder.bizId;
        preSubmitBean.bizType=selectedOrder.bizType;
        preSubmitBean.orderType=selectedOrder.orderType;
        preSubmitBean.isdispensingGranules = selectedOrder.isdispensingGranules;
        preSubmitBean.orderId=selectedOrder.id;
        // Same state-0 rule as the other builders: drugs, diagnosis and TCM dosage and admission
        // are copied only when reopening.
        if (actionState==0){//表示再开
            preSubmitBean.drugList=selectedOrder.drugList;
            preSubmitBean.diagnosis=selectedOrder.diagnosis;
            preSubmitBean.tcmDosage= selectedOrder.tcmDosage;
            preSubmitBean.tcmAdmission=selectedOrder.tcmAdmission;
        }
        ActivityJumper.startActivity(application.findActivityClass("RadicPerActivity"),preSubmitBean);
    }
}
