/*
 * Screen where the user builds a western-recipe drug list, held in a RadicPerWesternAdapter, and
 * then submits it for preview. onCreate reads the passed PreSubmitBean, fills the adapter from it
 * and requests drug usage data. Drugs arrive over EventBus from the drug search screens, are
 * edited through DrugEditPopup and are removed through confirmation dialogs. Submitting first runs
 * a mutual-exclusion check and then fills recipeOrderVO for PreviewPreDetailsActivity. One
 * HintDialog is reused for several confirmations, and dialogType records which of them is open so
 * onDialogBack knows what its confirm button should do.
 */
package mivolia.ui.activity.prescribe.radication;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import mivolia.R;
import mivolia.net.prescription.PreCommSaveTask;
import mivolia.net.manager.prescription.drug.DrugUsageManager;
import mivolia.net.manager.prescription.drug.DrugsExclusiveManager;
import mivolia.net.req.pre.drug.DrugsExclusiveReq;
import mivolia.net.res.pre.RecipeOrderVO;
import mivolia.net.res.pre.drug.DrugsExclusivRes;
import mivolia.net.res.pre.drug.DurgUsageRes;
import mivolia.ui.activity.prescribe.PreSignatureActivity;
import mivolia.ui.activity.prescribe.details.PreviewPreDetailsActivity;
import mivolia.ui.activity.prescribe.drug.DrugWesternActivity;
import mivolia.ui.activity.prescribe.imports.ImportPrescriptionActivity;
import mivolia.ui.adapter.prescribe.radic.RadicPerWesternAdapter;
import mivolia.ui.event.pre.PreDrugEvent;
import mivolia.ui.event.pre.RecipeOrderEvent;
import mivolia.ui.view.dialog.AddCommonPresDialog;
import mivolia.ui.view.dialog.PreSubmitInfoDialog;
import mivolia.ui.view.popup.prescribe.drug.DrugEditPopup;

