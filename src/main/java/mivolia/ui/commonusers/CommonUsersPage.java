/*
 * Shows a searchable, paged list of commonly used prescriptions of the one kind chosen by mode,
 * and keeps it in step with edits made elsewhere. onViewCreated builds the views and starts an
 * unfiltered load through CommonUsersRequest. Its results come back to onBack, which replaces or
 * extends the adapter's rows. Pull-to-refresh and load-more use the same loader. A keyword
 * submitted from the keyboard reloads the list filtered, and clearing the field reloads it
 * unfiltered. RecipeUsedEvent adds, updates or removes single rows while the page is registered,
 * from initViews until onDestory.
 */
package mivolia.ui.commonusers;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.list.library.listener.OnItemClickListener;
import com.list.library.listener.OnLoadingListener;

import java.util.List;

import mivolia.R;
import mivolia.net.prescription.CommonUsersRequest;
import mivolia.net.res.pre.RecipeUsedOrder;
import mivolia.ui.activity.prescribe.commonly.CommonEditPreActivity;
import mivolia.ui.adapter.prescribe.imple.CommonPersAdapter;
import mivolia.ui.event.pre.RecipeUsedEvent;

import modulebase.ui.pages.MBaseViewPage;
import modulebase.utile.other.ActivityJumper;
import modulebase.utile.other.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 常用处方集
 */
public class CommonUsersPage extends MBaseViewPage implements TextView.OnEditorActionListener, OnItemClickListener {

    private TextView emptyText;
    /**
     * Kind of prescription shown here: events match 1 to CHINESE_USED and 2 to WESTERN_USED, and
     * the value also goes to the request and to the edit screen.
     */
    private int mode;
    private CommonUsersRequest loader;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private CommonPersAdapter adapter;
    private EditText searchInput;

    public CommonUsersPage(Context context, int mode) {
        super(context, true);
        this.mode = mode;
    }

    @Override
    protected void onViewCreated() {
        setContentView(R.layout.mivolia_pager_common_users);
        initViews();
        doRequest();
    }

    private void initViews() {
        //初始化视图
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.view_sl);
        recyclerView = (RecyclerView) findViewById(R.id.view_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        emptyText = (TextView) findViewById(R.id.empty_tv);
        searchInput = (EditText) findViewById(R.id.key_et);
        adapter = new CommonPersAdapter(1);
        recyclerView.setAdapter(adapter);
        //添加搜索事件
        searchInput.addTextChangedListener(new SearchTextWatcher());
        //添加回车事件
        searchInput.setOnEditorActionListener(this);
        adapter.setRecyclerView(recyclerView);
        adapter.setOpenRefresh(refreshLayout);
        setLayoutRefresh(refreshLayout);
        // This listener uses loader, which doRequest creates right after initViews in
        // onViewCreated.
        adapter.setOnLoadingListener(new CommonUsersRefreshListener());
        adapter.setOnItemClickListener(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void doRequest() {
        if (loader == null)
            loader = new CommonUsersRequest(this);
        // Always loads with an empty key, so a search typed earlier is dropped by the next
        // doRequest.
        String key = "";
        loader.setSearch(key, mode);
        loader.request();
    }

    class CommonUsersRefreshListener implements OnLoadingListener {

        @Override
        public void onLoading(boolean isRefresh) {
            // A refresh moves the loader back to its first page so onBack replaces the rows;
            // load-more keeps the page and onBack appends.
            if (isRefresh)
                loader.resetPage();
            loader.request();
        }
    }

    @Override
    public void onBack(int what, Object o, String errorMsg, String responseString) {
        switch (what) {
            case 302:
                List<RecipeUsedOrder> orders = (List<RecipeUsedOrder>) o;
                // 第一次加载或者刷新
                if (loader.isFirstPage())
                    adapter.setData(orders);
                else
                    adapter.addData(orders);
                adapter.setLoadMore(loader.hasNextPage());
                dialogDismiss();
                //隐藏更多加载的进度条
                loadingSucceed();
                //显示处方集
                if (adapter.getItemCount() == 0) {
                    emptyText.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyText.setVisibility(View.GONE);
                }

                break;
            case 303:
                ToastUtil.showToast(errorMsg);
                loadingFailed();
                break;
        }
        // Runs for every result code, including codes not handled above, so the adapter's refresh
        // state always ends.
        adapter.onRenovationComplete();
        super.onBack(what, o, errorMsg, responseString);
    }

    private RecipeUsedOrder selectedOrder;

    @Override
    public void onItemClickListener(View view, int position) {
        selectedOrder = adapter.getItem(position);
        ActivityJumper.startActivity(CommonEditPreActivity.class, selectedOrder, String.valueOf(mode));
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String keyword = searchInput.getText().toString().trim();
            // Input of only spaces is empty after trim: a toast is shown, and returning true
            // consumes the action without a request.
            if (TextUtils.isEmpty(keyword) || (keyword.length() == 0)) {
                ToastUtil.showToast("请输入您想要搜索的内容");
                return true;
            }
            loader.setSearch(keyword, mode);
            loader.request();
            dialogShow();
            return true;
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(RecipeUsedEvent event) {
        // Events tagged for another page are ignored, and the mode check below drops orders of the
        // other prescription kind.
        if (!event.toCompareTag(this))
            return;
        if ((mode == 1 && "CHINESE_USED".equals(event.recipeUsedOrder.usedType)) || (mode == 2 && "WESTERN_USED".equals(event.recipeUsedOrder.usedType))) {
            switch (event.type) {
                case 0:
                    // Adding to an empty list triggers a full reload instead of an insert, so the
                    // 302 branch swaps the empty text back for the list; otherwise the new order
                    // goes to the top.
                    if (adapter.getItemCount() == 0) {
                        doRequest();
                    } else {
                        adapter.addData(0, event.recipeUsedOrder);
                    }
                    break;
                case 1:
                    adapter.updateData(event.recipeUsedOrder);
                    break;
                case 2:
                    adapter.delData(event.recipeUsedOrder);
                    loadingSucceed(adapter.getItemCount() == 0, R.drawable.loagding_empty, "空空如也", true);
                    break;
            }
        }
    }

    /**
     * SearchTextWatcher  搜索监听
     */
    class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Reacts only when the text becomes empty and then reloads the unfiltered list; typing
            // characters starts no search until the keyboard search action.
            if (TextUtils.isEmpty(charSequence.toString())) {
                loader.setSearch(charSequence.toString(), mode);
                loader.request();
                dialogShow();
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }

    }

    @Override
    public void onDestory() {
        super.onDestory();
        EventBus.getDefault().unregister(this);
    }
}
