/*
 * Shows a list of critical-value alerts for the doctor and lets each one be confirmed as looked
 * at. onCreate builds the list, asks CrisisValueManager for the rows and registers on EventBus,
 * and the rows come back through onBack code 300 into CrisisAdapter. Tapping an item's look action
 * stores its critical number in selectCrisNo and sends it through CrisisInfoManager, and code 2019
 * then marks that same number as looked in the adapter. An ActivityRefreshEvent aimed at this
 * screen reloads the list.
 */
package dranodor.ui.activity.crisis;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;

import com.list.library.view.refresh.swipe.RefreshList;

import java.util.List;

import modulebase.ui.action.MBaseNormalBar;
import modulebase.utile.other.ToastUtil;

import dranodor.R;
import dranodor.net.manager.crisis.CrisisInfoManager;
import dranodor.net.manager.crisis.CrisisValueManager;
import dranodor.ui.adapter.crisis.CrisisAdapter;
import dranodor.ui.event.ActivityRefreshEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 危急值提醒列表
 */
public class CrisisActivity extends MBaseNormalBar implements CrisisAdapter.OnLookListener{

    private RefreshList mLv;
    private SwipeRefreshLayout mSr;
    private CrisisAdapter crisisAdapter;
    private CrisisValueManager crisisValueManager;
    private CrisisInfoManager crisisInfoManager;
    /**
     * Critical number of the row last sent for confirmation; code 2019 reads it, so a second tap
     * before the first reply arrives changes which row gets marked.
     */
    private String selectCrisNo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_doc_crisis, true);
        initViews();
        setBarColor();
        setBarBack();
        setBarTvText(1, "危急值提醒");
        doRequest();
        // The guard keeps a second register call on the same instance from throwing; onDestroy
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Override
    protected void doRequest() {
        if (crisisValueManager == null) {
            crisisValueManager = new CrisisValueManager(this);
        }
        crisisValueManager.request();
    }
    private void initViews() {
        mLv = (RefreshList) findViewById(R.id.lv);
        mSr = (SwipeRefreshLayout) findViewById(R.id.sr);
        // The swipe gesture is turned off, so reloads come only from onCreate and the refresh
        // event.
        mSr.setEnabled(false);

        crisisAdapter = new CrisisAdapter();
        crisisAdapter.setLookListener(this);
        mLv.setAdapter(crisisAdapter);

    }

    @Override
    public void onLook(int position) {
       crisisInfo(position);

    }

    private void crisisInfo(int position) {
        if (crisisInfoManager == null) {
            crisisInfoManager = new CrisisInfoManager(this);
        }
        // position indexes the adapter's rows, so it must be in range when the listener fires.
        selectCrisNo=crisisAdapter.getItem(position).getCriticalNo();
        crisisInfoManager.setCriticalNo(selectCrisNo);
        crisisInfoManager.request();

    }

    @Override
    public void onBack(int what, Object object, String msg, String code) {
        switch (what){
            case 300:
                List list = (List) object;
                // Rows from result 300 replace the shown ones, so a reload does not repeat them. The
                // empty page shows only when the adapter holds no rows afterwards.
                crisisAdapter.setData(list);
                //显示空页面
                loadingSucceed(crisisAdapter.getList().size()==0,R.drawable.loagding_empty,"您暂无危急值信息",true);
                break;
            case 301:
                loadingFailed();
                break;
            case 2019://想医生确认查看的信息
                crisisAdapter.setLooked(selectCrisNo);
                break;
            case 2020:
                ToastUtil.showToast(msg);
                break;
            default:
                break;
        }

        super.onBack(what, object, msg, code);
    }
    //EventBus 更新UI
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ActivityRefreshEvent event) {
        // Events tagged for another screen are ignored; only a matching tag re-requests the list.
        if (!event.toCompareTag(this)) return;
        doRequest();

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
