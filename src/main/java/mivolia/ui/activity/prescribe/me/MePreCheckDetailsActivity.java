/*
 * Shows one prescription order and lets the signed-in user approve or reject it, as a prescribing
 * doctor or as a pharmacist. onCreate binds the views and then calls onNewIntent, which picks the
 * order id from the intent, clears its notification, sets userType and starts PreDetailsTask.
 * Results arrive in onBack(int, ...): code 202 stores the RecipeOrderVO in orderData and fills the
 * screen through setOrderData and setPreState, while other codes send the user to
 * PreSignatureActivity. Clicks, refusal-dialog callbacks and PreTextEvent bus events mostly read
 * orderData, so they expect a successful load to have happened first.
 */
package mivolia.ui.activity.prescribe.me;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Date;

import mivolia.R;
import mivolia.net.prescription.PreCheckTask;
import mivolia.net.prescription.PreDetailsTask;
import mivolia.net.prescription.PreRepeatManager;
import mivolia.net.res.pre.RecipeOrderVO;
import mivolia.ui.activity.prescribe.PreSignatureActivity;
import mivolia.ui.adapter.prescribe.details.PreDetailsChineseAdapter;
import mivolia.ui.adapter.prescribe.details.PreDetailsWesternAdapter;
import mivolia.ui.dialog.pre.PreRefuseDialog;
import mivolia.ui.event.pre.PreTextEvent;

import modulebase.db.notify.ConsultNotifier;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.activity.BaseApplication;
import modulebase.ui.activity.download.DownloadFileActivity;
import modulebase.ui.view.button.CommonButton;
import modulebase.utile.image.ImageLoader;
import modulebase.utile.other.ActivityJumper;
import modulebase.utile.other.GenderUtil;
import modulebase.utile.other.PermissionChecker;
import modulebase.utile.other.PermissionConstants;
import modulebase.utile.other.ToastUtil;

import com.library.baseui.utile.time.DateUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
  处方详情
 */

public class MePreCheckDetailsActivity extends MBaseNormalBar {

    /**
     * Bound once in onCreate and rewritten by setOrderData and setPreState on every successful
     * load.
     */
    private TextView preDeteTv, patNameTv, docDeptNameTv, patSexTv, patAgeTv,
            drugChineseNumberTv, drugChineseUsageTv,
            docNameTv, docCheckNameTv, preDrugTypeTv, preTypeTv,
            medPriceTv, preStatusTv, preStatusDescribeTv, preDiagnosisTv, preMsgTv, orderNoTv, patPhoneTv,
            patAddressTv;
    /**
     * onInit hides both on each new intent; setPreState shows preBottomLl only for ISSUE with a
     * doctor or WAITREPEAT with a pharmacist, and nothing in this class shows preTypeLl again.
     */
    private LinearLayout preTypeLl, preBottomLl;

    /**
     * A new adapter of one kind is built on every load, and only that one is set on rv, chosen by
     * orderType.
     */
    private PreDetailsWesternAdapter westernAdapter;
    private PreDetailsChineseAdapter chineseAdapter;

    private ImageView preStateIv, invalidIv, docNameSignIv, docNamePre1Iv, docNamePre2Iv;
    /**
     * Created lazily by the first onCheck call and reused for later approve or refuse uploads.
     */
    private PreCheckTask checkManger;

    private PreDetailsTask detailsManger;
    private PreRepeatManager mPreRepeatManger;

    /**
     * Null until a 202 response arrives; onNewIntent resets it so a new intent never reuses the
     * previous order's id.
     */
    private RecipeOrderVO orderData;
    private PreRefuseDialog dialogEt;

    private RelativeLayout preCheckRl;
    private CommonButton preCheckAgreeCb;
    private CommonButton preCheckRefuseCb;
    /**
     * 0 means doctor and 1 means pharmacist, taken from getIsPhar in onNewIntent; onClick and
     * setPreState switch on it.
     */
    private int userType = 0;

