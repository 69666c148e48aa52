/*
 * Shows one paged list of prescriptions to check, chosen by mode, through PreCheckRequest and
 * PreCheckAdapter. Only the mode 0 page loads when its view is built; other pages load when
 * onOption or onData asks. Results reach onBack, which replaces or extends the rows and, for mode
 * 0, reports the row count to MePreCheckActivity.
 */
package mivolia.ui.precheck;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.list.library.listener.OnLoadingListener;

import java.util.List;

import mivolia.R;
import mivolia.net.prescription.PreCheckRequest;
import mivolia.ui.activity.prescribe.me.MePreCheckActivity;
import mivolia.ui.adapter.prescribe.PreCheckAdapter;

import modulebase.ui.pages.MBaseViewPage;

public class PreCheckPage extends MBaseViewPage {
    private PreCheckRequest loader;
    private PreCheckAdapter adapter;
    private Context activity;
    private int mode;
    private boolean reloadPending;

    public PreCheckPage(Context context, int mode) {
        super(context, true);
        this.activity = context;
        this.mode = mode;
    }

    @Override
    protected void onViewCreated() {
        setContentView(R.layout.mbase_view_rc_swipe_layout);
        RecyclerView view = (RecyclerView) findViewById(R.id.view_rv);
        adapter = new PreCheckAdapter();
        adapter.setRecyclerView(view);
        adapter.setOpenRefresh();
        adapter.setOnLoadingListener(new PreCheckRefreshListener());
        adapter.setRecyclerViewType(this.activity, 1);
        view.setAdapter(adapter);
        loader = new PreCheckRequest(this);
        loader.setType(mode);
        // Other modes stay empty until onOption or onData calls doRequest.
        if (mode == 0) doRequest();
    }

    @Override
    public void doRequest() {
        // Calls before onViewCreated are ignored, because the adapter and loader exist only once
        // the view is built.
        if (adapter == null) return;
        loader.request();
    }

    @Override
    public void onOption(int ids) {
        doRequest();
    }

    @Override
    public void onData(String... keys) {
        // Key 1 always resets to the first page and reloads. Keys 0 and 2 act only while
        // reloadPending is true: 0 reloads without a reset and 2 resets first. Any other key does
        // nothing.
        switch (keys[0]) {
            case "1":
                reloadPending = false;
                loader.resetPage();
                loadingRest();
                doRequest();
                break;
            case "0":
                if (!reloadPending) return;
                reloadPending = false;
                doRequest();
                break;
            case "2":
                if (!reloadPending) return;
                reloadPending = false;
                loader.resetPage();
                loadingRest();
                doRequest();
                break;
        }
    }

    @Override
    public void onBack(int what, Object o, String errorMsg, String responseString) {
        switch (what) {
            case 302:
                List orders = (List) o;
                // 第一次加载或者刷新
                if (loader.isFirstPage())
                    adapter.setData(orders);
                else
                    adapter.addData(orders);
                adapter.setLoadMore(loader.hasNextPage());
                loadingSucceed();
                updateCheckNum(adapter.getItemCount());
                break;
            // Every result code other than 302 is treated as a failure.
            default:
                loadingFailed();
                break;
        }
        adapter.onRenovationComplete();
        super.onBack(what, o, errorMsg, responseString);
    }

    private void updateCheckNum(int i) {
        // Only mode 0 casts the context, so that page must live in a MePreCheckActivity. The
        // number passed is the adapter's total row count, not the size of the last page.
        if (mode == 0) ((MePreCheckActivity) activity).setCheckNum(i);
    }

    class PreCheckRefreshListener implements OnLoadingListener {

        @Override
        public void onLoading(boolean isRefresh) {
            if (isRefresh) loader.resetPage(); // 第一次加载或者刷新
            doRequest();
        }
    }
}
