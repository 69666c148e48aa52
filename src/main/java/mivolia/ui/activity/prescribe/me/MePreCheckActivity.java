/*
 * Hosts two PreCheckPage tabs in a ViewPager with a TabPres1 indicator, and shows the count of
 * unaudited prescriptions in the title. NoAuditCountTask answers with code 3, whose value is
 * appended to the title, and setCheckNum puts a count on the first tab. A PreTextEvent for this
 * screen makes each page reload with onData("1") and asks for the count again.
 */
package mivolia.ui.activity.prescribe.me;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;

import mivolia.R;
import mivolia.net.prescription.NoAuditCountTask;
import mivolia.ui.event.pre.PreTextEvent;
import mivolia.ui.precheck.PreCheckPage;
import mivolia.ui.view.tab.TabPres1;

import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.adapter.MBasePageAdapter;
import modulebase.ui.pages.MBaseViewPage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The prescriptions to audit: PreCheckPage tabs (0 to review, 1 reviewed), the title counting
 * those not yet audited.
 */
public class MePreCheckActivity extends MBaseNormalBar {
    private final String[] titles = {"待审核", "已审核"};
    private ViewPager viewPager;
    private MBasePageAdapter adapter;
    private TabPres1 indicator;
    private NoAuditCountTask countTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mivolia_activity_pre_check);
        setBarBack();
        setBarColor();
        setBarTvText(1, "处方审核");
        indicator = (TabPres1) findViewById(R.id.view_pager_indicator);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        ArrayList<MBaseViewPage> pages = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            pages.add(new PreCheckPage(this, i));
        }
        adapter = new MBasePageAdapter(pages);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Switching tabs calls onOption, with the new index, on the page now shown.
                adapter.pagers.get(position).onOption(position);
            }
        });
        indicator.setupWithViewPager(viewPager);
        indicator.setText(titles);
        indicator.setPreCheck();
        EventBus.getDefault().register(this);
        doRequest();
    }

    @Override
    protected void doRequest() {
        // The task is built once and reused for every count request.
        if (countTask == null) countTask = new NoAuditCountTask(this);
        countTask.request();
    }

    /** The number of prescriptions listed to review. */
    public void setCheckNum(int num) {
        // Index 0 is the to-review tab.
        indicator.countRest(0, num);
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        if (what == 3) {
            // Code 3 carries the count; for example, 5 makes the title 处方审核(5).
            setBarTvText(1, "处方审核(" + obj + ")");
        }
        super.onBack(what, obj, msg, other);
    }

    /** After a signature the lists are loaded again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(PreTextEvent event) {
        // Events tagged for other screens are ignored.
        if (!event.toCompareTag(this)) return;
        for (MBaseViewPage page : adapter.pagers) {
            page.onData("1");
        }
        doRequest();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
