/*
 * Lists video consultations for one page type. onViewCreated builds the adapter and a
 * ConsultListApi that reports back to this page, picks the status codes to load and sends the
 * first request. Answers come to onBack, where a first page replaces the adapter rows and later
 * pages are appended. A pull-to-refresh reloads from a reset page and also posts an event on the
 * default EventBus.
 */
package brirolin.ui.pager;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import com.list.library.listener.OnLoadingListener;

import java.util.List;

import brirolin.R;
import brirolin.net.consult.ConsultListApi;
import brirolin.ui.adapter.MDocVideoConsultAdapter;

import modulebase.ui.model.TextItem;
import modulebase.ui.pages.MBaseViewPage;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能：视频问诊
 */
public class MDocVideoConsultPager extends MBaseViewPage implements SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView mRv;
    private MDocVideoConsultAdapter consultAdapter;
    private int pageType;
    private SwipeRefreshLayout mSwipeRefresh;
    private ConsultListApi consultsManager;

    public MDocVideoConsultPager(Context context, int pageType) {
        super(context, true);
        this.pageType = pageType;
    }

    @Override
    protected void onViewCreated() {
        setContentView(LayoutInflater.from(context).inflate(R.layout.page_consult, null));

        mSwipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        mRv = (RecyclerView) findViewById(R.id.rv);
        mRv.setLayoutManager(new LinearLayoutManager(context));
        consultAdapter = new MDocVideoConsultAdapter(context, pageType);
        mRv.setAdapter(consultAdapter);
        consultAdapter.setRecyclerView(mRv);
        consultAdapter.setOnItemClickListener(true);
        consultAdapter.setOpenRefresh();
        consultAdapter.setOnLoadingListener(new LoadingListener());

        mSwipeRefresh.setColorSchemeColors(context.getResources().getColor(R.color.mbaseHomophony1));
        mSwipeRefresh.setOnRefreshListener(this);
        // Created with this page as its callback, so results come back through onBack.
        consultsManager = new ConsultListApi(this);

        //根据type请求数据
        switch (pageType) {
            case 0:
                consultsManager.loadVideoList(new String[]{"2"});
                break;
            case 1:
                consultsManager.loadVideoList(new String[]{"3"});
                break;
            case 2:
                consultsManager.loadVideoList(new String[]{"-1"});
                consultsManager.loadVideoList(new String[]{"4"});
                consultsManager.loadVideoList(new String[]{"6"});
                break;
        }
        doRequest();
    }

    /**
     * 请求数据
     */
    @Override
    public void doRequest() {
        consultsManager.request();
    }

    /**
     * 刷新数据
     */
    public void doRequestRest() {
        // Returns quietly if onRefresh fires before onViewCreated has created the API object.
        if (consultsManager == null) {
            return;
        }
        consultsManager.resetPage();
        doRequest();
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        // The swipe spinner is stopped for every answer, success or failure.
        if (mSwipeRefresh.isRefreshing())
            mSwipeRefresh.setRefreshing(false);
        switch (what) {
            case 600://数据请求成功
                List listDatas = (List) obj;
                // A first page replaces the adapter rows; later pages are appended to them.
                if (consultsManager.isFirstPage()) {
                    consultAdapter.setData(listDatas);
                } else {
                    consultAdapter.addData(listDatas);
                }
                // Load more stays on only while the API reports a further page.
                consultAdapter.setLoadMore(consultsManager.hasNextPage());
                // The empty message shows when the adapter holds no rows after this answer.
                loadingSucceed(consultAdapter.getItemCount() == 0, "您暂时没有相关咨询", true);
                break;
            case 601://数据请求失败
                loadingFailed();
                break;
        }
        // Runs for every answer, so the adapter leaves its loading state after a failure too.
        consultAdapter.onRenovationComplete();
        super.onBack(what, obj, msg, other);

    }

    /**
     * 加载
     */
    class LoadingListener implements OnLoadingListener {

        @Override
        public void onLoading(boolean isRefresh) {
            // A refresh resets paging before the request. A load-more request keeps the paging, so
            // its answer is appended.
            if (isRefresh) {
                consultsManager.resetPage();
            }
            doRequest();
        }
    }

    @Override
    public void onRefresh() {
        doRequestRest();
        // After the reload starts, a TextItem with a class name string and level 3 is posted on
        // the default EventBus for any subscribers to act on.
        TextItem message = new TextItem();
        message.setClsName("MDocConsultVideoPagerActivity");
        message.level = 3;
        //消息到mconsult
        EventBus.getDefault().post(message);
    }
}
