/*
 * Creates a new common prescription, or edits one passed as the "bean" extra, whose drugs are
 * cloned into a snapshot and which can also be deleted. Extra arg0 picks the list: "1" and "3" use
 * the Chinese adapter, anything else the western one. Drugs are added on picker screens that
 * report back through the PreDrugEvent and RecipeOrderEvent subscribers, and western usage is
 * edited in DrugEditPopup. Save, modify and delete run as network tasks whose results, together
 * with the usage dictionary requested in initData, all return through onBack(int, ...). One shared
 * HintDialog serves every prompt, and dialogType tells onDialogBack which prompt was answered.
 */
package mivolia.ui.activity.prescribe.commonly;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.baseui.activity.BaseCompatActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import mivolia.R;
import mivolia.net.prescription.PreCommDeleteTask;
import mivolia.net.prescription.PreCommModifyTask;
import mivolia.net.prescription.PreCommSaveTask;
import mivolia.net.manager.prescription.drug.DrugUsageManager;
import mivolia.net.res.pre.RecipeUsedOrder;
import mivolia.net.res.pre.drug.DrugUseRes;
import mivolia.net.res.pre.drug.DurgUsageRes;
import mivolia.ui.activity.prescribe.drug.DrugChineseActivity;
import mivolia.ui.activity.prescribe.drug.DrugWesternActivity;
import mivolia.ui.adapter.prescribe.common.PreChineseCommonAdapter;
import mivolia.ui.adapter.prescribe.radic.RadicPerWesternAdapter;
import mivolia.ui.event.pre.PreDrugEvent;
import mivolia.ui.event.pre.RecipeOrderEvent;
import mivolia.ui.event.pre.RecipeUsedEvent;
import mivolia.ui.commonusers.CommonUsersPage;
import mivolia.ui.utile.PreDrugComparer;
import mivolia.ui.view.popup.prescribe.drug.DrugEditPopup;

import modulebase.db.bean.DrugFrequencyBean;
import modulebase.db.bean.DrugUsageBean;
import modulebase.db.drug.DrugFrequencyStore;
import modulebase.db.drug.DrugUsageStore;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.bean.clinic.RecipeOrderInfo;
import modulebase.ui.view.dialog.HintDialog;
import modulebase.utile.other.ActivityJumper;
import modulebase.utile.other.ToastUtil;

