/*
 * Lets the doctor build a list of herbal or granule drugs. The list passed in as the "bean" event
 * is shown newest first. Typing runs a paged search chosen by orderType. Tapping a result posts a
 * type-1 event to this same class; after a duplicate check that event inserts the drug at the top.
 * Confirming checks that every dosage is non-zero, restores the order in which drugs were added,
 * posts a type-2 event to the two prescription editors and closes. EventBus registration in
 * initViews is paired with unregistering in onDestroy.
 */
package mivolia.ui.activity.prescribe.drug;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.list.library.listener.OnLoadingListener;
import com.list.library.view.refresh.swipe.RefreshList;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;

import mivolia.R;
import mivolia.net.manager.prescription.drug.DrugSearchManager;
import mivolia.ui.activity.prescribe.commonly.CommonEditPreActivity;
import mivolia.ui.activity.prescribe.radication.RadicPerChineseActivity;
import mivolia.ui.adapter.prescribe.DrugSearchAdapter;
import mivolia.ui.adapter.prescribe.drug.DrugsChineseAdapter;
import mivolia.ui.event.pre.PreDrugEvent;

import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.tool.KeyboardUtil;
import modulebase.ui.bean.clinic.RecipeOrderInfo;
import modulebase.utile.other.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/* 
 * 功能描述：中草药
 */

public class DrugChineseActivity extends MBaseNormalBar implements AdapterView.OnItemClickListener {
    private RecyclerView drugsRv;
    private EditText searchEt;
    private RefreshList searchLv;