    private RecyclerView rv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mivolia_activity_pre_details_check, true);
        setBarBackWhite();
        setBarColorPreCheck();
        setBarLineShow(false);
        setBarTvText(1, "处方详情");
        // The right-hand bar text opens the consultation record through option().
        setBarTvText(2, Color.WHITE, "问诊记录");

        preStatusTv = (TextView) findViewById(R.id.pre_status_tv);//处方状态
        preStatusDescribeTv = (TextView) findViewById(R.id.pre_status_describe_tv);//说明
        preStateIv = (ImageView) findViewById(R.id.pre_state_iv);
        patNameTv = (TextView) findViewById(R.id.pat_name_tv);
        docDeptNameTv = (TextView) findViewById(R.id.doc_dept_name_tv);

        patSexTv = (TextView) findViewById(R.id.pat_sex_tv);
        patAgeTv = (TextView) findViewById(R.id.pat_age_tv);
        preDeteTv = (TextView) findViewById(R.id.pre_dete_tv);
        preTypeLl = (LinearLayout) findViewById(R.id.pre_type_ll);
        preTypeTv = (TextView) findViewById(R.id.pre_type_tv);
        preDrugTypeTv = (TextView) findViewById(R.id.pre_drug_type_tv);
        preDiagnosisTv = (TextView) findViewById(R.id.pre_diagnosis_tv);
        invalidIv = (ImageView) findViewById(R.id.invalid_iv);
        preBottomLl = (LinearLayout) findViewById(R.id.pre_bottom_ll);
        rv = (RecyclerView) findViewById(R.id.rv);

        drugChineseNumberTv = (TextView) findViewById(R.id.drug_chinese_number_tv);
        drugChineseUsageTv = (TextView) findViewById(R.id.drug_chinese_usage_tv);
        docNameTv = (TextView) findViewById(R.id.doc_name_tv);
        docCheckNameTv = (TextView) findViewById(R.id.doc_check_name_tv);
        preMsgTv = (TextView) findViewById(R.id.pre_msg_tv);
        preCheckRl = (RelativeLayout) findViewById(R.id.pre_check_rl);

        preCheckAgreeCb = (CommonButton) findViewById(R.id.pre_check_agree_cb);
        preCheckRefuseCb = (CommonButton) findViewById(R.id.pre_check_refuse_cb);
        medPriceTv = (TextView) findViewById(R.id.med_price_tv);
        patAddressTv = (TextView) findViewById(R.id.pat_address_tv);
        orderNoTv = (TextView) findViewById(R.id.order_no_tv);
        patPhoneTv = (TextView) findViewById(R.id.pat_phone_tv);

        docNameSignIv = (ImageView) findViewById(R.id.doc_name_sign_iv);
        docNamePre1Iv = (ImageView) findViewById(R.id.doc_name_pre_1_iv);
        docNamePre2Iv = (ImageView) findViewById(R.id.doc_name_pre_2_iv);

        // These clicks reach onClick(int) with the view id.
        preCheckAgreeCb.setOnClickListener(this);
        preCheckRefuseCb.setOnClickListener(this);
        findViewById(R.id.check_pdf).setOnClickListener(this);
        detailsManger = new PreDetailsTask(this);
        mPreRepeatManger = new PreRepeatManager(this);
        // Calling onNewIntent here gives the first launch and any later relaunch one shared load
        // path.
        onNewIntent(getIntent());
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        refreshIntent(intent);
        loadingRest();
        onInit();
        // A non-empty consultId replaces arg0 and is used for both the notification and the
        // request.
        String bizId = getStringExtra("arg0");
        String consultId = getStringExtra("consultId");
        userType = application.getDoc().getIsPhar() ? 1 : 0;
        if (!TextUtils.isEmpty(consultId)) {
            bizId = consultId;
        }
        // The notification is cancelled under the same id that is then requested.
        ConsultNotifier.cancelNotify(this, bizId);
        orderData = null;
        detailsManger.setOrderId(bizId);
        doRequest();
    }

    @Override
    protected void option() {
        super.option();
        // Does nothing until the details have loaded, because the target screen needs
        // orderData.bizId.
        if (orderData == null) {
            return;
        }
        ActivityJumper.startActivity(application.findActivityClass("MDocConsultDetailsActivity"),
                new String[]{orderData.bizId, "1"});
    }

    private void onInit() {
        preBottomLl.setVisibility(View.GONE);
        drugChineseNumberTv.setVisibility(View.GONE);
        drugChineseUsageTv.setVisibility(View.GONE);
        preTypeLl.setVisibility(View.GONE);
    }

    @Override
    protected void doRequest() {
        // After a load, refreshes and retries use the loaded order's own id rather than the id
        // taken from the intent.
        if (orderData != null) {
            detailsManger.setOrderId(orderData.id);
        }
        detailsManger.request();
    }


    private void setOrderData() {
        //就诊人详情
        patNameTv.setText(orderData.compatName);
        patSexTv.setText(GenderUtil.getGenderText(orderData.compatGender));
        // An age of 35 is shown as "35岁".
        patAgeTv.setText(orderData.compatAge + "岁");
        preDeteTv.setText(DateUtils.formatDate(orderData.createTime, DateUtils.DATE_FORMAT));

        // When the doctor or department is missing the text is left as it was, which can keep an
        // earlier order's value after onNewIntent.
        if (orderData.userDoc != null && orderData.userDoc.deptName != null) {
            docDeptNameTv.setText(orderData.userDoc.deptName);
        }
        preDiagnosisTv.setText("诊断：" + orderData.diagnosis);
        medPriceTv.setText(orderData.getTotalPrice());

        orderNoTv.setText("NO." + orderData.orderNo);
        patPhoneTv.setText("电话: " + orderData.getEmpty(orderData.compatMobile));
        patAddressTv.setText("地址: " + orderData.getEmpty(orderData.compatAddress));

        // Any orderType other than WESTERN_RECIPE falls to the Chinese branch, which also shows
        // the dosage count and usage lines that onInit hid.
        if ("WESTERN_RECIPE".equals(orderData.orderType)) {//西药处方
            preTypeTv.setText("西药方");
            westernAdapter = new PreDetailsWesternAdapter();
            westernAdapter.setData(orderData.drugList);
            westernAdapter.setRecyclerView(rv);
            westernAdapter.setRecyclerViewType(this, 1);
            rv.setAdapter(westernAdapter);
        } else {//中药处方
            preTypeTv.setText("中药方");
            chineseAdapter = new PreDetailsChineseAdapter();
            chineseAdapter.setData(orderData.drugList);
            chineseAdapter.setRecyclerView(rv);
            chineseAdapter.setChineseType(this, rv);
            rv.setAdapter(chineseAdapter);
            drugChineseNumberTv.setText("帖数：" + orderData.tcmDosage);
            drugChineseUsageTv.setText("用法：" + orderData.tcmAdmission);
            drugChineseNumberTv.setVisibility(View.VISIBLE);
            drugChineseUsageTv.setVisibility(View.VISIBLE);
            preTypeLl.setVisibility(View.GONE);
        }
        // Runs after the content so the status area reflects the order just bound.
        setPreState();
    }

    //处方状态
    private void setPreState() {
        // Reset on every call; only the REFUSE case shows the invalid mark again.
        invalidIv.setVisibility(View.GONE);
        String status = orderData.status;
        preStatusTv.setText(orderData.getOrderStatus());
        // status must be non-null, since a switch on a null String throws NullPointerException.
        switch (status) {
            case "ISSUE":
                preStateIv.setImageResource(R.drawable.pre_check_wait);
                preStatusDescribeTv.setText("请尽快审核处方，审核通过后患者才可以正常购药");
                // In ISSUE only a doctor gets the action area; WAITREPEAT below does the reverse
                // and shows it only to a pharmacist.
                switch (userType) {
                    case 0:
                        preBottomLl.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        preBottomLl.setVisibility(View.GONE);
                        break;
                }
                break;
            case "AUDIT":
                preStateIv.setImageResource(R.drawable.pre_check_agree);
                preBottomLl.setVisibility(View.GONE);
                break;
            case "REFUSE":
                invalidIv.setVisibility(View.VISIBLE);
                preStateIv.setImageResource(R.drawable.pre_check_refuse);
                if (!TextUtils.isEmpty(orderData.refuseReason)) {
                    preStatusDescribeTv.setText("驳回理由: " + orderData.refuseReason);
                }
                // When both reasons are non-empty, the shop reason replaces the doctor's reason
                // because it is written last.
                if (!TextUtils.isEmpty(orderData.shopRefuseReason)) {
                    preStatusDescribeTv.setText("驳回理由: " + orderData.shopRefuseReason);
                }
                preBottomLl.setVisibility(View.GONE);
                break;
            case "WAITTAKE":
                preStatusDescribeTv.setText("患者已支付处方费用");
                preStateIv.setImageResource(R.drawable.mivolia_prescription_details_tag8);
                preBottomLl.setVisibility(View.GONE);
                break;
            case "WAITREPEAT":
                preStateIv.setImageResource(R.drawable.pre_check_wait);
                // Cleared explicitly because the same TextView may still hold text from an earlier
                // state.
                preStatusDescribeTv.setText("");
                switch (userType) {
                    case 0:
                        preBottomLl.setVisibility(View.GONE);
                        break;
                    case 1:
                        preBottomLl.setVisibility(View.VISIBLE);
                        break;
                }
                break;
            case "REPEATISSUE":
                preStateIv.setImageResource(R.drawable.pre_check_agree);
                preStatusDescribeTv.setText("");
                preBottomLl.setVisibility(View.GONE);
                break;
            case "COMPLETE":
                preStateIv.setImageResource(R.drawable.pre_check_agree);
                preStatusDescribeTv.setText("");
                preBottomLl.setVisibility(View.GONE);
                break;
            // Unlisted statuses show the agreed icon with no action area.
            default:
                preStateIv.setImageResource(R.drawable.pre_check_agree);
                preStatusDescribeTv.setText("");
                preBottomLl.setVisibility(View.GONE);
                break;
        }
        //开方医生
        String docNameS = "开方医生:\n" + orderData.docName;
        String docTimeS = "\n开方时间：\n" + DateUtils.formatDate(orderData.createTime, DateUtils.DATE_TIME_FORMAT);
        Date auditTime = orderData.auditTime;
        if (auditTime != null) {
            String checkS = "审核药师:\n" + orderData.auditorName + orderData.getEmptyNo(orderData.pharmacistName);
            String checkTimeS = "\n审核时间：\n" + DateUtils.formatDate(auditTime, DateUtils.DATE_TIME_FORMAT);
            String checkMsgS = checkS + "\n" + checkTimeS;
        }
        String orderNoS = "处方单号：" + orderData.orderNo;

        // Only the order number reaches preMsgTv.
        preMsgTv.setText(orderNoS);

        // Each stamp image loads only when its URL is non-empty; otherwise the ImageView keeps
        // whatever it showed before.
        if (!TextUtils.isEmpty(orderData.openStamp)) {
            ImageLoader.loadImage(this, orderData.openStamp, 0, docNameSignIv);
        }
        if (!TextUtils.isEmpty(orderData.auditStamp)) {
            ImageLoader.loadImage(this, orderData.auditStamp, 0, docNamePre1Iv);
        }
        if (!TextUtils.isEmpty(orderData.pharmacistStamp)) {
            ImageLoader.loadImage(this, orderData.pharmacistStamp, 0, docNamePre2Iv);
        }
    }

    @Override
    protected void onClick(int v) {
        // A doctor whose order already has an auditUniqueid goes straight to signing in mode 2;
        // otherwise onCheck(true) uploads first and onBack code 1 opens signing. A pharmacist
        // sends the repeat request, and onBack code 90031 leads to goPharSign.
        if (v == R.id.pre_check_agree_cb) {
            switch (userType) {
                case 0: //医生的标记
                    String auditUniqueid = orderData.auditUniqueid;
                    if (!TextUtils.isEmpty(auditUniqueid)) {
                        ActivityJumper.startActivity(PreSignatureActivity.class, new String[]{auditUniqueid, orderData.id, String.valueOf(2)});
                    } else {
                        onCheck(true, null);
                    }
                    break;
                case 1:
                    mPreRepeatManger.setOrderId(orderData.id);
                    mPreRepeatManger.request();
                    dialogShow();
                    break;
            }
        } else if (v == R.id.pre_check_refuse_cb) {
            // A doctor types a reason in a dialog; a pharmacist is sent to another screen that
            // receives the whole order object.
            switch (userType) {
                case 0://医生
                    onDialog();
                    break;
                case 1://药师
                    ActivityJumper.startActivity(application.findActivityClass("RefusalMatchsActivity"), orderData);
                    break;
            }
        } else if (v == R.id.check_pdf) {
            checkRecipe();
        }
    }

    public void checkRecipe() {
        // Asks for PermissionConstants.PERMISSIONS under request code 9099 before opening the PDF
        // in DownloadFileActivity.
        PermissionChecker.getInstance().request(this, new PermissionChecker.PermissionCallback() {
            @Override
            public void onStatusChanged(boolean success) {

            }

            @Override
            public void onResult(int granted, int requestCode) {
                // Per the inline note, any non-zero count means at least one permission was
                // refused, so the download screen is not opened.
                if (granted != 0) { // 有权限拒绝
                    ToastUtil.showToast("部分权限未开启,请开启后再使用");
                } else {
                    ActivityJumper.startActivity(DownloadFileActivity.class,
                            new String[]{orderData.recipePdfUrl, "查看处方笺"});
                }
            }
        }, 9099, PermissionConstants.PERMISSIONS);
    }

    /**
     * Approval marks the order as waiting for repeat review; refusal attaches the typed remarks.
     * The flag goes to upload as "true" or "false", and the loading dialog shown here is dismissed
     * in onBack.
     */
    private void onCheck(boolean isAgree, String remarks) {
        if (checkManger == null) {
            checkManger = new PreCheckTask(this);
        }
        checkManger.setOrderId(orderData.id);
        if (isAgree) {
            checkManger.markWaitRepeat();
        } else {
            checkManger.refuse(remarks);
        }
        dialogShow();
        //是否同意
        checkManger.upload(String.valueOf(isAgree));
    }


    @Override
    public void onBack(int code, Object data, String erroMsg, String field) {
        // 202 and 203 are the details load succeeding or failing; 90031 and 1 carry signature
        // serial numbers.
        switch (code) {
            case 202:
                orderData = (RecipeOrderVO) data;
                setOrderData();
                loadingSucceed();
                break;
            case 203:
                loadingFailed();
                break;
            case 90031:
                // The pharmacist serial number comes from the response, while the order id comes
                // from the order already loaded.
                goPharSign(((RecipeOrderVO) data).pharmacistUniqueid, orderData.id);
                break;
            case 1: //通过处方获取签名流水号回调
                // Copied into orderData so a later approve click takes the direct signing path in
                // onClick.
                orderData.auditUniqueid = ((RecipeOrderVO) data).auditUniqueid;
                String auditUniqueid = orderData.auditUniqueid;
                String id = orderData.id;
                // field "true" opens signing in mode 2, and any other value opens it in mode 21.
                if ("true".equals(field)) {
                    ActivityJumper.startActivity(PreSignatureActivity.class, new String[]{auditUniqueid, id, String.valueOf(2)});
                } else {
                    ActivityJumper.startActivity(PreSignatureActivity.class, new String[]{auditUniqueid, id, String.valueOf(21)});
                }
                break;
        }
        // Dismissed for every code, including ones this switch ignores; the base class always
        // receives an empty field.
        dialogDismiss();
        super.onBack(code, data, erroMsg, "");
    }

    //填写驳回理由的对话框
    private void onDialog() {
        // Built once and reused, with this activity as listener so the buttons report back to
        // onDialogBack.
        if (dialogEt == null) {
            dialogEt = new PreRefuseDialog(this);
            dialogEt.setTitle("请填写驳回理由");
            dialogEt.setButtons("取消", "确认驳回");
            dialogEt.setListener(this);
        }
        dialogEt.show();
    }

    @Override
    public void onDialogBack(int id, int flagNo, String... msg) {
        // flagNo 1 is the cancel button and 2 the confirm button; an empty reason shows a toast
        // and leaves the dialog open.
        switch (flagNo) {
            case 1:
                dialogEt.dismiss();
                break;
            case 2:
                String text = msg[0];
                if (TextUtils.isEmpty(text)) {
                    ToastUtil.showToast("请输入驳回理由");
                    return;
                }
                dialogEt.dismiss();
                onCheck(false, text);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(PreTextEvent event) {
        // Events whose tag does not match this activity are ignored.
        if (!event.toCompareTag(this)) {
            return;
        }
        switch (event.type) {
            case 3:
                // If the order is still ISSUE the user returns to MePreCheckActivity with "1";
                // otherwise to the pharmacist list, both through jumpNoHistory.
                if ("ISSUE".equals(orderData.status)) {
                    String[] params = new String[]{"1"};
                    ActivityJumper.jumpNoHistory(MePreCheckActivity.class, params);
                } else {
                    ActivityJumper.jumpNoHistory(application.findActivityClass("MPharMatchsOutsideMainActivity"));
                }
                break;
            case 4:
                // The event text is used as the pharmacist signature serial number.
                goPharSign(event.text, orderData.id);
                break;
        }
    }

    public void goPharSign(String pharmacistUniqueid, String orderId) {
        // The id is stored on orderData before signing starts; an empty value only shows a toast.
        if (!TextUtils.isEmpty(pharmacistUniqueid)) {
            orderData.pharmacistUniqueid = pharmacistUniqueid;
            ActivityJumper.startActivity(PreSignatureActivity.class, new String[]{pharmacistUniqueid, orderId, String.valueOf(2)});
        } else {
            ToastUtil.showToast("pharmacistUniqueid为空");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call at the end of onCreate so events stop once the activity is
        // gone.
        EventBus.getDefault().unregister(this);
    }
}
