/*
 * Shows a paged list of other orders with pull-to-refresh and load-more, and opens
 * OtherOrderDetailActivity with the tapped order's id. OtherOrderTask keeps the page position:
 * initViews resets it and requests the first page. On the first page onBack replaces the data and
 * toggles between the list and the empty text, and on later pages it adds to the data. Load-more
 * stays enabled only while hasNextPage reports more pages.
 */
package mivolia.ui.activity.food;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.list.library.listener.OnLoadingListener;
import com.list.library.view.refresh.swipe.RefreshList;

import java.util.List;

import mivolia.R;
import mivolia.net.food.OtherOrderTask;
import mivolia.net.res.food.OtherOrederRes;
import mivolia.ui.adapter.food.OtherOrderAdapter;

import modulebase.ui.action.MBaseNormalBar;
import modulebase.utile.other.ActivityJumper;
import modulebase.utile.other.ToastUtil;

public class OtherOrderActivity extends MBaseNormalBar implements AdapterView.OnItemClickListener {

    private RefreshList lv;
    private OtherOrderAdapter adapter;
    private SwipeRefreshLayout sr;
    private OtherOrderTask otherOrderManager;
    private TextView emptyTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mivolia_activity_other_order);
        setBarTvText(1, "其他订单");
        setBarColor();
        setBarBack();
        initViews();
    }

    private void initViews() {
        sr = (SwipeRefreshLayout) findViewById(R.id.sr);
        lv = (RefreshList) findViewById(R.id.lv);
        lv.setOpenRefresh();
        sr.setColorSchemeColors(getResources().getColor(R.color.mbaseHomophony1));
        adapter = new OtherOrderAdapter();
        lv.setOnLoadingListener(new LoadingListener());
        lv.setAdapter(adapter);
        emptyTv = (TextView) findViewById(R.id.empty_tv);
        lv.setOnItemClickListener(this);

        // The task is built and the first request sent only after the adapter, empty view and
        // listeners exist, since onBack touches all of them.
        otherOrderManager = new OtherOrderTask(this);
        otherOrderManager.resetPage();
        otherOrderManager.request();
    }

    @Override
    public void onBack(int what, Object t, String hint, String hintColor) {
        switch (what) {
            case 500:
                loadingSucceed();
                List<OtherOrederRes> l = (List<OtherOrederRes>) t;
                if (otherOrderManager.isFirstPage()) {
                    // Only a null list shows the empty text; an empty but non-null list still goes
                    // to the adapter and keeps the list visible.
                    if (l != null) {
                        adapter.setData(l);
                        emptyTv.setVisibility(View.GONE);
                        lv.setVisibility(View.VISIBLE);
                    } else {
                        emptyTv.setVisibility(View.VISIBLE);
                        lv.setVisibility(View.GONE);
                    }
                } else
                    adapter.addData(l);

                // Evaluated after either branch, so the list's load-more state follows the page
                // just received.
                lv.setLoadMore(otherOrderManager.hasNextPage());
                break;
            case 501:
                loadingFailed();
                ToastUtil.showToast(hint);
                break;
        }
        // Runs for every result code, so a failed load also passes through the list's completion
        // step.
        lv.onRenovationComplete();
        super.onBack(what, t, hint, hintColor);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads from the adapter's backing list at the clicked position; only the order id is
        // passed on, as a one-element array.
        OtherOrederRes item = adapter.getList().get(position);
        ActivityJumper.startActivity(OtherOrderDetailActivity.class, new String[]{item.id});
    }


    class LoadingListener implements OnLoadingListener {
        @Override
        public void onLoading(boolean isRefresh) {
            // When isRefresh is true, paging restarts from the first page so the next result replaces
            // the data. Otherwise the next page is appended.
            if (isRefresh) {   //刷新
                otherOrderManager.resetPage();
            }

            otherOrderManager.request();
        }
    }
}
