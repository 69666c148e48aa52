/*
 * Shows the user's common prescriptions in two tabs, each backed by a CommonUsersPage (arguments 1
 * and 2), inside a pager that does not swipe. onCreate sets the bar, builds the pages and custom
 * tab views, then calls doRequest inherited from DrugUsageDBActivity. The bar's right-hand action,
 * labelled 新加常用方, opens DrugTypeActivity.
 */
package mivolia.ui.activity.prescribe.commonly;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.Gravity;

import com.library.baseui.view.page.ViewPagerNotSlide;

import java.util.ArrayList;

import mivolia.R;
import mivolia.ui.activity.prescribe.drug.DrugTypeActivity;
import mivolia.ui.activity.prescribe.drug.DrugUsageDBActivity;
import mivolia.ui.commonusers.CommonUsersPage;

import modulebase.ui.adapter.MBasePageAdapter;
import modulebase.ui.pages.MBaseViewPage;
import modulebase.utile.other.ActivityJumper;

import mpat.ui.view.TabTextView;

public class CommonMeActivity extends DrugUsageDBActivity {
    private MBasePageAdapter adapter;
    private TabLayout tabLayoutView;
    private ViewPagerNotSlide viewPager;
    private String[] title = {"常用中药方", "常用西药方"};//选项卡标题
    /**
     * One slot per entry in title; the title array, the pages and this array must all stay the
     * same length.
     */
    private TabTextView[] tabTextViews = new TabTextView[2];//选项显示控件

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mivolia_activity_common_me);
        setBarBack();
        setBarColor();
        setBarTvText(1, "我的常用方");
        setBarTvText(2, 0xFF0893FF, "新加常用方");
        initViews();
        doRequest();
    }

    private void initViews() {
        tabLayoutView = (TabLayout) findViewById(R.id.tab_layout_view);
        viewPager = (ViewPagerNotSlide) findViewById(R.id.view_page);
        adapter = new MBasePageAdapter(getPages());
        viewPager.setAdapter(adapter);
        tabLayoutView.setupWithViewPager(viewPager);
        // Must run after setupWithViewPager, which creates one tab per page that setTadIcon then
        // fills.
        setTadIcon(tabLayoutView);
    }

    private ArrayList<MBaseViewPage> getPages() {
        ArrayList<MBaseViewPage> pages = new ArrayList<>();
        // Page order matches title order: index 0 is the Chinese list and index 1 the western
        // list.
        pages.add(new CommonUsersPage(this, 1));
        pages.add(new CommonUsersPage(this,2));
        return pages;
    }

    /**
     * 标签栏
     *
     * @param tabLayout 标签栏控件
     */
    private void setTadIcon(TabLayout tabLayout) {
        for (int i = 0; i < title.length; i++) {
            tabLayout.newTab();
            // The tab for page i already exists from setupWithViewPager, so getTabAt(i) only finds
            // it; a missing page would leave tab null.
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            TabTextView tabIconView = new TabTextView(this);
            tabIconView.setGravity(Gravity.CENTER);
            tabIconView.setText(title[i]);
            // A color state list lets the text color follow the tab's selected state.
            tabIconView.setTextColor(getResources().getColorStateList(mpat.R.color.mpat_tab));
            tab.setCustomView(tabIconView);
            tabTextViews[i] = tabIconView;
        }
    }

    @Override
    protected void option() {
        ActivityJumper.startActivity(DrugTypeActivity.class);
    }
}
