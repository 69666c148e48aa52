package com.belvelin.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.library.baseui.view.page.ViewPagerNotSlide;
import com.belvelin.R;
import com.belvelin.net.manager.UnReadNumManager;
import com.belvelin.net.res.UnReadBean;
import com.belvelin.ui.matchs.MatchsOutsidePage;

import java.util.ArrayList;

import mivolia.ui.view.tab.TabPres;

import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.adapter.MBasePageAdapter;
import modulebase.ui.pages.MBaseViewPage;

/**
 * Review prescription list with four status tabs, each titled with its count.
 */
public class MPharMatchsOutsideMainActivity extends MBaseNormalBar {

    private TabPres indicator;
    private ViewPager viewPager;
    private MBasePageAdapter adapter;
    /**
     * The order must match the pageType values 0 to 3 given to the pages.
     */
    private String[] title = {"全部", "复审中", "已驳回", "已复审"};
    private UnReadNumManager mUnReadNumManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mphar_activity_matchs_outside_main);
        setBarBack();
        setBarTvText(1,"复审处方");
        setBarColor();
        initViews();
        // Must exist before doRequest, which calls it.
        mUnReadNumManager = new UnReadNumManager(this);
        doRequest();
    }

    private void initViews() {
        indicator = (TabPres) findViewById(mpat.R.id.view_pager_indicator);
        viewPager = (ViewPagerNotSlide) findViewById(mpat.R.id.view_pager);
        adapter = new MBasePageAdapter(getViews());
        viewPager.addOnPageChangeListener(new PageChangeListener());
        viewPager.setAdapter(adapter);
        indicator.setupWithViewPager(viewPager);
        indicator.setTabTxt(title);
        indicator.setTabConsult();
    }

    @Override
    protected void doRequest() {
        super.doRequest();
        mUnReadNumManager.request();
    }

    private ArrayList<MBaseViewPage> getViews() {
        ArrayList<MBaseViewPage> list = new ArrayList<>();
        for (int i = 0; i < title.length; i++) {
            // The index doubles as the page type, so the order of title decides each tab's filter.
            list.add(new MatchsOutsidePage(this, i));
        }
        return list;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to this screen reloads the counts and every tab's list.
        doRequest();
        for (MBaseViewPage page : adapter.pagers) {
            page.doRequest();
        }
    }

    @Override
    public void onBack(int what, Object object, String msg, String other) {
        super.onBack(what, object, msg, other);
        if (what == 90017) {
            UnReadBean unReadBean = (UnReadBean) object;
            setUnReadNum(unReadBean);
        }
    }

    /**
     * 设置未读数量
     */
    private void setUnReadNum(UnReadBean unReadBean) {
        if (unReadBean == null)
            return;
        // A zero count leaves the bare label; 3 rejected gives 已驳回(3). The under-review tab uses
        // waitShopRecipeCount and the reviewed tab uses comRecipeCount.
        title = new String[]{"全部" + (unReadBean.allRecipeCount == 0 ? "" : "(" + unReadBean.allRecipeCount + ")"),
                "复审中" + (unReadBean.waitShopRecipeCount == 0 ? "" : "(" + unReadBean.waitShopRecipeCount + ")"),
                "已驳回" + (unReadBean.cancelRecipeCount == 0 ? "" : "(" + unReadBean.cancelRecipeCount + ")"),
                "已复审" + (unReadBean.comRecipeCount == 0 ? "" : "(" + unReadBean.comRecipeCount + ")")};

        indicator.setTabTxt(title);
        indicator.updateNums();
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Tells the newly shown page its own index.
            adapter.pagers.get(position).onOption(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
