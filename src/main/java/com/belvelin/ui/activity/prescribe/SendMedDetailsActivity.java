/*
 * Shows one prescription order and the actions allowed in its current status. PreDetailsTask
 * fetches the order whose id comes from the "arg0" extra, and every network answer returns through
 * onBack(what, data, msg, other) as an integer code. On a successful fetch (code 202), onBack
 * stores the order in orderData and calls setOrderData, which fills the views and uses the status
 * to set dialogTypes. The order button and the HintDialog callback later read dialogTypes to
 * decide between recall, signature, and reopening the prescription with or without the old drugs.
 * Reopening first fetches the consultation behind the order and then opens "RadicPerActivity" with
 * a PreSubmitBean. Almost every handler reads orderData, so they depend on the first fetch having
 * finished; the EventBus registration made in onCreate is released in onDestroy.
 */
package com.belvelin.ui.activity.prescribe;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.baseui.utile.time.DateUtils;
import com.belvelin.R;

import java.util.ArrayList;

import brirolin.net.consult.ConsultDetailApi;
import mivolia.net.manager.consult.ContinuationDetailsManager;
import mivolia.net.manager.consult.RoomDetailsManager;
import mivolia.net.prescription.PreDetailsTask;
import mivolia.net.prescription.OrderSignManager;
import mivolia.net.prescription.PreRecallsManager;
import mivolia.net.res.consult.NetRoomDetailsRes;
import mivolia.net.res.contin.ContinuationsRes;
import mivolia.net.res.pre.RecipeOrderVO;
import mivolia.ui.activity.prescribe.PreSignatureActivity;
import mivolia.ui.activity.prescribe.me.MePresPagerActivity;
import mivolia.ui.activity.prescribe.radication.RadicPerChineseActivity;
import mivolia.ui.activity.prescribe.radication.RadicPerWesternActivity;
import mivolia.ui.adapter.prescribe.details.PreDetailsChineseAdapter;
import mivolia.ui.adapter.prescribe.details.PreDetailsWesternAdapter;
import brirolin.net.res.consult.ConsultsRes;
import mivolia.ui.event.pre.PreDrugEvent;
import mivolia.ui.event.pre.PreTextEvent;

import modulebase.db.notify.ConsultNotifier;
import modulebase.net.res.loading.AttaRes;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.activity.download.DownloadFileActivity;
import modulebase.ui.bean.clinic.PreSubmitBean;
import modulebase.ui.view.dialog.HintDialog;
import modulebase.ui.view.button.CommonButton;
import modulebase.utile.other.ActivityJumper;
import modulebase.utile.other.GenderUtil;
import modulebase.utile.other.LogUtil;
import modulebase.utile.other.PermissionChecker;
import modulebase.utile.other.PermissionConstants;
import modulebase.utile.other.ToastUtil;

import mpat.net.res.record.ConsultInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 处方订单详情
 */
public class SendMedDetailsActivity extends MBaseNormalBar {

    /**
     * Shipping block; setOrderData shows it only when the order carries onlineShipping data and
     * hides it otherwise.
     */
    private View shoppingLl;
    /**
     * Row of pharmacy actions; each refresh hides it, and only the WAITTAKE status shows it again.
     */
    private LinearLayout pharOptionsLl;
    private TextView refusalSendmedTv, submitExpressNoTv, sendMedAddressTv, sendMedAddresseeTv;
    private TextView sendMedLogisticsTv, sendExpressNoTv, orderRefusalTv, sendDocNameTv;
    private ImageView orderTagIv;
    private TextView orderStatusTv;
    private TextView orderInfoTv;
    private TextView patNameTv;
    private TextView deptNameTv;
    private TextView sexTypeTv;
    private TextView ageTv;
    private TextView dateTv, drugTypeTv, diagnosisTv;
    private RecyclerView rlvDrug;
    private TextView numberTv;
    private TextView usageTv;
    private TextView docNameTv, reviewDocNameTv, prescriptionNumberTv, createTimeTv, reviewTimeTv, payTimeTv, completeTimeTv;
    private TextView recallTimeTv, obsoleteTimeTv, refuseTimeTv, reasonRefusalTv;
    private CommonButton orderCb;
    private FrameLayout frameLayout;
    /**
     * Order id read from the "arg0" extra; it is handed to detailsTask and used to cancel a push
     * notification for this order.
     */
    private String orderId;

