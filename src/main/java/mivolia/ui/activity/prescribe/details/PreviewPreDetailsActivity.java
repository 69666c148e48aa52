/*
 * Shows a prescription order received as the "bean" extra for review before it is submitted.
 * initData fills the labels, picks the western or Chinese drug adapter by order type and loads any
 * stamp images. doRequest asks a settings task whether a signature is needed, and that reply sets
 * isSign and the button text. Clicking the button submits the order through PreSubmitManager.
 * onBack then either opens the signature page or returns to a consult screen chosen by bizType.
 * recipeOrderVO and isSign are shared by these steps, and isSign stays false if the submit result
 * arrives before the signature reply.
 */
package mivolia.ui.activity.prescribe.details;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Date;

import mivolia.R;
import mivolia.net.prescription.OrderSignManager;
import mivolia.net.prescription.PreSubmitManager;
import mivolia.net.res.pre.RecipeOrderVO;
import mivolia.ui.activity.prescribe.PreSignatureActivity;
import mivolia.ui.activity.prescribe.contin.ContinuedPresDetailsActivity;
import mivolia.ui.adapter.prescribe.details.PreDetailsChineseAdapter;
import mivolia.ui.adapter.prescribe.details.PreDetailsWesternAdapter;

import modulebase.net.task.SysCommentSettingTask;
import modulebase.ui.view.dialog.HintDialog;
import modulebase.ui.model.TextItem;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.utile.image.ImageLoader;
import modulebase.utile.other.ActivityJumper;
import modulebase.utile.other.GenderUtil;
import modulebase.utile.other.ToastUtil;

import com.library.baseui.utile.time.DateUtils;

import org.greenrobot.eventbus.EventBus;

/**
 *  预览处方
 */
public class PreviewPreDetailsActivity extends MBaseNormalBar implements View.OnClickListener {
    private RecyclerView recyclerView;
    private PreDetailsChineseAdapter preDetailsChineseAdapter;// 中药适配器
    private PreDetailsWesternAdapter preDetailsWesternAdapter;// 西药适配器
    private TextView orderNoTv;//处方编号
    private TextView patPhoneTv;//手机号
    private ImageView docNameSignIv;//医生签名
    private ImageView docNamePre1Iv;//审方一签名
    private ImageView docNamePre2Iv;//审方二签名
    private TextView medPriceTv;//费用
    private TextView docNameTv;//医生名称
    private TextView patNameTv;//患者名称
    private TextView deptNameTv;//科室
    private TextView sexTypeTv;//性别
    private TextView ageTv;//年龄
    private TextView deteTv;//日期
    private TextView drugTypeTv;//药方类型
    private TextView diagnosisTv;//诊断
    private TextView patAddressTv;//地址
    private TextView numberTv;//数量
    private TextView usageTv;//用法

    private TextView commitPrescribeTv;//提交按钮
    private RecipeOrderVO recipeOrderVO; // 对象
    private boolean isSign; // 是否需要签名

    private SysCommentSettingTask listinfoManager;
    private OrderSignManager orderSignManager;//签名订单
    private HintDialog dialogHint; //中间提示框dialog

