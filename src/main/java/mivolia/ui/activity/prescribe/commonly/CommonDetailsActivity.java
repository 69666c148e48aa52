/*
 * Shows a saved common prescription, passed in the "bean" extra, as a read-only list, and lets the
 * user import its drugs back into a prescription screen. onCreate sets up the bar and views.
 * initData then picks a western or Chinese adapter from usedType, and only the Chinese path fills
 * the count line through calculation. The import button goes through importPerClick, which asks
 * for confirmation only when extra arg0 is "1"; the dialog's confirm button comes back through
 * onDialogBack. Both paths end in importCommPresData, which posts a PreDrugEvent and returns to
 * the matching prescription activity.
 */
package mivolia.ui.activity.prescribe.commonly;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import mivolia.R;
import mivolia.net.res.pre.RecipeUsedOrder;
import mivolia.ui.activity.prescribe.radication.RadicPerChineseActivity;
import mivolia.ui.activity.prescribe.radication.RadicPerWesternActivity;
import mivolia.ui.adapter.prescribe.details.PreDetailsChineseAdapter;
import mivolia.ui.adapter.prescribe.radic.RadicPerWesternAdapter;
import mivolia.ui.event.pre.PreDrugEvent;

import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.view.dialog.HintDialog;
import modulebase.utile.other.ActivityJumper;

import org.greenrobot.eventbus.EventBus;

public class CommonDetailsActivity extends MBaseNormalBar {
    private TextView importPresTv, drugInfoTv, commonPresName;
    private LinearLayout perInfoLl;
    private PreDetailsChineseAdapter perChineseAdapter;
    private RadicPerWesternAdapter perWesternAdapter;
    private RecyclerView recyclerView;
    private HintDialog dialogHint;
    private RecipeUsedOrder recipeUsedOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mivolia_activity_common_details);
        setBarBack();
        setBarTvText(1, "处方详情");
        setBarColor();
        initViews();
        initData();
    }

    private void initViews() {
        perInfoLl = (LinearLayout) findViewById(R.id.per_info_ll);
        drugInfoTv = (TextView) findViewById(R.id.drug_info_tv);
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        importPresTv = (TextView) findViewById(R.id.import_pres_tv);
        commonPresName = (TextView) findViewById(R.id.common_pres_name);
        importPresTv.setOnClickListener(this);
    }

    private void initData() {
        // Precondition: the launching screen must supply a RecipeUsedOrder under "bean", because
        // every later method reads recipeUsedOrder without a null check.
        recipeUsedOrder = (RecipeUsedOrder) getObjectExtra("bean");
        commonPresName.setText(recipeUsedOrder.usedName);
        // Only the exact string WESTERN_USED selects the western layout; any other usedType, null
        // included, falls to the Chinese branch because TextUtils.equals is null-safe.
        if (TextUtils.equals(recipeUsedOrder.usedType, "WESTERN_USED")) {
            // GONE removes the count row entirely for western orders, whereas calculation uses
            // INVISIBLE, which keeps the row's space.
            perInfoLl.setVisibility(View.GONE);
            perWesternAdapter = new RadicPerWesternAdapter(this, 1);
            perWesternAdapter.setData(recipeUsedOrder.usedOrderInfoList);
            recyclerView.setAdapter(perWesternAdapter);
        } else {
            perChineseAdapter = new PreDetailsChineseAdapter();
            perChineseAdapter.setData(recipeUsedOrder.usedOrderInfoList);
            recyclerView.setAdapter(perChineseAdapter);
            calculation();
        }

    }

    /**
     * 计算药品数量
     */
    @SuppressLint("SetTextI18n")
    public void calculation() {
        // The count is the list size, one entry per herb kind; for example, three entries show
        // (共3味), and an empty list hides the row.
        int kindNumber = recipeUsedOrder.usedOrderInfoList.size();
        drugInfoTv.setText("(共" + kindNumber + "味" + ")");
        if (kindNumber == 0) {
            perInfoLl.setVisibility(View.INVISIBLE);
        } else {
            perInfoLl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onClick(int resId) {
        super.onClick(resId);
        if (resId == R.id.import_pres_tv) {
            importPerClick();
        }
    }

    @Override
    public void onDialogBack(int type, int btn, String... values) {
        // This dialog is only ever the import prompt, so button 2 (labelled 导入) imports and the
        // cancel button just closes.
        if (btn == 2) {
            importCommPresData();
        }
    }

    /**
     * 点击导入处方按钮
     */
    private void importPerClick() {
        // When arg0 is "1", the dialog warns that importing replaces drugs already in the current
        // prescription; any other value, or none, imports immediately.
        if ("1".equals(getStringExtra("arg0"))) {
            // Built lazily once and reused on later taps, so the listener and texts are set only
            // the first time.
            if (dialogHint == null) {
                dialogHint = new HintDialog(this);
                dialogHint.setTitleMsg("提示", "导入处方后会覆盖掉您当前处方内已存在的药材确定导入吗");
                dialogHint.setBtnsText("取消", "导入");
                dialogHint.setMsgGravity(Gravity.CENTER);
                dialogHint.setOnDialogBackListener(this);
            }
            dialogHint.show();
        } else {
            importCommPresData();
        }
    }

    /**
     * 导入常用处方药品数据
     */
    private void importCommPresData() {
        PreDrugEvent preDrugEvent = new PreDrugEvent();
        // Copies each item's admission into drugAdmission in place; this also changes the objects
        // the adapter is showing, because the same list is posted below.
        for (int i = 0;i < recipeUsedOrder.usedOrderInfoList.size();i ++){
            recipeUsedOrder.usedOrderInfoList.get(i).drugAdmission = recipeUsedOrder.usedOrderInfoList.get(i).admission;
        }
        preDrugEvent.drugsResList = recipeUsedOrder.usedOrderInfoList;
        preDrugEvent.type = 3;
        // The event is tagged with both prescription activity classes; which one is actually
        // returned to is decided after posting, again by usedType.
        preDrugEvent.setClsName(RadicPerChineseActivity.class, RadicPerWesternActivity.class);
        // Posting happens before backToActivity, while this screen is still in front, so the event
        // is already sent when navigation starts.
        EventBus.getDefault().post(preDrugEvent);
        if (TextUtils.equals(recipeUsedOrder.usedType, "WESTERN_USED")) {
            ActivityJumper.backToActivity(RadicPerWesternActivity.class);
        } else {
            ActivityJumper.backToActivity(RadicPerChineseActivity.class);
        }
    }
}
