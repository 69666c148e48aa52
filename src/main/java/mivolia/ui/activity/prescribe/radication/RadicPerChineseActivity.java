/*
 * Builds a traditional Chinese medicine prescription on one screen: a drug list held by the
 * RadicPerChineseAdapter, a dose count (贴数) and a usage text, plus a summary of drug count and
 * total price. Patient and order details arrive as the "bean" extra and seed the screen. Drug
 * picking and importing happen in other activities, whose results come back as PreDrugEvent posts
 * on EventBus. Submitting runs a drug exclusion check first; its result arrives in onBack and,
 * possibly after a confirmation, leads to preSubmitData and the preview screen. One HintDialog
 * serves several prompts, so dialogType records which prompt is open for onDialogBack.
 */
package mivolia.ui.activity.prescribe.radication;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.List;

import com.library.baseui.utile.number.IntParser;
import mivolia.R;
import mivolia.net.prescription.PreCommSaveTask;
import mivolia.net.manager.prescription.drug.DrugsExclusiveManager;
import mivolia.net.req.pre.drug.DrugsExclusiveReq;
import mivolia.net.res.pre.RecipeOrderVO;
import mivolia.net.res.pre.drug.DrugsExclusivRes;
import mivolia.ui.activity.prescribe.details.PreviewPreDetailsActivity;
import mivolia.ui.activity.prescribe.drug.DrugChineseActivity;
import mivolia.ui.activity.prescribe.imports.ImportPrescriptionActivity;
import mivolia.ui.adapter.prescribe.radic.RadicPerChineseAdapter;
import mivolia.ui.view.dialog.AddCommonPresDialog;
import mivolia.ui.view.dialog.PreSubmitInfoDialog;
import mivolia.ui.event.pre.PreDrugEvent;

import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.bean.clinic.PreSubmitBean;
import modulebase.ui.bean.clinic.RecipeOrderInfo;
import modulebase.ui.view.dialog.HintDialog;
import modulebase.utile.other.ActivityJumper;
import modulebase.utile.other.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the adapter's ClickDrugListener so a tap on a drug row opens the delete prompt for that
 * row.
 */
public class RadicPerChineseActivity extends MBaseNormalBar implements RadicPerChineseAdapter.ClickDrugListener {

    private TextView addMedicineTv,//添加药品
            submitPresTv,//提交处方
            emptyTv,
            drugInfoTv;//处方描述

    //弹窗
    private HintDialog dialogHint;
    private PreSubmitInfoDialog dialogLookApplication;//查看患者资料
    private AddCommonPresDialog dialogAddCommonPres;

    //药品Adapter
    private RadicPerChineseAdapter prescriptionsAdapter;
    /**
     * Kept from the successful exclusion check (code 300) so its exclusionRemark can still be read
     * if the user confirms submission later.
     */
    private DrugsExclusivRes exclusivRes;
    /**
     * Which prompt is open: 1 delete one drug, 2 empty-list notice, 3 save common prescription, 4
     * exclusion warning, 5 clear all; it must be set before the matching dialog is shown.
     */
    private int dialogType;//标记弹窗区分

    //数据接收申请信息
    private PreSubmitBean preSubmitBean;

    private EditText drugNumberEt;//贴数
    private ImageView drugNumberDelIv,//贴数减
            drugNumberAddIv;//贴数加

    private EditText usageEt;//用法

    //剂型，开方类型
    private String orderType;

    private RecyclerView editRv;

    private RecyclerView.AdapterDataObserver dataSetObserver;

    /**
     * Created once and reused for every submission; each submit overwrites its exclusion fields
     * and copies the other fields again in preSubmitData.
     */
    private RecipeOrderVO recipeOrderVO;

    private DrugsExclusiveManager exclusiveManager;

    private PreCommSaveTask preCommSaveManger;

    /**
     * Row index saved by onClickDrug and read both when the delete prompt is built and when it is
     * confirmed.
     */
    private int drugPosition;

