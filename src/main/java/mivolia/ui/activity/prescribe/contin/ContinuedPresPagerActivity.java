/*
 * Builds one ContinuationPage per title, passing index 0 for waiting and 1 for prescribed, and
 * hosts the pages in a ViewPager tied to a TabPres1 indicator. The titles array sets the page
 * count, so another title means another page. When the screen is destroyed, each page the adapter
 * holds gets onDestory after the activity's own teardown.
 */
package mivolia.ui.activity.prescribe.contin;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;

import mivolia.R;
import mivolia.ui.continuation.ContinuationPage;
import mivolia.ui.view.tab.TabPres1;

import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.adapter.MBasePageAdapter;
import modulebase.ui.pages.MBaseViewPage;

/**
 * The continuation requests: ContinuationPage tabs, 0 waiting and 1 prescribed.
 */
public class ContinuedPresPagerActivity extends MBaseNormalBar {
    private final String[] titles = {"待续方", "已续方"};
    private MBasePageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mivolia_activity_pre_check);
        setBarBack();
        setBarColor();
        setBarTvText(1, "慢病续方");
        ArrayList<MBaseViewPage> pages = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            pages.add(new ContinuationPage(this, i));
        }
        adapter = new MBasePageAdapter(pages);
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(adapter);
        TabPres1 indicator = (TabPres1) findViewById(R.id.view_pager_indicator);
        indicator.setupWithViewPager(viewPager);
        indicator.setText(titles);
        indicator.setPreCheck();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (MBaseViewPage page : adapter.pagers) {
            page.onDestory();
        }
    }
}
