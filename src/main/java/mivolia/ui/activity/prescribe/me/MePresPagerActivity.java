/*
 * Shows the doctor's own prescriptions as five list pages in a ViewPager that cannot be swiped,
 * with a tab strip above it whose labels come from the title array. Page index i is built with the
 * same index i, and it is told again with onOption whenever it becomes current or the screen
 * resumes. Each resume also asks NoHandleCountTask for counts. A PresRefreshEvent of type 1 then
 * rewrites the tab labels from MsgStore.getCurrent(). PreTextEvent and PreTypeEvent tell fixed
 * page indexes to reload. EventBus registration happens in initViews and is released in onDestroy.
 */
package mivolia.ui.activity.prescribe.me;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.library.baseui.view.page.ViewPagerNotSlide;

import java.util.ArrayList;

import mivolia.R;
import mivolia.net.prescription.NoHandleCountTask;
import mivolia.ui.event.pre.PreTextEvent;
import mivolia.ui.event.pre.PreTypeEvent;
import mivolia.ui.prescribe.page.PrescriptionListPage;
import mivolia.ui.view.tab.TabPres;

import modulebase.db.bean.ConsultStats;
import modulebase.db.msg.MsgStore;
import modulebase.ui.model.PresRefreshEvent;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.adapter.MBasePageAdapter;
import modulebase.ui.pages.MBaseViewPage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// 查询处方单列表
public class MePresPagerActivity extends MBaseNormalBar {

    private ViewPager viewPager;
    private MBasePageAdapter adapter;
    private TabPres indicator;
    private NoHandleCountTask preCountManger;
    /**
     * Array order defines page order: getViews builds one page per entry, and the event handlers
     * below address pages by these indexes 0 to 4. The refresh handler overwrites entries in
     * place.
     */
    private String[] title = {"全部", "待签名", "审核中", "审核驳回", "已召回"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mivolia_activity_my_prescription);
        setBarBack();
        setBarTvText(1, "我的处方");
        setBarColor();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Nothing is refreshed until initViews has built the adapter.
        if (adapter == null) {
            return;
        }
        int curr = viewPager.getCurrentItem();
        // Re-notifies the visible page exactly as onPageSelected would, and then re-fetches the
        // tab counts.
        adapter.pagers.get(curr).onOption(curr);
        doRequest();
    }

    private void initViews() {
        indicator = (TabPres) findViewById(mpat.R.id.view_pager_indicator);
        viewPager = (ViewPagerNotSlide) findViewById(mpat.R.id.view_pager);
        // The hint is shown only while the doctor's recipe authorisation flag is false.
        findViewById(R.id.open_pres_txt_state_tv).setVisibility(application.getDoc().isDocRecipeAuth() ? View.GONE : View.VISIBLE);
        adapter = new MBasePageAdapter(getViews());
        viewPager.addOnPageChangeListener(new PageChangeListener());
        viewPager.setAdapter(adapter);
        indicator.setupWithViewPager(viewPager);
        indicator.setTabTxt(title);
        indicator.setTabConsult();
        // Registered after the adapter exists, because every handler below reads adapter.pagers.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void doRequest() {
        // Created once and reused on later resumes.
        if (preCountManger == null) {
            preCountManger = new NoHandleCountTask(this);
        }
        preCountManger.request();
    }

    private ArrayList<MBaseViewPage> getViews() {
        ArrayList<MBaseViewPage> lists = new ArrayList<>();
        for (int i = 0; i < title.length; i++) {
            // Each page receives its own index, which matches its title position.
            lists.add(new PrescriptionListPage(this, i));
        }
        return lists;
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Selecting a tab tells the page its position, which is the same call onResume makes
            // for the current page.
            adapter.pagers.get(position).onOption(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(PreTextEvent event) {
        // Events whose tag does not match this activity are ignored.
        if (!event.toCompareTag(this)) return;
        // Type 1 sends "2" to pages 0, 2 and 4. Types 2 and 4 send "1" to pages 0, 1 and 2. Type 3
        // sends "1" to pages 0, 3 and 4. Any other type changes nothing.
        if (1 == event.type) {
            adapter.pagers.get(0).onData("2");
            adapter.pagers.get(2).onData("2");
            adapter.pagers.get(4).onData("2");
        } else if (2 == event.type || 4 == event.type) {
            adapter.pagers.get(0).onData("1");
            adapter.pagers.get(1).onData("1");
            adapter.pagers.get(2).onData("1");
        } else if (3 == event.type) {
            adapter.pagers.get(0).onData("1");
            adapter.pagers.get(3).onData("1");
            adapter.pagers.get(4).onData("1");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(PresRefreshEvent event) {
        if (!event.toCompareTag(this)) return;
        if (1 == event.type) {
            // Each label is rebuilt from its base text, so repeated refreshes never stack counts;
            // a count of 5 gives "全部(5)". Entry 3 keeps its plain text, and its number goes
            // through countRest(3, …) instead.
            ConsultStats consultStats = MsgStore.getCurrent();
            title[0] = "全部" + preCount(consultStats.getWaitRecipeCount());
            title[1] = "待签名" + preCount(consultStats.getWaitChargeNextCount());
            title[2] = "审核中" + preCount(consultStats.getWaitDispenseCount());
            title[4] = "已召回" + preCount(consultStats.getWaitChargeCount());
            indicator.setTabTxt(title);
            indicator.setTextTab();
            indicator.countRest(3, consultStats.getWaitDispenseNextCount());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(PreTypeEvent event) {
        if (!event.toCompareTag(this)) return;
        // Types 2 and 3 both reload pages 0, 1 and 3 and differ only in which MsgStore decrement
        // runs first. Other types do nothing.
        switch (event.type) {
            case 2:
                MsgStore.decrementPendingAndCount();
                adapter.pagers.get(0).doRequest();
                adapter.pagers.get(1).doRequest();
                adapter.pagers.get(3).doRequest();
                break;
            case 3:
                MsgStore.decrementPending();
                adapter.pagers.get(0).doRequest();
                adapter.pagers.get(1).doRequest();
                adapter.pagers.get(3).doRequest();
                break;
        }
    }

    private String preCount(int count) {
        // For example, preCount(7) returns "(7)".
        return "(" + count + ")";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews.
        EventBus.getDefault().unregister(this);
    }
}
