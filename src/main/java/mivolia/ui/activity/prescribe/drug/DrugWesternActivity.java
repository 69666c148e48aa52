/*
 * Searches western drugs by name as the doctor types, and lets them pick one for a prescription.
 * Each text change resets DrugSearchManager to the first page and requests again. Pull-to-refresh
 * and load-more reuse the same manager, and onBack replaces or appends rows depending on whether
 * the answer is a first page. A tapped drug already in the passed PreDrugEvent list is refused.
 * Otherwise its fields go into a RecipeOrderInfo that DrugEditPopup completes, and the popup's
 * result is posted as a RecipeOrderEvent of type 1 before the screen closes. A row's child button
 * fetches that drug's instructions through DrugInstructionsTask.
 */
package mivolia.ui.activity.prescribe.drug;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.list.library.adapter.base.BaseListAdapter;
import com.list.library.listener.OnLoadingListener;
import com.list.library.view.refresh.swipe.RefreshList;

import java.util.List;

import mivolia.R;
import mivolia.net.manager.prescription.drug.DrugSearchManager;
import mivolia.net.prescription.DrugInstructionsTask;
import mivolia.net.res.pre.drug.DrugsRes;
import mivolia.ui.activity.prescribe.commonly.CommonEditPreActivity;
import mivolia.ui.activity.prescribe.radication.RadicPerWesternActivity;
import mivolia.ui.adapter.prescribe.DrugSearchAdapter;
import mivolia.ui.event.pre.PreDrugEvent;
import mivolia.ui.event.pre.RecipeOrderEvent;
import mivolia.ui.view.popup.prescribe.drug.DrugEditPopup;

import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.bean.clinic.RecipeOrderInfo;
import modulebase.utile.other.ActivityJumper;
import modulebase.utile.other.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 西药: searches the western drugs; a picked drug gets its usage, frequency and amount in
 * DrugEditPopup and goes back as RecipeOrderEvent type 1. "说明书" shows the drug's instructions.
 */
public class DrugWesternActivity extends MBaseNormalBar implements AdapterView.OnItemClickListener {
    private EditText searchEt;
    private RefreshList searchLv;
    private DrugSearchAdapter adapter;
    private DrugSearchManager manager;
    private DrugInstructionsTask instructionsTask;
    private PreDrugEvent drugEvent;
    private DrugEditPopup drugEditPopup;
    /**
     * Name of the drug whose instructions were last asked for; it is shown with the instructions
     * when code 380 arrives.
     */
    private String drugName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mivolia_activity_drugs_western);
        setBarTvText(1, "西药");
        setBarColor();
        setBarBack();
        drugEvent = (PreDrugEvent) getObjectExtra("bean");
        searchEt = findViewById(R.id.search_et);
        searchLv = findViewById(R.id.serach_lv);
        adapter = new DrugSearchAdapter();
        searchLv.setAdapter(adapter);
        searchLv.setOnItemClickListener(this);
        searchLv.setOnLoadingListener(new OnLoadingListener() {
            @Override
            public void onLoading(boolean isRefresh) {
                // A refresh starts again from the first page; load-more keeps the page the manager
                // is on.
                if (isRefresh) manager.resetPage();
                manager.request();
            }
        });
        adapter.setOnItemChildClickListener(new BaseListAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(int position, int resId) {
                DrugsRes drug = adapter.getItem(position);
                // The name is stored now because the instructions arrive later in onBack, with obj
                // holding only their text.
                drugName = drug.drugName;
                instructionsTask.setDrugId(drug.id);
                instructionsTask.request();
                dialogShow();
            }
        });
        manager = new DrugSearchManager(this);
        instructionsTask = new DrugInstructionsTask(this);
        // The watcher is added after manager exists, since each text change uses it.
        searchEt.addTextChangedListener(new TextChangeWatcher());
    }

    @Override
    protected void onTextChanged(CharSequence s, int start, int before, int count) {
        String name = s.toString().trim();
        // Clearing the box empties the list without a request, and a box holding only spaces
        // counts as empty.
        if (TextUtils.isEmpty(name)) {
            adapter.setData(null);
            return;
        }
        manager.setWesternSearchName(name);
        manager.resetPage();
        manager.request();
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        // The dialog is dismissed on every code, including search answers where none was shown.
        dialogDismiss();
        switch (what) {
            case 89843:
                List<DrugsRes> list = (List<DrugsRes>) obj;
                // isFirstPage tells whether this answer follows a reset, as after a new keyword,
                // in which case it replaces the rows; later pages append.
                if (manager.isFirstPage()) adapter.setData(list);
                else adapter.addData(list);
                if (adapter.getCount() == 0) ToastUtil.showToast("暂无此药品");
                // Load-more stays on only while the manager reports another page.
                searchLv.setLoadMore(manager.hasNextPage());
                break;
            case 380:
                ActivityJumper.startActivity(DrugInstructionsActivity.class, (String) obj, drugName);
                break;
            case 97247:
            // For 97247 and 381, the only action is to show the server's message.
            case 381:
                ToastUtil.showToast(msg);
                break;
        }
        // The list's refresh or load indicator stops for every code.
        searchLv.onRenovationComplete();
        super.onBack(what, obj, msg, other);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DrugsRes drug = adapter.getItem(position);
        if (drugEvent != null && drugEvent.drugsResList != null) {
            for (RecipeOrderInfo item : drugEvent.drugsResList) {
                // Duplicates are found by drug id among the rows already in the prescription, so
                // the same drug can't be added twice.
                if (drug.id.equals(item.drugId)) {
                    ToastUtil.showToast("您已添加过" + drug.drugName + "不能重复添加");
                    return;
                }
            }
        }
        RecipeOrderInfo info = new RecipeOrderInfo();
        info.drugId = drug.id;
        info.drugName = drug.drugName;
        info.drugSpecification = drug.drugSpecification;
        info.dosageUnit = drug.dosageUnit;
        info.drugUnit = drug.drugUnit;
        // A missing price becomes 0, so the unboxing into the unit price can't fail.
        info.drugUnitPrice = drug.price == null ? 0 : drug.price;
        // The popup is built once and reused; its usage dictionary is set only on that first
        // build.
        if (drugEditPopup == null) {
            drugEditPopup = new DrugEditPopup(this);
            drugEditPopup.setOnPopupBackListener(this);
            drugEditPopup.setDrugUsage(drugEvent == null ? null : drugEvent.durgUsageRes);
        }
        drugEditPopup.setDrugInfo(info);
        drugEditPopup.prepareShow();
        drugEditPopup.showLocation(Gravity.BOTTOM);
    }

    @Override
    public void onPopupBack(int requestCode, int position, Object value) {
        RecipeOrderEvent event = new RecipeOrderEvent();
        event.type = 1;
        event.recipeOrder = (RecipeOrderInfo) value;
        // The new drug is addressed to both RadicPerWesternActivity and CommonEditPreActivity.
        event.setClsName(RadicPerWesternActivity.class, CommonEditPreActivity.class);
        EventBus.getDefault().post(event);
        // The screen closes once the event is posted, going back to the screen that opened the
        // search.
        finish();
    }
}
