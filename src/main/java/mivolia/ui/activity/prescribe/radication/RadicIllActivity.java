/*
 * A search screen for picking one diagnosis. Each edit of keyEt sets the keyword on PreIllManager
 * and requests page one. Results arrive in onBack branch 300, where rows whose diagnosis text
 * equals a name in selectPreDrug are flagged isPreIll before being shown. Choosing an unflagged
 * row posts a RecipeOrderEvent of type 2 carrying that text and closes the screen. The tag and top
 * buttons toggle state through PreIllTagTask, and branch 360 restarts the search from page one.
 * The child-click listener and onItemClick use the same three branches.
 */
package mivolia.ui.activity.prescribe.radication;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.library.baseui.activity.BaseCompatActivity;
import com.library.baseui.utile.number.IntParser;
import com.list.library.adapter.base.BaseListAdapter;
import com.list.library.listener.OnLoadingListener;
import com.list.library.view.refresh.swipe.RefreshList;

import java.util.List;

import mivolia.R;
import mivolia.net.prescription.PreIllManager;
import mivolia.net.prescription.PreIllTagTask;
import mivolia.net.res.pre.PreIllRes;
import mivolia.ui.activity.exa.ExaminationDataActivity;
import mivolia.ui.adapter.prescribe.radic.RadicIllAdapter;
import mivolia.ui.bean.SelectPreDrugBean;
import mivolia.ui.event.pre.RecipeOrderEvent;

import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.tool.KeyboardUtil;
import modulebase.utile.other.ToastUtil;

import org.greenrobot.eventbus.EventBus;

// 搜索选择诊断
public class RadicIllActivity extends MBaseNormalBar implements AdapterView.OnItemClickListener {

