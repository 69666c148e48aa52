/*
 * Shows a searchable, paged list of products for the type in extra "arg0" and hands the chosen
 * product on. SpecialFoodListTask runs every query. onCreate, the search box and the load-more
 * listener each set its page and call request(), and all results land in onBack(int, ...). The
 * list replaces or appends adapter data depending on whether the task is on its first page.
 * Tapping an item's introduce view opens the instructions, and its select view opens
 * SpecialFoodSelectActivity.
 */
package mivolia.ui.activity.food;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.library.baseui.activity.BaseCompatActivity;
import com.list.library.view.refresh.swipe.RefreshList;

import java.util.List;

import mivolia.R;
import mivolia.net.food.SpecialFoodListTask;
import mivolia.net.res.food.SpecialFoodListRes;
import mivolia.ui.activity.prescribe.drug.DrugInstructionsActivity;
import mivolia.ui.adapter.food.SpecialFoodAdapter;

import modulebase.ui.action.MBaseNormalBar;
import modulebase.utile.other.ActivityJumper;
import modulebase.utile.other.ToastUtil;

/**
 * 特食列表
 */

public class SpecialFoodListActivity extends MBaseNormalBar {
    private EditText checkEt;
    private SwipeRefreshLayout swipeRefresh;
    private RefreshList refreshList;
    private SpecialFoodAdapter adapter;
    /**
     * Order type from "arg0". It filters every search, configures the adapter, and is passed to
     * the select screen.
     */
    private String type;
    private TextView emptyTv;
    private SpecialFoodListTask specialFoodListManger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mivolia_activity_special_food_list);
        setBarTvText(1, "选择产品");
        setBarColor();
        setBarBack();
        initViews();
        specialFoodListManger = new SpecialFoodListTask(this);
        // Resetting the page makes the first response count as the first page, so it replaces the
        // adapter data instead of appending.
        specialFoodListManger.resetPage();
        doRequest();
    }

    private void initViews() {
        type = getStringExtra("arg0");
        checkEt = (EditText) findViewById(R.id.cheack_western_medicine_et);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.sr);
        refreshList = (RefreshList) findViewById(R.id.lv);
        adapter = new SpecialFoodAdapter(type);

        refreshList.setOpenRefresh();
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.mbaseHomophony1));
        refreshList.setOnLoadingListener(new LoadMoreListener());
        refreshList.setAdapter(adapter);
        emptyTv = (TextView) findViewById(R.id.empty_tv);
        refreshList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only clicks whose view id is tv_introduce or tv_select have an effect. Any other
                // view id is ignored.
                SpecialFoodListRes specialFoodListRes = adapter.getList().get(position);
                if (view.getId() == R.id.tv_introduce)
                    ActivityJumper.startActivity(DrugInstructionsActivity.class, new String[]{specialFoodListRes.presentation, specialFoodListRes.produceName});
                if (view.getId() == R.id.tv_select) {
                    // Passes the product, the type and flag "1". The select screen then starts the
                    // quantity at 1, and ProductListActivity later adds it to a matching entry.
                    ActivityJumper.startActivity(SpecialFoodSelectActivity.class, specialFoodListRes, type, "1");
                }
            }
        });
        // The watcher routes each text change to the onTextChanged override below.
        checkEt.addTextChangedListener(new BaseCompatActivity.TextChangeWatcher());

    }


    /**
     * Every change restarts at page one with the whole current text as keyword. Emptying the box
     * searches with "", the same as doRequest.
     */
    @Override
    protected void onTextChanged(CharSequence s, int start, int before, int count) {

        String keyWord = s.toString();
        specialFoodListManger.resetPage();
        specialFoodListManger.search(type, keyWord);
        specialFoodListManger.request();
    }


    @Override
    public void doRequest() {
        // The initial load uses an empty keyword, so the list is filtered only by type.
        specialFoodListManger.search(type, "");
        specialFoodListManger.request();
    }


    @Override
    public void onBack(int what, Object object, String message, String code) {
        switch (what) {
            // On code 500, a first page that is null or empty hides the list and shows emptyTv,
            // while a non-empty one replaces the adapter data. Later pages are appended.
            case 500:
                loadingSucceed();
                List<SpecialFoodListRes> lis = (List<SpecialFoodListRes>) object;
                if (specialFoodListManger.isFirstPage()) {
                    if (lis == null || lis.size() <= 0) {
                        emptyTv.setVisibility(View.VISIBLE);
                        refreshList.setVisibility(View.GONE);
                    } else {
                        adapter.setData(lis);
                        refreshList.setVisibility(View.VISIBLE);
                        emptyTv.setVisibility(View.GONE);
                    }
                } else
                    adapter.addData(lis);
                // Load-more stays enabled only while the task reports a further page.
                refreshList.setLoadMore(specialFoodListManger.hasNextPage());
                break;
            // On code 501 the loading state is marked failed and the message is shown.
            case 501:
                loadingFailed();
                ToastUtil.showToast(message);
                break;

        }
        // Runs for every code, so the refresh indicator stops after a failure too.
        refreshList.onRenovationComplete();
        super.onBack(what, object, message, code);
    }

    /**
     * When initiate is true, such as on pull-to-refresh, the page restarts at one. Otherwise
     * request() continues from the task's current page.
     */
    class LoadMoreListener implements com.list.library.listener.OnLoadingListener {

        @Override
        public void onLoading(boolean initiate) {
            if (initiate) {
                specialFoodListManger.resetPage();
            }
            specialFoodListManger.request();
        }
    }


}