    /**
     * Selects what the order button and the dialog's buttons do. 0 reopens and copies the old
     * prescription, -1 reopens without copying, 1 and 2 recall, 3 opens signing, and 4 imports.
     * setOrderData sets it per status and onImportPerClick sets 4; as an int field it starts at 0.
     */
    private int dialogTypes;
    /**
     * Created lazily by dialogStatus; onImportPerClick replaces it with a new instance, and
     * dialogStatus then reuses whichever instance is stored.
     */
    private HintDialog dialogHint;
    /**
     * The last order returned with code 202, or null before that. option, onClick and every reopen
     * or recall path read it.
     */
    private RecipeOrderVO orderData;

    /**
     * Both adapters are recreated on each refresh, and only the one matching orderType is attached
     * to the list.
     */
    private PreDetailsWesternAdapter preDetailsWesternAdapter;
    private PreDetailsChineseAdapter preDetailsChineseAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mphar_activity_prescription_details, true);
        setBarBack();
        setBarColor();
        // Slot 1 holds the title; slot 2, the link to the consultation record, is set in
        // setOrderData for consult biz types only.
        setBarTvText(1, "外配信息");
        initViews();
        initData();
        // Runs the new-intent handling for the launch intent too, which shows the progress dialog
        // for the first request. It must come after initData, because cancelNotify uses the orderId
        // set there.
        onNewIntent(getIntent());
        // Subscribes onBack(PreTextEvent); the matching unregister happens in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * Reads the order id from the current intent and starts a fetch. onNewIntent calls it again
     * after setIntent, so the same task is reused and only its order id changes.
     */
    private void initData() {
        orderId = getStringExtra("arg0");
        // The task is created only once, so a second call reuses it instead of building another
        // request object.
        if (detailsTask == null)
            detailsTask = new PreDetailsTask(this);
        detailsTask.setOrderId(orderId);
        doRequest();
    }

    /**
     * Launch intents and later intents both pass through here and both show the progress dialog.
     * Only a different intent object triggers a new fetch, because onCreate has already fetched
     * for the launch intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent (a push for this or another order) reads its order id and fetches it; the
        // answer dismisses the dialog shown below.
        if (intent != getIntent()) {
            setIntent(intent);
            initData();
        }
        dialogShow();
        // A non-empty "push" extra marks an opening from a notification, which is then cancelled
        // for the current order id.
        if (!TextUtils.isEmpty(getStringExtra("push"))) {
            ConsultNotifier.cancelNotify(this, orderId);
        }
    }


    /**
     * Refetches each time the activity returns from the stopped state. This way a status change
     * made on a screen opened from here, such as signing or submitting an express number, is
     * shown. No progress dialog is shown for this refresh.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        doRequest();
    }

    /**
     * Sends the detail request; the answer arrives in onBack as 202 on success or 203 on failure.
     */
    @Override
    protected void doRequest() {
        detailsTask.request();
    }


    /**
     * Binds the views and registers this activity as the click listener; clicks are routed by view
     * id in onClick(int).
     */
    private void initViews() {
        shoppingLl = findViewById(R.id.shopping_ll);
        pharOptionsLl = findViewById(R.id.phar_options_ll);
        refusalSendmedTv = findViewById(R.id.refusal_sendmed_tv);
        submitExpressNoTv = findViewById(R.id.submit_express_no_tv);
        sendMedAddressTv = findViewById(R.id.send_med_address_tv);
        sendMedAddresseeTv = findViewById(R.id.send_med_addressee_tv);
        sendMedLogisticsTv = findViewById(R.id.send_med_logistics_tv);
        sendExpressNoTv = findViewById(R.id.send_express_no_tv);
        orderRefusalTv = findViewById(R.id.order_refusal_tv);
        sendDocNameTv = findViewById(R.id.send_doc_name_tv);
        orderTagIv = findViewById(R.id.order_tag_iv);
        orderStatusTv = findViewById(R.id.order_status_tv);
        orderInfoTv = findViewById(R.id.order_info_tv);
        patNameTv = findViewById(R.id.pat_name_tv);
        deptNameTv = findViewById(R.id.dept_name_tv);
        sexTypeTv = findViewById(R.id.sex_type_tv);
        ageTv = findViewById(R.id.age_tv);
        dateTv = findViewById(R.id.dete_tv);
        drugTypeTv = findViewById(R.id.drug_type_tv);
        diagnosisTv = findViewById(R.id.diagnosis_tv);
        numberTv = findViewById(R.id.number_tv);
        usageTv = findViewById(R.id.chinese_usage_tv);
        docNameTv = findViewById(R.id.doc_name_tv);
        reviewDocNameTv = findViewById(R.id.review_doc_name_tv);
        prescriptionNumberTv = findViewById(R.id.prescription_number_tv);
        createTimeTv = findViewById(R.id.crate_time_tv);
        reviewTimeTv = findViewById(R.id.review_time_tv);
        payTimeTv = findViewById(R.id.pay_time_tv);
        completeTimeTv = findViewById(R.id.complete_time_tv);
        recallTimeTv = findViewById(R.id.recall_time_tv);
        obsoleteTimeTv = findViewById(R.id.obsolete_time_tv);
        refuseTimeTv = findViewById(R.id.refuse_time_tv);
        reasonRefusalTv = findViewById(R.id.reason_refusal_tv);
        orderCb = findViewById(R.id.order_cb);
        findViewById(R.id.check_pdf).setOnClickListener(this);
        frameLayout = findViewById(R.id.fl);
        rlvDrug = findViewById(R.id.rv);
        orderCb.setOnClickListener(this);
        findViewById(R.id.import_prescription_cb).setOnClickListener(this);
        rlvDrug.setLayoutManager(new LinearLayoutManager(this));
        // The import button stays hidden unless setOrderData finds the page opened in import mode.
        findViewById(R.id.import_prescription_cb).setVisibility(View.GONE);
        refusalSendmedTv.setOnClickListener(this);
        submitExpressNoTv.setOnClickListener(this);
    }

    /**
     * Handles the right-hand bar item that setOrderData labels "问诊记录" for the same four biz types.
     * It reads orderData, so it needs a completed fetch. Any other biz type does nothing.
     */
    @Override
    protected void option() {
        switch (orderData.bizType) {
            case "CONSULT_PIC":
            case "CONSULT_CONTINUATION":
            case "PLATFORMPIC":
                ActivityJumper.startActivity(application.findActivityClass("MDocConsultDetailsActivity"),
                        new String[]{orderData.bizId, "1"});
                break;
            case "CONSULT_VIDEO":
                ActivityJumper.startActivity(application.findActivityClass("MDocVideoConsultDetailsActivity"),
                        new String[]{orderData.bizId});
                break;
        }
    }

    /**
     * Rebuilds the whole page from orderData after every successful fetch. It first fills the
     * common fields, then hides every status-specific row, and finally lets the status switch
     * reveal the rows, tag image, button label and dialogTypes for that status.
     */
    private void setOrderData() {
        // Hospital name followed by the status text in parentheses.
        orderStatusTv.setText(orderData.hosName + "(" + orderData.getOrderStatus() + ")");
        orderInfoTv.setText(orderData.getOrderInfo());
        patNameTv.setText(orderData.compatName);
        deptNameTv.setText(orderData.userDoc.deptName);
        sexTypeTv.setText(GenderUtil.getGenderText(orderData.compatGender));
        // Age with the "岁" (years) suffix appended.
        ageTv.setText(orderData.compatAge + "岁");
        dateTv.setText(DateUtils.formatDate(orderData.createTime, DateUtils.DATE_FORMAT));
        // Concatenating with an empty string turns the value into text. For a numeric field this
        // also avoids the setText(int) overload, which would treat the number as a string resource
        // id.
        numberTv.setText(orderData.tcmDosage+"");
        usageTv.setText("用法：" + orderData.tcmAdmission);
        diagnosisTv.setText("诊断：" + orderData.diagnosis);
        docNameTv.setText("开方医生：" + orderData.docName);
        // The reviewer line appears only when there is a name; nothing in this method hides it
        // again.
        if (!TextUtils.isEmpty(orderData.auditorName)) {
            reviewDocNameTv.setText("审核医生：" + orderData.auditorName);
            reviewDocNameTv.setVisibility(View.VISIBLE);
        }
        sendDocNameTv.setText("发药医生：" + orderData.getPharmacistName());
        if (orderData.onlineShipping != null) {
            shoppingLl.setVisibility(View.VISIBLE);
            sendMedAddressTv.setText(orderData.onlineShipping.shippingAddress);
            sendMedAddresseeTv.setText(orderData.onlineShipping.shippingName);
            sendMedLogisticsTv.setText(orderData.onlineShipping.logisticsCompany);
            // An empty logistics number is shown as "暂无" instead of a blank field.
            sendExpressNoTv.setText(TextUtils.isEmpty(orderData.onlineShipping.logisticsNo) ? "暂无" :
                    orderData.onlineShipping.logisticsNo);
        } else {
            shoppingLl.setVisibility(View.GONE);
        }

        // Only these consult types get the bar link, which matches the types that option can open.
        if (TextUtils.equals("CONSULT_CONTINUATION", orderData.bizType)
                || TextUtils.equals("PLATFORMPIC", orderData.bizType)
                || TextUtils.equals("CONSULT_VIDEO", orderData.bizType)
                || TextUtils.equals("CONSULT_PIC", orderData.bizType)) {
            setBarTvText(2, 0xff0893FF, "问诊记录");
        }

        // Western prescriptions hide the Chinese-medicine dosage count and usage views; the type
        // row is made INVISIBLE, so it keeps its space. Every other orderType uses the Chinese
        // adapter.
        if ("WESTERN_RECIPE".equals(orderData.orderType)) {
            findViewById(R.id.pre_type_ll).setVisibility(View.INVISIBLE);
            findViewById(R.id.chinese_number_ll).setVisibility(View.GONE);
            findViewById(R.id.chinese_usage_tv).setVisibility(View.GONE);
            preDetailsWesternAdapter = new PreDetailsWesternAdapter();
            preDetailsWesternAdapter.setData(orderData.drugList);
            rlvDrug.setAdapter(preDetailsWesternAdapter);
        } else {
            preDetailsChineseAdapter = new PreDetailsChineseAdapter();
            preDetailsChineseAdapter.setData(orderData.drugList);
            rlvDrug.setAdapter(preDetailsChineseAdapter);
        }

        // Starts every refresh from the same hidden baseline, so a status change between fetches
        // does not leave rows from the previous status visible.
        reviewTimeTv.setVisibility(View.GONE);
        payTimeTv.setVisibility(View.GONE);
        completeTimeTv.setVisibility(View.GONE);
        recallTimeTv.setVisibility(View.GONE);
        obsoleteTimeTv.setVisibility(View.GONE);
        refuseTimeTv.setVisibility(View.GONE);
        reasonRefusalTv.setVisibility(View.GONE);
        orderRefusalTv.setVisibility(View.GONE);
        pharOptionsLl.setVisibility(View.GONE);

        // All time texts are filled here whether or not they are shown; visibility is decided
        // later by the status switch.
        prescriptionNumberTv.setText("处方单号：" + orderData.orderNo);
        createTimeTv.setText("创建时间：" + DateUtils.formatDate(orderData.createDate, DateUtils.DATE_TIME_FORMAT));
        reviewTimeTv.setText("审核时间：" + DateUtils.formatDate(orderData.auditTime, DateUtils.DATE_TIME_FORMAT));
        // A missing pay time is shown as "无" rather than being formatted.
        if (orderData.payTime == null) {
            payTimeTv.setText("支付时间：" + "无");
        } else {
            payTimeTv.setText("支付时间：" + DateUtils.formatDate(orderData.payTime, DateUtils.DATE_TIME_FORMAT));
        }
        completeTimeTv.setText("完成时间：" + DateUtils.formatDate(orderData.completeTime, DateUtils.DATE_TIME_FORMAT));
        // Recall, void and refusal times all come from modifyTime; the switch makes at most one of
        // these rows visible.
        recallTimeTv.setText("召回时间：" + DateUtils.formatDate(orderData.modifyTime, DateUtils.DATE_TIME_FORMAT));
        obsoleteTimeTv.setText("作废时间：" + DateUtils.formatDate(orderData.modifyTime, DateUtils.DATE_TIME_FORMAT));
        refuseTimeTv.setText("拒绝时间：" + DateUtils.formatDate(orderData.modifyTime, DateUtils.DATE_TIME_FORMAT));
        // A shop refusal shows the shop's reason, and every other status shows the prescription
        // refusal reason. Both this call and the switch below dereference status.
        if (orderData.status.equals("SHIPREFUSE")) {
            reasonRefusalTv.setText("拒绝理由：" + orderData.shopRefuseReason);
        } else {
            reasonRefusalTv.setText("拒绝理由：" + orderData.refuseReason);
        }

        // A non-empty "arg1" extra puts the page in import mode. The header, divider and order
        // button are hidden and the import button is shown. The early return skips the status
        // switch, so dialogTypes keeps its previous value.
        if (!TextUtils.isEmpty(getStringExtra("arg1"))) {
            findViewById(R.id.pres_head_bg_rl).setVisibility(View.GONE);
            findViewById(R.id.view).setVisibility(View.GONE);
            orderCb.setVisibility(View.GONE);
            frameLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.import_prescription_cb).setVisibility(View.VISIBLE);
            return;
        }
        // Maps the status to a tag image, a button label and dialogTypes. For example, "ISSUE"
        // sets 2 and labels the button "召回". A click then shows "您的处方正在审核，是否召回？", and confirming
        // calls recall.
        switch (orderData.status) {
            // With type 3, dialogStatus opens the signature screen directly and shows no dialog.
            case "WAIT_SIGN":
                dialogTypes = 3;
                orderCb.setText("去签名");
                orderTagIv.setBackgroundResource(R.mipmap.mivolia_prescription_details_tag1);
                break;
            case "ISSUE":
                dialogTypes = 2;
                orderCb.setText("召回");
                orderTagIv.setBackgroundResource(R.mipmap.mivolia_prescription_details_tag2);
                break;
            // If the order has not been reopened yet, the button offers reopening with type 0.
            // Otherwise it is greyed out, relabelled "已重开" and disabled, and dialogTypes is left
            // untouched.
            case "REFUSE":
                refuseTimeTv.setVisibility(View.VISIBLE);
                reasonRefusalTv.setVisibility(View.VISIBLE);
                orderTagIv.setBackgroundResource(R.mipmap.mivolia_prescription_details_tag3);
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
            // Sets type 0 before checking reopenFlag; when the order is already reopened, the
            // button is disabled, so the value is not used.
            case "RECALL":
                recallTimeTv.setVisibility(View.VISIBLE);
                dialogTypes = 0;
                orderTagIv.setBackgroundResource(R.mipmap.mivolia_prescription_details_tag4);
                if (!orderData.reopenFlag) {
                    orderCb.setText("重新开方");
                    if (orderData.auditTime != null) {
                        reviewTimeTv.setVisibility(View.VISIBLE);
                    }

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
            // Waiting for pickup shows the pharmacy action row and the pay time.
            case "WAITTAKE":
                pharOptionsLl.setVisibility(View.VISIBLE);
                payTimeTv.setVisibility(View.VISIBLE);
                if (orderData.auditTime != null) {
                    reviewTimeTv.setVisibility(View.VISIBLE);
                }
                frameLayout.setVisibility(View.GONE);
                orderTagIv.setBackgroundResource(R.mipmap.mivolia_prescription_details_tag8);
                break;
            case "SHIPPING":
                if (orderData.auditTime != null) {
                    reviewTimeTv.setVisibility(View.VISIBLE);
                }
                frameLayout.setVisibility(View.GONE);
                orderTagIv.setBackgroundResource(R.mipmap.mivolia_prescription_details_tag8);
                break;
            case "CANCEL":
                obsoleteTimeTv.setVisibility(View.VISIBLE);
                if (orderData.auditTime != null) {
                    reviewTimeTv.setVisibility(View.VISIBLE);
                }
                frameLayout.setVisibility(View.GONE);
                orderTagIv.setBackgroundResource(R.mipmap.mivolia_prescription_details_tag7);
                break;
            // An audited prescription can still be recalled; type 1 selects the "已审核通过" wording in
            // the dialog.
            case "AUDIT":
                if (orderData.auditTime != null) {
                    reviewTimeTv.setVisibility(View.VISIBLE);
                }
                orderCb.setText("召回");
                dialogTypes = 1;
                orderTagIv.setBackgroundResource(R.mipmap.mivolia_prescription_details_tag9);
                break;
            case "COMPLETE":
                payTimeTv.setVisibility(View.VISIBLE);
                completeTimeTv.setVisibility(View.VISIBLE);
                if (orderData.auditTime != null) {
                    reviewTimeTv.setVisibility(View.VISIBLE);
                }
                frameLayout.setVisibility(View.GONE);
                orderTagIv.setBackgroundResource(R.mipmap.mivolia_prescription_details_tag6);
                break;
            // The shop's refusal reason is shown in its own text view, in addition to the
            // refusal-reason row filled above.
            case "SHIPREFUSE":
                orderRefusalTv.setVisibility(View.VISIBLE);
                orderRefusalTv.setText(orderData.shopRefuseReason);
                orderTagIv.setBackgroundResource(R.mipmap.mivolia_prescription_details_tag6);
                break;
            // Any other status only gets a tag image; the button label and dialogTypes keep their
            // earlier values.
            default:
                orderTagIv.setBackgroundResource(R.mipmap.mivolia_prescription_details_tag6);
                break;
        }
    }

    /**
     * Central callback for every request made from this page. Each feature has a pair of codes:
     * 202/203 for order details, 300/301 for continuation details, 500/501 for consult details and
     * 520/521 for room details. 306/307 and 321/322 are two further pairs. Each failure code shows
     * msg as a toast. super.onBack is called last with the possibly changed other.
     */
    @Override
    public void onBack(int what, Object data, String msg, String other) {
        LogUtil.log("other: " + other);
        switch (what) {
            case 202:
                loadingSucceed();
                dialogDismiss();
                // The cast requires the detail task to deliver a RecipeOrderVO for code 202.
                orderData = (RecipeOrderVO) data;
                // other is "SHIPPING" only for the request made by upload in the
                // PreTextEvent handler. The local status is then forced to SHIPPING, so the page
                // switches to the shipping layout whatever status the response carried.
                if ("SHIPPING".equals(other)) {
                    orderData.status = "SHIPPING";
                }
                setOrderData();
                // This only clears the local parameter, so super.onBack receives an empty other for
                // code 202.
                other = "";
                break;
            case 203:
                ToastUtil.showToast(msg);
                loadingFailed();
                break;
            case 300:
                setContinDetails((ContinuationsRes) data);
                dialogDismiss();
                break;
            case 301:
                ToastUtil.showToast(msg);
                dialogDismiss();
                break;
            case 500:
                setPreDetails((ConsultsRes) data);
                dialogDismiss();
                break;
            case 501:
                ToastUtil.showToast(msg);
                dialogDismiss();
                break;
            case 306:
                // The progress dialog stays open here; the 202 answer to the refetch dismisses it.
                // The event tells MePresPagerActivity about the change, with type 1 here and type
                // 2 in the 321 branch.
                doRequest();
                PreTextEvent event = new PreTextEvent();
                event.type = 1;
                event.cls = MePresPagerActivity.class;
                EventBus.getDefault().post(event);
                break;
            case 307:
                ToastUtil.showToast(msg);
                dialogDismiss();
                break;
            case 520:
                setNetRoomDetails((NetRoomDetailsRes) data);
                dialogDismiss();
                break;
            case 521:
                ToastUtil.showToast(msg);
                dialogDismiss();
                break;
            case 321:
                doRequest();
                PreTextEvent eve = new PreTextEvent();
                eve.type = 2;
                eve.cls = MePresPagerActivity.class;
                EventBus.getDefault().post(eve);
                break;
            case 322:
                ToastUtil.showToast(msg);
                dialogDismiss();
                break;
        }
        super.onBack(what, data, msg, other);
    }


    /**
     * Each handler except the PDF check reads orderData, so they rely on a completed fetch; the
     * refusal and express screens receive the whole order object.
     */
    @Override
    protected void onClick(int id) {
        super.onClick(id);
        if (id == R.id.import_prescription_cb) {
            onImportPerClick();
        } else if (id == R.id.order_cb) {
            dialogStatus();
        } else if (id == R.id.refusal_sendmed_tv) {
            ActivityJumper.startActivity(RefusalMatchsActivity.class, orderData);
        } else if (id == R.id.submit_express_no_tv) {
            ActivityJumper.startActivity(SubmitExpressActivity.class, orderData);
        } else if (id == R.id.check_pdf) {
            checkRecipe();
        }
    }

    /**
     * Requests PermissionConstants.PERMISSIONS with request code 9099. Result code 0 opens the
     * prescription PDF URL in DownloadFileActivity under the title "查看处方笺"; any other code only
     * shows a toast.
     */
    public void checkRecipe() {
        PermissionChecker.getInstance().request(this, new PermissionChecker.PermissionCallback() {
            @Override
            public void onResult(int resultCode, int permissionState) {
                if (resultCode != 0) {
                    ToastUtil.showToast("部分权限未开启,请开启后再使用");
                } else {
                    ActivityJumper.startActivity(DownloadFileActivity.class,
                            new String[]{orderData.recipePdfUrl, "查看处方笺"});
                }
            }

            // Left empty, so permission status changes get no extra handling.
            @Override
            public void onStatusChanged(boolean shouldRequest) {

            }
        }, 9099, PermissionConstants.PERMISSIONS);
    }

    /**
     * In import mode with "arg1" equal to "1", the user must confirm first, because importing
     * overwrites the herbs already in the prescription. Type 4 makes the confirm button call
     * importCommPresData. Any other value imports immediately.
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
        } else {
            importCommPresData();
        }
    }

    /**
     * Copies each drug's admission into drugAdmission, which changes the drug objects held by
     * orderData. It then posts the list as a type 3 PreDrugEvent addressed to both prescription
     * editors. Finally it returns to the Western or Chinese editor that matches orderType.
     */
    private void importCommPresData() {
        PreDrugEvent event = new PreDrugEvent();
        for (int i = 0; i < orderData.drugList.size(); i++) {
            orderData.drugList.get(i).drugAdmission = orderData.drugList.get(i).admission;
        }
        event.drugsResList = orderData.drugList;
        event.type = 3;
        event.setClsName(RadicPerChineseActivity.class, RadicPerWesternActivity.class);
        EventBus.getDefault().post(event);
        if (TextUtils.equals(orderData.orderType, "WESTERN_RECIPE")) {
            ActivityJumper.backToActivity(RadicPerWesternActivity.class);
        } else {
            ActivityJumper.backToActivity(RadicPerChineseActivity.class);
        }
    }

    /**
     * Prepares the dialog for the current dialogTypes. Colours and the listener are set only when
     * the dialog is first created here. Types 0, 1 and 2 overwrite the title, message and buttons.
     * Type 3 opens PreSignatureActivity with openUniqueid, the order id and "3". Any other type
     * shows the dialog with whatever text it already holds.
     */
    private void dialogStatus() {
        if (dialogHint == null) {
            dialogHint = new HintDialog(this);
            dialogHint.setMsgGravity(Gravity.CENTER);
            dialogHint.setBtnsColor(0xff999999, 0xff0893FF);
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

        if (dialogTypes == 3) {
            ActivityJumper.startActivity(PreSignatureActivity.class,
                    new String[]{orderData.openUniqueid, orderData.id, String.valueOf(3)});
        } else {
            dialogHint.show();
        }
    }


    /**
     * Position 2 runs the action chosen by dialogTypes. Position 1 acts only for type 0, switching
     * to -1 before reopening, so the bean builders leave out the old drugs, diagnosis, dosage and
     * usage.
     */
    @Override
    public void onDialogBack(int type, int position, String... event) {
        if (position == 2) {
            if (dialogTypes == 0) {
                submitData();
            } else if (dialogTypes == 1 || dialogTypes == 2) {
                recall();
            } else if (dialogTypes == 3) {
                signRequest();
            } else if (dialogTypes == 4) {
                importCommPresData();
            }
        } else if (position == 1) {
            if (dialogTypes == 0) {
                // reopen without copying the previous prescription data
                dialogTypes = -1;
                submitData();
            }
        }
    }

    /**
     * Handles only events whose tag matches this activity. Type 4 refetches with the marker
     * "SHIPPING", which onBack uses to force the local status.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(PreTextEvent event) {
        if (!event.toCompareTag(this))
            return;
        if (event.type == 4) {
            detailsTask.upload("SHIPPING");
        }
    }

    /**
     * Request helpers are created lazily on first use and kept for the activity's lifetime.
     */
    private PreDetailsTask detailsTask;
    private PreRecallsManager preRecallsManager;
    private OrderSignManager orderSignManager;
    private ContinuationDetailsManager continuationDetailsManager;
    private ConsultDetailApi consultDetailsManager;
    private RoomDetailsManager roomDetailsManager;

    /**
     * The order id is set only when the manager is created; each call resends the request and
     * shows the progress dialog.
     */
    private void signRequest() {
        if (orderSignManager == null) {
            orderSignManager = new OrderSignManager(this);
            orderSignManager.setOrderId(orderData.id);
        }
        orderSignManager.request();
        dialogShow();
    }

    /**
     * Unlike signRequest, the order id is set on every call, so a refreshed or replaced order is
     * the one recalled.
     */
    private void recall() {
        if (preRecallsManager == null) {
            preRecallsManager = new PreRecallsManager(this);
        }
        preRecallsManager.setOrderId(orderData.id);
        preRecallsManager.request();
        dialogShow();
    }

    /**
     * Fetches the consultation behind the order, choosing the API by bizType. The three consult
     * types use ConsultDetailApi, whose answer onBack casts to ConsultsRes (code 500).
     * ONLINE_OUTPATIENT uses RoomDetailsManager, answered as NetRoomDetailsRes (520). Any other
     * type, including PLATFORMPIC, uses ContinuationDetailsManager, answered as ContinuationsRes
     * (300).
     */
    private void submitData() {
        if (TextUtils.equals("CONSULT_CONTINUATION", orderData.bizType) || TextUtils.equals("CONSULT_VIDEO", orderData.bizType)
                || TextUtils.equals("CONSULT_PIC", orderData.bizType)) {
            if (consultDetailsManager == null) {
                consultDetailsManager = new ConsultDetailApi(this);
            }
            // Set before every request: a new intent can put another order on this page.
            consultDetailsManager.fetchDetails(orderData.bizId);
            consultDetailsManager.request();
        } else if (TextUtils.equals("ONLINE_OUTPATIENT", orderData.bizType)) {
            if (roomDetailsManager == null)
                roomDetailsManager = new RoomDetailsManager(this);
            roomDetailsManager.setOrderId(orderData.bizId);
            roomDetailsManager.request();
        } else {
            if (continuationDetailsManager == null)
                continuationDetailsManager = new ContinuationDetailsManager(this);
            continuationDetailsManager.setParams(orderData.bizId, orderData.hosId);
            continuationDetailsManager.request();
        }
        // Shown once for any branch; onBack dismisses it on either the success or the failure code
        // of that request.
        dialogShow();
    }

    /**
     * Builds the reopen bean from the consultation's patient data and the order's biz fields. It
     * copies the old prescription content only when dialogTypes is 0. Example: after "不用" the type
     * is -1, so the bean carries no drugs. The type is then reset to 0.
     */
    private void setPreDetails(ConsultsRes data) {
        PreSubmitBean bean = new PreSubmitBean();
        ConsultInfo consultInfo = data.consultInfo;
        bean.reopenFlag = true;
        bean.consultContent = consultInfo.consultContent;
        bean.illnessName = consultInfo.getIllnessName();
        bean.imageUrls = data.getImageUrls();
        bean.userDocVo = data.userDocVo;
        bean.patId = consultInfo.patId;
        bean.compatId = consultInfo.compatId;
        bean.compatName = consultInfo.consulterName;
        bean.compatGender = consultInfo.consulterGender;
        bean.compatAge = consultInfo.consulterAge;
        bean.compatMobile = consultInfo.consulterMobile;
        bean.compatAddress = consultInfo.areaName;
        // Uses the order's bizId here; the two other builders store the order id in bizId.
        bean.bizId = orderData.bizId;
        bean.bizType = orderData.bizType;
        bean.orderType = orderData.orderType;
        bean.orderId = orderData.id;
        if (dialogTypes == 0) {
            bean.drugList = orderData.drugList;
            bean.diagnosis = orderData.diagnosis;
            bean.tcmDosage = orderData.tcmDosage;
            bean.tcmAdmission = orderData.tcmAdmission;
        }
        ActivityJumper.startActivity(application.findActivityClass("RadicPerActivity"), bean);
        dialogTypes = 0;
    }

    /**
     * Patient details come from the room response, while ids and the doctor come from the order.
     * Old prescription content is copied only for type 0, and dialogTypes is not reset here.
     */
    private void setNetRoomDetails(NetRoomDetailsRes data) {
        PreSubmitBean bean = new PreSubmitBean();
        bean.reopenFlag = true;
        bean.illnessName = data.diseaseDescription;
        bean.userDocVo = orderData.userDoc;
        bean.patId = orderData.patId;
        bean.compatId = orderData.compatId;
        bean.compatName = data.compatName;
        bean.compatGender = data.compatGender;
        bean.compatAge = data.compatAge;
        bean.compatMobile = data.compatMobile;
        bean.compatAddress = data.areaName;
        bean.bizId = orderData.id;
        bean.bizType = orderData.bizType;
        bean.orderType = orderData.orderType;
        bean.orderId = orderData.id;
        if (dialogTypes == 0) {
            bean.diagnosis = orderData.diagnosis;
            bean.drugList = orderData.drugList;
            bean.tcmDosage = orderData.tcmDosage;
            bean.tcmAdmission = orderData.tcmAdmission;
        }
        ActivityJumper.startActivity(application.findActivityClass("RadicPerActivity"), bean);
    }

    /**
     * Attachment URLs become the image list, which stays empty when attaList is null. Gender, age
     * and mobile come from the order rather than the response.
     */
    private void setContinDetails(ContinuationsRes data) {
        PreSubmitBean bean = new PreSubmitBean();
        bean.consultContent = data.remark;
        bean.imageUrls = new ArrayList<>();
        if (data.attaList != null) {
            for (AttaRes child : data.attaList)
                bean.imageUrls.add(child.attaFileUrl);
        }
        bean.userDocVo = orderData.userDoc;
        bean.reopenFlag = true;
        bean.patId = data.patId;
        bean.compatId = data.compatId;
        bean.compatName = data.commpatName;
        bean.compatGender = orderData.compatGender;
        bean.compatAge = orderData.compatAge;
        bean.compatMobile = orderData.compatMobile;
        bean.compatAddress = data.compatAreaName;
        bean.bizId = orderData.id;
        bean.bizType = orderData.bizType;
        bean.orderType = orderData.orderType;
        bean.orderId = orderData.id;
        if (dialogTypes == 0) {
            bean.drugList = orderData.drugList;
            bean.diagnosis = orderData.diagnosis;
            bean.tcmDosage = orderData.tcmDosage;
            bean.tcmAdmission = orderData.tcmAdmission;
        }
        ActivityJumper.startActivity(application.findActivityClass("RadicPerActivity"), bean);
    }

    /**
     * Releases the EventBus subscription made in onCreate so no PreTextEvent reaches a destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
