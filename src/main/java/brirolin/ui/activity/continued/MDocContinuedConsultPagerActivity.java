/*
 * Reuses the consult list screen with its own four titles and pages. The counts event puts the
 * pending count into the first tab's label.
 */
package brirolin.ui.activity.continued;

import java.util.ArrayList;
import java.util.List;

import brirolin.ui.activity.MDocBaseConsultPagerActivity;
import brirolin.ui.pager.MDocContinuedConsultPager;

import modulebase.db.bean.ConsultStats;
import modulebase.ui.pages.MBaseViewPage;

/**
 * 在线问诊 (continuation): pending, passed, not passed and expired lists.
 */
public class MDocContinuedConsultPagerActivity extends MDocBaseConsultPagerActivity {

    {
        // Runs before onCreate, so four continued pages and tabs are built from it.
        titles = new String[]{"待处理", "已通过", "未通过", "已过期"};
    }

    @Override
    public String getConsultType() {
        return "CONTINUATION_CONSULT";
    }

    @Override
    protected String getBarTitle() {
        return "在线问诊";
    }

    @Override
    protected List<MBaseViewPage> getPages() {
        List<MBaseViewPage> pages = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            pages.add(new MDocContinuedConsultPager(this, i));
        }
        return pages;
    }

    @Override
    protected void setCounts(ConsultStats stats) {
        // The label is rebuilt from the base text every time, so repeated counts replace the
        // number instead of stacking it. For example, a count of 3 gives "待处理(3)".
        titles[0] = "待处理(" + stats.getOnlineWaitCount() + ")";
        setTitles();
    }
}