    private EditText keyEt;
    private RefreshList lv;
    private TextView emptyTv;
    private RadicIllAdapter adapter;
    private PreIllManager manager;
    private PreIllTagTask preIllTagMeanger;     // 疾病设置标签
    private int type;
    /**
     * Names already chosen on the previous screen, taken from the "bean" extra. May be null, which
     * the result loop checks.
     */
    private List<String> selectPreDrug;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mivolia_activity_radic_ill);
        initData();
        setBarColor();
        setBarBack();
        initViews();
        setBarTvText(1, "选择诊断");
        // Runs after initViews, so the text watcher attached there is already in place when the
        // field is reset to empty.
        keyEt.setText("");
    }

    private void initData(){
        // Parsed from the string extra "arg0".
        type = IntParser.parseInt(getStringExtra("arg0"));
        selectPreDrug = ((SelectPreDrugBean) getObjectExtra("bean")).preDrug;
        manager = new PreIllManager(this);
        preIllTagMeanger = new PreIllTagTask(this);
    }

    private void initViews() {
        emptyTv = (TextView) findViewById(R.id.empty_tv);
        keyEt = (EditText) findViewById(R.id.key_et);
        // Clicks go to onClick(int), which acts only on del_iv.
        keyEt.setOnClickListener(this);
        lv = (RefreshList) findViewById(R.id.lv);
        lv.setOnLoadingListener(new LoadingListener());
        adapter = new RadicIllAdapter();
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
        keyEt.addTextChangedListener(new BaseCompatActivity.TextChangeWatcher());
        findViewById(R.id.del_iv).setOnClickListener(this);
        adapter.setOnItemChildClickListener(new BaseListAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(int position, int resId) {
                // The add button and the row body act the same way: a flagged row only shows a
                // toast, and any other row is returned as the chosen diagnosis.
                if (resId == R.id.drug_add_tv || resId == R.id.content) {
                    if (adapter.getItem(position).isPreIll) {//点击添加
                        ToastUtil.showToast("您已添加该诊断");        //防止重复添加
                    } else {
                        KeyboardUtil.hideKeyboard(keyEt);
                        // Type 2 is the value RadicPerActivity's handler reacts to by filling in
                        // event.text; setClsName names the receiving screens.
                        RecipeOrderEvent event = new RecipeOrderEvent();
                        event.type = 2;
                        event.setClsName(RadicPerActivity.class, ExaminationDataActivity.class);
                        event.text = adapter.getItem(position).diagnosis;
                        EventBus.getDefault().post(event);
                        // Closes right after posting, so the user lands back on the screen that
                        // received the event.
                        finish();
                    }
                }

                if (resId == R.id.cancle_tag_tv) {//取消标签
                    if (adapter.getItem(position).tag == true) {
                        // The row's current tag flag picks cancelTag or tag; request() below then
                        // sends whichever was configured.
                        preIllTagMeanger.cancelTag(adapter.getItem(position).id);
                    } else {
                        preIllTagMeanger.tag(adapter.getItem(position).id);
                    }
                    preIllTagMeanger.request();
                }

                if (resId == R.id.cancle_top_tv) {//取消置顶
                    if (adapter.getItem(position).top) {
                        // Same toggle pattern as tagging, driven by the row's top flag.
                        preIllTagMeanger.cancelTop(adapter.getItem(position).id);
                    } else {
                        preIllTagMeanger.top(adapter.getItem(position).id);
                    }
                    preIllTagMeanger.request();
                }
            }
        });
        // The keyboard opens at once, because typing is the only way to search.
        showKeyBoard(keyEt);
    }

    @Override
    protected void onTextChanged(CharSequence s, int start, int before, int count) {
        // The keyword is trimmed, so "  cough " searches "cough". resetPage before request makes
        // the reply count as the first page, so it replaces the list instead of appending.
        String name = s.toString().trim();
        manager.setKeyword(name);
        manager.resetPage();
        manager.request();
    }

    @Override
    public void onBack(int what, Object data, String report, String message) {
        switch (what) {
            case 300:
            	// Every selected name is compared by exact equals against every result row. A
            	// match sets isPreIll, which blocks adding it again.
            	List<PreIllRes> list = (List<PreIllRes>) data;
            	if(selectPreDrug != null){
            		for(String name:selectPreDrug){
            			for(PreIllRes ill:list){
                            if(ill.diagnosis.equals(name)){
                                ill.isPreIll = true;
                            }
            			}
            		}
            	}
                // The first page replaces the data and re-sets the adapter, while later pages
                // append.
                if (manager.isFirstPage()) {
                    adapter.setData(list);
                    lv.setAdapter(adapter);
                } else {
                    adapter.addData(list);
                }
                // The empty message and the list swap visibility on the combined row count, not on
                // this page alone.
                if (adapter.getCount() == 0) {
                    emptyTv.setVisibility(View.VISIBLE);
                    lv.setVisibility(View.GONE);
                } else {
                    lv.setVisibility(View.VISIBLE);
                    emptyTv.setVisibility(View.GONE);
                }
                // Load-more stays enabled only while the manager reports another page.
                lv.setLoadMore(manager.hasNextPage());
                loadingSucceed();
                break;
            case 360:
                // Starts over from page one with the current keyword.
                manager.resetPage();
                manager.request();
                break;
        }
        // Runs for every result code, so the refresh indicator stops even when no branch matched.
        lv.onRenovationComplete();
        super.onBack(what, data, report, message);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Mirrors the child-click listener above, comparing the row id against the same view ids.
        if (id == R.id.drug_add_tv || id == R.id.content) {
            if (adapter.getItem(position).isPreIll) {//点击添加
                ToastUtil.showToast("您已添加该诊断");        //防止重复添加
            } else {
                KeyboardUtil.hideKeyboard(keyEt);
                RecipeOrderEvent event = new RecipeOrderEvent();
                event.type = 2;
                event.setClsName(RadicPerActivity.class, ExaminationDataActivity.class);
                event.text = adapter.getItem(position).diagnosis;
                EventBus.getDefault().post(event);
                finish();
            }
        }

        if (id == R.id.cancle_tag_tv) {//取消标签
            if (adapter.getItem(position).tag == true) {
                preIllTagMeanger.cancelTag(adapter.getItem(position).id);
            } else {
                preIllTagMeanger.tag(adapter.getItem(position).id);
            }
            preIllTagMeanger.request();
        }

        if (id == R.id.cancle_top_tv) {//取消置顶
            if (adapter.getItem(position).top) {
                preIllTagMeanger.cancelTop(adapter.getItem(position).id);
            } else {
                preIllTagMeanger.top(adapter.getItem(position).id);
            }
            preIllTagMeanger.request();
        }
    }

    @Override
    protected void onClick(int resId) {
        super.onClick(resId);
        if (resId == R.id.del_iv) {
            // Clearing the text goes through the same text-change path as typing.
            keyEt.setText("");
        }
    }

    /**
     * Attached to the list in initViews for pull-to-refresh and load-more.
     */
    class LoadingListener implements OnLoadingListener {

        @Override
        public void onLoading(boolean isRefresh) {
            // A pull refresh (isRefresh true) restarts from the first page. Otherwise the next page is
            // requested.
            if (isRefresh) {
                manager.resetPage();
            }
            manager.request();
        }
    }
}
