/*
 * Shows one prescription from the doctor's own list and drives the actions its status allows. The
 * id arrives as intent extra "arg0", and PreDetailsTask loads it. Network results arrive in onBack
 * by numeric code; the loaded RecipeOrderVO is kept in orderData and rendered by setOrderData,
 * whose status switch sets dialogTypes, which dialogStatus and onDialogBack then read to decide
 * whether the action button signs, recalls or reopens. Reopening first fetches the linked
 * consultation, room or continuation record chosen by bizType, then one of three setters builds a
 * PreSubmitBean and opens the prescribing screen. EventBus carries reload requests in and list
 * refreshes and copied drug lists out, so the activity registers in onCreate and unregisters in
 * onDestroy.
 */
package mivolia.ui.activity.prescribe.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import mivolia.R;
import brirolin.net.consult.ConsultDetailApi;
import mivolia.net.manager.consult.ContinuationDetailsManager;
import mivolia.net.manager.consult.RoomDetailsManager;
import mivolia.net.prescription.OrderSignManager;
import mivolia.net.prescription.PreDetailsTask;
import mivolia.net.prescription.PreRecallsManager;
import mivolia.net.res.consult.NetRoomDetailsRes;
import mivolia.net.res.contin.ContinuationsRes;
import mivolia.net.res.pre.RecipeOrderVO;
import mivolia.ui.activity.prescribe.PreSignatureActivity;
import mivolia.ui.activity.prescribe.contin.ContinuedPresDetailsActivity;
import mivolia.ui.activity.prescribe.radication.RadicPerChineseActivity;
import mivolia.ui.activity.prescribe.radication.RadicPerWesternActivity;
import mivolia.ui.adapter.prescribe.details.PreDetailsChineseAdapter;
import mivolia.ui.adapter.prescribe.details.PreDetailsWesternAdapter;
import brirolin.net.res.consult.ConsultsRes;
import mivolia.ui.event.continuation.ContinuationOrderEvent;
import mivolia.ui.event.pre.PreDrugEvent;
import mivolia.ui.event.pre.PreTextEvent;
import mivolia.ui.continuation.ContinuationPage;

import modulebase.db.notify.ConsultNotifier;
import modulebase.net.res.loading.AttaRes;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.activity.download.DownloadFileActivity;
import modulebase.ui.bean.clinic.PreSubmitBean;
import modulebase.ui.view.dialog.HintDialog;
import modulebase.ui.view.button.CommonButton;
import modulebase.utile.image.ImageLoader;
import modulebase.utile.other.ActivityJumper;
import modulebase.utile.other.GenderUtil;
import modulebase.utile.other.PermissionChecker;
import modulebase.utile.other.PermissionConstants;
import modulebase.utile.other.ToastUtil;

import com.library.baseui.utile.time.DateUtils;

import mpat.net.res.record.ConsultInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人中心处方详情
 */
public class MePreDetailsActivity extends MBaseNormalBar {

