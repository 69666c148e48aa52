package com.belvelin.ui.matchs;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.list.library.listener.OnLoadingListener;
import com.belvelin.R;
import com.belvelin.net.manager.MatchsOutsideManager;
import com.belvelin.ui.adapter.MatchsOutsideAdapter;

import java.util.List;

import modulebase.ui.pages.MBaseViewPage;
import modulebase.utile.other.LogUtil;

/**
 * One tab of the review list; pageType is handed to the manager as its status filter.
 */
public class MatchsOutsidePage extends MBaseViewPage {

    private MatchsOutsideAdapter adapter;
    private RecyclerView recyclerView;
    private MatchsOutsideManager requestManager;
    private int pageType;
    //0全部 1复审中 2已驳回 3已复审

    public MatchsOutsidePage(Context context, int pageType) {
        super(context, true);
        this.pageType = pageType;
    }

    @Override
    protected void onViewCreated() {
        setContentView(R.layout.mphar_page_matchs_outside);
        initViews();
        // Created after initViews, and setType runs before the first request so even page one is
        // filtered.
        requestManager = new MatchsOutsideManager(this);
        requestManager.setType(pageType);
        doRequest();
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.matchs_recy);
        ((SwipeRefreshLayout) recyclerView.getParent()).setColorSchemeResources(R.color.green_btn);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new MatchsOutsideAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setRecyclerView(recyclerView);
        adapter.setOpenRefresh();
        adapter.setOnLoadingListener(new LoadingListener());
        adapter.setOnItemClickListener(true);
    }

    @Override
    public void doRequest() {
        super.doRequest();
        // doRequest can arrive before onViewCreated, for example from the activity's onRestart;
        // adapter and manager are then still null.
        if (adapter == null)
            return;
        requestManager.resetPage();
        requestManager.request();
    }

    @Override
    public void onBack(int what, Object object, String msg, String other) {
        super.onBack(what, object, msg, other);
        switch (what) {
            case 90011://复审处方列表
                List list = (List) object;
                // The first page replaces the list; later pages append to it.
                if (requestManager.isFirstPage())
                    adapter.setData(list);
                else
                    adapter.addData(list);

                adapter.setLoadMore(requestManager.hasNextPage());
                LogUtil.log(String.valueOf(list.size()));
                loadingSucceed();

                // Only an empty first page takes the two-flag success call; an empty later page
                // does not.
                if(requestManager.isFirstPage()&&(list==null||list.size()==0)){
                    loadingSucceed(true,true);
                }else {
                    loadingSucceed();
                }
                break;
            case 90012:
                loadingFailed();
                break;
        }
        dialogDismiss();
        // Runs for success and failure alike, so the refresh state is always closed.
        adapter.onRenovationComplete();
    }

    class LoadingListener implements OnLoadingListener {
        @Override
        public void onLoading(boolean isReLoadingData) {
            // Pull-to-refresh restarts from the first page; load-more continues from the current
            // one.
            if (isReLoadingData)
                requestManager.resetPage();
            requestManager.request();
        }
    }
}
