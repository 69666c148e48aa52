/*
 * Lists continuation consultations filtered by status codes that the page type chooses.
 * onViewCreated builds the adapter and a ConsultListApi that reports back to this page, sets the
 * codes to load and sends the first request. Answers arrive in onBack: a first page replaces the
 * adapter data, later pages are appended, and the load-more flag follows the API's next-page
 * answer. Pull-to-refresh, the adapter's loading listener and the numbered events in onData all
 * reuse the same request methods.
 */
package brirolin.ui.pager;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import com.library.baseui.utile.number.IntParser;
import com.list.library.listener.OnLoadingListener;

import java.util.List;

import brirolin.R;
import brirolin.net.consult.ConsultListApi;
import brirolin.ui.adapter.MDocContinuedAdapter;

import modulebase.ui.pages.MBaseViewPage;

/**
 * 功能：续方信息(续方)
 */
public class MDocContinuedConsultPager extends MBaseViewPage implements SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView mRv;
    private MDocContinuedAdapter consultAdapter;
    private int pageType;//0：待处理 1：已通过 2：未通过 3：已过期
    private SwipeRefreshLayout mSwipeRefresh;
    private ConsultListApi consultsManager;

    public MDocContinuedConsultPager(Context context, int pageType) {
        super(context, true);
        this.pageType = pageType;
    }

    @Override
    protected void onViewCreated() {
        setContentView(LayoutInflater.from(context).inflate(R.layout.page_consult, null));

        mSwipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        mRv = (RecyclerView) findViewById(R.id.rv);
        mRv.setLayoutManager(new LinearLayoutManager(context));
        // The page type is also passed to the adapter, so the rows can depend on it as well as the
        // query.
        consultAdapter = new MDocContinuedAdapter(context, pageType);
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
                consultsManager.loadContinuationList("1", "2");
                break;
            case 1:
                consultsManager.loadContinuationList(new String[]{"3"});
                consultsManager.setOpenRecipeFlag(false);
                break;
            case 2:
                consultsManager.loadContinuationList("3", "4", "6");
                consultsManager.setOpenRecipeFlag(true);
                break;
            case 3:
                consultsManager.loadContinuationList("-1", "-3");
                break;
        }
        // Sent at the end of setup, so the page starts loading as soon as its views exist.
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
        // Returns without a request if called before onViewCreated has created the API object, for
        // example by an early event.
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

                // Example: a first answer with 10 items replaces the rows; the next load-more
                // answer with 10 more is appended, giving 20.
                if (consultsManager.isFirstPage()) {
                    consultAdapter.setData(listDatas);
                } else {
                    consultAdapter.addData(listDatas);
                }
                // Load more stays on only while the API reports a further page.
                consultAdapter.setLoadMore(consultsManager.hasNextPage());
                // The empty message shows when the adapter holds no rows after this answer.
                loadingSucceed(consultAdapter.getItemCount() == 0, "您暂时没有新的在线问诊", true);
                break;
            case 601://数据请求失败
                loadingFailed();
                break;
        }
        // Runs for every answer, so the adapter leaves its loading state after a failure too.
        consultAdapter.onRenovationComplete();
        super.onBack(what, obj, msg, other);
    }

    @Override
    public void onData(String... args) {
        // args[0] carries the event id as text. The remaining entries depend on the event: event 6
        // reads three more and event 9 reads one.
        int evenId = IntParser.parseInt(args[0]);
        // Events that arrive before the adapter exists are dropped.
        if (consultAdapter == null) {
            return;
        }
        switch (evenId) {
            case 1://立即解决(界面刷新)
                consultAdapter.updateIllName(args[1], args[2]);
                break;
            case 2:
                //通话界面消失
                if (consultsManager == null) {
                    return;
                }
                // Only page type 3 reloads on this event.
                if (pageType == 3) {
                    doRequestRest();
                }
                break;
            case 3://医生提交处方，开启支付，患者支付完成，通知医生刷新界面
            case 4:
                // Events 3, 4, 5 and 7 reload the list from a reset page.
                doRequestRest();
                break;
            case 5:////刷新界面(跳转也刷新界面)
                consultsManager.resetPage();
                doRequestRest();
                break;
            case 6://收到消息(之前已在列表)
                // Events 1, 6, 8, 9, 10, 11 and 12 patch adapter rows from the event arguments,
                // with no network request.
                consultAdapter.updateReadCount(args[1], args[2], args[3]);
                break;
            case 7:
                doRequestRest();
                break;
            case 8://收到消息(之前不在列表)
                consultAdapter.updateReplyCountPush(args[1], args[2]);
                break;
            case 9:////删除界面
                consultAdapter.deleteConsult(args[1]);
                break;
            case 10: //点击完成
            case 11://视频挂断(标记为已读)
                consultAdapter.updateIsRead(args[1]);
                break;
            case 12://绑定成功(界面刷新)
                consultAdapter.updateConsultComplete(args[1]);
                break;
        }
    }

    /**
     * 加载
     */
    class LoadingListener implements OnLoadingListener {

        @Override
        public void onLoading(boolean isRefresh) {
            // A refresh resets paging first. A load-more request keeps the paging, so onBack
            // appends its answer.
            if (isRefresh) {
                consultsManager.resetPage();
            }
            doRequest();
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh uses the same reset-and-request path as the reload events.
        doRequestRest();
    }
}
