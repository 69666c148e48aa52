/*
 * Shows one page of consultation lists. It picks a ConsultListApi query from the page type and
 * from the consult type read from its host activity, sends it, and fills a RecyclerView adapter
 * with the answers. onViewCreated must run first, because it builds the adapter and the API object
 * that the later calls use. Answers arrive in onBack, where a first page replaces the adapter data
 * and later pages are appended. Pull-to-refresh, the adapter's loading listener and the numbered
 * events in onData all go back through the same request methods.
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
import brirolin.ui.activity.MDocBaseConsultPagerActivity;
import brirolin.ui.adapter.MDocConsultAdapter;

import modulebase.ui.pages.MBaseViewPage;

/**
 * 功能：服务信息(会诊)
 */
public class MDocConsultPager extends MBaseViewPage implements SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView mRv;
    private MDocConsultAdapter consultAdapter;
    private int pageType;//0：一对一咨询 1：科室咨询 2：普通会诊 3：院内会诊
    private SwipeRefreshLayout mSwipeRefresh;
    private ConsultListApi consultsManager;
    private String docConsultType;

    public MDocConsultPager(Context context, int pageType) {
        super(context, true);
        this.pageType = pageType;
        // The context must be an MDocBaseConsultPagerActivity, or this cast throws. The consult
        // type is read once here and reused for every filter call.
        docConsultType = ((MDocBaseConsultPagerActivity) context).getConsultType();
    }

    @Override
    protected void onViewCreated() {
        setContentView(LayoutInflater.from(context).inflate(R.layout.page_consult, null));

        mSwipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        mRv = (RecyclerView) findViewById(R.id.rv);

        mRv.setLayoutManager(new LinearLayoutManager(context));
        consultAdapter = new MDocConsultAdapter(context, pageType);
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
        doRequestType();
    }

    private void doRequestType() {
        // Types 0, 2 and 3 also filter by the consult type, while type 1 is limited by the
        // doctor's department id instead. A type outside 0 to 3 sets up no query here but still
        // sends the request.
        switch (pageType) {
            case 0:
                consultsManager.loadOneToOneList();
                consultsManager.filterConsultType(docConsultType);
                break;
            case 1:
                consultsManager.loadPlatformAllList(application.getDoc().deptId);
                break;
            case 2:
                consultsManager.loadPlatformList();
                consultsManager.filterPlatformConsult(docConsultType);
                break;
            case 3:
                consultsManager.loadPlatformChoiceList(application.getDoc().deptId);
                consultsManager.filterPlatformType(docConsultType);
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
        // Resets paging before the request; onBack then checks isFirstPage to choose between
        // replacing and appending.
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

                // Example: a first answer with 20 items replaces the list; a later load-more
                // answer with 20 more is appended, giving 40 rows.
                if (consultsManager.isFirstPage()) {
                    consultAdapter.setData(listDatas);
                } else {
                    consultAdapter.addData(listDatas);
                }

                // Load more stays on only while the API reports a further page.
                consultAdapter.setLoadMore(consultsManager.hasNextPage());
                // The empty message shows when the adapter holds no rows after this answer, for
                // example when a first page comes back empty.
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

    @Override
    public void onData(String... args) {
        // args[0] carries the event id as text. How many more entries are read depends on the
        // event: event 6 reads three and event 9 reads one.
        int evenId = IntParser.parseInt(args[0]);
        // Events that arrive before onViewCreated has built the adapter are dropped.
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
                // Only page type 3 reloads on this event; the other pages ignore it.
                if (pageType == 3) {
                    doRequestRest();
                }
                break;
            case 3://医生提交处方，开启支付，患者支付完成，通知医生刷新界面
            case 4:
                // Events 3, 4, 5 and 7 reload the list from a reset page through doRequestRest.
                doRequestRest();
                break;
            case 5:////刷新界面(跳转也刷新界面)
                consultsManager.resetPage();
                doRequestRest();
                break;
            case 6://收到消息(之前已在列表)
                // Events 1, 6, 8, 9, 10, 11 and 12 change adapter rows directly from the event
                // arguments, without a new request.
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
            // A refresh resets paging before the request. A load-more request keeps the current
            // paging, so its answer is appended in onBack.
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