    /**
     * Bound once in initViews and rewritten by setOrderData on every successful load.
     */
    private TextView orderStatusTv, orderInfoTv, docNameTv, deptNameTv, sexTypeTv, ageTv, deteTv, drugTypeTv, crateTimeTv,
            diagnosisTv, numberTv, usageTv, reviewTimeTv, patNameTv, prescriptionNumberTv, payTimeTv, patAddressTv,
            completeTimeTv, recallTimeTv, obsoleteTimeTv, refuseTimeTv, reasonRefusalTv, orderNoTv, patPhoneTv, medPriceTv;
    private ImageView orderTagIv, invalidIv, docNameSignIv, docNamePre1Iv, docNamePre2Iv;
    private CommonButton orderCb;
    private FrameLayout fl;
    private RecyclerView rlvDrug;
    private PreDetailsWesternAdapter preDetailsWesternAdapter;
    private PreDetailsChineseAdapter preDetailsChineseAdapter;
    private PreDetailsTask detailsManger;              //处方详情
    private HintDialog dialogHint;
    private RoomDetailsManager roomDetailsManager;     //新增问诊单
    private ConsultDetailApi consultDetailsManager;//新增问诊单
    private ContinuationDetailsManager continuationDetailsManager;//新增问诊单
    /**
     * Mode of the action button and its confirm dialog, set by the status switch in setOrderData:
     * 0 reopen with the old drugs, 1 recall an audited prescription, 2 recall an issued one, 3 go
     * to signing, 4 confirm an import; -1 marks a reopen without the old drugs and lasts only
     * until a setter resets it to 0.
     */
    private int dialogTypes;
    /**
     * Null until the first detail load succeeds (code 202), and replaced on each reload; the
     * action, import, PDF and reopen paths all read it.
     */
    private RecipeOrderVO orderData;
    private PreRecallsManager preRecallsManger;     //召回处方
    private OrderSignManager orderSignManager;      //处方去签名
    /**
     * Taken from "arg0" on each intent; it is also the id whose notification is cleared when the
     * intent carries "push".
     */
    private String orderId;                         //处方id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mivolia_activity_prescription_details,true);
        setBarBack();
        setBarColor();
        setBarTvText(1, "处方详情");
        initViews();
        // Loads the prescription the intent names, as for each new intent, with the loading dialog
        // over the request.
        onNewIntent(getIntent());
        // The PreTextEvent subscriber below receives reload requests only while this registration
        // holds.
        EventBus.getDefault().register(this);
    }

    /**
     * 接收的参数
     */
    private void initData() {
        // Read from the intent stored in onNewIntent, so a reused activity picks up the new id.
        orderId = getStringExtra("arg0");
        // The task is created once and reused; only its order id changes between intents.
        if (detailsManger==null) {
            detailsManger = new PreDetailsTask(this);
        }
        detailsManger.setOrderId(orderId);
        doRequest();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getStringExtra reads the current intent, so the new one must be stored before initData
        // reads "arg0" and before checking "push".
        setIntent(intent);
        initData();
        // The loading dialog stays up over the detail request; the success case 202 in onBack
        // dismisses it.
        dialogShow();
        // A non-empty "push" extra clears the notification for this order id.
        if (!TextUtils.isEmpty(getStringExtra("push"))){
            ConsultNotifier.cancelNotify(this, orderId);
        }


    }

    @Override
    protected void doRequest() {
        detailsManger.request();
    }

    /**
     * Binds the views once; the three click targets use this activity as listener and are handled
     * in onClick(int).
     */
    private void initViews() {
        orderTagIv = (ImageView) findViewById(R.id.order_tag_iv);
        orderStatusTv = (TextView) findViewById(R.id.order_status_tv);
        orderInfoTv = (TextView) findViewById(R.id.order_info_tv);
        patNameTv = (TextView) findViewById(R.id.pat_name_tv);
        deptNameTv = (TextView) findViewById(R.id.dept_name_tv);
        sexTypeTv = (TextView) findViewById(R.id.sex_type_tv);
        ageTv = (TextView) findViewById(R.id.age_tv);
        deteTv = (TextView) findViewById(R.id.dete_tv);
        drugTypeTv = (TextView) findViewById(R.id.drug_type_tv);
        diagnosisTv = (TextView) findViewById(R.id.diagnosis_tv);
        rlvDrug = (RecyclerView) findViewById(R.id.rv);
        numberTv = (TextView) findViewById(R.id.number_tv);
        usageTv = (TextView) findViewById(R.id.chinese_usage_tv);
        docNameTv = (TextView) findViewById(R.id.doc_name_tv);
        patAddressTv = (TextView) findViewById(R.id.pat_address_tv);
        invalidIv = (ImageView) findViewById(R.id.invalid_iv);
        prescriptionNumberTv = (TextView) findViewById(R.id.prescription_number_tv);
        crateTimeTv = (TextView) findViewById(R.id.crate_time_tv);
        reviewTimeTv = (TextView) findViewById(R.id.review_time_tv);
        payTimeTv = (TextView) findViewById(R.id.pay_time_tv);
        completeTimeTv = (TextView) findViewById(R.id.complete_time_tv);
        recallTimeTv = (TextView) findViewById(R.id.recall_time_tv);
        obsoleteTimeTv = (TextView) findViewById(R.id.obsolete_time_tv);
        refuseTimeTv = (TextView) findViewById(R.id.refuse_time_tv);
        reasonRefusalTv = (TextView) findViewById(R.id.reason_refusal_tv);
        orderCb = (CommonButton) findViewById(R.id.order_cb);
        orderNoTv = (TextView) findViewById(R.id.order_no_tv);
        patPhoneTv = (TextView) findViewById(R.id.pat_phone_tv);
        docNameSignIv = (ImageView) findViewById(R.id.doc_name_sign_iv);
        docNamePre1Iv = (ImageView) findViewById(R.id.doc_name_pre_1_iv);
        docNamePre2Iv = (ImageView) findViewById(R.id.doc_name_pre_2_iv);
        medPriceTv = (TextView) findViewById(R.id.med_price_tv);
        fl = (FrameLayout) findViewById(R.id.fl);
        orderCb.setOnClickListener(this);
        findViewById(R.id.import_prescription_cb).setOnClickListener(this);
        rlvDrug.setLayoutManager(new LinearLayoutManager(this));
        // The import button starts hidden; setOrderData shows it only when the intent carries
        // "arg1".
        findViewById(R.id.import_prescription_cb).setVisibility(View.GONE);
        findViewById(R.id.check_pdf).setOnClickListener(this);
    }

        /**
         * Handles the bar's right-side text, which setOrderData labels only for these four
         * bizTypes, so any other type falls through with no action. Picture, platform and
         * continuation consultations pass "1" after bizId to the details screen; video ones pass
         * bizId alone.
         */
        @Override
        protected void option() {
            switch (orderData.bizType){
                case "PLATFORMPIC":
                case "CONSULT_CONTINUATION":                    //续方处方
                case "CONSULT_PIC":                         //图文问诊处方
                    ActivityJumper.startActivity(application.findActivityClass("MDocConsultDetailsActivity"),new String[]{orderData.bizId,"1"});
                    break;
                case "CONSULT_VIDEO":
                     ActivityJumper.startActivity(application.findActivityClass("MDocVideoConsultDetailsActivity"),new String[]{orderData.bizId});
                    break;

            }
        }

        /**
         * Renders orderData after each successful load, so it reruns after recall, sign or an
         * event-driven reload; that is why the time rows are hidden again below before the status
         * switch re-shows the ones this status needs.
         */
        private void setOrderData() {
        orderStatusTv.setText(orderData.getOrderStatus());
        orderInfoTv.setText(orderData.getOrderStatusInfo());
        patNameTv.setText(orderData.compatName);
        deptNameTv.setText(orderData.userDoc.deptName);
        sexTypeTv.setText(GenderUtil.getGenderText(orderData.compatGender));
        ageTv.setText(orderData.compatAge + "岁");
        deteTv.setText(DateUtils.formatDate(orderData.createTime, DateUtils.DATE_FORMAT));
        numberTv.setText(orderData.tcmDosage + "");
        usageTv.setText("用法：" + orderData.tcmAdmission);
        diagnosisTv.setText("诊断：" + orderData.diagnosis);
        orderNoTv.setText("NO." + orderData.orderNo);
        patPhoneTv.setText("电话: " + orderData.getEmpty(orderData.compatMobile));
        patAddressTv.setText("地址: " + orderData.getEmpty(orderData.compatAddress));
        medPriceTv.setText(orderData.getTotalPrice());
        // Only these bizTypes get the "问诊记录" link, matching the cases option() handles; any other
        // type clears the bar text.
        if (TextUtils.equals("CONSULT_CONTINUATION",orderData.bizType) || TextUtils.equals("PLATFORMPIC",orderData.bizType) ||
                TextUtils.equals("CONSULT_VIDEO",orderData.bizType) ||TextUtils.equals("CONSULT_PIC",orderData.bizType) ){
                setBarTvText(2,0xff0893ff,"问诊记录");

        }else {
            setBarTvText(2, "");
        }
        // Western prescriptions hide the Chinese type, number and usage rows; any other orderType,
        // null included, uses the Chinese adapter. A new adapter is built on every render.
        if ("WESTERN_RECIPE".equals(orderData.orderType)) {
            findViewById(R.id.pre_type_ll).setVisibility(View.GONE);
            findViewById(R.id.chinese_number_ll).setVisibility(View.GONE);
            findViewById(R.id.chinese_usage_tv).setVisibility(View.GONE);
            preDetailsWesternAdapter = new PreDetailsWesternAdapter();
            preDetailsWesternAdapter.setData(orderData.drugList);
            rlvDrug.setAdapter(preDetailsWesternAdapter);

        } else {

            preDetailsChineseAdapter = new PreDetailsChineseAdapter();
            preDetailsChineseAdapter.setChineseType(this, rlvDrug);
            preDetailsChineseAdapter.setData(orderData.drugList);
            rlvDrug.setAdapter(preDetailsChineseAdapter);
        }

        // Reset every render; the status switch below turns back on only the rows that apply.
        reviewTimeTv.setVisibility(View.GONE);
        payTimeTv.setVisibility(View.GONE);
        completeTimeTv.setVisibility(View.GONE);
        recallTimeTv.setVisibility(View.GONE);
        obsoleteTimeTv.setVisibility(View.GONE);
        refuseTimeTv.setVisibility(View.GONE);
        reasonRefusalTv.setVisibility(View.GONE);

        prescriptionNumberTv.setText("处方单号：" + orderData.orderNo);
        crateTimeTv.setText("创建时间：" + DateUtils.formatDate(orderData.createDate,DateUtils.DATE_TIME_FORMAT));
        reviewTimeTv.setText("审核时间：" + DateUtils.formatDate(orderData.auditTime,DateUtils.DATE_TIME_FORMAT));
        // A null payTime is shown as "无" rather than passed to the formatter.
        if (orderData.payTime == null) {
            payTimeTv.setText("支付时间：无");
        } else {
            payTimeTv.setText("支付时间：" + DateUtils.formatDate(orderData.payTime,DateUtils.DATE_TIME_FORMAT));
        }
        completeTimeTv.setText("完成时间：" + DateUtils.formatDate(orderData.completeTime,DateUtils.DATE_TIME_FORMAT));
        // Recall, cancel and refuse times all come from modifyTime; the status decides which of
        // the three rows becomes visible.
        recallTimeTv.setText("召回时间：" + DateUtils.formatDate(orderData.modifyTime,DateUtils.DATE_TIME_FORMAT));
        obsoleteTimeTv.setText("作废时间：" + DateUtils.formatDate(orderData.modifyTime,DateUtils.DATE_TIME_FORMAT));
        refuseTimeTv.setText("拒绝时间：" + DateUtils.formatDate(orderData.modifyTime,DateUtils.DATE_TIME_FORMAT));
        reasonRefusalTv.setText("拒绝理由：" + orderData.getRefuseReason());
        //带 arg1 打开时只显示导入处方按钮
        if (!TextUtils.isEmpty(getStringExtra("arg1"))){
            findViewById(R.id.pres_head_bg_rl).setVisibility(View.GONE);
            findViewById(R.id.view).setVisibility(View.GONE);
            orderCb.setVisibility(View.GONE);
            fl.setVisibility(View.VISIBLE);
            findViewById(R.id.import_prescription_cb).setVisibility(View.VISIBLE);
            // The early return also skips loading the three stamp images below.
            return;
        }else {
            invalidIv.setVisibility(View.GONE);
            // The action button shows unless the status below has no action.
            fl.setVisibility(View.VISIBLE);
          // Example: status "ISSUE" sets dialogTypes 2 and labels the button "召回", so a tap shows
          // the recall prompt and a confirm calls recall(). Any status not listed hides the action
          // frame and uses the first tag image.
          switch (orderData.status) {
                case "WAIT_SIGN":       //待签名
                    dialogTypes = 3;
                    orderCb.setText("去签名");
                    orderTagIv.setBackgroundResource(R.drawable.mivolia_prescription_details_tag1);
                    break;
                case "ISSUE":           //已发放
                    dialogTypes = 2;
                    orderCb.setText("召回");
                    orderTagIv.setBackgroundResource(R.drawable.mivolia_prescription_details_tag2);
                    break;

                // SHIPREFUSE only hides the action frame and sets no tag image.
                case "SHIPREFUSE":
                    fl.setVisibility(View.GONE);
                    break;
                case "REFUSE":          //已拒绝
                    invalidIv.setVisibility(View.VISIBLE);
                    refuseTimeTv.setVisibility(View.VISIBLE);
                    reasonRefusalTv.setVisibility(View.VISIBLE);
                    orderTagIv.setBackgroundResource(R.drawable.mivolia_prescription_details_tag3);
                    // With reopenFlag set the button is restyled grey, labelled "已重开" and disabled
                    // instead of offering reopen; dialogTypes keeps its earlier value, but the
                    // disabled button cannot reach dialogStatus.
                    if (!orderData.reopenFlag) {
                        orderCb.setText("重新开方");
                        dialogTypes = 0;
                    } else {

                        orderCb.setTextColor(ContextCompat.getColor(this, R.color.color33));
                        orderCb.setDefaultColor(ContextCompat.getColor(this, R.color.colorf5));
                        orderCb.setStrokeColor(0);
                        orderCb.setStrokeWidth(0);
                        orderCb.setCommonButtonDrawable();
                        orderCb.setText("已重开");
                        orderCb.setEnabled(false);
                    }
                    break;
                case "RECALL":          //已召回
                    recallTimeTv.setVisibility(View.VISIBLE);
                    // RECALL sets mode 0 even when the branch below disables the button.
                    dialogTypes = 0;
                    orderTagIv.setBackgroundResource(R.drawable.mivolia_prescription_details_tag4);
                    if (!orderData.reopenFlag) {
                        orderCb.setText("重新开方");
                        // The review row appears only when an audit time exists; the same check
                        // repeats in the cases below.
                        if (orderData.auditTime!=null){
                            reviewTimeTv.setVisibility(View.VISIBLE);
                        }
                        dialogTypes = 0;
                    } else {

                        orderCb.setTextColor(ContextCompat.getColor(this, R.color.color33));
                        orderCb.setDefaultColor(ContextCompat.getColor(this, R.color.colorf5));
                        orderCb.setStrokeColor(0);
                        orderCb.setStrokeWidth(0);
                        orderCb.setCommonButtonDrawable();
                        orderCb.setText("已重开");
                        orderCb.setEnabled(false);
                    }

                    break;
                case "WAITTAKE":         //待取药
                    payTimeTv.setVisibility(View.VISIBLE);
                    if (orderData.auditTime!=null){
                        reviewTimeTv.setVisibility(View.VISIBLE);
                    }
                    fl.setVisibility(View.GONE);
                    orderTagIv.setBackgroundResource(R.drawable.mivolia_prescription_details_tag8);
                    break;
                case "CANCEL":          //已作废
                    obsoleteTimeTv.setVisibility(View.VISIBLE);
                    if (orderData.auditTime!=null){
                        reviewTimeTv.setVisibility(View.VISIBLE);
                    }
                    fl.setVisibility(View.GONE);
                    orderTagIv.setBackgroundResource(R.drawable.mivolia_prescription_details_tag7);
                    break;
                case "SHIPPING":    //配送中
                    if (orderData.auditTime!=null){
                        reviewTimeTv.setVisibility(View.VISIBLE);
                    }
                    fl.setVisibility(View.GONE);
                    orderTagIv.setBackgroundResource(R.drawable.mivolia_prescription_details_tag8);
                    break;
                case "AUDIT":          //已审核
                    if (orderData.auditTime!=null){
                        reviewTimeTv.setVisibility(View.VISIBLE);
                    }
                    orderCb.setText("召回");
                    dialogTypes = 1;
                    orderTagIv.setBackgroundResource(R.drawable.mivolia_prescription_details_tag9);
                    break;
                case "COMPLETE":         //已完成
                    completeTimeTv.setVisibility(View.VISIBLE);
                    payTimeTv.setVisibility(View.VISIBLE);
                    if (orderData.auditTime!=null){
                        reviewTimeTv.setVisibility(View.VISIBLE);
                    }
                    fl.setVisibility(View.GONE);
                    orderTagIv.setBackgroundResource(R.drawable.mivolia_prescription_details_tag6);
                    break;
                default:
                    fl.setVisibility(View.GONE);
                    orderTagIv.setBackgroundResource(R.drawable.mivolia_prescription_details_tag1);
                    break;
            }
        }
        // Each stamp loads only when its URL is non-empty, so a missing stamp leaves its ImageView
        // untouched.
        if (!TextUtils.isEmpty(orderData.openStamp)){   //开方医生签名
            ImageLoader.loadImage(this,orderData.openStamp,0,docNameSignIv);
        }
        if (!TextUtils.isEmpty(orderData.auditStamp)){   //审核章
            ImageLoader.loadImage(this,orderData.auditStamp,0,docNamePre1Iv);
        }
        if (!TextUtils.isEmpty(orderData.pharmacistStamp)){ //药师审核章
            ImageLoader.loadImage(this,orderData.pharmacistStamp,0,docNamePre2Iv);
        }
    }

    /**
     * Results of this screen's requests arrive here by code, in success/failure pairs per request;
     * success cases cast o to that request's response class. The base class's onBack runs after
     * the switch for every code.
     */
    @Override
    public void onBack(int type, Object o, String message, String statys) {
        switch (type) {
            case 202:      //详情成功
                loadingSucceed();
                dialogDismiss();
                // orderData is replaced before rendering, then the ContinuationOrderEvent hands
                // the same object, as type 0, to the two classes named in setClsName.
                orderData = (RecipeOrderVO) o;
                setOrderData();
                ContinuationOrderEvent continuationOrderEvent = new ContinuationOrderEvent();
                continuationOrderEvent.type = 0;
                continuationOrderEvent.recipeOrder = orderData;

                continuationOrderEvent.setClsName(ContinuedPresDetailsActivity.class, ContinuationPage.class);
                EventBus.getDefault().post(continuationOrderEvent);
                break;
            case 203:        //详情失败
                ToastUtil.showToast(message);
                loadingFailed();
                break;
            // 306 and 321 reload the details without dismissing the loading dialog, leaving that
            // to the 202 that follows; each also tells MePresPagerActivity through a PreTextEvent,
            // type 1 here and type 2 for 321.
            case 306:
                doRequest();
                PreTextEvent preTextEvent2 = new PreTextEvent();
                preTextEvent2.type = 1;
                preTextEvent2.cls = MePresPagerActivity.class;
                EventBus.getDefault().post(preTextEvent2);
                break;
            case 307:
                ToastUtil.showToast(message);
                dialogDismiss();
                break;
            case 321:
                doRequest();
                PreTextEvent preTextEvent = new PreTextEvent();
                preTextEvent.type = 2;
                preTextEvent.cls = MePresPagerActivity.class;
                EventBus.getDefault().post(preTextEvent);
                break;
            case 322:
                ToastUtil.showToast(message);
                dialogDismiss();
                break;
            // Codes 520, 500 and 300 answer the three detail requests submitData can send; each
            // setter opens the prescribing screen and resets the mode.
            case 520:         //复诊室成功
                setNetRommDetails((NetRoomDetailsRes) o);
                dialogDismiss();
                break;
            case 521:            //复诊室失败
                ToastUtil.showToast(message);
                dialogDismiss();
                break;
            case 500:        //问诊详情成功
                setPreDetails((ConsultsRes) o);
                dialogDismiss();
                break;
            case 501:           //问诊详情失败
                ToastUtil.showToast(message);
                dialogDismiss();
                break;
            case 300:  //续方详情
                setContinDetails((ContinuationsRes) o);
                dialogDismiss();
                break;
            case 301:     //续方详情失败
                ToastUtil.showToast(message);
                dialogDismiss();
                break;
        }
        super.onBack(type, o, message, statys);
    }

    @Override
    protected void onClick(int id) {
        // The base class handles the id first; the PDF check is a separate if from the import and
        // order branch.
        super.onClick(id);
        if (id == R.id.import_prescription_cb) {
            onImportPerClick();
        }else if (id == R.id.order_cb){
                dialogStatus();
        }
        if (id == R.id.check_pdf){
           checkRecipe();
        }

    }

    /**
     * Requests PermissionConstants.PERMISSIONS under request code 9099 and opens recipePdfUrl in
     * DownloadFileActivity with the title "查看处方笺", only from the result callback; onStatusChanged
     * does nothing.
     */
    public void checkRecipe(){
        PermissionChecker.getInstance().request(this, new PermissionChecker.PermissionCallback() {
            @Override
            public void onResult(int result, int requestCode) {
                // A non-zero result means some requested permission was not granted; the PDF
                // opens only when all of them are.
                if (result != 0) {
                    ToastUtil.showToast("部分权限未开启,请开启后再使用");
                    return;
                }
                ActivityJumper.startActivity(DownloadFileActivity.class,new String[]{orderData.recipePdfUrl,"查看处方笺"});

            }

            @Override
            public void onStatusChanged(boolean isAllow) {


            }
        }, 9099, PermissionConstants.PERMISSIONS);
    }

    /**
     * With "arg1" equal to "1" the import needs confirmation (mode 4, answered in onDialogBack);
     * any other value imports at once. A new HintDialog replaces the shared dialogHint each time,
     * so a later dialogStatus reuses this one.
     */
    public void onImportPerClick() {
        if ("1".equals(getStringExtra("arg1"))) {
            dialogHint = new HintDialog(this);
            dialogHint.setTitleMsg("提示", "导入处方后会覆盖掉您当前处方内已存在的药材确定导入吗");
            dialogHint.setBtnsText("取消", "导入");
            dialogHint.setMsgGravity(Gravity.CENTER);
            dialogHint.setOnDialogBackListener(this);
            dialogTypes = 4;
            dialogHint.show();
        }else {
            importCommPresData();
        }


    }

    /**
     * Copies each drug's admission into drugAdmission in place, mutating orderData.drugList, then
     * hands that same list to both prescribing activities as a type 3 PreDrugEvent. The event is
     * posted before backToActivity returns to the screen that matches orderType.
     */
    private void importCommPresData() {
        //复制数据去开方
        PreDrugEvent preDrugEvent = new PreDrugEvent();
        for (int i = 0; i < orderData.drugList.size(); i++) {
            orderData.drugList.get(i).drugAdmission = orderData.drugList.get(i).admission;
        }
        preDrugEvent.drugsResList = orderData.drugList;
        preDrugEvent.type = 3;
        preDrugEvent.setClsName(RadicPerChineseActivity.class, RadicPerWesternActivity.class);
        EventBus.getDefault().post(preDrugEvent);
        //通过订单的类型判断去开什么处方
        if (TextUtils.equals(orderData.orderType,"WESTERN_RECIPE")){
            ActivityJumper.backToActivity(RadicPerWesternActivity.class);
        }else {
            ActivityJumper.backToActivity(RadicPerChineseActivity.class);
        }
    }

    /**
     * Builds the shared confirm dialog on first use and reconfigures its title, message and button
     * texts from dialogTypes on each tap; the listener is this activity, so the answer arrives in
     * onDialogBack.
     */
    private void dialogStatus() {
        if (dialogHint == null) {
            dialogHint = new HintDialog(this);
            dialogHint.setMsgGravity(Gravity.CENTER);
            dialogHint.setBtnsColor(0xff999999, 0xff0893ff);
            dialogHint.setOnDialogBackListener(this);
        }
       if (dialogTypes == 0) {
            dialogHint.setBtnsText("不用", "调用");
            dialogHint.setTitle("请注意");
            dialogHint.setMsg("是否调用您之前给该患者开的处方数据，从而进行调整？");
        }
        if (dialogTypes == 1) {
            dialogHint.setBtnsText("取消操作", "确定");
            dialogHint.setMsg("您的处方已审核通过，是否召回？");
            dialogHint.setTitle("请注意");
        }
        if (dialogTypes == 2) {
            dialogHint.setTitle("请注意");
            dialogHint.setBtnsText("取消操作", "确定");
            dialogHint.setMsg("您的处方正在审核，是否召回？");

        }
        // Signing needs no confirmation: it opens PreSignatureActivity with openUniqueid, the
        // order id and "3", and returns before the dialog is shown.
        if (dialogTypes == 3) {

            ActivityJumper.startActivity(PreSignatureActivity.class, new String[]{orderData.openUniqueid,orderData.id,String.valueOf(3)});
            return;
        }

        dialogHint.show();
    }

    /**
     * Status 2 runs the action for the current mode; status 1 matters only for the reopen prompt,
     * where dialogTypes becomes -1 so the setters leave out the old drugs, diagnosis, dosage and
     * usage. Example: a refused order with reopenFlag false has mode 0; status 2 reopens with its
     * drug list, status 1 reopens with none, and either path ends with dialogTypes back at 0.
     * Status 1 in the recall modes does nothing.
     */
    @Override
    public void onDialogBack(int tag, int status, String... strings) {
        if (status == 2) {
            if (dialogTypes == 0) {
                submitData();    //提交数据
                return;
            }
            if (dialogTypes == 1 || dialogTypes == 2) {
                recall();
                return;
            }
            if (dialogTypes == 3) {
                singRequest();
                return;
            }
            if (dialogTypes == 4) {
                importCommPresData();
                return;
            }
        }
        if (status == 1) {

            if (dialogTypes == 0) {
                dialogTypes = -1;
                submitData();    //提交数据
                return;
            }
        }

    }

    //响应发送消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(PreTextEvent preTextEvent) {
        // Events that fail toCompareTag for this activity are ignored; type 4 reloads through the
        // normal 202 rendering path.
        if (!preTextEvent.toCompareTag(this)) {
            return;
        }
        if (preTextEvent.type == 4) {
            detailsManger.request();
        }
    }

    /**
     * Sends the sign request and shows the loading dialog; the result comes back through onBack.
     */
    private void singRequest() {
        if (orderSignManager == null) {
            orderSignManager = new OrderSignManager(this);
            orderSignManager.setOrderId(orderData.id);
        }
        orderSignManager.request();
        dialogShow();
    }

    /**
     * The order id is set before each request, and the loading dialog covers it until a result
     * reaches onBack.
     */
    private void recall() {
        if (preRecallsManger == null) {
            preRecallsManger = new PreRecallsManager(this);
        }
        preRecallsManger.setOrderId(orderData.id);
        preRecallsManger.request();
        dialogShow();
    }

    /**
     * Picks the record to fetch from bizType: continuation, video and picture consultations use
     * ConsultDetailApi, ONLINE_OUTPATIENT uses RoomDetailsManager, and any other type, PLATFORMPIC
     * included, uses ContinuationDetailsManager with bizId and hosId. The response reaches onBack,
     * whose case casts it to the matching type and calls its setter.
     */
    private void submitData() {
        if (TextUtils.equals("CONSULT_CONTINUATION",orderData.bizType) ){
            if (consultDetailsManager == null) {
                consultDetailsManager= new ConsultDetailApi(this);
            }
            // Set on each call: a new intent can load another prescription.
            consultDetailsManager.fetchDetails(orderData.bizId);
            consultDetailsManager.request();
        }else if (TextUtils.equals("CONSULT_VIDEO",orderData.bizType) ||TextUtils.equals("CONSULT_PIC",orderData.bizType) ){
            if (consultDetailsManager == null) {
                consultDetailsManager= new ConsultDetailApi(this);
            }
            consultDetailsManager.fetchDetails(orderData.bizId);
            consultDetailsManager.request();
        }else if (TextUtils.equals("ONLINE_OUTPATIENT",orderData.bizType)) {
            if (roomDetailsManager == null) {
                roomDetailsManager = new RoomDetailsManager(this);
            }
            roomDetailsManager.setOrderId(orderData.bizId);
            roomDetailsManager.request();
        }else{
            if (continuationDetailsManager == null) {
                continuationDetailsManager = new ContinuationDetailsManager(this);
            }
            continuationDetailsManager.setParams(orderData.bizId,orderData.hosId);
            continuationDetailsManager.request();
        }

        dialogShow();
    }

    //设置处方单新增数据  图文问诊 视频问诊
    private void setPreDetails(ConsultsRes data) {
        // Patient, complaint and image data come from the consultation response and its
        // ConsultInfo, the order links from orderData; reopenFlag is set true here as in the other
        // two setters.
        PreSubmitBean preSubmitBean = new PreSubmitBean();
        ConsultInfo consultInfo = data.consultInfo;
        preSubmitBean.reopenFlag = true;
        preSubmitBean.consultContent = consultInfo.consultContent;
        preSubmitBean.illnessName = consultInfo.getIllnessName();
        preSubmitBean.imageUrls = data.getImageUrls();
        preSubmitBean.userDocVo = data.userDocVo;
        preSubmitBean.patId = consultInfo.patId;
        preSubmitBean.compatId = consultInfo.compatId;
        preSubmitBean.compatName = consultInfo.consulterName;
        preSubmitBean.compatGender = consultInfo.consulterGender;
        preSubmitBean.compatAge = consultInfo.consulterAge;
        preSubmitBean.compatMobile = consultInfo.consulterMobile;
        preSubmitBean.compatAddress = consultInfo.areaName;
        //问诊订单数据
        preSubmitBean.bizId = orderData.bizId;
        preSubmitBean.bizType = orderData.bizType;
        preSubmitBean.orderType = orderData.orderType;
        preSubmitBean.orderId = orderData.id;
        //新增处方数据
        if (dialogTypes == 0) {
            // Only mode 0 copies the old drugs, diagnosis, dosage and usage; a -1 from
            // onDialogBack leaves these fields unset.
            preSubmitBean.drugList = orderData.drugList;
            preSubmitBean.diagnosis = orderData.diagnosis;
            preSubmitBean.tcmDosage = orderData.tcmDosage;
            preSubmitBean.tcmAdmission = orderData.tcmAdmission;
        }
        ActivityJumper.startActivity(application.findActivityClass("RadicPerActivity") ,preSubmitBean);
        // Reset so the next reopen starts from mode 0 again, also after -1.
        dialogTypes = 0;
    }

    //设置处方新增复诊单数据
    private void setNetRommDetails(NetRoomDetailsRes data) {
        // Unlike the consultation path, doctor, patId and compatId come from orderData and no
        // complaint text or images are set; the other patient fields come from the room response.
        PreSubmitBean preSubmitBean = new PreSubmitBean();
        preSubmitBean.reopenFlag = true;
        preSubmitBean.illnessName = data.diseaseDescription;
        preSubmitBean.userDocVo = orderData.userDoc;
        preSubmitBean.patId = orderData.patId;
        preSubmitBean.compatId = orderData.compatId;
        preSubmitBean.compatName = data.compatName;
        preSubmitBean.compatGender = data.compatGender;
        preSubmitBean.compatAge = data.compatAge;
        preSubmitBean.compatMobile = data.compatMobile;
        preSubmitBean.compatAddress = data.areaName;

        //问诊订单数据
        preSubmitBean.bizId =  orderData.bizId;
        preSubmitBean.bizType = orderData.bizType;
        preSubmitBean.orderType = orderData.orderType;
        preSubmitBean.orderId = orderData.id;
        //新增处方数据
        if (dialogTypes == 0) {
            preSubmitBean.diagnosis = orderData.diagnosis;
            preSubmitBean.drugList = orderData.drugList;
            preSubmitBean.tcmDosage = orderData.tcmDosage;
            preSubmitBean.tcmAdmission = orderData.tcmAdmission;
        }
        ActivityJumper.startActivity(application.findActivityClass("RadicPerActivity") ,preSubmitBean);
        dialogTypes = 0;
    }

    //续方详情数据
    private void setContinDetails(ContinuationsRes data) {
        PreSubmitBean preSubmitBean = new PreSubmitBean();
        preSubmitBean.consultContent = data.remark;


        //设置图片
        preSubmitBean.imageUrls = new ArrayList<>();
        if (data.attaList != null) {
            for (AttaRes a : data.attaList) {
                preSubmitBean.imageUrls.add(a.attaFileUrl);
            }
        }
        preSubmitBean.userDocVo = orderData.userDoc;

        preSubmitBean.reopenFlag = true;
        preSubmitBean.patId = data.patId;
        preSubmitBean.compatId = data.compatId;
        preSubmitBean.compatName = data.commpatName;
        // Gender, age and mobile come from orderData; the other patient fields come from the
        // continuation record.
        preSubmitBean.compatGender = orderData.compatGender;
        preSubmitBean.compatAge = orderData.compatAge;


        preSubmitBean.compatMobile = orderData.compatMobile;
        preSubmitBean.compatAddress = data.compatAreaName;

        //问诊订单数据
        preSubmitBean.bizId = orderData.bizId;
        preSubmitBean.bizType = orderData.bizType;
        preSubmitBean.orderType = orderData.orderType;
        preSubmitBean.orderId = orderData.id;
        //新增处方数据
        if (dialogTypes == 0) {
            preSubmitBean.drugList = orderData.drugList;
            preSubmitBean.diagnosis = orderData.diagnosis;
            preSubmitBean.tcmDosage = orderData.tcmDosage;
            preSubmitBean.tcmAdmission = orderData.tcmAdmission;
        }
        ActivityJumper.startActivity(application.findActivityClass("RadicPerActivity") ,preSubmitBean);
        dialogTypes = 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so a destroyed activity gets no further events.
        EventBus.getDefault().unregister(this);
    }




}