    private String orderType;
    private DrugsChineseAdapter chineseDrugsAdapter;// 加载页面adapter
    private DrugSearchAdapter searchDrugsAdapter;//搜索结果适配器
    private DrugSearchManager manager;
    private PreDrugEvent drugChineseEvent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mivolia_activity_drugs_chinese);
        setBarTvText(1, "中草药");
        setBarColor();
        setBarBack();

        initViews();
        initData();
    }

    private void initData() {
        // The caller must pass a PreDrugEvent as "bean", because it is dereferenced without a null
        // check.
        drugChineseEvent = (PreDrugEvent) getObjectExtra("bean");
        if(drugChineseEvent.drugsResList != null) {
            // The list is reversed in place so that it matches adding new drugs at index 0. For
            // example, [A,B,C] shows as C,B,A; adding D shows D,C,B,A; deterData reverses this to
            // A,B,C,D.
            Collections.reverse(drugChineseEvent.drugsResList);
            chineseDrugsAdapter.setData(drugChineseEvent.drugsResList);
        }
        // Any non-empty arg1 switches to add mode: the bar's right button "确定" confirms through
        // option(), and the bottom confirm button is hidden.
        if (!TextUtils.isEmpty(getStringExtra("arg1"))) {
            setBarTvText(1, "添加药品");
            setBarTvText(2, "确定");
            findViewById(R.id.determine_cb).setVisibility(View.GONE);
        }

        // orderType stays null when arg0 is absent, and a null orderType means the herbal search.
        if (getStringExtra("arg0") != null) {
            orderType = getStringExtra("arg0");
        }
        // This runs after the add-mode title, so for granules "配方颗粒" overrides "添加药品".
        if ("DISPENSING_GRANULES".equalsIgnoreCase(orderType)) {
            setBarTvText(1, "配方颗粒");
        }
    }

    private void initViews() {
        drugsRv = findViewById(R.id.rv);
        searchEt = findViewById(R.id.search_et);
        findViewById(R.id.determine_cb).setOnClickListener(this);

        chineseDrugsAdapter = new DrugsChineseAdapter(this);
        chineseDrugsAdapter.setRecyclerView(drugsRv);
        drugsRv.setLayoutManager(new LinearLayoutManager(this));
        drugsRv.setAdapter(chineseDrugsAdapter);

        manager = new DrugSearchManager(this);
        searchLv = findViewById(R.id.serach_lv);
        searchDrugsAdapter = new DrugSearchAdapter();
        searchLv.setAdapter(searchDrugsAdapter);
        searchLv.setOnLoadingListener(new SearchLoadingListener());
        searchLv.setOnItemClickListener(this);

        searchEt.addTextChangedListener(new TextChangeWatcher());
        // The keyboard opens at once, because searching is the first step on this screen.
        KeyboardUtil.showKeyboard(searchEt);
        //注册订阅者 eventBus订阅
        EventBus.getDefault().register(this);
    }

    //搜索框改变回调实现
    @Override
    protected void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Every edit starts a new search from the first page. Clearing the box makes no request
        // and shows the selected list again.
        String s = charSequence.toString();
        if (TextUtils.isEmpty(s)) {
            searchLv.setVisibility(View.GONE);
            drugsRv.setVisibility(View.VISIBLE);
        } else {
            //按处方类型搜索
            if ("DISPENSING_GRANULES".equalsIgnoreCase(orderType)) {
                manager.setGranuleSearchName(s);
            } else {
                manager.setChineseSearchName(s);
            }

            // Resetting makes isFirstPage true in onBack, so the new query's results replace the
            // old ones instead of being appended.
            manager.resetPage();
            manager.request();
        }
    }

    @Override
    public void onBack(int requestCode, Object data, String error, String url) {
        switch (requestCode){
            case 89843://搜索结果
                List list = (List) data;
                // An empty first page hides the search list, shows the selected drugs again and
                // stops here. An empty later page keeps the results already loaded.
                if (list.size() == 0 && manager.isFirstPage()) {
                    ToastUtil.showToast("暂无此药品");
                    searchLv.setVisibility(View.GONE);
                    drugsRv.setVisibility(View.VISIBLE);
                    return;
                }
                // A first page replaces the adapter's data and later pages append to it.
                if (manager.isFirstPage()) {
                    searchDrugsAdapter.setData(list);
                } else {
                    searchDrugsAdapter.addData(list);
                }

                // The box may have been cleared while the request was in flight. Results are shown,
                // in place of the selected drugs, only if it still has text.
                if (!TextUtils.isEmpty(searchEt.getText().toString().trim())) {
                    drugsRv.setVisibility(View.GONE);
                    searchLv.setVisibility(View.VISIBLE);
                }
                // Load-more is enabled only while the manager reports that another page exists.
                searchLv.setLoadMore(manager.hasNextPage());
                break;
            case 97247:
                // A failed search only shows the error text and leaves both lists as they are.
                ToastUtil.showToast(error);
                break;
            default:break;
        }

        super.onBack(requestCode, data, error, url);
    }

    @Override
    protected void onClick(int viewId) {
        super.onClick(viewId);
        if(viewId == R.id.determine_cb){
            deterData();
        }
    }

    private void deterData() {
        //点击完成，看是否填写了每一个药品单位数目
        for(RecipeOrderInfo info : chineseDrugsAdapter.getList()){
            // compareTo ignores scale, so a dosage of 0.00 also counts as zero, which equals would
            // not. dosage must be non-null.
            if(info.dosage.compareTo(BigDecimal.ZERO) == 0) {
                ToastUtil.showToast("请输入" + info.drugName + "药品数量");
                return;
            }
        }
        PreDrugEvent preDrugEvent = new PreDrugEvent();
        preDrugEvent.drugsResList = chineseDrugsAdapter.getList();
        //反转列表，恢复原顺序
        Collections.reverse(preDrugEvent.drugsResList);
        // Type 2 marks a confirmed full list, as opposed to the type 1 single pick handled in
        // onBack.
        preDrugEvent.type = 2;
        preDrugEvent.setClsName(RadicPerChineseActivity.class, CommonEditPreActivity.class);
        EventBus.getDefault().post(preDrugEvent);
        finish();
    }

    @Override
    protected void option() {
        // The bar's confirm button runs the same validation as the bottom button.
        deterData();
    }

    //eventbus回调方法
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(PreDrugEvent preDrugEvent) {
        // Events tagged for other classes are ignored, including the type-2 event this screen
        // posts.
        if(!preDrugEvent.toCompareTag(getClass().getName())){
            return;
        }
        if(preDrugEvent.type == 1){
            //不能重复添加同一种药品
            for(RecipeOrderInfo item : chineseDrugsAdapter.getList()){
                // Duplicates are matched only by exact drugName, so two entries with the same name
                // and different ids are still rejected.
                if(item.drugName.equals(preDrugEvent.drugsRes.drugName)){
                    ToastUtil.showToast("您已添加过"+item.drugName+"不能重复添加");
                    return;
                }
            }
            //隐藏搜索列表并清空搜索框
            searchLv.setVisibility(View.GONE);
            // Clearing the box also ends the current search query.
            searchEt.setText("");
            //添加中草药
            RecipeOrderInfo resOrder = new RecipeOrderInfo();
            resOrder.drugId = preDrugEvent.drugsRes.id;
            resOrder.dosageUnit = preDrugEvent.drugsRes.dosageUnit;
            resOrder.drugName = preDrugEvent.drugsRes.drugName;
            resOrder.drugUnitPrice = preDrugEvent.drugsRes.price;// 单价
            //添加顶部
            chineseDrugsAdapter.addData(0, resOrder);
            chineseDrugsAdapter.setSelectFocusable();
            ToastUtil.showToast("添加成功");
            drugsRv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //使用eventbus传递数据
        PreDrugEvent preDrugEvent = new PreDrugEvent();
        preDrugEvent.drugsRes = searchDrugsAdapter.getItem(position);
        preDrugEvent.type = 1;
        // The pick is tagged for this class, so it comes back through onBack(PreDrugEvent) on the
        // main thread.
        preDrugEvent.setClsName(DrugChineseActivity.class);
        EventBus.getDefault().post(preDrugEvent);
    }

    //移除eventBus订阅者
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    class SearchLoadingListener implements OnLoadingListener {

        @Override
        public void onLoading(boolean isReload) {
            // A reload restarts at the first page so the results are replaced; otherwise the
            // request continues paging and the results are appended.
            if (isReload) {
                manager.resetPage();
            }
            manager.request();
        }
    }
}
