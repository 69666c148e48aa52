/*
 * A single list backed by ConsultListApi, set to the new-mother list before the first request. A
 * pull to refresh resets to the first page; loading more asks for the next one. The 600 answer
 * replaces the rows on the first page and appends them otherwise.
 */
package brirolin.ui.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.list.library.listener.OnItemClickListener;
import com.list.library.listener.OnLoadingListener;

import java.util.List;

import brirolin.R;
import brirolin.net.consult.ConsultListApi;
import brirolin.net.res.consult.ConsultsRes;
import brirolin.ui.adapter.MDocConsultNewMotherAdapter;

import modulebase.ui.action.MBaseNormalBar;
import modulebase.utile.other.ActivityJumper;

/**
 * 新妈咨询: the new-mother consults, paged; a row opens its consult's details.
 */
public class MDocNewMotherConsultActivity extends MBaseNormalBar implements OnLoadingListener, OnItemClickListener {
    private MDocConsultNewMotherAdapter adapter;
    private ConsultListApi consultsManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_consult, true);
        setBarBack();
        setBarColor();
        setBarTvText(1, "新妈咨询");
        RecyclerView rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is wired to the RecyclerView and the swipe layout; its refresh and load-more
        // events come back through onLoading.
        adapter = new MDocConsultNewMotherAdapter(this, 0);
        rv.setAdapter(adapter);
        adapter.setRecyclerView(rv);
        adapter.setOpenRefresh((SwipeRefreshLayout) findViewById(R.id.swipe_refresh));
        adapter.setOnLoadingListener(this);
        adapter.setOnItemClickListener(this);
        consultsManager = new ConsultListApi(this);
        // Must be set before the first doRequest, because every later request reuses this list
        // type.
        consultsManager.loadXmList();
        doRequest();
    }

    @Override
    protected void doRequest() {
        consultsManager.request();
    }

    @Override
    public void onLoading(boolean isRefresh) {
        // Only a refresh goes back to the first page; a load-more keeps the page position.
        if (isRefresh) consultsManager.resetPage();
        doRequest();
    }

    @Override
    public void onItemClickListener(View view, int position) {
        ConsultsRes res = adapter.getItem(position);
        // The activity class is looked up by name, and the row's consult id is passed as the
        // single extra.
        ActivityJumper.startActivity(application.findActivityClass("MDocConsultDetailsActivity"), res.consultInfo.id);
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        switch (what) {
            case 600:
                // Example: the first answer fills the list with 10 rows, and a second page of 10
                // is appended, giving 20.
                if (consultsManager.isFirstPage()) {
                    adapter.setData((List<ConsultsRes>) obj);
                } else {
                    adapter.addData((List<ConsultsRes>) obj);
                }
                adapter.setLoadMore(consultsManager.hasNextPage());
                // The empty message "您暂时没有相关咨询" shows only when the adapter has no rows after the
                // update.
                loadingSucceed(adapter.getItemCount() == 0, "您暂时没有相关咨询", true);
                break;
            case 601:
                loadingFailed();
                break;
        }
        // Runs for every callback code, including 601 and any code not listed, before the base
        // class gets it.
        adapter.onRenovationComplete();
        super.onBack(what, obj, msg, other);
    }
}