    /**
     * Name typed in the add-common dialog, kept so the success toast (602) can show it.
     */
    private String commPreName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mivolia_activity_radic_per_chinese);

        setBarColor();
        setBarBack();
        setBarTvText(1, "中药方");
        setBarTvText(2, 0xff0893ff, "查看患者资料");
        // initViews must run first, because initData writes into the views and the adapter that
        // initViews creates.
        initViews();
        initData();

    }

    private void initViews() {
        findViewById(R.id.import_prescription_cb).setOnClickListener(this);//导入处方
        findViewById(R.id.add_common_cb).setOnClickListener(this);//添加到常用处方
        findViewById(R.id.clear_data_cb).setOnClickListener(this);//清除数据
        emptyTv = (TextView) findViewById(R.id.empty_tv);
        submitPresTv = (TextView) findViewById(R.id.submit_prescription_tv);
        addMedicineTv = (TextView) findViewById(R.id.add_medicine_tv);
        submitPresTv.setOnClickListener(this);
        addMedicineTv.setOnClickListener(this);
        drugNumberDelIv = (ImageView) findViewById(R.id.drug_number_del_iv);
        drugNumberEt = (EditText) findViewById(R.id.drug_number_et);
        drugNumberAddIv = (ImageView) findViewById(R.id.drug_number_add_iv);
        // Default dose count; initData replaces it when the bean already carries a drug list.
        drugNumberEt.setText("7");

        drugNumberDelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text that IntParser cannot parse uses 0 as the fallback, so the minus button
                // then does nothing; "7" becomes "6", and the count never goes below 0 through
                // this button.
                int number = IntParser.parseInt(drugNumberEt.getText().toString(), 0);
                if (number == 0) return;
                drugNumberEt.setText(String.valueOf(--number));
            }
        });
        drugNumberAddIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int number = IntParser.parseInt(drugNumberEt.getText().toString(), 0);
                // No upper bound: "7" becomes "8", and unparsable text falls back to 0 and becomes
                // "1".
                drugNumberEt.setText(String.valueOf(++number));
            }
        });

        usageEt = (EditText) findViewById(R.id.usage_et);

        drugInfoTv = (TextView) findViewById(R.id.drug_info_tv);
        editRv = (RecyclerView) findViewById(R.id.edit_rv);
        editRv.setLayoutManager(new LinearLayoutManager(this));
        prescriptionsAdapter = new RadicPerChineseAdapter(this);
        editRv.setAdapter(prescriptionsAdapter);
        prescriptionsAdapter.setClickDrugListener(this);//药品点击事件

        dialogHint = new HintDialog(this);

        recipeOrderVO = new RecipeOrderVO();

        // Guarded so a second registration cannot happen; the matching unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        initObserverData();

    }

    private void initObserverData() {
        dataSetObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();

                // RecyclerView calls onChanged for full data-set notifications only; it switches
                // between the list and the empty text and toggles the submit button's selected
                // look.
                if (prescriptionsAdapter.getItemCount() > 0) {

                    addMedicineTv.setText(" + 继续添加药品");
                    submitPresTv.setSelected(true);
                    emptyTv.setVisibility(View.GONE);
                    editRv.setVisibility(View.VISIBLE);
                } else {
                    submitPresTv.setSelected(false);
                    addMedicineTv.setText(" + 添加药品");
                    editRv.setVisibility(View.GONE);
                    emptyTv.setVisibility(View.VISIBLE);
                }
            }
        };

        prescriptionsAdapter.registerAdapterDataObserver(dataSetObserver);
    }

    private void initData() {

        // Later code reads preSubmitBean fields without null checks, so the caller must pass a
        // "bean" extra.
        preSubmitBean = (PreSubmitBean) getObjectExtra("bean");
        orderType = getStringExtra("arg0");
        // The literal is on the left, so a missing "arg0" extra just leaves the default title.
        if ("DISPENSING_GRANULES".equalsIgnoreCase(orderType))
            setBarTvText(1, "配方颗粒方");

        // Dose count and usage are restored only together with an existing drug list.
        if (preSubmitBean.drugList != null) {
            prescriptionsAdapter.setData(preSubmitBean.drugList);
            drugNumberEt.setText("" + preSubmitBean.tcmDosage);
            usageEt.setText("" + preSubmitBean.tcmAdmission);
            calculation();
        }

    }

    @Override
    protected void option() {

        // Created on first use of the bar's right-hand button and reused afterwards.
        if (dialogLookApplication == null)
            dialogLookApplication = new PreSubmitInfoDialog(this);
        dialogLookApplication.show();
        dialogLookApplication.setData(preSubmitBean);
    }

    @Override
    protected void onClick(int id) {
        super.onClick(id);
        if (id == R.id.submit_prescription_tv) {
            // compareTo ignores scale, so a dosage of 0.00 counts as zero too; the first such drug
            // stops submission with a toast naming it.
            for (RecipeOrderInfo info : prescriptionsAdapter.getDrugData()) {
                if (info.dosage.compareTo(BigDecimal.ZERO) == 0) {
                    ToastUtil.showToast("请输入" + info.drugName + "药品数量");
                    return;
                }
            }
            // Dose count and usage must both be non-empty before the exclusion check is sent.
            if (TextUtils.isEmpty(drugNumberEt.getText().toString())) {
                ToastUtil.showToast("请填写贴数");
                return;
            }
            if (TextUtils.isEmpty(usageEt.getText().toString())) {
                ToastUtil.showToast("请填写用法");
                return;
            }

            if (exclusiveManager == null)
                exclusiveManager = new DrugsExclusiveManager(this);

            DrugsExclusiveReq drugsExclusiveReq = new DrugsExclusiveReq();
            drugsExclusiveReq.drugList = prescriptionsAdapter.getDrugData();
            // Only emptiness was checked above, so this parse relies on the field holding digits.
            drugsExclusiveReq.tcmDosage = Integer.valueOf(drugNumberEt.getText().toString());
            drugsExclusiveReq.tcmAdmission = usageEt.getText().toString();
            drugsExclusiveReq.orderType = "CHINESE_RECIPE";//提交中草药都是处方
            exclusiveManager.setReq(drugsExclusiveReq);
            // The answer comes back in onBack as 300 or 304; dialogShow covers the wait and onBack
            // dismisses it.
            exclusiveManager.request();
            dialogShow();


        } else if (id == R.id.add_medicine_tv) {//添加药品
            PreDrugEvent preDrugEvent = new PreDrugEvent();
            preDrugEvent.drugsResList = prescriptionsAdapter.getDrugData();
            // Sends the current list and order type to the picker; the edited list returns as a
            // PreDrugEvent.
            ActivityJumper.startActivity(DrugChineseActivity.class, preDrugEvent, orderType);
        } else if (id == R.id.import_prescription_cb) {//导入常用方

            // Tells the import screen whether the prescription already holds drugs, as "1" or "0".
            String hasDrug = prescriptionsAdapter.getDrugData().size() > 0 ? "1" : "0";
            ActivityJumper.startActivity(ImportPrescriptionActivity.class, new String[]{preSubmitBean.patId, preSubmitBean.compatId, hasDrug, "1"});
        }
        // Starts a second if chain; the ids differ, so at most one branch of both chains runs per
        // click.
        if (id == R.id.add_common_cb) {//添加常用方

            // With an empty list, dialogType 2 shows a single-button notice and no save dialog
            // opens.
            if (prescriptionsAdapter.getDrugData().size() == 0) {
                dialogType = 2;
                dialogHint.setSingleBtn(true);
                dialogHint.setButtonText("我知道了");
                dialogHint.setTitleMsg("提示", "您当前的处方页内没有数据，请先维护药品数据然后再添加至常用方");
                dialogHint.setMsgGravity(Gravity.CENTER);
                dialogHint.setOnDialogBackListener(this);
                dialogHint.show();
                return;
            }
            if (dialogAddCommonPres == null) {
                dialogAddCommonPres = new AddCommonPresDialog(this);
                dialogAddCommonPres.setOnDialogBackListener(this);
            }
            // Type 3 makes a confirm from the add-common dialog save the list under the name it
            // returns.
            dialogType = 3;
            dialogAddCommonPres.show();
        } else if (id == R.id.clear_data_cb) {//清除数据
            // Clearing an empty list only shows a toast; otherwise the two-button confirm with
            // type 5 appears.
            if (prescriptionsAdapter.getDrugData().size() == 0) {
                ToastUtil.showToast("暂无药品数据");
                return;
            }
            dialogType = 5;
            dialogHint.setSingleBtn(false);
            dialogHint.setBtnsText("取消", "确定");
            dialogHint.setMsg("确定删除所有药品数据吗");
            dialogHint.setMsgGravity(Gravity.CENTER);
            dialogHint.setOnDialogBackListener(this);
            dialogHint.show();
        }

    }

    @Override
    public void onClickDrug(int position, int id) {
        // The id argument is not used; any drug click leads to the delete prompt.
        drugPosition = position;
        deleDurgDialog();
    }

    @SuppressLint("SetTextI18n")
    public void calculation() {

        // Starts from an exact zero; rounding happens per drug and in the final division below.
        BigDecimal price = new BigDecimal(0.00D);
        price.setScale(2, BigDecimal.ROUND_HALF_UP);
        List<RecipeOrderInfo> drugsResList = prescriptionsAdapter.getDrugData();

        int number = drugsResList.size();
        for (RecipeOrderInfo info : drugsResList) {
            // Each drug's unit price times its dosage is rounded up to a whole number before
            // summing: 12.5 × 3 = 37.5 gives 38, and 20 × 2 = 40, so the sum is 78.
            price = price.add(BigDecimal.valueOf(info.drugUnitPrice).multiply(info.dosage).setScale(0, BigDecimal.ROUND_UP));
        }
        // The sum is divided by 100, rounding up to two places, so 78 shows as 0.78; the dose
        // count in drugNumberEt plays no part in this total.
        drugInfoTv.setText("(共" + number + "味、" + price.divide(BigDecimal.valueOf(100), 2, BigDecimal.ROUND_UP) + "元)");

    }

    private void deleDurgDialog() {
        dialogType = 1;
        dialogHint.setMsgGravity(Gravity.CENTER);
        dialogHint.setOnDialogBackListener(this);
        // drugPosition must still index a row, since the drug name goes into the prompt text.
        RecipeOrderInfo drug = prescriptionsAdapter.getItem(drugPosition);
        dialogHint.setSingleBtn(false);
        dialogHint.setTitleContentBtns("提示",
                "是否要删除掉  " + drug.drugName, "取消", "确认");
        dialogHint.show();
    }

    /**
     * dialogHint is shared by several prompts, so dialogType must be set before each show(). Only
     * type 2 (the confirm button) acts here: 1 deletes one drug, 3 saves a common prescription, 4
     * submits despite exclusive drugs, 5 clears the list. For 2, the empty-list notice, nothing is
     * done.
     */
    @Override
    public void onDialogBack(int dialogId, int type, String... obj) {
        if (type == 2) {//确认
            if (dialogType == 1) {
                prescriptionsAdapter.removeData(drugPosition);
                calculation();
            } else if (dialogType == 3) {
                if (preCommSaveManger == null) preCommSaveManger = new PreCommSaveTask(this);
                // The first extra string from the add-common dialog is taken as the common
                // prescription name.
                commPreName = obj[0];
                preCommSaveManger.setUsedInfo(prescriptionsAdapter.getDrugData(), commPreName, "1");
                preCommSaveManger.request();
                dialogShow();

            } else if (dialogType == 4) {
                // The user chose to submit despite the warning, so the remark from the stored
                // check result goes into the order.
                recipeOrderVO.exclusionFlag = true;
                recipeOrderVO.exclusionRemark = exclusivRes.obj.exclusionRemark;
                preSubmitData();
            } else if (dialogType == 5) {//删除所有药品
                // Recalculated after clearing so the summary reads zero drugs and zero price.
                prescriptionsAdapter.clearAllData();
                calculation();
            }
        }
    }


    @Override
    public void onBack(int what, Object obj, String message, String url) {
        // Hides the waiting dialog from the exclusion check or the common-prescription save before
        // any result is handled.
        dialogDismiss();
        switch (what) {
            case 602://常用方保存成功
                ToastUtil.showToast("您的常用方" + commPreName + "保存成功，");
                break;
            case 603://常用方保存失败
                ToastUtil.showToast(message);
                break;
            case 304://配药检验失败
                ToastUtil.showToast(message);
                dialogDismiss();
                break;
            // Result of the exclusion check started by the submit button. Submission goes on at
            // once, or only after the user confirms the exclusion warning (dialogType 4).
            case 300://配药检验成功
                // Kept in a field because the type 4 confirm reads it later in onDialogBack.
                exclusivRes = (DrugsExclusivRes) obj;

                // With exclusions the styled two-button warning waits for the user; otherwise the
                // exclusion fields are reset and the preview opens at once.
                if (exclusivRes.obj.exclusionFlag) {
                    dialogType = 4;
                    dialogHint.setBtnsText("再修改下", "确定提交");
                    dialogHint.setMsgGravity(Gravity.CENTER);
                    dialogHint.setBtnsColor(Color.parseColor("#999999"), Color.parseColor("#e94746"));
                    dialogHint.setOnDialogBackListener(this);
                    dialogHint.setMsgColor(Color.RED);
                    dialogHint.setSingleBtn(false);
                    dialogHint.setTitleMsg("您所开具的处方内有互斥药品存在，是否仍要提交?", exclusivRes.obj.exclusionRemark);
                    dialogHint.show();
                } else {
                    recipeOrderVO.exclusionFlag = false;
                    recipeOrderVO.exclusionRemark = null;
                    preSubmitData();
                }
                break;
        }
        // The base class gets every result after the screen has handled it.
        super.onBack(what, obj, message, url);
    }

    private void preSubmitData() {
        recipeOrderVO.bizId = preSubmitBean.bizId;
        recipeOrderVO.bizType = preSubmitBean.bizType;
        recipeOrderVO.userDoc = preSubmitBean.userDocVo;//医生的信息
        recipeOrderVO.compatAddress = preSubmitBean.compatAddress;
        recipeOrderVO.compatAge = preSubmitBean.compatAge;
        recipeOrderVO.compatGender = preSubmitBean.compatGender;
        recipeOrderVO.compatId = preSubmitBean.compatId;
        recipeOrderVO.compatMobile = preSubmitBean.compatMobile;
        recipeOrderVO.compatName = preSubmitBean.compatName;
        recipeOrderVO.diagnosis = preSubmitBean.diagnosis;
        recipeOrderVO.orderTypeHint = preSubmitBean.orderTypeHint;
        recipeOrderVO.orderType = "CHINESE_RECIPE";
        // Uses the bean's order type, not the activity's "arg0"; any value other than
        // CHINESE_RECIPE maps to DISPENSING_GRANULES, and the bean's orderType must not be null.
        if (preSubmitBean.orderType.equalsIgnoreCase("CHINESE_RECIPE"))
            recipeOrderVO.isdispensingGranules = "CHINESE_RECIPE";
        else recipeOrderVO.isdispensingGranules = "DISPENSING_GRANULES";

        recipeOrderVO.patId = preSubmitBean.patId;
        // The adapter's current list goes into the order together with the dose count and usage as
        // they read now.
        recipeOrderVO.drugList = prescriptionsAdapter.getDrugData();
        recipeOrderVO.tcmDosage = Integer.valueOf(drugNumberEt.getText().toString());
        recipeOrderVO.tcmAdmission = usageEt.getText().toString();
        recipeOrderVO.orderId = preSubmitBean.orderId;
        recipeOrderVO.reopenFlag = preSubmitBean.reopenFlag;

        // The preview screen receives the filled order; nothing is submitted from this screen
        // itself.
        ActivityJumper.startActivity(PreviewPreDetailsActivity.class, recipeOrderVO);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(PreDrugEvent event) {
        // Events tagged for other classes are ignored, so only posts aimed at this activity change
        // its list.
        if (!event.toCompareTag(getClass().getName()))
            return;
        switch (event.type) {
            // Types 2 and 3 replace the whole list, and then the summary is recomputed.
            case 2:
            case 3:
                prescriptionsAdapter.setData(event.drugsResList);
                calculation();
                break;
            // Type 4 only recomputes the summary from the adapter's current data.
            case 4:
                calculation();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Both checks cover the case where onCreate stopped before the observer was made.
        if (prescriptionsAdapter != null && dataSetObserver != null)
            prescriptionsAdapter.unregisterAdapterDataObserver(dataSetObserver);
        EventBus.getDefault().unregister(this);
    }
}
