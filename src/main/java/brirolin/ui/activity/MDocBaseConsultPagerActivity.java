/*
 * onCreate builds one page and one tab for each entry of titles, then registers with EventBus;
 * onDestroy unregisters. All three subscribers run on the main thread and act only when the
 * event's toCompareTag(this) returns true. A ConsultEvent becomes a string array handed to every
 * page's onData. A TextItem reloads every page. A ConsultRefreshEvent hands MsgStore's current
 * stats to setCounts, which does nothing here.
 */
package brirolin.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

import brirolin.R;
import brirolin.ui.event.ConsultEvent;
import brirolin.ui.pager.MDocConsultPager;

import modulebase.db.bean.ConsultStats;
import modulebase.db.msg.MsgStore;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.adapter.MBasePageAdapter;
import modulebase.ui.model.ConsultRefreshEvent;
import modulebase.ui.model.TextItem;
import modulebase.ui.pages.MBaseViewPage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A consult list screen: one tab per list page. Consult events (ConsultEvent) reach every page;
 * the counters' refresh (TextItem) reloads them and ConsultRefreshEvent shows the counts.
 */
public abstract class MDocBaseConsultPagerActivity extends MBaseNormalBar {
    protected ViewPager viewPager;
    protected MBasePageAdapter adapter;
    private TabLayout tabLayout;
    /**
     * A subclass may replace this array in an instance initializer; that runs before onCreate, so
     * its length decides how many pages and tabs are built.
     */
    protected String[] titles = {"一对一咨询", "科室咨询", "我的咨询", "精选咨询"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brirolin_activity_consult_pager);
        setBarBack();
        setBarColor();
        setBarTvText(1, getBarTitle());
        tabLayout = (TabLayout) findViewById(R.id.consult_tab);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // The adapter is set before setupWithViewPager so the tabs are created from its pages;
        // setTitles then writes the labels.
        adapter = new MBasePageAdapter(getPages());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        setTitles();
        EventBus.getDefault().register(this);
    }

    /** The consult type whose lists the pages show: ONE2ONEPIC or CONTINUATION_CONSULT. */
    public abstract String getConsultType();

    protected String getBarTitle() {
        return "ONE2ONEPIC".equals(getConsultType()) ? "图文咨询" : "在线咨询";
    }

    protected List<MBaseViewPage> getPages() {
        List<MBaseViewPage> pages = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            pages.add(new MDocConsultPager(this, i));
        }
        return pages;
    }

    protected void setTitles() {
        for (int i = 0; i < titles.length; i++) {
            // Relies on there being a tab for each title, which holds because getPages builds one
            // page per title.
            tabLayout.getTabAt(i).setText(titles[i]);
        }
    }

    /** Reloads every page from its first page. */
    @Override
    public void doRequest() {
        for (MBaseViewPage page : adapter.pagers) {
            // Every page gets the same single argument "5".
            page.onData("5");
        }
    }

    /** The counts shown in the tabs. */
    protected void setCounts(ConsultStats stats) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ConsultEvent event) {
        if (!event.toCompareTag(this)) return;
        // Example: type 1 for consult "c1" with illness "x" gives {"1", "c1", "x"}. Any other type
        // gives {type, id, readCount, praiseCount}.
        String[] args = event.type == 1
                ? new String[]{String.valueOf(event.type), event.consultId, event.illnessName}
                : new String[]{String.valueOf(event.type), event.consultId, event.readCount, event.praiseCount};
        for (MBaseViewPage page : adapter.pagers) {
            page.onData(args);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(TextItem event) {
        if (event.toCompareTag(this)) doRequest();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ConsultRefreshEvent event) {
        if (event.toCompareTag(this)) setCounts(MsgStore.getCurrent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration made in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
