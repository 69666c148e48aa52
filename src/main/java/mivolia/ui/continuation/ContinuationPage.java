/*
 * Lists continued prescriptions of one type inside ContinuedPresPagerActivity, paging through
 * ContinuationRequest and drawing rows with ContinuationsAdapter. onViewCreated builds the list,
 * loads the first page and registers for events. onBack replaces or extends the rows depending on
 * the loader's page. IdListEvent asks the listed types to reload from the start, and
 * ContinuationOrderEvent patches rows in place on the type 1 page only. Events arrive until
 * onDestory unregisters.
 */
package mivolia.ui.continuation;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.list.library.listener.OnLoadingListener;

import java.util.List;

import mivolia.R;
import mivolia.net.manager.continuation.ContinuationRequest;
import mivolia.net.res.contin.ContinuationsRes;
import mivolia.net.res.pre.RecipeOrderVO;
import mivolia.ui.activity.prescribe.contin.ContinuedPresPagerActivity;
import mivolia.ui.adapter.continuation.ContinuationsAdapter;
import mivolia.ui.event.continuation.ContinuationOrderEvent;
import mivolia.ui.event.continuation.IdListEvent;

import modulebase.ui.pages.MBaseViewPage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContinuationPage extends MBaseViewPage {
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ContinuationsAdapter adapter;
    private int type;
    private ContinuationRequest loader;//请求发起
    private ContinuedPresPagerActivity activity;//页面

    public ContinuationPage(Context context, int type) {
        super(context, true);
        // The context must be a ContinuedPresPagerActivity, or this cast fails when the page is
        // constructed; the same activity is later handed to the adapter.
        this.activity = (ContinuedPresPagerActivity) context;
        this.type = type;
    }

    @Override
    protected void onViewCreated() {
        setContentView(R.layout.mivolia_pager_continuat);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.view_sl);
        recyclerView = (RecyclerView) findViewById(R.id.view_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ContinuationsAdapter(activity);
        recyclerView.setAdapter(adapter);
        adapter.setRecyclerView(recyclerView);
        adapter.setOpenRefresh(refreshLayout);
        adapter.setOnItemClickListener(true);
        adapter.setOnLoadingListener(new ContinuationRefreshListener());
        setLayoutRefresh(refreshLayout);
        doRequest();
        // The isRegistered guard prevents a rebuilt view from registering the same page twice,
        // which EventBus would reject with an exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    class ContinuationRefreshListener implements OnLoadingListener {

        @Override
        public void onLoading(boolean isRefresh) {
            if (isRefresh)
                loader.resetPage();
            doRequest();
        }
    }

    @Override
    public void doRequest() {
        if (loader == null)
            loader = new ContinuationRequest(this);
        // The type is set again on every call, so a reset from the refresh listener or from an
        // IdListEvent reloads the same list.
        loader.setType(type);
        loader.request();
    }

    @Override
    public void onBack(int what, Object o, String errorMsg, String responseString) {
        // Stops the pull-to-refresh spinner first, whatever the result code.
        if (refreshLayout != null && refreshLayout.isRefreshing())
            refreshLayout.setRefreshing(false);
        switch (what) {
            // 126 carries a page of ContinuationsRes and 125 signals failure. loadingSucceed takes
            // its empty flag from the adapter's total row count, so 暂无处方信息 appears only when no
            // rows exist at all.
            case 126:
                List<ContinuationsRes> data = (List<ContinuationsRes>) o;
                if (loader.isFirstPage())
                    adapter.setData(data);
                else
                    adapter.addData(data);
                adapter.setLoadMore(loader.hasNextPage());
                loadingSucceed(adapter.getItemCount() == 0, "暂无处方信息", true);
                break;
            case 125:
                loadingFailed();
                break;
        }
        adapter.onRenovationComplete();
        dialogDismiss();
        super.onBack(what, o, errorMsg, responseString);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(final IdListEvent event) {
        if (!event.toCompareTag(this.getClass()))
            return;
        if (event.type == 0) {//收到的id数组，刷新
            // Each entry equal to this page's type restarts loading from the first page; the loop
            // does not stop at a match, so a type listed twice is requested twice.
            for (int i = 0; i < event.ids.size(); i++) {
                int id = event.ids.get(i);
                if (id == this.type) {
                    loader.resetPage();
                    doRequest();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(final ContinuationOrderEvent event) {
        if (!event.toCompareTag(this.getClass()))
            return;
        // Only the type 1 page patches rows; pages of any other type ignore this event.
        if (type == 1) {
            List<ContinuationsRes> continuingOrders = adapter.getList();
            //type 0 更新处方单，type 1 更新续方
            if (event.type == 0) {
                // The inner break leaves only the current continuation's order list, so an order
                // with this id is replaced in every continuation that holds it, with one redraw
                // per replacement.
                for (ContinuationsRes continOrder : continuingOrders) {
                    for (int j = 0; j < continOrder.recipeOrders.size(); j++) {
                        RecipeOrderVO recipeOrderVO = continOrder.recipeOrders.get(j);
                        //找到更新的处方单
                        if (TextUtils.equals(event.recipeOrder.id, recipeOrderVO.id)) {
                            continOrder.recipeOrders.set(j, event.recipeOrder);
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
            if (event.type == 1) {
                for (int i = 0; i < continuingOrders.size(); i++) {
                    ContinuationsRes continOrder = continuingOrders.get(i);
                    // Matching is by continuation id; the first match is replaced in the adapter's
                    // own list, redrawn, and the handler returns.
                    if (TextUtils.equals(continOrder.id, event.continuations.id)) {
                        continuingOrders.set(i, event.continuations);
                        adapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void onDestory() {
        EventBus.getDefault().unregister(this);
        super.onDestory();
    }

}