import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.bean.clinic.PreSubmitBean;
import modulebase.ui.bean.clinic.RecipeOrderInfo;
import modulebase.ui.view.dialog.HintDialog;
import modulebase.utile.other.ActivityJumper;
import modulebase.utile.other.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RadicPerWesternActivity extends MBaseNormalBar {

    private RecyclerView editRv;
    private TextView emptyTv, submitPresTv, addMedicineTv;
    private RadicPerWesternAdapter perWesternAdapter;

    private HintDialog dialogHint;
    private PreSubmitInfoDialog dialogLookApplication;
    private AddCommonPresDialog dialogAddCommonPres;
    private DrugEditPopup drugsWindow;

    private DrugUsageManager manager;
    private DrugsExclusiveManager exclusiveManager;
    private PreCommSaveTask preCommSaveManger;

    private PreSubmitBean preSubmitBean;

    private RecipeOrderVO recipeOrderVO;
    /**
     * Set just before each dialog is shown: 2 for drug delete or the empty-list notice, 3 for
     * saving a common prescription, 4 for the exclusion warning, 5 for clearing all drugs; read
     * only in onDialogBack.
     */
    private int dialogType;
    private RecyclerView.AdapterDataObserver dataSetObserver;
    /**
     * Drug usage data from the base request; stays null until that response arrives, and is then
     * never null because a null result is replaced by an empty instance.
     */
    private DurgUsageRes res;
    /**
     * Name typed into the add-common dialog, kept so the later save-success toast can show it.
     */
    private String commPreName;
    /**
     * Last exclusion-check result, kept so the type-4 confirm branch can copy its remark.
     */
    private DrugsExclusivRes exclusivRes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mivolia_activity_radic_per_western, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "西药方");
        setBarTvText(2, 0xff0893ff, "查看患者资料");
        preSubmitBean = (PreSubmitBean) getObjectExtra("bean");
        initViews();
        doRequest();
        // Registered after the views and adapter exist, because the event handlers write straight
        // into the adapter.
        EventBus.getDefault().register(this);
    }

    private void initViews() {
        editRv = (RecyclerView) findViewById(R.id.edit_lv);
        editRv.setLayoutManager(new LinearLayoutManager(this));
        perWesternAdapter = new RadicPerWesternAdapter(this);
        emptyTv = (TextView) findViewById(R.id.empty_tv);
        submitPresTv = (TextView) findViewById(R.id.submit_prescription_tv);
        addMedicineTv = (TextView) findViewById(R.id.add_medicine_tv);
        //底部按钮操作
        findViewById(R.id.clear_data_cb).setOnClickListener(this);
        findViewById(R.id.import_prescription_cb).setOnClickListener(this);
        findViewById(R.id.add_common_cb).setOnClickListener(this);
        submitPresTv.setOnClickListener(this);
        addMedicineTv.setOnClickListener(this);

        //初始化操作
        manager = new DrugUsageManager(this);
        dialogHint = new HintDialog(this);
        recipeOrderVO = new RecipeOrderVO();
        // The observer is registered before the initial setData call, so any change notification
        // that call raises already reaches it.
        initObserverData();
        if (preSubmitBean != null) {
            perWesternAdapter.setData(preSubmitBean.drugList); //若有传入药品数据
        }
        editRv.setAdapter(perWesternAdapter);
    }

    private void initObserverData() {
        dataSetObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Toggles between list and empty view and selects the submit button only when the
                // adapter has items; only onChanged is overridden, so item-range notifications do
                // not run this.
                if (perWesternAdapter.getItemCount() > 0) {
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
        perWesternAdapter.registerAdapterDataObserver(dataSetObserver);
    }

    @Override
    protected void doRequest() {
        manager.request();// 初始化基础数据
    }

    @Override
    public void onBack(int what, Object result, String tag, String resultNote) {
        // The loading dialog is dismissed for every result, whichever branch follows.
        dialogDismiss();
        switch (what) {
            case 89843://基础数据的保存
                DurgUsageRes res = (DurgUsageRes) result;
                // A null result becomes an empty DurgUsageRes, so the popup and add-drug screen
                // get an object, not null, once the request has succeeded.
                this.res = res == null ? new DurgUsageRes() : res;
                loadingSucceed();
                break;
            case 97247:
                loadingFailed();
                break;
            case 300:
                exclusivRes = (DrugsExclusivRes) result;
                // When exclusion is found, submission waits for the user: choosing the second
                // button reaches onDialogBack with dialogType 4, which marks the order as excluded
                // and continues.
                if (exclusivRes.obj.exclusionFlag) {
                    // true 有
                    dialogType = 4;
                    dialogHint.setBtnsText("再修改下", "确定提交");
                    dialogHint.setMsgGravity(Gravity.CENTER);
                    dialogHint.setBtnsColor(0xff999999, 0xffe94746);
                    dialogHint.setOnDialogBackListener(this);
                    dialogHint.setMsgColor(0xffff0000);
                    dialogHint.setSingleBtn(false);
                    dialogHint.setTitleMsg("您所开具的处方内有互斥药品存在，是否仍要提交?", exclusivRes.obj.exclusionRemark);
                    dialogHint.show();

                } else {
                    // false 无
                    recipeOrderVO.exclusionFlag = false;
                    recipeOrderVO.exclusionRemark = null;
                    preSubmitData();
                }
                break;
            case 600://处方的保存
                RecipeOrderVO vo = (RecipeOrderVO) result;
                // For bizType "XM" the signature screen gets an extra "5" argument; other types
                // pass only the order's unique id and id.
                if ("XM".equals(preSubmitBean.bizType)) {
                    ActivityJumper.startActivity(PreSignatureActivity.class, vo.openUniqueid, vo.id, "5");
                } else {
                    ActivityJumper.startActivity(PreSignatureActivity.class, vo.openUniqueid, vo.id);
                }
                break;
            case 602://添加常用方的返回
                ToastUtil.showToast("您的常用方" + commPreName + "保存成功，");
                break;
            case 603:
                ToastUtil.showToast(tag);
                break;
            case 304:
                ToastUtil.showToast(tag);
                break;
        }
        super.onBack(what, result, tag, resultNote);
    }

    /**
     * recipeOrderVO is created once and reused. This copies patient fields and the current drug
     * list. exclusionFlag and exclusionRemark are written before it runs: set in the type-4 branch
     * of onDialogBack, cleared when the check finds no exclusion; this method leaves them unchanged.
     */
    private void preSubmitData() {
        recipeOrderVO.bizId = preSubmitBean.bizId;
        recipeOrderVO.bizType = preSubmitBean.bizType;
        recipeOrderVO.userDoc = preSubmitBean.userDocVo;
        recipeOrderVO.compatAddress=preSubmitBean.compatAddress;
        recipeOrderVO.compatAge=preSubmitBean.compatAge;
        recipeOrderVO.compatGender=preSubmitBean.compatGender;
        recipeOrderVO.compatId=preSubmitBean.compatId;
        recipeOrderVO.compatMobile=preSubmitBean.compatMobile;
        recipeOrderVO.compatName=preSubmitBean.compatName;
        recipeOrderVO.diagnosis = preSubmitBean.diagnosis;
        recipeOrderVO.orderTypeHint = preSubmitBean.orderTypeHint;
        recipeOrderVO.orderType = preSubmitBean.orderType;
        recipeOrderVO.patId = preSubmitBean.patId;
        recipeOrderVO.drugList = perWesternAdapter.getDrugData();
        recipeOrderVO.orderId = preSubmitBean.orderId;
        recipeOrderVO.reopenFlag = preSubmitBean.reopenFlag;


        ActivityJumper.startActivity(PreviewPreDetailsActivity.class, recipeOrderVO);
    }

    /**
     * Entry point for row actions: what 1 asks for delete confirmation, and what 2 opens the
     * editor for the item at position. Other values are ignored.
     */
    public void onDrugUpdate(int what, int position) {
        switch (what) {
            case 1:
                onDrugDelete();
                break;
            case 2:
                onDurgUseCompile(perWesternAdapter.getItem(position));
                break;
        }
    }

    @Override
    protected void onClick(int v) {
        if (v == R.id.submit_prescription_tv) {

            if (exclusiveManager == null) {
                exclusiveManager = new DrugsExclusiveManager(this);
            }
            // The check is sent with the current drug list and a fixed western-recipe order type;
            // its result comes back through onBack as a DrugsExclusivRes.
            DrugsExclusiveReq req = new DrugsExclusiveReq();
            req.drugList = perWesternAdapter.getDrugData();
            req.orderType = "WESTERN_RECIPE";
            exclusiveManager.setReq(req);
            exclusiveManager.request();
            dialogShow();

        } else if (v == R.id.import_prescription_cb) {
            // Tells the import screen whether the current list already has drugs: "1" when
            // non-empty, otherwise "0".
            String hasDrugs = "0";
            if (perWesternAdapter.getDrugData().size() > 0) {
                hasDrugs = "1";
            }
            //导入处方
            ActivityJumper.startActivity(ImportPrescriptionActivity.class,
                    preSubmitBean.patId, preSubmitBean.compatId, hasDrugs, "2");
        } else if (v == R.id.add_common_cb) {
            // With an empty list only a single-button notice is shown, and no save dialog.
            if (perWesternAdapter.getDrugData().size() == 0) {
                dialogType = 2;
                dialogHint.setSingleBtn(true);
                dialogHint.setButtonText("我知道了");
                dialogHint.setTitleMsg("提示", "您当前的处方页内没有数据，请先维护药品数据然后再添加至常用方");
                dialogHint.setMsgGravity(Gravity.CENTER);
                dialogHint.setOnDialogBackListener(this);
                dialogHint.show();
            } else {
                //添加常用方
                if (dialogAddCommonPres == null) {
                    dialogAddCommonPres = new AddCommonPresDialog(this);
                    dialogAddCommonPres.setOnDialogBackListener(this);
                }
                dialogType = 3;
                dialogAddCommonPres.show();
            }
        } else if (v == R.id.add_medicine_tv) {
            // The add-drug screen receives the current list and the usage data; res is still null
            // if the base request has not answered yet.
            PreDrugEvent event = new PreDrugEvent();
            event.drugsResList = perWesternAdapter.getDrugData();
            event.durgUsageRes = res;
            ActivityJumper.startActivity(DrugWesternActivity.class, event);

        } else if (v == R.id.clear_data_cb) {
            // An empty list only shows a toast, so the confirmation and clearAllData run only when
            // there is something to remove.
            if (perWesternAdapter.getDrugData().size() == 0) {
                ToastUtil.showToast("暂无药品数据");
            } else {
                dialogType = 5;
                dialogHint.setSingleBtn(false);
                dialogHint.setBtnsText("取消", "确定");
                dialogHint.setMsg("确定删除所有药品数据吗");
                dialogHint.setMsgGravity(Gravity.CENTER);
                dialogHint.setOnDialogBackListener(this);
                dialogHint.show();
            }
        }
    }

    /**
     * 查看患者资料
     */
    @Override
    protected void option() {
        if (dialogLookApplication == null) dialogLookApplication = new PreSubmitInfoDialog(this);
        // The dialog is shown before its data is set.
        dialogLookApplication.show();
        dialogLookApplication.setData(preSubmitBean);
    }

    /**
     * 弹框删除药品
     */
    private void onDrugDelete() {
        // to delete medicine by dialog
        dialogHint.setOnDialogBackListener(this);
        dialogHint.setMsgGravity(Gravity.CENTER);
        dialogHint.setSingleBtn(false);
        // Shares dialogType 2 with the empty-list notice; the adapter's onDrugDelete decides which
        // drug is removed.
        dialogType = 2;
        dialogHint.setTitleMsg("提示", "您确定删除此药品？");
        dialogHint.setBtnsText("取消", "删除");
        dialogHint.show();
    }

    // 普通弹框的回调函数
    @Override
    public void onDialogBack(int which, int state, String... contents) {
        // Only state 2, the confirm result, is handled; any other state closes the dialog without
        // an action.
        switch (state) {
            case 2:
                if (dialogType == 2)//药品的删除
                    perWesternAdapter.onDrugDelete();
                if (dialogType == 3) { // 常用方保存
                    //开方的常用方保存
                    if (preCommSaveManger == null) {
                        preCommSaveManger = new PreCommSaveTask(this);
                    }
                    // contents[0] is taken as the typed name; the save sends the current drug list
                    // with type "2".
                    commPreName = contents[0];
                    preCommSaveManger.setUsedInfo(perWesternAdapter.getDrugData(), commPreName, "2");
                    preCommSaveManger.request();
                    dialogShow();

                }
                if (dialogType == 4) {
                    //提交时，药品有互斥，依旧要提交
                    recipeOrderVO.exclusionFlag = true;
                    recipeOrderVO.exclusionRemark = exclusivRes.obj.exclusionRemark;
                    preSubmitData();
                }
                if (dialogType == 5) {
                    perWesternAdapter.clearAllData();
                }
                break;
        }
    }

    /**
     * 药品的编辑
     *
     * @param info
     */
    private void onDurgUseCompile(RecipeOrderInfo info) {
        // The popup is built once, so usage data is handed over only at creation; a res that
        // arrives after the first edit is not passed in.
        if (drugsWindow == null) {
            drugsWindow = new DrugEditPopup(this);
            drugsWindow.setOnPopupBackListener(this);
            drugsWindow.setDrugUsage(res);
        }
        drugsWindow.setDrugInfo(info);
        drugsWindow.prepareShow();
        drugsWindow.showLocation(Gravity.BOTTOM);
    }

    @Override
    public void onPopupBack(int result, int popupTag, Object bean) {
        // Every popup result is cast to RecipeOrderInfo and passed to the adapter, whatever the
        // result code is.
        RecipeOrderInfo info = (RecipeOrderInfo) bean;
        perWesternAdapter.onDrugUpdate(info);
    }

    /**
     * 西药选择搜索页返回的数据
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(PreDrugEvent event) {
        // Events for other screens are dropped by comparing the tag with this class name; type 3
        // replaces the whole list with the one returned.
        if (!event.toCompareTag(getClass().getName())) return;
        if (event.type == 3) {
            perWesternAdapter.setData(event.drugsResList);
        }
    }

    /**
     * 西药方药品信息信息搜索页返回数据
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(RecipeOrderEvent event) {
        // Only events tagged for this instance and of type 1 are used; each one appends a single
        // drug to the list.
        if (!event.toCompareTag(this)) return;
        if (event.type != 1) return;
        RecipeOrderInfo info = event.recipeOrder;
        perWesternAdapter.addData(info);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both the observer and the EventBus subscription are removed here, so this destroyed
        // activity no longer gets adapter or drug events.
        if (perWesternAdapter != null && dataSetObserver != null) {
            perWesternAdapter.unregisterAdapterDataObserver(dataSetObserver);
        }
        EventBus.getDefault().unregister(this);
    }


}
