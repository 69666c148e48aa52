/*
 * Hosts the three video consult pages (waiting, in progress, ended) in the base consult pager,
 * under consult type VIDEO. getPages builds one MDocVideoConsultPager per title, indexed 0 to 2,
 * so the titles array's length sets the page count. A matching TextItem event makes pages reload,
 * and setCounts rewrites the titles with the stats' counts and redraws the tabs.
 */
package brirolin.ui.activity.video;

import java.util.ArrayList;
import java.util.List;

import brirolin.ui.activity.MDocBaseConsultPagerActivity;
import brirolin.ui.pager.MDocVideoConsultPager;

import modulebase.db.bean.ConsultStats;
import modulebase.ui.model.TextItem;
import modulebase.ui.pages.MBaseViewPage;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频咨询: waiting, in progress and ended video consults.
 */
public class MDocConsultVideoPagerActivity extends MDocBaseConsultPagerActivity {

    {
        // Three titles give three pages in getPages, and setCounts keeps this same order.
        titles = new String[]{"待接诊", "进行中", "已结束"};
    }

    @Override
    public String getConsultType() {
        return "VIDEO";
    }

    @Override
    protected String getBarTitle() {
        return "视频咨询";
    }

    @Override
    protected List<MBaseViewPage> getPages() {
        List<MBaseViewPage> pages = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            pages.add(new MDocVideoConsultPager(this, i));
        }
        return pages;
    }

    /** Level 3 comes from a page that was pulled to refresh: the other pages reload. */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(TextItem event) {
        if (!event.toCompareTag(this)) return;
        for (int i = 0; i < adapter.pagers.size(); i++) {
            // With level 3 the current page is skipped because it refreshed itself, while any
            // other level reloads every page; for example, level 3 with tab 1 showing reloads
            // pages 0 and 2 only.
            if (event.level != 3 || i != viewPager.getCurrentItem()) {
                ((MDocVideoConsultPager) adapter.pagers.get(i)).doRequestRest();
            }
        }
    }

    @Override
    protected void setCounts(ConsultStats stats) {
        // The counts follow the page order (wait, confirm, result), so a tab reads for example
        // 待接诊(2).
        titles = new String[]{"待接诊(" + stats.getVideoWaitCount() + ")",
                "进行中(" + stats.getVideoConfirmCount() + ")", "已结束(" + stats.getVideoResultCount() + ")"};
        setTitles();
    }
}
