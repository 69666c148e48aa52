/*
 * Loads two lists for importing a prescription. The first is the patient's past prescriptions,
 * paged through HistoricPrescriptionTask into a RefreshList. The second is the doctor's common
 * prescriptions, paged through CommonUsersRequest into a RecyclerView adapter. Both answers come
 * back through onBack; the common-prescription calls carry the tag "used" in the other argument,
 * which is how the two are told apart. The history query comes from arg0 and arg1, the
 * prescription type is arg3 parsed as an int, and arg2 is the hasDrug flag passed on to whichever
 * detail screen a tap opens.
 */
package mivolia.ui.activity.prescribe.imports;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.library.baseui.utile.number.IntParser;
import com.library.baseui.utile.time.DateUtils;
import com.list.library.adapter.base.BaseListAdapter;
import com.list.library.listener.OnItemClickListener;
import com.list.library.listener.OnLoadingListener;
import com.list.library.view.refresh.swipe.RefreshList;

import java.util.List;

import mivolia.R;
import mivolia.net.prescription.CommonUsersRequest;
import mivolia.net.prescription.HistoricPrescriptionTask;
import mivolia.net.res.pre.RecipeOrderVO;
import mivolia.net.res.pre.RecipeUsedOrder;
import mivolia.ui.activity.prescribe.commonly.CommonDetailsActivity;
import mivolia.ui.adapter.prescribe.imple.CommonPersAdapter;

import modulebase.ui.action.MBaseNormalBar;
import modulebase.utile.other.ActivityJumper;
import modulebase.utile.other.ToastUtil;

/**
 * 导入处方: the patient's earlier prescriptions of this type {patId, compatId, hasDrug "1"|"0",
 * "1" Chinese | "2" western}; one opens in MePreDetailsActivity in import mode (arg1 = hasDrug).
 * Under them the doctor's common prescriptions of that type; one opens in CommonDetailsActivity
 * (bean = the order, arg0 = hasDrug).
 */
public class ImportPrescriptionActivity extends MBaseNormalBar implements AdapterView.OnItemClickListener {
    private HistoricPrescriptionTask task;
    private RefreshList lv;
    private TextView emptyTv;
    private HistoryAdapter adapter;
    private String hasDrug;
    private CommonUsersRequest usedTask;
    private CommonPersAdapter usedAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mivolia_activity_import_prescription, true);
        setBarTvText(1, "导入处方");
        setBarColor();
        setBarBack();
        // hasDrug is forwarded unchanged to both detail screens; this screen never reads it.
        hasDrug = getStringExtra("arg2");
        emptyTv = findViewById(R.id.empty_tv);
        lv = findViewById(R.id.lv);
        adapter = new HistoryAdapter();
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
        lv.setOnLoadingListener(new OnLoadingListener() {
            @Override
            public void onLoading(boolean isRefresh) {
                // A refresh restarts the history at page one; load-more continues from the current
                // page.
                if (isRefresh) task.resetPage();
                task.request();
            }
        });
        task = new HistoricPrescriptionTask(this);
        // IntParser.parseInt turns arg3 into the prescription type that both lists are queried
        // with.
        task.setHistoryQuery(getStringExtra("arg0"), getStringExtra("arg1"), IntParser.parseInt(getStringExtra("arg3")));
        RecyclerView usedRv = findViewById(R.id.used_rv);
        usedRv.setLayoutManager(new LinearLayoutManager(this));
        usedAdapter = new CommonPersAdapter(1);
        usedRv.setAdapter(usedAdapter);
        usedAdapter.setRecyclerView(usedRv);
        usedAdapter.setOnLoadingListener(new OnLoadingListener() {
            @Override
            public void onLoading(boolean isRefresh) {
                // Every common-prescription call carries the same "used" tag, so onBack routes its
                // answer to usedAdapter.
                usedTask.upload("used");
            }
        });
        usedAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                ActivityJumper.startActivity(CommonDetailsActivity.class, usedAdapter.getItem(position), hasDrug);
            }
        });
        usedTask = new CommonUsersRequest(this);
        // The keyword here is the empty string, and the type is the same one the history query
        // uses.
        usedTask.setSearch("", IntParser.parseInt(getStringExtra("arg3")));
        usedTask.upload("used");
        doRequest();
    }

    @Override
    protected void doRequest() {
        // Resetting first makes a retry from the base class reload the history from page one.
        task.resetPage();
        task.request();
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        // Tagged answers return before the switch, so they never touch the history list, the empty
        // text or the loading state.
        if ("used".equals(other)) {
            if (what == 302) {
                List<RecipeUsedOrder> used = (List<RecipeUsedOrder>) obj;
                if (usedTask.isFirstPage()) usedAdapter.setData(used);
                else usedAdapter.addData(used);
                usedAdapter.setLoadMore(usedTask.hasNextPage());
            } else ToastUtil.showToast(msg);
            return;
        }
        switch (what) {
            case 302:
                List<RecipeOrderVO> list = (List<RecipeOrderVO>) obj;
                if (task.isFirstPage()) adapter.setData(list);
                else adapter.addData(list);
                lv.setLoadMore(task.hasNextPage());
                // The empty text shows only while no history row has been loaded.
                emptyTv.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                loadingSucceed();
                break;
            case 303:
                ToastUtil.showToast(msg);
                // Code 303 shows the message and marks loading as failed; other codes do neither.
                loadingFailed();
                break;
        }
        // Every history answer stops the list's refresh or load indicator.
        lv.onRenovationComplete();
        super.onBack(what, obj, msg, other);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // MePreDetailsActivity is looked up by name through the application, and it receives the
        // order id and hasDrug.
        ActivityJumper.startActivity(application.findActivityClass("MePreDetailsActivity"),
                adapter.getItem(position).id, hasDrug);
    }

    /**
     * Builds the row for one past prescription, showing its creation date and diagnosis, and
     * reuses convertView when the list passes one.
     */
    class HistoryAdapter extends BaseListAdapter<RecipeOrderVO> {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mivolia_item_import_prescription, parent, false);
            }
            RecipeOrderVO order = getItem(position);
            ((TextView) convertView.findViewById(R.id.pre_date_tv)).setText(DateUtils.formatDate(order.createTime, DateUtils.DATE_FORMAT));
            ((TextView) convertView.findViewById(R.id.pre_diagnosis_tv)).setText("诊断：" + order.diagnosis);
            return convertView;
        }
    }
}