import mpat.ui.utile.PinyinUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommonEditPreActivity extends MBaseNormalBar implements PreChineseCommonAdapter.ClickDrugListener {
    private EditText preNameEt, prePinyinEt;
    private TextView addDrugsTv, drugInfoTv, delPreTv;
    private RecyclerView editRv;
    private LinearLayout perInfoLl;
    private PreChineseCommonAdapter perChineseAdapter;
    private RadicPerWesternAdapter perWesternAdapter;
    /**
     * oldUsedName and oldUsedPinYin keep the loaded values so onBackPressed can detect edits; they
     * stay null for a new prescription.
     */
    private String pinyinCode, preType, oldUsedName, oldUsedPinYin;
    /**
     * dialogType records which prompt the shared dialogHint is showing: 1 delete, 2 no drugs, 3 no
     * name, 4 unsaved changes. Only 1 and 4 act on a button.
     */
    private int drugPosition, dialogType;
    /**
     * Usage and frequency dictionary from DrugUsageManager; it is null until result 89843 arrives,
     * and it is handed to the western picker and to the popup.
     */
    private DurgUsageRes res;
    private DrugUsageManager drugUsageManager;
    private RecipeUsedOrder usedOrder;
    private HintDialog dialogHint;
    private PreCommSaveTask commSaveManger;
    private PreCommModifyTask commModifyManager;
    private PreCommDeleteTask commDelManager;
    private DrugEditPopup drugsWindow;
    /**
     * Snapshot of the original drugs taken by perDataCopy and compared in onBackPressed against
     * the adapter's current list; it stays empty for a new prescription.
     */
    private List<RecipeOrderInfo> orderInfos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mivolia_activity_common_edit);
        setBarBack();
        setBarTvText(1, "我的常用方");
        setBarTvText(2, 0xFF0893FF, "保存处方");
        setBarColor();
        initViews();
        initData();
    }

    private void initViews() {
        perInfoLl = (LinearLayout) findViewById(R.id.per_info_ll);
        preNameEt = (EditText) findViewById(R.id.pre_name_et);
        prePinyinEt = (EditText) findViewById(R.id.pre_pinyin_et);
        addDrugsTv = (TextView) findViewById(R.id.add_drugs_tv);
        drugInfoTv = (TextView) findViewById(R.id.drug_info_tv);
        editRv = (RecyclerView) findViewById(R.id.edit_rv);
        delPreTv = (TextView) findViewById(R.id.del_pre_tv);
        // The name field's watcher pairs with the onTextChanged override below, which regenerates
        // the pinyin field on every edit.
        preNameEt.addTextChangedListener(new BaseCompatActivity.TextChangeWatcher());
        delPreTv.setOnClickListener(this);
        addDrugsTv.setOnClickListener(this);
        editRv.setNestedScrollingEnabled(false);
        // Size is not fixed because the list grows and shrinks as drugs are added, removed or
        // replaced.
        editRv.setHasFixedSize(false);
        editRv.setFocusable(false);
        perChineseAdapter = new PreChineseCommonAdapter(this);
        perChineseAdapter.setClickDrugListener(this);
        perWesternAdapter = new RadicPerWesternAdapter(this);
        editRv.setLayoutManager(new LinearLayoutManager(this));
        dialogHint = new HintDialog(this);
        // The guard avoids registering twice, which EventBus rejects with an exception; the
        // registration is undone in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initData() {
        preType = getStringExtra("arg0");
        usedOrder = (RecipeUsedOrder) getObjectExtra("bean");
        if (usedOrder != null) {
            delPreTv.setVisibility(View.VISIBLE);
            perInfoLl.setVisibility(View.VISIBLE);
            oldUsedName = usedOrder.usedName;
            oldUsedPinYin = usedOrder.usedCode;
            preNameEt.setText(oldUsedName);
            // Order matters: setting the name fires onTextChanged, which overwrites the pinyin
            // field, so the saved code is restored right after it.
            prePinyinEt.setText(oldUsedPinYin);

            if ("1".equals(preType) || "3".equals(preType)) {
                editRv.setAdapter(perChineseAdapter);
                perChineseAdapter.setData(usedOrder.usedOrderInfoList);
                calculation();
            } else {
                editRv.setAdapter(perWesternAdapter);
                perWesternAdapter.setData(usedOrder.usedOrderInfoList);
            }
            // The snapshot is taken after loading, so only later changes count as unsaved edits.
            perDataCopy(usedOrder.usedOrderInfoList);
        }
        // Runs for both new and existing prescriptions; for western types it also hides the count
        // line, because calculation, and with it the price summary, serves only the Chinese list.
        if ("1".equals(preType) || "3".equals(preType)) {
            editRv.setAdapter(perChineseAdapter);
        } else {
            editRv.setAdapter(perWesternAdapter);
            drugInfoTv.setVisibility(View.GONE);
        }

        drugUsageManager = new DrugUsageManager(this);
        // The dictionary is requested on every open; its result is handled under 89843 in onBack.
        drugUsageManager.request();
    }

    private void perDataCopy(List<RecipeOrderInfo> orderinfos) {
        for (RecipeOrderInfo recipeOrderInfo : orderinfos) {
            orderInfos.add((RecipeOrderInfo) recipeOrderInfo.clone());
        }
    }

    @Override
    protected void onTextChanged(CharSequence s, int start, int before, int count) {
        // The name is converted to pinyin and then to a code, replacing whatever is in the pinyin
        // field, so a hand-typed code is lost as soon as the name changes.
        pinyinCode = PinyinUtil.toPinyinCode(PinyinUtil.toPinyin(s.toString()));
        prePinyinEt.setText(pinyinCode);
    }

    @Override
    protected void onClick(int resId) {
        super.onClick(resId);
        if (resId == R.id.add_drugs_tv) {//跳转到编辑界面
            PreDrugEvent eventBean = new PreDrugEvent();
            // "1" opens the Chinese picker in CHINESE_RECIPE mode, "2" opens the western picker
            // with the usage dictionary, and anything else, including "3", opens the Chinese
            // picker in DISPENSING_GRANULES mode; each picker receives the current list.
            if ("1".equals(preType)) {
                eventBean.drugsResList = perChineseAdapter.getDrugData();
                String[] strings = new String[]{"CHINESE_RECIPE", "1"};
                ActivityJumper.startActivity(DrugChineseActivity.class, eventBean, strings);
            } else if ("2".equals(preType)) {
                eventBean.drugsResList = perWesternAdapter.getDrugData();
                eventBean.durgUsageRes = res;
                ActivityJumper.startActivity(DrugWesternActivity.class, eventBean);
            } else {
                eventBean.drugsResList = perChineseAdapter.getDrugData();
                String[] strings = new String[]{"DISPENSING_GRANULES", "1"};
                ActivityJumper.startActivity(DrugChineseActivity.class, eventBean, strings);
            }
        } else if (resId == R.id.del_pre_tv) {
            dialogHint.setMsg("是否要删除本常用方？");
            dialogHint.setBtnsText("取消", "确定");
            dialogHint.setMsgGravity(Gravity.CENTER);
            dialogHint.setSingleBtn(false);
            dialogHint.setBtnsColor(0xFF999999, 0xFFE94746); //改变按钮颜色
            dialogHint.setOnDialogBackListener(this);
            dialogHint.show();
            // Setting dialogType after show is enough, because onDialogBack runs only later, when
            // a button is tapped.
            dialogType = 1;
        }
    }

    @Override
    public void onDialogBack(int type, int btn, String... values) {
        // For the unsaved-changes prompt, button 1 (不保存) leaves without saving, while button 2
        // saves through modifyPrdData, which finishes on result 504; the single-button prompts 2
        // and 3 trigger nothing here.
        if (btn == 1 && dialogType == 4) {
            finish();
        }
        if (btn == 2) {
            if (dialogType == 1) {
                delPre();
            }
            if (dialogType == 4){
                modifyPrdData();
            }
        }
    }

    private void delPre() {
        if (commDelManager == null) {
            commDelManager = new PreCommDeleteTask(this);
        }
        commDelManager.setId(usedOrder.id);
        commDelManager.request();
        // dialogShow starts the waiting dialog, which is dismissed at the top of onBack whatever
        // the result.
        dialogShow();
    }

    @Override
    public void onBackPressed() {
        if (usedOrder != null) {
            // An edit counts as a change when the trimmed name or pinyin differs from the loaded
            // value, or when PreDrugComparer finds the snapshot and the current list different;
            // for example, renaming A to "A " with a trailing space counts as unchanged.
            if (!preNameEt.getText().toString().trim().equals(oldUsedName) || !prePinyinEt.getText().toString().trim().equals(oldUsedPinYin) ||
                    !PreDrugComparer.isSame(orderInfos, ("2".equals(preType)? perWesternAdapter.getDrugData():perChineseAdapter.getDrugData()))) {
                dialogType = 4;
                dialogHint.setBtnsText("不保存", "保存");
                dialogHint.setMsg("是否保存此次编辑结果");
                dialogHint.setSingleBtn(false);
                dialogHint.setMsgGravity(Gravity.CENTER);
                dialogHint.setBtnsColor(0xFF999999, 0xFFFF4859); //改变按钮颜色
                dialogHint.setOnDialogBackListener(this);
                dialogHint.show();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void option() {
        // Checks run in this order: the name first (whitespace alone counts as empty), then a
        // non-empty drug list, and only then a save or modify.
        if (TextUtils.isEmpty(preNameEt.getText().toString().trim())) {
            dialogType = 3;
            dialogHint.setSingleBtn(true);
            dialogHint.setButtonText("我知道了");
            dialogHint.setMsg("请给常用方起个名字");
            dialogHint.setMsgGravity(Gravity.CENTER);
            dialogHint.setBtnsColor(0xFF999999, 0xFFFF4859); //改变按钮颜色
            dialogHint.setOnDialogBackListener(this);
            dialogHint.show();
        } else if ("2".equals(preType) ? perWesternAdapter.getDrugData().size() == 0 : perChineseAdapter.getDrugData().size() == 0) {
            dialogType = 2;
            dialogHint.setSingleBtn(true);
            dialogHint.setButtonText("我知道了");
            dialogHint.setTitleMsg("提示", "您当前的处方页内没有数据，请先维护药品数据然后再添加至常用方");
            dialogHint.setMsgGravity(Gravity.CENTER);
            dialogHint.setOnDialogBackListener(this);
            dialogHint.show();
        } else {
            if (usedOrder == null) {
                savePrdData();
            } else {
                modifyPrdData();
            }
        }
    }

    /**
     * 保存常用方
     */
    private void savePrdData() {
        if (commSaveManger == null) {
            commSaveManger = new PreCommSaveTask(this);
        }
        // Sends the list of the active adapter, the name as typed (untrimmed) and preType; the
        // result returns as 602 or 603.
        commSaveManger.setUsedInfo(("2".equals(preType) ? perWesternAdapter.getDrugData() : perChineseAdapter.getDrugData()), preNameEt.getText().toString(), preType);
        commSaveManger.request();
    }

    /**
     * 修改常用方
     */
    private void modifyPrdData() {
        if (commModifyManager == null) {
            commModifyManager = new PreCommModifyTask(this);
        }
        // Sends the existing id, name, type, pinyin code and current list; the result returns as
        // 504 or 505.
        commModifyManager.setUsedInfo(usedOrder.id, preNameEt.getText().toString(), preType, prePinyinEt.getText().toString(),
                ("2".equals(preType) ? perWesternAdapter.getDrugData() : perChineseAdapter.getDrugData()));
        commModifyManager.request();
        dialogShow();
    }

    /**
     * 删掉某一个药品
     *
     * @param drugPosition 药品在列表中的位置
     */
    @Override
    public void onClickDrug(int drugPosition, int type) {
        // The type argument is ignored here; every callback from the Chinese adapter removes the
        // item at drugPosition and refreshes the totals.
        this.drugPosition = drugPosition;
        perChineseAdapter.removeData(this.drugPosition);
        calculation();
    }

    /**
     * 计算价格数量
     */
    @SuppressLint("SetTextI18n")
    public void calculation() {
        BigDecimal priceTotal = new BigDecimal(0);
        priceTotal.setScale(2, BigDecimal.ROUND_HALF_UP);
        List<RecipeOrderInfo> drugsRes = perChineseAdapter.getDrugData();
        int kindNumber = drugsRes.size();
        BigDecimal numberCount;
        for (RecipeOrderInfo recipeOrderInfo : drugsRes) {
            // Each line is unit price times dosage, rounded up to a whole unit before summing; for
            // example, 35 × 2.5 = 87.5 becomes 88 and 12 × 3 = 36, giving 124.
            numberCount = BigDecimal.valueOf(recipeOrderInfo.drugUnitPrice).multiply(recipeOrderInfo.dosage);
            priceTotal = priceTotal.add(numberCount.setScale(0, BigDecimal.ROUND_UP));
        }
        // The sum is divided by 100 and rounded up to two places, so a total of 124 shows as
        // (共2味、1.24元).
        drugInfoTv.setText("(共" + (kindNumber) + "味" + "、" + priceTotal.divide(BigDecimal.valueOf(100), 2, BigDecimal.ROUND_UP) + "元" + ")");
        if (kindNumber == 0) {
            perInfoLl.setVisibility(View.INVISIBLE);
        } else {
            perInfoLl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 本方更新数据
     *
     * @param type  操作方式（1删除，2编辑用法）
     * @param value 药品索引值
     */
    public void onDrugUpdate(int type, int value) {
        switch (type) {
            case 1:
                // Type 1 deletes through the adapter's own onDrugDelete and ignores value; type 2
                // uses value as the index of the item to edit.
                perWesternAdapter.onDrugDelete();
                break;
            case 2://弹出用法编辑窗口
                onDurgUseCompile(perWesternAdapter.getItem(value));
                break;
        }
    }
    /**
     * 用法频次、数量选择
     */
    private void onDurgUseCompile(RecipeOrderInfo recipeOrderInfo) {
        // The popup is created once and receives res only then, so a dictionary that arrives later
        // is not passed to a popup that already exists.
        if (drugsWindow == null) {
            drugsWindow = new DrugEditPopup(this);
            drugsWindow.setOnPopupBackListener(this);
            drugsWindow.setDrugUsage(res);
        }
        drugsWindow.setDrugInfo(recipeOrderInfo);
        drugsWindow.prepareShow();
        drugsWindow.showLocation(Gravity.BOTTOM);
    }

    //用法编辑窗口返回，更新药品数据
    @Override
    public void onPopupBack(int position, int flag, Object obj) {
        RecipeOrderInfo recipeOrderInfo = (RecipeOrderInfo) obj;
        // The popup returns the edited RecipeOrderInfo as obj, and the western adapter is updated
        // with it.
        perWesternAdapter.onDrugUpdate(recipeOrderInfo);
    }

    @Override
    public void onBack(int what, Object result, String error, String id) {
        dialogDismiss();
        switch (what) {
            // Modify succeeded: the returned order is posted to CommonUsersPage as a type-1 event,
            // then this screen closes.
            case 504:
                RecipeUsedOrder recipeUsedOrder = (RecipeUsedOrder) result;
                RecipeUsedEvent bean = new RecipeUsedEvent();
                bean.type = 1;
                bean.recipeUsedOrder = recipeUsedOrder;
                bean.cls = CommonUsersPage.class;
                EventBus.getDefault().post(bean);
                ToastUtil.showToast("修改成功");
                finish();
                break;
            case 505:
                ToastUtil.showToast(error);
                break;
            // Save succeeded: the new order is posted as a type-0 event, then navigation returns
            // to CommonMeActivity.
            case 602:
                RecipeUsedOrder recipeUsedOrders = (RecipeUsedOrder) result;
                RecipeUsedEvent usedBean = new RecipeUsedEvent();
                usedBean.type = 0;
                usedBean.recipeUsedOrder = recipeUsedOrders;
                usedBean.cls = CommonUsersPage.class;
                EventBus.getDefault().post(usedBean);
                ToastUtil.showToast("保存成功");
                ActivityJumper.backToActivity(CommonMeActivity.class);
                break;
            case 603:
                ToastUtil.showToast(error);
                break;
            // Delete succeeded: the event carries the locally held usedOrder, not the result, as
            // type 2.
            case 502:
                RecipeUsedEvent usedEvent = new RecipeUsedEvent();
                usedEvent.type = 2;
                usedEvent.recipeUsedOrder = usedOrder;
                usedEvent.cls = CommonUsersPage.class;
                EventBus.getDefault().post(usedEvent);
                ToastUtil.showToast("删除成功");
                finish();
                break;
            case 503:
                ToastUtil.showToast(error);
                break;
            case 97247:
                loadingFailed();
                break;
            case 89843:// 获取下拉列表数据
                DurgUsageRes res = (DurgUsageRes) result;
                // A null result is replaced by an empty object, so res is non-null from here on,
                // and durgDB skips whichever lists are null.
                this.res = res == null ? new DurgUsageRes() : res;
                durgDB(this.res);
                perChineseAdapter.updateDrug();
                loadingSucceed();
                break;
        }
        // The base handler runs after every code, including unhandled ones.
        super.onBack(what, result, error, id);
    }

    /**
     * 接收药品选择页返回的药品数据
     *
     * @param event 药品事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(PreDrugEvent event) {
        // Only events tagged with this class name are handled: type 2 replaces the whole Chinese
        // list, while type 4 only recomputes the totals over the current list.
        if (!event.toCompareTag(getClass().getName()))
            return;
        switch (event.type) {
            case 4:
                calculation();
                break;
            case 2:
                perChineseAdapter.setData(event.drugsResList);
                calculation();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(RecipeOrderEvent recipeOrderEvent) {
        if (!recipeOrderEvent.toCompareTag(this))
            return;
        // Only type 1 events adding a single drug are taken, and they go to the western list only.
        if (recipeOrderEvent.type != 1)
            return;
        RecipeOrderInfo recipeOrderInfo = recipeOrderEvent.recipeOrder;
        perWesternAdapter.addData(recipeOrderInfo);
    }

    /**
     * Stores each dictionary entry in the local stores: administration entries as key and name,
     * frequency entries as key and value.
     */
    private void durgDB(DurgUsageRes res) {
        if (null != res.drugAdmissionList) {
            for (DrugUseRes cm : res.drugAdmissionList) {
                DrugUsageBean bean = new DrugUsageBean();
                bean.setKey(cm.dictKey);
                bean.setName(cm.dictValue);
                DrugUsageStore.insert(bean);
            }
        }
        if (null != res.drugFrequencyList) {
            for (DrugUseRes f : res.drugFrequencyList) {
                DrugFrequencyBean bean = new DrugFrequencyBean();
                bean.setKey(f.dictKey);
                bean.setValue(f.dictValue);
                DrugFrequencyStore.insert(bean);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the registration made in initViews.
        EventBus.getDefault().unregister(this);
    }
}