    private PreSubmitManager preSubmitManager; // 提交处方

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If no order is passed, initData returns at once and the labels stay empty, but doRequest
        // still runs.
        recipeOrderVO = (RecipeOrderVO) getObjectExtra("bean");
        setContentView(R.layout.mivolia_activity_pre_details);
        setBarTvText(1, "处方详情");
        setBarColor();
        setBarBack();
        initViews();
        initData();
        doRequest();
    }

    @Override
    protected void doRequest() {
        // The task is built and configured only once, so later doRequest calls only send the
        // request again.
        if (listinfoManager == null){
            listinfoManager = new SysCommentSettingTask(this);
            listinfoManager.loadRecipeNeedSign();
        }
        listinfoManager.request();
    }

    private void initData(){
        if (recipeOrderVO == null) {return;}
        //费用
        medPriceTv.setText(recipeOrderVO.getTotalPrice());
        //处方编号
        if (TextUtils.isEmpty(recipeOrderVO.orderNo)) {
            orderNoTv.setText("");
        } else {
            // For example, orderNo "A12" is shown as "NO.A12".
            orderNoTv.setText("NO." + recipeOrderVO.orderNo);
        }
        patPhoneTv.setText("电话：" + recipeOrderVO.getEmpty(recipeOrderVO.compatMobile));
        patAddressTv.setText("地址：" + recipeOrderVO.getEmpty(recipeOrderVO.compatAddress));
        String hosName = recipeOrderVO.userDoc.hosName;
        patNameTv.setText(recipeOrderVO.compatName);
        deptNameTv.setText(recipeOrderVO.userDoc.deptName);
        sexTypeTv.setText(GenderUtil.getGenderText(recipeOrderVO.compatGender));
        ageTv.setText(recipeOrderVO.compatAge + "岁");
        // The date is the device's current date at display time, not a date taken from the order.
        deteTv.setText(DateUtils.formatDate(new Date(), DateUtils.DATE_FORMAT));
        // Concatenating with an empty string passes a String to setText, whatever the type of
        // tcmDosage.
        numberTv.setText("" + recipeOrderVO.tcmDosage);
        usageTv.setText("用法：" + recipeOrderVO.tcmAdmission);
        diagnosisTv.setText("诊断：" + recipeOrderVO.diagnosis);

        //西药处方，则隐藏中药相关的控件
        if("WESTERN_RECIPE".equals(recipeOrderVO.orderType)) {
            findViewById(R.id.pre_type_ll).setVisibility(View.GONE);
            findViewById(R.id.chinese_number_ll).setVisibility(View.GONE);
            findViewById(R.id.chinese_usage_tv).setVisibility(View.GONE);
            preDetailsWesternAdapter = new PreDetailsWesternAdapter();
            preDetailsWesternAdapter.addData(recipeOrderVO.drugList);
            recyclerView.setAdapter(preDetailsWesternAdapter);
        }else {
            //中药/配方颗粒
            preDetailsChineseAdapter = new PreDetailsChineseAdapter();
            preDetailsChineseAdapter.setData(recipeOrderVO.drugList);
            preDetailsChineseAdapter.setChineseType(this, recyclerView);
            recyclerView.setAdapter(preDetailsChineseAdapter);
        }

        // Each stamp is loaded only when its URL is non-empty, and each goes into its own
        // ImageView.
        if(!TextUtils.isEmpty(recipeOrderVO.openStamp)){
            ImageLoader.loadImage(this, recipeOrderVO.openStamp, 0, docNameSignIv);
        }
        if(!TextUtils.isEmpty(recipeOrderVO.auditStamp)){
            ImageLoader.loadImage(this, recipeOrderVO.auditStamp, 0, docNamePre1Iv);
        }
        if(!TextUtils.isEmpty(recipeOrderVO.pharmacistStamp)){
            ImageLoader.loadImage(this, recipeOrderVO.pharmacistStamp, 0, docNamePre2Iv);
        }
    }

    private void initViews(){
        recyclerView = findViewById(R.id.rv);
        // The layout manager is set once here, before initData attaches either adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        orderNoTv = findViewById(R.id.order_no_tv);
        patPhoneTv = findViewById(R.id.pat_phone_tv);
        docNameSignIv = findViewById(R.id.doc_name_sign_iv);
        docNamePre1Iv = findViewById(R.id.doc_name_pre_1_iv);
        docNamePre2Iv = findViewById(R.id.doc_name_pre_2_iv);
        medPriceTv = findViewById(R.id.med_price_tv);
        docNameTv = findViewById(R.id.doc_name_tv);
        patNameTv = findViewById(R.id.pat_name_tv);
        deptNameTv = findViewById(R.id.dept_name_tv);
        sexTypeTv = findViewById(R.id.sex_type_tv);
        ageTv = findViewById(R.id.age_tv);
        deteTv = findViewById(R.id.dete_tv);
        drugTypeTv = findViewById(R.id.drug_type_tv);
        diagnosisTv = findViewById(R.id.diagnosis_tv);
        patAddressTv = findViewById(R.id.pat_address_tv);
        numberTv = findViewById(R.id.number_tv);
        usageTv = findViewById(R.id.chinese_usage_tv);
        commitPrescribeTv = findViewById(R.id.commit_prescribe_tv);
        // The listener is this activity, and the id check in onClick(int) selects the submit path.
        commitPrescribeTv.setOnClickListener(this);
    }

    @Override
    protected void onClick(int viewId) {
        super.onClick(viewId);
        if(viewId == R.id.commit_prescribe_tv){
            preSubmitData();
        }
    }

    @Override
    public void onBack(int requestCode, Object data, String error, String url) {
        // Every reply, whatever its code, first clears the loading state and dismisses the dialog
        // shown by preSubmitData.
        loadingSucceed();
        dialogDismiss();
        switch (requestCode){
            case 6200:
                //是否需要签名
                isSign = TextUtils.equals("Y", data.toString());
                //以此判断底部按钮显示：去签名 or 确认开方
                commitPrescribeTv.setText(isSign ? "去签名" : "确认开方");
                break;
            case 202://订单详情信息
                // The fetched order replaces the current one, and initData redraws every field and
                // the adapter from it.
                recipeOrderVO =  (RecipeOrderVO)data;

                initData();
                break;
            case 203:
                ToastUtil.showToast(error);
                break;
            case 321://提交成功
                startContinuedActivity();
                break;
            case 322:
                ToastUtil.showToast(error);
                break;
            case 600://处方提交成功
                // vo is the order returned by the server; its openUniqueid and id feed the
                // signature page, while reopenFlag and bizType are read from the page's own
                // recipeOrderVO.
                RecipeOrderVO vo = ((RecipeOrderVO) data);
                //通知问诊页面刷新
                TextItem item = new TextItem();
                item.level = 6;
                item.setClsName("MDocContinuedConsultPagerActivity");
                EventBus.getDefault().post(item);
                // Decision order: reopenFlag sends "1"; otherwise isSign sends "0"; otherwise the
                // page goes straight back. For example, reopenFlag false and isSign true gives
                // goSign(vo, "0").
                if(recipeOrderVO.reopenFlag){//重新开方
                    goSign(vo, "1");
                }else{
                    if(isSign){
                        goSign(vo, "0");
                    }else{
                        startContinuedActivity();
                    }
                }
                break;
            case 604:
                ToastUtil.showToast(error);
                break;
            case 6301:
                dialogDismiss();
                ToastUtil.showToast(error);
                break;
            default:
                break;
        }
        // The base handler runs after the switch, so it sees the state this page has just updated.
        super.onBack(requestCode, data, error, url);
    }

    /**
     * The third extra is "1" for a re-sign, "5" for a first sign when bizType is "XM", and "0"
     * otherwise.
     */
    private void goSign(RecipeOrderVO vo, String isReSign) {
        String uniqueId = vo.openUniqueid;
        String orderId = vo.id;
        // 跳转签名页面
        if ("0".equals(isReSign)) {
            if ("XM".equals(recipeOrderVO.bizType)) {
                ActivityJumper.startActivity(PreSignatureActivity.class, new String[]{uniqueId, orderId, "5"});
            } else {
                ActivityJumper.startActivity(PreSignatureActivity.class, new String[]{uniqueId, orderId, isReSign});
            }

        } else {
            ActivityJumper.startActivity(PreSignatureActivity.class, new String[]{uniqueId, orderId, isReSign});
        }
    }

    private void startContinuedActivity() {

        // Returns to an activity already open: continuation orders go to the continuation details
        // screen, CONSULT_VIDEO goes to a class resolved by name, and any other bizType, null
        // included, goes to the consult details screen.
        if (TextUtils.equals("CONTINUATION_PRESCRIPTION", recipeOrderVO.bizType)) {
            ActivityJumper.backToActivity(ContinuedPresDetailsActivity.class);
        } else if (TextUtils.equals("CONSULT_VIDEO", recipeOrderVO.bizType)) {
            ActivityJumper.backToActivity(application.findActivityClass("MDocVideoConsultDetailsActivity"));
        } else {
            ActivityJumper.backToActivity(application.findActivityClass("MDocConsultDetailsActivity"));
        }
    }

    private void preSubmitData(){
        if (preSubmitManager == null){
            preSubmitManager = new PreSubmitManager(this);
        }
        // The dialog is dismissed in onBack, whichever reply comes back.
        dialogShow();
        // The order is set again on each submit, so an order replaced by code 202 is the one that
        // is sent.
        preSubmitManager.setRecipeOrder(recipeOrderVO);
        preSubmitManager.request();
    }
}
